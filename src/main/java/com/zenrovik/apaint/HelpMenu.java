/*
 * Builds the Help menu, adding a registration entry and separator only when SysProps.r() is false;
 * the static handle lets rm strip those two trailing entries later, and actionPerformed opens the
 * dialog matching the clicked item's command.
 */
package com.zenrovik.apaint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class HelpMenu extends JMenu implements ActionListener {
	static String HELP="Display user manual",ABOUT="About",REGISTER="Enter registration code";
	static HelpMenu handle;

	HelpMenu() {
		super("Help");
		handle=this;
		addSeparator();
		
		JMenuItem mi;
		add(mi=new JMenuItem(HELP)); mi.addActionListener(this);
		add(mi=new JMenuItem(ABOUT)); mi.addActionListener(this);

		if(!SysProps.r()) {
			addSeparator();
			add(mi=new JMenuItem(REGISTER)); mi.addActionListener(this);
		}
	}

	// Removes the last two menu components (the registration item and its separator)
	static void rm() {
		int last=handle.getMenuComponentCount();
		// Removes the higher index first so the lower index still points at the separator.
		handle.remove(last-1);
		handle.remove(last-2);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd=e.getActionCommand();
		if(cmd==HELP)     new HelpBox();
		else if(cmd==ABOUT) new AboutBox("help/about.html");
		else if(cmd==REGISTER) new RegistrationDialog();
	}
}
