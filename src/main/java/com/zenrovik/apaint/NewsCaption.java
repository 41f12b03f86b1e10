/*
 * Shows one of a list of text captions at a time in a fixed-height strip, lets the user type into
 * the current caption and, on Run, scrolls through all captions on a background thread. calcFont
 * fits the font size to the height minus two insets. paint draws double-buffered through an
 * offscreen image, with a colored strip rectangle over the left part in which the text is redrawn
 * in the background color. run prerenders every caption, then alternates a pause with a downward
 * scroll until its thread is interrupted; many setting changes interrupt it, and its catch block
 * returns to edit mode. Adjuster inner classes, chosen from the menu, clamp and apply numeric
 * settings, and getCTHeader and setCTHeader save and restore them in one fixed order.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class NewsCaption extends Component implements MouseListener, KeyListener, ComponentListener, CompType, ActionListener, Runnable, Selector {
static final String ADJUST_RATE  = "Adjust flip frame rate";
	/**
	 * Rate adjuster: keeps frames within 1 to 500 and recomputes the per-frame delay by integer
	 * division, e.g. 20 frames/sec gives 50 ms and 500 gives 2 ms; run also recomputes delay when
	 * it starts.
	 */
	class RateClass implements Adjuster {
		public String getAdjustText() { return " " + frames + RATE_TXT; }
		public void incdecValue(final int val) {
			frames += val;
			if (frames < 1) frames = 1;
			else if (frames > 500) frames = 500;
			delay = 1000/frames;
			PressPanel.label.setText(" " + frames + RATE_TXT);
		}
	}
	static final String RATE_TXT = " frames/Sec";
	static final String RUN  = "Run";
static final String ADJUST_INC = "Adjust flip move/frame";
	/**
	 * Step adjuster: keeps the scroll step within 1 to 10 pixels per frame; a larger step shortens
	 * each scroll, since run stops a scroll once the offset passes the height.
	 */
	class StepClass implements Adjuster {
		public String getAdjustText() { return " " + inc + INC_TXT; }
		public void incdecValue(final int val) {
			inc += val;
			if (inc < 1) inc = 1;
			else if (inc > 10) inc = 10;
			PressPanel.label.setText(" " + inc + INC_TXT);
		}
	}
	static final String INC_TXT = " pixels/frame";
static final String INTERVAL = "Adjust pause interval";
	/**
	 * Pause adjuster: keeps the interval within 1 to 60 seconds and longinterval in milliseconds,
	 * e.g. 3 gives 3000.
	 */
	class IntervalClass implements Adjuster {
		public String getAdjustText() { return " " + interval + INTERVAL_TXT; }
		public void incdecValue(final int val) {
			interval += val;
			if (interval < 1) interval = 1;
			else if (interval > 60) interval = 60;
			longinterval = interval * 1000;
			PressPanel.label.setText(" " + interval + INTERVAL_TXT);
		}
	}
	static final String INTERVAL_TXT = " secs interval";
static final String ADJUST_GAP = "Adjust insets";
	class GapClass implements Adjuster {
		public String getAdjustText() { return GAP_TXT + gap; }
		public void incdecValue(final int val) {
	// Stopping the runner makes paint draw the editable caption rather than the scrolling images.
	if (canrun) runner.interrupt();
	// loaded is only true after paint has fitted the font, so dim is set from here on.
	if (!loaded) return;
	final int tempgap = gap + val;
	if (tempgap < 1) return;
	// The inner height must stay at least 5 pixels, e.g. for height 40 a gap of 17 leaves 6 and is
	// taken, while 18 leaves 4 and is refused.
	final int testgap = dim.height - tempgap - tempgap;
	if (testgap < 5) return;
	gap = tempgap;
			PressPanel.label.setText(GAP_TXT + gap);
	// Clearing loaded makes the next paint refit the font to the new inner height.
	loaded = false; repaint();
		}
	}
static final String  STRIP_COLOR = "Set strip color";
	/**
	 * Submenu of colors for the strip; a choice sets the owner's strip color and either stops a
	 * running owner, whose catch block repaints, or just repaints it.
	 */
	static class StripColors extends JMenu implements ActionListener {
		private final NewsCaption owner;
		StripColors(final NewsCaption o) {
			super(STRIP_COLOR);
			owner = o;
			MBar.addColors(this);
		}
		public void actionPerformed(final ActionEvent ae) {
			owner.stripcolor = MBar.getColor(ae.getActionCommand());
			if (owner.canrun) owner.runner.interrupt();
			else owner.repaint();
		}
	}
	static final String STRIP_TXT = " Strip width ";
static final String ADJUST_STRIP = "Adjust strip width";
	class StripClass implements Adjuster {
		public String getAdjustText() { return STRIP_TXT + strip; }
		public void incdecValue(final int val) {
	if (canrun) runner.interrupt();
			strip += val;
			if (strip < 0) strip = 0;
			// strip is kept within 0 and the component width; 0 turns the strip off in paint and
			// run.
			if (strip > dim.width) strip = dim.width;
			PressPanel.label.setText(STRIP_TXT + strip);
	repaint();
		}
	}
	static final String  GAP_TXT  = " Inset in pixels ";
static final String APPEND = "Append new caption";
static final String INSERT = "Insert new caption";
static final String NEXT = "Show next caption";
static final String DELETE = "Delete current caption";
static final String D = ":";
	/**
	 * XOR color for the text cursor drawn in paint.
	 */
	static final Color  XCOLOR = new Color(200, 50, 100);
	/**
	 * Appended to the current caption by the Tab key.
	 */
	static final String SIX_SPACES = "      ";
	SelectionCallingMenu border;
	String        COMP_NAME;
	/**
	 * Set by createInit so that getName adds Status.KEY only to the first name it builds.
	 */
	boolean       first;
	/**
	 * False only for a new caption until calcFont gives it a default strip width; setCTHeader sets
	 * it so a loaded strip width is kept.
	 */
	boolean       fromsave;
	/**
	 * False whenever the font must be refit or the offscreen image rebuilt before the next paint.
	 */
	boolean       loaded;
	/**
	 * True while run is scrolling; paint then draws the prerendered images instead of the editable
	 * text.
	 */
	boolean       canrun;
	boolean       resized;
	Thread        runner;
	int           gap;
	/**
	 * Index into doitems of the caption shown and edited.
	 */
	int           curritem;
	Image         oscreen;
	Color         background;
	Color         foreground;
	Color         stripcolor;
	Image[]       images;
	Font          currfont;
	FontMetrics   currfm;
	int           ascent;
	Dimension     dim;
	MenuItemArray mia;
	DoVector      doitems;
	int           frames;     // frames/sec
	int           inc;        // pixels/frames
	int           strip;
	int           interval;   // in seconds
	/**
	 * Downward offset of the current image during a scroll, from 0 to just past the height.
	 */
	int           yoff;
	int           fthgt;
	int           cursortop;
	int           realhgt;
	/**
	 * Milliseconds between scroll frames.
	 */
	long          delay;
	/**
	 * Milliseconds of pause before each scroll.
	 */
	long          longinterval;
	Image         currimage;
	Image         nextimage;
	/**
	 * Commands are compared by identity, so each must be the same constant string the matching
	 * menu item was built with.
	 */
	public void actionPerformed(final ActionEvent ae) {
		final String s = ae.getActionCommand();
		if (s == ADJUST_RATE) {
			PressPanel.set(new RateClass());
		} else if (s == ADJUST_INC) {
			PressPanel.set(new StepClass());
		} else if (s == ADJUST_GAP) {
			PressPanel.set(new GapClass());
		} else if (s == INTERVAL) {
			PressPanel.set(new IntervalClass());
		} else if (s == ADJUST_STRIP) {
			PressPanel.set(new StripClass());
		} else if (s == RUN) {
			runCaption();
		} else if (s == APPEND) {
			addCaption();
		} else if (s == INSERT) {
			insertCaption();
		} else if (s == NEXT) {
			nextCaption();
		} else if (s == DELETE) {
			// At least one caption must remain.
			if (doitems.size() == 1) {
				new ESZap("This is the last caption and there must be at least one.");
				return;
			}
			// The index then moves back one: deleting index 2 of 3 shows index 1, and deleting
			// index 0 stays at 0 through the clamp.
			doitems.remove(curritem);
			curritem--;
			if (curritem < 0) curritem = 0;
	Status.set(getName());
			repaint();
		}
	}
	void  addCaption() {
	// The old size is the index the appended empty caption will have, e.g. 2 captions give index
	// 2.
	curritem = doitems.size();
	doitems.addEmpty();
	Status.set(getName());
	repaint();
	}
	/**
	 * Fits the component font's name and style to the height less two insets, and resets the
	 * metrics, baseline, offscreen image and colors that paint and run draw with.
	 */
	void  calcFont(final Graphics g) {
	dim = getSize();
	// A new caption's strip starts at a third of the width, once; a refit keeps the width set.
	if (!fromsave) {
		strip = dim.width/3;
		fromsave = true;
	}
		Font font = getFont();
	int hgt = 0;
		final String fontname = font.getName();
		final int    fontstyle = font.getStyle();
	int      bottom = 3;
	int      top    = 500;
	FontMetrics fm = null;
	// The inner height, e.g. height 40 with gap 3 leaves 34 pixels for ascent plus descent.
	final int desired = dim.height - gap - gap;
	realhgt = desired;
	// binary search for the largest font size that fits the inner height
	for (int ii = bottom + ((top - bottom)/2); bottom != ii; ii = bottom + ((top - bottom)/2)) {
		font = new Font(fontname, fontstyle, ii);
		fm   = g.getFontMetrics(font);
		hgt  = fm.getAscent() + fm.getDescent();
		// A too-tall probe lowers top and a too-short one raises bottom; the loop stops when they
		// are adjacent, so starting from 3 and 500 the first probe is 251, and an exact match
		// stops it at once.
		if (hgt > desired) top    = ii;
		else if (hgt < desired) bottom = ii;
		else break;
	}
	// The last probe may have been too tall; bottom is the largest size that fits.
	if (hgt > desired) {
		font = new Font(fontname, fontstyle, bottom);
		fm   = g.getFontMetrics(font);
		hgt  = fm.getAscent() + fm.getDescent();
	}
		setFont(font);
	fthgt     = hgt;
	currfont  = font;
	currfm    = fm;
	// Baseline y, placing the top of the text at the inset.
	ascent    = currfm.getAscent() + gap;
	oscreen   = createImage(dim.width, dim.height);
		foreground = getForeground();
		background = getBackground();
	// Half-width of the cursor's end bars, a tenth of the text height.
	cursortop = fthgt / 10;
	}
	/**
	 * Shows the new border choice at once in edit mode; while running, the next frame shows it.
	 */
	public void    callBack(final SelectionCallingMenu x) { // border is only one
	if (!canrun) repaint();
	}
	public void    componentHidden(final ComponentEvent ce) { }
	/**
	 * Moving, resizing and losing selection stop a running scroll.
	 */
	public void    componentMoved(final ComponentEvent ce)  { if (canrun) runner.interrupt(); }
	public void    componentResized(final ComponentEvent ce) {
	if (canrun) runner.interrupt();
	// Lets paint skip the font refit when only the width changed.
	resized = true;
		loaded = false; repaint();
	}
	public void    componentShown(final ComponentEvent ce) { }
	/**
	 * Defaults for a new caption; instanceInit runs first because it creates border, used below.
	 */
	public void    createInit() {
		instanceInit();
	doitems = new DoVector();
	doitems.addEmpty();
	gap = 3;
	frames   = 20;
	inc      = 1;
	curritem = 0;
	interval = 3;
	stripcolor = Color.red;
		setBackground(Color.white);
	// State 1 makes paint draw the outline.
	border.setState(1);
	first  = true;
	// Leaves fromsave false so the first fit sets the strip to a third of the width.
	fromsave = false;
	}
	public void    deselect() { if (canrun) runner.interrupt(); repaint(); }
	public String  fileInit(final Image img, final File f) { return null; }
	public int     getAppType() { return NORMAL; }
	public boolean getCTColor() { return true; }
	public Component getCTComp() { return this; }
	public DoVector getCTDovector() { return doitems; }
	public boolean getCTFont() { return true; }
	/**
	 * Writes seven ints that setCTHeader reads back in this same order: rate, interval, step,
	 * strip, inset, strip color, border state.
	 */
	public void    getCTHeader(
		final DataOutputStream os) throws IOException {
		os.writeInt(frames);
		os.writeInt(interval);
		os.writeInt(inc);
		os.writeInt(strip);
	os.writeInt(gap);
	os.writeInt(stripcolor.getRGB());
		os.writeInt(border.getState());
	}
	public JMenuItem[] getCTMenuItems() { repaint();  return mia.getArray(); }
	public String    getCompName() { return COMP_NAME; }
	public Dimension getDefaultSize() { return new Dimension(300, 40); }
	/**
	 * Adds Status.KEY only on the first call after createInit, and passes the numbered title with
	 * the current caption to ActionMenu.setMsg.
	 */
	public String    getName() {
		String s;
		if (first) {
			first = false;
			s = COMP_NAME + Status.KEY;
		} else {
			s = COMP_NAME;
		}
		return ActionMenu.setMsg(s + " (Caption " + (curritem + 1) + ")",
					 doitems.getItemAt(curritem));
	}
	public String[] getOtherClasses() { return null; }
	/**
	 * Refuses action setup while running by returning the reason; null means allowed.
	 */
	public String   getSettable() { if (canrun) return "Actions can't be defined while the component is running."; else return null; }
	public int      needsWhat() { return ComponentMenu.NEEDS_NOTHING; }
	/**
	 * Inserts an empty caption at the current index, which is left as it is.
	 */
	void  insertCaption() {
	doitems.insertEmpty(curritem);
	Status.set(getName());
	repaint();
	}
	/**
	 * Wires this component's own listeners and builds its menu items, all reporting to
	 * actionPerformed, plus the color and border submenus; createInit and setCTHeader use border,
	 * so this must run before them.
	 */
	public void    instanceInit() {
		addKeyListener(this);
		addComponentListener(this);
		addMouseListener(this);
		mia = new MenuItemArray();
	mia = APLib.getMenuItems(this);
	mia.addSep();
		final JMenuItem jm1 = new JMenuItem(APPEND);
		jm1.addActionListener(this);
		mia.add(jm1);
		final JMenuItem jmm1 = new JMenuItem(INSERT);
		jmm1.addActionListener(this);
		mia.add(jmm1);
	final JMenuItem jm3 = new JMenuItem(NEXT);
		jm3.addActionListener(this);
		mia.add(jm3);
	final JMenuItem jm4 = new JMenuItem(DELETE);
		jm4.addActionListener(this);
		mia.add(jm4);
	mia.addSep();
	final JMenuItem jm5= new JMenuItem(RUN);
		jm5.addActionListener(this);
		mia.add(jm5);
	mia.addSep();
		final JMenuItem jm7 = new JMenuItem(ADJUST_GAP);
		jm7.addActionListener(this);
		mia.add(jm7);
		final JMenuItem j1 = new JMenuItem(ADJUST_RATE);
		j1.addActionListener(this);
		mia.add(j1);
		final JMenuItem j4 = new JMenuItem(ADJUST_INC);
		j4.addActionListener(this);
		mia.add(j4);
		final JMenuItem j5 = new JMenuItem(INTERVAL);
		j5.addActionListener(this);
		mia.add(j5);
		final JMenuItem j6 = new JMenuItem(ADJUST_STRIP);
		j6.addActionListener(this);
		mia.add(j6);
		mia.add(new StripColors(this));
		mia.add(border = new SelectionCallingMenu("Border", "Don't draw", "Draw", this));
	}
	public void    keyPressed(final KeyEvent ke) {
		final int code = ke.getKeyCode();
	// End, Insert and Enter map to append, insert and next; Tab pads the caption with six spaces.
	if (code == KeyEvent.VK_END) addCaption();
	else if (code == KeyEvent.VK_INSERT) insertCaption();
	else if (code == KeyEvent.VK_TAB) {
	doitems.setDolabel(curritem, doitems.getDolabel(curritem) + SIX_SPACES);
	repaint();
	} else if (code == KeyEvent.VK_ENTER) nextCaption();
	}
	public void    keyReleased(final KeyEvent ke) { }
	public void    keyTyped(final KeyEvent ke) {
		final char x = ke.getKeyChar();
	// Newline is ignored here because Enter is handled in keyPressed.
	if (x == '\n') { return; }
		if (x == KeyEvent.VK_BACK_SPACE) {
	String tempstring = doitems.getDolabel(curritem);
	// A label of length 0 or 1 becomes empty, e.g. "ab" becomes "a" and "a" becomes "".
	final int stringlen = tempstring.length() - 1;
			if (stringlen > 0) {
				tempstring = tempstring.substring(0, stringlen);
			} else {
		tempstring = "";
	    }
	doitems.setDolabel(curritem, tempstring);
		} else if (!Character.isISOControl(x)) {
	doitems.getDolabel(curritem);
	// Any other non-control character is appended to the current caption.
	doitems.setDolabel(curritem, doitems.getDolabel(curritem) + x);
		}
		repaint();
	}
	public void    mouseClicked(final MouseEvent me) { }
	public void    mouseEntered(final MouseEvent me) { }
	public void    mouseExited(final MouseEvent me) { }
	public void    mousePressed(final MouseEvent me) {
		// When the selection call returns false, a running scroll is stopped.
		if (!Grid.selectComp(this)) { if (canrun) runner.interrupt(); }
	}
	public void    mouseReleased(final MouseEvent me) {
	// Takes focus so typed keys reach this component.
	requestFocus();
	}
	void  nextCaption() {
	curritem++;
	// Wraps to the first caption, e.g. with 3 captions index 2 goes to 0.
	if (curritem == doitems.size()) curritem = 0;
	Status.set(getName());
	repaint();
	}
	/**
	 * When not loaded, a resize that kept the height only rebuilds the offscreen image, since the
	 * font still fits; any other case refits the font.
	 */
	public void    paint(final Graphics g) {
		if (!loaded) {
	  if (resized && dim != null) {
	      resized = false;
	      final Dimension tempdim = getSize();
	      if (dim.height == tempdim.height) {
			dim = tempdim;
			oscreen  = createImage(dim.width, dim.height);
	      } else calcFont(g);
	  } else {
	        // A full fit covers any resize too, so a later inset change is fitted in turn.
	        resized = false;
	        calcFont(g);
		}
	loaded = true;
	}
		final Graphics osg = oscreen.getGraphics();
		osg.setColor(background);
			  osg.fillRect(0, 0, dim.width, dim.height);
		if (canrun) {
	// The scroll moves downward: the current image sits yoff below the top and the next one enters
	// from above, directly on top of it.
	osg.drawImage(currimage, 0, yoff, null);
	osg.drawImage(nextimage, 0, yoff - dim.height, null);
		} else {
			    final String theitem = doitems.getDolabel(curritem);
			osg.setFont(currfont);
			osg.setColor(foreground);
			osg.drawString(theitem, gap, ascent);
	    // Inside the strip rectangle, inset on every side and strip pixels wide, the caption is
	    // redrawn in the background color over the strip color, so text there shows inverted.
	    if (strip > 0) {
		osg.setClip(gap, gap, strip, dim.height - gap - gap);
		osg.setColor(stripcolor);
		osg.fillRect(0, 0, dim.width - 1, dim.height - 1);
		osg.setColor(background);
		osg.drawString(theitem, gap, ascent);
		osg.setClip(0, 0, dim.width, dim.height);
		}
	    // Only the selected component shows the XOR cursor: a double vertical bar after the text
	    // with double bars at top and bottom, cursortop wide on each side.
	    if (Grid.center.currcomp == this) {
		final int nextpos = currfm.stringWidth(theitem) + gap;
		osg.setXORMode(XCOLOR);
		osg.drawLine(nextpos, gap + 1, nextpos, fthgt + gap - 1);
		osg.drawLine(nextpos + 1, gap + 1, nextpos + 1, fthgt + gap - 1);
		osg.drawLine(nextpos - cursortop, gap + 1, nextpos + cursortop + 1, gap + 1);
		osg.drawLine(nextpos - cursortop, gap + 2, nextpos + cursortop + 1, gap + 2);
		osg.drawLine(nextpos - cursortop, fthgt + gap - 1, nextpos + cursortop + 1, fthgt + gap - 1);
		osg.drawLine(nextpos - cursortop, fthgt + gap - 2, nextpos + cursortop + 1, fthgt + gap - 2);
		osg.setPaintMode();
			  }
	}
		osg.setColor(foreground);
	// The border and the blit run in both modes, so a running scroll also shows the outline.
	if (border.getState() == 1) osg.drawRect(0, 0, dim.width - 1, dim.height - 1);
		g.drawImage(oscreen, 0, 0, null);
			osg.dispose();
	if (Grid.center.currcomp == this) requestFocus();
	}
	/**
	 * Needs at least two captions. Each caption is prerendered like paint's edit mode without the
	 * cursor; the loop then pauses longinterval, scrolls inc pixels every delay ms until yoff
	 * passes the height, and swaps the next image in, wrapping around, until the thread is
	 * interrupted.
	 */
	public void    run() {
	if (doitems.size() == 1) {
	    new ESZap("More than one caption is needed for running");
	    return;
	}
		final int num = doitems.size();
		images = new Image[num];
	for (int ii = 0; ii < num; ii++) {
		images[ii] = createImage(dim.width, dim.height);
		final Graphics gg = images[ii].getGraphics();
		gg.setFont(currfont);
		gg.setColor(background);
		gg.fillRect(0, 0, dim.width, dim.height);
		gg.setColor(foreground);
		gg.drawString(doitems.getDolabel(ii), gap, ascent);
		if (strip > 0) {
		  gg.setClip(gap, gap, strip, dim.height - gap - gap);
		  gg.setColor(stripcolor);
		  gg.fillRect(0, 0, dim.width - 1, dim.height - 1);
		  gg.setColor(background);
		  gg.drawString(doitems.getDolabel(ii), gap, ascent);
		}
	    gg.dispose();
	    }
		delay = 1000/frames;
		longinterval = interval * 1000;
	yoff = 0;
	// Index of the incoming image; with 3 captions it goes 1, 2, 0, 1 as scrolls finish.
	int ii = 1;
	currimage = images[0];
	nextimage = images[ii];
	curritem  = 0;
	repaint();
	canrun = true;
		try {
	for ( ; ; ) {
		    Thread.sleep(longinterval);  // this is how long it waits til it'll run
		    do {
			// With height 40, step 1 and 20 frames/sec, offsets 1 to 40 are repainted 50 ms apart,
			// 2 seconds in all, and 41 ends the scroll.
			yoff += inc;
			if (yoff > dim.height) {
			  yoff = 0;
					ii++;
			  currimage = nextimage;
			  if (ii == num) ii = 0;
					nextimage = images[ii];
			    break;
			}
			repaint();
			Thread.sleep(delay);
		    } while (true);
		}
		} catch (InterruptedException ie) {
	      // Returns to edit mode at the first caption.
	      canrun   = false;
	  curritem = 0;
	  repaint();
		}
	}
	void runCaption() {
	// Starts a new thread only when none is running.
	if (!canrun) {
	    runner = new Thread(this);
	    runner.start();
	  }
	}
	public void runIt() { runCaption(); }
	/**
	 * Stores an action on the current caption.
	 */
	public void    setCTAction(final int num, final String actionCmd, final String label) {
	doitems.set(curritem, num, actionCmd, label);
	}
	/**
	 * Stops a running scroll, since the prerendered images keep the old colors.
	 */
	public void    setCTBackground(final Color c) { setBackground(c); background = c; if (canrun) runner.interrupt(); else repaint(); }
	public void    setCTDovector(final DoVector dv) {
	doitems = dv;
	}
	/**
	 * Clearing loaded makes paint refit the new font's name and style to the height.
	 */
	public void    setCTFont(final Font font) { setFont(font); loaded = false; repaint(); }
	public void    setCTForeground(final Color c) {
		setForeground(c); foreground = c; if (canrun) runner.interrupt(); else repaint(); }
	/**
	 * Reads in the order getCTHeader writes; border must already exist from instanceInit. Colors
	 * come from the component, and run recomputes delay and longinterval when it starts.
	 */
	public void    setCTHeader(final DataInputStream is) throws IOException {
		foreground = getForeground();
		background = getBackground();
		frames   = is.readInt();
		interval = is.readInt();
		inc      = is.readInt();
		strip    = is.readInt();
		fromsave = true;
	gap = is.readInt();
	stripcolor = new Color(is.readInt());
	border.setState(is.readInt());
	}
	public void    setCompName(final String compname) { COMP_NAME = compname; }
	/**
	 * paint fills the whole buffer and blits it, so update goes straight to it.
	 */
	public void    update(final Graphics g) { paint(g); }
}
