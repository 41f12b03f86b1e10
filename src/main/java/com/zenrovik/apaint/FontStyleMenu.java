/*
 * Offers the four AWT font styles as radio items and applies the picked one to the current
 * component. set records the component and ticks the item matching its font's style, raising
 * ignore so that the item event caused by ticking is skipped. itemStateChanged then acts only on
 * user picks that differ from selected.
 */
package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

class FontStyleMenu extends JMenu implements ItemListener {

	static int[] styles = new int[] {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD + Font.ITALIC};
	static String[] labels = new String[] {"Plain", "Bold", "Plain Italic", "Bold Italic"};
	final static int STYLE_NO = 4;
	static int selected;
	static ButtonGroup bg;
	static RBMI[] mis;
	static Component currcomp;
	static FontStyleMenu handle = new FontStyleMenu();
	static boolean ignore;


	FontStyleMenu() {
		super("Font style");
		mis = new RBMI[STYLE_NO];
		RBMI mi = null;
		bg = new ButtonGroup();
		for (int i = 0; i < STYLE_NO; i++) {
			mi = new RBMI(i, labels[i]);
			mi.addItemListener(this);
			mis[i] = mi;
			mi.setFont(new Font("Helvetica", styles[i], 12));
			add(mi);
			bg.add(mi);
		}
	}


	static void set(Component comp) {
		currcomp = comp;
		int style = comp.getFont().getStyle();
		int i = 0;
		while(i < STYLE_NO && style != styles[i]) {
			i++;
		}
		selected = i;
		ignore = !mis[selected].isSelected();
		mis[selected].setSelected(true);
	}


	public void itemStateChanged(ItemEvent ie) {
		RBMI src = (RBMI)ie.getSource();
		if (!src.isSelected()) {
			return;
		}
		if (ignore) {
			ignore = false;
			return;
		}
		if (src.pos == selected) {
			return;
		}
		// The new font keeps the component's name and size and takes only the chosen style.
		selected = src.pos;
		Font font = currcomp.getFont();
		PressPanel.clear();
		((CompType)currcomp).setCTFont(new Font(font.getName(), styles[selected], font.getSize()));
	}
}
