/*
 * A slideshow component that keeps a list of images, their source files and a matching DoVector,
 * and shows the image at currimage. In edit mode, menu items and keys append, insert, delete and
 * cycle slides. Run starts a thread in run that slides each image in from the bottom or right
 * edge, holds it, slides it back out, then advances, optionally moving the component to a random
 * spot. The canrun flag blocks editing while a show runs and tells the thread to stop.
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
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JMenuItem;

/** Component that pops a sequence of images into view in turn */
public class PopImage extends Component implements ActionListener,
MouseListener,ComponentListener,Runnable,CompType, KeyListener {

	public static final int UP = 0;
	public static final int LEFT = 1;
	/**
	 * actionPerformed compares commands with ==, relying on the items being built from these same
	 * String objects.
	 */
	String ADJUST_STEP = "Adjust step size",STEP_TEXT = " pixel step",
	ADJUST_RATE = "Adjust frame rate",RATE_TEXT = " frames/sec",
  ADJUST_PAUSE = "Adjust image pause",PAUSE_TEXT = " second pause",
  ADJUST_FREEZE = "Adjust popup gap",FREEZE_TEXT = " second gap",
	RUN="Run",APPEND="Append new slide",INSERT="Insert new slide",
	NEXT="Show next slide",DELETE="Delete current slide";
	String COMP_NAME;
	PopImage handle;
	MenuItemArray mia;
	boolean canrun;
	/**
	 * images, paths and doitems are parallel: index i in each describes the same slide, so every
	 * edit changes all three at the same position.
	 */
	Vector images,paths;
	DoVector doitems;
	Thread runner;
	long delay,ps,fs;
	/**
	 * frames is per second, pause and freeze are seconds, and step is pixels per frame; delay, ps
	 * and fs hold the derived milliseconds.
	 */
	int frames,pause,freeze,step,currimage;
	SelectionMenu where;
  /**
   * op saves the location at run start so deselect can move the component back after random
   * positioning.
   */
  Point op;
	MultiSelectionMenu behaviour;
	int x,y; // For run state

	PopImage(){ }
										  
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if(command==RUN){
			runIt();
		}else if(command==ADJUST_RATE){
			PressPanel.set(new RateClass());
		}else if(command==ADJUST_STEP){
			PressPanel.set(new StepClass());
		}else if(command==ADJUST_PAUSE){
			PressPanel.set(new PauseClass());
		}else if(command==ADJUST_FREEZE){
			PressPanel.set(new FreezeClass());
		}else if(command==APPEND){
			addImage();
		}else if(command==INSERT){
			insertImage();
		}else if(command==NEXT){
			nextImage();
		}else if(command==DELETE){
			// Deleting is refused while running, and one slide must remain because paint indexes
			// images at currimage.
			if(canrun) return;
			if(doitems.size()==1){
				new ESZap("This is the only slide and there must be at least one.");
				return;
			}
			doitems.remove(currimage);
			paths.removeElementAt(currimage);
			images.removeElementAt(currimage);
			// Stepping back shows the previous slide; removing slide 0 of three clamps to 0 and
			// shows what was slide 1.
			currimage--;
			if(currimage<0) currimage=0;
			repaint();
		}
	}

	/** Add an image */
	void addImage(){
		if(canrun) return;
		File file = FileManager.getChooserImage("Choose image to add.");
		if(file==null) return;
		Image img = ESUtils.getImage(file);
		if(img==null) return;
		paths.addElement(file);
		images.addElement(img);
		// currimage is set to the old size, which becomes the new slide's index once addEmpty
		// appends it; e.g. 3 slides gives index 3.
		currimage = doitems.size();
		doitems.addEmpty();
		doitems.setDoparam(currimage,file.getName());
		repaint();
	}

	public void componentHidden(ComponentEvent e) { }

	public void componentMoved(ComponentEvent e) { }

	public void componentResized(ComponentEvent e) {
		// Resizing stops a running show; the thread sees canrun false after its next sleep.
		canrun=false;
		repaint();
	}

	public void componentShown(ComponentEvent e) { }

	public void createInit() { }

	public void deselect(){
		if(canrun){
			canrun=false;
      setLocation(op);
		}
		currimage=0;
		repaint();
	}

	public String fileInit(Image img, File file) {
		instanceInit();
		doitems = new DoVector();
		doitems.addEmpty();
    images = new Vector();
		paths = new Vector();
    images.addElement(img);
		paths.addElement(file);
		doitems.setDoparam(0,file.getName());
		frames=25;
		step=10;
		pause=1;
		freeze=3;
		return null;
	}

  public int getAppType() { return NORMAL; }

	public boolean getCTColor() { return true; }

	public Component getCTComp() { return this; }

	public DoVector getCTDovector() {
		// Each slide's file is registered for the layout zip before the vector is returned,
		// pairing with setCTDovector, which fetches files back by their doparam name.
		int size = doitems.size();
		for(int i=0;i<size;i++){
			LayoutFile.addZipFile((File)paths.elementAt(i));
		}
		return doitems; 
	}

	public boolean getCTFont() { return false; }

	public void getCTHeader(DataOutputStream dos) throws IOException {
		// The write order must match the read order in setCTHeader.
		dos.writeInt(frames);
		dos.writeInt(pause);
		dos.writeInt(freeze);
		dos.writeInt(step);
		dos.writeInt(behaviour.getState()); // Popup direction
		dos.writeInt(where.getState()); // Position setting
	}

	public JMenuItem[] getCTMenuItems() { return mia.getArray(); }

	public String getCompName() { return COMP_NAME; }

	public Dimension getDefaultSize() { return null; }

	public String getName() {
		return ActionMenu.setMsg(COMP_NAME + " (Image " + (currimage+1) + ")",
		doitems.getItemAt(0));
	}

	public String[] getOtherClasses() { return null; }

	public String getSettable() { return ActionMenu.UNSETTABLE; }

	/** Insert an image */
	void insertImage(){
		if(canrun) return;
		File file = FileManager.getChooserImage("Choose image to insert.");
		if(file==null) return;
		Image img = ESUtils.getImage(file);
		if(img==null) return;
		// The new slide goes before the current one and currimage then points at it; e.g. at slide
		// 2 the new image takes index 2 and the old one moves to 3.
		paths.insertElementAt(file,currimage);
		images.insertElementAt(img,currimage);
		doitems.insertEmpty(currimage);
		doitems.setDoparam(currimage,file.getName());
		repaint();
	}

	public void instanceInit() {
		handle = this;
		requestFocus();
		addMouseListener(this);
    addKeyListener(this);
		addComponentListener(this);
		mia = new MenuItemArray();
		mia.add(AdjustMenu.handle);
    mia.add(new ResetSize(this));
		mia.addSep();
		JMenuItem item = new JMenuItem(NEXT);
		item.addActionListener(this);
		mia.add(item);
		item = new JMenuItem(APPEND);
		item.addActionListener(this);
		mia.add(item);
		item = new JMenuItem(INSERT);
		item.addActionListener(this);
		mia.add(item);
		item = new JMenuItem(DELETE);
		item.addActionListener(this);
		mia.add(item);
		mia.addSep();
		item = new JMenuItem(RUN);
		item.addActionListener(this);
		mia.add(item);
		mia.addSep();
		// The order here defines behaviour states 0 and 1, matching UP and LEFT.
		String[] names = { "Up","Left" };
		behaviour = new MultiSelectionMenu("Popup direction",names,null);
		mia.add(behaviour);
		where = new SelectionMenu("Popup position","Static","Random positioning");
		mia.add(where);
		item = new JMenuItem(ADJUST_RATE);
		item.addActionListener(this);
		mia.add(item);
    item = new JMenuItem(ADJUST_STEP);
		item.addActionListener(this);
		mia.add(item);
		item = new JMenuItem(ADJUST_PAUSE);
		item.addActionListener(this);
		mia.add(item);
		item = new JMenuItem(ADJUST_FREEZE);
		item.addActionListener(this);
		mia.add(item);
	}

  public void keyPressed(KeyEvent e){
    int keycode;
    switch(keycode=e.getKeyCode()){
      case KeyEvent.VK_ENTER:
        nextImage();
        break;
      case KeyEvent.VK_END: // End for append
        addImage();
        break;
    	case KeyEvent.VK_INSERT:
        insertImage();
    }
  }

  public void keyReleased(KeyEvent e) { }

  public void keyTyped(KeyEvent e){ }

	public void mouseClicked(MouseEvent e){ }
	
	public void mouseEntered(MouseEvent e){ }

	public void mouseExited(MouseEvent e) { }

	public void mousePressed(MouseEvent e) {
		Grid.selectComp(this);
	}
	
	public void mouseReleased(MouseEvent e) { }

	public int needsWhat() { return ComponentMenu.NEEDS_IMAGE; }

	/** Move to next image */
	void nextImage(){
		if(canrun) return;
		currimage++;
		if(currimage==doitems.size()) currimage=0;
		repaint();
	}

	/** Inner class to set popup time */
	class FreezeClass implements Adjuster {

		public String getAdjustText(){ return " " + freeze + FREEZE_TEXT; }

		public void incdecValue(int v){
			// Clamped to 0..100 seconds; fs is updated too, so a running show uses the new gap at
			// its next freeze.
			freeze+=v;
			if(freeze<0) freeze=0;
			else if(freeze>100) freeze=100;
			PressPanel.label.setText(" " + freeze + FREEZE_TEXT);
			fs = freeze * 1000;
		}
	}

  public void paint(Graphics g){
    Dimension dim=getSize();
    // When stopped, the image fills the component; while running it is drawn offset by x,y, so the
    // part pushed past the edge is clipped.
    if(!canrun){
      g.drawImage((Image)images.elementAt(currimage),0,0,dim.width,dim.height,
        this);
    }else{
      g.drawImage((Image)images.elementAt(currimage),x,y,dim.width,dim.height,
        this);
    }
  }

	/** Inner class to set image pause */
	class PauseClass implements Adjuster {

		public String getAdjustText(){ return " " + pause + PAUSE_TEXT; }

		public void incdecValue(int v){
			// Clamped to 0..100 seconds; ps is recomputed, so a running show uses it at its next
			// pause.
			pause+=v;
			if(pause<0) pause=0;
			else if(pause>100) pause=100;
			PressPanel.label.setText(" " + pause + PAUSE_TEXT);
			ps = pause * 1000;
		}
	}

	/** Implement Runnable interface */
	public void run(){
    // Reset highlighting
		Grid.center.remove(Grid.center.hlightpanel);
    Grid.center.repaint();
		int i = behaviour.getState(),size = doitems.size();
    op = getLocation();
		Dimension dim = getSize();
    x=0;
    y=0;
		Dimension gridsize = getParent().getSize();
		boolean stop = false;
		// Integer division: 25 frames gives 40 ms per step, 1000 frames gives 1 ms.
		delay = 1000/frames; // For frame rate
		currimage=0;
		int move = -step; // Signed step, negative while popping up
		// The image starts fully hidden past the bottom edge for UP or the right edge for LEFT,
		// then moves back by step each frame.
		if(i==UP){
			y=dim.height;
		}else if(i==LEFT){
			x=dim.width;
		}
		ps = pause * 1000; // Pause - in milliseconds
		fs = freeze * 1000; // Freeze - in milliseconds
		try {
			Thread.sleep(fs); // Freeze at start
			while(true){
				Thread.sleep(delay); // Sleep for 1/frames second
				// Checked after each sleep, so clearing canrun ends the thread within one frame,
				// pause or gap.
				if(!canrun) return;
				switch(i){
					case UP:
						y+=move;
						// A positive move means sliding back out, and overshoot is clamped to the
						// hidden edge; e.g. with height 50 and step 15, y goes 45 then 60, which
						// is clamped to 50.
						if(move>0){    
							if(y>dim.height){
								y=dim.height;
								stop=true;
							}
						}else if(y<0){ 
							y=0;
							stop=true;
						}
						break;
					case LEFT:
						x+=move;
						if(move>0){  
							if(x>dim.width){
								x=dim.width;
								stop=true;
							}
						}else if(x<0){
							x=0;
							stop=true;
						}
						break;
				}
				repaint();
				// At each end of travel: after sliding out, the show advances to the next slide
				// with wrap-around, may relocate, and waits the gap fs; after sliding in, it holds
				// for ps. The direction then flips.
				if(stop){
					stop=false;
					if(move>0){
						currimage=(currimage+1)%size;
						if(where.getState()==1){
							// Picks a random top-left corner so the component stays inside the
							// parent, provided it is no larger than the parent.
							setLocation((int)(Math.random()*(gridsize.width-dim.width)),
							(int)(Math.random()*(gridsize.height-dim.height)));
						}
						Thread.sleep(fs);
					}else{
						Thread.sleep(ps);
					}
					move=-move;
					if(!canrun) return;
				}
			}
		} catch (InterruptedException _ex) { }
	}

	/** Run the component */
	public void runIt(){
		if(!canrun){
			// A stopped runner still asleep in its gap or pause is woken to end first.
			if(runner!=null) runner.interrupt();
			canrun=true;
			runner=new Thread(this);
			runner.start();
		}
	}

	public void setCTAction(int i, String comment, String action) {
		// Actions are stored on slot 0 whatever slide is shown, and getName also reads slot 0.
		doitems.set(0,i,comment,action);
	}

	public void setCTBackground(Color color) { }

	public void setCTDovector(DoVector dv){
		doitems=dv;
		int size = doitems.size();
		paths = new Vector();
		images = new Vector();
    for(int i=0;i<size;i++){
      DoItem di = doitems.getItemAt(i);
      // Each slide's file is recovered from the layout zip by the name kept in doparam, mirroring
      // getCTDovector.
      File f = LayoutFile.getFromZip(di.doparam);
			paths.addElement(f);
			Image img = getToolkit().getImage(f.getAbsolutePath());
			images.addElement(img);
      ESUtils.tracker.addImage(img,i);
      ESUtils.tracker.checkID(i,true); // Load asychronously
    }
    try {
      // Blocks until the images on the shared tracker finish loading, so paint has pixels ready;
      // an interrupt just stops the wait.
      ESUtils.tracker.waitForAll();
    } catch (InterruptedException _ex) { }

	}

	public void setCTFont(Font font) { }

	public void setCTForeground(Color color) { }

	public void setCTHeader(DataInputStream dis) throws IOException {
		frames = dis.readInt();
		pause = dis.readInt();
		freeze = dis.readInt();
		step = dis.readInt();
		behaviour.setState(dis.readInt());
		where.setState(dis.readInt());
	}

	public void setCompName(String n) { COMP_NAME = n; }

	public void update(Graphics g){paint(g);}

	/** Inner class to set frame rate */
	class RateClass implements Adjuster {

		public String getAdjustText(){ return " " + frames + RATE_TEXT; }

		public void incdecValue(int v){
			frames+=v;
			// Rate is clamped to 1..1000, so the division for delay never divides by zero; e.g.
			// 1000 gives 1 ms.
			if(frames<1) frames=1;
			else if(frames>1000) frames=1000;
			delay=1000/frames;
			PressPanel.label.setText(" " + frames + RATE_TEXT);
		}
	}

	/** Inner class to set step size */
	class StepClass implements Adjuster {

		public String getAdjustText(){ return " " + step + STEP_TEXT; }

		public void incdecValue(int v){
			step+=v;
			// Clamped to 1..1000 pixels; it only takes effect at the next run, since run copies
			// step into move once at the start.
			if(step<1) step=1;
			else if(step>1000) step=1000;
			PressPanel.label.setText(" " + step + STEP_TEXT);
		}
	}

  /** Inner class to reset size of component */
  static class ResetSize extends JMenuItem implements ActionListener {

    private final PopImage owner;

    ResetSize(PopImage h) {
      super("Reset to default size");
      owner = h;
      addActionListener(this);
    }

    public void actionPerformed(ActionEvent e){
      // Resetting is refused while running; otherwise the component is sized to the current
      // slide's image through handle.
      if(owner.canrun){
        new ESZap("The size can't be reset while running");
        return;
      }
      Grid.resetImageSize((Image)owner.images.elementAt(owner.currimage),
      owner.handle);
    }

  }

}
