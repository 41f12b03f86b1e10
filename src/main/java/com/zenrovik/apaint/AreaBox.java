/*
 * Wraps a text area in a scroll pane as a layout component whose content is its text, stored as
 * the label of doitems entry 0: getCTDovector copies the text in before handing the entries out,
 * and setCTDovector puts it back. The header holds the editable choice and a code for which scroll
 * bars show; setCTHeader reads the code and drops it. A mouse press in the text area selects the
 * box in Grid before the text area handles it. createInit calls instanceInit, which builds the
 * menus and text area, before setting defaults.
 */
package com.zenrovik.apaint;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Class for holding an editing text area.
 */
class AreaBox extends JScrollPane implements ActionListener, CompType {
	static final String D = ":";
	static final String IMPORT = "Import text file";

	MenuItemArray mia;
	DoVector doitems;
	JTextArea area;
	String COMP_NAME;
	SelectionMenu editable;
	boolean first;
	AreaBox handle;
	
	AreaBox() {
		handle = this;
	}
	public void actionPerformed(ActionEvent ae) {
			// Only the import item has this as its listener, so every action appends imported text
			// at the end; a null import changes nothing.
			String content = APLib.importText();
			if (content != null)
				area.append(content);
	}
	public void createInit() {
		instanceInit();
		setBackground(Color.white);
		doitems = new DoVector();
		doitems.addEmpty();
		editable.setState(0);
		// Makes the next getName call append Status.KEY once.
		first = true;
	}
	public void deselect() {
	}
	public String fileInit(Image image, File file) {
		return null;
	}
	public int getAppType() {
		return NORMAL;
	}
	public boolean getCTColor() {
		return true;
	}
	public Component getCTComp() {
		return this;
	}
	public DoVector getCTDovector() {
		doitems.setDolabel(0, area.getText());
		return doitems;
	}
	public boolean getCTFont() {
		return true;
	}
	public void getCTHeader(DataOutputStream dos) throws IOException {
		// scroll bars shown: 0 both, 1 vertical only, 2 horizontal only, 3 none
		int vb;
		if (getVerticalScrollBar().isVisible()) {
			if (getHorizontalScrollBar().isVisible())
				vb = 0;
			else
				vb = 1;
		} else if (getHorizontalScrollBar().isVisible())
			vb = 2;
		else
			vb = 3;
		// Order pairs with setCTHeader: editable state first, then the scroll bar code.
		dos.writeInt(editable.getState());
		dos.writeInt(vb);
	}
	public JMenuItem[] getCTMenuItems() {
		return mia.getArray();
	}
	public String getCompName() {
		return COMP_NAME;
	}
	public Dimension getDefaultSize() {
		return new Dimension(200, 200);
	}
	public String getName() {
		// Only the first call after createInit adds Status.KEY; later calls return the plain name.
		if (first) {
			first = false;
			return COMP_NAME + Status.KEY;
		}
		return COMP_NAME;
	}
	public String[] getOtherClasses() {
		return null;
	}
	public String getSettable() {
		return ActionMenu.UNSETTABLE;
	}
	public void instanceInit() {
		mia = APLib.getMenuItems(this);
		mia.addSep();
		mia.add(editable = new SelectionMenu("Text is editable", "No", "Yes"));
		JMenuItem mi = new JMenuItem(IMPORT);
		mi.addActionListener(this);
		mia.add(mi);
		
		area = new JTArea(this);
		getViewport().add(area);
		area.setEditable(true);
	}
	public boolean isSeen() {
		return true;
	}
	public int needsWhat() {
		return ComponentMenu.NEEDS_NOTHING;
	}
	public void paint(Graphics g) {
		super.paint(g);
		if (Grid.center.currcomp == this) {
			area.requestFocus();
		}
	}
	public void runIt() {}
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// validate lays the viewport out again so the text area follows the new size.
		validate();	
	}
	public void setCTAction(int row, String action, String param) {}
	public void setCTBackground(Color col) {
		setBackground(col);
		area.setBackground(col);
	}
	public void setCTDovector(DoVector dv) {
		doitems = dv;
		// The area takes the pane's current colours, matching setCTBackground and setCTForeground,
		// which set both.
		area.setBackground(getBackground());
		area.setForeground(getForeground());
		area.setText(doitems.getDolabel(0));	
	}
	public void setCTFont(Font font) {
		area.setFont(font);
		setFont(font);
		if (isVisible())
			repaint();
	}
	public void setCTForeground(Color col) {
		setForeground(col);
		area.setForeground(col);
	}
	public void setCTHeader(DataInputStream dis) throws IOException {
		editable.setState(dis.readInt());
		dis.readInt();
	}
	public void setCompName(String name) {
		COMP_NAME = name;
	}
	static class JTArea extends JTextArea {
		private final AreaBox box;

		JTArea(AreaBox box) {
			// Enables mouse events so processMouseEvent is called even with no mouse listeners
			// added.
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			this.box = box;
		}
		public void processMouseEvent(MouseEvent me) {
			if (me.getID() == MouseEvent.MOUSE_PRESSED)
				Grid.selectComp(box.handle);
			super.processMouseEvent(me);
		}
	}
}
