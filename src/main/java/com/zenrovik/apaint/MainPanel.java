/*
 * Hosts a null-layout Swing panel where the user drags an XOR-drawn rubber-band box and then
 * places a component into it through defineComp. The selected component gets a flashing
 * HLightPanel ring whose corners move it and whose edges resize it. The box fields xtop, ytop,
 * xdiff and ydiff are shared by the mouse handlers, paintComponent and defineComp. The prev*
 * fields hold the outline last drawn in XOR, and HLightPanel reads and writes them through its
 * owner. duplicateSize and alignComponent only arm a flag, and the next selectComp call applies it
 * to the newly selected component.
 */
package com.zenrovik.apaint;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JPanel;

//===================================================================================================

public class MainPanel extends JPanel
  // Main panel on which canvas, items and highlighted are placed.

{
/**
 * Cursors are chosen per zone: a crosshair while a box is being drawn, a move cursor over
 * highlight corners and resize cursors over its edges.
 */
static final Cursor CROSSHAIR = new Cursor(Cursor.CROSSHAIR_CURSOR);
static final Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
static final Cursor W_RESIZE = new Cursor(Cursor.W_RESIZE_CURSOR);
static final Cursor E_RESIZE = new Cursor(Cursor.E_RESIZE_CURSOR);
static final Cursor N_RESIZE = new Cursor(Cursor.N_RESIZE_CURSOR);
static final Cursor S_RESIZE = new Cursor(Cursor.S_RESIZE_CURSOR);

/**
 * Thickness in pixels of the highlight ring. It is also the first placement offset in defineComp,
 * and a resize is applied only if the new width and height are both at least this value.
 */
static final int HLWIDTH = 4;
/**
 * Diagonal step used in defineComp to shift a new component off a position that is already
 * occupied.
 */
static final int NEWSEP = 10;

/**
 * Drawing the same rectangle twice in XOR mode restores the pixels, which is how every rubber-band
 * box and drag outline is erased.
 */
static Color XOR_COLOR = new Color(0, 150, 150);
/**
 * Static, so it is shared by all instances; when non-null it fixes the preferred, minimum and
 * maximum size alike.
 */
static Dimension prefdim;

/**
 * Read by paintComponent whenever ImageMenu reports anything other than NO_IMAGE, so it must be
 * set before such an option is chosen.
 */
Image image;
File path;
HLightPanel hlightpanel;

/**
 * Guards the one-time capture of innerdim on first paint, so later size changes are not picked up.
 */
boolean loaded;
/**
 * Set on a press in the highlight ring so the first drag event skips erasing an outline that was
 * never drawn.
 */
boolean firstpress;
/**
 * Pending operations armed by alignComponent and duplicateSize and consumed by the next
 * selectComp.
 */
boolean align;
boolean duplicate;

/**
 * One of the AlignMenu side constants, read by getAlignment.
 */
int side;
/**
 * Reference component whose size or edge the next selected component adopts.
 */
Component prevcomp;
/**
 * True while a rubber-band box is visible; every path that clears it redraws the same rectangle in
 * XOR to erase it.
 */
boolean boxonscreen;
Dimension innerdim;

/**
 * Set from the pointer zone in HLightPanel: 0 to 3 are corners, which move the component; 4 east,
 * 5 south, 6 west and 7 north resize it.
 */
int dragdir;
int action;

/**
 * Press point, the fixed corner of the rubber-band box.
 */
int origx;
int origy;

int currx;
int curry;
/**
 * Last outline drawn in XOR. It is erased before the next one is drawn, and HLightPanel applies it
 * as the new bounds on release.
 */
int prevx;
int prevy;

int prevxdiff;
int prevydiff;

/**
 * Width and height of the current box; defineComp uses them as the new component's size.
 */
int xdiff;
int ydiff;

int xtop;
int ytop;

int xoff;
int yoff;

/**
 * Selected component, or null when none is selected; it is cast to CompType, so it must implement
 * it.
 */
Component currcomp;

/**
 * Set by the constructor; HLightPanel draws and repaints through it instead of through its owner
 * field.
 */
static MainPanel handle;

//----------------------------------------------------------------------

MainPanel()
  {
  // Enabling these events lets the processMouse* overrides receive them without any listeners
  // registered.
  this.enableEvents(AWTEvent.MOUSE_EVENT_MASK |
                    AWTEvent.MOUSE_MOTION_EVENT_MASK);

  handle = this;
  // With no layout manager, children are positioned only by the setBounds calls below.
  this.setLayout(null);

  // A single highlight panel is created here and then added or removed as the selection changes.
  hlightpanel = new HLightPanel(this);
  }

//----------------------------------------------------------------------

public Dimension
getPreferredSize()
  // Return the preset preferred dimension if one has been set.

  {
  if (prefdim == null)
    return super.getPreferredSize();
  else
    return prefdim;
  }

//----------------------------------------------------------------------

public Dimension
getMaximumSize()
  {
  // Minimum and maximum equal the preferred size, so a parent layout keeps the panel at prefdim
  // when it is set.
  return this.getPreferredSize();
  }

//----------------------------------------------------------------------

public Dimension
getMinimumSize()
  {
  return this.getPreferredSize();
  }

//----------------------------------------------------------------------

void defineComp(int tdiffx, int tdiffy, Component tcurrcomp)
  // Place 'tcurrcomp' on main panel. 'tdiffx' and 'tdiffy' are the
  // width and height of the component.

  {
  // Starting at HLWIDTH keeps the highlight ring, which extends HLWIDTH beyond the component,
  // inside the panel.
  xtop = HLWIDTH; ytop = HLWIDTH;
  xdiff = tdiffx;
  ydiff = tdiffy;

  Component[] tcomps = this.getComponents();

  for (int i=0; i<tcomps.length; i++)
    {
    // If new component would be at same position as an existing one,
    // move new component down and right.

    Point p = tcomps[i].getLocation();

    // With components already at (4,4) and (14,14), the new one ends up at (24,24). Resetting i to
    // -1 rescans from the start, because an earlier child may occupy the shifted spot.
    if (p.x == xtop && p.y == ytop)
      {
      xtop += NEWSEP; ytop += NEWSEP;
      i = -1;
      }
    }

  defineComp(tcurrcomp);
  }

//----------------------------------------------------------------------

void defineComp(Component tcurrcomp)
  // Place 'tcurrcomp' on main panel.

  {
  // Only the previous highlight is removed; the previously selected component stays on the panel.
  if (currcomp != null)
    // deselectComp
    this.remove(hlightpanel);    

  currcomp = tcurrcomp;

  // Erases the rubber-band box by XOR-redrawing it before the component covers that area.
  if (boxonscreen)
    {
    Graphics g = this.getGraphics();
    g.setXORMode(XOR_COLOR);
    g.drawRect(xtop, ytop, xdiff, ydiff);
    g.dispose();
    boxonscreen = false;    
    }

  // Index 0 puts the new component on top of the z-order.
  this.add(currcomp, 0);
  currcomp.setBounds(xtop, ytop, xdiff, ydiff);
  currcomp.requestFocus();

  Font font = currcomp.getFont();
  // The font becomes bold Helvetica while keeping the component's existing point size.
  currcomp.setFont(new Font("Helvetica", Font.BOLD, font.getSize()));
  setupComp();
  }

//----------------------------------------------------------------------

void setupComp()
  {
  // Highlights currcomp, then syncs the property menu, status text and, for components with a
  // font, the font menus.
  this.highLight();

  CompType ctcomp = (CompType) currcomp;
  MBar.setPropertyMenu(ctcomp);
  Status.set(ctcomp.getName());

  if (ctcomp.getCTFont())
    {
    FontNameMenu.set(currcomp);
    FontStyleMenu.set(currcomp);
    }

  Grid.handle.requestFocus();
  currcomp.repaint();
  currcomp.requestFocus();    
  }

//----------------------------------------------------------------------

void selectComp(Component tcurrcomp)
  {
  // Deselecting first removes the old highlight and clears currcomp before the new one is set.
  this.deselectComp();
  currcomp = tcurrcomp;
  currcomp.requestFocus();

  if (boxonscreen)
    {
    boxonscreen = false;
    Graphics g = this.getGraphics();
    g.setXORMode(XOR_COLOR);
    g.drawRect(xtop, ytop, xdiff, ydiff);
    g.dispose();
    }

  // If both flags are set, the size comes from prevcomp and the position from getAlignment.
  // duplicate is cleared here; align is cleared inside getAlignment.
  if (duplicate | align)
    {
    Point p = null;
    Dimension d;

    if (duplicate)
      {
      duplicate = false;
      d = prevcomp.getSize();
      }

    else  // align
      {
      d = currcomp.getSize();
      }

    if (align)
      p = this.getAlignment();
    else
      p = currcomp.getLocation();

    currcomp.setBounds(p.x, p.y, d.width, d.height);
    this.repaint();
    }

  setupComp();
  }

//----------------------------------------------------------------------

void deselectComp()
  {
  // Properties menu is hidden even when nothing is selected.
  MBar.properties.setVisible(false);

  if (currcomp != null)
    {
    PressPanel.clear();
    ToolBar.setOff();

    this.remove(hlightpanel);    
    this.repaint();

    // Notifies the component that it lost selection before the reference is dropped.
    CompType ctcomp = (CompType) currcomp;
    ctcomp.deselect();
    currcomp = null;
    Status.setOrig();
    }
  }

//----------------------------------------------------------------------

void duplicateSize()
  {
  // Only arms the operation; the component selected next receives prevcomp's size in selectComp.
  if (currcomp == null)
    new ESZap("A component whose size is to be duplicated needs to be selected first.");

  else
    {
    duplicate = true;
    prevcomp = currcomp;
    }
  }

//----------------------------------------------------------------------

void alignComponent(int tside)
  {
  // Only arms the operation; the next selectComp positions the new selection against the chosen
  // side of prevcomp.
  if (currcomp == null)
    new ESZap("First select the component with which the alignment is to be made.");

  else
    {
    align = true;
    side = tside;
    prevcomp = currcomp;
    }
  }

//----------------------------------------------------------------------

Point getAlignment()
  {
  // Cleared here so each arming aligns exactly one component.
  align = false;

  Point p1 = prevcomp.getLocation();
  // getLocation returns a new Point, so editing p2 below does not move currcomp; selectComp
  // applies it with setBounds. An unmatched side returns the location unchanged.
  Point p2 = currcomp.getLocation();

  Dimension d1 = prevcomp.getSize();
  Dimension d2 = currcomp.getSize();

  // The sides are the top, bottom, right and left edges of prevcomp. If currcomp lies beyond
  // that edge, it is moved to butt against it from outside. Otherwise it is aligned flush inside.
  // For example, with prevcomp at y=50 and height 30, ALIGN_BOTTOM puts a component with top at
  // y=100 at y=80, and one with height 20 and top at y=60 at y=60.
  switch (side)
    {
    case AlignMenu.ALIGN_TOP:

      if (p2.y > p1.y)
        p2.y = p1.y;
      else
        p2.y = p1.y - d2.height;

      break;

    case AlignMenu.ALIGN_BOTTOM:

      if (p2.y > p1.y + d1.height)
        p2.y = p1.y + d1.height;
      else
        p2.y = p1.y + d1.height - d2.height;

      break;

    case AlignMenu.ALIGN_RIGHT:

      if (p2.x > p1.x + d1.width)
        p2.x = p1.x + d1.width;
      else
        p2.x = p1.x + d1.width - d2.width;

      break;

    case AlignMenu.ALIGN_LEFT:

      if (p2.x > p1.x)
        p2.x = p1.x;
      else
        p2.x = p1.x - d2.width;

      break;
    }

  return p2;
  }

//----------------------------------------------------------------------

void highLight()
  // Place the highlight panel around the perimeter of 'currcomp', forming
  // an enclosing rectangle that can be used to resize or move currcomp.

  {
  Point p = currcomp.getLocation();
  Dimension d = currcomp.getSize();

  Component[] comps = getComponents();
  int len = comps.length;

  int i = 0;
  // Finds currcomp's index in the child array, which is also its z-order position.
  while (i<len && comps[i] != currcomp)
    i++;

  // Place hlightpanel after 'currcomp' in terms of z-order.

  if (i == len-1)
    this.add(hlightpanel, -1);
  else
    this.add(hlightpanel, i+1);

  // For a component at (20,30) sized 100x40, the ring goes to (16,26) sized 108x48. Because the
  // ring sits behind the component, only its border shows and receives the mouse.
  hlightpanel.setBounds(p.x-HLWIDTH, p.y-HLWIDTH,
                        d.width+HLWIDTH+HLWIDTH,
                        d.height+HLWIDTH+HLWIDTH);

  // Repaint grid and highlighted panels since they can overlap.

  Grid.handle.repaint();
  }

//----------------------------------------------------------------------

public void paintComponent(Graphics g)
  // Paint canvas image if present and part of input rectangle
  // currently being defined.

  {
  // innerdim is captured once; later fills and the image layout use this first size.
  if (!loaded)
    {
    innerdim = getSize();
    loaded = true;
    }

  g.setColor(getBackground());
  // Clears the area to the background colour, which also wipes any XOR drawing left from before.
  g.fillRect(0, 0, innerdim.width, innerdim.height);

  int option = ImageMenu.getValue();

  if (option != ImageMenu.NO_IMAGE)
    {
    // The image's own size sets the tiling steps in the cases below.
    int height = image.getHeight(null);
    int width = image.getWidth(null);

    switch (option)
      {
      case ImageMenu.WHOLE_SCREEN:

        // Stretch image over the whole panel.
        g.drawImage(image, 0, 0, innerdim.width, innerdim.height, 0, 0,
                    image.getWidth(this), image.getHeight(this), null);
      break;

      case ImageMenu.TILE:

        // Tile image over the whole panel.
        for (int y=0; y<innerdim.height; y+=height)
          for (int x=0; x<innerdim.width; x+=width)
            g.drawImage(image, x, y, null);
      break;

      case ImageMenu.LEFT_MARGIN:

        // Tile image down the left side.
        for (int y=0; y<innerdim.height; y+=height)
          g.drawImage(image, 0, y, null);
      break;

      case ImageMenu.LEFT_RIGHT_MARGIN:

        // Tile image down the left and right sides.
        for (int y=0; y<innerdim.height; y+=height)
          {
          g.drawImage(image, 0, y, null);
          // The right column starts one image width in from the panel's right edge, so it ends
          // flush with it.
          g.drawImage(image, innerdim.width-width, y, null);
          }
      break;
      }
    }

  g.setColor(Color.black);
  // Draws black right and bottom edges marking the panel boundary.
  g.drawLine(innerdim.width-1, 0, innerdim.width-1, innerdim.height-1);
  g.drawLine(0, innerdim.height-1, innerdim.width-1, innerdim.height-1);

  // The background fill erased the box, so it is redrawn once; setPaintMode restores normal
  // drawing for later calls on g.
  if (boxonscreen)
    {
    g.setXORMode(XOR_COLOR);
    g.drawRect(xtop, ytop, xdiff, ydiff);
    g.setPaintMode();
    }
  }

//----------------------------------------------------------------------

public void processMouseMotionEvent(MouseEvent me)
  {
  switch (me.getID())
    {
    case MouseEvent.MOUSE_MOVED:
      // Reports the pointer position to Grid while no button is held.
      Grid.setPos(me.getX(), me.getY());
      break;

    case MouseEvent.MOUSE_DRAGGED:

      // Define box drawn on MainPanel as mouse is dragged.

      curry = me.getY();
      currx = me.getX();

      Graphics g = this.getGraphics();
      g.setXORMode(XOR_COLOR);

      if (boxonscreen == false)
        {
        boxonscreen = true;
        Status.set("Drag the mouse and define the size of the component.");
        // Draws a single XOR pixel at the origin. The first erase below redraws the zero-size
        // previous rectangle at that same pixel and cancels it.
        g.drawLine(xtop, ytop, xtop, ytop);
        }

      // Remove previous rectangle and draw new one. The top left corner
      // is the smaller of origin and current position, so the width and
      // height stay non-negative.

      prevx = xtop;
      prevy = ytop;

      prevxdiff = xdiff;
      prevydiff = ydiff;

      // With the origin at (50,50) and a drag to (30,80), the box becomes xtop=30, xdiff=20,
      // ytop=50, ydiff=30.
      if (curry < origy)
        {
        ytop = curry;
        ydiff = origy - curry;
        }
      else
        {
        ytop = origy;
        ydiff = curry - origy;
        }

      if (currx < origx)
        {
        xtop = currx;
        xdiff = origx - currx;
        }
      else
        {
        xtop = origx;
        xdiff = currx - origx;
        }

      g.drawRect(prevx, prevy, prevxdiff, prevydiff);
      g.drawRect(xtop, ytop, xdiff, ydiff);
      g.dispose();

      // The Grid readout is offset by one from the box corner.
      Grid.setPos(xtop+1, ytop+1, xdiff, ydiff);
      break;
    }

  super.processMouseMotionEvent(me);
  }

//----------------------------------------------------------------------

public void processMouseEvent(MouseEvent me)
  {
  switch (me.getID())
    {
    case MouseEvent.MOUSE_PRESSED:
      // A press on the bare panel drops any selection and starts a new box.
      this.deselectComp();
      this.requestFocus();
      this.setCursor(CROSSHAIR);
      prevx = me.getX();
      prevy = me.getY();
      Grid.setPos(prevx, prevy);      

      // Erases any box still left from an earlier drag.
      if (boxonscreen)
        {
        boxonscreen = false;
        Graphics g = this.getGraphics();
        g.setXORMode(XOR_COLOR);
        g.drawRect(xtop, ytop, xdiff, ydiff);
        g.dispose();
        }

      origx = prevx;
      origy = prevy;
      currx = origx;
      curry = origy;

      // Starts from a zero-size box at the press point, so the first drag's erase has matching
      // values.
      xtop = origx;
      ytop = origy;

      xdiff = 0;
      ydiff = 0;
      prevxdiff = 0;
      prevydiff = 0;
      break;

    case MouseEvent.MOUSE_RELEASED:

      // The box stays on screen after release, awaiting a component type that defineComp will
      // place into it.
      if (boxonscreen == true)
        Status.set("Select the type of component to be placed in box drawn.");

      else if (currcomp == null)
        Status.setOrig();

      this.setCursor(Cursor.getDefaultCursor());
      break;

    case MouseEvent.MOUSE_EXITED:
      Grid.setOrig();
      break;
    }

  super.processMouseEvent(me);
  }

//===================================================================================================

static class HLightPanel extends JPanel implements Runnable
  {
  private final MainPanel owner;
  boolean dragged;
  int startx, starty;
  Point loc;
  Dimension sz;
  /**
   * Background thread toggling flipflop to make the ring flash. A false canrun ends its loop, and
   * a false canpaint pauses the toggling during a drag.
   */
  Thread runner;
  boolean flipflop, canrun, canpaint;

  HLightPanel(MainPanel owner)
    {
    this.owner = owner;
    this.enableEvents(AWTEvent.MOUSE_EVENT_MASK |
                      AWTEvent.MOUSE_MOTION_EVENT_MASK);

    // Flashing starts only when the option's state is 1.
    if (OptionsMenu.hlight.getState() == 1)
      runLights();
    }

  void runLights()
    {
    // The null check keeps to one thread at a time; run clears runner when it ends.
    if (runner == null)
      {
      canpaint = true;
      canrun = true;
      runner = new Thread(this);
      runner.start();
      }
    }

  public void run()
    {
    try {
        Thread.sleep(400);
        while (true)
            {
            Thread.sleep(500);

            if (!canrun)
              break;

            if (canpaint && isVisible())
              {
              flipflop = !flipflop;
              // Repainting through the main panel redraws this ring as one of its children.
              MainPanel.handle.repaint();
              }
            }
        }

    catch (InterruptedException e)
      {
      }

    runner = null;
    }

  public void processMouseMotionEvent(MouseEvent me)
    {
    // Stays null where the cursor is to be left unchanged.
    Cursor cursor = null;

    switch (me.getID())
      {
      case MouseEvent.MOUSE_MOVED:
        Dimension d = getSize();
        int ex = me.getX();
        int ey = me.getY();

        // Corners of HLWIDTH pixels give the move cursor; the remaining side strips give the
        // matching resize cursor. A pointer in none of these zones leaves the cursor unchanged.
        if (ex <= HLWIDTH)
          {
          if (ey <= HLWIDTH)
            {
            cursor = MOVE_CURSOR;
            owner.dragdir = 3;
            }

          else if (ey > d.height-HLWIDTH)
            {
            cursor = MOVE_CURSOR;
            owner.dragdir = 2;
            }

          else
            {
            cursor = W_RESIZE;
            owner.dragdir = 6;
            owner.yoff = ey-HLWIDTH;
            }
          }

        else if (ex >= d.width-HLWIDTH)
          {
          if (ey <= HLWIDTH)
            {
            cursor = MOVE_CURSOR;
            owner.dragdir = 0;
            }

          else if (ey > d.height-HLWIDTH)
            {
            cursor = MOVE_CURSOR;
            owner.dragdir = 1;
            }

          else
            {
            cursor = E_RESIZE;
            owner.dragdir = 4;
            owner.yoff = ey-HLWIDTH;
            }
          }

        else if (ey <= HLWIDTH)
          {
          cursor = N_RESIZE;
          owner.dragdir = 7;
          owner.xoff = ex-HLWIDTH;
          }

        else if (ey >= d.height-HLWIDTH)
          {
          cursor = S_RESIZE;
          owner.dragdir = 5;
          owner.xoff = ex-HLWIDTH;
          }

        if (cursor != null)
          setCursor(cursor);
        break;

      case MouseEvent.MOUSE_DRAGGED:

        // Offsets from the press point. The ring does not move until release, so they equal the
        // pointer travel.
        int xdiff = me.getX() - startx;
        int ydiff = me.getY() - starty;
        dragged = true;

        Graphics g = MainPanel.handle.getGraphics();
        g.setXORMode(MainPanel.XOR_COLOR);

        // Previous values may contain component defn.

        if (!owner.firstpress)
          g.drawRect(owner.prevx, owner.prevy,
                     owner.prevxdiff, owner.prevydiff);
        else
          owner.firstpress = false;

        switch(owner.dragdir)
          {
          // With loc (20,30), size 100x40 and a 15-pixel drag: east gives width 115, west gives x
          // 35 and width 85, north with a -10 drag gives y 20 and height 50.
          case 4:  // east

            owner.prevx = loc.x;
            owner.prevy = loc.y;
            owner.prevydiff = sz.height;
            owner.prevxdiff = sz.width + xdiff;

            break;

          case 6:  // west

            owner.prevx = loc.x + xdiff;
            owner.prevy = loc.y;
            owner.prevxdiff = sz.width - xdiff;
            owner.prevydiff = sz.height;

            break;

          case 7:  // north

            owner.prevy = loc.y + ydiff;
            owner.prevx = loc.x;
            owner.prevxdiff = sz.width;
            owner.prevydiff = sz.height - ydiff;

            break;

          case 5:  // south

            owner.prevx = loc.x;
            owner.prevy = loc.y;
            owner.prevxdiff = sz.width;
            owner.prevydiff = sz.height + ydiff;

            break;

          default:

            // Corner drags move the whole outline and keep its size.
            owner.prevx = loc.x + xdiff;
            owner.prevy = loc.y + ydiff;
            owner.prevxdiff = sz.width;
            owner.prevydiff = sz.height;
            break;
          }

        g.drawRect(owner.prevx, owner.prevy,
                   owner.prevxdiff, owner.prevydiff);

        g.dispose();
        Grid.setPos(owner.prevx, owner.prevy,
                    owner.prevxdiff, owner.prevydiff);

        break;
      }

    super.processMouseMotionEvent(me);
    }

  public void processMouseEvent(MouseEvent me)
    {
    switch (me.getID())
      {
      case MouseEvent.MOUSE_PRESSED:

        // Stop the flashing while the component is being moved.

        canpaint = false;

        // Press snapshots the pointer and the component's bounds; every drag is computed from
        // these.
        startx = me.getX();
        starty = me.getY();

        loc = owner.currcomp.getLocation();
        sz = owner.currcomp.getSize();

        owner.firstpress = true;
        Grid.setPos(loc.x, loc.y, sz.width, sz.height);
        break;

      case MouseEvent.MOUSE_RELEASED:

        if (dragged)
          {
          dragged = false;
          // Removing the ring first lets selectComp add it back at the new bounds; its
          // deselectComp repaint also wipes the last XOR outline.
          MainPanel.handle.remove(this);

          // Move component to new location, or give it new size while
          // protecting against negative values.

          if (owner.prevxdiff > HLWIDTH-1 && owner.prevydiff > HLWIDTH-1)
            owner.currcomp.setBounds(owner.prevx, owner.prevy, owner.prevxdiff, owner.prevydiff);

          setCursor(Cursor.getDefaultCursor());
          owner.selectComp(owner.currcomp);  // redisplay
          canpaint = true;
          }

        break;

      case MouseEvent.MOUSE_ENTERED:
        // Reset on entry so a later press and release with no drag does not apply a stale outline.
        dragged = false;
        Status.tmpSet("Press and drag mouse to resize or move component.", Color.yellow);
        break;

      case MouseEvent.MOUSE_EXITED:
        setCursor(Cursor.getDefaultCursor());
        Status.unset();
        break;
      }

    super.processMouseEvent(me);
    }

  public void paintComponent(Graphics g)
    {
    Dimension d = getSize();
    int drawx, drawy;

    // The ring is filled in one colour, then squares of the other colour are drawn every 2*HLWIDTH
    // = 8 pixels. Swapping the two colours on each flipflop toggle makes the squares appear to
    // alternate.
    if (flipflop)
      g.setColor(Color.green);
    else
      g.setColor(Color.red);

    drawx = d.width-HLWIDTH;
    drawy = d.height-HLWIDTH;

    g.fillRect(0, 0, d.width, HLWIDTH);
    g.fillRect(drawx, 0, HLWIDTH, d.height);
    g.fillRect(0, drawy, d.width, HLWIDTH);
    g.fillRect(0, 0, HLWIDTH, d.height);

    if (flipflop)
      g.setColor(Color.red);
    else
      g.setColor(Color.green);

    for (int i=0; i<d.width; i+=HLWIDTH*2)
      {
      g.fillRect(i, 0, HLWIDTH, HLWIDTH);
      g.fillRect(i, drawy, HLWIDTH, HLWIDTH);
      }

    for (int i=0; i<d.height; i+=HLWIDTH*2)
      {
      g.fillRect(0, i, HLWIDTH, HLWIDTH);
      g.fillRect(drawx, i, HLWIDTH, HLWIDTH);
      }
    }
  }
}

//===================================================================================================
