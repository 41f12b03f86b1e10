/*
 * Lays out a row of clickable icon buttons, one per action item, each with its image above a
 * centred label. setACTHeader reads the layout settings and must come first, since setACTAction
 * loads images through the stored AppLib; runACTComp then builds the buttons once, after reading
 * size, colours and font metrics that every button reads back from its owner. A button shows a
 * grey-filtered copy at rest and the original with a raised or pressed bevel on hover or press.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.IOException;

public class AppIconBar extends Container implements AppCompType {

Color back; // background colour
Color fore; // foreground colour
Color darker; // darker colour

GrayOutFilter filter;
FontMetrics msgfm;
Font msgft;
AppLib applib;

Dimension dim; // dimensions of container
Dimension masterdim;

boolean loaded;
boolean exited;

int gap; // gap around image
int equalize; // whether components have equal dimensions
int border; // whether to use border
/**
 * Shared by all buttons and rewritten by each button's paint before it draws, so its starting
 * value only matters before the first paint.
 */
int imgyoff = 3; // y offset of image for painting
int msghgt;
int msgdesc;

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
	// Guarded so a second start adds no second set of buttons; metrics and filter are set before
	// the loop because each button's constructor and sizing read them.
	if(loaded == false) {
		dim = getSize();
		fore = getForeground();
		back = getBackground();
		darker = back.darker();
		msgft = getFont();
		msgfm = getFontMetrics(msgft);
		msghgt = msgfm.getHeight();
		msgdesc = msgfm.getDescent();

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
	// Images are fetched through applib here, so setACTHeader must already have stored it.
	orig = new Image[imgnum];
	for(int i = 0; i < imgnum; i++)
		orig[i] = applib.getImage(actions[i].doparam);
	}

public boolean setACTHeader(AppLib a, DataInputStream s) throws IOException {
	applib = a;
	gap = s.readInt();
	int hgap = s.readInt();
	border = s.readInt();
	equalize = s.readInt();
	// Two more ints, width then height, are read only when equalize is 1; they then fix every
	// button's size.
	if(equalize == 1)
		masterdim = new Dimension(s.readInt(), s.readInt());
	setLayout(new FlowLayout(FlowLayout.LEFT, hgap, hgap));
	return true;
	}

public void update(Graphics g) {
	paint(g);
	}

static class IconButton extends Component implements MouseListener {

private final AppIconBar owner;
Image img; // the original image
Image altimg;

int imgxoff; // image x offset
/**
 * 0 at rest, 1 hovered or released, 2 pressed; paint resets it to 0, so any later repaint shows
 * the grey resting look.
 */
int action;
boolean selected;
AppDoItem doitem;

IconButton(AppIconBar p, Image origimage, AppDoItem action) {
	owner = p;
	img = origimage;
	doitem = action;
	// The grey copy uses the owner's shared filter, which must exist before buttons are built;
	// prepareImage starts producing it early.
	altimg = createImage(new FilteredImageSource(img.getSource(), owner.filter));
	prepareImage(altimg, this);
	addMouseListener(this);
	}

public Dimension getPreferredSize() {
	// Without masterdim the button is square: larger image side plus gap twice, 4 pixels and one
	// text line; e.g. 32x24 with gap 4 and msghgt 15 gives 32+4+4+4+15 = 59.
	if(owner.masterdim == null) {
		int w = img.getWidth(null);
		int h = img.getHeight(null);
		int d = (w > h) ? w : h;
		d = d + owner.gap + owner.gap + 4 + owner.msghgt;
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
	owner.applib.setMsg(doitem, this);
	}

public void mouseExited(MouseEvent e) {
	owner.applib.setBlankMsg(this);
	owner.exited = true;
	repaint();
	}

public void mousePressed(MouseEvent e) {
	action = 2;
	repaint();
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
	g.setFont(owner.msgft);
	g.fillRect(0, 0, d.width, d.height);
	int txtxoff = (d.width - owner.msgfm.stringWidth(doitem.dolabel)) / 2;
	int h = img.getHeight(null);
	int w = img.getWidth(null);
	int mw = (w > h) ? w : h;
	mw = mw + owner.gap + owner.gap + 4 + owner.msghgt;
	// In the 59-pixel example a 32-wide image gets imgxoff (59-32)/2 = 13; with masterdim the
	// image is centred in the height left above the text line and 3 pixels.
	if(owner.masterdim == null) {
		imgxoff = (mw - w) / 2;
		owner.imgyoff = owner.gap;
		}
	else {
		imgxoff = (owner.masterdim.width - w) / 2;
		owner.imgyoff = (owner.masterdim.height - owner.msghgt - 3 - h) / 2;
		}
	switch(action) {
		case 1:
			// If exited is already set, the hover case falls through to default and draws the grey
			// resting image.
			if(!owner.exited) {
				g.setColor(Color.white);
				g.drawLine(0, 0, 0, d.height - 1); // left border
				g.drawLine(0, 0, d.width - 1, 0); // top border
				g.setColor(owner.darker);
				g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1); // right border
				g.drawLine(0, d.height - 1, d.width - 1, d.height - 1); // bottom border
				g.drawImage(img, imgxoff, owner.imgyoff, null);
				g.setColor(owner.fore);
				g.drawString(doitem.dolabel, txtxoff, d.height - owner.msgdesc - 3);
				break;
				}
		default:
			g.drawImage(altimg, imgxoff, owner.imgyoff, null);
			g.setColor(owner.fore);
			g.drawString(doitem.dolabel, txtxoff, d.height - owner.msgdesc - 3);
			break;
		// Pressed swaps the bevel colours and shifts image and label one pixel down and right.
		case 2:
			g.setColor(owner.darker);
			g.drawLine(0, 0, 0, d.height - 1); // left border
			g.drawLine(0, 0, d.width - 1, 0); // top border
			g.setColor(Color.white);
			g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1); // right border
			g.drawLine(0, d.height - 1, d.width - 1, d.height - 1); // bottom border
			g.drawImage(img, imgxoff + 1, owner.imgyoff + 1, null);
			g.setColor(owner.fore);
			g.drawString(doitem.dolabel, txtxoff + 1, d.height - owner.msgdesc - 3 + 1);
			break;
		}
	action = 0;
	}
	
public void update(Graphics g) {
	paint(g);
	}
}
}
