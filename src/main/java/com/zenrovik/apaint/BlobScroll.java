/*
 * Shows typed or imported text as a scrolling dot-matrix sign made of filled circles on a black
 * panel, with settings offered through a popup menu. Each character maps through chars to one of
 * the dot tables in letters; each table lists positions in a 5-by-7 grid that initClass builds
 * from the component size. paint draws the static text right-aligned when idle. run draws the
 * whole text once into a wide image, then slides it leftward on its own thread until canrun is
 * cleared. initClass must run (through paint with loaded false) before run or paint can use dim,
 * block, pts or screen.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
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

class BlobScroll extends Component

    implements   Runnable, KeyListener, ComponentListener, MouseListener,
	          ActionListener, CompType, Selector

{
    /**
     * Menu labels double as action commands, so actionPerformed matches against these same
     * constants.
     */
    static final String ADJUST_RATE = "Adjust frame rate";
    static final String RATE_TXT = " frames/Sec";

    static final String RUN = "Run";
    static final String ADJUST_INC = "Adjust move/frame";
    static final String INC_TXT = " pixels/frame";
    static final String D = ":";
    static final String IMPORT = "Import text file";
    static final String ADJUST_GAP = "Adjust insets";
    static final String GAP_TXT = " Inset in pixels ";
    static final String RESET_INC = "Set move to blob size";
    


    SelectionCallingMenu border;
    /**
     * Image holding the whole text drawn once by run; paint copies it at xoff while scrolling.
     */
    Image oscreen;
    /**
     * Buffer the size of the component; paint draws everything here first, then copies it to the
     * screen in one step.
     */
    Image screen;
    int oswid;
    Dimension dim;
    Thread runner;
    boolean loaded;
    String text;
    /**
     * Diameter in pixels of one dot, and the spacing between dot centres.
     */
    int block;
    Color back;
    Color fore;
    int prevlen;
    char buf[];
    
    int buflen;
    
    MenuItemArray mia;
    DoVector doitems;
    int frames;
    int inc;
    /**
     * Left x of the rightmost character cell when the text is drawn without scrolling.
     */
    int ledbegin;
    /**
     * Width of one character cell: five dot columns plus one blank column.
     */
    int ledwid;
    /**
     * Current left x of the scrolling image; run decreases it and paint reads it.
     */
    int xoff;
    /**
     * The 35 dot positions, filled by initClass so that index = row * 5 + column, with row 0 at
     * the bottom.
     */
    Point pts[];
    int gap;
    /**
     * True while run's loop is active; event handlers clear it to make the loop stop after its
     * next sleep.
     */
    boolean canrun;
    /**
     * Milliseconds between frames, taken as 1000 / frames.
     */
    long delay;
    String COMP_NAME;
    boolean first;
    /**
     * Each dot table lists indexes into pts, so each value must stay within 0 to 34.
     */
    static int zero[] =
    { 1,2,3,
      5,9,
      10,11,14,
      15,17,
      19,20,
      23,24,25,
      29,31,
      32,33};
    static int one[] =
    { 1,2,3,
      7,
      12,
      17,
      22,
      26,27,
      32 };

    static int two[] =
    { 0,1,2,3,4,
      6,
      12,
      18,
      24,25,
      29,
      31,
      32,33
    };
	
    static int three[] =
    {
	1,2,3,
	5,
	9,
	14,
	17,18,
	24,25,
	29,
	31,32,33

    };

    static int four[] =
    {
	3,
	8,
	10,11,12,13,14,15,
	18,
	21,
	23,
	27,28,
	33
    };
    

    static int five[] =
    {
	1,2,3,
	5,
	9,
	14,
	19,20,21,22,23,
	25,
	30,31,32,33,34
    };

    static int six[] =
    {
	1,2,3,
	5,
	9,10,
	14,
	15,16,17,18,
	20,
	26,
	32,33
    };

    static int	seven [] =
    {
	2,
	7,
	12,
	17,
	23,
	29,
	30,31,32,33,34
    };
	
    static int eight[] =
    {
	1,2,3,
	5,
	9,10,
	14,
	16,17,18,
	20,
	24,25,
	29,
	31,32,33

    };


    static int nine[] =
    {
	1,2,
	8,
	14,
	16,17,18,19,20,
	24,25,
	29,
	31,32,33

    };

    static int achar[] =
    {
    0,4,
    5,9,
    10,14,
    15,16,17,18,19,20,
    24,25,
    29,
    31,32,33

    };

    static int bchar[] =
    {
    0,1,2,3,
    5,9,
    10,14,
    15,16,17,18,
    20,
    24,25,
    29,
    30,31,32,33

    };


    static int cchar[] =
    {
    1,2,3,
    5,
    9,
    10,
    15,
    20,
    25,
    29,
    31,32,33

    };

    static int dchar[] =
    {
    0,1,2,
    5,
    8,
    10,
    14,
    15,
    19,
    20,
    24,25,
    28,
    30,31,32

    };

    static int echar[] =
    {
    0,1,2,3,4,5,
    10,
    15,
    16,17,18,19,20,
    25,
    30,31,32,33,34

    };


    static int fchar[] =
    {
    0,5,
    10,
    15,
    16,17,18,19,20,
    25,
    30,31,32,33,34
    };

    static int gchar [] =

    {
    1,2,3,
    5,
    9,
    10,
    12,13,14,15,
    20,
    25,
    29,
    31,32,33
    

    };


    static int hchar[] =
		    
    {
    0,4,
    5,9,
    10,14,
    15,16,17,18,19,20,
    24,25,
    29,
    30,34

    };


	
    static int ichar[] =
    {
	1,2,3,
	7,
	12,
	17,
	22,
	27,
	31,32,33

    };
  

    static int jchar[] =
    {
	1,2,3,
	5,
	9,10,
	14,
	19,
	24,
	29,
	34
    };
    

    static int kchar[] =
    {
	0,4,
	5,8,
	10,12,
	15,16,
	20,22,
	25,
	28,
	30,
	34

    };

    static int lchar[] =
    {
	0,
	1,
	2,
	3,
	4,
	5,
	10,
	15,
	20,
	25,
	30    };


    static int mchar[] =
    {
	0,4,
	5,9,
	10,14,
	15,19,
	20,22,24,
	25,26,28,29,30,
	34

    };

    static int nchar[] =
    {
	0,4,
	5,9,
	10,13,14,15,17,19,
	20,21,24,25,
	29,30,
	34
    };
    
    static int ochar[] =
    {
	1,2,3,
	5,9,
	10,14,
	15,19,
	20,24,
	25,29,
	31,32,33
    };

    static int pchar[] =
    {
	0,5,
	
	10,15,  
	16,17,18,20,
	24,25,
	29,
	30,
	31,
	32,
	33
    };

    static int qchar[] =
    {
	2,
	7,11,12,13,15,
	17,19,20,
	24,25,
	29,
	31,32,33

    };

    static int rchar[] =
    {
	0,4,
	5,8,
	10,12,
	15,16,17,18,20,
	24,25,
	29,30,
	31,32,33
    };

    static int schar[] =
    {
	1,2,3,
	5,
	9,
	14,
	16,17,18,
	20,
	25,
	29,
	31,32,33
    };


    static int tchar[] =
    {
    2,
    7,
    12,
    17,
    22,
    27,
    30,31,32,33,34

    };

    static int uchar[] =
    {
	    1,2,3,
	    5,9,
	    10,14,
	    15,19,
	    20,24,
	    25,29,
	    30,
	    34
    };
    static int vchar[] =
    {
	2,
	6,8,
	10,14,
	15,19,
	20,24,
	25,29,
	30,
	34
    };

    static int wchar[] =
    {
	1,
	3,
	5,7,9,
	10,12,14,
	15,19,
	20,24,
	25,29,
	30,
	34
    };
    

    static int xchar[] =
    {
	    0,4,
	    5,9,
	    11,13,
	    17,
	    21,23,25,
	    29,
	    30,
	    34
    };

    static int ychar[] =
    {
	   2,
	   7,
	   12,
	   17,
	   21,23,25,
	   29,
	   30,
	   34
    };

    static int zchar[] =

    {
    0,1,2,3,4,5,
    11,
    17,
    23,
    29,
    30,31,32,33,34
    };

    static int point[] =
    {
    1,2,3,
    6,7,8,
    11,12,13
    };

    static int apos[] =
    {
    16,
    22,
    26,27,
    31,
    32
    };

    static int comma[] =
    {
    1,
    7,
    11,12,
    16,
    17
    };

    static int qmark[] =
    {
    2,
    12,
    18,
    24,25,
    29,
    31,32,33
    };

    static int exmark[] =
    {
    2,
    12,
    17,
    22,
    27,
    32
    };

    static int dash[] =
    {
    16,17,18
    };

    static int aster[] =
    {
    7,
    11,12,13,
    15,16,17,18,19,
    21,22,23,
    27
    };

    static int quotes[] =
    {
    15,18,
    21,24,25,
    26,
    28,29,
    30,31,33,34
    };

    /**
     * Position in this string picks the table in letters with the same index; the final space has
     * no table, so every caller has to skip spaces before looking one up.
     */
    static String chars =
    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ.',?!-*"+((char)34)+ " ";

    /**
     * Order must match chars exactly; appending a character means adding its table here at the
     * same position.
     */
    static int letters[][] =
    {
    zero,
    one,
    two,
    three,
    four,
    five,
    six,
    seven,
    eight,
    nine,
    achar,
    bchar,
    cchar,
    dchar,
    echar,
    fchar,
    gchar,
    hchar,
    ichar,
    jchar,
    kchar,
    lchar,
    mchar,
    nchar,
    ochar,
    pchar,
    qchar,
    rchar,
    schar,
    tchar,
    uchar,
    vchar,
    wchar,
    xchar,
    ychar,
    zchar,
    point,
    apos,
    comma,
    qmark,
    exmark,
    dash,
    aster,
    quotes
    };


    /**
     * Changes the inset kept above and below the dots, then forces initClass to recompute the
     * layout.
     */
    class GapClass implements Adjuster

    {
	public String getAdjustText()

	{
	    return GAP_TXT + gap;
	}

	public void incdecValue(int value)

	{
	    canrun = false;

	    int nval = gap+value;

	    if (nval < 0)
	    {
		return;
	    }

	    // Leaves at least 10 pixels for the dots; with height 40, an inset of 14 gives 40 - 28 =
	    // 12 and is accepted, while 16 gives 8 and is rejected.
	    if (dim.height - nval -nval < 10)
	    {
		return;
	    }

	    gap = nval;

	    PressPanel.label.setText(GAP_TXT + gap);

	    loaded = false;
	}

    }



    /**
     * Sets how many pixels the scrolling image moves on each frame, kept between 1 and 100.
     */
    class StepClass implements Adjuster

    {
	public String getAdjustText()

	{
	    return " " + inc + INC_TXT;
	}

	public void incdecValue(int value)

	{

	    inc += value;
	   
	    if (inc < 1)
	    {
		inc = 1;
	    }

	    else if (inc > 100)
	    {
		inc = 100;
	    }


	    PressPanel.label.setText(" " + inc + INC_TXT);
	}

    }




    /**
     * Sets frames per second, kept between 1 and 500, and derives the sleep time from it.
     */
    class RateClass implements Adjuster

    {
	public String getAdjustText()

	{
	    return " " + frames + RATE_TXT;
	}

	public void incdecValue(int value)

	{

	    frames += value;
	   
	    if (frames < 1)
	    {
		frames = 1;
	    }

	    else if (frames > 500)
	    {
		frames = 500;
	    }

	    // Integer division, so 5 frames gives 200 ms and 500 frames gives 2 ms.
	    delay = 1000/frames;

	    PressPanel.label.setText(" " + frames + RATE_TXT);
	}


    }

    public void actionPerformed(ActionEvent event)

    {
	String cmd = event.getActionCommand();

	if (cmd == ADJUST_RATE)
	{
	    PressPanel.set(new RateClass());
	}

	else if (cmd == ADJUST_INC)
	{
	    PressPanel.set(new StepClass());
	}

	else if (cmd == ADJUST_GAP)
	{
	    PressPanel.set(new GapClass());
	}


	else if (cmd == RUN)

	{
	    runScroller();
	}


	else if (cmd == RESET_INC)

	{
	    PressPanel.clear();
	    // Moves by one dot per frame; block is zero until initClass has run.
	    inc = block;
	}


	else if (cmd == IMPORT)

	{


	    String str = APLib.importText();

	    if (str != null)

	    {
		// Line ends become spaces, and the rest is upper-cased and kept only where it has a
		// glyph, as typed input is, so paint and run never index letters with -1.
		text = "";
		for (char ch : str.replace('\r',' ').replace('\n',' ').toUpperCase().toCharArray())
		{
		    if (chars.indexOf(ch) >= 0)
		    {
			text = text + ch;
		    }
		}

		
	    }

	    repaint();
	}

    }


    /**
     * Called when the Border choice changes; while scrolling, the loop repaints on its own.
     */
    public void callBack(SelectionCallingMenu menu)

    {
	if (canrun == false)
	{
	    repaint();
	}

    }

    public void componentHidden(ComponentEvent event)

    {
    }


    public void componentMoved(ComponentEvent event)

    {
	canrun = false;
    }


    /**
     * The old buffers no longer fit, so both are dropped, the inset starts again at 1, and the
     * next paint rebuilds the layout through initClass.
     */
    public void componentResized(ComponentEvent event)

    {
	canrun = false;
	oscreen = null;
	screen = null;
	gap = 1;
	loaded = false;
    }


    public void componentShown(ComponentEvent event)

    {

    }


    /**
     * instanceInit must come first because it creates border, which is used a few lines below.
     */
    public void createInit()

    {
	instanceInit();
	doitems = new DoVector();
	doitems.addEmpty();
	text = "";
	frames = 5;
	inc = 10;
	gap = 1;
	border.setState(1);
	setBackground(Color.black);
	setForeground(Color.green);
	first = true;
    }


    public void deselect()

    {
	canrun = false;
    }

    public String fileInit(Image im, File file)

    {
	return null;
    }

    public int getAppType()

    {
	return NORMAL;
    }


    public boolean getCTColor()

    {
	return true;
    }


    public Component getCTComp()

    {
	return this;
    }


    public DoVector getCTDovector()

    {
        // Stores the current text as label 0 so it is saved along with the component;
        // setCTDovector reads it back from the same slot.
        doitems.setDolabel(0,text);
	return doitems;
    }


    public boolean getCTFont()
    {
	return false;
    }


    /**
     * Writes four ints in a fixed order; setCTHeader reads them back in that same order, so the
     * two must change together.
     */
    public void getCTHeader(DataOutputStream dout)
             throws IOException	

    {
	dout.writeInt(frames);
	dout.writeInt(inc);
	dout.writeInt(gap);
	dout.writeInt(border.getState());
    }


    public JMenuItem[] getCTMenuItems()

    {
	return mia.getArray();
    }


    public String getCompName()

    {
	return COMP_NAME;
    }

    public Dimension getDefaultSize()

    {
	return new Dimension(300,40);
    }


    /**
     * Only the first call adds Status.KEY to the name; every later call returns the plain name.
     */
    public String getName()

    {
	if (first)
	{
	    first = false;
	    return COMP_NAME + Status.KEY;
	}

	else
	{
	    return COMP_NAME;
	}
    }

    public String[] getOtherClasses()

    {
	return null;
    }

    public String getSettable()

    {
	return ActionMenu.NOT_SETTABLE;
    }
	


    /**
     * Fits seven dot rows into the height left after both insets and centres any leftover. For a
     * 300 x 40 panel with gap 1: ht = 38, block = 5, leftover (38 - 35) / 2 = 1 so gap becomes 2,
     * ledwid = 30, and ledbegin = 300 - 30 + 5 = 275.
     */
    void initClass()

    {
	dim = getSize();
	back = getBackground();
	fore = getForeground();

	int ht = dim.height - gap -gap;
	block = ht/7;
	int nval = (ht - (block*7))/2;
	// gap is increased in place, so bottom-row y below becomes 40 - 5 - 2 = 33 in the example.
	gap += nval;
	ledwid = block * 6;
	buflen = dim.width/ledwid + 2;
	buf = new char[buflen];

	for (int i = 0; i < buflen; i++)

	{
	    buf[i] = ' ';
	}


	ledbegin = dim.width - ledwid + block;
	int index = 0;
	pts = new Point[35];
	// Rows are laid out from the bottom upward; in the example the rows sit at y = 33, 28, ..., 3.
	nval = dim.height - block - gap;

	for (int i = 0; i < 7; i++)

	{
	    int n2 = 0;
								    
	    for (int k = 0; k < 5; k++)

	    {
		pts[index] = new Point(n2,nval);
		index++;
		n2 += block;
	    }


	    nval -= block;
	}


	// screen is kept across repeated layouts and only made again after a resize sets it to null.
	if (screen == null)

	{
	    screen = createImage(dim.width,dim.height);
	}

    }

    public void instanceInit()

    {
	addKeyListener(this);
	addComponentListener(this);
	addMouseListener(this);

	mia = new MenuItemArray();
	mia.add(AdjustMenu.handle);
	mia.add(ForeColors.handle);
	mia.add(BackColors.handle);
	mia.addSep();

	JMenuItem menu = new JMenuItem(ADJUST_RATE);
	menu.addActionListener(this);
	mia.add(menu);

	menu = new JMenuItem(ADJUST_INC);
	menu.addActionListener(this);
	mia.add(menu);

	menu = new JMenuItem(ADJUST_GAP);
	menu.addActionListener(this);
	mia.add(menu);

	menu = new JMenuItem(RESET_INC);
	menu.addActionListener(this);
	mia.add(menu);

	border = new
	SelectionCallingMenu("Border",
	                     "Don't draw",
			     "Draw",
			     this);

	mia.add(border);
	mia.addSep();

	menu = new JMenuItem(RUN);
	menu.addActionListener(this);
	mia.add(menu);

	mia.addSep();

	menu = new JMenuItem(IMPORT);
	menu.addActionListener(this);
	mia.add(menu);
    }

    public boolean isSeen()

    {
	return true;
    }


    public void keyPressed(KeyEvent event)

    {
    }


    public void keyReleased(KeyEvent event)

    {
    }


    public void keyTyped(KeyEvent event)

    {

	char ch = event.getKeyChar();

	ch = Character.toUpperCase(ch);

	// Backspace drops the last character; with one or no characters left, j is 0 or -1 and the
	// text becomes empty.
	if (ch == '\b')

	{
	    int j = text.length() - 1;

		   
	    if (j > 0)

	    {
		text = text.substring(0,j);
	    }

	    else
	    {
		text = "";
	    }
	}

	else if (ch == '\n')

	{
	    runScroller();
	    return;
	}

	else
	{

	    // Characters without a glyph are ignored here, which keeps the lookups in paint and run
	    // from reaching index -1.
	    int ind = chars.indexOf(ch);
	    if (ind < 0)
	    {
		return;
	    }

	    text = text + ch;
	}

	repaint();

    }


    public void mouseClicked(MouseEvent event)

    {

    }


    public void mouseEntered(MouseEvent event)

    {
    }


    public void mouseExited(MouseEvent event)

    {
    }


    /**
     * If Grid.selectComp returns true nothing else happens here; otherwise a click stops any
     * scroll in progress.
     */
    public void mousePressed(MouseEvent event)

    {
	if (Grid.selectComp(this))

	{
	}

	else if (canrun)

	{
	    canrun = false;
	}

	repaint();
    }


    public void mouseReleased(MouseEvent event)

    {
    }

    public int needsWhat()

    {	
	return ComponentMenu.NEEDS_NOTHING;
    }


    /**
     * Lays out the component on first use or after a change, then draws either the current frame
     * of the scroll or the static text, plus an optional border, through the screen buffer.
     */
    public void paint(Graphics g)

    {
	if (! loaded)

	{
	    initClass();
	    loaded = true;
	}


	Graphics sg = screen.getGraphics();
	sg.setColor(back);
	
	sg.fillRect(0,0,dim.width,dim.height);

	sg.setColor(fore);
	if (canrun == true)
	{
	    sg.drawImage(oscreen,xoff,0,null);
	}

	else if (canrun == false && text.equals("") == false)
	    
	{
	     // Draws from the last character backward, starting at the right cell, so the end of the
	     // text stays visible; with ledbegin 275 and ledwid 30, characters land at x = 275, 245,
	     // 215, and so on.
	     int nval = ledbegin;

	     for (int i = text.length() - 1;
	          i >=0;
		  i--)

	     {
		char ch = text.charAt(i);

		if (ch == ' ')

		{
		    nval -= ledwid;

		    // Stops once the next cell would lie entirely left of the panel, so long text costs no
		    // extra drawing.
		    if (nval < -ledwid)
		    {
			break;
		    }

		    continue;
		}

		int ind = chars.indexOf(ch);

		int arr[] = letters[ind];

		for (int j = 0; j < arr.length; j++)

		{
		    Point pt = pts[arr[j]];
	
		    sg.fillArc(pt.x + nval,
		               pt.y,
			       block,block,0,360);
		}

		nval -= ledwid;

		if (nval < -ledwid)

		{
		    break;
		}
	     }
	}

	if (border.getState() == 1)

	{
	    sg.drawRect(0,0,dim.width-1,dim.height-1);
	}

	g.drawImage(screen,0,0,null);



	sg.dispose();


	// Keeps keyboard focus on the selected component so typed characters reach keyTyped.
	if (Grid.center.currcomp == this)

	{
	    requestFocus();
	}
    }


    /**
     * Runs on the thread started by runScroller: builds the full text image once, then moves it
     * left by inc pixels each frame until canrun is cleared or the thread is interrupted.
     */
    public void run()

    {
	if (text.equals("")) return;

	delay = 1000/frames;
	int len = text.length();
	// Each character, spaces included, takes one cell; 4 characters with ledwid 30 give a
	// 120-pixel image.
	oswid = len * ledwid;
	oscreen = createImage(oswid,dim.height);
	Graphics gg = oscreen.getGraphics();

	int xc  = 0;

	gg.setColor(back);

	gg.fillRect(0,0,oswid,dim.height);
	gg.setColor(fore);

	for (int i = 0; i < len; i++)

	{
	    char ch = text.charAt(i);

	    if (ch == ' ')

	    {
		xc += ledwid;
		continue;
	    }

	    int ind = chars.indexOf(ch);

	    int arr[] = letters[ind];

	    for (int j = 0; j < arr.length; j++)

	    {
		Point pt = pts[arr[j]];

		gg.fillArc(pt.x + xc , pt.y,
		           block,block,0,360);
	    }

	    xc += ledwid;
	}

	gg.dispose();


	// The image starts just off the right edge and wraps back there once its right end has passed
	// the left edge; with width 300, oswid 120 and inc 10, a full pass takes 42 frames.
	xoff = dim.width;
	int start = -oswid;

	// Set only after oscreen is ready, because paint draws oscreen whenever canrun is true.
	canrun = true;


	for (;;)

	{
	    
	    repaint();

	    xoff -= inc;

	    if (xoff <= start)

	    {
		xoff = dim.width;
	    }

	    try

	    {
		Thread.sleep(delay);
	    }

	    catch (InterruptedException ie)

	    {
		break;
	    }

	    // The final repaint shows the static text again after the scroll stops.
	    if (canrun == false)
	    {
		repaint();
		break;
	    }
	}

    }


    public void runIt()

    {
	runScroller();
    }


    void runScroller()

    {
	// Does nothing while a scroll is marked active.
	if (canrun)

	{
	    return;
	}

	runner = new Thread(this);
	runner.start();
    }

    public void setCTAction(int which,
                            String act1,
			    String act2)

    {
    }


    public void setCTBackground(Color col)

    {
	setBackground(col);
	back = col;
	if (canrun == false)
	{
	    repaint();
	}
    }

    public void setCTDovector(DoVector newdo)

    {
	doitems= newdo;
	// Text loaded here is not filtered against chars as typed or imported text is.
	text = doitems.getDolabel(0);
    }


    public void setCTFont(Font fnt)

    {
	setFont(fnt);
	// Forces initClass to run again at the next paint.
	loaded = false;
	repaint();
    }


    public void setCTForeground(Color col)

    {
	setForeground(col);
	fore = col;
	if (canrun == false)

	{
	    repaint();
	}


    }


    /**
     * Reads the four ints in the order getCTHeader wrote them; loaded is not reset here, so the
     * inset takes effect the next time initClass runs.
     */
    public void setCTHeader(DataInputStream din)
             throws IOException	

    {
	frames = din.readInt();
	inc =  din.readInt();
	gap = din.readInt();
	border.setState(din.readInt());
    }


    public void setCompName(String str)

    {
	COMP_NAME = str;
    }


    /**
     * Goes straight to paint, which fills the whole area from the buffer, so no background clear
     * is needed first.
     */
    public void update(Graphics g)

    {
	paint(g);
    }


}
