/*
 * Shows a series of images as slides and, when run, animates each next image sliding in over the
 * current one on a background thread. The vectors images, paths and doitems are parallel lists
 * indexed by curritem, and every edit keeps them the same length. The canrun flag is shared
 * between the event handlers and the run thread; editing is refused while it is set, and
 * interrupting runner is how the show is stopped. fileInit calls instanceInit to build the menus,
 * which setCTHeader then needs for border and directionmenu. getCTHeader and setCTHeader write and
 * read the same five ints in the same order.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class SlideShow extends Component implements MouseListener, ComponentListener, CompType, KeyListener, ActionListener, Runnable, Selector
{
   static final String ADJUST_RATE = "Adjust slide frame rate";
   static final String RATE_TXT = " frames/Sec";
   static final String RUN = "Run";
   static final String ADJUST_INC = "Adjust slide move/frame";
   static final String INC_TXT = " pixels/frame";
   static final String INTERVAL = "Adjust pause interval";
   static final String INTERVAL_TXT = " secs interval";
   static final String APPEND = "Add new slide";
   static final String INSERT = "Insert new slide";
   static final String NEXT = "Show next slide";
   static final String DELETE = "Delete current slide";
   public static final String D = ":";
   static String[] DIRECTIONS = {"From left", "From top", "From right", "From bottom", "Alternating"};
   public static final int FROM_LEFT = 0;
   public static final int FROM_TOP = 1;
   public static final int FROM_RIGHT = 2;
   public static final int FROM_BOTTOM = 3;
   public static final int ALTERNATING = 4;

   SelectionCallingMenu border;

   SlideShow handle;
   DirectionMenu directionmenu;
   MenuItemArray mia;
   DoVector doitems;

   boolean resized;
   boolean loaded;

   Thread runner;

   Color back;
   Color fore;

   Vector images;
   Vector paths;

   Dimension dim;

   int curritem;
   int frames;
   int inc;
   int interval;
   int offset;
   int gap;
   int direction;
   int rundirection;

   long delay;
   long longinterval;

   Image currimage;
   Image nextimage;

   boolean canrun;

   String COMP_NAME;

   SlideShow()
   {
   }

   public void actionPerformed(ActionEvent ae)
   {
      String cmd = ae.getActionCommand();
      // Commands are matched by reference against the same constants that instanceInit uses as
      // menu labels.
      if (cmd == ADJUST_RATE)
         PressPanel.set( new RateClass());
      else if (cmd == ADJUST_INC)
         PressPanel.set( new StepClass());
      else if (cmd == INTERVAL)
         PressPanel.set( new IntervalClass());
      else if (cmd == RUN)
         runShow();
      else if (cmd == APPEND)
         addSlide();
      else if (cmd == INSERT)
         insertSlide();
      else if (cmd == NEXT)
         nextSlide();
      else if (cmd == DELETE)
      {
         // Slides cannot be deleted while the show is running.
         if (canrun)
            return;
         if (doitems.size() == 1)
         {
            new ESZap("This is the only slide and there must be at least one.");
            return;
         }
         // The same index is removed from all three parallel vectors so they stay aligned.
         doitems.remove(curritem);
         paths.removeElementAt(curritem);
         images.removeElementAt(curritem);
         // Steps back to the previous slide; deleting index 0 gives -1, which is clamped so the
         // new first slide is shown.
         --curritem;
         if (curritem < 0)
            curritem = 0;
         repaint();
      }
   }

   public void componentHidden(ComponentEvent ce) {}
   public void componentShown(ComponentEvent ce) {}

   public void componentResized(ComponentEvent ce)
   {
      // Interrupting the runner ends the show, because run's catch block clears canrun.
      if (canrun)
         runner.interrupt();
      resized = true;
      // Clearing loaded makes the next paint re-read the new size into dim.
      loaded = false;
      repaint();
   }

   public void componentMoved(ComponentEvent ce)
   {
      if (canrun)
         runner.interrupt();
   }

   public void createInit() {}

   /**
    * Menu item that resizes the component to the current slide's image, refused while the show
    * runs.
    */
   static class ResetSize extends JMenuItem implements ActionListener
   {
      private final SlideShow owner;
      ResetSize(SlideShow owner) {
         super("Reset to default size");
         this.owner = owner;
         addActionListener(this);
      }
      public void actionPerformed(ActionEvent ae)
      {
         if (owner.canrun)
         {
            new ESZap("The size can't be reset while running");
            return;
         }
         else
            owner.loaded = false;
         Grid.resetImageSize( (Image)owner.images.elementAt(owner.curritem), owner.handle );
      }
   }

   public void deselect()
   {
      if (canrun)
         runner.interrupt();
      repaint();
   }

   /**
    * Starts a one-slide show from the given image, with 20 frames/sec, 10 pixels/frame, a 3-second
    * pause and the border on, and returns null.
    */
   public String fileInit(Image intial, File newfile)
   {
      instanceInit();
      doitems = new DoVector();
      doitems.addEmpty();
      images = new Vector();
      paths = new Vector();
      images.addElement(intial);
      paths.addElement(newfile);
      // The slide's file name is stored as its doparam, which setCTDovector later passes to
      // LayoutFile.getFromZip to find the file again.
      doitems.setDoparam(0, newfile.getName() );
      gap = 3;
      frames = 20;
      inc = 10;
      curritem = 0;
      interval = 3;
      setBackground(Color.white);
      border.setState(1);
      return null;
   }

   public int getAppType()
   {
      return NORMAL;
   }

   public boolean getCTColor() { return true; }
   public Component getCTComp() { return this; }
   /**
    * Hands each slide file to LayoutFile.addZipFile before returning the per-slide action list.
    */
   public DoVector getCTDovector()
   {
      int len = paths.size();
      for (int i = 0 ; i < len ; ++i)
         LayoutFile.addZipFile( (File)paths.elementAt(i) );
      return doitems;
   }

   public boolean getCTFont() { return false; }

   public void getCTHeader(DataOutputStream dos) throws IOException
   {
      // Order is frames, interval, inc, border state, direction; setCTHeader reads them back in
      // exactly this order.
      dos.writeInt(frames);
      dos.writeInt(interval);
      dos.writeInt(inc);
      dos.writeInt( border.getState() );
      dos.writeInt(direction);
   }

   public JMenuItem[] getCTMenuItems()
   {
      repaint();
      return mia.getArray();
   }

   public String getCompName() { return COMP_NAME; }
   public Dimension getDefaultSize() { return null; }
   public String[] getOtherClasses() { return null; }

   public String getSettable()
   {
      if (canrun)
         return "Actions can't be defined while the slide show is running.";
      return null;
   }

   /**
    * Slide numbers in the status text are 1-based, so curritem 0 shows as "Image 1".
    */
   public String getName() { return ActionMenu.setMsg( COMP_NAME + " (Image " + (curritem + 1) + ")" , doitems.getItemAt(curritem)); }

   void nextSlide()
   {
      if (canrun)
         return;
      ++curritem;
      // Wraps from the last slide back to the first.
      if (curritem == doitems.size())
         curritem = 0;
      repaint();
   }

   public void instanceInit()
   {
      handle = this;
      addComponentListener(this);
      addMouseListener(this);
      addKeyListener(this);
      mia = new MenuItemArray();
      mia = APLib.getMenuItems(this);
      mia.add( new ResetSize(this) );
      mia.addSep();
      JMenuItem mi = new JMenuItem(APPEND);
      mi.addActionListener(this);
      mia.add(mi);
      mi = new JMenuItem(INSERT);
      mi.addActionListener(this);
      mia.add(mi);
      mi = new JMenuItem(DELETE);
      mi.addActionListener(this);
      mia.add(mi);
      mi = new JMenuItem(NEXT);
      mi.addActionListener(this);
      mia.add(mi);
      mia.addSep();
      mi = new JMenuItem(RUN);
      mi.addActionListener(this);
      mia.add(mi);

      mia.addSep();
      DirectionMenu dm;
      // The DirectionMenu constructor also sets direction to FROM_LEFT.
      mia.add(dm = new DirectionMenu(this));
      directionmenu = dm;

      mi = new JMenuItem(ADJUST_RATE);
      mi.addActionListener(this);
      mia.add(mi);
      mi = new JMenuItem(ADJUST_INC);
      mi.addActionListener(this);
      mia.add(mi);
      mi = new JMenuItem(INTERVAL);
      mi.addActionListener(this);
      mia.add(mi);

      // Border state 1 means "Draw", which is the state paint checks before drawing the frame.
      mia.add(border = new SelectionCallingMenu("Border",  "Don't draw", "Draw", this));
   }

   public void keyPressed(KeyEvent ke)
   {
      int code = ke.getKeyCode();
      if (code == KeyEvent.VK_ENTER)
         nextSlide();
      else if (code == KeyEvent.VK_END)
         addSlide();
      else if (code == KeyEvent.VK_INSERT)
         insertSlide();
   }

   public void keyReleased(KeyEvent e) {}
   public void keyTyped(KeyEvent e) {}
   public void mouseClicked(MouseEvent me) {}
   public void mouseEntered(MouseEvent me) {}
   public void mouseExited(MouseEvent me) {}

   public void mousePressed(MouseEvent me)
   {
      // If Grid.selectComp returns false while the show runs, the show is stopped.
      boolean selected = Grid.selectComp(this);
      if ( (!selected) && canrun)
         runner.interrupt();
   }

   public void mouseReleased(MouseEvent me)
   {
      requestFocus();
   }

   public int needsWhat() { return ComponentMenu.NEEDS_IMAGE; }

   public void paint(Graphics g)
   {
      // Size and colours are cached once per load or resize, so paint and run use the same dim.
      if (!loaded)
      {
         dim = getSize();
         back = getBackground();
         fore = getForeground();
         loaded = true;
      }
      if (Grid.center.currcomp == this)
         Status.set( getName() );

      // While running, two images are drawn offset along the slide axis; for FROM_LEFT with width
      // 200 and offset 50, the current image sits at x=50 and the next at x=-150, so the next one
      // enters from the left.
      if (canrun)
      {
         switch(rundirection)
         {
         case FROM_LEFT:
            g.drawImage(currimage, offset, 0, null);
            g.drawImage(nextimage, offset - dim.width, 0, null);
            break;
         case FROM_TOP:
            g.drawImage(currimage, 0, offset, null);
            g.drawImage(nextimage, 0, offset - dim.height, null);
            break;
         case FROM_RIGHT:
            g.drawImage(currimage, -offset, 0, null);
            g.drawImage(nextimage, dim.width - offset, 0, null);
            break;
         case FROM_BOTTOM:
            g.drawImage(currimage, 0, -offset, null);
            g.drawImage(nextimage, 0, dim.height - offset, null);
         }
      }
      else
      {
         // When stopped, the background is filled and the current slide is scaled to the full
         // component size.
         g.setColor(back);
         g.fillRect(0, 0, dim.width, dim.height);
         g.drawImage( (Image)images.elementAt(curritem), 0, 0, dim.width, dim.height, null);
      }
      if (border.getState() == 1)
      {
         g.setColor(fore);
         g.drawRect(0, 0, dim.width - 1, dim.height - 1);
      }
      if (Grid.center.currcomp == this)
         requestFocus();
   }

   /**
    * Runs the animation on runner until it is interrupted; it needs at least two slides, since
    * images[1] is read below.
    */
   public void run()
   {
      if (doitems.size() == 1)
      {
         new ESZap("More than one slide is needed for running");
         return;
      }
      curritem = 0;
      repaint();

      // Draws straight onto the component because building the scaled copies below can take a
      // while.
      Graphics g = getGraphics();
      g.drawString("Loading...", 2, 14);
      g.dispose();

      int num = doitems.size();
      // This local array shadows the field and holds copies of each slide already scaled to dim,
      // so frames are drawn without scaling.
      Image[] images = new Image[num];
      for (int i = 0 ; i < num ; ++i)
      {
         images[i] = createImage(dim.width, dim.height);
         Graphics sg = images[i].getGraphics();
         sg.drawImage( (Image)this.images.elementAt(i), 0, 0, dim.width, dim.height, null);
         sg.dispose();
      }
      // RateClass keeps frames between 1 and 500, so the division cannot be by zero; 20 frames/sec
      // gives a 50 ms delay.
      delay = 1000 / frames;
      longinterval = interval * 1000;
      offset = 0;
      int nextpos = 1;
      currimage = images[0];
      nextimage = images[1];

      canrun = true;
      rundirection = direction;
      int limit;
      // Alternating always starts from the left, so the first limit is the width.
      if (direction == ALTERNATING)
      {
         rundirection = FROM_LEFT;
         limit = dim.width;
      }
      else
         limit = ( (rundirection == FROM_RIGHT) || (rundirection == FROM_LEFT) ? dim.width : dim.height) ;

      try
      {
         for (;;)
         {
            // Pauses with the current slide fully shown, then moves curritem to the slide that is
            // about to slide in.
            Thread.sleep(longinterval);
            curritem = nextpos;
            for (;;)
            {
               offset += inc;
               int remaining = limit - offset;
               // snap to the edge when the next step would overshoot it
               if ( (remaining > 0) && (remaining < inc) )
                  offset = limit;
               else if (offset > limit)
               {
                  // The incoming image becomes current at offset 0, which looks the same as the
                  // last drawn frame, so the loop breaks without repainting.
                  offset = 0;

                  ++nextpos;
                  currimage = nextimage;
                  if (nextpos == num)
                     nextpos = 0;
                  nextimage = images[nextpos];
                  if (direction == ALTERNATING)
                  {
                     // Alternating mode cycles left, top, right, bottom and recomputes the limit
                     // for the new axis.
                     ++rundirection;
                     if (rundirection > FROM_BOTTOM)
                        rundirection = FROM_LEFT;
                     limit = ( (rundirection == FROM_RIGHT) || (rundirection == FROM_LEFT) ? dim.width : dim.height);
                  }
                  break;
               }
               repaint();
               // delay is read on every frame, so a rate change made through RateClass takes
               // effect at once.
               Thread.sleep(delay);
            }

         }
      }
      catch (InterruptedException ie)
      {
         // The only way out of the loops; the repaint then shows curritem statically.
         canrun = false;
         repaint();
      }
   }

   public void runIt()
   {
      runShow();
   }

   void runShow()
   {
      // A new thread is started only when no show is marked as running.
      if (!canrun)
      {
         runner = new Thread(this);
         runner.start();
      }
   }

   public void setCTAction(int whence, String where, String doparam)
   {
      // The action is attached to whichever slide is current.
      doitems.set(curritem, whence, where, doparam);
   }

   public void setCTBackground(Color col)
   {
      setBackground(col);
      back = col;
      if (canrun)
         runner.interrupt();
      else
         repaint();
   }

   public void setCTDovector(DoVector dov)
   {
      // Rebuilds the file and image vectors from each slide's doparam so all three lists match the
      // given vector.
      doitems = dov;
      int num = doitems.size();
      paths = new Vector();
      images = new Vector();
      for (int i = 0 ; i < num ; ++i)
      {
         File file = LayoutFile.getFromZip( doitems.getItemAt(i).doparam);
         paths.addElement(file);
         Image image = getToolkit().getImage(file.getAbsolutePath());
         images.addElement(image);
         // Each image is tracked under its slide index, and the method blocks until all of them
         // have loaded; an interrupt during the wait is ignored.
         ESUtils.tracker.addImage(image, i);
         ESUtils.tracker.checkID(i, true);
      }
      try {ESUtils.tracker.waitForAll(); } catch (InterruptedException ie2) {}
   }

   public void setCTFont(Font newfont) {}

   public void setCTForeground(Color col)
   {
      setForeground(col);
      fore = col;
      if (canrun)
         runner.interrupt();
      else
         repaint();
   }

   public void setCTHeader(DataInputStream dis) throws IOException
   {
      frames = dis.readInt();
      interval = dis.readInt();
      inc = dis.readInt();
      border.setState( dis.readInt() );
      directionmenu.setState( dis.readInt() );
   }

   public void setCompName(String name) { COMP_NAME = name; }

   void addSlide()
   {
      if (canrun)
         return;
      File file = FileManager.getChooserImage("Choose image to add.");
      if (file == null)
         return;
      Image image = ESUtils.getImage(file);
      if (image == null)
         return;
      paths.addElement(file);

      images.addElement(image);

      // Appends at the end; curritem becomes the old size, which is the new slide's index, so it
      // is shown next.
      curritem = doitems.size();
      doitems.addEmpty();
      doitems.setDoparam(curritem, file.getName() );
      repaint();
   }

   void insertSlide()
   {
      if (canrun)
         return;
      File file = FileManager.getChooserImage("Choose image to insert.");
      if (file == null)
         return;
      Image image = ESUtils.getImage(file);
      if (image == null)
         return;

      // Inserts before the current slide at the same index, so the new slide becomes the current
      // one.
      paths.insertElementAt(file, curritem);
      images.insertElementAt(image, curritem);

      doitems.insertEmpty(curritem);
      doitems.setDoparam(curritem, file.getName() );
      repaint();
   }

   /**
    * Called when the border menu changes; the repaint is skipped while running because the
    * animation repaints on its own.
    */
   public void callBack(SelectionCallingMenu scm)
   {
      if (!canrun)
         repaint();
   }

   /**
    * Radio-button menu for the slide direction, whose item positions equal the FROM_ constants and
    * ALTERNATING.
    */
   static class DirectionMenu extends JMenu implements ItemListener
   {
      private final SlideShow owner;
      RBMI[] mis;
      ButtonGroup bg;
      /**
       * Set so that the item event fired by the constructor's initial selection is swallowed
       * rather than treated as a user choice.
       */
      boolean ignore;

      DirectionMenu(SlideShow owner)
      {
         super("Slide direction");
         this.owner = owner;
         mis = new RBMI[DIRECTIONS.length];
         bg = new ButtonGroup();
         RBMI rbmi;
         for (int i = 0 ; i < DIRECTIONS.length ; ++i)
         {
            add( rbmi = new RBMI(i, DIRECTIONS[i]) );
            rbmi.addItemListener(this);
            bg.add(rbmi);
            mis[i] = rbmi;
         }
         owner.direction = FROM_LEFT;
         ignore = true;
         mis[0].setSelected(true);
      }

      public void itemStateChanged(ItemEvent ie)
      {
         if (ignore)
         {
            ignore = false;
            return;
         }
         RBMI source = (RBMI)ie.getSource();
         if (!source.isSelected())
            return;
         // A new direction stops a running show; it applies when the show is next run.
         if (owner.canrun)
            owner.runner.interrupt();
         owner.direction = source.pos;
      }

      void setState(int state)
      {
         owner.direction = state;
         // The resulting item event is let through, and it sets direction to the same value again.
         ignore = false;
         mis[state].setSelected(true);
      }
   }

   /**
    * Adjusts pixels moved per frame, clamped to 1..1000; run reads inc on every frame.
    */
   class StepClass implements Adjuster
   {
      public String getAdjustText() { return " " + inc + INC_TXT; }
      public void incdecValue(int direction)
      {
         inc += direction;
         if (inc < 1)
            inc = 1;
         else if (inc > 1000)
            inc = 1000;
         PressPanel.label.setText( " " + inc + INC_TXT);
      }
   }

   class RateClass implements Adjuster
   {
      public String getAdjustText() { return " " + frames + RATE_TXT; }
      public void incdecValue(int direction)
      {
         frames += direction;
         if (frames < 1)
            frames = 1;
         else if (frames > 500)
            frames = 500;
         // The delay is recomputed at once, so 25 frames/sec gives 40 ms even during a run.
         delay = 1000 / frames;
         PressPanel.label.setText( " " + frames + RATE_TXT);
      }
   }

   /**
    * Skips AWT's default clear before painting, because paint fills or covers the area itself.
    */
   public void update(Graphics g)
   {
      paint(g);
   }

   /**
    * Adjusts the pause between slides, clamped to 1..60 seconds; the new longinterval is used by
    * the next pause.
    */
   class IntervalClass implements Adjuster
   {
      public String getAdjustText() { return " " + interval + INTERVAL_TXT; }
      public void incdecValue(int direction)
      {
         interval += direction;
         if (interval < 1)
            interval = 1;
         else if (interval > 60)
            interval = 60;
         longinterval = interval * 1000;
         PressPanel.label.setText( " " + interval + INTERVAL_TXT);
      }
   }
}
