package com.zenrovik.apaint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

//--------------------------------------------------------------------------------------------------------------------------------
// Menu to hold simple items that display properties of the layout.
//--------------------------------------------------------------------------------------------------------------------------------

class ViewMenu extends JMenu implements ActionListener {

	// Menu item names:

	String VIEW_HTML 	 = "HTML source" ;
	String VIEW_STATS    = "HTML/JAR file sizes" ;
	String LAUNCH_VIEWER = "Applet in browser" ;

	ViewMenu (

	)
	{
		// The spaces after "View" widen the menu title on the menu bar.
		super ( "View" + "   " ) ;

		JMenuItem mit ;

		add ( mit = new JMenuItem ( VIEW_HTML )  ) ;
		mit.addActionListener (this ) ;

		add ( mit = new JMenuItem ( VIEW_STATS )  ) ;
		mit.addActionListener (this ) ;

		add ( mit = new JMenuItem ( LAUNCH_VIEWER )  ) ;
		mit.addActionListener (this ) ;
	}

	//--------------------------------------------------------------------------------------------------------------------------------

	public void actionPerformed (
		ActionEvent e
	)
	{
		String caption = e.getActionCommand() ;

		// Captions are compared by reference. This relies on the menu item's command being the
		// same String object as its label field.
		if ( caption == VIEW_HTML )
		{
			// The viewer dialogs need a current layout, so a missing one is reported here instead
			// of being opened.
			if ( LayoutFile.currappspec != null )
				new ViewHTML() ;
			else
				new ESZap ( "Open a saved layout file first." ) ;
		}


		else if ( caption == VIEW_STATS )
		{
			if ( LayoutFile.currappspec != null )
				new ViewHTMLStats() ;
			else
				new ESZap ( "Open a saved layout file first." ) ;
		}

		//---------------------------------------------------------------------------------------------------------------------------

		else if ( caption == LAUNCH_VIEWER )
		{
			if ( LayoutFile.currappspec == null )
			{
				new ESZap ( "Save the layout first." ) ;
				return ;
			}

			File layout = LayoutFile.currappspec.file ;

			// A layout without a file has never been saved under a name, so there is nothing to
			// show in a browser.
			if ( layout == null )
			{
				new ESZap ( "Save and name this layout first." ) ;
				return ;
			}

			if ( ! layout.exists() )
			{
				new ESZap ( "File " + layout.getName() + " not found" ) ;
				return ;
			}

			// The browser command line comes from the preferences and is given the file URL as its argument.

			String url = layout.getAbsoluteFile().toURI().toString() ;

			// An empty preference means no browser has been configured.
			String browser = Prefs.get( "browser" ) ;

			if ( ! browser.equals("") )
			{
				try
				{
					// The browser command and the file URL are joined with one space and run as a
					// single command line. A path such as /home/a/b.html becomes
					// file:/home/a/b.html.
					Runtime.getRuntime().exec ( browser + " " + url ) ;
				}

				catch (Exception ex )
				{
					// Any failure to start the process is reported, and the user is pointed at the
					// preferences.
					new ESZap ( "Error launching browser - check the command line in preferences." ) ;
				}
			}

			else
			{
				new ESZap ( "Set the browser first in preferences" ) ;
			}
		}
	}
}
