package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The main grid for the application.
 * Consists of a title bar (this frame), and a scroll pane, in which is the middle panel.
 * This is the handler for all aspects with regard to the layout of the application.
 */
public class Grid extends JDialog implements WindowListener, ComponentListener {


	static Color FRAMECOL = new Color(100, 100, 200);
	static Grid handle;
	static JScrollPane middle;
	static StringBuffer sb = new StringBuffer(60);
	static MainPanel center;


	
	Grid() {
		super(Bar.handle, "", false);
		handle = this;
		getContentPane().setLayout(new BorderLayout());
		JPanel jp = new JPanel();
		jp.setOpaque(true);
		jp.setBackground(FRAMECOL);
		jp.setLayout(new BorderLayout());
		middle = new JScrollPane();
		center = new MainPanel();
		middle.getViewport().add(center);
		jp.add(middle, "Center");
		getContentPane().add(jp, "Center");
		ImageMenu.init();
		addWindowListener(this);
		addComponentListener(this);
	}


	/**
	 * Change the grid size.
	 * @param d the new dimension
	 */
	static void setDimension(Dimension d) {
		// prefdim is set only for the pack() call, so the frame sizes itself to the new grid, and
		// is cleared afterwards so later layouts are not pinned to it.
		center.loaded = false;
		center.setSize(d);
		center.prefdim = d;
		handle.pack();
		checkSize();
		center.prefdim = null;
		handle.repaint();
	}


	/**
	 * This makes sure that the frame can always be seen fully on screen.
	 */
	static void checkSize() {
		Point p = handle.getLocation();
		Dimension dim = handle.getSize();
		boolean reset = false;
		// Shrinks the frame so its bottom-right corner stays on screen; the location is never
		// moved, so a frame placed off screen to the left or top is not corrected.
		if ((p.y + dim.height) > APaint.screendim.height) {
			dim.height = APaint.screendim.height - p.y;
			reset = true;
		}
		if ((p.x + dim.width) > APaint.screendim.width) {
			dim.width = APaint.screendim.width - p.x;
			reset = true;
		}
		if (reset) {
			handle.setSize(dim);
			handle.invalidate();
			handle.validate();
		}
	}


	/**
	 * Tells the middle panel which component is now selected as the current component.
	 * @param comp the component now selected
	 * @return true if a new component was selected
	 */
	static boolean selectComp(Component comp) {
		// Reselecting the current component does nothing and reports false.
		if (center.currcomp == comp) {
			return false;
		}
		center.selectComp(comp);
		return true;
	}


	/**
	 * Show the size of the middle panel in the title.
	 */
	static void setOrig() {
		Dimension dim = center.getSize();
		sb.setLength(0);
		sb.append("Wid: ").append(dim.width).append(" x Hgt: ").append(dim.height);
		handle.setTitle(sb.toString());
	}


	/**
	 * Display a position in the title, one-based.
	 * @param x the x co-ord to be displayed
	 * @param y the y co-ord to be displayed
	 */
	static void setPos(int x, int y) {
		sb.setLength(0);
		// Shown one-based, so pixel (0,0) appears as X: 1 Y: 1.
		sb.append("X: ").append(x + 1).append("  Y: ").append(y + 1);
		handle.setTitle(sb.toString());
	}


	/**
	 * Display a position and size in the title.
	 * @param x the x co-ord to be displayed
	 * @param y the y co-ord to be displayed
	 * @param w the width to be displayed
	 * @param h the height to be displayed
	 */
	static void setPos(int x, int y, int w, int h) {
		sb.setLength(0);
		sb.append(" X: ").append(x).append(" Y: ").append(y).append("  Wid: ");
		sb.append(w).append(" Hgt: ").append(h);
		handle.setTitle(sb.toString());
	}


	/**
	 * Resize the component to the size of the image.
	 * @param img the image
	 * @param comp the component
	 */
	static void resetImageSize(Image img, Component comp) {
		Point p = comp.getLocation();
		int w = img.getWidth(null);
		int h = img.getHeight(null);
		// The highlight panel is removed before resizing; selectComp is expected to put it back
		// around the new bounds.
		center.remove(center.hlightpanel);
		comp.setBounds(p.x, p.y, w, h);
		center.selectComp(comp);
	}


	/**
	 * Resize the component to the given Dimension.
	 */
	static void resetSize(Dimension d, Component comp) {
		Point p = comp.getLocation();
		center.remove(center.hlightpanel);
		comp.setBounds(p.x, p.y, d.width, d.height);
		center.selectComp(comp);
	}


	/**
	 * Start from fresh, rebuilding everything.
	 */
	static void newLayout() {
		// Deselect before removeAll so the selection does not refer to a removed component.
		center.deselectComp();
		center.removeAll();
		center.boxonscreen = false;
		center.image = null;
		setDefaultBackground();
		ImageMenu.init();
		center.loaded = false;
		center.repaint();
		LayoutFile.currappspec = null;
		Bar.setUntitled();
	}


	static void setDefaultBackground() {
		int col = Prefs.getInt("appcolor");
		// A stored value of 0 means no colour has been saved, so pure black can never be chosen as
		// the default background.
		if (col == 0) {
			center.setBackground(Color.white);
		}
		else {
			center.setBackground(new Color(col));
		}
	}


	static void waitCursor() {
		handle.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Disables the frame as well, so it takes no input until restoreCursor runs; the two calls
		// must be paired.
		handle.setEnabled(false);
	}


	static void restoreCursor() {
		handle.setCursor(Cursor.getDefaultCursor());
		handle.setEnabled(true);
	}


	public void componentResized(ComponentEvent ce) {
    	// Clearing loaded makes the panel recompute its layout on the next paint.
    	center.loaded = false;
    	invalidate();
    	validate();
		setOrig();
	}


	public void componentMoved(ComponentEvent ce) {}

	public void componentShown(ComponentEvent ce) {}

	public void componentHidden(ComponentEvent ce) {}


   	public void windowActivated(WindowEvent we) {}


    public void windowClosed(WindowEvent we) {}


    public void windowClosing(WindowEvent we) {
    	APaint.closeIt();
    }


	public void windowDeactivated(WindowEvent we) {}


	/**
	 * Iconifying drops the current selection.
	 */
	public void windowIconified(WindowEvent we) {
		center.deselectComp();
	}


	public void windowOpened(WindowEvent we) {}


	public void windowDeiconified(WindowEvent we) {}
}
