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
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JMenuItem;

/**
 * A spinning eight-faced diamond whose faces carry two-character dot-matrix displays for time,
 * date, weekday and month. A background thread advances the rotation and repaints; the image is
 * built off screen and copied in one draw.
 */
class DiamondClock extends Component
	implements Runnable, CompType, ActionListener, ComponentListener, MouseListener {

static final String ADJUST_RATE = "Adjust frame rate";
static final String ADJUST_INC = "Adjust steps/revolution";
static final String BLOB_SEP = "Adjust blob separation";

static final String RATE_TXT = " frames/Sec";
static final String INC_TXT = " steps/revolution";
static final String BLOB_TXT = " pixel separation";
static final String RUN = "Run animation";

class Vertex {
	double x, y, z;
	Vertex (double a, double b, double c) {
		x = a;
		y = b;
		z = c;
	}
}

class Face {
	Vertex v1, v2, v3;
	boolean showing;	// Determines if face is currently showing
	Color color;		// Initially green
	Face (Vertex c, Vertex d, Vertex e) {
		v1 = c;
		v2 = d;
		v3 = e;
		color = Color.green;
	}
}

class LED {
	Vertex [] pts = new Vertex[70];	// Two 7x5 grids of blob positions
	int value1;	// Position of first character
	int value2;	// Position of second character
	int val;	// Current value
	
	/**
	 * Lays out two 7x5 grids centred near the origin, one on each side of x = 0, spaced one block
	 * apart. block must be set before construction, which classInit does.
	 */
	LED () {
		double c, d;
		int ind = 0;
		double left = 0;
		double top = 0;
		double xval, yval;
		value1 = value2 = 6;
		for ( int side = 0 ; side < 2 ; side++ ) {
		switch ( side ) {
		case 0:
			xval = left - 5 * block;
			yval = top - 3 * block;
			break;
		case 1:
			xval = left + 1 * block;
			yval = top - 3 * block;
			break;
		default: return;
		}
		c = xval;
		for ( int i = 0 ; i < 7 ; i++ ) {
			for ( int j = 0 ; j < 5 ; j++ ) {
				pts[ind] = new Vertex (c, yval, 0);
				ind++;
				c += block;
			}
			yval += block;
			c = xval;
		}
		}
	}

	// Set characters according to new value
	void set ( int newval ) {
		// Updating only on change leaves any directly assigned character codes alone until the
		// numeric value really changes.
		if ( this.val != newval ) {
			val = newval;
			// Splits a two-digit value into tens and units, for example 47 into 4 and 7. The value
			// must be 0 to 99, or the index into letter goes past the digits.
			value1 = newval / 10;
			value2 = newval - value1 * 10;
		}
	}
}

Thread runner;
static final int SIDES = 8;
static final int POINTS = 6;
static final int SIDEPTS = 3;
static final int LEDNUM = SIDES;
Vertex [] verts = new Vertex[POINTS];
Vertex [] orig = new Vertex[POINTS];
Face [] faces = new Face[SIDES];
LED [] leds = new LED[LEDNUM];
/**
 * Pairs each face with the face whose colour is used to draw its blobs: an upper face takes the
 * opposite upper face's colour, and a lower face the opposite lower face's.
 */
static int [] trans =
	{ 2, 3, 0, 1, 6, 7, 4, 5 };
	
/* Each LED character is 7 rows by 5 columns of blocks
hgt = sqrt(sideby2^2 + halfwid^2)
blockd = hgt * side / (11 * hgt + 10 * side)
*/
double angle;
Vertex scratch = new Vertex (0, 0, 0);
int [] ys, xs;
static final String D = ":";
double inc;		// The rotating increment in radians
int currstep;	// The current step number
int steps;		// The number of rotation steps
double [] sinarr, cosarr;	// Precalculated sin and cos values
boolean canrun, loaded, newcube, fromzip;
int persp = 700;			// Perspective distance
Dimension dim;
Image oscreen;
int dimwid, xoff, yoff;
MenuItemArray mia;
int blobsep;	// Space between blobs
double side, sideby2, halfwid, hgt,
blockd;	// Exact block size in pixels
int block;	// Pixel length of a block
double bhalfhgt;	// 3.5*blockd
double halfblock;	// Something like block / 2 - used to center blobs
double threeblock;	// block * 3
double halfminussep;	// halfblock - blobsep
int bloblen;	// Blob diameter: block - 2*blobsep
double turnsin, turncos;
GregorianCalendar cal;
int frames;
double zoff;
int crosslimit;
long delay;			// The wait delay value between redraws in milliseconds
Color back;
String COMP_NAME;	// The component name

public void actionPerformed ( ActionEvent ev ) {
	String tx = ev.getActionCommand ();
	// Create adjust object with label to show current value
	if ( tx == ADJUST_INC )
		PressPanel.set ( new StepClass() );
	else if ( tx == ADJUST_RATE )
		PressPanel.set ( new RateClass() );
	else if ( tx == BLOB_SEP )
		PressPanel.set ( new BlobClass() );
	else if ( tx == RUN )
		runIt();
}

/**
 * Rebuilds every size-dependent value from dimwid, steps and blobsep. It must run again whenever
 * any of these change, which is why the adjusters clear loaded.
 */
void classInit() {
	int ind;	// Index may used multiple places
	double a, b, c, d, e;
	side = dimwid / Math.sqrt (2.0);
	sideby2 = (int)(side / 2.0);
	halfwid = dimwid / 2;
	crosslimit = (int)side * 7;	// Minimum face area for drawing the LEDs
	hgt = Math.sqrt ( sideby2 * sideby2 + halfwid * halfwid );
	// This fits the 11-block-high stack of two display rows inside the triangular face. For dimwid
	// 187, side is about 132.2, hgt about 114.5, and blockd about 5.9, so block is 5.
	blockd = ( hgt * side ) / ( 11 * hgt + 10 * side );
	block = (int)blockd;
	bhalfhgt = blockd * 7 / 2;
	halfblock = block / 2;
	threeblock = block + block + block;
	bloblen = block - 2 * blobsep;
	halfminussep = halfblock - blobsep;
	turnsin = halfwid / hgt;
	turncos = sideby2 / hgt;
	cal = new GregorianCalendar ();
	inc = 2 * Math.PI / steps;
	// Entry n holds the rotation for angle n*inc, negated so the diamond turns in the same
	// direction as spin's formula expects. spin reads these arrays by currstep, so steps must be
	// at least 1.
	currstep = 0;		// Set up the sin and cos precalculated arrays
	sinarr = new double[steps];
	cosarr = new double[steps];
	for ( angle = 0, ind = 0 ; ind < steps ; ind++, angle += inc ) {
		cosarr[ind] = Math.cos (-angle);
		sinarr[ind] = Math.sin (-angle);
	}
	xs = new int[SIDEPTS];
	ys = new int[SIDEPTS];
	verts[0] = new Vertex ( 0, halfwid, 0 );		// Top
	verts[1] = new Vertex ( -sideby2, 0, -sideby2 );
	verts[2] = new Vertex ( sideby2, 0, -sideby2 );
	verts[3] = new Vertex ( sideby2, 0, sideby2 );
	verts[4] = new Vertex ( -sideby2, 0, sideby2 );
	verts[5] = new Vertex ( 0, -halfwid, 0 );		// Bottom
	// Upper faces
	faces[0] = new Face ( verts[0], verts[2], verts[1] );
	faces[1] = new Face ( verts[0], verts[3], verts[2] );
	faces[2] = new Face ( verts[0], verts[4], verts[3] );
	faces[3] = new Face ( verts[0], verts[1], verts[4] );
	// Lower faces
	faces[4] = new Face ( verts[5], verts[1], verts[2] );
	faces[5] = new Face ( verts[5], verts[2], verts[3] );
	faces[6] = new Face ( verts[5], verts[3], verts[4] );
	faces[7] = new Face ( verts[5], verts[4], verts[1] );
	for ( ind = 0 ; ind < LEDNUM ; ind++ )
		leds[ind] = new LED();
	// set only acts when the value changes, and val starts at 0. The -1 makes sure a real zero
	// still fills in the digits.
	leds[1].val = -1;	// Force digits to be set on first update, even at 12 o'clock (hour 0)
	leds[2].val = -1;
	leds[3].val = -1;
	leds[5].val = -1;
	// Index 17 is shown as the second character of this display until the first set call replaces
	// it.
	leds[5].value2 = 17;
	// orig holds the unrotated diamond. Each frame spins from orig rather than from the previous
	// frame, so rounding errors cannot build up.
	for ( ind = 0 ; ind < POINTS ; ind++ )
		orig[ind] = new Vertex ( verts[ind].x,
			verts[ind].y, verts[ind].z );
	// Place the LEDs onto the faces
	a = bhalfhgt + threeblock;	// Top raise
	c = bhalfhgt + block + block / 2;	// Bottom lower
	// Each face's flat 7x5 pair of grids is raised or lowered from the centre line, tilted by the
	// face's slope (turnsin, turncos), and moved out onto the face at distance sideby2.
	for ( ind = 0 ; ind < 70 ; ind++ ) {
		// Upper faces
		d = leds[0].pts[ind].y + a;
		leds[0].pts[ind].y = turnsin * d - turncos * leds[0].pts[ind].z;
		leds[0].pts[ind].z = ( -turnsin * leds[0].pts[ind].z + turncos * d )
				- sideby2;
		d = leds[1].pts[ind].x;
		leds[1].pts[ind].x = 0;
		leds[1].pts[ind].z = d;
		leds[1].pts[ind].y += a;
		b = turnsin * leds[1].pts[ind].x - turncos * leds[1].pts[ind].y;
		leds[1].pts[ind].y = turncos * leds[1].pts[ind].x + turnsin * leds[1].pts[ind].y;
		leds[1].pts[ind].x = b + sideby2;
		leds[2].pts[ind].x = -leds[2].pts[ind].x;	// Mirror horizontally
		d = leds[2].pts[ind].y + a;
		leds[2].pts[ind].y = turnsin * d + turncos * leds[2].pts[ind].z;
		leds[2].pts[ind].z = ( -turnsin * leds[2].pts[ind].z - turncos * d )
				+ sideby2;
		d = leds[3].pts[ind].x;
		leds[3].pts[ind].x = 0;
		leds[3].pts[ind].z = -d;
		leds[3].pts[ind].y += a;
		b = -turnsin * leds[3].pts[ind].x + turncos * leds[3].pts[ind].y;
		leds[3].pts[ind].y = turncos * leds[3].pts[ind].x + turnsin * leds[3].pts[ind].y;
		leds[3].pts[ind].x = b - sideby2;
		// Lower faces
		e = leds[4].pts[ind].y - c;
		leds[4].pts[ind].y = turnsin * e + turncos * leds[4].pts[ind].z;
		leds[4].pts[ind].z = ( -turncos * e + turnsin * leds[4].pts[ind].z )
				- sideby2;
		d = leds[5].pts[ind].x;
		leds[5].pts[ind].x = 0;
		leds[5].pts[ind].z = d;
		leds[5].pts[ind].y -= c;
		b = turnsin * leds[5].pts[ind].x + turncos * leds[5].pts[ind].y;
		leds[5].pts[ind].y = -turncos * leds[5].pts[ind].x + turnsin * leds[5].pts[ind].y;
		leds[5].pts[ind].x = b + sideby2;
		leds[6].pts[ind].x = -leds[6].pts[ind].x;	// Mirror horizontally
		d = leds[6].pts[ind].y - c;
		leds[6].pts[ind].y = turnsin * d - turncos * leds[6].pts[ind].z;
		leds[6].pts[ind].z = ( turnsin * leds[6].pts[ind].z + turncos * d )
				+ sideby2;
		d = leds[7].pts[ind].x;
		leds[7].pts[ind].x = 0;
		leds[7].pts[ind].z = -d;
		leds[7].pts[ind].y -= c;
		b = turnsin * leds[7].pts[ind].x - turncos * leds[7].pts[ind].y;
		leds[7].pts[ind].y = turncos * leds[7].pts[ind].x + turnsin * leds[7].pts[ind].y;
		leds[7].pts[ind].x = b - sideby2;
	}
	zoff = persp;
	back = getBackground();
}

public void componentHidden ( ComponentEvent ev ) {
}
public void componentMoved ( ComponentEvent ev ) {
	// Forces a full rebuild of the geometry at the next paint, since the size may have changed.
	loaded = false;
	canrun = false;
}
public void componentResized ( ComponentEvent ev ) {
	loaded = false;
	canrun = false;
}
public void componentShown ( ComponentEvent ev ) {
}

// Copy one 3d point to another
void copy ( Vertex to, Vertex from ) {
	to.x = from.x;
	to.y = from.y;
	to.z = from.z;
}

// Set up a newly created component
public void createInit () {
	instanceInit();
	steps = 50;
	setBackground ( Color.black );
	frames = 10;
	blobsep = 0;
	newcube = true;
}

public void deselect () {
	canrun = false;
}

public String fileInit ( Image is, File fr ) {
	return null;
}

public int getAppType () {
	return NORMAL;
}

public boolean getCTColor () {
	return false;
}

public Component getCTComp () {
	classInit();	// Be sure initialized
	return this;
}

public boolean getCTFont () {
	return false;
}

public DoVector getCTDovector () {
	return null;
}

// Write the settings as 3 integers
public void getCTHeader ( DataOutputStream stream )
	throws IOException {
	stream.writeInt ( steps );
	stream.writeInt ( frames );
	stream.writeInt ( blobsep );
}

public JMenuItem [] getCTMenuItems () {
	return mia.getArray();
}

public String getCompName () {
	return COMP_NAME;
}

public Dimension getDefaultSize () {
	return new Dimension ( 200, 200 );
}

public String getName () {
	return COMP_NAME;
}

public String [] getOtherClasses () {
	String [] sarr = new String [3];
	sarr[0] = "AppDiamondClock$Face.class";
	sarr[1] = "AppDiamondClock$LED.class";
	sarr[2] = "AppDiamondClock$Vertex.class";
	return sarr;
}

public String getSettable () {
	return null;
}

public void instanceInit () {
	JMenuItem menu;
	addMouseListener ( this );
	addComponentListener ( this );
	mia = new MenuItemArray();
	mia.add ( AdjustMenu.handle );
	mia.add ( BackColors.handle );
	mia.addSep();
	menu = new JMenuItem ( ADJUST_RATE );
	menu.addActionListener ( this );
	mia.add ( menu );
	menu = new JMenuItem ( ADJUST_INC );
	menu.addActionListener ( this );
	mia.add ( menu );
	menu = new JMenuItem ( BLOB_SEP );
	menu.addActionListener ( this );
	mia.add ( menu );
	mia.addSep();
	menu = new JMenuItem ( RUN );
	menu.addActionListener ( this );
	mia.add ( menu );
}

public boolean isSeen () {
	return true;
}

public void mouseClicked ( MouseEvent ev ) {
}
public void mouseEntered ( MouseEvent ev ) {
}
public void mouseExited ( MouseEvent ev ) {
}
public void mousePressed ( MouseEvent ev ) {
	// Each selection starts another thread; an earlier one still asleep is woken to end, or it
	// would go on beside the new one.
	if ( Grid.selectComp ( this ) ) {
		if ( runner != null ) runner.interrupt();
		canrun = true;
		runner = new Thread ( this );
		runner.start();
	}
}
public void mouseReleased ( MouseEvent ev ) {
}

public int needsWhat () {
	return ComponentMenu.NEEDS_NOTHING;
}

/**
 * The first paint after a load, resize or move only measures the component, rebuilds the geometry
 * and starts the animation thread; drawing happens on the following paints.
 */
public void paint ( Graphics g ) {
	if ( ! loaded ) {
		loaded = true;
		dim = getSize();
		// For a 200 by 200 component, i is 13, dimwid is 187 and the centre offset is 100, leaving
		// a margin so the projected diamond stays inside the square image.
		int i = dim.width / 15;
		dimwid = dim.height - i;
		xoff = dimwid / 2 + i / 2;
		yoff = xoff;
		oscreen = createImage ( dim.height, dim.height );
		if ( newcube ) {
			newcube = false;
			canrun = true;
		}
		if ( runner != null ) runner.interrupt();
		classInit();
		runner = new Thread ( this );
		runner.start();
	}
	else {
		Graphics og = oscreen.getGraphics();
		int i, j, k, x, w;
		double  xvert1, yvert1, xvert2, yvert2, xvert3, yvert3, z, ratio;
		Face fc;
		og.setColor ( back );
		og.fillRect ( 0, 0, dim.width, dim.height );
		for ( i = 0 ; i < SIDES ; i++ ) {
			fc = faces[i];
			// Do face visibility calculation
			z = fc.v1.z + zoff;
			ratio = persp / z;
			xvert1 = fc.v1.x * ratio;
			yvert1 = fc.v1.y * ratio;
			z = fc.v2.z + zoff;
			ratio = persp / z;
			xvert2 = fc.v2.x * ratio;
			yvert2 = fc.v2.y * ratio;
			z = fc.v3.z + zoff;
			ratio = persp / z;
			xvert3 = fc.v3.x * ratio;
			yvert3 = fc.v3.y * ratio;
			// This is the 2D cross product of two projected edges. Its sign tells whether the face
			// points toward the viewer, and its size grows with the projected area, which is why
			// it is tested against crosslimit below.
			z = (xvert1 - xvert2) * (yvert3 - yvert2) - (yvert1 - yvert2) * (xvert3 - xvert2);
			if ( z < 0 ) {	// Facing away from the observer
				fc.showing = false;
			}
			else {
				// Only upper faces pick a new colour. Each lower face takes a darker shade of the
				// upper face four places before it, so both stay matched until the upper face
				// turns away and comes back.
				if ( i < 4 && ! fc.showing ) {
					// Upper face has just come into view: give it a new colour
					fc.showing = true;
					// k runs from 1 to 0x1000000, so -k has all alpha bits set and gives an opaque
					// colour with random RGB.
					k = (int)(Math.random() * 0x1000000) + 1;
					fc.color = new Color ( -k );
					faces[i+4].color = fc.color.darker();
				}
				og.setColor ( fc.color );
				xs[0] = (int)(xvert1 + xoff);
				xs[1] = (int)(xvert2 + xoff);
				xs[2] = (int)(xvert3 + xoff);
				ys[0] = (int)(yoff - yvert1);
				ys[1] = (int)(yoff - yvert2);
				ys[2] = (int)(yoff - yvert3);
				og.fillPolygon ( xs, ys, SIDEPTS );	// Draw the rotating polygon
				// If turned too shallow don't paint LEDs
				if ( z < crosslimit ) {
					continue;
				}
				LED led = leds[i];
				// Draw each LED blob as a filled circle
				og.setColor ( faces[trans[i]].color );
				// j is 0 for the first character grid and 35 for the second.
				for ( j = 0 ; j < 70 ; j += 35 ) {
					x = ( j == 0 ) ? led.value1 : led.value2;
					for ( w = 0 ; w < letter[x].length ; w++ ) {
						// The blob points are stored unrotated and spun by the current step each
						// frame. This reuses the single scratch vertex, so painting must stay on
						// one thread.
						spin ( scratch, led.pts[letter[x][w]+j] );
						// Project to 2D with perspective
						z = scratch.z + zoff;
						og.fillArc ( (int)(scratch.x * persp / z - halfminussep + xoff),
							(int)(yoff - scratch.y * persp / z + halfminussep),
							bloblen, bloblen, 0, 360 );
					}
				}
			}
		}
		g.drawImage ( oscreen, 0, 0, null );
		og.dispose();
	}
}

/**
 * Each table lists blob indexes within one 7x5 grid, numbered row by row from 0 to 34. The second
 * character adds 35 to reach the second grid of the LED.
 */
static int [] zero = { 1,2,3,5,9,10,11,14,15,17,19,20,23,24,25,29,31,32,33 },
one = { 1,2,3,7,12,17,22,26,27,32 },
two = { 0,1,2,3,4,6,12,18,24,25,29,31,32,33 },
three = { 1,2,3,5,9,14,17,18,24,25,29,31,32,33 },
four = { 3,8,10,11,12,13,14,15,18,21,23,27,28,33 },
five = { 1,2,3,5,9,14,19,20,21,22,23,25,30,31,32,33,34 },
six = { 1,2,3,5,9,10,14,15,16,17,18,20,26,32,33 },
seven = { 2,7,12,17,23,29,30,31,32,33,34 },
eight = { 1,2,3,5,9,10,14,16,17,18,20,24,25,29,31,32,33 };
static int [] nine = { 1,2,8,14,16,17,18,19,20,24,25,29,31,32,33 },
achar = { 0,4,5,9,10,14,15,16,17,18,19,20,24,25,29,31,32,33 },
cchar = { 1,2,3,5,9,10,15,20,25,29,31,32,33 },
dchar = { 0,1,2,5,8,10,14,15,19,20,24,25,28,30,31,32 },
echar = { 0,1,2,3,4,5,10,15,16,17,18,19,20,25,30,31,32,33,34 },
fchar = { 0,5,10,15,16,17,18,19,20,25,30,31,32,33,34 },
hchar = { 0,4,5,9,10,14,15,16,17,18,19,20,24,25,29,30,34 },
jchar = { 1,2,3,5,9,10,14,19,24,29,34 },
mchar = { 0,4,5,9,10,14,15,19,20,22,24,25,26,28,29,30,34 },
nchar = { 0,4,5,9,10,13,14,15,17,19,20,21,24,25,29,30,34 },
ochar = { 1,2,3,5,9,10,14,15,19,20,24,25,29,31,32,33 },
pchar = { 0,5,10,15,16,17,18,20,24,25,29,30,31,32,33 },
rchar = { 0,4,5,8,10,12,15,16,17,18,20,24,25,29,30,31,32,33 },
schar = { 1,2,3,5,9,14,16,17,18,20,25,29,31,32,33 },
tchar = { 2,7,12,17,22,27,30,31,32,33,34 },
uchar = { 1,2,3,5,9,10,14,15,19,20,24,25,29,30,34 },
wchar = { 1,3,5,7,9,10,12,14,15,19,20,24,25,29,30,34 },
ychar = { 2,7,12,17,21,23,25,29,30,34 };

/**
 * Order matters: indexes 0 to 9 are the digits, so LED.set can store a decimal digit directly, and
 * the named values used elsewhere (10, 17, 20 and the month and day tables) index past the digits.
 */
static int [][] letter = { zero, one, two, three, four, five, six, seven,
	eight, nine, achar, cchar, dchar, echar, fchar, hchar, jchar, mchar,
	nchar, ochar, pchar, rchar, schar, tchar, uchar, wchar, ychar };
class RateClass implements Adjuster {
	public String getAdjustText () {
		return " " + frames + RATE_TXT;
	}

	public void incdecValue ( int value ) {
		frames += value;
		if ( frames < 1 )
			frames = 1;
		else if ( frames > 500 )
			frames = 500;
		// The frame rate is limited to 1 to 500, so delay is 2 to 1000 ms and the division can
		// never be by zero.
		delay = 1000 / frames;
		PressPanel.label.setText ( " " + frames + RATE_TXT );
	}
}

class StepClass implements Adjuster {
	public String getAdjustText () {
		return " " + steps + INC_TXT;
	}

	public void incdecValue ( int value ) {
		// Stops the thread and clears loaded, so the next paint rebuilds the sin and cos tables
		// for the new step count.
		canrun = false;
		steps += value;
		if ( steps < 4 )
			steps = 4;
		else if ( steps > 1000 )
			steps = 1000;
		PressPanel.label.setText ( " " + steps + INC_TXT );
		loaded = false;
	}
}

class BlobClass implements Adjuster {
	public String getAdjustText () {
		return " " + blobsep + BLOB_TXT;
	}

	public void incdecValue ( int value ) {
		canrun = false;
		blobsep += value;
		// The separation is limited to 0 to 3, and bloblen is block minus twice that. Small blocks
		// can therefore give zero or negative blob sizes.
		if ( blobsep < 0 )
			blobsep = 0;
		else if ( blobsep > 3 )
			blobsep = 3;
		PressPanel.label.setText ( " " + blobsep + BLOB_TXT );
		loaded = false;
	}
}
// Animation loop
public void run () {
	// Update the clock and date displays
	double a, b;
	angle = 0;
	delay = 1000 / frames;
	leds[0].value2 = 17;	// 'M' of AM/PM
	// The displays are refreshed every frame, so changes to the time show within one frame delay.
	do {
		cal.setTime ( new Date() );
		// Set the clock, i.e. calculate the characters by position
		a = cal.get ( cal.AM_PM );
		leds[0].value1 = ( a == cal.PM ) ? 20 : 10;
		a = cal.get ( cal.DAY_OF_WEEK );
		leds[4].value1 = day1[(int)a];
		leds[4].value2 = day2[(int)a];
		leds[1].set ( cal.get ( cal.HOUR ) );
		leds[2].set ( cal.get ( cal.MINUTE ) );
		leds[3].set ( cal.get ( cal.SECOND ) );
		leds[5].set ( cal.get ( cal.DATE ) );
		a = cal.get ( cal.YEAR );
		// Keeps only the last two digits of the year, for example 2024 becomes 24.
		b = (int)(a / 100);
		leds[7].set ( (int)(a - 100 * b) );
		a = cal.get ( cal.MONTH );
		leds[6].value1 = mth1[(int)a];
		leds[6].value2 = mth2[(int)a];
		// When a full revolution finishes, the vertices snap back to orig exactly and the step
		// counter resets, in one write, so paint never reads step steps.
		currstep = ( currstep + 1 ) % steps;
		if ( currstep == 0 ) {
			// Need to recopy original diamond
			for ( int i = 0 ; i < POINTS ; i++ )
				copy ( verts[i], orig[i] );
			angle = 0;
			currstep = 0;
		}
		else {
			angle += inc;
			for ( int i = 0 ; i < POINTS ; i++ )
				spin ( verts[i], orig[i] );
		}
		repaint();
		// After settings are loaded from a stream, only one frame is drawn, giving a still image.
		if ( fromzip ) {
			fromzip = false;
			return;
		}
		try {
			Thread.sleep ( delay );
		}
		catch ( InterruptedException e ) {
			return;
		}
	}
	while ( canrun );
}

public void runIt () {
	// Starts the animation; once loaded is cleared, the next paint starts the thread.
	if ( ! canrun ) {
		canrun = true;
		if ( loaded ) {
			if ( runner != null ) runner.interrupt();
			runner = new Thread ( this );
			runner.start();
		}
		repaint();
	}
}

public void setBounds ( int x, int y, int w, int h ) {
	// Always uses the height for both width and height, keeping the component square.
	super.setBounds ( x, y, h, h );
}

public void setCTAction ( int act, String txt, String cmd ) {
}

public void setCTBackground ( Color c ) {
	setBackground ( c );
}

public void setCTDovector ( DoVector dv ) {
}

public void setCTFont ( Font font ) {
}

public void setCTForeground ( Color c ) {
}

// Read the settings
public void setCTHeader ( DataInputStream stream )
	throws IOException {
	steps = stream.readInt();
	frames = stream.readInt();
	blobsep = stream.readInt();
	fromzip = true;
}

public void setCompName ( String name ) {
	COMP_NAME = name;
}

/*	Rotate a point about the y axis by the current step's angle
	xyz = input point
	nxyz = result point
	nx = cos * x - sin * z
	nz = sin * x + cos * z
	ny = y */
void spin ( Vertex nxyz, Vertex xyz ) {
	int cj = currstep;
	double x = xyz.x;
	double z = xyz.z;
	nxyz.x = cosarr[cj] * x - sinarr[cj] * z;
	nxyz.y = xyz.y;
	nxyz.z = sinarr[cj] * x + cosarr[cj] * z;
}

/**
 * Character indexes into letter for each month (by Calendar.MONTH, 0 to 11) and each weekday (by
 * DAY_OF_WEEK, 1 to 7). Entry 0 of the day tables is never read, because DAY_OF_WEEK starts at 1.
 */
static int [] mth1 = { 16,14,17,10,17,16,16,10,22,19,18,12 },
mth2 = { 10,13,10,20,26,24,26,24,13,11,19,13 },
day1 = { 0,22,17,23,25,23,14,22 },
day2 = { 0,24,19,24,13,15,21,10 };

// Paint without clearing the background first
public void update ( Graphics g ) {
	paint ( g );
}
} // End DiamondClock.java
