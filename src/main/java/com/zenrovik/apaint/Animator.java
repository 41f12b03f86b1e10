/*
 * Shows one image from a list, scaled to fill the component, and steps through the list either by
 * hand or on a background thread that moves the current image by the chosen behaviour at a set
 * frame rate, with an optional pause at turning points. The images, their files and the doitems
 * entries form three lists kept in step index for index, and every edit changes all three at the
 * same position. The canrun flag is shared between the event thread and the runner: moving,
 * resizing, deselecting or picking another behaviour clears it, and hand edits are refused while
 * it is set.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Class for animating a set of images.
 */
public class Animator extends Component implements ActionListener, MouseListener,
			ComponentListener, Runnable, CompType, Selector, KeyListener {
	public static final String D = ":";
	
	public static final int BEHAV_NO = 4;
	/**
	 * Labels indexed by the behaviour constants below, so entry 0 names FORWARD and entry 3
	 * RANDOM; BEHAV_NO is the array's length.
	 */
	static String[] bnames = {"Forward loop", "Reverse loop", "Back & forth", "Random walk"};
	
	public static final int FORWARD = 0;
	public static final int REVERSE = 1;
	public static final int OSCILLATE = 2;
	public static final int RANDOM = 3;

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	
	static final String ADJUST_RATE = "Adjust frame rate";
	static final String RATE_TEXT = " frames/sec";
	static final String ADJUST_PAUSE = "Adjust pause";
	static final String PAUSE_TEXT = " second pause";

	/**
	 * Menu texts also serve as action commands; actionPerformed compares them by reference, so an
	 * event only matches if it carries the same constant String the item was built with.
	 */
	static final String RUN = "Run";
	static final String APPEND = "Add new image";
	static final String INSERT = "Insert new image";
	static final String NEXT = "Show next image";
	static final String DELETE = "Delete current image";

	String COMP_NAME;
	/**
	 * Reference to this instance, read by ResetSize.
	 */
	Animator handle;
	MenuItemArray mia;
	
	/**
	 * Set while the runner thread should keep going; the runner checks it only after each sleep,
	 * so clearing it stops the animation within one frame delay.
	 */
	boolean canrun;

	/**
	 * Parallel to doitems: element i of images was loaded from element i of paths, and doitems
	 * entry i holds that file's name as its parameter.
	 */
	Vector images, paths;

	DoVector doitems;

	Thread runner;
	/**
	 * Milliseconds between frames, 1000/frames by integer division.
	 */
	long delay;
	/**
	 * frames is frames per second; pause is whole seconds slept at each turning point.
	 */
	int frames, pause;
	/**
	 * Index of the image paint draws, from 0 to the list size minus one.
	 */
	int currimage;
	
	Dimension dim, origdim;

	BehaviourMenu behaviour;
	SelectionCallingMenu border;
	
	Animator() {
	}
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
        if (cmd == RUN) {
			runIt();
        } else if (cmd == ADJUST_RATE) {
			PressPanel.set(new RateClass());
        } else if (cmd == ADJUST_PAUSE) {
			PressPanel.set(new PauseClass());
        } else if (cmd == APPEND) {
			addImage();
        } else if (cmd == INSERT) {
			insertImage();
        } else if (cmd == NEXT) {
			nextImage();
        } else if (cmd == DELETE) {
			// Deleting is refused while running and when only one image is left, since paint
			// always reads an image at currimage.
			if (canrun)
				return;
			if (doitems.size() == 1) {
				new ESZap("This is the only slide and there must be at least one.");
				return;
			}
			doitems.remove(currimage);
			paths.removeElementAt(currimage);
			images.removeElementAt(currimage);
			// Moves to the image before the deleted one; deleting index 0 of three gives -1,
			// clamped to 0, which is now the former second image.
			currimage--;
			if (currimage < 0)
				currimage = 0;
			repaint();
		}
	}
	void addImage() {
		if (canrun)
			return;
		File file = FileManager.getChooserImage("Choose image to add.");
		if (file == null)
			return;
		Image img;
		if ((img = ESUtils.getImage(file)) == null)
			return;
		paths.addElement(file);
		images.addElement(img);
		// Taken before addEmpty, so it is the index the new entry receives: with three images it
		// becomes 3.
		currimage = doitems.size();
		doitems.addEmpty();
		doitems.setDoparam(currimage, file.getName());
		
		repaint();
	}
	public void callBack(SelectionCallingMenu scm) {
		repaint();
	}
	public void componentHidden(ComponentEvent ce) {}
	/**
	 * Moving or resizing the component stops a running animation.
	 */
	public void componentMoved(ComponentEvent ce) {
		canrun = false;
	}
	public void componentResized(ComponentEvent ce) {
		canrun = false;
	}
	public void componentShown(ComponentEvent ce) {}
	public void createInit() {
		
	}
	public void deselect() {
		canrun = false;
	}
	/**
	 * Starts a new animator from one image; instanceInit must run first because the behaviour and
	 * border menus it creates are set here to forward loop and no border, with six frames per
	 * second.
	 */
	public String fileInit(Image image, File file) {
		instanceInit();
		doitems = new DoVector();
		doitems.addEmpty();
		images = new Vector();
		paths = new Vector();
		images.addElement(image);
		paths.addElement(file);
		doitems.setDoparam(0, file.getName());
		frames = 6;
		behaviour.setState(FORWARD);
		border.setState(0);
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
	 * Registers every image file with LayoutFile before handing out the entries, so setCTDovector
	 * can later fetch each file back by its stored name.
	 */
	public DoVector getCTDovector() {
		int lim = doitems.size();
		for (int i = 0; i < lim; i++) {
			LayoutFile.addZipFile((File)paths.elementAt(i));
		}
		return doitems;
	}
	public boolean getCTFont() {
		return false;
	}
	/**
	 * Writes four ints in the order frames, pause, behaviour, border; setCTHeader reads them back
	 * in the same order, so both must change together.
	 */
	public void getCTHeader(DataOutputStream dos) throws IOException {
		dos.writeInt(frames);
		dos.writeInt(pause);
		dos.writeInt(behaviour.selected);
		dos.writeInt(border.getState());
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
		// The image number is shown one-based, so currimage 0 reads as Image 1.
		return ActionMenu.setMsg(COMP_NAME + " (Image " + (currimage + 1) + ")", doitems.getItemAt(0));
	}
	public String[] getOtherClasses() {
		return null;
	}
	public String getSettable() {
		return null;
	}
	void insertImage() {
		if (canrun)
			return;
		File file = FileManager.getChooserImage("Choose image to insert.");
		if (file == null)
			return;
		Image img;
		if ((img = ESUtils.getImage(file)) == null)
			return;
		paths.insertElementAt(file, currimage);
		images.insertElementAt(img, currimage);
		doitems.insertEmpty(currimage);
		doitems.setDoparam(currimage, file.getName());
		repaint();
	}
	public void instanceInit() {
		handle = this;
    	requestFocus();
        addMouseListener(this);
        addKeyListener(this);
        addComponentListener(this);
		mia = new MenuItemArray();
		mia = APLib.getMenuItems(this);
		mia.add(ActionMenu.handle);
		mia.add(AdjustMenu.handle);
		mia.add(ForeColors.handle);
		mia.add(new ResetSize(this));
		mia.addSep();
		
		JMenuItem mi = new JMenuItem(APPEND);
		mi.addActionListener(this);
		mia.add(mi);

		mi = new JMenuItem(INSERT);
		mi.addActionListener(this);
		mia.add(mi);

		mi = new JMenuItem(DELETE);
		mi.addActionListener(this);
		mia.add(mi);

		mi = new JMenuItem(NEXT);
		mi.addActionListener(this);
		mia.add(mi);
		
		mia.addSep();
		mi = new JMenuItem(RUN);
		mi.addActionListener(this);
		mia.add(mi);
		
		mia.addSep();
		mia.add(behaviour = new BehaviourMenu(this));
		
		mi = new JMenuItem(ADJUST_RATE);
		mi.addActionListener(this);
		mia.add(mi);

		mi = new JMenuItem(ADJUST_PAUSE);
		mi.addActionListener(this);
		mia.add(mi);

		mia.add(border = new SelectionCallingMenu("Border", "Don't draw", "Draw", this));
}
	/**
	 * Enter shows the next image, End appends and Insert inserts, each doing nothing while
	 * running.
	 */
	public void keyPressed(KeyEvent ke) {
		int code = ke.getKeyCode();
		if (code == KeyEvent.VK_ENTER)
			nextImage();
		else if (code == KeyEvent.VK_END)
			addImage();
		else if (code == KeyEvent.VK_INSERT)
			insertImage();
	}
	public void keyReleased(KeyEvent ke) {}
	public void keyTyped(KeyEvent ke) {}
	public void mouseClicked(MouseEvent me) {}
	public void mouseEntered(MouseEvent me) {}
	public void mouseExited(MouseEvent me) {}
	public void mousePressed(MouseEvent me) {
		requestFocus();
		// A running animation is stopped only when Grid.selectComp returns false.
		if (!Grid.selectComp(this)) {
			if (canrun)
				canrun = false;
		}
	}
	public void mouseReleased(MouseEvent me) {}
	public int needsWhat() {
		return ComponentMenu.NEEDS_IMAGE;
	}
	void nextImage() {
		if (canrun)
			return;
		currimage++;
		// Wraps back to the first image after the last.
		if (currimage == doitems.size())
			currimage = 0;
		repaint();
	}
	public void paint(Graphics g) {
		Dimension dim = getSize();
		// Scales the image to the current size, so resizing the component stretches it.
		g.drawImage((Image)images.elementAt(currimage), 0, 0, dim.width, dim.height, null);
		if (border.getState() == 1) {
			g.setColor(getForeground());
			// Width and height minus one keep the right and bottom edges inside the component.
			g.drawRect(0, 0, dim.width - 1, dim.height - 1);
		}
		// While this is the selected component it takes keyboard focus and shows its name in the
		// status line.
		if (Grid.center.currcomp == this) {
			requestFocus();
			Status.set(getName());
		}
	}
	public void run() {
		int size = doitems.size();
		// With the default six frames per second this gives 166 ms.
		delay = 1000/frames;
		currimage = 0;
		int dir = 1;
		// lim is the last index; rim is the RANDOM target, starting at the last image.
		int lim = size - 1;
		int rim = lim;
		try {
			while (true) {
				repaint();
				switch (behaviour.selected) {
				case FORWARD:
					// The pause happens on the last image; the step after it wraps to 0 before it
					// passes the end, so paint never reads size.
					if (currimage == lim)
						currimage = 0;
					else if (++currimage == lim)
						tryPause();
					break;
				case REVERSE:
					// Mirror of FORWARD: pause at image 0, and wrap to the last image before going
					// below 0.
					if (currimage == 0)
						currimage = lim;
					else if (--currimage == 0)
						tryPause();
					break;
				case OSCILLATE:
					// Pause at each end before reversing direction; a single image stays put.
					if (currimage == lim || currimage == 0)
						tryPause();
					if (lim > 0)
						currimage += dir;
					if (currimage == lim)
						dir = -1;
					else if (currimage == 0)
						dir = 1;
					break;
				case RANDOM:
					// walk one step at a time towards a randomly chosen target image
					if (currimage > rim) {
						currimage--;
					} else if (currimage < rim) {
						currimage++;
					} else {
						// Math.round makes the two ends half as likely as inner images: with lim
						// 2, a random value below 0.25 picks 0, below 0.75 picks 1, and above that
						// 2.
						rim = (int)Math.round(Math.random() * lim);
						tryPause();
					}
					break;
				}
				Thread.sleep(delay);
				// Checked after the sleep, so a stop takes effect after the current frame delay;
				// an interrupt ends the loop at once.
				if (!canrun)
					break;
			}
		} catch (InterruptedException ie) {
		}
		// Final repaint shows the image the run stopped on.
		repaint();
	}
	public void runIt() {
		// Only one runner thread at a time; a second Run while running is ignored, and a stopped
		// runner still asleep is woken to end, or it would go on beside the new one.
		if (!canrun) {
			if (runner != null)
				runner.interrupt();
			// Set before start so the new thread's first check after its sleep finds it true.
			canrun = true;
			(runner = new Thread(this)).start();
		}
	}
	public void setCTAction(int row, String action, String param) {
		// Always edits entry 0 of doitems, whatever image is current.
		doitems.set(0, row, action, param);
	}
	public void setCTBackground(Color col) {
		setBackground(col);
		repaint();
	}
	/**
	 * Rebuilds the image and path lists from the entries, looking up each stored file name through
	 * LayoutFile and loading it with the toolkit; each image is registered with the shared tracker
	 * under its index and its loading started, then waitForAll blocks until all are loaded, an
	 * interrupt ending the wait early.
	 */
	public void setCTDovector(DoVector dv) {
		doitems = dv;
		
		int size = doitems.size();
		paths = new Vector();
		images = new Vector();
		
		for (int i = 0; i < size; i++) {

			File file = LayoutFile.getFromZip(doitems.getItemAt(i).doparam);
			paths.addElement(file);
			
			Image img = getToolkit().getImage(file.getAbsolutePath());
			images.addElement(img);
			ESUtils.tracker.addImage(img, i);
			ESUtils.tracker.checkID(i, true);
		}
		
		try {
            ESUtils.tracker.waitForAll();
        } catch (InterruptedException ie) {}
	}
	public void setCTFont(Font font) {}
	public void setCTForeground(Color col) {
		setForeground(col);
		repaint();
	}
	public void setCTHeader(DataInputStream dis) throws IOException {
		frames = dis.readInt();
		pause = dis.readInt();
		behaviour.setState(dis.readInt());
		border.setState(dis.readInt());
	}
	public void setCompName(String name) {
		COMP_NAME = name;
	}
	void tryPause() throws InterruptedException {
		if (pause != 0)
			Thread.sleep(pause * 1000);
	}
	/**
	 * Skips the default background clear, since paint covers the whole area with the image.
	 */
	public void update(Graphics g) {
			paint(g);
	}
	/**
	 * Radio menu with one item per behaviour; selected is the index the runner reads on each step.
	 */
	static class BehaviourMenu extends JMenu implements ItemListener {
		private final Animator animator;
		RBMI[] mis;
		int selected;
		ButtonGroup bg;
		/**
		 * Set by setState so the item event caused by its own setSelected call is swallowed rather
		 * than taken as a user choice.
		 */
		boolean ignore;
		
		BehaviourMenu(Animator animator) {
			super("Behaviour");
			this.animator = animator;
			bg = new ButtonGroup();
			mis = new RBMI[Animator.BEHAV_NO];
			for (int i = 0; i < Animator.BEHAV_NO; i++) {
				RBMI rbmi = new RBMI(i, Animator.bnames[i]);
				mis[i] = rbmi;
				rbmi.addItemListener(this);
				add(rbmi);
				bg.add(rbmi);
			}
		}

		public void itemStateChanged(ItemEvent ie) {
			RBMI rbmi = (RBMI)ie.getSource();
			// Deselect events are ignored; only the newly selected item counts.
			if (!rbmi.isSelected())
				return;
			if (ignore) {
				ignore = false;
				return;
			}
			if (rbmi.pos == selected)
				return;
			// Choosing a different behaviour stops a running animation; the new one applies from
			// the next Run.
			animator.canrun = false;
			selected = rbmi.pos;
		}
		void setState(int state) {
			selected = state;
			ignore = true;
			mis[selected].setSelected(true);
		}
	}
	/**
	 * Adjusts frames per second by the given step, kept between 1 and 1000, and recomputes delay
	 * at once so a running animation uses it on its next sleep: 1000 gives 1 ms, 7 gives 142 ms.
	 */
	class RateClass implements Adjuster {
		public String getAdjustText() {
			return " " + frames + RATE_TEXT;
		}
		public void incdecValue(int pos) {
			frames += pos;
			if (frames < 1)
				frames = 1;
			else if (frames > 1000)
				frames = 1000;
			delay = 1000/frames;
			PressPanel.label.setText(" " + frames + RATE_TEXT);
		}
	}
	/**
	 * Menu item that resizes the component through Grid to fit the current image, refused while
	 * running.
	 */
	static class ResetSize extends JMenuItem implements ActionListener {
		private final Animator animator;
		
		ResetSize(Animator animator) {
			super("Reset to default size");
			this.animator = animator;
			addActionListener(this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (animator.canrun) {
				new ESZap("The size can't be reset while running");
				return;
			}
			Grid.resetImageSize((Image)animator.images.elementAt(animator.currimage), animator.handle);
		}
	}
	/**
	 * Adjusts the pause by the given step, kept between 0 and 60 seconds; 0 makes tryPause return
	 * without sleeping.
	 */
	class PauseClass implements Adjuster {
		public String getAdjustText() {
			return " " + pause + PAUSE_TEXT;
		}
		public void incdecValue(int pos) {
			pause += pos;
			if (pause < 0)
				pause = 0;
			else if (pause > 60)
				pause = 60;
			PressPanel.label.setText(" " + pause + PAUSE_TEXT);
		}
	}
}
