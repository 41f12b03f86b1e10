/*
 * Cycles through images named by the action items on a thread, in one of four orders chosen by the
 * header, scaling each frame to the component. setACTHeader reads frame rate, pause, mode and
 * border and stores the library, which setACTAction then uses to load one image per item.
 * runACTComp starts run, which moves currimage for paint; while the pointer is over a component
 * with an action, run keeps sleeping without advancing, so the frame holds still.
 */
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AppAnimator Class
 * ==================
 *
 * AppAnimator is a runnable that can animate a sequence of images forward,
 * backwards, in ping pong or in a random sequence.
 *
 */
public class AppAnimator extends Component implements Runnable, AppCompType {
	Image[] images;
	AppDoItem doitem,doitems[];
	Thread runner;	
	AppLib applib;
	boolean loaded,entered;
	/**
	 * frames is per second, pause is in seconds, behaviour picks forward, backward, ping-pong or
	 * random walk (0 to 3).
	 */
	int frames,behaviour,pause,currimage,border,imgnum;
	Dimension dim;
	
	public AppAnimator() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
	
	public Component getACTComp() { return this; }
		
	public void paint(Graphics graph) {
		if (!loaded) return;
		// Draws nothing until run has set loaded and captured dim.
		graph.drawImage(images[currimage],0,0,dim.width,dim.height,this);

		if (border==1) {
			graph.setColor(getForeground());
			graph.drawRect(0,0,dim.width-1,dim.height-1);
		}
	}
	
	public void processMouseEvent(MouseEvent e) {
		if(doitem.dowhat==0) return;
		if (e.getID()==MouseEvent.MOUSE_ENTERED) {			
			applib.setMsg(doitem,this);
			entered=true;
		} else if (e.getID()==MouseEvent.MOUSE_EXITED) {
			applib.setBlankMsg(this);
			entered=false;
		} else if (e.getID()==MouseEvent.MOUSE_RELEASED) {
			if (contains(e.getX(),e.getY())) {
				entered=false;
				applib.doAction(this,doitem);
			}
		}
	}
	
	public void run() {
		int xroom,deltax;
		long tm,num;
		
		dim=getSize();
		loaded=true;
		// Tick length in ms: 10 frames a second gives 100 ms.
		num=1000/frames;
		currimage=0;
		deltax=1;
		xroom=imgnum-1;
		try {
			// last frame for modes 0-2, random target frame for mode 3
			tm=xroom;
			for(;;) {
				repaint();
				switch (behaviour) {
					case 0:
						// Wrapped before it passes an end, so paint never sees imgnum or -1.
						if (currimage+1==imgnum) {
							currimage=0;
						}
						else if (++currimage==tm) {
							if (pause!=0)
							Thread.sleep(pause*1000);
						}
						break;
					case 1:
						// At frame 0 it jumps to the last frame, then counts down, pausing on
						// reaching 0.
						if (currimage==0) {
							currimage=xroom;
						}
						else if (--currimage==0) {
							if (pause!=0)
							Thread.sleep(pause*1000);
						}
						break;
					case 2:
						// With 3 images: 0 pauses and goes to 1, then 2 reverses deltax, 2 pauses
						// and goes to 1, then 0 reverses again.
						if (currimage==tm || currimage==0) {
							if (pause!=0)
							Thread.sleep(pause*1000);
						}
						// a single image stays put
						if (xroom>0) currimage=currimage+deltax;
						if (currimage==tm) {
							deltax=-1;
						} else if (currimage==0) {
							deltax=1;
						}
						break;
					case 3:
						// Steps one frame toward the target each tick; on arrival it pauses and
						// picks a new random target from 0 to xroom.
						if (currimage>tm) {
							currimage--;
						}
						else if (currimage<tm)
							currimage++;
						else {
							tm=(int)Math.round(Math.random()*xroom);
							if (pause!=0)
							Thread.sleep(pause*1000);
						}
						break;
				}
				// Keeps sleeping while entered, so the pointer freezes the animation until it
				// leaves.
				for(;;) {
					Thread.sleep(num);
					if (applib.threadscanrun==false) {
						runner=null;
						return;
					}
					if (!entered) break;
				}
			}
		}
		catch (InterruptedException e) { }
	}

	public void runACTComp() {
		if (runner==null) {
			runner=new Thread(this);
			runner.start();
		}
	}
	
	public void setACTAction(AppDoItem doitems[]) {
		int i;
		
		this.doitems=doitems;
		doitem=doitems[0];
		imgnum=doitems.length;
		images=new Image[imgnum];		
		for (i=0;i<imgnum;i++) {
			images[i]=applib.getImage(doitems[i].doparam);
		}
	}
	
	public boolean setACTHeader(AppLib lib,DataInputStream dip)
		throws IOException {
		
			applib=lib;
			frames=dip.readInt();
			pause=dip.readInt();
			behaviour=dip.readInt();
			border=dip.readInt();
			return true;
		}

	public void update(Graphics g)  {
		paint(g);
	}
}
