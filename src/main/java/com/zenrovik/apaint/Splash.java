package com.zenrovik.apaint;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;

/**
 * Displays splash screen
 * 
 */
public class Splash extends Window
 implements Runnable
{
 /** dimension */
 static final int DIM = 250;
 
 /** rect dim */
 static final int CENTER = 75;
 
 /** alt dim */
 static final int ALT = 100;
 
 /** runner */
 Thread runner;
 
 /** offscreen image */
 Image os;
 
 /** ball 1 */
 BufferedImage b1;
 
 /** ball 2 */
 BufferedImage b2;
 
 /** off */
 int off;
 
 /** true if shapes shown */
 boolean shapes;
 
 /** true if text */
 boolean text;
 
 /** text to display */
 String txt;
 
 /** font text */
 Font f1;
 
 /** font bottom text */
 Font f2;
 
 /** text color */
 Color tcol;
 
 /**
  * Constructor
  */
 public Splash(Dimension dim)
 {
  // A Window needs an owner frame; this hidden Frame is created only for that.
  super(new Frame());//splash window
  
  f1 = new Font("sansserif.bold",Font.BOLD,22);
  f2 = new Font("sansserif.bold",Font.BOLD,12);
  
  setSize(DIM,DIM);
  tcol = new Color(25,25,150);
  // Centres the splash in the given dimension, normally the screen size.
  setLocation((dim.width - DIM)/2,(dim.height - DIM)/2);
  setVisible(true);

  // The vertical ball is ALT wide and nearly DIM tall; b2 is the same shape turned on its side, so
  // together they form a cross.
  b1 = new BufferedImage(ALT,DIM-4,BufferedImage.TYPE_INT_ARGB);
  Graphics2D gg = b1.createGraphics();
  setHints(gg);
  gg.setPaint(new GradientPaint(0,0,Color.yellow,
                                0,DIM-4,Color.magenta));
  gg.fillOval(0,0,ALT-1,DIM-5);
  
  b2 = new BufferedImage(DIM-5,ALT,BufferedImage.TYPE_INT_ARGB);
  gg = b2.createGraphics();
  setHints(gg);
  gg.setPaint(new GradientPaint(0,0,Color.magenta,
                                DIM-4,0,Color.yellow));
  gg.fillOval(0,0,DIM-5,ALT-1);
  
  Thread tt = new Thread(this);
  tt.setPriority(Thread.MAX_PRIORITY);
  tt.start();
 }
 
 /**
  * Override update
  * 
  * @param g graphics context
  */
 public void update(Graphics g)
 {
  paint(g);
 }
 
 /**
  * Paints splash screen
  * 
  * @param g graphics context
  */
 public void paint(Graphics g)
 {
  //set up offscreen image if required
  if(os==null)
  { os = createImage(DIM,DIM); }
    
  Graphics tg = os.getGraphics();
  Graphics2D g2 = (Graphics2D) tg;
  setHints(g2);
  
  //fill background
  g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.6f));
  g2.setPaint(new GradientPaint(0,DIM,Color.blue,
                                DIM,0,Color.cyan));
  g2.fillRect(0,0,DIM,DIM);
  g2.setColor(Color.cyan);
  g2.drawRect(0,0,DIM-1,DIM-1);
  g2.drawRect(1,1,DIM-3,DIM-3);
  
  //do shapes
  if(shapes)
  {
   // Both balls slide in together along their axes using the shared offset.
   g2.drawImage(b1,CENTER,off,null);
   g2.drawImage(b2,off,CENTER,null);
  }
  
  //setup to draw text
  g2.setColor(tcol);
  g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));
  
  //draw text
  if(text && (txt != null))
  {
   g2.setFont(f1);
   g2.drawString(txt,5,50);
  }
  
  //draw bottom text
  g2.setColor(Color.black);
  g2.setFont(f2);
  g2.drawString("By Sample Author",10,235);
  // Drawing everything offscreen first and then blitting the image avoids flicker during the
  // animation.
  g.drawImage(os,0,0,null);
  
  tg.dispose();
 }
 
 /**
  * Sets hints for graphics
  * 
  * @param g2 graphics context
  */
 void setHints(Graphics2D g2)
 {
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
  g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
 }
 
 /**
  * Controls splash animation
  */
 public void run()
 {
  // Starts each ball fully off the edge; stepping by 8 every 10 ms reaches off >= 2 after 31
  // steps, about 0.3 s.
  off = -(DIM-4);
  shapes = true;
  
  String txtt = ESUtils.PRODUCT;
  int end = txtt.length();
  
  //move off to center
  try
  {
   while(off<2)
   {
    Thread.sleep(10);
    off+=8;
    repaint();
   }
   
   //do text
   text = true;
   // Reveals the product name one character at a time; jj runs up to the length so the final step
   // shows the whole string.
   for(int jj = 0;jj <= end;++jj)
   {
    Thread.sleep(40);
    txt = txtt.substring(0,jj); 
    repaint();
   }
  }
  catch (InterruptedException ie) {}
 }
}
