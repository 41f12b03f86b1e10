package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Displays a spinning pyramid logo with
 * an LED style message on its faces.
 */
class SpinLogo extends Component
 implements Runnable
{
 /** true when loaded */
 boolean loaded;
 
 /** next position in message */
 int nextpos = 0;
 
 /** message length */
 int msglen;
 
 /** x offset to logo centere point */
 int xoff;
 
 /** y offset to logo centere point */
 int yoff;
 
 /** z offset to logo centere point */
 double zoff;
 
 /** array of vertices */
 Vertex[] verts;
 
 /** array of vertices - original */
 Vertex[] orig;
 
 /** array of faces */
 Face[] faces;
 
 /** array of leds */
 LED[] leds;
 
 /** angle rotated */
 double angle;
 
 /** spun vertex */
 Vertex spun;
 
 /** diameter of logo */
 double DIM;
 
 /** array of y coords for drawing triangles */
 int[] ys;
 
 /** array of x coords for drawing triangles */
 int[] xs;
 
 /** angle increment per rotation step */
 double inc;
 
 /** current step */
 int currstep;
 
 /** array of sin values */
 double[] sinarr;
 
 /** array of cosine values */
 double[] cosarr;
 
 /** number of spin steps */
 int steps;
 
 /** perspective */
 int persp;
 
 /** separation between LED blobs */
 int blobsep;

 /** dimension offset */
 int dimwid;
 
 /** size of component */
 Dimension dim;
 
 /** side length */
 double side;
 
 /** half side and offset */
 double sideby2;
 
 /** half logo width */
 double halfwid;
 
 /** logo height */
 double hgt;

 /** diameter of a block on LED */
 double blockd;
 
 /** background color */
 Color back;

 /** size of individual blobs */
 int block;

 /** half height of a block in LED */
 double bhalfhgt;

 /** half of a block in LED */
 double halfblock;

 /** three blocks */
 int threeblock;

 /** length of bloc */
 int bloblen;

 /** half a block minus separator */
 double halfminussep = halfblock - blobsep;

 /** sin of angle */
 double turnsin;

 /** cos of angle */
 double turncos;
 
 /** number of sides */
 static final int SIDES = 4;
 
 /** number of logo points */
 static final int POINTS = SIDES + 1;
 
 /** thread for spinning logo */
 Thread runner;

 /** side points */
 static final int SIDEPTS = 3;
 
 /** number of leds */
 static final int LEDNUM = 4;

 /** translation table */
 static int[] trans = {2,3,0,1};
 
 /** space character */
 static int[] spacechar = null;
 /**
  * Each table lists the lit cells of a 5x7 LED grid, with index = row*5 + column, in the range 0
  * to 34.
  */
 static int[] zero = { 1, 2, 3, 5, 9, 10, 11, 14, 15, 17, 19, 20, 23, 24, 25, 29, 31, 32, 33 };
 static int[] one = { 1, 2, 3, 7, 12, 17, 22, 26, 27, 32 };
 static int[] two = { 0, 1, 2, 3, 4, 6, 12, 18, 24, 25, 29, 31, 32, 33 };
 static int[] three = { 1, 2, 3, 5, 9, 14, 17, 18, 24, 25, 29, 31, 32, 33 };
 static int[] achar = { 0, 4, 5, 9, 10, 14, 15, 16, 17, 18, 19, 20, 24, 25, 29, 31, 32, 33 };
 static int[] echar = { 0, 1, 2, 3, 4, 5, 10, 15, 16, 17, 18, 19, 20, 25, 30, 31, 32, 33, 34 };
 static int[] ichar = { 1, 2, 3, 7, 12, 17, 22, 27, 31, 32, 33 };
 static int[] lchar = { 0, 1, 2, 3, 4, 5, 10, 15, 20, 25, 30 };
 static int[] mchar = { 0, 4, 5, 9, 10, 14, 15, 19, 20, 22, 24, 25, 26, 28, 29, 30, 34 };
 static int[] nchar = { 0, 4, 5, 9, 10, 13, 14, 15, 17, 19, 20, 21, 24, 25, 29, 30, 34 };
 static int[] pchar = { 0, 5, 10, 15, 16, 17, 18, 20, 24, 25, 29, 30, 31, 32, 33 };
 static int[] qchar = { 2, 7, 11, 12, 13, 15, 17, 19, 20, 24, 25, 29, 31, 32, 33 };
 static int[] rchar = { 0, 4, 5, 8, 10, 12, 15, 16, 17, 18, 20, 24, 25, 29, 30, 31, 32, 33 };
 static int[] schar = { 1, 2, 3, 5, 9, 14, 16, 17, 18, 20, 25, 29, 31, 32, 33 };
 static int[] tchar = { 2, 7, 12, 17, 22, 27, 31, 32, 33 };
 static int[] point = { 1, 2, 3, 6, 7, 8, 11, 12, 13 };
 static int[] apos = { 16, 22, 26, 27, 31, 32 };
 static int[] comma = { 1, 7, 11, 12, 16, 17 };
 static int[] aster = { 7, 11, 12, 13, 15, 16, 17, 18, 19, 21, 22, 23, 27 };

 //array of BitMaps for message
 static int[][] msg =
 {achar,pchar,pchar,lchar,echar,tchar,pchar,achar,ichar,nchar,tchar,echar,rchar,aster,two,point,zero,aster};
 
 /**
  * Constructor
  */
 SpinLogo()
 {
 }
 
 /**
  * Returns the preferred size for this component
  * 
  * @return Dimension object
  */
 public Dimension getPreferredSize() {
   // Preferred size is fixed; the geometry in classInit scales from the actual size at first
   // paint.
   return new Dimension(60, 30);
 }
 
 /**
  * Sets up triangle array
  */
 void classInit()
 {
  // Leaves a margin of one fifteenth of the width; for a width of 60, off = 4 and dimwid = 56.
  int off = dim.width/15;
  dimwid = dim.width - off;
  
  nextpos = 0;
  msglen = msg.length;
  xoff = dim.width/2;
  yoff = 28;
  
  verts = new Vertex[POINTS];
  orig = new Vertex[POINTS];
  faces = new Face[SIDES];
  leds = new LED[LEDNUM];
  
  //recycled in draw to hold transformed points
  spun = new Vertex(0.0D,0.0D,0.0D);
  
  steps = 50;
  persp = 700;
  blobsep = 0;//set up geometry
  // For dimwid 56: side is about 39.6, sideby2 is 19, halfwid is 28 and hgt is about 33.8.
  side = dimwid/Math.sqrt(2.0D);
  sideby2 = (int)(side/2.0D);
  halfwid = dimwid/2;
  hgt = Math.sqrt(sideby2*sideby2 + halfwid*halfwid);
  // Sizes an LED block so that the 7 rows plus spacing fit on the face height; with the example
  // numbers blockd is about 2.4 and block is 2.
  blockd = (hgt*side)/((POINTS*hgt)+(10*side));
  block = (int)blockd;
  bhalfhgt = (blockd*7)/2.0D;
  halfblock = block/2;
  threeblock = block+block+block;
  bloblen = block - (2*blobsep);
  halfminussep = halfblock - blobsep;
  // Sine and cosine of the face slope, used to tilt the flat LED grids onto the sloping faces.
  turnsin = halfwid/hgt;
  turncos = sideby2/hgt;
  inc = Math.PI*2.0D/steps;
  currstep = 0;
  sinarr = new double[steps];
  cosarr = new double[steps];
  angle = 0.0D;
  
  int ii;
  
  // Angles are stored negated, so spin turns each vertex by -currstep*inc; steps = 50 gives 7.2
  // degrees per step.
  for(ii = 0;ii<steps;++ii)
  {
   cosarr[ii] = java.lang.Math.cos(-angle);
   sinarr[ii] = java.lang.Math.sin(-angle);
   angle += inc;
  }
  xs = new int[SIDEPTS];
  ys = new int[SIDEPTS];
  //set up vertices
  verts[0] = new Vertex(0.0D,halfwid,0.0D);
  verts[1] = new Vertex(-sideby2,0.0D,-sideby2);
  verts[2] = new Vertex(sideby2,0.0D,-sideby2);
  verts[3] = new Vertex(sideby2,0.0D,sideby2);
  verts[4] = new Vertex(-sideby2,0.0D,sideby2);
  //set up faces
  faces[0] = new Face(verts[0],verts[2],verts[1]);
  faces[1] = new Face(verts[0],verts[3],verts[2]);
  faces[2] = new Face(verts[0],verts[4],verts[3]);
  faces[3] = new Face(verts[0],verts[1],verts[4]);
  //set up leds
  for(ii = 0;ii<LEDNUM;++ii)
   leds[ii] = new LED();
  //copy current pos for spinning
  for(ii=0;ii<POINTS;++ii)
   orig[ii] = new Vertex(verts[ii].x,verts[ii].y,verts[ii].z);
  
  // rotate the LEDs onto the faces and translate them
  double seg12 = bhalfhgt + threeblock;
  double seg3 = bhalfhgt+ block+ block/2;
  
  Vertex v;
  double temp;
  double yy,zz;
  
  // 35 points per LED, one for each cell of the 5x7 grid; each LED is tilted and pushed out onto
  // one of the four faces.
  for(ii = 0;ii<(5*7);++ii)
  {
   //front
   v = leds[0].pts[ii];
   yy = v.y + seg12;
   zz = v.z;
   v.y = (turnsin*yy)-(turncos*zz);
   v.z = (-turnsin*zz)+(turncos*yy)-sideby2;

   //right
   v = leds[1].pts[ii];
   yy = v.y + seg12;
   v.z = v.x;
   v.x = 0.0D;
   v.y = yy;
   temp = (turnsin*v.x)-(turncos*v.y);
   v.y = (turncos*v.x)+(turnsin*v.y);
   v.x = temp + sideby2;
   
   //back
   v = leds[2].pts[ii];
   v.x = -v.x;
   yy = v.y + seg12;
   zz = v.z;
   v.y = (turnsin*yy)+(turncos*zz);
   v.z = (-turnsin*zz)-(turncos*yy)+sideby2;
    
   //left
   v = leds[3].pts[ii];
   yy = v.y + seg12;
   v.z = -v.x;
   v.x = 0.0D;
   v.y = yy;
   temp = (-turnsin*v.x)+(turncos*v.y);
   v.y = (turncos*v.x)+(turnsin*v.y);
   v.x = temp - sideby2;
  }
  // Sets the camera distance to the perspective constant, so a point at z = 0 is drawn at scale 1.
  zoff = persp;
 }
 
 /**
  * Used to prevent screen clearing 
  * 
  * @param g graphics
  */
 public void update(Graphics g)
 {
  // Paints without first clearing, since paint fills the whole background itself.
  paint(g);
 }
 
 /**
  * Paints logo spinning around
  * 
  * @param g1 graphics context
  */
 public void paint(Graphics g1)
 {
  //called for first time - init and start
  if(!loaded)
  {
   // The first paint only sets up the geometry and starts the spin thread; nothing is drawn until
   // the next repaint.
   loaded = true;
   dim = getSize();
   classInit();
   runner = new Thread(this);
   runner.start();
   back = getParent().getBackground();
   return;
  }
  
  //get component size
  Dimension d = getSize();
  
  Graphics2D g = (Graphics2D) g1;

  //set background color
  g.setColor(back); 

  //fill background
  g.fillRect(0,0,d.width,d.height);
  
  //for every polygon
  for(int ii = 0;ii<SIDES;++ii)
  {
   //get first polygon to draw
   Face p = faces[ii];
   double zz = p.v1.z + zoff;
   // Perspective divide: a vertex farther away (larger z) is drawn closer to the centre.
   double zoff2 = persp / zz;
   double x1 = p.v1.x*zoff2;
   double y1 = p.v1.y*zoff2;
   zz = p.v2.z + zoff;
   zoff2 = persp / zz;
   double x2 = p.v2.x*zoff2;
   double y2 = p.v2.y*zoff2;
   zz = p.v3.z + zoff;
   zoff2 = persp / zz;
   double x3 = p.v3.x*zoff2;
   double y3 = p.v3.y*zoff2;
   
   //polygon is behind - don't display
   if(((x1 - x2)*(y3 - y2))-((y1 - y2)*(x3 - x2)) < 0)
   {
    //set as not showing
    p.showing = false;
   }
   else
   {
    //if it is a new face on
    if(!p.showing)
    {
     // A face that has just turned to the front takes the next message character, wrapping at the
     // end of msg.
     leds[ii].val = nextpos;
     ++nextpos;
     if(nextpos == msglen)
      nextpos = 0;
     
     //set as showing
     p.showing = true;

     //get random colour
     int rr = ((int)(Math.random()*(256*256*256)))+1;
     p.color = new Color(-rr);
    }
    g.setColor(p.color);
    
    //set coordinate arrays
    xs[0] = (int)(x1 + xoff);
    xs[1] = (int)(x2 + xoff);
    xs[2]  = (int)(x3 + xoff);
    ys[0] = (int)(yoff - y1);
    ys[1] = (int)(yoff - y2);
    ys[2] = (int)(yoff - y3);
   
    //draw polygon
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
    g.fillPolygon(xs,ys,SIDEPTS);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
    g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_SPEED);
    //draw led
    {
     //offset for next seg to display on
     int off = 0;
     
     LED led = leds[ii];
     // LED dots take the colour of the face trans[ii], so the characters contrast with their own
     // face.
     g.setColor(faces[trans[ii]].color);
     
     //get char array
     int sn[] = msg[led.val];
     // Reference check: only the null spacechar entry is skipped, and the continue moves on to the
     // next face.
     if(sn == spacechar)
      continue;

     //draw message
     for(int jj = 0;jj<sn.length;++jj)
     {
      //calc position in 3d space
      spin(spun,led.pts[sn[jj]+off]);
      zz = spun.z + zoff;
      
      //draw arc
      g.fillArc((int)((spun.x * persp / zz) - halfminussep + xoff),
              (int)(yoff - (spun.y * persp / zz) + halfminussep),bloblen,bloblen,0,360);
     }
    }
   }
  }
 }
 
 /**
  * Run method used for spinning 
  */
 public void run()
 {
  Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
  angle = 0.0D;
  // Spins until the show-logo option reaches state 1.
  while(OptionsMenu.showlogo.getState()!=1)
  {
   // At a full turn the vertices are reset from orig rather than rotated, which closes the circle
   // exactly. The step wraps in one write, so paint never reads step steps.
   currstep = (currstep + 1) % steps;
   //point to first steps
   if(currstep == 0)
   {
    //for each vertex
    for(int ii = 0;ii<POINTS;++ii)
    {
     copy(verts[ii],orig[ii]);
    }
    angle = 0.0D;
    currstep = 0;
   }
   //turn to next step
   else
   {
    angle += inc;
    for(int ii = 0;ii<POINTS;++ii)
    {
     spin(verts[ii],orig[ii]);
    }
   }
   
   //repaint
   repaint();
   
   //make sure other threads get control
   try
   {
    // About 8 frames per second; an interrupt ends the thread.
    Thread.sleep(120);
   }
   catch (InterruptedException e)
   {
    return;
   }
  }
 }

 /**
  * Spins vertex round y axis
  * 
  * @param v1 the destination vertex
  * @param v the source vertex
  */
 void spin(Vertex v1, Vertex v)
 {
  double tempx = v.x;
  // Rotation about the y axis using the precomputed tables for currstep; v1 and v may be different
  // vertices, so x is read before v1 is written.
  v1.x = (cosarr[currstep]*tempx) - (sinarr[currstep]*v.z);
  v1.y = v.y;
  v1.z = (sinarr[currstep]*tempx) + (cosarr[currstep]*v.z);
 }
 
 /**
  * Copies a vertex
  * 
  * @param dest destination vertex
  * @param src source vertex
  */
 void copy(Vertex dest,Vertex src)
 {
  dest.x = src.x;
  dest.y = src.y;
  dest.z = src.z;
 }
 
 /**
  * Vertex class
  */
 class Vertex
 {
  /** x value */
  double x;

  /** y value */
  double y;

  /** z value */
  double z;
  
  /**
   * Constructor
   * 
   * @param xx x value
   * @param yy y value
   * @param zz z value
   */
  Vertex(double xx,double yy,double zz)
  {
   x = xx;
   y = yy;
   z = zz;
  }
 }
 
 /**
  * Class to hold 3 vertices described
  * in clockwise fashion
  */
 class Face
 {
  /** three vertices describing a face */
  Vertex v1;
  
  /** three vertices describing a face */
  Vertex v2;
  
  /** three vertices describing a face */
  Vertex v3;
  
  /** true if face showing */
  boolean showing;
  
  /** colour of face */
  Color color;
  
  /**
   * Constructor - assumes triangles
   * 
   * @param vv1 vertex
   * @param vv2 vertex
   * @param vv3 vertex
   * 
   */
  Face(Vertex vv1,Vertex vv2,Vertex vv3)
  {
   v1 = vv1;
   v2 = vv2;
   v3 = vv3;
   color = Color.green;
  }
 }
 
 /**
  * Used to represent a single LED
  */
 class LED
 {
  /** points in the LED */
  Vertex[] pts;
  
  /** position in message */
  int val;
  
  /**
   * Constructor - sets up points of LED
   */
  LED()
  {
   pts = new Vertex[5*7];
   double xx = 0;
   double yy = 0;
   int off = 0;
   int ii = 0;
   
   //set up LED as a 5x7 grid
   xx = -2 * block;
   yy = -3 * block;
   for(ii = 0;ii<7;++ii)
   {
    for(int jj = 0;jj<5;++jj)
    {
     pts[off] = new Vertex(xx,yy,0);
     ++off;
     xx += block;   
    }
    yy += block;
    xx = -2 * block;
   }
  }
 }
}
