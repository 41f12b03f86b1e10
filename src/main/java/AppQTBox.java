import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.DataInputStream;
import java.io.IOException;

import quicktime.QTSession;
import quicktime.app.QTFactory;
import quicktime.app.display.Drawable;
import quicktime.app.display.QTCanvas;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;

public class AppQTBox extends java.awt.Container implements AppCompType, Runnable
{

private AppDoItem doitem;
private AppLib applib;
private Thread runner;
private boolean error;

public AppQTBox() 
{
	setLayout(new BorderLayout());
}

public Component getACTComp() {return this;}

public boolean setACTHeader(AppLib lib, DataInputStream dis)
		throws IOException
{
	applib = lib;
	// The loop and control panel states, which only the editor's player uses.
	dis.readInt();
	dis.readInt();
	return true;
}

public void setACTAction(AppDoItem[] items) 
{
	doitem = items[0];
}

public void runACTComp() 
{
	if (error) return;
	if (runner == null) 
	{
		runner = new Thread(this);
		runner.start();
	}
}

public void run() 
{
	QTCanvas canvas = null;

	try 
	{
	    // The QuickTime session must be open before any QuickTime object is made; it is closed
	    // again only on normal shutdown.
	    QTSession.open();

		// everything runs within a regular java.awt.Container instance;
		// the video is shown in a QTCanvas, which 
		// takes up the entire Container.
		canvas = new QTCanvas(2, 0.5F, 0.5F);
		add(canvas, "Center");
		validate();
		
		// create the QTFile object by passing the file name
		QTFile file = new QTFile(applib.codebase.getFile() + doitem.dolabel);

		// make a drawable from the file and fit it to this container
		Drawable drawable = QTFactory.makeDrawable(file);
		drawable.setDisplayBounds(new QDRect(getSize()));
		canvas.setClient(drawable, true);
   	}
   	catch (Exception e) 
   	{
		// On a setup failure the thread just ends; runner is cleared, so a later runACTComp call
		// tries the whole setup again.
		runner = null;
		return;
   	}

	try 
	{
		for (;;) 
		{
			// Polls every 200 ms for the host's stop flag; the movie itself plays on its own.
			Thread.sleep(200);

			if (error) return;

			if (!applib.threadscanrun) 
			{
				runner = null;
				break;
			}
		}
	}
	catch (InterruptedException e) 
	{
		// After an interrupt, error stays set, so runACTComp will not start playback again.
		error = true;
		runner = null;
		return;
	}

	// called only if program is ready to exit
   	if (canvas != null) 
   	{
		canvas.removeClient();
		QTSession.close();
		removeAll();
   	}

	runner = null;
}

}
