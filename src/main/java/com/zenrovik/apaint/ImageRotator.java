/*
 * Animates a picture spinning in place. paint scales the loaded image onto a copy the size of the
 * component, filled first with the background colour. On Run, a worker thread builds one
 * precomputed frame per step from that copy, then cycles through the frames at the chosen rate.
 * The event thread and the worker share the flags canrun, loaded and showing and the frame array;
 * menu handlers, resizes and selection changes reset them to stop the animation and force the copy
 * or the frames to be rebuilt. Settings are saved and restored as five ints in a fixed order, and
 * the image file travels by name through the single DoVector entry.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;

class ImageRotator extends Component implements ActionListener, MouseListener, ComponentListener, Runnable, CompType, Selector {

	/**
	 * Menu item that resets the image to its default size through Grid. It is refused while
	 * animating, and it marks the scaled copy stale so the next paint rebuilds it.
	 */
	static class ResetSize extends JMenuItem implements ActionListener {

        final private ImageRotator rotator;

		ResetSize(ImageRotator i) {
			super("Reset to default size");
			rotator = i;
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			if (rotator.canrun) {
				new ESZap("The size can't be reset while running");
				return;
			}
			rotator.loaded = false;
			Grid.resetImageSize(rotator.image, rotator.handle);
		}
	}

	String ADJUST_RATE = "Adjust spin rate";
	String RATE_TEXT = " frames/sec";
	String ADJUST_INC = "Adjust steps/revolution";
	String INC_TEXT = " steps/rev";
	String RUN = "Run";
	String MEM_MSG = "Insufficient memory - the image size must be reduced.";
	String SHOW_COLOR = "Show background color";
	String CLICK_COLOR = "Click image background color";
	ImageRotator handle;
	/**
	 * canrun keeps the worker looping and makes paint draw frames instead of the still copy.
	 * loaded says orig matches the current size and colours. showing means the component holds
	 * only a background-colour preview, which the next paint or menu action replaces.
	 */
	boolean initialized, loaded, canrun, clickcolor, showing;
	int steps, currstep, turndirec;
	Image image;
	File path;
	double inc;
	int frames;
	/**
	 * One frame per step, indexed by currstep; null means run must rebuild the frames through
	 * classInit before animating.
	 */
	Image[] oscreen;
	Image orig;
	int[] pixels;
	Thread runner;
	long delay;
	PixelGrabber pg;
	int circum, radius, cxoff, cyoff;
	SelectionCallingMenu border, usecircle, direction;
	MenuItemArray mia;
	DoVector doitems;
	Dimension dim;
	String COMP_NAME;

	/**
	 * Every command first cancels a pending colour pick and ends any background preview.
	 */
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		clickcolor = false;
		if (showing) {
			showing = false;
			Status.set("Rotating image");
		}
		if (s == RUN) {
			runIt();
		} else if (s == ADJUST_RATE) {
			PressPanel.set(new RateClass());
		} else if (s == ADJUST_INC) {
			PressPanel.set(new IncClass());
		} else if (s == CLICK_COLOR) {
			// The worker leaves its loop after its current sleep, and the next mouse press then
			// samples the colour.
			canrun = false;
			Status.set("Rotating image - click on image color to be the background color");
			clickcolor = true;
		} else if (s == SHOW_COLOR) {
			canrun = false;
			// The preview is filled directly rather than through repaint, since paint would draw
			// the image over it.
			Graphics g = getGraphics();
			g.setColor(getBackground());
			g.fillRect(0, 0, dim.width, dim.height);
			g.dispose();
			showing = true;
			Status.set("Rotating image - showing the color that will be the background color");
		}
	}

	/**
	 * Any change to direction, shape or border stops the animation and discards both the frames
	 * and the scaled copy, since classInit bakes direction and shape into the frames.
	 */
	public void callBack(SelectionCallingMenu m) {
		canrun = false;
		clickcolor = false;
		oscreen = null;
		loaded = false;
		if (showing) {
			showing = false;
			Status.set("Rotating image");
		}
		repaint();
	}

	/**
	 * Builds all frames by mapping each opaque source pixel forward to its rotated position. It
	 * reads orig and dim, which only paint sets, so paint must have run first. It returns false,
	 * after reporting, when grabbing pixels or allocating a frame fails; run then clears oscreen.
	 */
	boolean classInit() {
		if (direction.getState() == 0) {
			turndirec = -1;
		} else {
			turndirec = 1;
		}
		// Angle between successive frames: the default 15 steps gives 2π/15, or 24 degrees.
		inc = Math.PI * 2 / steps;
		// Built through frames, as the event thread may drop oscreen or change steps meanwhile.
		Image[] frames = oscreen = new Image[steps];
		Status.set("Loading...");
		try {
			pg = new PixelGrabber(orig, 0, 0, dim.width, dim.height, true);
			pg.grabPixels();
		} catch (Exception e) {
			new ESZap("Pixel grabbing failed.");
			return false;
		}
		pixels = (int[]) pg.getPixels();
		double co, si, angle = 0;
		int d = pixels.length;
		int width = dim.width;
		int height = dim.height;
		// Integer halving happens before the widening to double, so an odd width of 101 gives a
		// centre of 50.0, not 50.5.
		double wdw = width / 2;
		double hdh = height / 2;
		double x, y, newx, newy, r = 0;
		int i = 0, ps, cx, cy, pi = 0;
		// Circular mode clips to the circle inscribed in the smaller dimension and centres its
		// bounding square for the border arc. For 200 by 100, r is 50 squared or 2500, circum is
		// 99, cxoff is 50 and cyoff is 0.
		if (usecircle.getState() == 1) {
			if (height > width) {
				r = wdw * wdw;
				circum = dim.width - 1;
				cxoff = 0;
				cyoff = (int) (hdh - wdw);
			} else {
				r = hdh * hdh;
				circum = dim.height - 1;
				cyoff = 0;
				cxoff = (int) (wdw - hdh);
			}
		}
		// Read once per build, so the frames keep this colour until they are rebuilt; the colour
		// pick in mousePressed drops oscreen for that reason.
		int backc = getBackground().getRGB();
		for (int step = 0; step < frames.length; step++) {
			pi = 0;
			int[] temp;
			try {
				temp = new int[d];
			} catch (OutOfMemoryError me) {
				new ESZap(MEM_MSG);
				return false;
			}
			// 1 marks a pixel not yet written
			for (i = 0; i < d; i++) {
				// Only pixels with the sign bit set are ever copied, so a copied value can never
				// equal 1 and the marker stays unambiguous.
				temp[i] = 1;
			}
			co = Math.cos(angle * turndirec);
			si = Math.sin(angle * turndirec);
			for (y = 0; y < height; y++) {
				for (x = 0; x < width; x++) {
					if (pixels[pi] > -1) { // Skip pixels that are not opaque
						pi++;
						continue;
					}
					newx = x - wdw;
					newy = y - hdh;
					// Coordinates are taken relative to the centre and truncated after rotating.
					// At width and height 100, turndirec -1 and angle π/2 (co about 0, si -1), the
					// pixel at (60, 50) gives newx 10 and newy 0, then rotx 0 and newy 10, landing
					// at (50, 60).
					double rotx = (int) (si * newy + co * newx);
					newy = (int) (co * newy - si * newx);
					newx = rotx;
					if (usecircle.getState() == 1) {
						// Comparing squared distance with the squared radius avoids a square root;
						// pixels outside the circle stay unwritten and become background.
						if (newx * newx + newy * newy > r) {
							pi++;
							continue;
						}
					}
					cx = (int) (newx + wdw);
					cy = (int) (newy + hdh);
					if (!(cx < 0 || cy < 0 || cx >= width || cy >= height)) {
						// Row-major index, matching the scansize of width given to
						// MemoryImageSource.
						ps = cy * width + cx;
						if (ps >= 0 && ps < d) {
							temp[ps] = pixels[pi];
							if (ps > 0) {
								if (temp[ps - 1] == 1) {
									temp[ps - 1] = temp[ps]; // Fill the gap to the left
								}
							}
						}
					}
					pi++;
				}
			}
			// Any pixel still marked takes the background colour, whether it is a hole left by
			// forward mapping or lies outside the rotated image.
			for (i = 0; i < d; i++) {
				if (temp[i] == 1) {
					temp[i] = backc;
				}
			}
			MemoryImageSource m = new MemoryImageSource(width, height, temp, 0, width);
			try {
				frames[step] = createImage(m);
			} catch (OutOfMemoryError oe) {
				new ESZap(MEM_MSG);
				return false;
			}
			angle = angle + inc;
		}
		initialized = true;
		Status.set(getName());
		return true;
	}

	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * A move reloads the copy but keeps the frames. A resize also drops the frames, because they
	 * were built at the old dim.
	 */
	public void componentMoved(ComponentEvent e) {
		canrun = false;
		loaded = false;
		repaint();
	}

	public void componentResized(ComponentEvent e) {
		canrun = false;
		loaded = false;
		oscreen = null;
		repaint();
	}

	public void componentShown(ComponentEvent e) {
	}

	public void createInit() {
	}

	public void deselect() {
		if (canrun) {
			canrun = false;
			repaint();
		} else if (showing) {
			showing = false;
			repaint();
		}
		clickcolor = false;
	}

	/**
	 * Sets up a new instance from a file: menus and listeners first, then defaults of 10
	 * frames/sec and 15 steps, and one DoVector entry holding the file name that setCTDovector
	 * later resolves through LayoutFile.
	 */
	public String fileInit(Image im, File p) {
		instanceInit();
		image = im;
		path = p;
		doitems = new DoVector();
		doitems.addEmpty();
		frames = 10;
		steps = 15;
		turndirec = -1;
		setBackground(Grid.center.getBackground());
		setForeground(Color.black);
		doitems.setDoparam(0, p.getName());
		return null;
	}

	public int getAppType() {
		return NORMAL;
	}

	public boolean getCTColor() {
		return true;
	}

	public Component getCTComp() {
		return this;
	}

	/**
	 * Fetching the DoVector also registers the image file with LayoutFile.
	 */
	public DoVector getCTDovector() {
		LayoutFile.addZipFile(path);
		return doitems;
	}

	public boolean getCTFont() {
		return false;
	}

	/**
	 * Five ints in this order; setCTHeader reads them back in the same order, so both must change
	 * together.
	 */
	public void getCTHeader(DataOutputStream ds) throws IOException {
		ds.writeInt(steps);
		ds.writeInt(frames);
		ds.writeInt(direction.getState());
		ds.writeInt(border.getState());
		ds.writeInt(usecircle.getState());
	}

	public JMenuItem[] getCTMenuItems() {
		return mia.getArray();
	}

	public String getCompName() {
		return COMP_NAME;
	}

	public Dimension getDefaultSize() {
		return null;
	}

	public String getName() {
		return COMP_NAME;
	}

	public String[] getOtherClasses() {
		return null;
	}

	public String getSettable() {
		return ActionMenu.UNSETTABLE;
	}

	public void instanceInit() {
		handle = this;
		addMouseListener(this);
		addComponentListener(this);
		mia = APLib.getMenuItems(this);
		mia.add(new ResetSize(this));
		mia.addSep();
		JMenuItem jmi = new JMenuItem(ADJUST_RATE);
		jmi.addActionListener(this);
		mia.add(jmi);
		jmi = new JMenuItem(ADJUST_INC);
		jmi.addActionListener(this);
		mia.add(jmi);
		mia.add(direction = new SelectionCallingMenu("Direction", "Clockwise", "Anticlockwise", this));
		mia.add(usecircle = new SelectionCallingMenu("Image shape", "Rectangular", "Circular", this));
		mia.add(border = new SelectionCallingMenu("Border", "Don't draw", "Draw", this));
		mia.addSep();
		jmi = new JMenuItem(RUN);
		jmi.addActionListener(this);
		mia.add(jmi);
		mia.addSep();
		jmi = new JMenuItem(CLICK_COLOR);
		jmi.addActionListener(this);
		mia.add(jmi);
		jmi = new JMenuItem(SHOW_COLOR);
		jmi.addActionListener(this);
		mia.add(jmi);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * When Grid.selectComp returns true, the press ends there. Otherwise the press stops the
	 * animation, and it just repaints unless a colour pick is pending; with a pick pending, it
	 * samples orig under the pointer and makes that pixel the background.
	 */
	public void mousePressed(MouseEvent me) {
		if (Grid.selectComp(this)) {
			return;
		}
		if (canrun) {
			canrun = false;
		}
		if (showing) {
			showing = false;
			Status.set("Rotating image");
		}
		if (!clickcolor) {
			repaint();
			return;
		}
		clickcolor = false;
		PixelGrabber pg = new PixelGrabber(orig, 0, 0, dim.width, dim.height, true);
		try {
			pg.grabPixels();
		} catch (InterruptedException ie) {
		}
		if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
			new ESZap("Attempt to read pixel aborted");
			return;
		}
		int[] pixels = (int[]) pg.getPixels();
		// orig is grabbed at dim size in default RGB, so the row-major index y*width+x picks the
		// clicked pixel.
		int c = pixels[me.getY() * dim.width + me.getX()];
		setBackground(new Color(c));
		// The frames and the scaled copy both carry the old background, so both are marked for
		// rebuilding; the fill below previews the new colour until the next paint.
		oscreen = null;
		Graphics g = getGraphics();   // Show new background colour on screen
		g.setColor(new Color(c));
		g.fillRect(0, 0, dim.width, dim.height);
		g.dispose();
		loaded = false;
		Status.set("Rotating image - showing the color that will be the background color");
		showing = true;
	}

	public void mouseReleased(MouseEvent e) {
	}

	public int needsWhat() {
		return ComponentMenu.NEEDS_IMAGE;
	}

	/**
	 * Rebuilds orig when loaded is false by filling it with the background and stretching the
	 * image over the whole component, so transparent parts of the image show the background. It
	 * draws the current frame only when the animation runs and frames exist; otherwise it draws
	 * the still copy.
	 */
	public void paint(Graphics g) {
		if (!loaded) {
			dim = getSize();
			orig = createImage(dim.width, dim.height);
			Graphics og = orig.getGraphics();
			og.setColor(getBackground());
			og.fillRect(0, 0, dim.width, dim.height);
			og.drawImage(image, 0, 0, dim.width, dim.height, null);
			og.dispose();
			loaded = true;
		}
		if (showing) {
			showing = false;
			Status.set("Rotating image");
		}
		if (!canrun) {
			g.drawImage(orig, 0, 0, null);
		} else {
			if (initialized) {
				g.drawImage(oscreen[currstep], 0, 0, null);
			} else {
				g.drawImage(orig, 0, 0, null);
			}
		}
		if (border.getState() == 1) {
			g.setColor(getForeground());
			if (usecircle.getState() == 1) {
				if (canrun) {
					// circum and the offsets are set in classInit, so the circle border is drawn
					// only while running.
					g.drawArc(cxoff, cyoff, circum, circum, 0, 360);
				}
			} else {
				g.drawRect(0, 0, dim.width - 1, dim.height - 1);
			}
		}
	}

	/**
	 * Builds frames on the first run or after they were discarded, then repaints one frame per
	 * delay until canrun goes false. runner is cleared on the way out so that runIt can start a
	 * new thread.
	 */
	public void run() {
		if (oscreen == null) {
			if (!classInit()) {
				oscreen = null;
				canrun = false;
				runner = null;
				return;
			}
		}
		// Integer milliseconds per frame: 10 frames/sec gives 100.
		delay = 1000 / frames;
		currstep = 0;
		try {
			for (; ; ) {
				if (currstep == steps) {
					currstep = 0;
				}
				repaint();
				Thread.sleep(delay);
				if (!canrun) {
					break;
				}
				currstep++;
			}
		} catch (InterruptedException e) {
			new ESZap("Interrupted exception error from thread !");
		}
		runner = null;
	}

	/**
	 * Starts a worker only when runner is null. canrun is set first so that the new thread's loop
	 * does not stop at once.
	 */
	public void runIt() {
		if (runner == null) {
			canrun = true;
			runner = new Thread(this);
			runner.start();
		}
	}

	public void setCTAction(int which, String desc, String ans) {
	}

	public void setCTBackground(Color c) {
		canrun = false;
		setBackground(c);
		loaded = false;
		repaint();
	}

	public void setCTDovector(DoVector d) {
		doitems = d;
		path = LayoutFile.getFromZip(doitems.getItemAt(0).doparam);
		image = ESUtils.getImage(path);
	}

	public void setCTFont(Font f) {
	}

	public void setCTForeground(Color c) {
		canrun = false;
		setForeground(c);
		loaded = false;
		repaint();
	}

	public void setCTHeader(DataInputStream ds) throws IOException {
		steps = ds.readInt();
		frames = ds.readInt();
		direction.setState(ds.readInt());
		border.setState(ds.readInt());
		usecircle.setState(ds.readInt());
	}

	public void setCompName(String name) {
		COMP_NAME = name;
	}

	public void update(Graphics g) {
		paint(g);
	}

	class RateClass implements Adjuster {

		public String getAdjustText() {
			return " " + frames + RATE_TEXT;
		}

		/**
		 * Clamped to 1..1000, so 1000/frames never divides by zero and gives at least 1 ms; the
		 * running loop picks up the new delay at its next sleep.
		 */
		public void incdecValue(int dir) {
			frames = frames + dir;
			if (frames < 1) {
				frames = 1;
			} else if (frames > 1000) {
				frames = 1000;
			}
			delay = 1000 / frames;
			PressPanel.label.setText(" " + frames + RATE_TEXT);
		}
	}

	class IncClass implements Adjuster {

		public String getAdjustText() {
			return " " + steps + INC_TEXT;
		}

		/**
		 * Clamped to 4..200 steps. The change stops the animation and drops the frames, which were
		 * built for the old count.
		 */
		public void incdecValue(int dir) {
			canrun = false;
			steps += dir;
			if (steps < 4) {
				steps = 4;
			}
			if (steps > 200) {
				steps = 200;
			}
			PressPanel.label.setText(" " + steps + INC_TEXT);
			loaded = false;
			oscreen = null;   // Frames must be rebuilt for the new step count
		}
	}
}
