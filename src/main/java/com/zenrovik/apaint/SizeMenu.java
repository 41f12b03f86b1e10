/*
 * Popup menu whose items resize or rearrange the components on the shared MainPanel held in
 * Grid.center. The constructor builds one item per label field and routes each to actionPerformed,
 * which dispatches on the chosen item's action command. Every size change in this class goes
 * through Grid.setDimension, with page defaults read from the Prefs keys "width" and "height".
 * minimizeSize stores the components' bounding box as the panel's drawn box and then calls
 * defineContainer to shift components and resize. centerAll moves components without resizing.
 */
package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class SizeMenu extends JPopupMenu implements ActionListener {
	
    String NO_COMPS_MSG = "At least one component should be defined in the applet.";
    String MINIMIZE_SIZE = "Minimize size for current components";
    String DEFINE_CONTAINER = "Contract to size of drawn box";
    String RESTORE_PAGE = "Restore size to default";
    String ADD_PAGE = "Lengthen by default page length";
    String ADD_WIDTH = "Widen by default page width";
    String MINIMIZE_LENGTH = "Minimize page length";
    String MINIMIZE_WIDTH = "Minimize page width";
    String CENTER = "Center components";
    /**
     * Set by the constructor, so it holds the most recently built menu.
     */
    static SizeMenu handle;
    
    SizeMenu() {
	handle = this;
	JMenuItem x = new JMenuItem(RESTORE_PAGE);
	x.addActionListener(this);
	add(x);
	
	x = new JMenuItem(DEFINE_CONTAINER);
	x.addActionListener(this);
	add(x);
	addSeparator();
	
	x = new JMenuItem(ADD_PAGE);
	x.addActionListener(this);
	add(x);
	
	x = new JMenuItem(ADD_WIDTH);
	x.addActionListener(this);
	add(x);
	addSeparator();
	
	x = new JMenuItem(MINIMIZE_SIZE);
	x.addActionListener(this);
	add(x);
	
	x = new JMenuItem(MINIMIZE_LENGTH);
	x.addActionListener(this);
	add(x);
	
	x = new JMenuItem(MINIMIZE_WIDTH);
	x.addActionListener(this);
	add(x);
	addSeparator();

	x = new JMenuItem(CENTER);
	x.addActionListener(this);
	add(x);
    }
    
    public void actionPerformed(ActionEvent ev) {
	String cmd = ev.getActionCommand();
	MainPanel center = Grid.center;
	// Each item was built from one of these label fields, so its default action command is that
	// label and matches here.
	if (cmd == MINIMIZE_SIZE) minimizeSize();
	else if (cmd == DEFINE_CONTAINER) defineContainer();
	else if (cmd == RESTORE_PAGE) Grid.setDimension(new Dimension(Prefs.getInt("width"), Prefs.getInt("height")));
	else if (cmd == ADD_PAGE) {
	    Dimension actual = center.getSize();
	    // Grows only the height, keeping the current width: for a 400x600 panel and a stored
	    // height of 600 the result is 400x1200.
	    Grid.setDimension(new Dimension(actual.width, actual.height + Prefs.getInt("height")));
	} else if (cmd == ADD_WIDTH) {
	    Dimension actual = center.getSize();
	    Grid.setDimension(new Dimension(actual.width + Prefs.getInt("width"), actual.height));
	} else if (cmd == MINIMIZE_LENGTH) {
	    center.deselectComp();
	    Component children[] = center.getComponents();
	    int n = children.length;
	    // With no components there is nothing to measure, so a message is shown and the size is
	    // left alone.
	    if (n == 0) {
		new ESZap(NO_COMPS_MSG);
		return;
	    }
	    int maxheight = 0;
	    
	    // Finds the lowest bottom edge: a child at y=50 with height 30 reaches 80. Components are
	    // not moved, so the top margin stays.
	    for (int i = 0; i < n; i++) {
		int child_height =
		    ((children[i].getLocation()).y + (children[i].getSize()).height);
		if (child_height > maxheight)
		    maxheight = child_height;
	    }
	    Grid.setDimension(new Dimension(center.getSize().width, maxheight));
	} else if (cmd == MINIMIZE_WIDTH) {
	    center.deselectComp();
	    Component children[] = center.getComponents();
	    int n = children.length;
	    if (n == 0) {
		new ESZap(NO_COMPS_MSG);
		return;    
	    }
	    int maxwidth = 0;
	    
	    // Same as the height case, but along x: the rightmost right edge becomes the new width.
	    for (int i = 0; i < n; i++) {
		int child_width =
		    ((children[i].getLocation()).x + (children[i].getSize()).width);
		if (child_width > maxwidth)
		    maxwidth = child_width;
	    }
	    Grid.setDimension(new Dimension(maxwidth, center.getSize().height));
	} else if (cmd == CENTER) {
	    centerAll();
	}
    }
    
    /**
     * Needs a drawn box, given by its corner xtop/ytop and its extent xdiff/ydiff. The panel takes
     * the box's size.
     */
    static void defineContainer() {
	MainPanel center = Grid.center;

	if (center.boxonscreen) {
	    Dimension newsize = new Dimension(center.xdiff, center.ydiff);
	    Rectangle deselect = new Rectangle(center.xtop, center.ytop, center.xdiff, center.ydiff);
	    center.loaded = false;
	    center.boxonscreen = false;
	    // getComponents returns a new array, so removing components inside the loop does not
	    // disturb the iteration.
	    Component ch[] = center.getComponents();
	    // Components touching the box move relative to its corner; the rest are dropped
	    for (Component c : ch) {
		Dimension size = c.getSize();
		Point loc = c.getLocation();
		// Any overlap with the box keeps a component, even a partial one, so it may reach past the
		// new edge. A component at (120,70) with the box corner at (100,50) moves to (20,20).
		if (deselect.intersects(new Rectangle(loc.x, loc.y, size.width, size.height))) {
		    c.setBounds(loc.x - center.xtop,
				loc.y - center.ytop,
				size.width, size.height);
		} else
		    center.remove(c);
	    }
	    Grid.setDimension(newsize);
	} else new ESZap("Draw a box first to represent the size of the applet");
    }
    
    void minimizeSize() {
	MainPanel center = Grid.center;

	center.deselectComp();
	Component children[] = center.getComponents();
	int n = children.length;
	if (n == 0) {
	    new ESZap(NO_COMPS_MSG);
	    return;
	}
	
	// Extreme starting values make the first component set every bound.
	int xmin = Integer.MAX_VALUE;
	int ymin = Integer.MAX_VALUE;
	int xmax = Integer.MIN_VALUE;
	int ymax = Integer.MIN_VALUE;
	
	for (int i = 0; i < n; i++) {
	    Point tl_child = (children[i].getLocation());
	    Dimension d_child = (children[i].getSize());
	    if (tl_child.x < xmin)
		xmin = tl_child.x;
	    if (tl_child.y < ymin)
		ymin = tl_child.y;
	    if (tl_child.x + d_child.width > xmax)
		xmax = tl_child.x + d_child.width;
	    if (tl_child.y + d_child.height > ymax)
		ymax = tl_child.y + d_child.height;
	}
	// Passes the bounding box as if it were drawn. Each component overlaps it, so defineContainer
	// keeps them and moves the group's corner to 0,0.
	center.boxonscreen = true;
	center.xtop = xmin;
	center.ytop = ymin;
	center.xdiff = xmax - xmin;
	center.ydiff = ymax - ymin;
	defineContainer();
    }
    
    void centerAll() {
	MainPanel center = Grid.center;

	center.deselectComp();
	Component children[] = center.getComponents();
	int n = children.length;
	if (n == 0) {
	    new ESZap(NO_COMPS_MSG);
	    return;
	}
	
	int xmin = Integer.MAX_VALUE;
	int ymin = Integer.MAX_VALUE;
	int xmax = Integer.MIN_VALUE;
	int ymax = Integer.MIN_VALUE;

	for (int i = 0; i < n; i++) {
	    Point tl_child = (children[i].getLocation());
	    Dimension d_child = (children[i].getSize());
	    if (tl_child.x < xmin)
		xmin = tl_child.x;
	    if (tl_child.y < ymin)
		ymin = tl_child.y;
	    if (tl_child.x + d_child.width > xmax)
		xmax = tl_child.x + d_child.width;
	    if (tl_child.y + d_child.height > ymax)
		ymax = tl_child.y + d_child.height;
	}
	// Width and height of the group of components taken as one block.
	int xdiff = xmax - xmin;
	int ydiff = ymax - ymin;

	Dimension size = center.getSize();
	// For a panel 500 wide and components spanning x 40..140, xtop is (500-100)/2=200 and xoff is
	// 160. A group wider than the panel gives a negative xtop.
	int xtop = (size.width - xdiff) / 2;
	int ytop = (size.height - ydiff) / 2;
	int xoff = xtop - xmin;
	int yoff = ytop - ymin;

	// The same offset is added to each component, so their positions relative to one another do
	// not change.
	for (Component c : children) {
	    Point p = c.getLocation();
	    c.setLocation(p.x + xoff, p.y + yoff);
	}
    }
}
