/*
 * A single-line text box that takes typed characters and stretches the drawn text to fill its own
 * bounds. Typing edits text and repaints. paint first sizes a font to the box height through
 * calcFont, then draws the text into an offscreen image four times the box width and scales the
 * used part onto the component. The loaded flag ties these together: a resize or font change
 * clears it, so the next paint recomputes size, font and image. Text and border state are kept
 * through DoVector label 0 and the one-int header.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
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

//one line box that gets text from the keyboard
class LineBox extends Component implements MouseListener,
	KeyListener, ComponentListener, CompType, Selector
{
	String COMP_NAME;
	boolean loaded;
	String text;
	Image oscreen;
	Color background;
	Color foreground;
	/**
	 * Ascent plus descent of the last font probed by calcFont; also the height of the offscreen
	 * image and of the source region scaled in paint.
	 */
	int currhgt = 0;
	Font currfont;
	FontMetrics currfm;
	int ascent;
	/**
	 * Width of the offscreen image, set in paint to four times the component width so text longer
	 * than the box can still be drawn and then squeezed.
	 */
	int oswidth;
	Dimension dm;
	MenuItemArray mia;
	DoVector doitems;
	SelectionCallingMenu border;
	/**
	 * True only until the first getName call after createInit.
	 */
	boolean first;

	public LineBox() { }

	// Find font size
	void calcFont( Graphics dg ) {
		Font fo = getFont();
		String name = fo.getName( );
		int style = fo.getStyle( );
		int lo = 3;
		int hi = 500;
		int dhgt = dm.height;
								 
		// Binary search over sizes 3 to 500 for a font whose ascent plus descent equals the box
		// height. For a 40-pixel box the first probe is 251, which is too tall, so hi becomes 251
		// and the next probe is 127. The loop ends when lo and hi are adjacent or a height matches
		// exactly.
		for(;;) {
			int chk = lo + (hi - lo) / 2;
			if( lo == chk ) break;
			fo = new Font( name, style, chk );
			FontMetrics fm = dg.getFontMetrics( fo );
			currhgt = fm.getAscent() + fm.getDescent();
			if( currhgt > dhgt ) hi = chk;
			else if( currhgt < dhgt ) lo = chk;
			else break;
		}
		
		// The image is rebuilt here because its height depends on the fitted font.
		oscreen = createImage( oswidth, currhgt );
		setFont( fo );
		currfont = fo;
	}
	  
	public void callBack( SelectionCallingMenu b ) { repaint(); }
	  
	public void componentHidden( ComponentEvent e ) { }
	  
	public void componentMoved(ComponentEvent e) { }
	  
	public void componentResized(ComponentEvent e) { loaded = false; }
	  
	public void componentShown( ComponentEvent e) { }
	  
	/**
	 * instanceInit must run first because it creates border, which is then set to 0 so no border
	 * is drawn by default.
	 */
	public void createInit() {
	  instanceInit();
	  doitems = new DoVector();
	  doitems.addEmpty();
	  text = "";
	  first = true;
	  border.setState( 0 );
	}
  
	public void deselect() { }
  
	public String fileInit( Image i, File f ) { return null; }
	  
	public int getAppType() { return NORMAL; }
	  
	public boolean getCTColor() { return true; }

	public Component getCTComp() { return this; }

	public DoVector getCTDovector() {
		// Copies the current text into label 0 so it is stored with the items; setCTDovector reads
		// it back from the same slot.
		doitems.setDolabel( 0, text );
		return doitems;
	}

	public boolean getCTFont() { return true; }

	public void getCTHeader( DataOutputStream d ) throws IOException {
		// Writes exactly one int, which setCTHeader reads back.
		d.writeInt( border.getState() );
	}

	public JMenuItem[] getCTMenuItems() { return mia.getArray(); }
	  
	public String getCompName() { return COMP_NAME; }
	  
	public Dimension getDefaultSize() { return new Dimension( 300,40 ); }

	public String getName() {
	  String lname;
		// The first name requested after createInit gets Status.KEY appended; later calls return
		// the bare name.
		if( first ) {
			first = false;
			lname = COMP_NAME + Status.KEY;
		}
		else lname = COMP_NAME; 
	  return lname;
	}
  
	public String[] getOtherClasses() { return null; }
	  
	public String getSettable() { return ActionMenu.UNSETTABLE; }

	public void instanceInit() {
		addKeyListener( this );
		addComponentListener( this );
		addMouseListener( this );
		mia = APLib.getMenuItems( this );
		mia.addSep();
		border = new SelectionCallingMenu("Border", "Don't draw", "Draw", this );
		mia.add( border );
	}
	  
	public void keyPressed( KeyEvent e ) { }
	  
	public void keyReleased( KeyEvent e ) { }
	  
	public void keyTyped( KeyEvent e ) {
		char ch = e.getKeyChar();
		if( ch == KeyEvent.VK_BACK_SPACE ) {
			// For one-character text p1 is 0, and for empty text it is -1; both cases give the
			// empty string, so backspace never throws.
			int p1 = text.length() -1;
			if( p1 > 0 ) text = text.substring( 0, p1 );
			else text = "";
		}
		else if( !Character.isISOControl( ch ) ) text = text + ch;
		repaint();
	}
  
	public void mouseClicked( MouseEvent e ) { }
	  
	public void mouseEntered( MouseEvent e ) { }
	  
	public void mouseExited( MouseEvent e ) { }

	public void mousePressed( MouseEvent e ) {
		Grid.selectComp( this );
		requestFocus();
	}
	  
	public void mouseReleased( MouseEvent e ) { }
	  
	public int needsWhat() { return ComponentMenu.NEEDS_NOTHING; }

	public void paint( Graphics g ) {

		// Runs on the first paint and after componentResized or setCTFont clear loaded. currfm is
		// reset so metrics are re-read below for the new font.
		if( !loaded ) {
			loaded = true;
			dm = getSize();
			oswidth = dm.width * 4;
			calcFont( g );
			currfm = null;
			foreground = getForeground();
			background = getBackground();
		}
		Graphics dg = oscreen.getGraphics();
		dg.setFont( currfont );
		dg.setColor( background );
		dg.fillRect( 0, 0, oswidth, currhgt );
		dg.setColor( foreground );
		if( currfm == null ) {
			currfm = dg.getFontMetrics( currfont );
			ascent = currfm.getAscent();
		}
		int textwidth = currfm.stringWidth( text );
		// Text wider than the offscreen image loses its last character, one character per paint.
		if( textwidth > oswidth ) {
			text = text.substring( 0, text.length()-1 );
			textwidth = currfm.stringWidth( text );
		}
		if( !text.equals("") ) dg.drawString( text, 0, ascent );
		// Scales the text's own width onto the whole box, so short text is stretched and long text
		// squeezed. For example, 150 pixels of text in a 300-wide box is drawn at double width.
		g.drawImage( oscreen, 0, 0, dm.width, dm.height, 0, 0,
			textwidth, currhgt, null );
		dg.dispose();
		g.setColor( foreground );
		if( border.getState() == 1 ) g.drawRect( 0, 0, dm.width-1,
			dm.height-1 );
		// Keeps keyboard focus on this box while it is the grid's current component, so typed keys
		// keep arriving.
		if( Grid.center.currcomp == this ) requestFocus();
	}
	  
	public void runIt() { }
	  
	public void setCTAction( int x, String y, String z ) { }
	  
	public void setCTBackground( Color b ) {
		setBackground( b );
		background = b;
		repaint();
	}
	  
	public void setCTDovector( DoVector d ) {
		doitems = d;
		text = d.getDolabel( 0 );
	}
	  
	public void setCTFont( Font f ) {
		setFont( f );
		// Clearing loaded makes the next paint refit the new font's family and style to the box
		// height.
		loaded = false;
		repaint();
	}
	  
	public void setCTForeground( Color c ) {
		setForeground( c );
		foreground = c;
		repaint();
	}

	public void setCTHeader( DataInputStream d ) throws IOException {
		border.setState( d.readInt() );
	}

	public void setCompName( String n ) { COMP_NAME = n; }
	  
	public void update( Graphics g ) { paint( g ); }
}
