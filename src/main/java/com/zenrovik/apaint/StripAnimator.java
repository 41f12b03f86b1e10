/*
 * Cuts one image strip into equal frames and shows them in turn on a background thread. paint
 * rebuilds the frame array whenever loaded is false, which a resize, a background change or a
 * selection callback causes. runIt starts run, which steps currimage as the behaviour menu says
 * and repaints until canrun is cleared by deselect, a mouse press, a move or a resize. getCTHeader
 * and setCTHeader write and read five ints in the same order, and the image file name travels in
 * the first action's parameter.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

// Animates frames cut from a horizontal or vertical image strip

public class StripAnimator extends Component implements ActionListener,
    MouseListener,
    ComponentListener,
    Runnable,
    CompType,
    Selector {

  /*
   * Animator constants
   *
   */

  public final static String D = ":";
  /**
   * BehaviourMenu makes one item per index below this count, reading its label from bnames, and
   * its position must equal FORWARD, REVERSE, OSCILLATE or RANDOM.
   */
  public final static int BEHAV_NO = 4; // No. of behaviours

  public static String bnames[] = { "Forward loop",
                               "Reverse loop",
                               "Back & forth",
                               "Random walk"
                             };

  public final static int FORWARD = 0;
  public final static int REVERSE = 1;
  public final static int OSCILLATE = 2;
  public final static int RANDOM = 3;

  public final static int HORIZONTAL = 0;
  public final static int VERTICAL = 1;

  /*
   * Types of adjustment
   *
   */

  final static String ADJUST_RATE = "Adjust frame rate";
  final static String RATE_TEXT = " frames/sec";

  final static String ADJUST_PAUSE = "Adjust pause";
  final static String PAUSE_TEXT = " Sec pause";

  // Run

  final static String RUN = "Run";

  // Component's name

  String COMP_NAME;

  MenuItemArray mia;

  boolean loaded; // true when images loaded
  /**
   * canrun is both the flag the animation thread polls to keep looping and the switch paint uses
   * to draw currimage instead of frame 0.
   */
  boolean canrun;
  boolean newcomp;

  int frames;
  int imgnum; // No. of images in strip

  Color back;

  Image orig;
  Image[] imgs;

  File path;

  DoVector doitems; // Actions on component

  int currimage; // The current image

  Thread runner;

  // Animation parameters

  long delay;
  int pause; // pause between repetitions

  Dimension dim;
  Dimension origdim;

  int direction;

  BehaviourMenu behaviour;

  StripAnimator() {
  }

  public void actionPerformed(ActionEvent ae) {

    String ac = ae.getActionCommand();

    // Commands are compared by reference, which works because each menu item was built from these
    // same constant strings in instanceInit.
    if (ac == RUN) {

      runIt();

    } else if (ac == ADJUST_RATE) {

      PressPanel.set(new RateClass());

    } else if (ac == ADJUST_PAUSE) {

      PressPanel.set(new PauseClass());

    }

  }

  /*
   *
   * Called back from a selection menu - reload images
   *
   */

  public void callBack(SelectionCallingMenu source) {

    loaded = false;
    repaint();

  }

  public void componentHidden(ComponentEvent evt) {
  }

  public void componentMoved(ComponentEvent evt) {

    // Stops any running

    canrun = false;

  }

  /**
   * A new size changes both frame size and frame count, so the frames are rebuilt on the next
   * paint and any animation stops.
   */
  public void componentResized(ComponentEvent evt) {

    loaded = false;

    canrun = false;

  }

  public void componentShown(ComponentEvent evt) {
  }

  public void createInit() {
  }

  /*
   *
   * Called when the component is deselected - stops any animation
   *
   */

  public void deselect() {

    if (canrun) {

      canrun = false;

      repaint();

    }

  }

  /**
   * Starts a new component from a chosen image at 6 frames/sec. The direction comes from the
   * image's shape: 600x100 is horizontal, 100x600 vertical, and a square image counts as
   * horizontal. newcomp makes the first setBounds apply the square default size.
   */
  public String fileInit(Image img, File file) {

    orig = img;

    path = file;

    instanceInit();

    doitems = new DoVector();

    doitems.addEmpty();
    doitems.setDoparam(0, file.getName());

    frames = 6;

    newcomp = true;

    origdim = new Dimension(img.getWidth(null), img.getHeight(null));

    if (origdim.height > origdim.width) {

      direction = VERTICAL;

    } else {

      direction = HORIZONTAL;

    }

    behaviour.setState(FORWARD);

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
   * Writes frame count, direction, rate, pause and behaviour index, the order setCTHeader reads
   * them. imgnum is stored, but paint recomputes it from the size whenever frames are rebuilt.
   */
  public void getCTHeader(DataOutputStream ds) throws IOException {

    ds.writeInt(imgnum);
    ds.writeInt(direction);
    ds.writeInt(frames);
    ds.writeInt(pause);

    ds.writeInt(behaviour.selected);

  }

  public JMenuItem[] getCTMenuItems() {

    return mia.getArray();

  }

  public String getCompName() {

    return COMP_NAME;

  }

  /**
   * The default is a square whose side is the strip's short side, so a 600x100 strip gives 100x100
   * and then splits into six frames. Clearing newcomp stops setBounds from forcing the size a
   * second time.
   */
  public Dimension getDefaultSize() {

    newcomp = false;

    if (direction == HORIZONTAL) {

      return new Dimension(origdim.height, origdim.height);

    } else {

      return new Dimension(origdim.width, origdim.width);

    }

  }

  public String getName() {

    return ActionMenu.setMsg(COMP_NAME, doitems.getItemAt(0));

  }

  public String[] getOtherClasses() {

    return null;

  }

  public String getSettable() {

    return null;

  }

  /*
   *
   * Sets up listeners and the component's menu items
   *
   */

  public void instanceInit() {

    addMouseListener(this);

    addComponentListener(this);

    mia = new MenuItemArray();

    mia.add(ActionMenu.handle);
    mia.add(AdjustMenu.handle);
    mia.add(BackColors.handle);

    mia.addSep();

    JMenuItem mi;

    mia.add(mi = new JMenuItem(ADJUST_RATE));
    mi.addActionListener(this);

    mia.add(mi = new JMenuItem(ADJUST_PAUSE));
    mi.addActionListener(this);

    // behaviour must exist before fileInit or setCTHeader call setState on it, so instanceInit has
    // to run first.
    mia.add(behaviour = new BehaviourMenu(this));

    mia.addSep();

    mia.add(mi = new JMenuItem(RUN));
    mi.addActionListener(this);

  }

  public void mouseClicked(MouseEvent evt) {
  }

  public void mouseEntered(MouseEvent evt) {
  }

  public void mouseExited(MouseEvent evt) {
  }

  public void mousePressed(MouseEvent evt) {

    // A true result from Grid.selectComp ends handling here; otherwise the press stops any running
    // animation.
    if (Grid.selectComp(this)) {
      return;
    }

    if (canrun) {

      canrun = false;

    }

  }

  public void mouseReleased(MouseEvent evt) {
  }

  public int needsWhat() {

    return ComponentMenu.NEEDS_IMAGE;

  }

  public void paint(Graphics g) {

    if (!loaded) {

      dim = getSize();

      back = getBackground();

      // If the strip is shorter than the component along its direction, paint returns without
      // drawing and loaded stays false, so each later paint tries again.
      if (direction == HORIZONTAL) {

        if (origdim.width < dim.width) {
          return;
        }

      } else {

        if (origdim.height < dim.height) {
          return;
        }

      }

      // The frame count is the strip length divided by the component length, rounded down. A
      // 600-wide strip gives 6 frames in a 100-wide box and 2 in a 250-wide box, where the last
      // 100 pixels are never shown.
      if  (direction == HORIZONTAL) {

        imgnum = origdim.width / dim.width;

      } else {

        imgnum = origdim.height / dim.height;

      }

      imgs = new Image[imgnum];

      int ptr = 0;

      Graphics tmpg;

      for (int n = 0;n < imgnum;n++) {

        // Each frame is filled with the background, then the slice is scaled to the full
        // component. A horizontal slice spans the whole strip height, so a 100-high strip in an
        // 80-high box is squeezed.
        imgs[n] = createImage(dim.width,dim.height);
        tmpg = imgs[n].getGraphics();

        tmpg.setColor(back);
        tmpg.fillRect(0,0,dim.width,dim.height);

        if (direction == HORIZONTAL) {

          tmpg.drawImage(orig,0,0,dim.width,dim.height,ptr,0,ptr +
              dim.width,origdim.height,null);

          ptr += dim.width;

        } else {

          tmpg.drawImage(orig,0,0,dim.width,dim.height,0,ptr,origdim.width,
              ptr + dim.height,null);

          ptr += dim.height;

        }

        tmpg.dispose();

      }

      loaded = true;

    }

    if (!canrun) {

      // If not animating, default to first image

      g.drawImage(imgs[0],0,0,null);

    } else {

      g.drawImage(imgs[currimage],0,0,null);

    }

  }

  public void run() {

    // delay is whole milliseconds, so 6 frames/sec gives 166 ms and runs slightly fast.
    delay = 1000 / frames;

    currimage = 0;

    // ptr is the oscillation step, +1 or -1. dest is the random walk's target frame, starting at
    // the last.
    int ptr = 1;
    int max = imgnum - 1;
    int dest = max;

    try {

      do { // until !canrun

        repaint();

        switch(behaviour.selected) {

        case FORWARD:

          // The pause comes when the last frame is reached; the wrap back to 0 happens one step
          // later, before the end is passed, so paint never reads imgnum.
          if (currimage == max) {

            currimage = 0;

          } else if (++currimage == max) {

            tryPause();

          }

          break;

        case REVERSE:

          if (currimage == 0) {

            currimage = max;

          } else if (--currimage == 0) {

            tryPause();

          }

          break;

        case OSCILLATE:

          // Each end pauses before the next move. With 3 frames the order is 0,1,2,1,0, with
          // pauses at 0 and 2.
          if (currimage == max || currimage == 0) {

            tryPause();

          }

          // A single frame stays put.
          if (max > 0) {

            currimage += ptr;

          }

          if (currimage == max) {

            ptr = -1;

          } else if (currimage == 0) {

            ptr = 1;

          }

          break;

        case RANDOM:

          // The walk moves one frame per step toward dest. On arrival it picks a new target by
          // rounding, so frames 0 and max are half as likely as inner ones, and then it pauses.
          if (currimage > dest) {

            currimage--;

          } else if (currimage < dest) {

            currimage++;

          } else {

            dest = (int) Math.round(Math.random() * max);

            tryPause();

          }

        }

        Thread.sleep(delay);

      } while (canrun);

    } catch (InterruptedException e) {
    }

    repaint();

  }

  public void runIt() {

    // Only one animation thread is started at a time; canrun set to false ends its loop after the
    // current sleep, and a stopped thread still asleep is woken to end before a new one starts.
    if (!canrun) {

      if (runner != null) {

        runner.interrupt();

      }

      canrun = true;

      runner = new Thread(this);

      runner.start();

    }

  }

  public void setBounds(int x, int y, int w, int h) {

    // A new component is forced to the square default size whatever size was asked for, once, where
    // it is placed; getDefaultSize clears newcomp first when no box was drawn.
    if (newcomp) {

      newcomp = false;

      if (direction == HORIZONTAL) {

        super.setBounds(x,y,origdim.height,origdim.height);

      } else {

        super.setBounds(x,y,origdim.width,origdim.width);

      }

    } else {

      super.setBounds(x,y,w,h);

    }

  }

  /*
   * Sets an action on the component
   */

  public void setCTAction(int n, String what, String param) {

    doitems.set(0,n,what,param);

  }

  public void setCTBackground(Color col) {

    setBackground(col);

    loaded = false;

    if (isVisible()) {
      repaint();
    }

  }

  /*
   * Load the image named in doitems
   */

  public void setCTDovector(DoVector doitems) {

    // Reloads the image named by the first action's parameter. Unlike fileInit it neither builds
    // the menus nor sets newcomp, so instanceInit must already have run.
    this.doitems = doitems;

    // Load image and record its size

    path = LayoutFile.getFromZip(doitems.getDoparam(0));

    orig = ESUtils.getImage(path);

    origdim = new Dimension(orig.getWidth(null), orig.getHeight(null));

  }

  public void setCTFont(Font font) {

  }

  public void setCTForeground(Color col) {
  }

  public void setCTHeader(DataInputStream ds) throws IOException {

    imgnum = ds.readInt();

    direction = ds.readInt();

    frames = ds.readInt();

    pause = ds.readInt();

    behaviour.setState(ds.readInt());

  }

  public void setCompName(String name) {

    COMP_NAME = name;

  }

  /**
   * pause is in seconds, clamped by PauseClass to 0..60, and it lengthens the end frame only.
   */
  void tryPause() throws InterruptedException {

    if (pause != 0) {

      Thread.sleep(pause * 1000);

    }

  }

  public void update(Graphics g) {

    paint(g);

  }

  /**
   * Clamped to 1..1000, so 1000 / frames never divides by zero; at 1000 the delay is 1 ms. A
   * running animation picks up delay on its next sleep.
   */
  class RateClass implements Adjuster {

    public String getAdjustText() {

      return " " + frames + RATE_TEXT;

    }

    public void incdecValue(int n) {

      frames += n;

      if (frames < 1) {

        frames = 1;

      } else if (frames > 1000) {

        frames = 1000;

      }

      delay = 1000 / frames;

      PressPanel.label.setText(" " + frames + RATE_TEXT);

    }

  } // RateClass

  class PauseClass implements Adjuster {

    public String getAdjustText() {

      return " " + pause + PAUSE_TEXT;

    }

    public void incdecValue(int n) {

      pause += n;

      if (pause < 0) {

        pause = 0;

      } else if (pause > 60) {

        pause = 60;

      }

      PressPanel.label.setText(" " + pause + PAUSE_TEXT);

    }

  } // PauseClass

  /**
   * Radio-button menu of the four behaviours. run reads selected on every step, so a change
   * applies at the next frame.
   */
  static class BehaviourMenu extends JMenu implements ItemListener {

    private final StripAnimator animator;
	
    RBMI mis[];
    int selected;
    ButtonGroup bg;

    /**
     * ignore is set by setState so that the selection event from its own setSelected is not
     * handled as a user choice.
     */
    boolean ignore;

    BehaviourMenu(StripAnimator animator) {

      super("Behaviour");

      this.animator = animator;
      bg = new ButtonGroup();

      RBMI min;

      mis = new RBMI[BEHAV_NO];

      for (int n = 0;n < BEHAV_NO;n++) {

        min = new RBMI(n,bnames[n]);

        mis[n] = min;

        min.addItemListener(this);

        add(min);
        bg.add(min);

      }

    } // BehaviourMenu()

    public void itemStateChanged(ItemEvent e) {

      RBMI min = (RBMI) e.getSource();

      if (!min.isSelected()) {

        return;

      } else if (ignore) {

        ignore = false;

        return;

      } else if (min.pos == selected) {

        return;

      }

      selected = min.pos;

    } // itemStateChanged()

    /**
     * n indexes mis directly, so a header value outside 0..BEHAV_NO-1 throws.
     */
    void setState(int n) {

      selected = n;

      ignore = true;

      mis[selected].setSelected(true);

    }

  } // BehaviourMenu

}
