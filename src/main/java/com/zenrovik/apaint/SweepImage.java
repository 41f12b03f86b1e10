/*
 * Draws an image scaled to the component. On Run it moves the component itself across its parent
 * on a background thread, left to right, top to bottom or diagonally as the direction menu says.
 * Past the far edge it waits the inter-sweep delay and re-enters from just outside the opposite
 * edge. Step, rate and sweep delay are changed through the Adjuster inner classes and saved with
 * the direction in the header; deselect stops the sweep and moves the component back to its
 * starting point.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;

public class SweepImage extends Component implements MouseListener,
    CompType,
    Selector,
    ActionListener,
    Runnable {

  String RUN = "Run";

  String ADJUST_RATE = "Adjust frame rate";
  String RATE_TXT = " frames/Sec";

  String ADJUST_INC = "Adjust move/frame";
  String INC_TXT = " pixels/frame";

  String ADJUST_SWEEP = "Adjust inter-sweep delay";
  String SWEEP_TXT = " delay (secs)";

  public final static int LR = 0;
  public final static int TB = 1;
  public final static int DIAG = 2;

  boolean canrun;

  MultiSelectionMenu dirmenu;

  Image image;

  DoVector doitems;
  MenuItemArray mia;

  Dimension dim;

  File path;

  Point op;

  String COMP_NAME;

  /**
   * ResetSize reads this to hand the component itself to Grid.resetImageSize.
   */
  SweepImage handle = this;

  Thread runner;

  // Animation parameters

  long delay;
  long sd;

  int step;
  int frames;
  int sweep; // Delay between sweeps

  SweepImage() {
  }

  public void actionPerformed(ActionEvent e) {

    String s = e.getActionCommand();

    // Commands are compared by reference, which holds because the menu items were built from these
    // same string fields.
    if (s == ADJUST_RATE) {

      PressPanel.set(new RateClass());

    } else if (s == ADJUST_INC) {

      PressPanel.set(new StepClass());

    } else if (s == ADJUST_SWEEP) {

      PressPanel.set(new SweepClass());

    } else if (s == RUN) {

      // runner stays non-null until the sweep thread ends, so Run is ignored while a sweep is
      // going.
      if (runner == null) {

        canrun = true;

        runner = new Thread(this);
        runner.start();

      }

    }

  }

  public void callBack(SelectionCallingMenu source) {

    repaint();

  }

  public void createInit() {

  }

  public void deselect() {

    if (canrun) {

      canrun = false;

      // op is the location run recorded when the sweep began.
      setLocation(op);

    }

  }

  /**
   * Defaults are 30 frames/sec, 1 pixel per frame and no wait between sweeps. The file name goes
   * in the first action's parameter so that setCTDovector can reload the image.
   */
  public String fileInit(Image image,File path) {

    instanceInit();

    this.image = image;
    this.path = path;

    doitems = new DoVector();

    doitems.addEmpty();
    doitems.setDoparam(0, path.getName());

    frames = 30;
    step = 1;
    sweep = 0;

    return null;

  }

  public int getAppType() {

    return NORMAL;

  }

  public boolean getCTColor() {

    return false;

  }

  public Component getCTComp() {

    return this;

  }

  public DoVector getCTDovector() {

    LayoutFile.addZipFile(path);

    return doitems;

  }

  public boolean getCTFont() {

    return false;

  }

  /**
   * Writes eight ints: step, rate, sweep delay, direction, then location x and y and size width
   * and height. setCTHeader uses the first four and discards the rest.
   */
  public void getCTHeader(DataOutputStream ds) throws IOException {

    ds.writeInt(step);
    ds.writeInt(frames);
    ds.writeInt(sweep);
    ds.writeInt(dirmenu.getState());

    Point loc = getLocation();

    ds.writeInt(loc.x);
    ds.writeInt(loc.y);

    Dimension dim = getSize();

    ds.writeInt(dim.width);
    ds.writeInt(dim.height);

  }

  public JMenuItem[] getCTMenuItems() {

    return mia.getArray();

  }

  public String getCompName() {

    return COMP_NAME;

  }

  public Dimension getDefaultSize() {

    return null;

  }

  public String getName() {

    return ActionMenu.setMsg(COMP_NAME, doitems.getItemAt(0));

  }

  public String[] getOtherClasses() {

    return null;

  }

  public String getSettable() {

    return ActionMenu.UNSETTABLE;

  }

  /*
   *
   * Sets up the mouse listener and the component's menu items
   *
   */

  public void instanceInit() {

    String[] sa = { "Left to right", "Top to Bottom", "Diagonal" };

    addMouseListener(this);

    mia = new MenuItemArray();

    mia.add(AdjustMenu.handle);
    mia.add(new ResetSize(this));

    mia.addSep();

    JMenuItem mi;

    mia.add(mi = new JMenuItem(ADJUST_INC));
    mi.addActionListener(this);

    mia.add(mi = new JMenuItem(ADJUST_RATE));
    mi.addActionListener(this);

    mia.add(mi = new JMenuItem(ADJUST_SWEEP));
    mi.addActionListener(this);

    // The labels in sa are in the order LR, TB, DIAG, which run compares against
    // dirmenu.getState().
    mia.add(dirmenu = new MultiSelectionMenu("Sweep direction", sa, null));

    mia.addSep();

    mia.add(mi = new JMenuItem(RUN));

    mi.addActionListener(this);

  }

  public boolean isSeen() {

    return true;

  }

  public void mouseClicked(MouseEvent evt) {
  }

  public void mouseEntered(MouseEvent evt) {
  }

  public void mouseExited(MouseEvent evt) {
  }

  public void mousePressed(MouseEvent evt) {

    Grid.selectComp(this);

  }

  public void mouseReleased(MouseEvent evt) {
  }

  public int needsWhat() {

    return ComponentMenu.NEEDS_IMAGE;

  }

  public void paint(Graphics g) {

    Dimension d = getSize();

    g.drawImage(image, 0, 0, d.width, d.height, this);

  }

  public void run() {

    Grid.center.remove(Grid.center.hlightpanel);
    Grid.center.repaint();

    // Direction, sizes and start point are read once per run. The loop reads delay, sd and step
    // afresh each time, so the Adjusters change a sweep while it runs.
    int state = dirmenu.getState();

    Dimension d = getSize();
    Dimension pd = getParent().getSize();

    op = getLocation();

    int x = op.x;
    int y = op.y;

    delay = 1000 / frames;
    sd = sweep * 1000;

    try {

      do {

        Thread.sleep(delay);

        if (!canrun) {
          break;
        }

        if (state == LR) {
          x += step;
        } else if (state == TB) {
          y += step;
        } else { // DIAG
          y += step;
          x += step;
        }

        // Once x passes the parent's right edge, the component is shown there, the sweep delay
        // runs, and it restarts one width left of the parent. A 50-wide component re-enters at x =
        // -50.
        if (x > pd.width) {

          setLocation(x,y);

          Thread.sleep(sd);

          if (!canrun) {
            break;
          }

          x = -d.width;

        }

        // The bottom edge works the same way. On a diagonal sweep each axis wraps on its own, so
        // the path shifts when the parent is not square.
        if (y > pd.height) {

          setLocation(x,y);

          Thread.sleep(sd);

          if (!canrun) {
            break;
          }

          y = -d.height;

        }

        setLocation(x, y);

      } while(true);

    } catch(Exception e) {
    }

    // Clearing runner on exit lets the next Run start a new thread.
    runner = null;
  }

  public void runIt() {

  }

  public void setCTAction(int n, String what, String value) {

    doitems.set(0, n, what, value);

  }

  public void setCTBackground(Color col) {

  }

  public void setCTDovector(DoVector doitems) {

    this.doitems = doitems;

    path = LayoutFile.getFromZip(doitems.getDoparam(0));

    image = ESUtils.getImage(path);

  }

  public void setCTFont(Font font) {

  }

  public void setCTForeground(Color col) {

  }

  public void setCTHeader(DataInputStream ds) throws IOException {

    step = ds.readInt();
    frames = ds.readInt();
    sweep = ds.readInt();
    dirmenu.setState(ds.readInt());

    // Location and size are saved but not restored here; 16 bytes are the four ints written after
    // the direction. Read in full, as skip may pass fewer.
    ds.readFully(new byte[16]);

  }

  public void setCompName(String name) {

    COMP_NAME = name;

  }

  public void update(Graphics g) {

    paint(g);

  }

  /**
   * Clamped to 1..500 frames/sec, so the whole-millisecond delay runs from 1000 down to 2.
   */
  class RateClass implements Adjuster {

    public String getAdjustText() {

      return " " + frames + RATE_TXT;

    }

    public void incdecValue(int n) {

      frames += n;

      if (frames < 1) {

        frames = 1;

      } else if (frames > 500) {

        frames = 500;

      }

      delay = 1000 / frames;

      PressPanel.label.setText(" " + frames + RATE_TXT);

    }

  } // RateClass

  /**
   * Pixels per frame, clamped to 1..100. Speed is step times rate, so 2 pixels at 30 frames/sec is
   * about 60 pixels/sec.
   */
  class StepClass implements Adjuster {

    public String getAdjustText() {

      return " " + step + INC_TXT;

    }

    public void incdecValue(int n) {

      step += n;

      if (step < 1) {

        step = 1;

      } else if (step > 100) {

        step = 100;

      }

      PressPanel.label.setText(" " + step + INC_TXT);

    }

  } // StepClass

  /**
   * Seconds to wait at an edge, 0..1000. sd holds the same time in milliseconds for the run loop,
   * so 5 becomes 5000.
   */
  class SweepClass implements Adjuster {

    public String getAdjustText() {

      return " " + sweep + SWEEP_TXT;

    }

    public void incdecValue(int n) {

      sweep += n;

      if (sweep < 0) {

        sweep = 0;

      } else if (sweep > 1000) {

        sweep = 1000;

      }

      sd = sweep * 1000;

      PressPanel.label.setText(" " + sweep + SWEEP_TXT);

    }

  } // SweepClass

  /**
   *
   * Menu item that resets the image to its default size
   */

  static class ResetSize extends JMenuItem implements ActionListener {

    private final SweepImage rmean;

    ResetSize(SweepImage rmean) {

      super("Reset to default size");

      this.rmean = rmean;

      addActionListener(this);

    }

    public void actionPerformed(ActionEvent e) {

        Grid.resetImageSize(rmean.image, rmean.handle);

    }
  } // ResetSize

}
