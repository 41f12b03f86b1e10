package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

class FontNameMenu extends JMenu implements ItemListener {

	static int OPTION_NO = 5;
	static String[] fnames = {"Helvetica", "TimesRoman", "Courier", "Dialog", "DialogInput"};
	static Component currcomp;
	static RBMI[] mis;
	static int selected;
	static FontNameMenu handle = new FontNameMenu();
	static ButtonGroup bg;
	static boolean ignore;

	
	FontNameMenu() {
		super("Font Name");
		bg = new ButtonGroup();
		mis = new RBMI[OPTION_NO];
		RBMI mi;
		for (int i = 0; i < OPTION_NO; i++) {
			mi = new RBMI(i, fnames[i]);
			mis[i] = mi;
			mi.addItemListener(this);
			mi.setFont(new Font(fnames[i], Font.PLAIN, 12));
			add(mi);
			bg.add(mi);
		}
	}


	/**
	 * Ticks the entry matching the component's font; a name not in fnames ticks none.
	 */
	static void set(Component comp) {
		currcomp = comp;
		String fname = comp.getFont().getName();
		int i = 0;
		while(i < OPTION_NO && !fname.equals(fnames[i])) {
			i++;
		}
		selected = i;
		if (i == OPTION_NO) {
			bg.clearSelection();
			return;
		}
		// Set so the item event caused by the next line is not treated as a user choice; no event
		// fires when the entry is already selected.
		ignore = !mis[selected].isSelected();
		mis[selected].setSelected(true);
	}


	public void itemStateChanged(ItemEvent ie) {
		RBMI src = (RBMI)ie.getSource();
		if (!src.isSelected()) {
			return;
		}
		// Swallows the one event caused by set() so loading a component does not rewrite its font.
		if (ignore) {
			ignore = false;
			return;
		}
		if (src.pos == selected) {
			return;
		}
		selected = src.pos;
		Font font = currcomp.getFont();
		PressPanel.clear();
		((CompType)currcomp).setCTFont(new Font(fnames[selected], font.getStyle(), font.getSize()));
	}
}
