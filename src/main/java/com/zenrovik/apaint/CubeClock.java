/*
 * Animates a cube stood on one corner and spun about its vertical diagonal, with each face
 * carrying a two-character dot-matrix readout of the month, two-digit year, day, hour, minute or
 * second. classInit builds the cube and six 70-point LED grids from the component width. The first
 * paint after loaded is cleared runs it and starts a thread whose run loop reads the clock,
 * rotates the corners and requests a repaint each frame. Later paints project the faces with
 * perspective into an off-screen image, skip faces turned away and draw the lit points of the
 * rest. The loop ends when canrun is cleared, when its thread is interrupted, or after one frame
 * following setCTHeader.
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JMenuItem;

class CubeClock extends Component implements Runnable, CompType, MouseListener, ComponentListener, ActionListener {

	static final String ADJUST_RATE = "Adjust frame rate";
	static final String ADJUST_INC = "Adjust steps/revolution";
	static final String BLOB_SEP = "Adjust blob separation";
	static final String RATE_TXT = " frames/Sec";
	static final String INC_TXT = " steps/revolution";
	static final String BLOB_TXT = " pixel separation";
	static final String RUN = "Run animation";
	static final String D = ":";
	
	static final int SIDES = 6;
	static final int POINTS = 8;
	
	Thread runner;
	int xoff;
	int yoff;
	/**
	 * Depth added to every z before projecting; classInit sets it to persp plus half the space
	 * diagonal, and since every cube point lies within that half diagonal of the centre, projected
	 * depths never fall below persp.
	 */
	double zoff;
	GregorianCalendar cal;
	
	/**
	 * verts is rewritten by run every frame, while orig keeps the tilted pose from classInit so
	 * each frame is spun from it afresh.
	 */
	Vertex[] verts = new Vertex[POINTS];
	Vertex[] orig = new Vertex[POINTS];
	Face[] faces = new Face[SIDES];
	LED[] leds = new LED[SIDES*2];
	
	double angle;
	/**
	 * Scratch vertex reused by paint for each spun LED point.
	 */
	Vertex vvar = new Vertex(0.0,0.0,0.0);
	
	/**
	 * Edge length, set to width/sqrt(3) in paint so the cube's space diagonal equals the component
	 * width.
	 */
	double DIM;
		
	// save off work arrays
	int[] ys;
	int[] xs;
	
	// numbers used in automatic orientation of cube
	double angcos;
	double angsin;
	double root;
	double inc;
	int currstep;
	/**
	 * Sine and cosine of minus i*inc for each step i, read by spin at index currstep.
	 */
	double[] sinarr;
	double[] cosarr;
	int steps;
	double dimby3;
	
	/**
	 * Focal distance of the perspective divide.
	 */
	int persp = 700;
	
	Image oscreen;
	
	/**
	 * Frames per second, kept within 1..500 by RateClass; e.g. 10 gives a delay of 100 ms.
	 */
	int frames;
	int block;    // block size used in calculating circle locations
	double halfblock; // reference from which circles are located
	
	int blobsep; // pixel gap between neighbouring blobs
	int bloblen;
	/**
	 * Offset from a projected point to the top-left of its circle, so the circle of diameter
	 * bloblen sits around the point.
	 */
	double halfminussep;
	
	int crosslimit = (int)(6.0*DIM);
	
	long delay; // delay between frames in milliseconds
	
	/**
	 * Captured at the end of classInit, so a later background change shows only after the next
	 * rebuild.
	 */
	Color back;
	MenuItemArray mia;
	
	/**
	 * canrun keeps the loop going, loaded false makes the next paint rebuild, newcube makes the
	 * first load start running, and fromzip stops run after one frame.
	 */
	boolean canrun;
	boolean loaded;
	boolean newcube;
	boolean fromzip;
	
	String COMP_NAME;
	
	// face whose colour is used for the blobs drawn on each face
	static int[] trans = {5,3,4,1,2,0};
	
	// lit points of each character on the 5x7 LED grid, numbered upwards from the bottom left
	static int[] zero = {1,2,3,5,9,10,11,14,15,17,19,20,23,24,25,29,31,32,33};
	static int[] one = {1,2,3,7,12,17,22,26,27,32};
	static int[] two = {0,1,2,3,4,6,12,18,24,25,29,31,32,33};
	static int[] three = {1,2,3,5,9,14,17,18,24,25,29,31,32,33};
	static int[] four = {3,8,10,11,12,13,14,15,18,21,23,27,28,33};
	static int[] five = {1,2,3,5,9,14,19,20,21,22,23,25,30,31,32,33,34};
	static int[] six = {1,2,3,5,9,10,14,15,16,17,18,20,26,32,33};
	static int[] seven = {2,7,12,17,23,29,30,31,32,33,34};
	static int[] eight = {1,2,3,5,9,10,14,16,17,18,20,24,25,29,31,32,33};
	static int[] nine = {1,2,8,14,16,17,18,19,20,24,25,29,31,32,33};
	static int[] achar = {0,4,5,9,10,14,15,16,17,18,19,20,24,25,29,31,32,33};
	static int[] cchar = {1,2,3,5,9,10,15,20,25,29,31,32,33};
	static int[] dchar = {0,1,2,5,8,10,14,15,19,20,24,25,28,30,31,32};
	static int[] echar = {0,1,2,3,4,5,10,15,16,17,18,19,20,25,30,31,32,33,34};
	static int[] fchar = {0,5,10,15,16,17,18,19,20,25,30,31,32,33,34};
	static int[] jchar = {1,2,3,5,9,10,14,19,24,29,34};
	static int[] mchar = {0,4,5,9,10,14,15,19,20,22,24,25,26,28,29,30,34};
	static int[] nchar = {0,4,5,9,10,13,14,15,17,19,20,21,24,25,29,30,34};
	static int[] ochar = {1,2,3,5,9,10,14,15,19,20,24,25,29,31,32,33};
	static int[] pchar = {0,5,10,15,16,17,18,20,24,25,29,30,31,32,33};
	static int[] schar = {1,2,3,5,9,14,16,17,18,20,25,29,31,32,33};
	static int[] uchar = {1,2,3,5,9,10,14,15,19,20,24,25,29,30,34};
	static int[] ychar = {2,7,12,17,21,23,25,29,30,34};
	
	static int[][] letter = {zero,one,two,three,four,five,six,seven,eight,nine,achar,cchar,dchar,echar,
		fchar,jchar,mchar,nchar,ochar,pchar,schar,uchar,ychar};
	
	// two-letter month abbreviations as indexes into letter
	static int[] mth1 = {15,14,16,10,16,15,15,10,20,18,17,12};
	static int[] mth2 = {10,13,10,19,22,21,22,21,13,11,18,13};
	
	public void actionPerformed(ActionEvent e) {
		String comm = e.getActionCommand();
		
		// Commands are compared by reference, so a match needs the very String object held in the
		// constant.
		if(comm == ADJUST_INC)
			PressPanel.set(new StepClass());
		else if(comm == ADJUST_RATE)
			PressPanel.set(new RateClass());
		else if(comm == BLOB_SEP)
			PressPanel.set(new BlobClass());
		else if(comm == RUN)
			runIt();
	}
	
	/**
	 * Rebuilds every derived array and vertex from DIM, steps and blobsep, so it must run again
	 * whenever any of them change; block is set before the LED objects are built because their
	 * constructor reads it.
	 */
	void classInit() {
		cal = new GregorianCalendar();
		
		// E.g. 200 steps give 2π/200, about 0.0314 radians per frame.
		inc = (2.0 * Math.PI)/steps;
		
		currstep = 0;
		
		sinarr = new double[steps];
		cosarr = new double[steps];
		
		angle = 0.0;
		
		for(int i=0; i<steps; i++) {
			cosarr[i] = Math.cos(-angle);
			sinarr[i] = Math.sin(-angle);
			
			angle += inc;
		}
			
		xs = new int[4];
		ys = new int[4];
		
		verts[0] = new Vertex(0,0,0);
		verts[1] = new Vertex(0,DIM,0);
		verts[2] = new Vertex(DIM,DIM,0);
		verts[3] = new Vertex(DIM,0,0);
		
		verts[4] = new Vertex(0,0,DIM);
		verts[5] = new Vertex(0,DIM,DIM);
		verts[6] = new Vertex(DIM,DIM,DIM);
		verts[7] = new Vertex(DIM,0,DIM);
		
		faces[0] = new Face(verts[0],verts[1],verts[2],verts[3]);
		faces[1] = new Face(verts[0],verts[4],verts[5],verts[1]);
		faces[2] = new Face(verts[1],verts[5],verts[6],verts[2]);
		faces[3] = new Face(verts[2],verts[6],verts[7],verts[3]);
		faces[4] = new Face(verts[3],verts[7],verts[4],verts[0]);
		faces[5] = new Face(verts[6],verts[5],verts[4],verts[7]);
		
		// cos 45° and sin 45°, used to turn points by 45 degrees in a plane.
		root = Math.sqrt(2)/2;
		dimby3 = Math.sqrt(DIM*DIM*3);
		
		// Cosine and sine of the tilt that swings the space diagonal onto the y axis.
		angcos  = Math.sqrt(DIM*DIM*2)/dimby3;
		angsin  = DIM/dimby3;
		
		// E.g. width 200: DIM 115.47, DIM/sqrt2 is 81.65, /11 gives block 7; block/2 is integer
		// division, so halfblock is 3.
		block = (int)(Math.sqrt((DIM*DIM)/2)/11);
		halfblock = block/2;
		
		// E.g. block 7 gives a diameter of 7 with blobsep 0 and of 1 with blobsep 3.
		bloblen = block - (2*blobsep);
		halfminussep = halfblock - blobsep;
		
		for(int i=0; i<SIDES; i++) {
			leds[i] = new LED();
		}
			
		// month 0 must still trigger the first update of the month display
		leds[0].val = -1;
			
		for(int i=0; i<POINTS; i++) {
			initVert(verts[i]);
			orig[i] = new Vertex(verts[i].x,verts[i].y,verts[i].z);
		}
		
		double offset = DIM/2;
		double x,y,z;
	
		// Each block places the flat grid in the plane of one face: a fixed coordinate of 0 or
		// DIM, a 45° turn within the plane and a shift by DIM/2 to the face centre. leds[i] lands
		// on the plane of faces[i] (leds[0] at z=0 like face 0, leds[5] at z=DIM like face 5),
		// which paint relies on.
		for(int j=0; j<70; j++) {

			// months
			
			Vertex pps = leds[0].pts[j];
			x = root*(pps.x + pps.y);
			y = root*(pps.y - pps.x);
			
			x = x + offset;
			y = y + offset;
			
			pps.x = x;
			pps.y = y;
			
			// year
					
			pps = leds[1].pts[j];
			x = -pps.x;
			pps.z = x;
			pps.x = 0.0;
			
			y = root*(pps.y - pps.z);
			z = root*(pps.z + pps.y);
			
			y = y + offset;
			z = z + offset;
			
			pps.y = y;
			pps.z = z;
			
			// minutes
			
			pps = leds[2].pts[j];
			z = pps.y;
			pps.z = z;
			pps.y = DIM;
			
			z = -root*(pps.x - pps.z);
			x = root*(pps.x + pps.z);
			
			z = z + offset;
			x = x + offset;
			
			pps.z = z;
			pps.x = x;
			
			// seconds
			
			pps = leds[3].pts[j];
			z = pps.x;
			pps.z = z;
			pps.x = DIM;
			
			z = root*(pps.y + pps.z);
			y = -root*(pps.z - pps.y);
			
			z = z + offset;
			y = y + offset;
			
			pps.z = z;
			pps.y = y;
			
			// day of month
			
			pps = leds[4].pts[j];
			z = pps.y;
			pps.z = z;
			pps.y = 0;
			
			z = root*(pps.z + pps.x);
			x = -root*(pps.x - pps.z);
			
			z = z + offset;
			x = x + offset;
			
			pps.z = z;
			pps.x = x;
					
			// hours
					
			pps = leds[5].pts[j];
			x = -root*(pps.x - pps.y);
			y = root*(pps.y + pps.x);
			z = DIM;
			
			x = x + offset;
			y = y + offset;
			
			pps.x = x;
			pps.y = y;
			pps.z = z;
		}
			
		// LED points get the same tilt as the corners but are never spun in place; paint spins a
		// copy of each one per frame.
		for(int j=0; j<SIDES; j++) {
			for(int k=0; k<70; k++) {
				initVert(leds[j].pts[k]);
			}
		}
		
		zoff = persp + dimby3/2;
		back = getBackground();
	}
		
	public void componentHidden(ComponentEvent e) { }
		
	/**
	 * The next paint re-measures and rebuilds; with canrun cleared, the thread it starts draws one
	 * frame and ends.
	 */
	public void componentMoved(ComponentEvent e) {
		loaded = false;
		canrun = false;
	}
		
	public void componentShown(ComponentEvent e) { }
	
	public void componentResized(ComponentEvent e) {
		loaded = false;
		canrun = false;
	}

	void copy(Vertex to, Vertex from) {
		to.x = from.x;
		to.y = from.y;
		to.z = from.z;
	}
	
	/**
	 * Defaults for a new component: 200 steps at 10 frames per second is one turn every 20
	 * seconds.
	 */
	public void createInit() {
		instanceInit();
		
		steps = 200;
		setBackground(Color.black);
		frames = 10;
		blobsep = 0;
		newcube = true;
	}
	
	public void deselect() {
		// The loop sees this after its current sleep and ends.
		canrun = false;
	}

	public String fileInit(Image im, File out) {
		return null;
	}

	public int getAppType() { 
		return NORMAL; 
	}

	public boolean getCTColor() { 
		return false; 
	}

	public Component getCTComp() {
		// Geometry is built here once and rebuilt by paint when it first runs and sets DIM.
		classInit();
		return this;
	}

	public DoVector getCTDovector() { 
		return null; 
	}

	public boolean getCTFont() { 
		return false; 
	}

	/**
	 * Written in the same order setCTHeader reads them.
	 */
	public void getCTHeader(DataOutputStream output) throws IOException {
		output.writeInt(steps);
		output.writeInt(frames);
		output.writeInt(blobsep);
	}

	public JMenuItem[] getCTMenuItems() {
		return mia.getArray();
	}
	
	public String getCompName() {
		return COMP_NAME;
	}

	public Dimension getDefaultSize() {
		return new Dimension(200,200);
	}

	public String getName() { 
		return COMP_NAME;
	}

	public String[] getOtherClasses() {
		return new String[] {"AppCubeClock$Face.class","AppCubeClock$LED.class",
			"AppCubeClock$Vertex.class"};
	}

	public String getSettable() { 
		return null; 
	}

	/**
	 * Turns a point 45° about z, tilts it about x and drops it by half the diagonal. Trace: corner
	 * (DIM,DIM,DIM) becomes (0, sqrt2·DIM, DIM), then (0, dimby3, 0), then (0, dimby3/2, 0), while
	 * the origin ends at (0, -dimby3/2, 0), so the cube stands on corner 0 centred on the origin.
	 */
	void initVert(Vertex v) {
		double x,y,z;
		x = root*(v.x - v.y);
		y = root*(v.x + v.y);

		z = v.z;    
		double ny = (angcos * y) + (angsin * z);
		z = (angcos * z) - (angsin * y);
		y = ny;

		v.x = x;
		v.y = y - dimby3/2;
		v.z = z;
	}

	public void instanceInit() {
		addMouseListener(this);
		addComponentListener(this);
		
		mia = new MenuItemArray();
		mia.add(AdjustMenu.handle);
		mia.add(BackColors.handle);
		mia.addSep();
		
		JMenuItem mi = new JMenuItem(ADJUST_RATE);
		mi.addActionListener(this);
		mia.add(mi);
		
		mi = new JMenuItem(ADJUST_INC);
		mi.addActionListener(this);
		mia.add(mi);
		
		mi = new JMenuItem(BLOB_SEP);
		mi.addActionListener(this);
		mia.add(mi);
		
		mia.addSep();
		
		mi = new JMenuItem(RUN);
		mi.addActionListener(this);
		mia.add(mi);
	}

	public boolean isSeen() { 
		return true; 
	}

	public void mouseClicked(MouseEvent m) { }
		
	public void mouseEntered(MouseEvent m) { }
		
	public void mouseExited(MouseEvent m) { }
		
	/**
	 * When Grid.selectComp returns true, any sleeping thread is interrupted and a new one starts
	 * running.
	 */
	public void mousePressed(MouseEvent m) {
		if(Grid.selectComp(this)) {
			// A thread still asleep from before is woken to end, or it would go on beside this one.
			if(runner != null)
				runner.interrupt();
			canrun = true;
			runner = new Thread(this);
			runner.start();
		}
	}
		
	public void mouseReleased(MouseEvent m) { }

	public int needsWhat() { 
		return ComponentMenu.NEEDS_NOTHING; 
	}

	/**
	 * A paint with loaded cleared only sizes the cube, rebuilds it and starts the thread; later
	 * paints draw a frame.
	 */
	public void paint(Graphics ourg) {
		if(loaded == false) {
			loaded = true;
			
			Dimension dim = getSize();
			DIM = dim.width/Math.sqrt(3);
			xoff = dim.width/2;
			yoff = xoff; 
			// Square because setBounds always makes the height equal the width.
			oscreen = createImage(dim.width,dim.width);
			
			if(newcube) {
				newcube = false;
				canrun = true;
			}
			
			if(runner != null)
				runner.interrupt();
			classInit();
			runner = new Thread(this);
			runner.start();
			
			return;
		}
		
		int orghash;

		Dimension dim = getSize();
		Graphics g = oscreen.getGraphics();

		double x1,x2,x3,x4;
		double y1,y2,y3,y4;
		double z1,z2,z3,z4;
		double pz1,pz2,pz3,pz4;
		double cp;

		g.setColor(back);
		g.fillRect(0,0,dim.width,dim.height);

		for(int i=0; i<SIDES; i++) {
			Face f = faces[i];

			// Each corner is scaled by persp/(z+zoff); e.g. width 200 gives zoff 800, so a point
			// at z 0 shrinks by 0.875.
			z1 = f.v1.z + zoff;
			pz1 = persp / z1;
			x1 = f.v1.x*pz1;
			y1 = f.v1.y*pz1;

			z2 = f.v2.z + zoff;
			pz2 = persp / z2;
			x2 = f.v2.x*pz2;
			y2 = f.v2.y*pz2;

			z3 = f.v3.z + zoff;
			pz3 = persp / z3;
			x3 = f.v3.x*pz3;
			y3 = f.v3.y*pz3;

			z4 = f.v4.z + zoff;
			pz4 = persp / z4;
			x4 = f.v4.x*pz4;
			y4 = f.v4.y*pz4;

			// z-component of the cross product of the projected edges v1-v2 and v3-v2; its sign
			// tells which way the face is turned.
			cp = (x1 - x2)*(y3 - y2) - (y1 - y2)*(x3 - x2);

			if(cp < 0) {
				f.showing = false;
				continue;
			}

			// A face picks a new colour only on the frame it turns back into view.
			if(f.showing == false) {
				f.showing = true;
				// orghash runs 1..16777216 and Color(int) keeps the low 24 bits, so -1 gives white
				// and -16777216 gives black, always opaque.
				orghash = (int)(Math.random()*16777216)+1;
				f.color = new Color(-orghash);
			}

			g.setColor(f.color);

			xs[0] = (int)(x1+xoff);
			xs[1] = (int)(x2+xoff);
			xs[2] = (int)(x3+xoff);
			xs[3] = (int)(x4+xoff);

			// Screen y grows downwards, so model y is subtracted from the centre.
			ys[0] = (int)(yoff - y1);
			ys[1] = (int)(yoff - y2);
			ys[2] = (int)(yoff - y3);
			ys[3] = (int)(yoff - y4);

			g.fillPolygon(xs,ys,4);
			// trans pairs opposite faces (z=0 with z=DIM, x=0 with x=DIM, y=DIM with y=0), so the
			// blobs take the colour the hidden opposite face last showed.
			g.setColor(faces[trans[i]].color);

			// draw blobs only on faces turned far enough towards the viewer
			
			if(cp < crosslimit)
				continue;

			LED l = leds[i];

			// j 0 picks the first grid drawn with value1, j 35 the second with value2; arr[k]+j
			// indexes into that grid.
			for(int j=0; j<70; j+=35) {
				int[] arr = letter[j == 0 ? l.value1 : l.value2];

				for(int k=0; k<arr.length; k++) {
					spin(vvar,l.pts[arr[k]+j]);
					
					double z = vvar.z + zoff;

					// E.g. block 7 and blobsep 0: the circle starts 3 pixels left and above the
					// point and is 7 wide.
					double xx = vvar.x*persp/z - halfminussep + xoff;
					double yy = yoff - vvar.y*persp/z + halfminussep;

					g.fillArc((int)xx,(int)yy,bloblen,bloblen,0,360);
				}				
			}
		}

		ourg.drawImage(oscreen,0,0,null);
		g.dispose();
	}
	
	public void run() {
		int currmonth;
		int curryear;
		
		angle = 0.0;
		// RateClass updates delay live, so a rate change takes effect at the next sleep.
		delay = 1000/frames;
		
		while(true) {
			cal.setTime(new Date());
			
			leds[5].set(cal.get(Calendar.HOUR_OF_DAY));
			leds[2].set(cal.get(Calendar.MINUTE));
			leds[3].set(cal.get(Calendar.SECOND));
			leds[4].set(cal.get(Calendar.DATE));
			
			curryear = cal.get(Calendar.YEAR);
			// Keeps the last two digits of the year for the two-character readout.
			leds[1].set(curryear-((int)(curryear/100))*100);
			
			currmonth = cal.get(Calendar.MONTH);

			// E.g. month 0 gives letter[15] and letter[10], the jchar and achar glyphs; month 1
			// gives fchar and echar.
			if(leds[0].val != currmonth) {
				leds[0].val = currmonth;
				leds[0].value1 = mth1[currmonth];
				leds[0].value2 = mth2[currmonth];
			}
			
			// Vertices are always spun from orig rather than from the last frame, so rounding
			// errors cannot build up; on the last step they are reset to orig exactly. The step
			// wraps in one write, so paint never reads step steps.
			currstep = (currstep + 1) % steps;
			if(currstep == 0) {
				for(int i=0; i<POINTS; i++) {
					copy(verts[i],orig[i]);
				}

				angle = 0.0;
				currstep = 0;
			}
			else {
				angle += inc;

				for(int i=0; i<POINTS; i++) {
					spin(verts[i],orig[i]);
				}
			}

			repaint();
			
			// After setCTHeader only one frame is drawn and the thread ends without sleeping.
			if(fromzip) {
				fromzip = false;
				return;
			}

			// paint, runIt and mousePressed interrupt a sleeping thread before starting another,
			// which ends it here.
			try {
				Thread.sleep(delay);
			} catch(InterruptedException e) {
				return;
			}
			
			// canrun is tested only after sleeping, so clearing it stops the loop up to one frame
			// later.
			if(canrun == false)
				return;
		}
	}
	
	/**
	 * Starts the animation; once loaded is cleared, the next paint starts the thread.
	 */
	public void runIt() {
		if(canrun == false) {
			canrun = true;
			if(loaded) {
				if(runner != null)
					runner.interrupt();
				runner = new Thread(this);
				runner.start();
			}
			repaint();
		}
	}
		
	/**
	 * The requested height is ignored so the component stays square.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x,y,w,w);
	}

	public void setCTAction(int i, String j, String k) { }

	public void setCTBackground(Color c) {
		setBackground(c);
	}

	public void setCTDovector(DoVector vec) { }

	public void setCTFont(Font f) { }

	public void setCTForeground(Color c) { }

	/**
	 * Does not clear loaded, so steps and blobsep apply at the next classInit.
	 */
	public void setCTHeader(DataInputStream input) throws IOException {
		steps = input.readInt();
		frames = input.readInt();
		blobsep = input.readInt();
		
		fromzip = true;
	}
	
	public void setCompName(String s) {
		COMP_NAME = s;
	}

	/**
	 * Rotates about the y axis by the angle tabled for currstep, leaving y unchanged; at step 0 it
	 * copies the point.
	 */
	void spin(Vertex to, Vertex from) {
		to.x = cosarr[currstep]*from.x - sinarr[currstep]*from.z;
		to.y = from.y;
		to.z = sinarr[currstep]*from.x + cosarr[currstep]*from.z;
	}
	
	/**
	 * Goes straight to paint, which covers the whole area from the off-screen image.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	/**
	 * Only delay depends on frames, so no rebuild or restart is needed.
	 */
	class RateClass implements Adjuster {
		
		public String getAdjustText() {
			return new StringBuffer(" ").append(frames).append(RATE_TXT).toString();
		}
		
		public void incdecValue(int val) {
			frames += val;
			
			if(frames < 1) 
				frames = 1;
			else if(frames > 500)
				frames = 500;
			
			delay = 1000/frames;
			PressPanel.label.setText(new StringBuffer(" ").append(frames).append(RATE_TXT).toString());
		}
	}
	
	/**
	 * steps sizes the sine tables, so loaded is cleared to rebuild them and canrun to stop the
	 * thread that indexes them.
	 */
	class StepClass implements Adjuster {
		
		public String getAdjustText() {
			return new StringBuffer(" ").append(steps).append(INC_TXT).toString();
		}
		
		/**
		 * E.g. steps 4 with val -10 clamps back to 4.
		 */
		public void incdecValue(int val) {
			canrun = false;
			steps += val;
			
			if(steps < 4)
				steps = 4;
			else if(steps > 1000)
				steps = 1000;
			
			PressPanel.label.setText(new StringBuffer(" ").append(steps).append(INC_TXT).toString());
			loaded = false;
		}
	}
	
	/**
	 * bloblen and halfminussep come from blobsep in classInit, hence the rebuild.
	 */
	class BlobClass implements Adjuster {
	
		public String getAdjustText() {
			return new StringBuffer(" ").append(blobsep).append(BLOB_TXT).toString();
		}
		
		public void incdecValue(int val) {
			canrun = false;
			blobsep += val;
			
			if(blobsep < 0)
				blobsep = 0;
			else if(blobsep > 3)
				blobsep = 3;
			
			PressPanel.label.setText(new StringBuffer(" ").append(blobsep).append(BLOB_TXT).toString());
			loaded = false;
		}
	}
	
	/**
	 * Two 5x7 point lattices one block apart, in the flat plane before classInit places them on a
	 * face.
	 */
	class LED {
		LED() {
			double xstart = 0;
			double ystart = 0;
			double offx,offy;
			
			int index = 0;
			
			// The first grid spans columns -5..-1 blocks, the second 1..5, rows -3..3 blocks;
			// point g*35+row*5+col.
			for(int g=0; g<2; g++) {
				if(g == 0) {
					xstart = -5*block;
					ystart = -3*block;
				}
				else {
					xstart = block;
					ystart = -3*block;
				}
				
				offx = xstart;
				offy = ystart;
				
				for(int i=0; i<7; i++) {
					for(int j=0; j<5; j++) {
						pts[index] = new Vertex(offx,offy,0.0);
						index++;
						
						offx += block;
					}
					
					offx = xstart;
					offy += block;
				}
			}
		}
		
		Vertex[] pts = new Vertex[70];
		int value1;
		int value2;
		/**
		 * Last value set; run also stores the month here directly for leds[0].
		 */
		int val;
		
		/**
		 * Splits a value of 0..99 into tens and units, e.g. 47 gives 4 and 7; an unchanged value
		 * skips the work.
		 */
		void set(int newv) {
			if(val != newv) {
				val = newv;
				value1 = val/10;
				value2 = val - (value1*10);
			}
		}
	}
	
	class Vertex {
		Vertex(double xx, double yy, double zz) {
			x = xx;
			y = yy;
			z = zz;
		}
			
		double x;
		double y;
		double z;
	}
	
	/**
	 * Corners are shared with verts, so the face moves whenever run rewrites them; showing starts
	 * false, so green is replaced by a random colour on the first frame the face is visible.
	 */
	class Face {
		Face(Vertex x,Vertex y,Vertex z,Vertex zz) {
			v1 = x;
			v2 = y;
			v3 = z;
			v4 = zz;
			color = Color.green;
		}
		
		Vertex v1;
		Vertex v2;
		Vertex v3;
		Vertex v4;
		boolean showing;
		Color color;
	}
}
