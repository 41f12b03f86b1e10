/*
 * Scrolls a text message across the component as a dot-matrix marquee, each character drawn as
 * filled circles on a 5x7 grid. setACTHeader supplies speed, step, gap and border, and
 * setACTAction supplies the text. runACTComp starts a thread whose run renders the whole message
 * once into an image, then moves its x offset left by inc every 1000/frames ms and repaints. paint
 * copies the image at that offset into an offscreen frame and then onto the screen.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.IOException;

public class AppBlobScroll extends Component implements AppCompType, Runnable
{
     /**
      * Set once run has called initClass; until then paint returns without drawing.
      */
     boolean loaded;
     String text;
     /**
      * screen holds the whole message rendered once, swid pixels wide; oscreen is a
      * component-sized frame rebuilt on each paint.
      */
     Image oscreen, screen;
     Color back, fore;
     Dimension dim;
     Graphics og;
     Thread runner;
     int frames, inc, gap, border;
     /**
      * xoff is where the left edge of screen is drawn; it moves from dim.width down toward minus
      * swid.
      */
     int xoff, swid;
     AppLib applib;
     // Each glyph lists the lit cells of a 5x7 dot grid, counted from the bottom-left corner
     static int zero[] = { 1, 2, 3, 5, 9, 10, 11, 14, 15, 17, 19, 20, 23, 24, 25, 29, 31, 32, 33 };
     static int one[] = { 1, 2, 3, 7, 12, 17, 22, 26, 27, 32 };
     static int two[] = { 0, 1, 2, 3, 4, 6, 12, 18, 24, 25, 29, 31, 32, 33 };
     static int three[] = { 1, 2, 3, 5, 9, 14, 17, 18, 24, 25, 29, 31, 32, 33 };
     static int four[] = { 3, 8, 10, 11, 12, 13, 14, 15, 18, 21, 23, 27, 28, 33 };
     static int five[] = { 1, 2, 3, 5, 9, 14, 19, 20, 21, 22, 23, 25, 30, 31, 32, 33, 34 };
     static int six[] = { 1, 2, 3, 5, 9, 10, 14, 15, 16, 17, 18, 20, 26, 32, 33 };
     static int seven[] = { 2, 7, 12, 17, 23, 29, 30, 31, 32, 33, 34 };
     static int eight[] = { 1, 2, 3, 5, 9, 10, 14, 16, 17, 18, 20, 24, 25, 29, 31, 32, 33 };
     static int nine[] = { 1, 2, 8, 14, 16, 17, 18, 19, 20, 24, 25, 29, 31, 32, 33 };
     static int achar[] = { 0, 4, 5, 9, 10, 14, 15, 16, 17, 18, 19, 20, 24, 25, 29, 31, 32, 33 };
     static int bchar[] = { 0, 1, 2, 3, 5, 9, 10, 14, 15, 16, 17, 18, 20, 24, 25, 29, 30, 31, 32, 33 };
     static int cchar[] = { 1, 2, 3, 5, 9, 10, 15, 20, 25, 29, 31, 32, 33 };
     static int dchar[] = { 0, 1, 2, 5, 8, 10, 14, 15, 19, 20, 24, 25, 28, 30, 31, 32 };
     static int echar[] = { 0, 1, 2, 3, 4, 5, 10, 15, 16, 17, 18, 19, 20, 25, 30, 31, 32, 33, 34 };
     static int fchar[] = { 0, 5, 10, 15, 16, 17, 18, 19, 20, 25, 30, 31, 32, 33, 34 };
     static int gchar[] = { 1, 2, 3, 5, 9, 10, 12, 13, 14, 15, 20, 25, 29, 31, 32, 33 };
     static int hchar[] = { 0, 4, 5, 9, 10, 14, 15, 16, 17, 18, 19, 20, 24, 25, 29, 30, 34 };
     static int ichar[] = { 1, 2, 3, 7, 12, 17, 22, 27, 31, 32, 33 };
     static int jchar[] = { 1, 2, 3, 5, 9, 10, 14, 19, 24, 29, 34 };
     static int kchar[] = { 0, 4, 5, 8, 10, 12, 15, 16, 20, 22, 25, 28, 30, 34 };
     static int lchar[] = { 0, 1, 2, 3, 4, 5, 10, 15, 20, 25, 30 };
     static int mchar[] = { 0, 4, 5, 9, 10, 14, 15, 19, 20, 22, 24, 25, 26, 28, 29, 30, 34 };
     static int nchar[] = { 0, 4, 5, 9, 10, 13, 14, 15, 17, 19, 20, 21, 24, 25, 29, 30, 34 };
     static int ochar[] = { 1, 2, 3, 5, 9, 10, 14, 15, 19, 20, 24, 25, 29, 31, 32, 33 };
     static int pchar[] = { 0, 5, 10, 15, 16, 17, 18, 20, 24, 25, 29, 30, 31, 32, 33 };
     static int qchar[] = { 2, 7, 11, 12, 13, 15, 17, 19, 20, 24, 25, 29, 31, 32, 33 };
     static int rchar[] = { 0, 4, 5, 8, 10, 12, 15, 16, 17, 18, 20, 24, 25, 29, 30, 31, 32, 33 };
     static int schar[] = { 1, 2, 3, 5, 9, 14, 16, 17, 18, 20, 25, 29, 31, 32, 33 };
     static int tchar[] = { 2, 7, 12, 17, 22, 27, 30, 31, 32, 33, 34 };
     static int uchar[] = { 1, 2, 3, 5, 9, 10, 14, 15, 19, 20, 24, 25, 29, 30, 34 };
     static int vchar[] = { 2, 6, 8, 10, 14, 15, 19, 20, 24, 25, 29, 30, 34 };
     static int wchar[] = { 1, 3, 5, 7, 9, 10, 12, 14, 15, 19, 20, 24, 25, 29, 30, 34 };
     static int xchar[] = { 0, 4, 5, 9, 11, 13, 17, 21, 23, 25, 29, 30, 34 };
     static int ychar[] = { 2, 7, 12, 17, 21, 23, 25, 29, 30, 34 };
     static int zchar[] = { 0, 1, 2, 3, 4, 5, 11, 17, 23, 29, 30, 31, 32, 33, 34 };
     static int point[] = { 1, 2, 3, 6, 7, 8, 11, 12, 13 };
     static int apos[] = { 16, 22, 26, 27, 31, 32 };
     static int comma[] = { 1, 7, 11, 12, 16, 17 };
     static int qmark[] = { 2, 12, 18, 24, 25, 29, 31, 32, 33 };
     static int exmark[] = { 2, 12, 17, 22, 27, 32 };
     static int dash[] = { 16, 17, 18 };
     static int aster[] = { 7, 11, 12, 13, 15, 16, 17, 18, 19, 21, 22, 23, 27 };
     static int quotes[] = { 15, 18, 21, 24, 25, 26, 28, 29, 30, 31, 33, 34 };
     /**
      * Each character sits at the same index as its glyph in letters; the trailing space is one
      * past the last glyph, so it must never be looked up there.
      */
     static String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ.',?!-*" + '"' + " ";
     static int letters[][] = { zero, one, two, three, four, five, six,
			      seven, eight, nine, achar, bchar, cchar, dchar, echar, fchar,
			      gchar, hchar, ichar, jchar, kchar, lchar, mchar, nchar, ochar,
			      pchar, qchar, rchar, schar, tchar, uchar, vchar, wchar, xchar,
			      ychar, zchar, point, apos, comma, qmark, exmark, dash, aster,
			      quotes };
     public Component getACTComp()
     {
	  return this;
     }
     void initClass()
     {
	  dim = getSize();
	  oscreen = createImage(dim.width, dim.height);
	  back = getBackground();
	  fore = getForeground();
	  // Seven rows must fit between equal gaps; e.g. height 52 and gap 4 give avail 44, boxwid 6
	  // and slop 1, so gap becomes 5 and the 42-pixel grid has 5 pixels above and below.
	  int avail_height = dim.height - gap - gap;
	  int boxwid = avail_height / 7;
	  int slop = (avail_height - (boxwid * 7)) / 2;
	  gap += slop;
	  // Five columns for the glyph plus one blank column between characters.
	  int charwid = boxwid * 6;
	  int i = 0;
	  Point pt[] = new Point[35];
	  // Rows start at the bottom and step upward, five cells each, so a glyph cell index is row*5
	  // + column.
	  int y = dim.height - boxwid - gap;
	  for (int b = 0 ; b < 7 ; b++) {
	       int x = 0;
	       for (int a = 0 ; a < 5 ; a++) {
		    pt[i] = new Point(x, y);
		    i++;
		    x += boxwid;
	       }
	       y -= boxwid;
	  }
	  int x = 0;
	  int slen = text.length();
	  swid = slen * charwid;
	  screen = createImage(swid, dim.height);
	  Graphics g = screen.getGraphics();
	  g.setColor(back);
	  g.fillRect(0, 0, swid, dim.height);
	  g.setColor(fore);
	  for (int a = 0 ; a < slen ; a++) {
	       char achar = text.charAt(a);
	       // Lowercase letters are drawn as capitals; any other character outside chars as a space.
	       int ci = chars.indexOf(Character.toUpperCase(achar));
	       // The space test is needed because space is found in chars at an index that letters
	       // does not have.
	       if (achar != ' ' && ci >= 0) {
		    int ci_len[] = letters[ci];
		    for (int b = 0 ; b < ci_len.length ; b++) {
			 Point apt = pt[ci_len[b]];
			 g .fillArc(apt.x + x, apt.y, boxwid, boxwid, 0, 360);
		    }
	       }
	       x += charwid;
	  }
	  g.dispose();
     }
     public void paint(Graphics g)
     {
	  if (! loaded)
	       return;
	  // The frame is finished offscreen, so the screen receives it in a single drawImage.
	  Graphics ograph = oscreen.getGraphics();
	  ograph.setColor(back);
	  ograph.fillRect(0, 0, dim.width, dim.height);
	  ograph.drawImage(screen, xoff, 0, null);
	  ograph.setColor(fore);
	  // Drawn after the text so it stays on top; only the value 1 turns it on.
	  if (border == 1)
	       ograph.drawRect(0, 0, dim.width - 1, dim.height - 1);
	  g.drawImage(oscreen, 0, 0, null);
	  ograph.dispose();
     }
     public void run()
     {
	  if (! loaded) {
	       initClass();
	       loaded = true;
	  }
	  // frames must be positive: 0 throws ArithmeticException, and above 1000 the sleep becomes 0
	  // ms.
	  int millis = 1000 / frames;
	  // Text enters from the right edge and wraps back once fully past the left; e.g. width 100,
	  // swid 60, inc 2 wraps after 80 ticks, when xoff reaches -60.
	  xoff = dim.width;
	  int rightmost = - swid;
	  while (true) {
	       repaint();
	       xoff -= inc;
	       if (xoff <= rightmost)
		    xoff = dim.width;
	       try {
		    Thread.sleep(millis);
	       }
	       catch (InterruptedException eirq) {
		    return;
	       }
	       if (! applib.threadscanrun)
		    break;
	  }
	  // Clearing runner after a flag exit lets a later runACTComp start a fresh thread.
	  runner = null;
     }
     public void runACTComp()
     {
	  // With empty text no thread starts, so loaded stays false and paint draws nothing.
	  if (text.equals(""))
	       return;
	  // Keeps a repeated call from starting a second scrolling thread.
	  if (runner == null) {
	       runner = new Thread(this);
	       runner.start();
	  }
     }
     public void setACTAction(AppDoItem doitems[])
     {
	  text = doitems[0].dolabel;
     }
     public boolean setACTHeader(AppLib cur_applib, DataInputStream dis)
	 throws IOException
     {
	  applib = cur_applib;
	  // Read in this fixed order: ticks per second, pixels per tick, vertical gap, border flag.
	  frames = dis.readInt();
	  inc = dis.readInt();
	  gap = dis.readInt();
	  border = dis.readInt();
	  return true;
     }
     public void update(Graphics g)
     {
	  // Skips the default background clear, since paint already fills the whole area.
	  paint(g);
     }
}
