/*
 * Implements a canvas that shows and edits a text buffer whose lines end in '\r', lets a mouse
 * drag highlight characters on one line, and turns a highlight into a link stored as an item in
 * doitems with its first and last offsets as strings. A shadow buffer of the same length marks
 * each link's first and last characters, so paint can colour and underline links while it wraps
 * the text and records each line's first offset in starts. Mouse, key and menu handlers change
 * text, shadow, currchar and action, then call repaint; paint acts on action and sets it back to
 * DEFAULT. A thread started from paint blinks an XOR cursor at the cursx and cursy that paint
 * computes, until deselect clears canrun.
 */
package com.zenrovik.apaint;

import java.awt.Canvas;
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
import java.awt.event.MouseMotionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JMenuItem;

public class TextBox extends Canvas
  implements MouseListener,
	     MouseMotionListener,
	     ActionListener,
	     KeyListener,
	     Runnable,
	     CompType,
	     ComponentListener
{
    /**
     * Set by setCompName and passed to ActionMenu.setMsg for the status text.
     */
    String COMP_NAME;

    static final String OVERLAP_MSG =
      "The new link overlaps a previous one.";

    static final String DELETE = "Delete selected link";
    static final String IMPORT = "Import text file";

    /**
     * Values for action, which tells the next paint what to do; paint resets action to DEFAULT
     * after every pass.
     */
    static final int DEFAULT     = 0;
    static final int HIGHLIGHT   = 1;
    static final int UNHIGHLIGHT = 2;
    static final int DESELECT    = 3;

    /**
     * Candidates for the chosen link's colour; setChosenColor takes the first one that matches
     * none of the link, background and foreground colours.
     */
    static final int[] chosens =
		       { Color.cyan.getRGB(), Color.magenta.getRGB(),
			 Color.pink.getRGB(), Color.orange.getRGB() };

    Color URL_COLOR;
    Color CHOSEN_COLOR;

    /**
     * False until paint has read the size, colours and font metrics; a resize or font change
     * clears it so the next paint measures again.
     */
    boolean loaded; 
    /**
     * True while an XOR rectangle is on screen; xorx, xory, xorwidth and xorheight keep its
     * bounds, so filling them again in XOR mode erases it.
     */
    boolean highlighted;
    /**
     * Keeps the cursor thread alive; paint starts a new thread only while this is false.
     */
    boolean canrun;

    // shadow runs parallel to text and marks links:
    // 'H' link start, 'C' start of the chosen link, 'E' link end
    StringBuffer text, shadow;

    char ich;	    
    /**
     * Scratch copy of the characters of the line being measured or drawn; buflen counts the ones
     * in use.
     */
    char[] buf = new char[500];
    int buflen;

    class Link 
    {
	int start, end;
	Link (int s, int e)
	{ start = s; end = e; }
    }

    /**
     * starts[n] is the text offset of the first character on line n, with lines counted from 1 and
     * slot 0 unused; paint rebuilds entries from startline onward.
     */
    int[] starts; 

    FontMetrics currfm;

    /**
     * fheight is the line pitch; the other metrics are offsets derived from it in paint.
     */
    int fheight, leadminusdesc, descleadhgt, fmhgt, 
	fleading, fasc, lines, action, txlen, pressy, 
	currchar, dragstart, dragend, dragx1, dragx2;

    int currline, beginch, endch, startch, finalch, 
	xorx, xory, xorwidth, xorheight, cursx, cursy;

    boolean chosen; 

    Thread runner;

    Dimension dim;

    Color foreground, background;

    /**
     * When skipdraw is set before a repaint, paint lays out its first line without drawing it and
     * then clears the flag, so a cursor move does not redraw text.
     */
    boolean cursvisible, skipdraw;

    /**
     * XOR colour for highlights and the cursor; getCTDovector saves it in the settings item's
     * dolabel.
     */
    Color XCOLOR = new Color(200, 50, 100);

    MenuItemArray mia;

    /**
     * One item per link, with dolabel as the start offset and doparam as the inclusive end offset;
     * setCTAction keeps the items ordered by start.
     */
    DoVector doitems;
    /**
     * First line that paint lays out again; lines above it keep their starts entries. Handlers set
     * it to the first line a change can affect.
     */
    int startline;       
    boolean displaycursor;

    /**
     * currlink is the doitems index of the selected link, or -1. prevcursx and prevcursy are where
     * the cursor was last drawn, so an XOR draw there erases it.
     */
    int currlink, prevcursx, prevcursy;

    SelectionMenu transparency;

    Vector links;

    TextBox() 
    {}

    public void actionPerformed(ActionEvent ae)
    {
	String comm = ae.getActionCommand();
	String s;
	
	// Imported text goes at the end, with one blank shadow mark per added character so shadow
	// stays as long as text.
	if (comm == IMPORT) {
	    if ((s = APLib.importText()) == null)
		return;
	    // Turns CR LF pairs into '\r' first and then lone '\n' into '\r'; "a\r\nb\nc" becomes
	    // "a\rb\rc".
	    s = s.replace("\r\n", "\r").replace('\n', '\r');
	    text.append(s);
	    int oldlen = txlen;
	    txlen = text.length();
	    int len = txlen - oldlen;
	    for (int pos = 0; pos < len; pos++)
		shadow.append(' ');
	    startline = 1;
	    repaint();
	    return;
	}

	// Blanks the link's start mark, which may be 'H' or 'C', and its end mark, then drops the
	// item; paint lays out again from the link's line.
	if (comm == DELETE) {
	    if (currlink == -1) {
		new ESZap("Click on a link to select it first and then delete");
		return;
	    }

	    DoItem di = doitems.getItemAt(currlink);
	    int dolabel = Integer.parseInt(di.dolabel);
	    shadow.setCharAt(dolabel, ' ');
	    shadow.setCharAt(Integer.parseInt(di.doparam), ' ');
	    doitems.removeElementAt(currlink);
	    currlink = -1;
	    startline = getLine(dolabel);
	    repaint();
	}

    }

    public void componentHidden(ComponentEvent ce)
    {}

    public void componentMoved(ComponentEvent ce)
    {}

    public void componentResized(ComponentEvent ce)
    {
	// Line wrapping depends on the width, so the next paint must measure again.
	loaded = false;
    }

    public void componentShown(ComponentEvent ce)
    {}

    /**
     * instanceInit must run first because it creates transparency, which is used at the end.
     * setChosenColor comes after the link and ground colours are set.
     */
    public void createInit()
    {
	instanceInit();

	text = new StringBuffer(100);
	txlen = 0;

	shadow = new StringBuffer(100);

	doitems = new DoVector();
	links = new Vector();

	URL_COLOR = Color.blue;
	setBackground(Color.white);
	setForeground(Color.black);

	setChosenColor();

	transparency.setState(0);
    }

    /**
     * The DESELECT paint erases any highlight and unselects the link; the cursor thread sees
     * canrun false after its current sleep, erases the cursor and stops.
     */
    public void deselect()
    {
	action = DESELECT;
	repaint();
	canrun = false;
    }

    public String fileInit(Image img, File f)
    { return null; }

    public int getAppType()
    { return NORMAL; }

    public boolean getCTColor()
    { return true; }

    public java.awt.Component getCTComp()
    { return this; }

    /**
     * The settings item is appended to a copy of doitems; setCTDovector removes it again.
     */
    public DoVector getCTDovector()
    {
	// an extra item at the end of a copy carries transparency and colours
	DoVector dv = (DoVector)doitems.clone();
	// setCTDovector reads dowhat as the transparency state, dolabel as XCOLOR and doparam as
	// URL_COLOR, so these positions must match.
	dv.add(transparency.getState(), "", "", String.valueOf(XCOLOR.getRGB()),
	       String.valueOf(URL_COLOR.getRGB()));

	return dv;
    }

    public boolean getCTFont()
    { return true; }

    public void getCTHeader(DataOutputStream dos) 
      throws IOException
    {
	// Only the text is saved; setCTDovector rebuilds the shadow marks from the items. writeUTF
	// throws UTFDataFormatException if the encoded text exceeds 65535 bytes.
	dos.writeUTF(text.toString());
    }

    public JMenuItem [] getCTMenuItems()
    { return mia.getArray(); }

    public String getCompName()
    { return COMP_NAME; }

    public Dimension getDefaultSize()
    { return new Dimension(200, 200); }

    int getLine(int ch)
    {
	int index = 1;

	while ((index <= lines) && (ch >= starts[index]) )
	    index++;
	
	if (index > lines)
	    return lines;
	else
	    return index - 1;
    }

    public String getName()
    {
	DoItem di = null;

	if (currlink < 0)
	    di = DoItem.DO_NOTHING_ITEM;
	else
	    di =  doitems.getItemAt(currlink);

	return ActionMenu.setMsg(COMP_NAME, di);
    }

    public String [] getOtherClasses()
    { return null; }

    /**
     * Returns null when a link may be set, either for the selected link or for a valid highlight;
     * otherwise it returns a message, and an invalid highlight is erased.
     */
    public String getSettable()
    {
	if (!highlighted) {
	    if (currlink >= 0)
		return null;
	    else
		return "First highlight text by dragging the mouse.";
	}

	// A one-character highlight has its start and end on the same shadow slot, which cannot hold
	// both marks.
	if (beginch == endch) {
	    unHighlight();
	    return "Links must consist of more than one character.";
	}
	
	int total = doitems.size();
	if (total == 0)
	    return null;
	
	int st, fi;
	DoItem di;

	// The three tests catch the new start inside a link, the new end inside one, or a range that
	// encloses one. With a link at 5..9, a highlight of 3..6 overlaps and 10..12 does not.
	for (int index = 0; index < total; index++) {
	    di = (DoItem)doitems.elementAt(index);
	    st = Integer.parseInt(di.dolabel);
	    fi = Integer.parseInt(di.doparam);

	    if (beginch >= st && beginch <= fi) {
		unHighlight();
		return OVERLAP_MSG;
	    }

	    if (endch >= st && endch <= fi) {
		unHighlight();
		return OVERLAP_MSG;
	    }

	    if (beginch <= st && endch >= fi) {
		unHighlight();
		return OVERLAP_MSG;
	    }

	}

	return null;
    }

    public void instanceInit()
    {
	starts = new int[500];
	starts[1] = 0;
	lines = 1;
	cursx = 0;
	currchar = 0;
	currlink = -1;

	addMouseMotionListener(this);
	addMouseListener(this);
	addKeyListener(this);
	addComponentListener(this);

	mia = APLib.getMenuItems(this);
	mia.addSep();

	JMenuItem jmi = new JMenuItem(DELETE);
	jmi.addActionListener(this);
	mia.add(jmi);

	jmi = new JMenuItem(IMPORT);
	jmi.addActionListener(this);
	mia.add(jmi);

	transparency = 
	  new SelectionMenu("Transparency", "Off", "On");
	mia.add(transparency);
    }

    public boolean isSeen()
    {
	return true;
    }

    /**
     * Arrow, Home, End and Delete keys move or edit at currchar, an offset from 0 to txlen.
     */
    public void keyPressed(KeyEvent ke)
    {

	    if (txlen == 0)
		return;

	int keycode = ke.getKeyCode();
	
	switch (keycode) {

	case KeyEvent.VK_RIGHT :
	    {currchar++;
	     if (currchar > txlen) 
		 currchar = txlen;
	     skipdraw = true;
	     repaint();}
	    break;

	case KeyEvent.VK_LEFT :
	    {currchar--;
	     if (currchar < 0) 
		 currchar = 0;
	     repaint();}
	    break;

	// Up and down change currline; setCurrchar then puts currchar on that line at the character
	// nearest cursx.
	case KeyEvent.VK_DOWN :
	    {currline++;
	     setCurrchar();}
	    break;

	case KeyEvent.VK_UP :
	    {currline--;
	     setCurrchar();}
	    break;

	case KeyEvent.VK_HOME :
	    {currchar = 0;
	     repaint();}
	    break;

	case KeyEvent.VK_END :
	    {currchar = txlen;
	     skipdraw = true;
	     repaint();}
	    break;

	// Removes the character at currchar from text and shadow together, keeping them aligned; at
	// the end of the text there is nothing to remove.
	case KeyEvent.VK_DELETE :
	    {
		if (currchar == txlen)
		    return;

		String sh;
		sh = text.toString();
		text.setLength(currchar);
		text.append(sh.substring(currchar + 1));

		sh = shadow.toString();
		shadow.setLength(currchar);
		shadow.append(sh.substring(currchar + 1));

		txlen--;

		startline = 1;
		repaint();
	    }
	    break;

	case KeyEvent.VK_INSERT :
	    new ESZap("Insert not implemented in this version.");
	    break;

	}
    }

    public void keyReleased(KeyEvent ke)
    {}

    /**
     * Backspace removes the character before currchar; printable characters and '\r' are inserted
     * at currchar; other control characters are ignored.
     */
    public void keyTyped(KeyEvent ke)
    {
	ich = ke.getKeyChar();
	// Enter types '\n'; lines end in '\r' here.
	if (ich == '\n')
	    ich = '\r';

	// Backspace at offset 0 with text after it has nothing to remove.
	if (ich == KeyEvent.VK_BACK_SPACE) {

	    if (txlen == 0)
		return;

	    if ((currchar != txlen) && (currchar == 0))
		return;
	    
	    if (currchar == txlen) {

		currchar--;
		txlen--;

		// If the removed last character carried a link end, the end moves to the new last
		// character, or that character's mark is cleared if it was the link's 'H' start.
		if (shadow.charAt(txlen) == 'E') {
		    int loc = txlen - 1;
		    if (shadow.charAt(loc) == 'H')
			shadow.setCharAt(loc, ' ');
		    else
			shadow.setCharAt(loc, 'E');
		}

		text.setLength(txlen);
		shadow.setLength(txlen);
		// Lays out again from one line above the last, or two if the text now ends in '\r', so a
		// line that vanishes or joins another is redrawn.
		if (lines > 1) {
		    if (text.charAt(txlen - 1 ) == '\r')
			startline = lines - 2;
		    else
			startline = lines - 1;
		    if (startline == 0)
			startline = 1;
		}
		else
		    startline = 1;

	    } else {

		// This branch removes the character at currchar - 1. For "abcd" with currchar 2, end holds
		// "cd", text is cut to "a", and the result is "acd".
		if (currline > 1)
		    startline = currline - 1;
		else
		    startline = 1;


		char [] end = new char[txlen - currchar];

		for (int pos = currchar; pos <= txlen - 1; pos++)
		    end[pos - currchar] = text.charAt(pos);
		
		text.setLength(currchar - 1);
		text.append(end);


		// A removed link start moves to the next character, or is blanked if that character is the
		// link's end; a removed link end moves back the same way.
		if (shadow.charAt(currchar - 1) == 'H') {
		    if (shadow.charAt(currchar) == 'E')
			shadow.setCharAt(currchar, ' ');
		    else
			shadow.setCharAt(currchar, 'H');
		}
		else {
		    if (shadow.charAt(currchar - 1) == 'E') {
			if (shadow.charAt(currchar - 2) == 'H')
			    shadow.setCharAt(currchar - 2, ' ');
			else
			    shadow.setCharAt(currchar - 2, 'E');
		    }
		}

		for (int pos = currchar; pos <= txlen - 1; pos++)
		    end[pos - currchar] = shadow.charAt(pos);

		shadow.setLength(currchar - 1);
		shadow.append(end);

		currchar--;
		txlen--;

	    }

	}

	else
	    if (ich != '\r' && Character.isISOControl(ich))
		return;
	    else
		if (currchar != txlen) {

		    // A blank shadow mark goes in at the same place, so later marks move with their
		    // characters.
		    text.insert(currchar, ich);
		    shadow.insert(currchar, ' ');

		    int total = doitems.size();
		    for (int pos = 0; pos < total; pos++) 
			if (currchar < Integer.parseInt(doitems.getDolabel(pos))) {

			}

		    currchar++;
		    startline = currline;
		    txlen++;

		}

		else {
		    // At the end of the text, the new character lies on the last line, or on a new line if
		    // the previous character was '\r'.
		    text.append(ich);
		    shadow.append(' ');
		   
		    if (txlen > 0) {

			if (text.charAt(txlen - 1) == '\r') 
			    startline = lines - 1;
			else
			    startline = lines;
			// Lines are 1-based: a key typed after Enter before it was painted relays from line 1.
			if (startline == 0)
			    startline = 1;

		    }
		    else
			startline = lines;
		    currchar++;
		    txlen++;

		}

	repaint();
    }

    public void mouseClicked(MouseEvent me)
    {}

    public void mouseDragged(MouseEvent me)
    {
	currline = (me.getY() / fheight) + 1;

	dragx2 = me.getX();
	if (dragx2 < 0)
	    dragx2 = 0;
	
	// Orders the press and current x so dragstart is not right of dragend whichever way the mouse
	// moves.
	if (dragx1 < dragx2) {
	    dragstart = dragx1;
	    dragend = dragx2;
	}
	else {
	    dragstart = dragx2;
	    dragend = dragx1;
	}

	if (currline <= lines) {
	    action = HIGHLIGHT;
	    repaint();
	}
    }

    public void mouseEntered(MouseEvent me)
    {}

    public void mouseExited(MouseEvent me)
    {}

    public void mouseMoved(MouseEvent me)
    {}

    /**
     * Records the press point for the release; a press also erases any shown highlight.
     */
    public void mousePressed(MouseEvent me)
    {
	if (Grid.selectComp(this))
	    repaint();

	dragx1 = me.getX();
	pressy = me.getY();

	if (highlighted) {
	    highlighted = false;
	    action = UNHIGHLIGHT;
	    repaint();
	}
    }

    public void mouseReleased(MouseEvent me)
    {
	// A drag that made a highlight keeps it; the release does not move the cursor.
	if (highlighted)
	    return;

	if (txlen == 0) {
	    repaint();
	    return;
	}

	currline = (pressy / fheight) + 1;

	// A click below the last line puts the cursor at the end of the last line by treating x as the
	// full width.
	if (currline > lines) {
	    currline = lines;
	    dragx1 = dim.width;
	}

	currchar = starts[currline];

	if ((currchar == txlen) || (text.charAt(currchar) == '\r')) {
	    skipdraw = true;
	    repaint();
	    return;
	}

	int signpost, chwidth;
	signpost = chwidth = 0;

	buflen = 0;

	// Moves currchar to the character boundary nearest dragx1. With 7-pixel characters and x 17,
	// two characters fit (14); the third ends at 21, 4 past x against 3 before it, so the cursor
	// stays at offset 2. With x 19 it moves to 3.
	while (true)
	    if (currchar == txlen)
		break;
	    else {
		buf[buflen] = text.charAt(currchar);
		if (buf[buflen] == '\r')
		    break;

		buflen++;
		chwidth = currfm.charsWidth(buf, 0, buflen);
		if (chwidth <= dragx1) {
		    currchar++;
		    signpost = chwidth;
		}
		else {
		    int diff1 = chwidth - dragx1;
		    int diff2 = dragx1 - signpost;
		    if (diff1 < diff2) 
			currchar++;
		    break;
		}
	    }

	// On a wrapped line the cursor cannot pass the next line's first character, so it is pulled
	// back to this line's last character.
	if ((currline < lines) && (currchar >= starts[currline + 1]))
	    currchar = starts[currline + 1] - 1;

	int size = doitems.size();

	DoItem di;
	int pos;
	skipdraw = true;

	if (size != 0) {
	    skipdraw = false;
	    int st = 0, fi = 0;
	    for (pos = 0; pos < size; pos++) {
		di = (DoItem)doitems.elementAt(pos);
		st = Integer.parseInt(di.dolabel);
		fi = Integer.parseInt(di.doparam);
		if (currchar >= st && currchar <= fi)
		    break;
	    }
	    
	    // The old chosen start gets its 'H' back first. Clicking the selected link again unselects
	    // it; clicking another link marks its start 'C' and records its range.
	    if (pos != size) {
		if (currlink >= 0) {
		    shadow.setCharAt(startch, 'H');
		}
		if (currlink == pos) {
		    currlink = -1;
		    Status.set(getName());
		} else {
		    currlink = pos;
		    startch = st;
		    finalch = fi;
		    shadow.setCharAt(startch, 'C');
		    Status.set(getName());
		}
	    }
	}
	startline = 1;
	repaint();

    }

    public int needsWhat()
    { return ComponentMenu.NEEDS_NOTHING; }

    public void paint(Graphics g)
    {
    // Measures once per load; the values serve every paint until a resize or font change clears
    // loaded.
    if (!loaded) {
    starts[1] = 0;

    loaded = true;

    startline = 1;
    
    dim = getSize();
    
    foreground = getForeground();
    background = getBackground();
    
    currfm = g.getFontMetrics(getFont());
    
    fmhgt = currfm.getHeight();
    fleading = currfm.getLeading();
    fasc = currfm.getAscent();
    fheight = fmhgt + fleading;
    
    cursy = fheight - currfm.getDescent();
    leadminusdesc = fleading - currfm.getDescent();
    descleadhgt = fleading + currfm.getDescent() - fheight;
    }
    
    
    displaycursor = false;
    
    // The cursor thread runs only for the component held in Grid.center.currcomp.
    if (canrun == false && Grid.center.currcomp == this) {
	canrun = true;
	runner = new Thread(this);
	runner.start();
    }
    
    try {
	
	switch (action) {

	// Finds beginch, the first character whose right edge passes dragstart, and endch, the last
	// one reaching dragend. With 7-pixel characters, dragstart 10 and dragend 25, the range is
	// 1..3 and the rectangle runs from x 7 for 21 pixels.
	case HIGHLIGHT :
	    highlight: {
		beginch = starts[currline];
		
		int signpost = 0;
		int index = 0;
		int chwidth;
		
		while (true) {
		    // A drag begun right of the line's text has nothing on the line to highlight.
		    if (beginch == txlen || (currline < lines && beginch == starts[currline + 1])
			|| text.charAt(beginch) == '\r')
			break highlight;
		    // buf keeps the characters before beginch, so the second loop measures from the line
		    // start.
		    buf[index] = text.charAt(beginch);
		    index++;
		    chwidth = currfm.charsWidth(buf, 0, index);
		    if (chwidth <= dragstart) {
			beginch++;
			signpost = chwidth;
		    }
		    else {
			endch = beginch;
			index--;
			break;
		    }
		}
		
		// Extends endch until the line ends, the text ends, the component width would be exceeded,
		// or a character passes dragend; that last character is still included.
		while (true)
		    if (endch == txlen) {
			endch--;
			break;
		    }
		    else
			if (currline < lines && endch == starts[currline + 1]) {
			    endch--;
			    if (text.charAt(endch) == ' ')
				endch--;
			    break;
			}
			else {
			    char ch2 = text.charAt(endch);
			    if (ch2 == '\r') {
				endch--;
				break;
			    }
			    buf[index] = ch2;
			    index++;
			    chwidth = currfm.charsWidth(buf, 0, index);
			    // Too wide: chwidth goes back to the previous character's right edge so the
			    // rectangle stays inside the component.
			    if (chwidth >= dim.width) {
				chwidth = currfm.charsWidth(buf, 0, index - 1);
				endch--;
				break;
			    }
			    else
				if (chwidth <= dragend) {
				    endch++;
				    continue;
				}
				else
				    break;
			}
		
		// A shown rectangle is XOR-filled again to erase it before the new one is drawn.
		g.setXORMode(XCOLOR);
		if (highlighted)
		    g.fillRect(xorx, xory, xorwidth, xorheight);
		else {
		    highlighted = true;
		    ActionMenu.setMsg(COMP_NAME, DoItem.DO_NOTHING_ITEM);
		    Status.set(getName());
		}
		
		// The rectangle covers one line, from beginch's left edge to endch's right edge.
		xorx = signpost;
		xory = currline * fheight - fmhgt + 1;
		xorwidth = chwidth - signpost;
		xorheight = fheight;
		
		highlighted = true;
		g.fillRect(xorx, xory, xorwidth, xorheight);
		
	    }
	    break;
	    
	// Fills the saved rectangle in XOR mode again, which restores what was under it.
	case UNHIGHLIGHT:
	    {
		g.setXORMode(XCOLOR);
		g.fillRect(xorx, xory, xorwidth, xorheight);
		break;
	    }
		
	case DESELECT :
	    {
		if (highlighted) {
		    highlighted = false;
		    g.setXORMode(XCOLOR);
		    g.fillRect(xorx, xory, xorwidth, xorheight);
		}
		// With a selected link, its 'C' mark goes back to 'H' and control falls into DEFAULT so
		// the link is redrawn in the normal colour.
		if (currlink >= 0) {
		    shadow.setCharAt(Integer.parseInt(doitems.getDolabel(currlink)), 'H');
		    currlink = -1;
		}
		else
		    break;
	    }
			
	default :
		{
		    
		    highlighted = false;

		    int index, linkstart;

		    boolean linkon = false;

		    char ch2;
		    ch2 = '.';

		    boolean word_on;
		    
		    int chwidth, prevwidth, begin, lastspace, spacelen, to, gg;

		    chwidth = lastspace = spacelen = linkstart = 0;

		    word_on = false;

		    // lines counts up from startline as lines are laid out, so after the pass it is the
		    // total line count.
		    lines = startline;
		    buflen = 0;

		    to = txlen - 1;

		    if (cursvisible) {

			g.setXORMode(XCOLOR);
			g.drawLine(prevcursx, prevcursy, prevcursx ,
				   prevcursy + fasc);
			g.setPaintMode();

		    }
		    
		    cursvisible = false;
		    
		    if (txlen != 0) {

			// Characters are added to buf one at a time; a line is drawn only when a '\r', an
			// overflow or the last character ends it, and other characters continue the loop.
			for (int r = starts[startline]; r < txlen; r++) {

			    ch2 = text.charAt(r);
			    buf[buflen] = ch2;
			    buflen++;
			    prevwidth = chwidth;
			    chwidth = currfm.charsWidth(buf, 0, buflen);

			    if (r == currchar) {

				cursx = prevwidth;
				cursy = (fheight * (lines - 1)) + fleading;

				if ((ch2 == '\r') && (r > 0) &&
				    (text.charAt(r - 1) == '\r'))
				    cursx = 0;

				currline = lines;
			    
			    }
			    
			    // The '\r' is not drawn, and the next line starts after it.
			    if (ch2 == '\r') {
				
				buflen--;
				starts[lines + 1] = r + 1;
				
			    }
			    
			    else {
				
				// The line is full. A space ends it and stays on it; otherwise the line ends at
				// the last space after a word, and r and buflen rewind there; with no such space
				// it breaks before this character, which r-- lets the loop read again.
				if (chwidth >= dim.width) {
				    // line is full: wrap at the last space after a word if there is one
				    if (ch2 == ' ')
					starts[lines + 1] = r + 1;
				    else
					if (lastspace > 0) {
					    r = lastspace;
					    buflen = spacelen;
					    starts[lines + 1] = lastspace + 1;
					}
					else {
					    starts[lines + 1] = r; 
					    r--;
					    buflen--;
					}
				}
				else 
				    if (r != to) {
					// Only a space after a word is a wrap point, so leading spaces never become
					// one.
					if (ch2 != ' ') {
					    word_on = true;
					    continue;
					}
					if (word_on) {
					    lastspace = r;
					    spacelen = buflen - 1;
					}
					continue;
				    }
				    else
					if (txlen == currchar) {
					    cursx = chwidth;
					    cursy = (fheight * (lines - 1)) + fleading;
					}
			    }
			    
			    // Clears the line's strip, draws it in the foreground colour, then draws link runs
			    // over it in the link colour with an underline.
			    if (skipdraw == false) {
				
				gg = (fheight * lines) + leadminusdesc;
				g.setColor(background);
				g.fillRect(0, gg + descleadhgt, dim.width, fheight);
				g.setColor(foreground);
				g.drawChars(buf, 0, buflen, 0, gg);

				g.setColor(URL_COLOR);
				begin = starts[lines];
				
				for (index = 0; index < buflen; index++) {
				    // 'C' falls through into 'H' so the chosen link opens like any other and is
				    // drawn in CHOSEN_COLOR at its 'E'. linkon and chosen carry into the next
				    // line, so a wrapped link continues from that line's start.
				    switch (shadow.charAt(begin)) {
				    case 'C' :
					{
					    chosen = true;
					}
				    case 'H' : 
					{
					    linkon = true;
					    linkstart = index;
					    break;
					}
				    case 'E' :
					{
					    int dx;
					    linkon = false;
					    if (chosen) {
						chosen = false;
						g.setColor(CHOSEN_COLOR);
					    } else {
						g.setColor(URL_COLOR);
					    }
					    {
						if (index == 0)
						    dx = 0;
						else
						    dx = currfm.charsWidth(buf, 0, linkstart);
						int count = index - linkstart + 1;
						g.drawChars(buf, linkstart, count, dx, gg);
			    g.drawLine(dx, gg, dx + currfm.charsWidth(buf, linkstart, count), gg);
					    }
					    break;
					}
				    }
				    begin++;
				}
				
				// a link still open at the end of the line runs to the line end
				if (linkon == true) {
				    int dx;
				    dx = currfm.charsWidth(buf, 0, linkstart);
				    int count = buflen - linkstart;
				    g.drawChars(buf, linkstart, count, dx, gg);
			    g.drawLine(dx, gg, dx + currfm.charsWidth(buf, linkstart, count), gg);
				}
			    }
			    
			    else 
				skipdraw = false;
			    
			    if (r == to)  
				break;
			    
			    lines++;
			    // starts grows with the text, so the next line's start, and a last empty one, fit.
			    if (lines + 2 > starts.length)
				starts = java.util.Arrays.copyOf(starts, starts.length * 2);
			    buflen = 0;
			    word_on = false;
			    lastspace = 0;
			    linkstart = 0;
			    chwidth = 0;
			}
			
			// Clears everything below the last laid-out line, which removes lines left from a
			// longer layout.
			index = lines * fheight + 1;
			g.setColor(background);
			g.fillRect(0, index, dim.width, dim.height - index);
			
			// Text ending in '\r' has an empty last line starting at txlen, where the cursor goes
			// if it is at the end.
			if (ch2 == '\r') {
			    if (currchar == txlen) {
				cursx = 0;
				cursy = (lines * fheight) + fleading;
			    }
			    lines++;
			    starts[lines] = txlen;
			}
			
		    }
		    
		    else {
			
			cursx = 0;
			cursy = fleading;
			
			g.setColor(background);
			g.fillRect(0, 0, dim.width, dim.height); 
			
		    }
		    
		}
		
	}
	
	
	// Runs after every paint; displaycursor lets the cursor thread draw again.
	action = DEFAULT;
	
	startline = 1;
	displaycursor = true;
	requestFocus();
	
    } catch (Error e) {
	// Errors are shown in a message box rather than passed up.
	new ESZap("ERROR:" + e.getMessage());
    }
    }
    
    /**
     * Each pass XOR-draws the cursor once, so it appears and disappears by turns every 350 ms.
     * While paint is running the thread waits in 50 ms steps.
     */
    public void run()
    {
	Graphics g;

	cursvisible = false;

	try { while (true) {
	    
	    if (displaycursor == false) {
		
		Thread.sleep(50);
		
		if (!canrun)
		    break;
		
		continue;
	    }
			
	    g = getGraphics();
	    
	    g.setXORMode(XCOLOR);
	    
	    boolean diff = false;
	    
	    // After a move, a cursor still shown at the old place is erased first so no stray line
	    // stays behind.
	    if (cursx != prevcursx) 
		diff |= true;
	    if (cursy != prevcursy)	
		diff |= true;
	    
	    if (diff) {
		
		if (cursvisible) {
		    
		    g.drawLine(prevcursx, prevcursy, prevcursx,
			       prevcursy + fasc);
		    
		}
		
		cursvisible = false;
		
	    }
	    
	    g.drawLine(cursx, cursy, cursx, cursy + fasc);
	    
	    prevcursx = cursx;
	    prevcursy = cursy;
	    			
	    if (!cursvisible) 
		cursvisible = true;
	    else 
		cursvisible = false;
	
	    g.dispose();
	    
	    requestFocus();
	    
	    Thread.sleep(350);
	    
	    // Once canrun is cleared, a shown cursor is erased and the thread ends.
	    if (canrun)
		continue;
	    
	    if (getParent() != null) {
	    
		if (cursvisible) {
		
		    cursvisible = false;
		
		    g = getGraphics();
		    if (g == null)
			break;
		    
		    g.setXORMode(XCOLOR);
		    
		    g.drawLine(prevcursx, prevcursy, prevcursx,
			       prevcursy + fasc);
		    
		    g.dispose();
		    
		}
		
	    }
	    
	    break;

	}
	
	}
	catch (InterruptedException ie) {}
    }
    
    public void runIt()
    {}

    public void setCTAction(int n, String s, String param)
    {
	// With a link selected and nothing highlighted, only that link's action changes. With a
	// highlight, the selected link is unselected and a new link is made from the highlight.
	if (currlink >= 0) {
	    if (!highlighted) {
		doitems.set(currlink, n, s, param);
		return;
	    }
	    else {
		startline = 1;
		shadow.setCharAt(startch, 'H');
	    }
	}
	else
	    startline = currline;

	// The new link becomes the selected one: its start is marked 'C' and its end 'E'.
	shadow.setCharAt(beginch, 'C');
	startch = beginch;
	shadow.setCharAt(endch, 'E');

	repaint();
	int size = doitems.size();
	int j;
	// Finds the first item that starts after beginch, keeping doitems ordered; with links at 4 and
	// 20 and beginch 10, j is 1 and currlink becomes 1.
	for (j = 0; j < size; j++)
	    if (beginch < Integer.parseInt(doitems.getDolabel(j)))
		break;
	if (j == size)
	    doitems.add(n, s, param, 
			String.valueOf(beginch), String.valueOf(endch));
	else
	    doitems.insert(j, n, s, param, 
			   String.valueOf(beginch), String.valueOf(endch));
	currlink = j;
    }

    public void setCTBackground(Color col)
    {
	setBackground(col);
	background = col;
	setChosenColor();
	repaint();
    }

    /**
     * Expects the settings item from getCTDovector last, and expects setCTHeader to have sized
     * shadow already.
     */
    public void setCTDovector(DoVector dv)
    {
	doitems = dv;
	int loc = doitems.size() - 1;
	DoItem di = doitems.getItemAt(loc);
	transparency.setState(di.dowhat);
	XCOLOR = new Color(Integer.parseInt(di.dolabel));
	URL_COLOR = new Color(Integer.parseInt(di.doparam));
	setChosenColor();
	doitems.removeElementAt(loc);

	// Each remaining link gets its start marked 'H' and its end 'E'; none is selected.
	if (loc != 0) {
	    DoItem nextdi;
	    for (int k = 0; k < loc; k++) {
		nextdi = (DoItem)doitems.elementAt(k);
		shadow.setCharAt(Integer.parseInt(nextdi.dolabel), 'H');
		shadow.setCharAt(Integer.parseInt(nextdi.doparam), 'E');
	    }
	}

	startline = 1;
	repaint();
    }

    public void setCTFont(Font val)
    {
	setFont(val);
	// New metrics change line heights and wrapping, so paint measures again.
	loaded = false;
	repaint();
    }

    public void setCTForeground(Color col)
    {
	setForeground(col);
	foreground = col;
	setChosenColor();
	repaint();
    }

    public void setCTHeader(DataInputStream dis)
      throws IOException
    {
	// Reads what getCTHeader wrote and gives every character a blank shadow mark; setCTDovector
	// adds the link marks afterwards.
	text = new StringBuffer(dis.readUTF());
	txlen = text.length();
	shadow = new StringBuffer(txlen);
	for (int i = 0; i < txlen; i++)
	    shadow.append(' ');
    }

    /**
     * With all three colours set, curr holds the link colour, then the background, then the
     * foreground. Four distinct candidates are checked against at most three colours, so one is
     * always free; black on white with blue links gives cyan.
     */
    void setChosenColor()
    {
	int used = 0;
	int col;
	int[] curr = new int[3];

	if (URL_COLOR != null) {
	    curr[0] = URL_COLOR.getRGB();
	    used++;
	}
	
	Color mycol = getBackground();
	if (mycol != null) {
	    curr[1] = mycol.getRGB();
	    used++;
	}

	mycol = getForeground();
	if (mycol != null) {
	    curr[used] = mycol.getRGB();
	    used++;
	}

	col = curr[0];

	// pick the first candidate colour not already in use
	for (int k = 0; k < 4; k++) {
	    col = chosens[k];
	    int count;
	    for (count = 0; count < used; count++)
		if (col == curr[count])
		    break;
	    if (count == used)
		break;
	}

	CHOSEN_COLOR = new Color(col);
    }

    public void setCompName(String s)
    {
	COMP_NAME = s;
    }

    void setCurrchar()
    {
	char ch2;
	skipdraw = true;
	
	if (currline > lines) {
	    currline = lines;
	    currchar = txlen;
	    repaint();
	    return;
	}
	
	if (currline == 0)
	    currline = 1;
	
	// Steps along the line to the boundary nearest cursx, as mouseReleased does for a click.
	currchar = starts[currline];

	int signpost, chwidth;
	signpost = chwidth = 0;
	
	if ((currchar != txlen) && (text.charAt(currchar) != '\r')) {
	    buflen = 0;
	    while (true)
		if (currchar == txlen)
		    break;
		else {
		
		ch2 = text.charAt(currchar);
		buf[buflen] = ch2;
		if (buf[buflen] == '\r')
		    break;
		
		buflen++;
		chwidth = currfm.charsWidth(buf, 0, buflen);
		    if (chwidth <= cursx) {
			currchar++;
			signpost = chwidth;
		    }
		    else {
			int diff1 = chwidth - cursx;
			int diff2 = cursx - signpost;
			if (diff1 < diff2) 
			    currchar++;
			break;
		    }
	    }
	    if ((currline < lines) && (currchar >= starts[currline + 1]))
		currchar = starts[currline + 1] - 1;
	}
	
	repaint();
    }

    /**
     * Erases the shown rectangle on the next paint; highlighted is cleared at once so handlers
     * treat the text as unhighlighted.
     */
    void unHighlight()
    {
	action = UNHIGHLIGHT;
	repaint();
	highlighted = false;
    }

    /**
     * Canvas.update would clear the area before painting; calling paint directly keeps what is
     * shown, which XOR erasing and skipdraw need.
     */
    public void update(Graphics g)
    { paint(g); }
}
