/*
 * Animates ten 80-pixel square frames cut side by side from one source image. paint slices the
 * frames out on first use, and a worker thread started by Run steps the shown frame one place per
 * tick toward a randomly chosen target. While stopped, including after a press, move or resize
 * stops it, the component shows the last frame. Its size is pinned to 80 by 80. Its only saved
 * settings are the frame rate and the image file name, written to the header and resolved through
 * LayoutFile on load.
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
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;

public class J2J extends Component implements ActionListener, MouseListener, ComponentListener, Runnable, CompType {

	public static final int DIM = 80;
	static final String ADJUST_RATE = "Adjust frame rate";
	static final String RATE_TEXT = " frames/sec";
	static final String RUN = "Run";
	MenuItemArray mia;
	boolean canrun;
	int frames;
	File path;
	Image orig, images[];
	int currimage, target;
	Thread runner;
	long delay;
	boolean loaded;
	String COMP_NAME;

	J2J() {
	}

	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		if (s == RUN) {
			runIt();
		} else if (s == ADJUST_RATE) {
			PressPanel.set(new RateClass());
		}
	}

	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * Moving or resizing only stops the animation; the frames have a fixed 80-pixel size, so none
	 * are rebuilt.
	 */
	public void componentMoved(ComponentEvent e) {
		canrun = false;
	}

	public void componentResized(ComponentEvent e) {
		canrun = false;
	}

	public void componentShown(ComponentEvent e) {
	}

	public void createInit() {
	}

	public void deselect() {
		if (canrun) {
			canrun = false;
			repaint();
		}
	}

	public String fileInit(Image im, File p) {
		orig = im;
		path = p;
		instanceInit();
		frames = 6;
		return null;
	}

	public int getAppType() {
		return NORMAL;
	}

	public boolean getCTColor() {
		return false;
	}

	public Component getCTComp() {
		return this;
	}

	public DoVector getCTDovector() {
		return null;
	}

	public boolean getCTFont() {
		return false;
	}

	/**
	 * Writes the rate, then the file name, in the order setCTHeader reads them. The image file is
	 * registered with LayoutFile so it can be found by name on load.
	 */
	public void getCTHeader(DataOutputStream ds) throws IOException {
		LayoutFile.addZipFile(path);
		ds.writeInt(frames);
		ds.writeUTF(path.getName());
	}

	public JMenuItem[] getCTMenuItems() {
		return mia.getArray();
	}

	public String getCompName() {
		return COMP_NAME;
	}

	public Dimension getDefaultSize() {
		return new Dimension(DIM, DIM);
	}

	public String getName() {
		return COMP_NAME;
	}

	public String[] getOtherClasses() {
		return null;
	}

	public String getSettable() {
		return ActionMenu.NOT_SETTABLE;
	}

	public void instanceInit() {
		addMouseListener(this);
		addComponentListener(this);
		mia = new MenuItemArray();
		mia.add(AdjustMenu.handle);
		JMenuItem jmi = new JMenuItem(ADJUST_RATE);
		jmi.addActionListener(this);
		mia.add(jmi);
		jmi = new JMenuItem(RUN);
		jmi.addActionListener(this);
		mia.add(jmi);
	}

	public boolean isSeen() {
		return true; 														// we can see J2J
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent me) {
		if (Grid.selectComp(this)) {
			return;
		}
		if (canrun) {
			canrun = false;
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public int needsWhat() {
		return ComponentMenu.NEEDS_IMAGE;
	}

	/**
	 * Frame i is copied unscaled from source columns 80*i to 80*i+80 of the top 80 rows, so frame
	 * 0 starts at x 0 and frame 9 at x 720.
	 */
	public void paint(Graphics g) {
		if (!loaded) {
			images = new Image[10];
			int left = -DIM;
			for (int i = 0; i < 10; i++) {
				images[i] = createImage(DIM, DIM);
				Graphics ig = images[i].getGraphics();
				left += DIM;
				ig.drawImage(orig, 0, 0, DIM, DIM, left, 0, left + DIM, DIM, null);
				ig.dispose();
			}
			loaded = true;
		}
		if (!canrun) {
			g.drawImage(images[9], 0, 0, null);   // last frame
		} else {
			g.drawImage(images[currimage], 0, 0, null);
		}
	}

	/**
	 * Moves currimage one step per tick toward target. A tick that finds it already there moves
	 * nothing; instead it counts an arrival in holds and picks a new target. Most targets are 5 to
	 * 9, since Math.round(random*4) yields 0 to 4. When holds reaches 4, the target is drawn from
	 * 0 to 9 instead, with 0 and 1 both becoming 0. Because holds starts at -1, the first wide
	 * target comes on the fifth arrival and later ones on every fourth.
	 */
	public void run() {
		delay = 1000 / frames;
		currimage = 0;
		// Starting at 0 with target 9, the first run climbs through every frame over nine ticks.
		target = 9;
		int holds = -1;
		try {
			while (true) {
				if (currimage > target) {
					currimage--;
				} else {
					if (currimage < target) {
						currimage++;
					} else {
						holds++;
						if (holds == 4) {
							holds = 0;
							target = (int) Math.round(Math.random() * 9);
							if (target < 2) {
								target = 0;
							}
						} else {
							target = 5 + (int) (Math.round(Math.random() * 4));
						}
					}
				}
				repaint();
				Thread.sleep(delay);  // msec
				// Checked after each sleep, so a stop takes effect within one frame period.
				if (!canrun) {
					break;
				}
			}
		} catch (InterruptedException e) {
		}
		// Whether stopped or interrupted, the loop ends here and the last frame is shown again.
		currimage = 9;
		repaint();
	}

	/**
	 * Guarded by canrun rather than by runner, so Run is ignored while the flag is set.
	 */
	public void runIt() {
		if (!canrun) {
			canrun = true;
			runner = new Thread(this);
			runner.start();
		}
	}

	// Size is fixed whatever bounds are requested
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, DIM, DIM);
	}

	public void setCTAction(int which, String desc, String ans) {
	}

	public void setCTBackground(Color c) {
	}

	public void setCTDovector(DoVector d) {
	}

	public void setCTFont(Font f) {
	}

	public void setCTForeground(Color c) {
	}

	public void setCTHeader(DataInputStream ds) throws IOException {
		frames = ds.readInt();
		path = LayoutFile.getFromZip(ds.readUTF());
		orig = ESUtils.getImage(path);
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
		 * Clamped to 1..1000, keeping 1000/frames nonzero; the worker uses the updated delay from
		 * its next sleep. The default of 6 frames/sec gives 166 ms.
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
}
