/*
 * Builds the Font menu from the shared name and style submenus plus a size item, and choosing the
 * size item hands a FontAdjuster to PressPanel. The adjuster reads the current component and its
 * font in getAdjustText, so that call must come before incdecValue. incdecValue steps the size by
 * one and sets the new font on the component.
 */
package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class FontMenu extends JMenu implements ActionListener {

	final static String FONT_SIZE = "Font size",
		DOUBLE = "  ";
	static FontMenu handle = new FontMenu();


	FontMenu() {
		super("Font");
		add(FontNameMenu.handle);
		add(FontStyleMenu.handle);
		JMenuItem mi = new JMenuItem(FONT_SIZE);
		mi.addActionListener(this);
		add(mi);
	}


	public void actionPerformed(ActionEvent ae) {
		PressPanel.set(new FontAdjuster());
	}


	class FontAdjuster implements Adjuster {

		Component comp;
		CompType ctComp;
		String text;
		Font font;
		int size;
		MainPanel center;


		public void incdecValue(int value) {
			if (value > 0) {
				size++;
			}
			else {
				// Decreasing stops once the size reaches 5.
				if (size == 5) {
					return;
				}
				size--;
			}
			ctComp.setCTFont(new Font(font.getName(), font.getStyle(), size));
			PressPanel.label.setText(text + size);
		}


		public String getAdjustText() {
			text = DOUBLE + FONT_SIZE + DOUBLE;
			comp = Grid.center.currcomp;
			ctComp = (CompType)comp;
			center = Grid.center;
			font = comp.getFont();
			size = font.getSize();
			return text + size;
		}
	}
}
