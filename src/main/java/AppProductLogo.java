import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;

public class AppProductLogo extends java.awt.Component
		implements AppCompType, Runnable
{
// constants
static final int SIDES = 4;
static final int POINTS = 5;
static final int SIDEPTS = 3;		// number of vertices for a side
static final int LEDNUM = 4;		// number of LED grids, one per side

Color back;
int steps;
Dimension dim;
AppLib applib;
Thread runner;
Image oscreen;
boolean loaded;
int frames;

void classInit()
{
	// vars
	int i, num;
	double leftdef, topdef, tmp;

	// Every size below derives from the component size, so classInit must run only after layout
	// has fixed getSize(); run() calls it once, the first time the thread starts.
	dim = getSize();
	back = getBackground();
	// Margin is a fifteenth of the width; e.g. a 300x150 component gives num 20 and dimwid
	// 150+150-40 = 260.
	num = dim.width / 15;		// element margins
	dimwid = dim.height + dim.height - num - num;
	xoff = dimwid / 2 + num;		// horizontal offset of center
	yoff = xoff - (num / 2);	// vertical offset of center

	oscreen = createImage(dim.width, dim.height);

	nextpos = 0;
	msglen = msg.length;
	verts = new Vertex[POINTS];
	orig = new Vertex[POINTS];
	faces = new Face[SIDES];
	leds = new LED[SIDES];
	spun = new Vertex(0, 0, 0);
	// Perspective distance; a point at z = 0 projects at scale 1, nearer points larger, farther
	// ones smaller.
	persp = 700;

	// calculate equilateral pyramid geometry
	side = dimwid / Math.sqrt(2.0d);
	sideby2 = (int) (side / 2.0d);
	halfwid = dimwid / 2;
	// Slant height from the base edge midpoint to the apex; it supplies the sine and cosine that
	// tilt the LED walls.
	hgt = Math.sqrt((sideby2 * sideby2) + (halfwid * halfwid));
	// size individual LEDs
	blockd = (hgt * side) / ((5.0 * hgt) + (10 * side));
	block = (int) blockd;
	// distance to angled front of pyramid
	bhalfhgt = (7 * blockd) / 2;
	// generic distance units
	halfblock = block / 2;
	threeblock = block + block + block;
	turnsin = halfwid / hgt;		// sine and cosine of LED wall angles
	turncos = sideby2 / hgt;

	// compute rotations for spinning pyramid
	inc = 2.0d * Math.PI / steps;
	currstep = 0;
	sinarr = new double [steps];
	cosarr = new double [steps];
	angle = 0;
	for (i = 0; i < steps; i++)
	{
		// Angles are negated so positive steps spin the pyramid in one fixed direction; spin()
		// relies on these tables being indexed by currstep.
		cosarr[i] = Math.cos(-angle);
		sinarr[i] = Math.sin(-angle);
		angle += inc;
	}

	xs = new int [SIDEPTS];
	ys = new int [SIDEPTS];

	// create pyramid vertices
	verts[0] = new Vertex(0, halfwid, 0);
	verts[1] = new Vertex(-sideby2, 0, -sideby2);
	verts[2] = new Vertex(sideby2, 0, -sideby2);
	verts[3] = new Vertex(sideby2, 0, sideby2);
	verts[4] = new Vertex(-sideby2, 0, sideby2);

	// create pyramid faces
	faces[0] = new Face(verts[0], verts[2], verts[1]);
	faces[1] = new Face(verts[0], verts[3], verts[2]);
	faces[2] = new Face(verts[0], verts[4], verts[3]);
	faces[3] = new Face(verts[0], verts[1], verts[4]);

	// create rotated grid of LEDs behind pyramid
	for (i = 0; i < SIDES; i++)
	{
		// LED grids are built here, after block is set, because the LED constructor reads block.
		leds[i] = new LED();
	}

	// save original point locations for spinning
	for (i = 0; i < POINTS; i++)
	{
		// Separate copies keep spinning free of accumulated rounding; each frame rotates from orig
		// rather than from the previous frame.
		orig[i] = new Vertex(verts[i].x, verts[i].y, verts[i].z);
	}

	// position LEDs in a pyramid
	// top with total symmetry; then rotate 90 degrees for each other side
	leftdef = bhalfhgt + threeblock;
	topdef = bhalfhgt + block + (block / 2);
	// Thirty-five is the 5x7 grid size the LED constructor fills; each side's grid is pushed out
	// and tilted to its own wall.
	for (i = 0; i < 35; i++)
	{
		// front is normal
		tmp = leds[0].pts[i].y + leftdef;
		leds[0].pts[i].y = (turnsin * tmp)
				- (turncos * leds[0].pts[i].z);
		leds[0].pts[i].z = -(turnsin * leds[0].pts[i].z)
				+ (turncos * tmp) - sideby2;

		// right is rotated left
		leds[1].pts[i].z = leds[1].pts[i].x;
		leds[1].pts[i].x = 0;
		leds[1].pts[i].y += leftdef;
		tmp = (turnsin * leds[1].pts[i].x)
				- (turncos * leds[1].pts[i].y);
		leds[1].pts[i].y = (turncos * leds[1].pts[i].x)
				+ (turnsin * leds[1].pts[i].y);
		leds[1].pts[i].x = tmp + sideby2;

		// back is mirrored
		leds[2].pts[i].x = -leds[2].pts[i].x;
		tmp = leds[2].pts[i].y + leftdef;
		leds[2].pts[i].y = (turnsin * tmp)
				+ (turncos * leds[2].pts[i].z);
		leds[2].pts[i].z = -(turnsin * leds[2].pts[i].z)
				- (turncos * tmp) + sideby2;

		// left is rotated left
		leds[3].pts[i].z = -leds[3].pts[i].x;
		leds[3].pts[i].x = 0;
		leds[3].pts[i].y += leftdef;
		tmp = -(turnsin * leds[3].pts[i].x)
				+ (turncos * leds[3].pts[i].y);
		leds[3].pts[i].y = (turncos * leds[3].pts[i].x)
				+ (turnsin * leds[3].pts[i].y);
		leds[3].pts[i].x = tmp - sideby2;
	}

	// z offset for perspective projection
	zoff = persp;
}

// copies the coordinates of src into dest
void copy(Vertex dest, Vertex src)
{
	dest.x = src.x;
	dest.y = src.y;
	dest.z = src.z;
}

class Vertex
{
	double x;
	double y;
	double z;

	Vertex(double a, double b, double c)
	{
		x = a;
		y = b;
		z = c;
	}
}

class Face
{
	Vertex v1, v2, v3;
	boolean showing;
	Color color;

	Face(Vertex va, Vertex vb, Vertex vc)
	{
		v1 = va;
		v2 = vb;
		v3 = vc;
		color = Color.green;
	}
}

public Component getACTComp() {return this;}

public boolean setACTHeader(AppLib lib, DataInputStream dis)
		throws IOException
{
	applib = lib;
	steps = dis.readInt();
	frames = dis.readInt();
	return true;
}

public void setACTAction(AppDoItem[] items) {}

public void paint (Graphics offg)
{
	int curface;
	double v1x, v2x, v3x, v1y, v2y, v3y;
	Face face;
	Color color;
	double zval;
	int onx, ony, i, j;
	LED led;
	int[] mask;
	int randr;

	// clear background
	if (!loaded) return;
	offg.setColor(back);
	offg.fillRect(0, 0, dim.width, dim.height);

	for (curface = 0; curface < SIDES; curface++)
	{
		// perspective projection screen x and y values
		// these are the vertices of the filled triangle
		face = faces[curface];
		zval = face.v1.z + zoff;
		v1x = (persp / zval) * face.v1.x;
		v1y = (persp / zval) * face.v1.y;
		zval = face.v2.z + zoff;
		v2x = (persp / zval) * face.v2.x;
		v2y = (persp / zval) * face.v2.y;
		zval = face.v3.z + zoff;
		v3x = (persp / zval) * face.v3.x;
		v3y = (persp / zval) * face.v3.y;
		// Signed area of the projected triangle; negative means the face is turned away.
		if (((v1x - v2x) * (v3y - v2y)) - ((v1y - v2y) * (v3x - v2x)) < 0)
		{
			// back-facing; skip it
			face.showing = false;
			continue;
		}

		// Only when a face first turns into view does it take the next message character and a new
		// color, so each character stays put while its face is visible.
		if (!face.showing)
		{
			leds[curface].val = nextpos;
			nextpos++;
			if (nextpos == msglen) nextpos = 0;
			face.showing = true;

			// pick a random opaque color for the newly visible face
			randr = (int) (Math.random() * 16777216) + 1;
			face.color = new Color (-1 * randr);
		}

		offg.setColor(face.color);
		// offset of xoff, yoff so that origin of 0, 0
		// is now in the middle of the pyramid;
		// also we negate y to orient properly
		xs[0] = (int) (v1x + xoff);
		xs[1] = (int) (v2x + xoff);
		xs[2] = (int) (v3x + xoff);
		ys[0] = (int) (yoff - v1y);
		ys[1] = (int) (yoff - v2y);
		ys[2] = (int) (yoff - v3y);
		offg.fillPolygon(xs, ys, 3);

		// transfer LED pattern onto translated face position
		i = 0;
		led = leds[curface];
		// The LEDs are drawn in the color of the opposite face, picked through trans, so the dots
		// contrast with the face they sit on.
		color = faces[trans[curface]].color;
		offg.setColor(color);
		mask = msg[led.val];
		for (j = 0; j < mask.length; j++)
		{
			// Mask entries are indexes into the 35 grid points; they must stay in 0..34.
			spin(spun, led.pts[mask[j] + i]);
			zval = spun.z + zoff;
			onx = (int) ((spun.x * persp / zval) - halfblock + xoff);
			ony = (int) (yoff - (spun.y * persp / zval) + halfblock);
			offg.fillArc(onx, ony, block, block, 0, 360);
		}
	}
}

public void runACTComp()
{
	if (runner == null)
	{
		runner = new Thread(this);
		runner.start();
	}
}

public void run()
{
	int i;
	long sleepint;

	if (!loaded)
	{
		classInit();
		loaded = true;
	}
	angle = 0;
	// frames must be positive or this divides by zero; e.g. 20 frames gives a 50 ms sleep.
	sleepint = 1000 / frames;
	for (;;)
	{
		currstep = (currstep + 1) % steps;
		// At the end of a turn currstep has wrapped to 0, and copying orig back instead of rotating
		// removes drift, so the LED spin restarts at angle zero too.
		if (currstep == 0)
		{
			// restore original triangle positions, sync spinning LEDs
			// to match starting point exactly
			for (i = 0; i < POINTS; i++)
			{
				copy(verts[i], orig[i]);
			}
			angle = 0;
		}
		else
		{
			angle += inc;
			for (i = 0; i < POINTS; i++)
			{
				spin(verts[i], orig[i]);
			}
		}

		repaint();

		try{Thread.sleep(sleepint);}
		catch(InterruptedException e)
		{
			break;
		}

		// The shared flag lets the host stop the animation; clearing runner lets runACTComp start
		// a fresh thread later.
		if (!applib.threadscanrun)
		{
			runner = null;
			break;
		}
	}
}

// rotates plain about the y axis by the current step, storing it in spun
void spin(Vertex spun, Vertex plain)
{
	spun.x = (cosarr[currstep] * plain.x) - (sinarr[currstep] * plain.z);
	spun.y = plain.y;
	spun.z = (sinarr[currstep] * plain.x) + (cosarr[currstep] * plain.z);
}

class LED
{
	Vertex[] pts;
	int val;

	LED()
	{
		int i, j, col;
		double sx, y, x;

		// grid of (7 rows) times (5 columns) points, filled row by row
		x = y = 0;
		i = col = 0;
		pts = new Vertex [35];
		// The grid is centered on the origin: columns from -2 to +2 blocks, rows from -3 to +3.
		sx = x = -2 * block;
		y = -3 * block;
		for (j = 0; j < 7; j++)
		{
			// j is row, col is column
			for (col = 0; col < 5; col++)
			{
				pts[i] = new Vertex(x, y, 0);
				i++;
				x += block;
			}

			y += block;
			x = sx;
		}
	}
}

int nextpos, msglen;
int xoff, yoff;		// translate vertical and horizontal to perfect middle
double inc;			// loop increment for triangle animation
double zoff;
Vertex[] verts, orig;	// array of vertices for pyramid
Face[] faces;		// array of faces for pyramid
LED[] leds;			// array of LEDs for translating pyramid
double angle;		// angle of rotation
Vertex spun;		// generic handles for spinning vertices/leds
double sinarr[], cosarr[];	// sin and cosin values for rotations
int currstep;		// what part of loop we're on
int[] xs, ys;		// x and y points
int dimwid, persp;
double side, sideby2, halfwid, hgt, blockd, bhalfhgt, halfblock;
int block, threeblock;
double turnsin, turncos;;

// the following arrays describe the lit points in a 5x7 LED grid.

static int[] trans = { 2, 3, 0, 1 };

static int[] zero = {1, 2, 3, 5, 9, 10, 11, 14, 15, 17, 19, 20, 23, 24, 25, 29, 31, 32, 33};
static int[] one = {1, 2, 3, 7, 12, 17, 22, 26, 27, 32};
static int[] two = {0, 1, 2, 3, 4, 6, 12, 18, 24, 25, 29, 31, 32, 33};
static int[] three = {1, 2, 3, 5, 9, 14, 17, 18, 24, 25, 29, 31, 32, 33};
static int[] four = {3, 8, 10, 11, 12, 13, 14, 15, 18, 21, 23, 27, 28, 33};
static int[] five = {1, 2, 3, 5, 9, 14, 19, 20, 21, 22, 23, 25, 30, 31, 32, 33, 34};
static int[] six = {1, 2, 3, 5, 9, 10, 14, 15, 16, 17, 18, 20, 26, 32, 33};
static int[] seven = {2, 7, 12, 17, 23, 29, 30, 31, 32, 33, 34};
static int[] eight = {1, 2, 3, 5, 9, 10, 14, 16, 17, 18, 20, 24, 25, 29, 31, 32, 33};
static int[] nine = {1, 2, 8, 14, 16, 17, 18, 19, 20, 24, 25, 29, 31, 32, 33};
static int[] achar = {0, 4, 5, 9, 10, 14, 15, 16, 17, 18, 19, 20, 24, 25, 29, 31, 32, 33};
static int[] dchar = {0, 1, 2, 5, 8, 10, 14, 15, 19, 20, 24, 25, 28, 30, 31, 32};
static int[] echar = {0, 1, 2, 3, 4, 5, 10, 15, 16, 17, 18, 19, 20, 25, 30, 31, 32, 33, 34};
static int[] ichar = {1, 2, 3, 7, 12, 17, 22, 27, 31, 32, 33};
static int[] lchar = {0, 1, 2, 3, 4, 5, 10, 15, 20, 25, 30};
static int[] nchar = {0, 4, 5, 9, 10, 13, 14, 15, 17, 19, 20, 21, 24, 25, 29, 30, 34};
static int[] ochar = {1, 2, 3, 5, 9, 10, 14, 15, 19, 20, 24, 25, 29, 31, 32, 33};
static int[] pchar = {0, 5, 10, 15, 16, 17, 18, 20, 24, 25, 29, 30, 31, 32, 33};
static int[] rchar = {0, 4, 5, 8, 10, 12, 15, 16, 17, 18, 20, 24, 25, 29, 30, 31, 32, 33};
static int[] tchar = {2, 7, 12, 17, 22, 27, 30, 31, 32, 33, 34};
static int[] wchar = {1, 3, 5, 7, 9, 10, 12, 14, 15, 19, 20, 24, 25, 29, 30, 34};
static int[] point = {2, 8, 12, 13, 17, 18};
static int[] apos = {16, 22, 26, 27, 31, 32};
static int[] comma = {1, 7, 11, 12, 16, 17};
static int[] qmark = {2, 12, 18, 24, 25, 29, 31, 32, 33};
static int[] exmark = {2, 12, 17, 22, 27, 32};
static int[] dash = {16, 17, 18};
static int[] aster = {7, 11, 12, 13, 15, 16, 17, 18, 19, 21, 22, 23, 27};
static int[] quotes = {15, 18, 21, 24, 25, 26, 28, 29, 30, 31, 33, 34};
static int[] spacechar = null;
/**
 * Characters are shown in this order, one per newly visible face, wrapping at the end.
 */
static int[][] msg = { achar, pchar, pchar, lchar, echar, tchar, pchar,
				achar, ichar, nchar, tchar, echar, rchar, aster, pchar,
				ochar, wchar, echar, rchar, echar, dchar, aster};
}
