/*
 * Plays one media file through a Java Media Framework player and shows its control panel inside
 * this container. run creates the player from the item's label resolved against applib.codebase
 * and realizes it. It then polls every 200 ms until an error occurs or threadscanrun goes false,
 * and at that point stops and releases the player. controllerUpdate handles the player's events:
 * it adds the panel once the player is realized, rewinds for looping and marks errors.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;

public class AppSoundBox extends Container implements AppCompType,Runnable,ControllerListener
{
	private AppDoItem doitem;
	private Player player;
	Component controlpanel;
	private AppLib applib;
	private boolean playing,error,starved;
	private Thread runner;
	private int loop,starthow;
	private Time whenstopped;

	public AppSoundBox()
	{
		setLayout(new BorderLayout());
	}

	public synchronized void controllerUpdate(ControllerEvent ce)
	{
		// Ignores events arriving after run has torn the player down.
		if(player == null) return;
		if(ce instanceof RealizeCompleteEvent)
		{
			// The panel is added once per player; starthow 0 also starts playback here, since the
			// player is only ready after realizing.
			if(controlpanel==null)
			{
				controlpanel = player.getControlPanelComponent();
				if(controlpanel==null) {
					error = true;
					return;
				}
				controlpanel.setBackground(getBackground());
				add(controlpanel,"Center");
				validate();
				if(starthow==0)
				player.start();
			}
		} else
		if(ce instanceof EndOfMediaEvent) {
			// loop 1 rewinds to time zero and plays again.
			if(loop==1) {
				player.stop();
				player.setMediaTime(new Time(0L));
				player.start();
			}
		} else
		if(ce instanceof ControllerErrorEvent)
		{
			// Setting error ends the polling in run and makes runACTComp refuse any later start.
			error = true;
			if(player!=null) {
				player.stop();
				player.deallocate();
			}
		}
	}

	public Component getACTComp()
	{return this;}

	public void run()
	{
		try
		{player = Manager.createPlayer(new URL(applib.codebase,doitem.dolabel));}
		catch(Exception e){System.out.println("error creating");return;}
		player.addControllerListener(this);
		player.realize();
		try
		{do
		{
			Thread.sleep(200);
			if(error) return;
		} while(applib.threadscanrun);}
		catch(InterruptedException e)
		{runner=null;return;}
		player.removeControllerListener(this);
		player.stop();
		// Records where playback stopped before the player is released.
		whenstopped = player.getMediaTime();
		removeAll();
		controlpanel = null;
		player.deallocate();
		player = null;
		runner = null;
	}

	public void runACTComp()
	{
		if(error) return;
		if(runner==null)
		{runner=new Thread(this);
		runner.start();}
	}

	public void setACTAction(AppDoItem doitems[])
	{
		doitem = doitems[0];
	}

	public boolean setACTHeader(AppLib applib,DataInputStream dis)
		throws IOException
	{
		this.applib = applib;
		loop = dis.readInt();
		starthow = dis.readInt();
		return true;
	}
}
