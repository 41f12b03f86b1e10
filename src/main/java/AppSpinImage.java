/*
 * Fakes a spinning image by squeezing it along one axis and flipping it through a mirrored side.
 * setACTAction loads the image and reads its settings. runACTComp starts a thread that moves xpos
 * back and forth, while paint draws the image between xpos and the far side minus xpos.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.util.StringTokenizer;

public class AppSpinImage extends Component implements AppCompType,Runnable
{
	int whichplane,inc,frames,xpos,imghgt,imgwid;
	Color background;
	boolean stop,loaded;
	Dimension dim;
	Image image;
	AppLib applib;
	Thread runner;
	Image oscreen,oscreen2;

	public Component getACTComp()
	{return this;}

	public void paint(Graphics g)
	{
		if(!loaded) return;
		if(stop) xpos = 0;
		Graphics g2 = oscreen.getGraphics();
		g2.setColor(background);
		g2.fillRect(0,0,dim.width,dim.height);
		// These are corners, not sizes: once xpos passes half the width the right corner falls
		// left of the left one, so the image draws mirrored, e.g. width 100, xpos 70 spans 70 to
		// 30.
		if(whichplane==0) g2.drawImage(image,xpos,0,dim.width-xpos,dim.height,0,0,imgwid,imghgt,null);
		else g2.drawImage(image,0,xpos,dim.width,dim.height-xpos,0,0,imgwid,imghgt,null);
		g.drawImage(oscreen,0,0,null);
		g2.dispose();
	}

	public void run()
	{
		int i,c,h;
		long l;
		if(!loaded) {
		dim = getSize();
		imgwid = image.getWidth(null);
		imghgt = image.getHeight(null);
		oscreen = createImage(dim.width,dim.height);
		background = applib.applet.getBackground();
		loaded=true;
		}
		if(whichplane==0) h = dim.width;
		else h = dim.height;
		c = h/2;
		xpos = -inc;
		i = inc;
		l = 1000/frames;
		try {
		for(;;)
		{
			Thread.sleep(l);
			if(!applib.threadscanrun) {
				runner=null;
				return;
			}
			xpos+=i;
			// reverse direction at either edge
			if(xpos>=h)
			{
			// Clamped edges show an extra frame before reversing.
			xpos = h;
			i = -i;
			repaint();
			Thread.sleep(l);
			}
			else
			if(xpos<=0)
			{
			xpos = 0;
			i = -i;
			repaint();
			Thread.sleep(l);
			}
			repaint();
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
		image = applib.getImage(doitems[0].doparam);
		// dolabel holds inc, frames and plane separated by colons, e.g. 4:25:0 moves 4 px every 40
		// ms horizontally.
		StringTokenizer st=new StringTokenizer(doitems[0].dolabel,":");
		inc = Integer.parseInt(st.nextToken());
		frames = Integer.parseInt(st.nextToken());
		whichplane = Integer.parseInt(st.nextToken());
	}

	public boolean setACTHeader(AppLib applib,DataInputStream dis)
	{
		this.applib = applib;
		return true;
	}

	public void update(Graphics g)
	{paint(g);}
}
