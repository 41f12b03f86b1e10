/*
 * Shows one action item's image stretched to the component's size, outlined in the foreground
 * colour when the item's label is "1". Items with dowhat above 0 report hover to AppLib and run
 * their action on a release inside the bounds; other items are picture only.
 */
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;

// single image

public class AppImageBox extends Component implements AppCompType {

private Dimension dim;
private AppDoItem doitem;
private Image image;
private AppLib applib;
private boolean loaded;

public AppImageBox() {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

public Component getACTComp() {
	return this;
	}

public void paint(Graphics g) {
	if(!loaded)
		return;
	g.drawImage(image, 0, 0, dim.width, dim.height, this);
	if(doitem.dolabel.equals("1")) {
		g.setColor(getForeground());
		g.drawRect(0, 0, dim.width - 1, dim.height - 1);
		}
	}

public void processMouseEvent(MouseEvent e) {
	switch(e.getID()) {
		case MouseEvent.MOUSE_RELEASED:
			repaint();
			if(doitem.dowhat > 0 && contains(e.getX(), e.getY()))
				applib.doAction(this, doitem);
			break;
		case MouseEvent.MOUSE_ENTERED:
			if(doitem.dowhat > 0)
				applib.setMsg(doitem, this);
			break;
		case MouseEvent.MOUSE_EXITED:
			if(doitem.dowhat > 0)
				applib.setBlankMsg(this);
			break;
		}
	}

/**
 * Painting waits for this call, since paint needs the size read here.
 */
public void runACTComp() {
	if(loaded)
		return;
	dim = getSize();
	loaded = true;
	repaint();
	}

public void setACTAction(AppDoItem[] actions) {
	// Only the first item is used; setACTHeader must already have set applib.
	doitem = actions[0];
	image = applib.getImage(doitem.doparam);
	}

public boolean setACTHeader(AppLib a, DataInputStream s) {
	applib = a;
	return true;
	}

public void update(Graphics g) {
	paint(g);
	}
}
