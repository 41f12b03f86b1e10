package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//-------------------------------------------------------------------------------------------------
// This displays a text area with the contents of the HTML file, and allows the user to edit the
// text in-situ or save it with changes.
//-------------------------------------------------------------------------------------------------

class ViewHTML extends ESDialog implements  ActionListener {

	// Buttons etc

	JTextArea ta ;

	String UNDO_EDIT = "Undo edits"     ;
	String SAVE      = "Save and exit"  ;
	String CANCEL    = "Cancel"         ;

	// Constructor
	//
	//--------------------------------------------------------------------------------------------------------------------------------

	AppSpec appspec = LayoutFile.currappspec ;

	ViewHTML (

	)
	{
		// The title is built from the current layout's file name; the date is appended to it
		// further down.
		super ( "Contents of file  '" + LayoutFile.currappspec.file.getName() + "'" ) ;

		// Check if layout is saved under a name. If it isn't, then we don't have an HTML file to work with.

		if (appspec == null)
		{
			new ESZap ( "Save and name this layout first." ) ;
			return;
		}

		// Check that the HTML file itself exists.

		if ( ! appspec.file.exists() )
		{
			new ESZap ( "File " + appspec.file.getName() + " not found" ) ;
			return;
		}

		// The file's modification time is shown as month, day and year only, e.g. "Mar 05, 2004".
		String lastmod = new SimpleDateFormat ( "MMM dd, yyyy" ).format (new Date ( appspec.file.lastModified() ) ) ;

		setTitle ( getTitle() + "     Last modified on " + lastmod + '.' ) ;


		// Construct the text area for file contents.

		jp.setLayout ( new BorderLayout() ) ;

		// The text area starts with the file's current contents and is sized to 25 rows by 100
		// columns.
		ta = new JTextArea ( ESUtils.getFileAsString ( appspec.file ) , 25 , 100 ) ;

		// A monospaced font keeps the HTML indentation lined up.
		ta.setFont (new Font ( "Monospaced", Font.PLAIN, 12 ) ) ;

		JScrollPane scroller = new JScrollPane() ;

		// The text area goes into the viewport so that long files scroll.
		scroller.getViewport().add ( ta ) ;

		jp.add ( "Center" , scroller ) ;

		// Button strip along the top.

		JPanel south = new JPanel() ;
		// The buttons sit side by side in one row, in the order Undo, Save, Cancel.
		south.setLayout (new FlowLayout() ) ;
		south.setBorder(BorderFactory.createEtchedBorder() );

		LibButton butt = new LibButton ( UNDO_EDIT ) ;
		butt.addActionListener ( this ) ;
		south.add (butt ) ;

		butt = new LibButton ( SAVE ) ;
		butt.addActionListener ( this ) ;
		south.add (butt ) ;

		butt = new LibButton ( CANCEL ) ;
		butt.addActionListener ( this ) ;
		south.add (butt ) ;

		jp.add ( "North" , south ) ;

		// finishOff is called only after every component has been added.
		finishOff() ;

		// Give focus to the text area so that the user can get scrolling right away.

		ta.requestFocus() ;
	}

	//   Action Performed by the user pressing one of the HTML view Undo, Save or Cancel buttons.
	//------------------------------------------------------------------------------------------------------------------------------

	public void actionPerformed (
		ActionEvent e
	)
	{
		// Commands are compared by reference, so each button's command must be the same String
		// object as the matching field.
		if ( CANCEL == e.getActionCommand() )
		{
			closeDialog() ;
		}

		else if ( SAVE == e.getActionCommand() )
		{
			// Saving writes the whole text area over the file. The dialog closes even if the write
			// fails, once the error message has been shown.
			if ( !  ESUtils.saveStringAsFile ( ta.getText() , appspec.file ) )
				new ESZap ( "Error writing file" ) ;
			closeDialog() ;
		}

		else // Undo edits
		{
			// Undo rereads the file from disk, so it discards every edit made since the dialog
			// opened or since the last save.
			ta.setText (  ESUtils.getFileAsString ( appspec.file ) ) ;
		}
	}
}
