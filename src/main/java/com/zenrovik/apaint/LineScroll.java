/*
 * A one-line text scroller. Typed or imported text is shown right-aligned while idle and, once
 * started, moves from right to left across the component on a background thread. paint fits a font
 * to the height minus the inset on both sides through calcFont, and redoes this whenever a resize,
 * font change or inset change clears loaded. The event thread and the run loop share the canrun
 * flag: run sets it and loops until deselection, moving, resizing, a mouse press or an inset
 * change clears it. Menu items open Adjuster inner classes for frame rate, step and inset.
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

//one line text scroller
class LineScroll extends Component implements MouseListener,
	KeyListener, ComponentListener, CompType, ActionListener, Runnable, Selector
{

	static final String ADJUST_RATE = "Adjust frame rate";
	static final String RATE_TXT = " frames/Sec";
	static final String RUN = "Run";
	static final String ADJUST_INC = "Adjust move/frame";
	static final String INC_TXT = " pixels/frame";
	static final String D = ":";
	static final String IMPORT = "Import text file";
	static final String ADJUST_GAP = "Adjust inset";
	static final String GAP_TXT = " Inset in pixels ";

	SelectionCallingMenu border;
	SelectionCallingMenu trans;
	boolean loaded;
	/**
	 * True while the run loop is scrolling; clearing it from any thread ends the loop after its
	 * current sleep.
	 */
	boolean canrun;
	Thread runner;
	String text;
	Image oscreen;
	Image screen;
	Color background;
	Color foreground;
	Font currfont;
	FontMetrics currfm;
	Dimension dim;
	/**
	 * Inset in pixels kept above and below the text; reset to 0 on resize and limited by GapClass.
	 */
	int gap;
	MenuItemArray mia;
	DoVector doitems;
	int frames;
	/**
	 * X position of the text's left edge while scrolling.
	 */
	int offset;
	int inc;
	int tlen;
	int swid;
	int ascent;
	/**
	 * Milliseconds per frame, 1000 / frames with integer division, so 3 frames/sec gives 333.
	 */
	long delay;
	String COMP_NAME;
	boolean first;

	public LineScroll() { }

	public void actionPerformed( ActionEvent ev ) {
		String m = ev.getActionCommand( );
		// Each Adjust item hands the matching Adjuster to PressPanel; Run and Import act directly.
		if( m == ADJUST_RATE ) PressPanel.set( new RateClass() );
		else if( m == ADJUST_INC ) PressPanel.set( new StepClass() );
		else if( m == ADJUST_GAP ) PressPanel.set( new GapClass() );
		else if( m == RUN ) runScroller();
		else if( m == IMPORT ) {
			String u = APLib.importText();
			// Line ends are turned into spaces so imported text stays on one line.
			if( u != null ) text = u.replace( '\r', ' ' ).replace( '\n', ' ' );
			repaint();
		}
	}

/** Calculate maximum font size */
	void calcFont( Graphics g ) {
		dim = getSize();
		int dcheck = 0;
		Font fo = getFont();
		String name = fo.getName( );
		int style = fo.getStyle( );
		int lo = 3;
		int hi = 500;
		// Both insets come out of the height; for example, a 40-pixel box with gap 5 fits text
		// into 30 pixels.
		int dhgt = dim.height - gap - gap;

		FontMetrics fm = null;
		for(;;) {
			int chk = lo + (hi - lo) / 2;
			// This version refits to lo on exit, so the font never exceeds the available height.
			if( lo == chk ) {
				// The last probe may have been too tall; lo is the largest size that fits.
				fo = new Font( name, style, lo );
				fm = getFontMetrics( fo );
				break;
			}
			fo = new Font( name, style, chk );
			fm = getFontMetrics( fo );
			int fhgt = fm.getAscent() + fm.getDescent();
			if( fhgt > dhgt ) hi = chk;
			else if( fhgt < dhgt ) lo = chk;
			else break;
		}
		setFont( fo );
		currfont = fo;
		currfm = fm;
		// Adding gap moves the baseline down, so the text starts gap pixels below the top edge.
		ascent = currfm.getAscent() + gap;
		oscreen = createImage( dim.width, dim.height );
		screen = null;
		foreground = getForeground();
		background = getBackground();
	}

	/**
	 * While scrolling, the run loop repaints every frame anyway.
	 */
	public void callBack( SelectionCallingMenu b ) { if( !canrun) repaint(); }

	public void componentHidden( ComponentEvent e ) { }

	public void componentMoved(ComponentEvent e) { canrun = false; }

	public void componentResized(ComponentEvent e) {
		// The inset is dropped on resize because it was only checked against the old height.
		gap = 0;
		canrun = false;
		loaded = false;
	}

	public void componentShown( ComponentEvent e) { }

	public void createInit() {
		instanceInit();
		doitems = new DoVector();
		doitems.addEmpty();
		text = "";
		frames = 5;
		inc = 10;
		border.setState( 1 );
		setForeground( Color.black ); 
		setBackground( Color.white ); 
		first = true;
	}

	public void deselect() { canrun = false; }

	public String fileInit( Image i, File f ) { return null; }

	public int getAppType() { return NORMAL; }

	public boolean getCTColor() { return true; }

	public Component getCTComp() { return this; }

	public DoVector getCTDovector() {
		doitems.setDolabel( 0, text );
		return doitems;
	}

	public boolean getCTFont() { return true; }

	/**
	 * The order frames, inc, border, trans must match setCTHeader.
	 */
	public void getCTHeader( DataOutputStream d ) throws IOException {
		d.writeInt( frames );
		d.writeInt( inc );
		d.writeInt( border.getState() );
		d.writeInt( trans.getState() );
	}

	public JMenuItem[] getCTMenuItems() { return mia.getArray(); }

	public String getCompName() { return COMP_NAME; }

	public Dimension getDefaultSize() { return new Dimension( 300,40 ); }

	public String getName() {
		String lname;
		if( first ) {
			first = false;
			lname = COMP_NAME + Status.KEY;
		}
		else lname = COMP_NAME; 
		return lname;
	}

	public String[] getOtherClasses() { return null; }

	  public String getSettable() { return ActionMenu.NOT_SETTABLE; }
	
	public void instanceInit() {
		addKeyListener( this );
		addComponentListener( this );
		addMouseListener( this );
		mia = new MenuItemArray();
		mia.add( AdjustMenu.handle );
		mia.add( FontMenu.handle );
		mia.add( ForeColors.handle );
		mia.add( BackColors.handle );
		mia.addSep();
		JMenuItem mitem = new JMenuItem( ADJUST_RATE );
		mitem.addActionListener( this );
		mia.add( mitem );
		mitem = new JMenuItem( ADJUST_INC );
		mitem.addActionListener( this );
		mia.add( mitem );
		mitem = new JMenuItem( ADJUST_GAP );
		mitem.addActionListener( this );
		mia.add( mitem );
		border = new SelectionCallingMenu("Border", "Don't draw", "Draw", this );
		mia.add( border );
		trans = new SelectionCallingMenu("Transparency", "Off", "On",this);
		mia.add( trans );
		mia.addSep();
		mitem = new JMenuItem( RUN );
		mitem.addActionListener( this );
		mia.add( mitem );
		mia.addSep();
		mitem = new JMenuItem( IMPORT );
		mitem.addActionListener( this );
		mia.add( mitem );
	}
	
	public boolean isSeen() { return true; }

  public void keyPressed( KeyEvent e ) { }

  public void keyReleased( KeyEvent e ) { }
	
	public void keyTyped( KeyEvent e ) {
		char ch = e.getKeyChar();
		if( ch == KeyEvent.VK_BACK_SPACE ) {
			int p1 = text.length() -1;
			if( p1 > 0 ) text = text.substring( 0, p1 );
			else text = "";
		}
		else if( ch == '\n' ) {
			// Enter starts scrolling and returns without the repaint below.
			runScroller();
			return;
		}
		else if( !Character.isISOControl( ch ) ) text = text + ch;
		repaint();
	}

	public void mouseClicked( MouseEvent e ) { }

	public void mouseEntered( MouseEvent e ) { }

	public void mouseExited( MouseEvent e ) { }

	public void mousePressed( MouseEvent e ) {
		if( !Grid.selectComp( this ) && canrun) canrun = false;
		repaint();
	}

	public void mouseReleased( MouseEvent e ) { }

	public int needsWhat() { return ComponentMenu.NEEDS_NOTHING; }

	public void paint( Graphics g ) {
		if( !loaded ) {
			calcFont( g );
			loaded = true;
		}
		g.setFont( currfont );
		// State 0 means transparency is off, so the background is filled; otherwise whatever lies
		// behind stays visible.
		if( trans.getState() == 0 ) {
			g.setColor( background );
			g.fillRect( 0, 0, dim.width, dim.height );
		}
		g.setColor( foreground );
		// While running, the text is drawn at offset. While idle it is right-aligned at width
		// minus text width, so 120-pixel text in a 300-wide box starts at 180.
		if( canrun ) g.drawString( text, offset, ascent );
		else if( !text.equals( "" ) ) g.drawString( text, 
					dim.width - currfm.stringWidth( text ), ascent );
		if( border.getState() == 1 ) g.drawRect( 0, 0, dim.width-1, dim.height-1 );
		if( Grid.center.currcomp == this ) requestFocus();
	}

	public void run() {
		// With nothing to scroll, the thread ends without setting canrun.
		if( text.equals("") ) return;
		delay = 1000 / frames;
		offset = dim.width;
		swid = currfm.stringWidth( text );
		// The text has fully left the left edge once offset reaches -swid.
		int end = 0 - swid;
		offset = dim.width;
		canrun = true;
		try {
			for(;;) {
				repaint();
				offset = offset - inc;
				// Example: with width 300, text 120 wide and inc 10, offset goes 290, 280 and so
				// on, and at -120 it wraps back to 300, restarting at the right edge.
				if( offset <= end ) offset = dim.width;
				Thread.sleep( delay );
				// canrun is checked only after each sleep, so stopping can take up to one delay.
				if( !canrun ) break;
			}
		}
		catch( InterruptedException e ) { }
		screen = null;
	}

	public void runIt() { runScroller(); }

	void runScroller() {
		// Starts a new thread only when no scroll is flagged as running.
		if( !canrun ) {
			runner = new Thread( this );
			runner.start();
		}
	}

	public void setCTAction( int x, String y, String z ) { }

	public void setCTBackground( Color b ) {
		setBackground( b );
		background = b;
		if( !canrun ) repaint();
	}

	public void setCTDovector( DoVector d ) {
		doitems = d;
		text = d.getDolabel( 0 );
	}

	public void setCTFont( Font f ) {
		setFont( f );
		loaded = false;
		repaint();
	}

	public void setCTForeground( Color c ) {
		setForeground( c );
		foreground = c;
		if( !canrun ) repaint();
	}

	public void setCTHeader( DataInputStream d ) throws IOException {
		// The cached colors are refreshed from the component before the four ints are read in
		// getCTHeader's order.
		foreground = getForeground();
		background = getBackground();
		frames = d.readInt();
		inc = d.readInt();
		border.setState( d.readInt() );
		trans.setState( d.readInt() );
	}

	public void setCompName( String n ) { COMP_NAME = n; }

	public void update( Graphics g ) { paint( g ); }

	class GapClass implements Adjuster {
		public String getAdjustText() { return GAP_TXT + gap; }
		public void incdecValue( int v ) {
			// Any inset change stops scrolling.
			canrun = false;
			// dim is only valid after calcFont has run.
			if( !loaded ) return;
			int x = gap + v;
			if( x < 0 ) return;
			// Keeps at least 5 pixels of text height. In a 40-pixel box, gap 17 leaves 6 and is
			// allowed, while gap 18 leaves 4 and is refused.
			if( ((dim.height - x) - x) < 5 ) return;
			gap = x;
			PressPanel.label.setText( GAP_TXT + gap );
			// Forces calcFont to refit the font to the new inset.
			loaded = false;
			repaint();
		}
	}

	class RateClass implements Adjuster {
		public String getAdjustText() { return " " + frames + RATE_TXT; }
		public void incdecValue( int v ) {
			frames += v;
			// Clamping to 1..500 keeps delay between 1000 and 2 ms; the running loop uses the new
			// delay on its next sleep.
			if (frames < 1) frames = 1;
			else if (frames > 500) frames = 500;
			delay = 1000 / frames;
			PressPanel.label.setText( " " + frames + RATE_TXT );
		}
	}

	class StepClass implements Adjuster {
		public String getAdjustText() { return " " + inc + INC_TXT; }
		public void incdecValue( int v ) {
			inc += v;
			// Step is kept within 1..100 pixels per frame.
			if( inc < 1 ) inc = 1;
			else if( inc > 100 ) inc = 100;			
			PressPanel.label.setText( " " + inc + INC_TXT );
		}
	}
}
