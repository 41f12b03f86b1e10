/*
 * Lets the user mark non-overlapping rectangular hotspots on an image by dragging, select one by
 * clicking, and remove them from its menu. Each rectangle lives twice: in recs, and as an
 * "x:y:w:h" parameter string in the doitems entry with the same index, so every add or remove must
 * change both. A mouse press either selects the hotspot under the pointer or starts a drag. A drag
 * draws an XOR rubber-band box, and the release keeps it only if it meets no existing hotspot.
 * Saving and loading go through getCTHeader/setCTHeader for the image file name and
 * getCTDovector/setCTDovector for the hotspots.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;

public class ImageMap extends Component implements ActionListener, MouseListener, MouseMotionListener, ComponentListener, CompType {
  /**
   * Separator written into each hotspot parameter and used again by StringTokenizer in
   * setCTDovector, so both sides must use this same constant.
   */
  public static final String D = ":";
  /**
   * Values for action, which paint reads once and then resets to NONE, so each value affects only
   * the next repaint.
   */
  static final int NONE = 0;
  static final int DEFINE_REC = 1;
  static final int DRAW_IMAGE = 2;
  static final String DELETE = "Remove current hotspot";
  static final String DELETE_ALL = "Remove all hotspots";
  static final String WHOLE = "Make whole one hotspot";

  static final Color GRID_COLOR = new Color(70, 70, 255);

  String COMP_NAME;

  Image image;
  Image altimage;
  File path;

  boolean empty, loaded, boxonscreen, candrag;
  Dimension dim;
  /**
   * curritem is -1 when no hotspot is selected; recno counts the entries of recs in use, each
   * matching the doitems entry at the same index.
   */
  int curritem, recno = 0, action, currx, curry, prevx, prevy, prevxdiff, prevydiff, xdiff, ydiff, xtop, ytop, origx, origy;
  Rectangle recs[] = new Rectangle[20]; // no more than 20 hotspots

  DoVector doitems;
  MenuItemArray mia;
  /**
   * Set to this in instanceInit and passed by ResetSize to Grid.resetImageSize.
   */
  ImageMap handle;

 ImageMap () {}

  public void actionPerformed (ActionEvent ev) {
    final String lab = ev.getActionCommand();
    if (lab == DELETE) {
      if (recno == 0)
        new ESZap ("The image map has no areas defined.");
      else if (curritem < 0)
        new ESZap ("Select an area of the map first.");
      else {
        doitems.remove(curritem);
        recno--;
        // Shifts the later rectangles down one place so recs stays aligned with doitems after its
        // remove; with recno 3 and curritem 0, recno becomes 2, recs[0] takes recs[1] and recs[1]
        // takes recs[2].
        if (recno != 0)
          for (int ii = curritem; ii < recno; ii++)
            recs[ii] = recs[ii + 1];
        curritem = -1;
        repaint();
      }
    }
    else if (lab == DELETE_ALL) {
      if (recno == 0)
        new ESZap ("The image map has no defined areas for removal.");
      else {
        doitems.removeAllElements();
        recno = 0;
        curritem = -1;
        repaint();
      }
    }
    else if (lab == WHOLE) {
      if (recno > 0)
        new ESZap ("First remove all the defined areas.");
      else {
        // dim comes from the first paint, so this needs the component to have been painted at
        // least once.
        final Rectangle rec = new Rectangle (0, 0, dim.width, dim.height);
        empty = false;
        curritem = recno;
        recs[recno] = rec;
        doitems.addEmpty();
        // For a 400 by 300 image this stores "0:0:400:300", the same form that mouseReleased
        // writes.
        doitems.setDoparam(recno, "" + 0 + D + 0 + D + dim.width + D + dim.height);
        recno++;
        curritem = 0;
        repaint();
      }
    }
  }

    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
  public void componentResized (ComponentEvent e) {
    // Makes the next paint read the new size and rebuild the darkened copy.
    loaded = false;
  }
    public void componentShown(ComponentEvent e) {}

  public void createInit () {}

      public void deselect () {
      action = DRAW_IMAGE;
      repaint();
      }

      void drawRecs (Graphics g) {
	g.setColor (Color.blue);
        for (int ii = 0; ii < recno; ii++) {
          final Rectangle tc = recs[ii];
          g.drawRect(tc.x, tc.y, tc.width, tc.height);
        }
      }

      public String fileInit (Image img, File fi) {
	// Registers the listeners and builds the menu before any image state is set.
	instanceInit();
	action = DRAW_IMAGE;
	image = img;
	path = fi;
	empty = true;
	doitems = new DoVector();

	return null;
    }

      public int getAppType () {return NORMAL;}

      public boolean getCTColor () {return false;}

      public Component getCTComp () {return this;}

      public DoVector getCTDovector () {
	LayoutFile.addZipFile(path);
	// A save always writes at least one entry. The empty parameter of that entry is what
	// setCTDovector reads as "no hotspots"; it is not kept in doitems.
	if (recno == 0) { // always hand back at least one entry
	  DoVector dv = new DoVector();
	  dv.addEmpty();
	  return dv;
	}
	return doitems;
    }

      public boolean getCTFont () {return false;}

      public void getCTHeader (DataOutputStream ds) throws IOException {
	ds.writeUTF(path.getName());
    }

      public JMenuItem[] getCTMenuItems () {
	return mia.getArray();
    }

      public String getCompName () {return COMP_NAME;}

      public Dimension getDefaultSize () {return null;}

      /**
       * Builds the status text from COMP_NAME and the selected hotspot's item, or DO_NOTHING_ITEM
       * when none is selected.
       */
      public String getName () {
	final DoItem di;
	if (curritem < 0)
	  di = DoItem.DO_NOTHING_ITEM;
	else
	  di = doitems.getItemAt(curritem);
	return ActionMenu.setMsg(COMP_NAME, di);
    }

  public String[] getOtherClasses () {
    return new String[] {APLib.DARK_FILTER};
  }

      public String getSettable () {
	if (recno == 0)
	  return "Define a hotspot by dragging the mouse over the image";
	else if (curritem < 0)
	  return "First select a hotspot by clicking on it";
	else
	  return null;
    }

      public void instanceInit () {
	handle = this;
	curritem = -1;
        addMouseListener(this);
        addMouseMotionListener(this);
        addComponentListener(this);
        mia = APLib.getMenuItems(this);
        mia.add(new ResetSize (this));
        mia.addSep();
	JMenuItem mi = new JMenuItem(DELETE);
	mi.addActionListener(this);
	mia.add(mi);
        mi = new JMenuItem(DELETE_ALL);
	mi.addActionListener(this);
	mia.add(mi);
        mi = new JMenuItem(WHOLE);
	mi.addActionListener(this);
	mia.add(mi);
      }

      public boolean isSeen () {return true;}

      public void mouseClicked (MouseEvent ev) {
        if (Grid.selectComp(this))
          repaint();
      }

      public void mouseDragged (MouseEvent ev) {
	if (candrag) {
          curry = ev.getY();
          currx = ev.getX();
          if ((curry >= dim.height) | (currx >= dim.width)) { // outside the image: erase the box
            final Graphics tg = getGraphics();
            tg.setXORMode(MainPanel.XOR_COLOR);
            tg.drawRect(prevx, prevy, prevxdiff, prevydiff);
            tg.dispose();
            setCursor(Cursor.getDefaultCursor());
            return;
          }
          // The previous box is kept because drawing the same rectangle again in XOR mode restores
          // the pixels, which erases it.
          prevx = xtop;
	  prevy = ytop;
	  prevxdiff = xdiff;
	  prevydiff = ydiff;

	  // Normalizes the box so xtop/ytop is its top-left corner and both sizes are non-negative in
	  // any drag direction; with origin (50,40) and pointer (30,60) this gives xtop 30, xdiff 20,
	  // ytop 40, ydiff 20.
	  if (curry < origy) {
	    ytop = curry;
	    ydiff = origy - curry;
	  }
	  else {
	    ytop = origy;
	    ydiff = curry - origy;
	  }
	  if (currx < origx) {
	    xtop = currx;
	    xdiff = origx - currx;
	  }
	  else {
	    xtop = origx;
	    xdiff = currx - origx;
	  }
	  boxonscreen = true;

	  final Graphics tg = getGraphics();
	  tg.setXORMode(MainPanel.XOR_COLOR);
	  tg.drawRect(prevx, prevy, prevxdiff, prevydiff);
	  tg.drawRect(xtop, ytop, xdiff, ydiff);
	  tg.dispose();
        }
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

      public void mouseMoved (MouseEvent ev) {}

      public void mousePressed (MouseEvent ev) {
	final int xco = ev.getX();
	final int yco = ev.getY();
	int ii;
        // Finds the first hotspot containing the point; ii ends equal to recno when there is none.
        for (ii = 0; ii < recno; ii++) {
          if (recs[ii].contains(xco, yco))
            break;
        }
        if (recno == ii) {  // not inside existing area
          // Starts a fresh drag at the press point with zero-size boxes, and clears any selection
          // so the status and outlines update.
          xdiff = ydiff = prevxdiff = prevydiff = 0;
          prevx = xco;
          prevy = yco;
          candrag = true;
          setCursor(MainPanel.CROSSHAIR);
          currx = origx = prevx;
          curry = origy = prevy;
	  xtop = origx;
	  ytop = origy;
          if (curritem >= 0) {
	    curritem = -1;
	    Status.set(getName());
	    repaint();
          }
        }
        else {
          curritem = ii;
          Status.set(getName());
	  repaint();
        }
    }

      public void mouseReleased (MouseEvent ev) {
        candrag = false;
        setCursor(Cursor.getDefaultCursor());
        // boxonscreen is set only by a drag, so a plain click adds no hotspot.
        if (boxonscreen) {
          boxonscreen = false;
          final Rectangle tempRec = new Rectangle (xtop, ytop, xdiff, ydiff);
          int ii; // needs to survive
          // A new box that intersects any existing hotspot is rejected rather than added.
          for (ii = 0; ii < recno; ii++) {
            if (recs[ii].intersects(tempRec))
             break;
          }
          if (ii == recno) {
            empty = false;
            curritem = recno;
            recs[recno] = tempRec;
            doitems.addEmpty();
            // A box at (10,20) of size 30 by 40 is stored as "10:20:30:40", which setCTDovector
            // parses back into a Rectangle.
            doitems.setDoparam(recno, "" + xtop + D + ytop + D + xdiff + D + ydiff);
            Status.set(getName());
            recno++;
            action = DEFINE_REC;
            repaint();
          }
          else {  // overlay - erase
            // Redrawing the box in XOR mode removes the rubber band from the screen.
            final Graphics tg = getGraphics();
            tg.setXORMode(MainPanel.XOR_COLOR);
            tg.drawRect (xtop, ytop, xdiff, ydiff);
            tg.dispose();
          }
        }
    }

    public int needsWhat () {
	return ComponentMenu.NEEDS_IMAGE;
    }

      public void paint (Graphics g) {
	// The size and the darkened copy are built at the first paint and again after a resize, and
	// dim is used by the drag checks and by WHOLE.
	if (!loaded) {
          dim = getSize();
	  altimage = createImage(new FilteredImageSource(image.getSource(), new DarkFilter ()));
	  prepareImage(altimage, this);
	  loaded = true;
        }
	switch (action) {
          case (DEFINE_REC) :
            // The XOR draw clears the rubber band before the image is painted again, and the
            // darkened copy is drawn only inside the new box, clipped one pixel wider and taller
            // to cover its outline.
            g.setXORMode(MainPanel.XOR_COLOR);
            g.drawRect (xtop, ytop, xdiff, ydiff);
            g.setPaintMode();
	    g.drawImage(image, 0, 0, dim.width, dim.height, this);
            g.clipRect(xtop, ytop, xdiff + 1, ydiff + 1);
	    g.drawImage(altimage, 0, 0, dim.width, dim.height, this);
            g.setClip(0, 0, dim.width, dim.height);
            drawRecs (g);
            break;
          case (DRAW_IMAGE) :
	    g.drawImage(image, 0, 0, dim.width, dim.height, getBackground(), this);
            break;
          default :
	    g.drawImage(image, 0, 0, dim.width, dim.height, this);
            // Outlines and the darkened selection appear only while this component is Grid's
            // current one.
            if (Grid.center.currcomp == this) {
              if (curritem >= 0) { // darken the selected hotspot
	        final Rectangle tr = recs[curritem];
                g.clipRect(tr.x, tr.y, tr.width, tr.height);
		g.drawImage(altimage, 0, 0, dim.width, dim.height, this);
                g.setClip(0, 0, dim.width, dim.height);
              }
	      drawRecs (g);
            }
      }
      // Resetting here makes DEFINE_REC and DRAW_IMAGE last for one paint only.
      action = NONE;
    }

  public void runIt () {}

      public void setCTAction (int type, String act, String extension) {
	// Applies to the selected hotspot; getSettable returns null only when one is selected.
	doitems.set(curritem, type, act, extension);
    }

      public void setCTBackground (Color c) {}

      public void setCTDovector (DoVector dov) {
	doitems = dov;
	// An empty first parameter is the marker that getCTDovector writes when there are no hotspots.
	String firstda = doitems.getDoparam(0);
	if (firstda.equals("")) { // no hotspots stored
	  doitems.removeAllElements();
	  repaint();
	  return;
	}
	recno = doitems.size();
	StringTokenizer st;
	for (int jj = 0; jj < recno; jj++) {
	  // Splits each parameter on D into x, y, width and height; too few tokens throw
	  // NoSuchElementException and a non-numeric token throws NumberFormatException.
	  st = new StringTokenizer (doitems.getDoparam(jj), ImageMap.D);
	  recs[jj] = new Rectangle(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
	}
	repaint();
    }

      public void setCTFont (Font fnt) {}

      public void setCTForeground (Color c) {}

      public void setCTHeader (DataInputStream ds) throws IOException {
	// The header holds only the image file name written by getCTHeader, and the image is read back
	// from the zip.
	path = LayoutFile.getFromZip(ds.readUTF());
        image = ESUtils.getImage(path);
    }

      public void setCompName (String ti) {COMP_NAME = ti;}

      public void update (Graphics g) {paint(g);}

  static class ResetSize extends JMenuItem implements ActionListener {
    private final ImageMap imageMap;

    ResetSize (ImageMap map) {
      super ("Reset to default size");
      imageMap = map;
      this.addActionListener(this);
    }

    public void actionPerformed (ActionEvent ev) {
      // Resizing is refused while hotspots exist, because their rectangles are stored in pixels of
      // the current size.
      if (imageMap.recno > 0)
        new ESZap ("The image cannot be resized when it has defined hotspots.");
      else {
        imageMap.loaded = true;
        Grid.resetImageSize(imageMap.image, imageMap.handle);
      }
    }
  }
}
