/*
 * Shows a series of images as slides, each pushed off by the next in one of four directions or
 * turning through all four. setACTHeader must come before setACTAction, which loads the images
 * through applib. runACTComp then starts a thread that scales the images once and advances offset,
 * which paint uses to place both slides.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;

public class AppSlideShow extends Component implements Runnable, AppCompType
{
	/**
	 * Stream order is frames, interval, inc, border, direction: frames per second, seconds of
	 * pause, pixels per step.
	 */
	int frames,inc,interval,offset,border;
	Thread runner;
	Color fore;
	int direction,rundirection,imgnum,curritem;
	Image currimage,nextimage,orig[],imgs[];
	AppDoItem doitems[];
	boolean halted,loaded;
	AppLib applib;
	Dimension dim;

	public AppSlideShow()
	{enableEvents(AWTEvent.MOUSE_EVENT_MASK);}

	public Component getACTComp()
	{return this;}

	public void paint(Graphics g)
	{
		if(!loaded) return;
		// Direction 0 pushes right with nextimage one width behind; 1 pushes down, while 2 and 3
		// push left and up.
		switch(rundirection)
		{
			case 0:
				g.drawImage(currimage,offset,0,null);
				g.drawImage(nextimage,offset-dim.width,0,null);
				break;
			case 1:
				g.drawImage(currimage,0,offset,null);
				g.drawImage(nextimage,0,offset-dim.height,null);
				break;
			case 2:
				g.drawImage(currimage,-offset,0,null);
				g.drawImage(nextimage,dim.width-offset,0,null);
				break;
			case 3:
				g.drawImage(currimage,0,-offset,null);
				g.drawImage(nextimage,0,dim.height-offset,null);
		}
		if(border==1)
		{
			g.setColor(fore);
			g.drawRect(0,0,dim.width-1,dim.height-1);
		}
	}

	public void processMouseEvent(MouseEvent me)
	{
		switch(me.getID())
		{
			case MouseEvent.MOUSE_RELEASED:
				if(contains(me.getX(),me.getY()))
					applib.doAction(this,doitems[curritem]);
				break;
			case MouseEvent.MOUSE_ENTERED:
				halted=true;
				applib.setMsg(doitems[curritem],this);
				break;
			case MouseEvent.MOUSE_EXITED:
				halted=false;
				applib.setBlankMsg(this);
				break;
		}
	}

	public void run()
	{
		Graphics g;
		long frame,sweep;
		int len=0,i;
		if(!loaded) {
		fore = getForeground();
		Color back = getBackground();
		dim = getSize();
		imgs = new Image[imgnum];
		for(i=0;i<imgnum;i++) {
			imgs[i] = createImage(dim.width,dim.height);
			g = imgs[i].getGraphics();
			g.setColor(back);
			g.fillRect(0,0,dim.width,dim.height);
			g.drawImage(orig[i],0,0,dim.width,dim.height,null);
			g.dispose();
		}
		orig = null;
		loaded = true;
		}
		// E.g. frames 20 gives 50 ms per frame; frames 0 throws ArithmeticException.
		frame = 1000/frames;
		sweep = interval*1000;
		offset = 0;
		currimage = imgs[0];
		// A single slide follows itself.
		nextimage = imgs[1 % imgnum];
		rundirection = direction;
		// direction 4 cycles through all four slide directions
		if(direction==4) {
			rundirection = 0;
			len = dim.width;
		} else {
			if(rundirection==2||rundirection==0) len=dim.width;
			else len = dim.height;
		}
		curritem = 0;
		repaint();
		try {
		Thread.sleep(sweep+sweep);
		// After the first slide's double pause, curritem names the incoming slide, so clicks act
		// on that one.
		curritem = 1 % imgnum;
		for(;;) {
			Thread.sleep(frame);
			if(halted) {
				offset = len;
				repaint();
				continue;
			}
			if(!applib.threadscanrun) {
				// Clearing runner lets runACTComp restart the thread, which skips scaling since
				// loaded stays true.
				runner = null;
				return;
			}
			offset+=inc;
			// Lands the last partial step exactly: len 100, inc 30 gives 30, 60, 90, 100, and the
			// step to 130 pauses and swaps.
			if((len-offset)>0&&(len-offset)<inc) {offset = len; repaint();}
			else if(offset>len) {
				Thread.sleep(sweep);
				// If the mouse entered during the pause, the swap waits until it leaves and
				// another pause passes.
				if(!halted) {
				if(!applib.threadscanrun) {
					runner = null;
					return;
				}
				offset = 0;
				currimage = nextimage;
				if(++curritem==imgnum) curritem=0;
				nextimage = imgs[curritem];
				if(direction==4) {
					// Direction 4 turns to the next of 0 to 3 after each slide.
					if(++rundirection>3) rundirection=0;
					if(rundirection==2||rundirection==0)len=dim.width;
					else len = dim.height;
				}
				}
			}
			else repaint();
		}
		}catch(InterruptedException e){}
	}

	public void runACTComp()
	{
		if(runner==null)
		{runner = new Thread(this);
		runner.start();}
	}

	public void setACTAction(AppDoItem doitems[])
	{
		this.doitems = doitems;
		imgnum = doitems.length;
		orig = new Image[imgnum];
		for(int i=0;i<imgnum;i++)
		orig[i] = applib.getImage(doitems[i].doparam);
	}

	public boolean setACTHeader(AppLib applib,DataInputStream dis)
		throws IOException
	{
		this.applib = applib;
		frames = dis.readInt();
		interval = dis.readInt();
		inc = dis.readInt();
		border = dis.readInt();
		direction = dis.readInt();
		return true;
	}

	public void update(Graphics g)
	{paint(g);}
}
