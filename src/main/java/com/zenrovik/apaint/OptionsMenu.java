/*
 * Display options menu: a logo spin choice, look-and-feel and animated-highlight switches that
 * report to callBack, and a reset item that deletes stored settings files and exits.
 */
package com.zenrovik.apaint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class OptionsMenu extends JMenu implements Selector, ActionListener {
	static SelectionCallingMenu	landf;
	static SelectionCallingMenu	hlight;
	static SelectionMenu	showlogo;

	OptionsMenu() {
		super("Display   ");
			add(showlogo = new SelectionMenu("Pyramid logo", "Spin", "Stop"));
		add(landf = new SelectionCallingMenu("Look and Feel", "Cross-platform", "Native", this));
		add(hlight = new SelectionCallingMenu("Animated highlight", "Off", "On", this));
		addSeparator();
			final JMenuItem jm1;
		add(jm1 = new JMenuItem("Reload all defaults"));
			jm1.addActionListener(this);
	}
	/**
	 * Look and feel gets the new state; the highlight switch clears the panel's canrun flag when
	 * its runner exists, or starts it otherwise.
	 */
	public void callBack(final SelectionCallingMenu x) {
			if (x == landf) {
		SysProps.setLandF(x.getState());
			} else if (x == hlight) {
		if (Grid.center.hlightpanel.runner != null) Grid.center.hlightpanel.canrun = false;
		else Grid.center.hlightpanel.runLights();
	    }
	}
	/**
	 * Deletes whichever of the properties, recent-files and preferences files exist, then exits
	 * without saving anything.
	 */
	public void actionPerformed(final ActionEvent ae) { // reset file and exit
	if (SysProps.PROPS_FILE.exists()) SysProps.PROPS_FILE.delete();
	if (RecentFiles.FILE_LIST.exists()) RecentFiles.FILE_LIST.delete();
	if (Prefs.PREFS.exists()) Prefs.PREFS.delete();
	System.exit(0); // no saving
	}
}
