/*
 * Shows one caption line at a time from a DoVector of labelled actions, edits it from the
 * keyboard, and can cycle through the lines on a background thread that fades each caption in from
 * the background colour to the foreground and back out. paint draws into an offscreen image,
 * fitting the font height to the component height less the inset on both sides; loaded and resized
 * tell paint when that fit or image must be redone. The menu items built in instanceInit route
 * through actionPerformed to line editing, the run command, or Adjuster objects handed to
 * PressPanel. The runner thread and the UI share curritem, coloridx, colors and canrun, and
 * resizes, moves, colour changes, clicks and deselection stop a run by interrupting the runner.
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

import javax.swing.JMenuItem;

class FadeLine extends Component
	implements MouseListener,KeyListener,ComponentListener,CompType,ActionListener,Runnable,Selector {
		
	/**
	 * These labels double as action commands; actionPerformed compares them by reference, which
	 * matches because each JMenuItem built in instanceInit reports its own label string as its
	 * command.
	 */
	static final String
		ADJUST_RATE = "Adjust flip frame rate",
		RATE_TXT = " frames/Sec",
		RUN = "Run",
		ADJUST_STEPS = "Adjust fade steps",
		STEPS_TXT = " fade steps",
		INTERVAL = "Adjust pause interval",
		INTERVAL_TXT = " secs interval",
		ADJUST_GAP = "Adjust inset",
		GAP_TXT = " Inset in pixels ",
		APPEND = "Append new line",
		INSERT = "Insert new line",
		NEXT = "Show next caption",
		DELETE = "Delete current caption",
		D = ":";
	
    /**
     * XOR colour for the text cursor drawn in edit mode.
     */
    static final Color XCOLOR = new Color(200,50,100);
    /**
     * Appended to the current caption when Tab is pressed.
     */
    static final String SIX_SPACES = "      ";
	
	SelectionCallingMenu border;
	
	String COMP_NAME;
	
	/**
	 * first makes the next getName add Status.KEY once; loaded means the font fit and offscreen
	 * image are current; canrun means the fade thread is running.
	 */
	boolean first,loaded,canrun,resized;
	Thread runner;
	
	/**
	 * Index into doitems of the caption shown and edited; paint reads it, so doitems must never be
	 * empty.
	 */
	int curritem;
	
	Image oscreen;
	Color back,fore;
	Font currfont;
	
	FontMetrics currfm;
	
	int ascent;
	
	Dimension dim;
	
	MenuItemArray mia;
	DoVector doitems;
	
	/**
	 * fthgt is the fitted font's ascent plus descent, gap the inset in pixels, and cursortop the
	 * half-width of the cursor's top and bottom bars.
	 */
	int frames,steps,interval,
		yoff,fthgt,gap,cursortop;
	/**
	 * delay is milliseconds per fade step (1000/frames, e.g. 10 fps gives 100 ms); longinterval is
	 * the pause in milliseconds.
	 */
	long delay,longinterval;
	
	/**
	 * Fade ramp built by run: index 0 is the background colour, the last index the foreground;
	 * coloridx picks the colour paint uses.
	 */
	Color[] colors;
	int coloridx;
	String text;
	
	public void actionPerformed(ActionEvent ae) {
		
		String s = ae.getActionCommand();
		
		if (s==ADJUST_RATE) {PressPanel.set(new RateClass());
		}else if (s==ADJUST_STEPS) {PressPanel.set(new StepClass());
		}else if (s==ADJUST_GAP) {PressPanel.set(new GapClass());
		}else if (s==INTERVAL) {PressPanel.set(new IntervalClass());
		}else if (s==RUN) {runCaption();
		}else if (s==APPEND) {Grid.handle.requestFocus();addLine();
		}else if (s==INSERT) {Grid.handle.requestFocus();insertLine();	
		}else if (s==NEXT) {nextLine();	
		}else if (s==DELETE) {
			// Refused for the last line because paint and getName always read the line at
			// curritem.
			if ( doitems.size()==1 ) {
   				new ESZap("This is the last caption and there must be at least one.");
   				return;
			}
			doitems.remove(curritem);
			curritem--;
			if (curritem<0) curritem = 0;
			Status.set(getName());
			repaint();
		}
	}

	void addLine() {
		// Set before adding, so the size here equals the index the new empty line gets, which
		// becomes current.
		curritem = doitems.size();
		doitems.addEmpty();
		Status.set(getName());
		repaint();
	}

	/**
	 * Fits the font to the height by a binary search on point size from 3 to 500 against targ,
	 * keeping the family and style; for a 40 px high component with inset 1, targ is 38 and the
	 * first probe is size 251. It then sets the baseline, the offscreen image at the current size
	 * and the cursor bar width.
	 */
	void calcFont(java.awt.Graphics g) {
		
		dim = getSize();
		Font f = getFont();
		
		String fname = f.getName();
		int fstyle = f.getStyle(), i, lo, hi, mid, targ;
		FontMetrics fm=null;
		
		lo = 3;hi = 500;
		targ = dim.height - gap - gap;
	
		i = 0;
		
		// binary search for the largest font size whose height fits the inset area
		while (true) {
			// Search stops when lo and hi are adjacent; lo always holds a size that fits (or the
			// start of 3), so f is set to it, as the last probe may have been too large.
			mid = lo + ( (hi-lo)/2 );
			if (lo==mid) {
				f = new Font(fname,fstyle,lo);
				fm = g.getFontMetrics(f);
				i = fm.getAscent()+fm.getDescent();
				break;
			}
			f = new Font(fname,fstyle,mid);
			fm = g.getFontMetrics(f);
			
			i = fm.getAscent()+fm.getDescent();
			
			if (i>targ){hi = mid;continue;}
			if (i<targ) {lo = mid;continue;}

			break;
		}
		setFont(f);
		fthgt = i;
		currfont = f;
		currfm=fm;
		// Baseline for drawString, so the text starts just inside the top inset.
		ascent = currfm.getAscent() + gap;
		oscreen = createImage(dim.width,dim.height);
		fore=getForeground();
		back=getBackground();
		
		// E.g. a font height of 37 gives bars reaching 3 px either side of the cursor.
		cursortop = fthgt/10;
	}

	public void callBack(SelectionCallingMenu mi) {
		// While running, the fade thread does the repainting.
		if (canrun==false) {
			repaint();
		}
	}
	public void componentHidden(ComponentEvent ce) {
		
	}
	public void componentMoved(ComponentEvent ce) {
		if (canrun) runner.interrupt();
	}
	public void componentResized(ComponentEvent ce) {
		if (canrun) runner.interrupt();
		// Both flags are read by paint, which then rebuilds the image or refits the font.
		resized = true;
		loaded = false;
		repaint();
	}
	public void componentShown(ComponentEvent ce) {
		
	}
	/**
	 * Defaults for a new component: one empty caption, inset 1, 10 fps, 1 s pause, 50 steps and
	 * the border drawn.
	 */
	public void createInit() {
		instanceInit();
		
		doitems = new DoVector();
		doitems.addEmpty();
		
		gap = 1;
		frames = 10;
		curritem = 0;
		interval = 1;
		steps = 50;
		
		setBackground(Color.white);
		
		// State 1 is the one paint tests to draw the frame.
		border.setState(1);
		first = true;
	}
	public void deselect() {
		if (canrun) runner.interrupt();
		repaint();
	}
	public String fileInit(Image ii,File f) {return null;}
	public int getAppType() {return NORMAL;}
	
	public boolean getCTColor() {return true;}
	
	public Component getCTComp() {return this;}
	
	public DoVector getCTDovector() {
		return doitems;
	}
	public boolean getCTFont() {return true;}											
	
	/**
	 * Written in the same order setCTHeader reads them; the two must change together.
	 */
	public void getCTHeader(DataOutputStream dos)  throws IOException {
		dos.writeInt(frames);
		dos.writeInt(interval);
		dos.writeInt(steps);
		dos.writeInt(gap);
		dos.writeInt(border.getState());
	}
	
	public JMenuItem[] getCTMenuItems() {
		repaint();
		return mia.getArray();
	}
	
	public String getCompName() {return COMP_NAME;}
	public Dimension getDefaultSize() {return new Dimension(300,40);}
	/**
	 * Status text: the component name, Status.KEY on the first call after createInit, and the
	 * 1-based line number, passed with the current item to ActionMenu.setMsg.
	 */
	public String getName() {
		String fl = COMP_NAME;
		if (first) {
			first = false;
			fl += Status.KEY;
		}
		
		return ActionMenu.setMsg(fl + " (Line "+(curritem+1)+")", doitems.getItemAt(curritem) );
	}

	public String[] getOtherClasses() {return null;}
	/**
	 * null means the action may be set; otherwise the message says why not.
	 */
	public String getSettable() {
		if (canrun==false) return null;
		return "Action can't be set while running.";
	}
	void insertLine() {	
		// curritem is left unchanged, so it now points at the new empty line placed before the old
		// current one.
		doitems.insertEmpty(curritem);
		Status.set(getName());
		repaint();
	}
	/**
	 * Registers this component for its own key, resize and mouse events and builds the menu after
	 * the items APLib supplies; each item sends its label to actionPerformed.
	 */
	public void instanceInit() {
		addKeyListener(this);
		addComponentListener(this);
		addMouseListener(this);
		
		mia = new MenuItemArray();
		mia = APLib.getMenuItems(this);
		
		JMenuItem mi;
	
		mia.addSep();	

		mia.add(mi = new JMenuItem(APPEND));
		mi.addActionListener(this);

		mia.add(mi = new JMenuItem(INSERT));
		mi.addActionListener(this);
		
		mia.add(mi = new JMenuItem(NEXT));
		mi.addActionListener(this);
		
		mia.add(mi = new JMenuItem(DELETE));
		mi.addActionListener(this);

		mia.addSep();
	
		mia.add(mi = new JMenuItem(RUN));
		mi.addActionListener(this);

		mia.addSep();
	
		mia.add(mi = new JMenuItem(ADJUST_GAP));
		mi.addActionListener(this);

		mia.add(mi = new JMenuItem(ADJUST_RATE));
		mi.addActionListener(this);

		mia.add(mi = new JMenuItem(ADJUST_STEPS));
		mi.addActionListener(this);

		mia.add(mi = new JMenuItem(INTERVAL));
		mi.addActionListener(this);

		mia.add(border = new SelectionCallingMenu("Border","Don't draw","Draw",this));
	}
	public boolean isSeen() {return true;}
	public void keyPressed(KeyEvent ke) {
        int c = ke.getKeyCode();
    
    
        // Enter steps to the next line, End appends, Insert inserts, and Tab widens the current
        // caption by six spaces.
        if      (c==KeyEvent.VK_ENTER) {
        	nextLine();
    	}
		else if (c==KeyEvent.VK_END) {
			addLine();
    	}
		else if (c==KeyEvent.VK_INSERT) {
			insertLine();
		}
		else if (c==KeyEvent.VK_TAB) {
			doitems.setDolabel(curritem,doitems.getDolabel(curritem)+SIX_SPACES);
			repaint();
		}
	}
	public void keyReleased(KeyEvent ke) {
	}
	public void keyTyped(KeyEvent ke) {
		String s;
		char c;
		int i;
            
		c = ke.getKeyChar();
        // Enter is already handled in keyPressed.
        if (c=='\n') return;
		
		// Backspace arrives as char 8, the same value as VK_BACK_SPACE; a caption of one or no
		// characters becomes empty.
		if (c==KeyEvent.VK_BACK_SPACE) {
			s = doitems.getDolabel(curritem);
			i = s.length()-1;
			if (i>0) {
				s = s.substring(0,i);
			}else {
				s = "";
			}
			doitems.setDolabel(curritem,s);
		}else if (!Character.isISOControl(c)) {
			s = doitems.getDolabel(curritem);
			doitems.setDolabel(curritem,doitems.getDolabel(curritem)+c);
		}
		
		
		
		repaint();
	}
	public void mouseClicked(MouseEvent me) {
		
	}
	public void mouseEntered(MouseEvent me) {}
	public void mouseExited(MouseEvent me) {}
	public void mousePressed(MouseEvent me) {
		// A click that selects the component does only that; later clicks stop a run.
		if (Grid.selectComp(this)) return;
		if (canrun) runner.interrupt();
	}
	public void mouseReleased(MouseEvent me) {
		// Keyboard focus is needed for typing to reach keyTyped.
		requestFocus();
	}
	public int needsWhat() {return ComponentMenu.NEEDS_NOTHING;}
	void nextLine() {
		curritem++;
		// Wraps back to the first line after the last.
		if (curritem==doitems.size()) curritem=0;
		Status.set(getName());
		repaint();
	}
	public void paint(Graphics gr) {
		Graphics g;
		
		if (loaded==false) {
			if (resized && dim!=null) {
				resized = false;
				Dimension dm1 = getSize();
				// The font fit depends only on height and inset, so a width-only change needs just
				// a new image.
				if (dim.height==dm1.height) {
					dim = dm1;
					oscreen = createImage(dim.width,dim.height);
				}else {
					calcFont(gr);
				}
			}else {
				// A full fit covers any resize too, so a later inset change is fitted in turn.
				resized = false;
				calcFont(gr);
			}
        	loaded = true;
		}
		g = oscreen.getGraphics();
		g.setColor(back);
		g.setFont(currfont);
		g.fillRect(0,0,dim.width,dim.height);
	
		String s;
		int x;
		
		// While running, the caption is drawn in the current fade colour with no cursor.
		if (canrun) {
			g.setColor(colors[coloridx]);
			g.drawString(doitems.getDolabel(curritem), gap,ascent);
		}else {
			s = doitems.getDolabel(curritem);
			g.setColor(fore);
			g.drawString(s, gap,ascent);
			
			// When selected, a two-pixel-wide XOR cursor with short bars at top and bottom marks
			// the end of the text.
			if (Grid.center.currcomp==this) {
				x = currfm.stringWidth(s);
				x += gap;
				g.setXORMode(XCOLOR);
				g.drawLine(x,gap+1,x,fthgt+gap-1);
				g.drawLine(x+1,gap+1,x+1,fthgt+gap-1);
				g.drawLine(x-cursortop,gap+1,x+cursortop+1,gap+1);
				g.drawLine(x-cursortop,gap+2,x+cursortop+1,gap+2);
				g.drawLine(x-cursortop,fthgt+gap-1,x+cursortop+1,fthgt+gap-1);
				g.drawLine(x-cursortop,fthgt+gap-2,x+cursortop+1,fthgt+gap-2);
				g.setPaintMode();
			}
		}
		
		g.setColor(fore);
		if (border.getState()==1) {
			g.drawRect(0,0,dim.width-1,dim.height-1);
		}
		// The whole frame is copied at once from the offscreen image.
		gr.drawImage(oscreen,0,0,null);
		g.dispose();
		
		if (Grid.center.currcomp==this) requestFocus();
		
	}

	/**
	 * Fade loop for the runner thread: builds a ramp of steps+1 colours, then repeatedly pauses,
	 * fades the current caption in one step per delay, holds it, fades it out and moves to the
	 * next line. Only an interrupt ends it, returning the component to edit mode at the first
	 * line.
	 */
	public void run() {

		int size = doitems.size();
		
		if (size==1) {
    		new ESZap("More than one line is needed for running");
    		return;
    	}

    	delay = 1000/frames;
    	longinterval = interval*1000;
    
		// E.g. background red 255, foreground red 55 and 50 steps give a delta of 4, so colour idx
		// has red 255-4*idx, reaching 55 at idx 50.
		int count = steps+1;
		colors = new Color[count];
		
		int r = back.getRed();
        int g = back.getGreen();
        int b = back.getBlue();
		
		double rd = (r-fore.getRed())/steps;
		double bd = (b-fore.getBlue())/steps;
		double gr = (g-fore.getGreen())/steps;
		
		int idx = 0;
        while ( idx < count) {
            colors[idx] = new Color(r-(int)(idx*rd),g-(int)(idx*gr),b-(int)(idx*bd));
            idx++;
        }
    
    	coloridx = 0;
    	curritem = 0;
    	// Set only once the ramp exists, since paint reads colors whenever canrun is true.
    	canrun = true;
    	
    	try {
    		while (true) {
    			// Caption stays invisible in the background colour during the pause.
    			Thread.sleep(longinterval);
    			coloridx = 0;
   				while (coloridx<count) {
					repaint();
					Thread.sleep(delay);
					coloridx++;
				}
				// The loop leaves coloridx one past the end; this returns it to the foreground
				// colour for the hold.
				coloridx--;
				Thread.sleep(longinterval);
				while (coloridx>-1) {
					repaint();
					Thread.sleep(delay);
            		coloridx--;
        		}
        		// Back to the background colour for the pause, where paint may still draw.
        		coloridx = 0;
        		// One write, at the list's size now: a caption may be deleted meanwhile.
        		curritem = (curritem + 1) % doitems.size();

    		}
    	}catch(InterruptedException ee) {
    		// Restores edit mode; paint then draws the caption in the foreground colour with its
    		// cursor.
    		canrun = false;
    		curritem = 0;
    		repaint();
    	}
    	
	}					

	void runCaption() {
		// A new thread starts only when no run is active.
		if (canrun==false) {
			runner = new Thread(this);
			runner.start();
		}
	}
	public void runIt() {
		runCaption();
	}
	public void setCTAction(int atype,String msg,String subject) {
		doitems.set(curritem,atype,msg,subject);
	}
	/**
	 * Stops a run instead of repainting because the ramp was built from the old colours.
	 */
	public void setCTBackground(Color c) {
		setBackground(c);
		back=c;
		if (canrun) {
			runner.interrupt();
		}else {
			repaint();
		}
	}
	public void setCTDovector(DoVector doit) {
		doitems = doit;
	}
	public void setCTFont(Font f) {
		setFont(f);
		// Forces paint to refit the new font's family and style to the height.
		loaded = false;
		repaint();
	}
	public void setCTForeground(Color c) {
		setForeground(c);
		fore=c;
		if (canrun) {
			runner.interrupt();
		}else {
			repaint();
		}
	}
	/**
	 * Reads the fields in the order getCTHeader writes them.
	 */
	public void setCTHeader(DataInputStream dis)  throws IOException {
		fore = getForeground();
		back = getBackground();
		frames = dis.readInt();
		interval = dis.readInt();
		steps = dis.readInt();
		gap = dis.readInt();
		border.setState(dis.readInt());
	}
	public void setCompName(String name) {COMP_NAME = name;}

	/**
	 * Skips the default clear; the offscreen image covers the whole area.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Clamps frames to 1..500 and updates delay at once, so a running fade changes speed on its
	 * next step; 500 fps gives 2 ms.
	 */
	class RateClass implements Adjuster {
		public String getAdjustText() {
			return " "+frames+RATE_TXT;
		}
		public void incdecValue(int id) {		
			frames+=id;
			if (frames<1) {
				frames=1;
			}else if (frames>500) {
				frames = 500;
			}	
			delay = 1000/frames;
			PressPanel.label.setText(" "+frames+RATE_TXT);
		}
	}
	/**
	 * Clamps steps to 4..20; the ramp is built at run start, so a change applies to the next run.
	 */
	class StepClass implements Adjuster {
		public String getAdjustText() {
			return " "+steps+STEPS_TXT;
		}
		public void incdecValue(int id) {		
			steps+=id;
			if (steps<4) {
				steps=4;
			}else if (steps>20) {
				steps = 20;
			}
			PressPanel.label.setText(" "+steps+STEPS_TXT);
		}
	}
	class GapClass implements Adjuster {
		public String getAdjustText() {return GAP_TXT + gap;}
		public void incdecValue(int id) {
			// Changing the inset stops a running fade and is refused until the font has been
			// computed once; the text area must stay at least 5 px high.
			if (canrun) runner.interrupt();
			if (loaded==false) return;	
			// E.g. in a 40 px high component, raising the inset to 18 leaves targ 4, so the change
			// is refused.
			int i = gap+id,targ;
			if (i<1) return;
		
			targ = dim.height - i - i;
			if (targ<5) return;
		
			gap = i;
		
			PressPanel.label.setText(GAP_TXT+gap);
			loaded = false;
			repaint();
		}
	}
	/**
	 * Clamps the pause to 1..60 seconds and updates longinterval for the next sleep.
	 */
	class IntervalClass implements Adjuster {
		public String getAdjustText() {
			return " "+interval+INTERVAL_TXT;
		}
		public void incdecValue(int id) {		
			interval+=id;
			if (interval<1) {
				interval=1;
			}else if (interval>60) {
				interval = 60;
			}	
			longinterval = interval*1000;
			PressPanel.label.setText(" "+interval+INTERVAL_TXT);
		}
	}	
		
}
