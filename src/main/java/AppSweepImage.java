/*
 * Moves this component across its parent, showing one image scaled to xlen by ylen: dir 0 sweeps
 * right along ypos, 1 sweeps down along xpos, and any other value moves diagonally. After a first
 * pause of sweep seconds the thread moves step pixels per frame. Each time the parent's edge is
 * passed, it pauses and wraps to the far side.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;

public class AppSweepImage extends Component implements AppCompType,Runnable
{
	private Image image;
	private AppLib applib;
	private boolean loaded;
	private int step,frames,sweep,dir,xpos,ypos,xlen,ylen;

	public Component getACTComp()
	{return this;}

	public void paint(Graphics g)
	{
		if(loaded)
		g.drawImage(image,0,0,xlen,ylen,this);
	}

	public void run()
	{
		Dimension dim = getSize();
		Dimension pdim = getParent().getSize();
		// Starts fully outside the parent's top left.
		int xposition = -xlen;
		int yposition = -ylen;
		if(dir==0) yposition = ypos;
		else if(dir==1) xposition = xpos;
		long framedelay = 1000/frames;
		// The long cast keeps large sweep values from overflowing int.
		long sweepdelay = (long)sweep*1000;
		setBounds(xposition,yposition,xlen,ylen);
		loaded=true;
		try
		{Thread.sleep(sweepdelay);
		for(;;)
		{
			Thread.sleep(framedelay);
			if(!applib.threadscanrun) {
				return;
			}
			if(dir==0) xposition+=step;
			else if(dir==1) yposition+=step;
			else {yposition+=step;xposition+=step;}
			// once past the parent's edge, pause and wrap around to the other side
			if(xposition>pdim.width)
			{
				setLocation(xposition,yposition);
				Thread.sleep(sweepdelay);
				if(!applib.threadscanrun) {
					return;
				}
				// Wraps by the size the component had when run began, read before setBounds; the
				// parent size is also fixed then.
				xposition = -dim.width;
			}
			if(yposition>pdim.height)
			{
				setLocation(xposition,yposition);
				Thread.sleep(sweepdelay);
				if(!applib.threadscanrun) {
					return;
				}
				yposition = -dim.height;
			}
			setLocation(xposition,yposition);
		}
		}catch(Exception e){}
	}

	public void runACTComp()
	{
		// Starts a new thread on every call.
		new Thread(this).start();
	}

	public void setACTAction(AppDoItem doitems[])
	{
		image = applib.getImage(doitems[0].doparam);
	}

	public boolean setACTHeader(AppLib applib,DataInputStream dis)
		throws IOException
	{
		this.applib = applib;
		step = dis.readInt();
		frames = dis.readInt();
		sweep = dis.readInt();
		dir = dis.readInt();
		xpos = dis.readInt();
		ypos = dis.readInt();
		xlen = dis.readInt();
		ylen = dis.readInt();
		return true;
	}

	public void update(Graphics g)
	{paint(g);}
}
