/*
 * Places an animation on the layout grid. fileInit copies the chosen file to the temporary
 * directory and records its name as the only do item, and setCTDovector restores it from a saved
 * layout. The still image is painted until the Run item starts a thread. run loads the frames once
 * through AUtils, then repaints and advances currimg on a timer while canrun is true. Pressing the
 * mouse or deselecting clears canrun, which ends the thread after its current sleep and returns
 * paint to the still image. The border choice is saved in the do item's label.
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

class ANIBox extends Component implements MouseListener,CompType,ComponentListener,Selector,
    Runnable,ActionListener {

     Image image;
     boolean canrun; //set false unless running
     boolean loaded; //set once the animation has been loaded
     File path;

     int curritem;
     Anih anih;
     /**
      * Index into anih.imgs that paint draws; the run thread writes it and the paint thread reads
      * it.
      */
     int currimg;
     DoVector doitems;
     MenuItemArray mia;
     String COMP_NAME;
     SelectionCallingMenu border;

      /**
       * currseq indexes anih.seq when the file gives a frame order; seqlen is that order's length.
       */
      int currseq,seqlen;
      Dimension dim;

      ANIBox handle;

    public ANIBox() { }

    public String getCompName(){return COMP_NAME;}
    public String[] getOtherClasses() {return null;}
    public String getSettable() { return null; }
    public boolean getCTColor(){ return false; }
    public boolean getCTFont(){ return false; }
    public void setCompName(String s){COMP_NAME = s;}
    public Component getCTComp() { return this; }

    /**
     * Builds the popup menu: base entries from APLib.getMenuItems, then reset size, foreground
     * colours, the border choice and Run. border is created here, so this must run before
     * setCTHeader, setCTForeground or setCTDovector.
     */
    public void instanceInit() {
        handle = this;
        addComponentListener(this);
        addMouseListener(this);
        mia = APLib.getMenuItems(this);
        mia.add(new ResetSize(this));
        mia.add(ForeColors.handle);
        mia.addSep();
        mia.add(border = new SelectionCallingMenu("Border",
                 "Don't draw","Draw",this));
        mia.addSep();
        JMenuItem r;
        mia.add(r = new JMenuItem("Run"));
        r.addActionListener(this);

        curritem = 0;
    }

    public void createInit() {
    }

     /**
      * Copies the file under its base name with a .bmp extension, e.g. walk.ani becomes walk.bmp
      * in the temporary directory, and the do item keeps only that name. The name needs a dot,
      * since a -1 from lastIndexOf makes substring throw.
      */
     public String fileInit(Image im,File path) {
         instanceInit();
         image = im;
         doitems = new DoVector();
         String name = path.getName();
         name = name.substring(0,name.lastIndexOf('.'));
         name = new StringBuffer(name).append(".bmp").toString();
         File f = new File(SysProps.TMP_DIR,name);
         ESUtils.copyFile(path,f);
         this.path = f;
         doitems.addEmpty();
         doitems.setDoparam(0,name);
         border.setState(0);
        return null;
    }

    public void actionPerformed(ActionEvent ev) {
        // The canrun check stops a second Run from starting another thread while one is active.
        if (!canrun) {
            canrun = true;
            new Thread(this).start();
        }
    }

    public void callBack(SelectionCallingMenu m){
        repaint();
    }


     public void componentHidden(ComponentEvent e){}
      public void componentMoved(ComponentEvent e){
      }
     public void componentResized(ComponentEvent e){}
      public void componentShown(ComponentEvent e){}


    public boolean isSeen() {return true;}

    public void setCTBackground(Color col){}

    public void setCTForeground(Color col){
        setForeground(col);
        // Only a drawn border uses the foreground colour, so a repaint is needed only then.
        if(border.getState() == 1)
        repaint();
    }

    public void setCTFont(Font font){}

    public Dimension getDefaultSize() { return null; }

    public String getName() {
        return ActionMenu.setMsg(COMP_NAME,doitems.getItemAt(0)) ;
    }

    public JMenuItem[] getCTMenuItems() { return mia.getArray();  }

    public void setCTHeader(DataInputStream indata) throws IOException {
       border.setState(indata.readInt());
    }
    public void getCTHeader(DataOutputStream stream) throws IOException {
        stream.writeInt(border.getState());
      }

    public void mouseClicked(MouseEvent ev){}
    public void mouseEntered(MouseEvent ev){}
    public void mouseExited(MouseEvent ev){}
    public void mousePressed(MouseEvent ev) {
        // Stops any running animation before the grid selects this component.
        canrun = false;
        repaint();
        Grid.selectComp(this);
    }
     public void mouseReleased(MouseEvent ev){}

    public DoVector getCTDovector() {
        // Saves the border state as the label and adds the copied file to the layout's zip, so it
        // is stored with the layout.
        doitems.setDolabel(0,String.valueOf(border.getState()));
        LayoutFile.addZipFile(path);
        return doitems;
    }

    public void setCTAction(int atype,String alabel,String astring) {
        doitems.set(0,atype,alabel,astring);
    }

    public void deselect() {
        canrun = false;
        repaint();
    }

   public void paint(Graphics g) {
      Dimension dim = getSize();
      // While the animation is running and loaded the current frame is drawn; otherwise the still
      // image is drawn.
      if (!canrun || !loaded) g.drawImage(image,0,0,dim.width,dim.height,this);
       else  g.drawImage(anih.imgs[currimg],0,0,dim.width,dim.height,null);

       // Drawn one pixel in from the size so the right and bottom edges stay inside the component.
       if (border.getState() == 1) {
            g.setColor(getForeground());
            g.drawRect(0,0,dim.width-1,dim.height-1);
        }
    }

    public void update(Graphics g) { paint(g); }

    /**
     * Reverses getCTDovector: the border comes from the label, the file is taken from the zip by
     * name, and the still image is read from it.
     */
    public void setCTDovector(DoVector dovector) {
      doitems = dovector;
      border.setState(Integer.parseInt(doitems.getDolabel(0)));
      path = LayoutFile.getFromZip(doitems.getDoparam(0));
      image = FastA.getImage(path,getBackground());
    }

     public int getAppType() {
        return NORMAL;
    }

    public int needsWhat() { return ComponentMenu.NEEDS_ANI; }

    public void run() {
        // Frames are read on the first run only; later runs reuse anih.
        if (!loaded) {
            anih = AUtils.tryOpen(path,getBackground());
            if (anih.seq != null) {
                seqlen = anih.seq.length;
                currimg = anih.seq[0];
            }
            loaded = true;
        }

        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        while(canrun) {
            repaint();
            try {
                // A per-frame rate adds to the base jiffies, and the sum times 17 is the sleep in
                // milliseconds, e.g. rate 4 plus jiffies 6 gives 170 ms. With neither, 170 ms is
                // used.
                if (anih.rate!=null) {
                    Thread.sleep((anih.rate[currimg]+anih.jiffies)*17);
                }
                else if (anih.jiffies!=0) Thread.sleep(anih.jiffies*17);
                    else Thread.sleep(170L);
            }
            catch (InterruptedException e) {return;}
            // Checked again after sleeping, so a stop during the sleep doesn't advance the frame.
            if (!canrun) return;

            if (anih.seq == null)  {
                // One write, so paint never reads one past the end.
                currimg = (currimg + 1) % anih.num;
            }
            else {
                // With a sequence, currseq steps through it and wraps at seqlen; e.g. seq {2,0,1}
                // shows frames 2, 0, 1, 2 and so on.
                currseq++;
                if (currseq == seqlen) { //end of loop
                    currseq = 0;
                    currimg = anih.seq[currseq];
                }
                else currimg = anih.seq[currseq];
            }
        }
    }

    public void runIt() {}

    /**
     * Menu entry that passes the owner's still image and the owner itself to Grid.resetImageSize.
     */
    static class ResetSize extends JMenuItem  implements ActionListener {

        private final ANIBox owner;

        ResetSize(ANIBox a) {
            super("Reset to default size");
            owner = a;
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent ev) {
            Grid.resetImageSize(owner.image,owner.handle);
        }


    }

}
