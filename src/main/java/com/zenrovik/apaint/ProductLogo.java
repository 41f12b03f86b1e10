/*
 * Draws a four-sided pyramid turning about its vertical axis, with a 5 by 7 dot glyph on each
 * face, into an offscreen image that is then copied to the screen. The first paint after a size or
 * step change lays out from the component size, builds the geometry and sin/cos tables in
 * classInit, and starts a thread in run. That thread sets each vertex from its original by the
 * current step and repaints until canrun is cleared, it is interrupted, or a header was just
 * loaded. Each time a face turns toward the viewer it takes the next glyph of msg and a random
 * colour. Menu items and the Adjuster classes change the frame rate and the steps per turn, and
 * both values are saved and restored through the header streams.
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

import javax.swing.JMenuItem;

//A spinning four-sided pyramid; each visible face shows the next character
//of the message drawn as a 5x7 grid of LED dots.
class ProductLogo extends Component implements Runnable, CompType, MouseListener, ComponentListener, ActionListener
{
   /**
    * Menu commands set up in instanceInit arrive here. The command string is compared by reference
    * with the same constants used as the item labels, and each adjust command hands a new Adjuster
    * to PressPanel.
    */
   public void actionPerformed(ActionEvent ae)
   {
      String action = ae.getActionCommand();
      if (action==ADJUST_INC)
         PressPanel.set(new StepClass());
      else if (action==ADJUST_RATE)
         PressPanel.set(new RateClass());
      else if (action==RUN)
         runIt();
   }
   /**
    * Adjuster for the frame rate: frames per second, which sets the delay in milliseconds between
    * steps.
    */
   class RateClass implements Adjuster
   {
      public String getAdjustText()
      {
         return(new StringBuffer(" ").append(frames).append(RATE_TXT).toString());
      }
   
      /**
       * Clamps frames to 1..500 and recomputes delay by integer division: 10 frames gives 100 ms,
       * 3 gives 333 ms and 500 gives 2 ms. run reads delay again at each sleep.
       */
      public void incdecValue(int val)
      {
         frames += val;
         if (frames<1)
            frames = 1;
         else if (frames>500)
            frames = 500;
         delay = 1000/frames;
         PressPanel.label.setText(
            new StringBuffer(" ").append(frames).append(RATE_TXT).toString());
      }
   }
   class StepClass implements Adjuster
   {
      public String getAdjustText()
      {
         return(new StringBuffer(" ").append(steps).append(INC_TXT).toString());
      }
      public void incdecValue(int val)
      {
         // The sin/cos tables are sized by steps, so the loop is stopped and loaded cleared; the
         // next paint rebuilds the tables through classInit and starts a fresh thread. Steps stay
         // within LEDNUM (4) to 1000.
         canrun = false;
         steps += val;
         if (steps<LEDNUM)
            steps = LEDNUM;
         else if (steps>1000)
            steps = 1000;
         PressPanel.label.setText(
            new StringBuffer(" ").append(steps).append(INC_TXT).toString());
         loaded = false;
      }
   }
   /**
    * Menu labels, which also serve as the action commands tested in actionPerformed.
    */
   static final String ADJUST_RATE = "Adjust frame rate";
   static final String ADJUST_INC = "Adjust steps/revolution";
   static final String RATE_TXT = " frames/Sec";
   static final String INC_TXT = " steps/revolution";
   static final String RUN = "Run animation";
   static final String D = ":";
   /**
    * Mutable 3D point. verts are overwritten in place at each step, so the faces holding them see
    * the new positions.
    */
   class Vertex
   {
      Vertex(double x1, double y1, double z1)
      {
         x = x1;
         y = y1;
         z = z1;
      }
      double x, y, z;
   }
   /**
    * Triangle over three shared vertices. showing records whether the face pointed at the viewer
    * last frame, so paint can catch the moment it turns into view.
    */
   class Face
   {
      Face(Vertex vert1, Vertex vert2, Vertex vert3)
      {
         v1 = vert1;
         v2 = vert2;
         v3 = vert3;
         color = Color.green;
      }
      Vertex v1, v2, v3;
      boolean showing;
      Color color;
   }
   class LED
   {
      //Builds a 5 wide by 7 high grid of dot positions centred on the origin
      LED()
      {
         // Points are stored row by row, so index = row*5 + col, running from (-2,-3) to (2,3) in
         // block units; the glyph tables list these indices. The constructor reads the outer block
         // field, so classInit must set block before creating LEDs.
         int p = 0;
         double left = -2*block;
         double y = -3*block;
         double off = left;
         for (int row=0;row<7;row++)
         {
            for (int col=0;col<5;col++)
            {
               pts[p] = new Vertex(off, y, 0);
               p += 1;
               off += block;
            }
            y += block;
            off = left;
         }
      }
      Vertex pts[] = new Vertex[35];
      /**
       * Index into msg of the glyph this face shows.
       */
      int val;      
   }
   static final int SIDES = 4;
   static final int POINTS = 5;
   /**
    * Current animation thread; a new one is created each time the animation restarts.
    */
   Thread runner;
   static final int SIDEPTS = 3, LEDNUM = 4;
   MenuItemArray mia;
   /**
    * loaded is false until paint has laid out for the current size and steps. canrun keeps run
    * looping, newcube makes the first layout start running, and fromzip makes run stop after one
    * step.
    */
   boolean loaded, canrun, newcube, fromzip;
   /**
    * nextpos is the next msg index handed to a face; xoff and yoff place the model origin on
    * screen; persp is the projection distance.
    */
   int nextpos, msglen, xoff, yoff, persp;
   double zoff;
   /**
    * verts are the rotated positions the faces read; orig keeps the unrotated ones, so each step
    * rotates from scratch.
    */
   Vertex verts[], orig[];
   Face faces[];
   LED leds[];
   double angle;
   /**
    * Scratch vertex reused for each dot's rotated position in paint.
    */
   Vertex vvar;
   int ys[], xs[];
   /**
    * Sine and cosine of the angle between a face and the base.
    */
   double turnsin, turncos;
   double inc;
   int currstep, steps;
   /**
    * Rotation tables indexed by currstep, each of length steps.
    */
   double sinarr[], cosarr[];
   Image oscreen;
   int dimwid;
   Dimension dim;
   Color back;
   double side, hgt, sideby2, halfwid;
   double blockd, bhalfhgt, halfblock;
   int block, threeblock;
   int frames;
   long delay;
   String COMP_NAME;
   //face whose colour is used for the dots drawn on each face
   static int trans[] =
   {  2,3,0,1,  }; 
   /**
    * Glyph tables: each lists the lit dot indices (row*5 + col, 0..34) of an LED grid.
    */
   static int zero[] =
   {  1,2,3,5,9,10,11,14,15,17,19,20,23,24,25,29,31,32,33,  };
   static int one[] =
   {  1,2,3,7,12,17,22,26,27,32,  };
   static int two[] =
   {  0,1,2,3,4,6,12,18,24,25,29,31,32,33,  };
   static int three[] =
   {  1,2,3,5,9,14,17,18,24,25,29,31,32,33,  };
   static int four[] =
   {  3,8,10,11,12,13,14,15,18,21,23,27,28,33,  };
   static int five[] =
   {  1,2,3,5,9,14,19,20,21,22,23,25,30,31,32,33,34,  };
   static int six[] =
   {  1,2,3,5,9,10,14,15,16,17,18,20,26,32,33,  };
   static int seven[] =
   {  2,7,12,17,23,29,30,31,32,33,34,  };
   static int eight[] =
   {  1,2,3,5,9,10,14,16,17,18,20,24,25,29,31,32,33,  };
   static int nine[] =
   {  1,2,8,14,16,17,18,19,20,24,25,29,31,32,33,  };
   static int achar[] =
   {  0,4,5,9,10,14,15,16,17,18,19,20,24,25,29,31,32,33,  };
   static int dchar[] =
   {  0,1,2,5,8,10,14,15,19,20,24,25,28,30,31,32,  };
   static int echar[] =
   {  0,1,2,3,4,5,10,15,16,17,18,19,20,25,30,31,32,33,34,  };
   static int ichar[] =
   {  1,2,3,7,12,17,22,27,31,32,33,  };
   static int lchar[] =
   {  0,1,2,3,4,5,10,15,20,25,30,  };
   static int nchar[] =
   {  0,4,5,9,10,13,14,15,17,19,20,21,24,25,29,30,34,  };
   static int ochar[] =
   {  1,2,3,5,9,10,14,15,19,20,24,25,29,31,32,33,  };
   static int pchar[] =
   {  0,5,10,15,16,17,18,20,24,25,29,30,31,32,33,  };
   static int rchar[] =
   {  0,4,5,8,10,12,15,16,17,18,20,24,25,29,30,31,32,33,  };
   static int tchar[] =
   {  2,7,12,17,22,27,30,31,32,33,34,  };
   static int wchar[] =
   {  1,3,5,7,9,10,12,14,15,19,20,24,25,29,30,34,  };
   static int point[] =
   {  2,8,12,13,17,18,  };
   static int apos[] =
   {  16,22,26,27,31,32,  };
   static int comma[] =
   {  1,7,11,12,16,17,  };
   static int qmark[] =
   {  2,12,18,24,25,29,31,32,33  };
   static int exmark[] =
   {  2,12,17,22,27,32  };
   static int dash[] =
   {  16,17,18,  };
   static int aster[] =
   {  7,11,12,13,15,16,17,18,19,21,22,23,27,  };
   static int quotes[] =
   {  15,18,21,24,25,26,28,29,30,31,33,34,  };
   static int spacechar[] = null;
   /**
    * Glyphs shown in order, one per face as it comes into view; nextpos wraps to 0 after the last.
    */
   static int msg[][] = 
   {  achar,pchar,pchar,lchar,echar,tchar,pchar,achar,ichar,nchar,tchar,echar,rchar,aster,
      pchar,ochar,wchar,echar,rchar,echar,dchar,aster  };

   /**
    * Builds all geometry from dimwid and all tables from steps, so it must run after both are set.
    * At the default 300x150 size, dimwid 260 gives side 183.85, sideby2 91, halfwid 130, hgt
    * 158.69, block 11, halfblock 5 and threeblock 33.
    */
   void classInit()
   {
      nextpos = 0;
      msglen = msg.length;
      verts = new Vertex[POINTS];
      orig = new Vertex[POINTS];
      faces = new Face[SIDES];
      leds = new LED[SIDES];
      vvar = new Vertex(0, 0, 0);
      persp = 700;
      // The base is a square whose diagonal is dimwid. The apex sits halfwid above its centre, and
      // hgt is the slant height from the apex to the middle of a base edge.
      side = dimwid/Math.sqrt(2);
      sideby2 = (int)(side/2);
      halfwid = dimwid/2;
      hgt = Math.sqrt(sideby2*sideby2+halfwid*halfwid);
      // Dot size derived from both the base side and the slant height, then truncated to whole
      // pixels for block.
      blockd = (side*hgt)/(5*hgt+10*side);
      block = (int)blockd;
      bhalfhgt = (7.0*blockd)/2.0;
      halfblock = block/2;
      threeblock = block+block+block;
      turnsin = halfwid/hgt;
      turncos = sideby2/hgt;
      // Step angle: with 50 steps, inc is 2π/50, or 7.2 degrees.
      inc = Math.PI*2/steps;
      currstep = 0;
      sinarr = new double[steps];
      cosarr = new double[steps];
      angle = 0.0;
      for (int i=0;i<steps;i++)
      {
         // Angle is negated, so step i rotates by -i*inc about the y axis.
         cosarr[i] = Math.cos(-angle);
         sinarr[i] = Math.sin(-angle);
         angle += inc;
      }
      xs = new int[SIDEPTS];
      ys = new int[SIDEPTS];
      verts[0] = new Vertex(0, halfwid, 0);
      verts[1] = new Vertex(-(sideby2), 0, -sideby2);
      verts[2] = new Vertex(sideby2, 0, -sideby2);
      verts[3] = new Vertex(sideby2, 0, sideby2);
      verts[4] = new Vertex(-sideby2, 0, sideby2);
      // Face order matches the LED placement below: face 0 on the z = -sideby2 side, 1 on x =
      // +sideby2, 2 on z = +sideby2, 3 on x = -sideby2.
      faces[0] = new Face(verts[0], verts[2], verts[1]);
      faces[1] = new Face(verts[0], verts[3], verts[2]);
      faces[2] = new Face(verts[0], verts[4], verts[3]);
      faces[3] = new Face(verts[0], verts[1], verts[4]);
      for (int i=0;i<SIDES;i++)
         leds[i] = new LED();
      for (int i=0;i<POINTS;i++)
         orig[i] = new Vertex(verts[i].x, verts[i].y, verts[i].z);
      // bottom lifts each grid's centre up the slant by its half height plus three dots, so the
      // glyph clears the base edge.
      double tmp, bottom = bhalfhgt+threeblock, dm8 = bhalfhgt+block+(block/2);
      for (int i=0;i<35;i++)
      {
         // Tilts grid 0 onto face 0. tmp is the distance up the slant from the base edge midpoint,
         // so tmp = 0 lands at y 0, z -sideby2, and tmp = hgt lands at the apex.
         tmp = leds[0].pts[i].y+bottom;
         leds[0].pts[i].y = turnsin*tmp
            -turncos*leds[0].pts[i].z;
         leds[0].pts[i].z = -(turnsin*leds[0].pts[i].z)
            +turncos*tmp-sideby2;
         // Grid 1 is first turned into the plane x = 0, then tilted so that x = sideby2 -
         // turncos*y; y = hgt again reaches the apex.
         leds[1].pts[i].z = leds[1].pts[i].x;
         leds[1].pts[i].x = 0;
         leds[1].pts[i].y += bottom;
         tmp = turnsin*leds[1].pts[i].x-turncos*leds[1].pts[i].y;
         leds[1].pts[i].y = turncos*leds[1].pts[i].x
            +turnsin*leds[1].pts[i].y;
         leds[1].pts[i].x = tmp+sideby2;
         // Grid 2 is mirrored in x because its face is seen from the opposite side, then tilted
         // like grid 0 but toward z = +sideby2.
         leds[2].pts[i].x = -leds[2].pts[i].x;
         tmp = leds[2].pts[i].y+bottom;
         leds[2].pts[i].y = turnsin*tmp
            +turncos*leds[2].pts[i].z;
         leds[2].pts[i].z = -(turnsin*leds[2].pts[i].z)
            -turncos*tmp+sideby2;
         // Grid 3 mirrors grid 1 onto the x = -sideby2 face.
         leds[3].pts[i].z = -leds[3].pts[i].x;
         leds[3].pts[i].x = 0;
         leds[3].pts[i].y += bottom;
         tmp = -turnsin*leds[3].pts[i].x
            +turncos*leds[3].pts[i].y;
         leds[3].pts[i].y = turncos*leds[3].pts[i].x
            +turnsin*leds[3].pts[i].y;
         leds[3].pts[i].x = tmp-sideby2;
      }
      // With zoff equal to persp, z = 0 projects at scale 1, and nearer points (negative z) are
      // drawn larger.
      zoff = persp;
      back = getBackground();
   }
   public void componentHidden(ComponentEvent ce)
   {}
   public void componentMoved(ComponentEvent ce)
   {
      // A move or resize stops the loop and makes the next paint lay out again and restart.
      canrun = loaded = false;
   }
   public void componentResized(ComponentEvent ce)
   {
      canrun = loaded = false;
   }
   public void componentShown(ComponentEvent ce)
   {}
   void copy(Vertex dest, Vertex source)
   {
      dest.x = source.x;
      dest.y = source.y;
      dest.z = source.z;
   }
   /**
    * Defaults for a new component: 50 steps and 10 frames per second; newcube makes the first
    * layout start the animation.
    */
   public void createInit()
   {
      instanceInit();
      steps = 50;
      setBackground(Color.black);
      frames = 10;
      newcube = true;
   }
   public void deselect()
   {
      canrun = false;
   }
   public String fileInit(Image img, File f)
   {
      return(null);
   }
   public int getAppType()
   {
      return NORMAL;
   }
   public boolean getCTColor()
   {
      return(false);
   }
   public Component getCTComp()
   {
      classInit();
      return(this);
   }
   public DoVector getCTDovector()
   {
      return(null);
   }
   public boolean getCTFont()
   {
      return(false);
   }
   /**
    * Saves steps and then frames; setCTHeader reads them back in that order.
    */
   public void getCTHeader(DataOutputStream dos) throws IOException
   {
      dos.writeInt(steps);
      dos.writeInt(frames);
   }
   public JMenuItem[] getCTMenuItems()
   {
      return(mia.getArray());
   }
   public String getCompName()
   {
      return(COMP_NAME);
   }
   public Dimension getDefaultSize()
   {
      return(new Dimension(300, 150));
   }
   public String getName()
   {
      return(COMP_NAME);
   }
   public String[] getOtherClasses()
   {
      String[] ret =
      {  "AppProductLogo$Face.class", "AppProductLogo$LED.class", "AppProductLogo$Vertex.class",  };
      return(ret);
   }
   public String getSettable()
   {
      return(null);
   }
   public void instanceInit()
   {
      addMouseListener(this);
      addComponentListener(this);
      JMenuItem mi;
      mia = new MenuItemArray();
      mia.add(AdjustMenu.handle);
      mia.add(BackColors.handle);
      mia.addSep();
      mi = new JMenuItem(ADJUST_RATE);
      mi.addActionListener(this);
      mia.add(mi);
      mi = new JMenuItem(ADJUST_INC);
      mi.addActionListener(this);
      mia.add(mi);
      mia.addSep();
      mi = new JMenuItem(RUN);
      mi.addActionListener(this);
      mia.add(mi);
   }
   public void mouseClicked(MouseEvent me)
   {}
   public void mouseEntered(MouseEvent me)
   {}
   public void mouseExited(MouseEvent me)
   {}
   public void mousePressed(MouseEvent me)
   {
      // A press that selects the component starts a new animation thread; a thread still asleep
      // from before is woken to end, or it would go on beside this one.
      if (Grid.selectComp(this))
      {
         if (runner!=null)
            runner.interrupt();
         canrun = true;
         runner = new Thread(this);
         runner.start();
      }
   }
   public void mouseReleased(MouseEvent me)
   {}
   public int needsWhat()
   {
      return ComponentMenu.NEEDS_NOTHING;
   }
   /**
    * When loaded is false, paint lays out, rebuilds everything and starts a thread without drawing
    * this time. Otherwise it draws one frame offscreen and copies it to the screen.
    */
   public void paint(Graphics g)
   {
      if (!loaded)
      {
         loaded = true;
         dim = getSize();
         // Layout comes from the height, since setBounds makes the width twice the height. At
         // 300x150: i = 20, dimwid = 260, xoff = 150, yoff = 140.
         int i = dim.width/15;
         dimwid = (dim.height+dim.height)-i-i;
         xoff = dimwid/2 + i;
         yoff = xoff - (i/2);
         oscreen = createImage(dim.width, dim.height);
         // Only the first layout turns canrun on. Later ones start a thread that, with canrun
         // false, takes one step and stops, leaving a still frame.
         if (newcube)
         {
            newcube = false;
            canrun = true;
         }
         if (runner!=null)
            runner.interrupt();
         classInit();
         runner = new Thread(this);
         runner.start();
         return;
      }
      Graphics scr = oscreen.getGraphics();
      Face f;
      scr.setColor(back);
      scr.fillRect(0,0,dim.width,dim.height);
      double halfhgt, xa, ya, xb, yb, xc, yc;
      for (int fn=0;fn<SIDES;fn++)
      {
         f = faces[fn];
         // Perspective scale is persp/(z+zoff). With zoff 700, a vertex at z = -91 is scaled by
         // 700/609, about 1.15.
         halfhgt = (f.v1.z+zoff);
         xa = (f.v1.x)*(persp/halfhgt);
         ya = (f.v1.y)*(persp/halfhgt);
         halfhgt = (f.v2.z+zoff);
         xb = (f.v2.x)*(persp/halfhgt);
         yb = (f.v2.y)*(persp/halfhgt);
         halfhgt = (f.v3.z+zoff);
         xc = (f.v3.x)*(persp/halfhgt);
         yc = (f.v3.y)*(persp/halfhgt);
         // The sign of the screen-space cross product of the two edges from v2 gives the winding;
         // negative means the face points away and is not drawn.
         if ((xa-xb)*(yc-yb)-(ya-yb)*(xc-xb)<0)
            f.showing = false;
         else
         {
            // First frame after turning into view: the face takes the next glyph and a new colour.
            if (!f.showing)
            {
               leds[fn].val = nextpos;
               nextpos += 1;
               if (nextpos==msglen)
                  nextpos = 0;
               f.showing = true;
               // c runs from 1 to 16777216, so the low 24 bits of -c cover every RGB value: c = 1
               // gives white and 16777216 gives black.
               int c = (int)(Math.random()*16777216d) + 1;
               f.color = new Color(-c);
            }
            scr.setColor(f.color);
            // Screen y is yoff minus model y, so positive model y goes up.
            xs[0] = (int)(xa+xoff); ys[0] =
               (int)(yoff-ya); xs[1] = (int)(xb+xoff);
            ys[1] = (int)(yoff-yb); xs[2] = (int)(xc+xoff);
            ys[2] = (int)(yoff-yc);
            scr.fillPolygon(xs,ys,SIDEPTS);
            int ledoff = 0;
            LED led = leds[fn];
            // Dots use the colour of the face paired with this one in trans.
            scr.setColor(faces[trans[fn]].color);
            int mm[] = msg[led.val];
            for (int p=0;p<mm.length;p++)
            {
               // Each dot is rotated by the same step as the vertices, then projected and drawn as
               // a block-sized circle.
               spin(vvar, led.pts[mm[p]+ledoff]);
               halfhgt = (vvar.z+zoff);
               scr.fillArc((int)((persp*vvar.x)/halfhgt-halfblock+xoff),
                  (int)(yoff-(persp*vvar.y)/halfhgt+halfblock), block, block, 0, 360);
            }
         }
      }
      g.drawImage(oscreen, 0, 0, null);
      scr.dispose();
   }
   public void run()
   {
      // Each pass advances currstep, moves the vertices, repaints and sleeps. An interrupt, canrun
      // going false or fromzip ends the thread.
      angle = 0;
      delay = 1000/frames;
      do
      {
         // When the count reaches steps, the pyramid resets to the stored original vertices rather
         // than rotating by step 0. This stops rounding errors from building up over many turns.
         // Wrapped in one write, so paint never reads step steps.
         currstep = (currstep + 1) % steps;
         if (currstep==0)
         {
            for (int i=0;i<POINTS;i++)
               copy(verts[i], orig[i]);
            angle = 0;
            currstep = 0;
         }
         else
         {
            angle += inc;
            // spin reads orig rather than the previous verts, so the position depends only on
            // currstep.
            for (int i=0;i<POINTS;i++)
               spin(verts[i], orig[i]);
         }
         repaint();
         // After a header load, only one step is taken.
         if (fromzip)
         {
            fromzip = false;
            break;
         }
         try
         {
            // An interrupt during the sleep means a newer thread is taking over.
            Thread.sleep(delay);
         }
         catch (InterruptedException e)
         {
            break;
         }
      }
      while (canrun);
   }
   public void runIt()
   {
      // Starts the animation; once loaded is cleared, the next paint starts the thread.
      if (!canrun)
      {
         canrun = true;
         // If layout is already done, the thread starts here. The !canrun check above leaves a
         // running animation alone.
         if (loaded)
         {
            if (runner!=null)
               runner.interrupt();
            runner = new Thread(this);
            runner.start();
         }
         repaint();
      }
   }
   public void setBounds(int x, int y, int wid, int hgt)
   {
      // The width is forced to twice the height, so a 500x120 request becomes 240x120; paint's
      // layout relies on this.
      super.setBounds(x, y, hgt+hgt, hgt);
   }
   public void setCTAction(int i, String s, String c)
   {}
   public void setCTBackground(Color c)
   {
      setBackground(c);
      // paint fills the background with back, so back must follow the new colour.
      back = c;
   }
   public void setCTDovector(DoVector v)
   {}
   public void setCTFont(Font f)
   {}
   public void setCTForeground(Color c)
   {}
   public void setCTHeader(DataInputStream dis) throws IOException
   {
      // Reads steps and then frames, matching getCTHeader; fromzip makes the next run take one
      // step and stop.
      back = getBackground();
      steps = dis.readInt();
      frames = dis.readInt();
      fromzip = true;
   }
   public void setCompName(String name)
   {
      COMP_NAME = name;
   }
   void spin(Vertex dest, Vertex source)
   {
      // Rotates source about the y axis into dest using the current step's table entries, leaving
      // y unchanged. currstep must lie within 0..steps-1, with the tables built by classInit.
      dest.x = cosarr[currstep]*source.x - sinarr[currstep]*source.z;
      dest.y = source.y;
      dest.z = sinarr[currstep]*source.x + cosarr[currstep]*source.z;
   }
   public void update(Graphics g)
   {
      // Passes repaint straight to paint, which fills the whole area itself.
      paint(g);
   }

}
