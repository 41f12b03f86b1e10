/*
 * Builds a row of image-only icon buttons, one per action item, showing a grey-filtered image at
 * rest and the original with a raised or pressed bevel on hover or press. Calls go setACTHeader,
 * then setACTAction, which loads images through the stored AppLib, then runACTComp, which reads
 * size, colours and font metrics once and adds the buttons. Hovering a button whose label is not a
 * single space starts a thread that after 800 ms adds a TxtBox tooltip under it if the pointer is
 * still there; leaving or pressing removes it.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.IOException;

public class AppIconPopupBar extends Container implements AppCompType {

/**
 * Always this container; buttons add and remove tooltips through it.
 */
AppIconPopupBar handle = this;

AppLib applib;
Color back; // panel background colour
Color fore; // panel foreground colour
Color darker;
FlowLayout layout;
FontMetrics msgfm;
Font msgft;
GrayOutFilter filter;

Dimension dim; // dimensions of container
Dimension masterdim;

boolean loaded;
boolean exited;

int gap; // image/border gap
int equalize;
int border;
int msghgt;
int msgasc;

int imgnum;
Image[] orig;
AppDoItem[] doitems;

public Component getACTComp() {
	return this;
	}

public Insets getInsets() {
	return new Insets(5, 2, 5, 2);
	}

public void paint(Graphics g) {
	if(loaded == false)
		return;
	g.setColor(back);
	g.fillRect(0, 0, dim.width, dim.height);
	if(border == 1) {

		// draw outside grey border

		g.setColor(darker);
		g.drawLine(0, 0, 0, dim.height - 1);
		g.drawLine(0, 0, dim.width - 1, 0); 

		// draw inside grey border

		int xx = dim.width - 3;
		int yy = dim.height -3;
		g.drawLine(xx, 1, xx, yy);
		g.drawLine(1, yy, xx, yy);

		// draw white highlight border

		g.setColor(Color.white);
		g.drawLine(1, 1, 1, yy);
		g.drawLine(1, 1, xx, 1);
		xx++;
		yy++;
		g.drawLine(0, yy, xx, yy); // bottom border
		g.drawLine(xx, 0, xx, yy); // right border
		}
	super.paint(g);
	}

public void runACTComp() {
	if(loaded == false) {
		dim = getSize();
		fore = getForeground();
		back = getBackground();
		darker = back.darker();
		msgft = getFont();
		msgfm = getFontMetrics(msgft);
		msghgt = msgfm.getHeight();
		msgasc = msgfm.getAscent();

		filter = new GrayOutFilter(); // create image filter
		for(int temp = 0; temp < imgnum; temp++)
			add(new IconButton(this, orig[temp], doitems[temp]));
		validate();
		loaded = true;
		}
	}

public void setACTAction(AppDoItem[] actions) {
	doitems = actions;
	imgnum = actions.length;
	orig = new Image[imgnum];
	for(int i = 0; i < imgnum; i++)
		orig[i] = applib.getImage(actions[i].doparam);
	}

public boolean setACTHeader(AppLib a, DataInputStream s) throws IOException {
	applib = a;
	// The first int sets both FlowLayout gaps; gap is the padding around each image.
	int vgap = s.readInt();
	gap = s.readInt();
	border = s.readInt();
	equalize = s.readInt();
	if(equalize == 1)
		masterdim = new Dimension(s.readInt(), s.readInt());
	// layout is kept so showTxtBox can restore it after adding a tooltip.
	setLayout(layout = new FlowLayout(FlowLayout.LEFT, vgap, vgap));
	return true;
	}

public void update(Graphics g) {
	paint(g);
	}

// text box component

static class TxtBox extends Component {

private final AppIconPopupBar owner;
String msg;

TxtBox(AppIconPopupBar p, String txtmsg) {
	owner = p;
	msg = txtmsg;
	}

public Insets getInsets() {
	return new Insets(1, 1, 1, 1);
	}

public Dimension getPreferredSize() {
	// The label width plus 8 pixels across and one text line plus 1 down; paint draws the text at
	// x 2 on the ascent baseline.
	return new Dimension(owner.msgfm.stringWidth(msg) + 8, owner.msghgt + 1);
	}

public void paint(Graphics g) {
	Dimension d = getSize();
	g.setColor(Color.magenta);
	g.fillRect(0, 0, owner.dim.width, owner.dim.height);
	g.setColor(Color.black);
	g.drawRect(0, 0, d.width - 1, d.height - 1);
	g.setFont(owner.msgft);
	g.drawString(msg, 2, owner.msgasc);
	}

public void update(Graphics g) {
	paint(g);
	}
}

// main button component

static class IconButton extends Component implements MouseListener, Runnable {

private final AppIconPopupBar owner;
Image img; // the original image
Image altimg; // the processed image

Thread runner;
TxtBox txtbox;

int imgxoff; // image x offset
int imgyoff; // image y offset
int action;
/**
 * Cleared on exit and press; the tooltip thread checks it before and after its sleep, so a pointer
 * that left during the 800 ms shows no box.
 */
boolean canrun;
boolean selected;
AppDoItem doitem;

IconButton(AppIconPopupBar p, Image origimage, AppDoItem action) {
	owner = p;
	img = origimage;
	doitem = action;
	// Lazily creates the filter shared by all buttons if the owner has none yet.
	if(owner.filter == null)
		owner.filter = new GrayOutFilter();
	altimg = createImage(new FilteredImageSource(img.getSource(), owner.filter));
	prepareImage(altimg, this);
	addMouseListener(this);
	}

public Dimension getPreferredSize() {
	if(owner.masterdim == null) {
		int w = img.getWidth(null);
		int h = img.getHeight(null);
		int d = (w > h) ? w : h;
		// Without masterdim the button is a square of the larger image side plus gap on each side;
		// e.g. 32x24 with gap 4 gives 40x40.
		d = d + owner.gap + owner.gap;
		return new Dimension(d, d);
		}
	return owner.masterdim;
	}

public void mouseClicked(MouseEvent e) {
	}

public void mouseEntered(MouseEvent e) {
	owner.exited = false;
	action = 1;
	repaint();
	canrun = true;
	if(!doitem.dolabel.equals(" "))
		if(runner == null) {
			runner = new Thread(this);
			runner.start();
			}
	}

public void mouseExited(MouseEvent e) {
	canrun = false;
	owner.exited = true;
	if(txtbox != null) {
		// The tooltip lies outside this button, over the container, so the whole container is
		// repainted rather than just this button.
		owner.handle.remove(txtbox);
		txtbox = null;
		}
	owner.handle.repaint();
	}

public void mousePressed(MouseEvent e) {
	canrun = false;
	if(txtbox != null) {
		owner.handle.remove(txtbox);
		txtbox = null;
		}
	action = 2;
	owner.handle.repaint();
	}

public void mouseReleased(MouseEvent e) {
	action = 1;
	repaint();
	if(contains(e.getX(), e.getY()))
		owner.applib.doAction(this, doitem);
	}

public void paint(Graphics g) {
	Dimension d = getSize();
	g.setColor(owner.back);
	g.fillRect(0, 0, d.width, d.height);
	int h = img.getHeight(null);
	int w = img.getWidth(null);
	int mw = (w > h) ? w : h;
	mw = mw + owner.gap + owner.gap;
	if(owner.masterdim == null) {
		imgxoff = (mw - w) / 2;
		// Centres the image in that square; 32x24 in 40 gives offsets 4 and 8.
		imgyoff = (mw - h) / 2;
		}
	else {
		imgxoff = (owner.masterdim.width - w) / 2;
		imgyoff = (owner.masterdim.height - h) / 2;
		}
	switch(action) {
		case 1:
			if(!owner.exited) {
				g.setColor(Color.white);
				g.drawLine(0, 0, 0, d.height - 1); // left border
				g.drawLine(0, 0, d.width - 1, 0); // top border
				g.setColor(owner.darker);
				g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1); // right border
				g.drawLine(0, d.height - 1, d.width - 1, d.height - 1); // bottom border
				g.drawImage(img, imgxoff, imgyoff, null);
				break;
				}
		default:
			g.drawImage(altimg, imgxoff, imgyoff, null);
			break;
		case 2:
			g.setColor(owner.darker);
			g.drawLine(0, 0, 0, d.height - 1); // left border
			g.drawLine(0, 0, d.width - 1, 0); // top border
			g.setColor(Color.white);
			g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1); // right border
			g.drawLine(0, d.height - 1, d.width - 1, d.height - 1); // bottom border
			g.drawImage(img, imgxoff + 1, imgyoff + 1, null);
			break;
		}
	action = 0;
	}
	
public void run() {
	if(canrun) {
		try { Thread.sleep(800); }
		catch(InterruptedException e) {
			runner = null;
			return;
			}
		if(canrun)
			showTxtBox();
		}
	// Cleared on every exit path so the next entry can start a fresh thread.
	runner = null;
	}

void showTxtBox() {
	txtbox = new TxtBox(owner, doitem.dolabel);
	owner.handle.setLayout(null);
	// Index 0 puts the box first among the children, which AWT paints above the buttons; setBounds
	// then places it just under this button's left edge, not by FlowLayout.
	owner.handle.add(txtbox, 0);
	owner.handle.setLayout(owner.layout);
	Point location = getLocation();
	Dimension dimension = getSize();
	Dimension txtboxsize = txtbox.getPreferredSize();
	txtbox.setBounds(location.x, location.y + dimension.height, txtboxsize.width, txtboxsize.height);
	}
	
public void update(Graphics g) {
	paint(g);
	}
}
}
