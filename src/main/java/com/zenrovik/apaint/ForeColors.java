/*
 * Sets the current component's foreground color, taken either from a JColorChooser seeded by
 * current() or from the named colors that MBar.addColors puts in the menu, and applies it through
 * apply().
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

class ForeColors extends JMenu implements ActionListener {

	static String CUSTOM = "Choose custom color";
	static ForeColors handle = new ForeColors();

	
	ForeColors() {
		this("Foreground color");
	}


	ForeColors(String title) {
		super(title);
		JMenuItem mi = new JMenuItem(CUSTOM);
		mi.addActionListener(this);
		add(mi);
		addSeparator();
		MBar.addColors(this);
	}


	public void actionPerformed(ActionEvent ae) {
		Color col = null;
		String cmd = ae.getActionCommand();
		if (cmd == CUSTOM) {
			col = JColorChooser.showDialog(Grid.handle, CUSTOM, current(Grid.center.currcomp));
		}
		else {
			col = MBar.getColor(cmd);
		}
		// A cancelled chooser returns null and leaves the component unchanged.
		if (col == null) {
			return;
		}
		apply((CompType)Grid.center.currcomp, col);
	}


	Color current(Component comp) {
		return comp.getForeground();
	}


	void apply(CompType ct, Color col) {
		ct.setCTForeground(col);
	}
}
