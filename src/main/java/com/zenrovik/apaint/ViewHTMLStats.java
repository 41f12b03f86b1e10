package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class ViewHTMLStats extends ESDialog implements ActionListener {

	static String SPACE = " " ;
	static String BYTES = " bytes." ;

	//--------------------------------------------------------------------------------------------------------------------------------
	//
	// Constructs the information panel for the HTML file: its size, and for each applet in it the size of the
	// applet's JAR file.
	//
	//--------------------------------------------------------------------------------------------------------------------------------

	ViewHTMLStats (

	)
	{
		super ( "HTML file '" + LayoutFile.currappspec.file.getName() + "'" ) ;

		NumberFormat formatter = NumberFormat.getInstance() ;

		// Get the first applet AppSpec.

		AppSpec appspec = HTMLCreator.getFirstApplet ( LayoutFile.currappspec.file ) ;

		// If no applet then we must be editing something that is yet to be saved.

		if ( appspec == null )
		{
			new ESZap ( "Save and name this layout first." ) ;
			return;
		}

		// Size of jars

		int jartotal = 0;

		// Three panels: the HTML file summary, the applet information and the JAR total with the continue button.

		jp.setLayout ( new BorderLayout() ) ;

		// The main information panel.

		JPanel cp = new JPanel() ;

		// The grid has one row per applet, each row holding a name label and a JAR label. It
		// therefore expects exactly appspec.total rows to be added by the loop below.
		cp.setLayout ( new GridLayout ( appspec.total  , 2 , 5 , 5 ) ) ;

		// The main layout information is just a file size with an explanation.

		StringBuffer sb = new StringBuffer ( 50 ) ;

		// Sizes are cast to int before formatting. Lengths above 2^31-1 bytes do not fit an int.
		sb.append ( " HTML file  -  ").append(formatter.format ( (int) appspec.file.length() ) );
		sb.append ( BYTES ).append ("   ");

		// The wording changes for the singular case, e.g. "One applet in file." as against "3
		// applets in file."
		if ( appspec.total == 1 )
			sb.append ( "One applet in file." ) ;
		else
			sb.append ( appspec.total ).append (" applets in file.") ;

		JPanel totp = new JPanel() ;
		totp.add ( new  ESLabel(sb.toString()) );

		totp.setBorder ( BorderFactory.createCompoundBorder ( BorderFactory.createEmptyBorder ( 10 , 3 , 10 , 3 ) , BorderFactory.createEtchedBorder() ) );

		jp.add ( totp  , "North" ) ;

		// Extract the layout path for file sizes shortly.

		String layoutpath = appspec.file.getParent ( ) ;

		// Here we step through the applets' information and list it for the user.

		do
		{
			// The applet number and name.

			cp.add ( new ESLabel ( " Applet " + (appspec.pos + 1 ) + " -  '" + appspec.name + "'" ) );

			// The JAR name is the applet name plus the extension ".jar", in the same directory as the HTML file.

			File jarfile = new File ( layoutpath , appspec.name + ".jar" )  ;

			// A missing JAR is listed, not treated as an error, and adds nothing to the total.
			if ( jarfile.exists()  )
			{
				cp.add ( new ESLabel ( " JAR  -  " + formatter.format ( (int) jarfile.length() ) + BYTES ) ) ;
				// The total sums the long file lengths into an int. For example, 1,200 and 800
				// bytes give 2,000.
				jartotal += jarfile.length() ;
			}

			else
			{
				cp.add ( new ESLabel ( " No JAR found" ) );
			}

			// The walk stops when getNextApplet returns an applet at position 0. This means the
			// applets wrap round to the first one after the last.
			appspec = HTMLCreator.getNextApplet(appspec) ;

		 } while ( appspec.pos != 0 ) ;

		// The JAR total

		JPanel bot = new JPanel() ;

		bot.setLayout ( new FlowLayout ( FlowLayout.CENTER , 15, 5 ) ) ;

		// The total only counts JARs that exist.
		bot.add ( new  ESLabel ( " JAR total "+ formatter.format ( jartotal ) + BYTES ) );

		bot.setBorder ( BorderFactory.createCompoundBorder ( BorderFactory.createEmptyBorder ( 10 , 3 , 10 , 3 ) , BorderFactory.createEtchedBorder() ) );

		// The continue button.

		LibButton cont = new LibButton ( "Continue" ) ;
		// Continue is the only control, so any action on this dialog closes it.
		cont.addActionListener ( this );
		bot.add ( cont );

		cp.setBorder ( BorderFactory.createCompoundBorder(new EmptyBorder ( 0,3,0,3 ) ,  BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder() , BorderFactory.createEmptyBorder(5,5,5,5) ) ) );

		jp.add ( cp  , "Center" ) ;

		jp.add ( bot , "South" ) ;

		finishOff() ;
	}


	public void actionPerformed (ActionEvent e )
	{
		closeDialog();
	}
}
