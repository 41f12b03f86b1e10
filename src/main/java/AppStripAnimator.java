/*
 * Animates one strip image cut into imgnum equal frames, played in one of four patterns chosen by
 * behaviour. setACTHeader reads the settings and setACTAction loads the strip through applib.
 * runACTComp then starts a thread that cuts the frames once and afterwards moves currimage, which
 * paint shows. When the item's dowhat is nonzero, the mouse shows the message, shows frame 0 while
 * the pointer is over the component, and runs the action on release.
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

public class AppStripAnimator extends Component implements Runnable,AppCompType
{
	Image imgs[],orig;
	AppDoItem doitem;
	Thread runner;
	AppLib applib;
	boolean loaded,entered;
	int frames,behaviour,direction,pause,imgnum,currimage;

	public AppStripAnimator()
	{enableEvents(AWTEvent.MOUSE_EVENT_MASK);}

	public Component getACTComp()
	{return this;}

	public void paint(Graphics g)
	{
		if(!loaded) return;
		if(entered) g.drawImage(imgs[0],0,0,null);
		else g.drawImage(imgs[currimage],0,0,null);
	}

	public void processMouseEvent(MouseEvent me)
	{
		if(doitem.dowhat==0) return;
		if(me.getID()==MouseEvent.MOUSE_ENTERED) {
			applib.setMsg(doitem,this);
			entered = true;
		} else
		if(me.getID()==MouseEvent.MOUSE_EXITED) {
			applib.setBlankMsg(this);
			entered = false;
		} else
		if(me.getID()==MouseEvent.MOUSE_RELEASED)
		if(contains(me.getX(),me.getY()))
		{
			entered = false;
			applib.doAction(this,doitem);
		}
	}

	public void run()
	{
		int i,offset,lastblank,step,targetimg;
		long l;
		if(!loaded) {
		Dimension dim = getSize();
		Dimension dim2 = new Dimension(orig.getWidth(null),orig.getHeight(null));
		imgs = new Image[imgnum];
		offset = 0;
		Color back = getBackground();
		// cut the strip into frames, side by side or stacked
		for(i=0;i<imgnum;i++){
			imgs[i] = createImage(dim.width,dim.height);
			Graphics g = imgs[i].getGraphics();
			g.setColor(back);
			g.fillRect(0,0,dim.width,dim.height);
			if(direction==0) {
				// Direction 0 takes slices as wide as the component, e.g. a 40-wide component
				// reads strip columns 0 to 40, 40 to 80 and so on, each keeping the strip's full
				// height.
				g.drawImage(orig,0,0,dim.width,dim.height,offset,0,offset+dim.width,dim2.height,null);
				offset += dim.width;
			} else {
				g.drawImage(orig,0,0,dim.width,dim.height,0,offset,dim2.width,offset+dim.height,null);
				offset += dim.height;
			}
			g.dispose();
		}
		loaded = true;
		}
		l = 1000/frames;
		currimage=0;
		step = 1;
		targetimg = lastblank = imgnum-1;
		try {
		do
		{
			repaint();
			switch(behaviour)
			{
				// Behaviour 0 loops forward and pauses on the last frame.
				case 0:
					// When currimage reaches lastblank it is not reset here. The next pass
					// wraps it to 0 before it passes the end, so paint never sees imgnum.
					if(currimage==lastblank) currimage=0;
					else if(++currimage==lastblank)
					{if(pause!=0)Thread.sleep(pause*1000);}
					break;
				case 1:
					// Behaviour 1 runs backward and pauses on frame 0.
					if(currimage==0) currimage=lastblank;
					else if(--currimage==0)
					{if(pause!=0)Thread.sleep(pause*1000);}
					break;
				// Behaviour 2 bounces between the ends, pausing at each; with lastblank 2 it goes
				// 0, 1, 2, 1, 0.
				case 2:
					if(currimage==lastblank||currimage==0)
					{if(pause!=0)Thread.sleep(pause*1000);}
					// a single frame stays put
					if(lastblank>0) currimage+=step;
					if(currimage==lastblank) step=-1;
					else if(currimage==0) step=1;
					break;
				// Behaviour 3 walks one frame at a time toward a random target, pausing on
				// arrival.
				case 3:
					if(currimage>targetimg) currimage--;
					else if(currimage<targetimg) currimage++;
					else {
						// The target is 0 to lastblank inclusive, with the two ends half as
						// likely: for lastblank 4, 0 and 4 each cover half a unit of the range.
						targetimg = (int)Math.round(Math.random() * lastblank);
						if(pause!=0) Thread.sleep(pause*1000);
					}
			}
			Thread.sleep(l);
		} while(applib.threadscanrun);
		runner = null;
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
		doitem = doitems[0];
		orig = applib.getImage(doitem.doparam);
	}

	public boolean setACTHeader(AppLib applib,DataInputStream dis)
		throws IOException
	{
		this.applib = applib;
		imgnum = dis.readInt();
		direction = dis.readInt();
		frames = dis.readInt();
		pause = dis.readInt();
		behaviour = dis.readInt();
		return true;
	}

	public void update(Graphics g)
	{paint(g);}
}
