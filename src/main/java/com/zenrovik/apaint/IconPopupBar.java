/*
 * A toolbar holds a row of image buttons placed left to right by a FlowLayout. Each button carries
 * an action item and a label, and the label pops up as text below the button. The bar handles its
 * own mouse, key, resize and menu events. Its menu appends, inserts and deletes buttons, adjusts
 * the inset and the separation, and toggles an etched border and equal button sizes. The nested
 * classes share the bar's fields: curricon marks the selected button, masterdim holds the common
 * size, and the metrics and colours cached by loadFontInfo and paint are used to draw buttons and
 * popups. instanceInit must run first, because it creates the menus that fileInit, setCTHeader and
 * equalizeIfNeeded use.
 */
package com.zenrovik.apaint;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;

/*
 * This is the Icon bar component.
 * -----------------------------
 */
public class IconPopupBar extends Container implements MouseListener, ComponentListener, CompType, KeyListener,
					ActionListener, Selector {
/*
 * Various static variables.
 * -------------------------
 */
public final static int HLIGHT = 1, DEPRESS = 2;
/**
 * Menu item labels, which also serve as action commands; actionPerformed matches the incoming
 * command against these same constants.
 */
final static String APPEND = "Append new icon";
final static String INSERT = "Insert new icon";
final static String DELETE = "Delete current icon";
final static String SPECIFY_TEXT = "Specify text for current icon";
final static String ADJUST_GAP = "Adjust icon inset";
/**
 * Prefixes for the PressPanel label; GapClass and SepClass append the current value, so a gap of 3
 * shows as " Inset in pixels 3".
 */
final static String GAP_TXT = " Inset in pixels ";
final static String SPEC_TEXT = "Specify popup text";
final static String ADJUST_SEP = "Adjust icon separation";
final static String SEP_TXT = " Icon separation ";
final static String D = ":", SPACE = " ";
/*
 * Various instance variables.
 * ---------------------------
 */
SelectionCallingMenu border, equalize;
/**
 * Set to this in instanceInit; nested buttons reach the bar as handle.handle.
 */
IconPopupBar handle;
/**
 * exited makes a highlighted button draw its gray image once the pointer has left. A false loaded
 * tells paint to re-read the size and colours before drawing.
 */
boolean exited, loaded;
/**
 * Shared by every button and created lazily by the first IconButton constructor.
 */
static GrayOutFilter filter; 
/**
 * Cached by loadFontInfo; TxtBox uses them to size its box and place its text.
 */
FontMetrics msgfm;
int msghgt, msgasc;
Color back, fore;
/**
 * The selected button, or null. While a button is selected its popup text box may also be a child
 * of this bar.
 */
IconButton curricon;
Color darker;
Font msgft;
MenuItemArray mia;
/**
 * dim is the bar size cached by paint. masterdim is the size every button reports while
 * equalizing, and null otherwise, so each button then sizes itself.
 */
Dimension dim, masterdim;
/*
 * Inset added on every side of each icon image.
 */
int gap;
/*
 * Separation between buttons.
 */
int sep;
/**
 * Kept so that showTxtBox can restore it after adding a popup with no layout.
 */
FlowLayout layout;
/*
 * All components have this.
 * -------------------------
 */
String COMP_NAME;
/*
 * ----------------------- Constructors ---------------------------
 */
IconPopupBar() {
  }
/*
 * ---------------------- Public methods --------------------------
 */
public void actionPerformed(ActionEvent ae) {
// Gap and separation changes deselect first, so any popup child is gone before the layout changes.
String cmd = ae.getActionCommand();
	  if(cmd == ADJUST_GAP) {
	    deselectIcon();
	    PressPanel.set(new GapClass());
		}
	    else if(cmd == ADJUST_SEP) {
	      deselectIcon();
	      PressPanel.set(new SepClass());
		  }
		else if(cmd == SPEC_TEXT) {
		  // Text is entered by typing into the selected button (see IconButton.keyTyped), so this
		  // command only warns when nothing is selected.
		  if(curricon == null)
		    new ESZap("First select an icon by clicking on it.");
		  }
		else if(cmd == APPEND) addIcon();
		else if(cmd == INSERT) insertIcon();
		else if(cmd == DELETE)
		  if(curricon == null)
		    new ESZap("First select an icon by clicking it.");
		  // The current icon's popup text is a child too, and goes with the icon.
		  else if(getComponentCount() == (curricon.txtbox == null ? 1 : 2))
		    new ESZap("There is the only icon and there must be at least one.");
		  else {
		    // The reference is kept because deselectIcon clears curricon; deselectIcon also
		    // removes the popup, so only the button itself is removed here.
		    Component c = curricon;
		    deselectIcon();
		    remove(c);
			// Once deselected, the status text reports no selection.
			Status.set(getName());
			equalizeIfNeeded();
			}
		}

/**
 * Appends a button at the end; the popup is removed first so it is never counted among the
 * buttons.
 */
void addIcon() {
	  // The current icon's popup text goes with its selection.
	  deselectIcon();
	  File file = FileManager.getChooserImage("Select an image for the next icon.");
	  // A null file or a null image ends the add with nothing changed.
	  if(file == null) return;
	  Image img = ESUtils.getImage(file);
	  if(img == null) return;
	  add(new IconButton(this, img, file));
	  Status.set(getName());
	  equalizeIfNeeded();
  }
/**
 * This is called after a SelectionCallingMenu changes
 * its state.
 */
public void callBack(SelectionCallingMenu scm) {
  // Toggling equalize drops the selection and recomputes sizes. The border toggle only needs a
  // repaint, because paint reads its state.
  if(scm == equalize) {
    if(curricon != null) {
      curricon.repaint();
	  curricon = null;
	}
	  equalizeIfNeeded();
	}
  else repaint();
  }
/**
 * Listen for size change of this component
 */
public void componentHidden(ComponentEvent e) {}
public void componentMoved(ComponentEvent e) {}
public void componentResized(ComponentEvent e) {
	  // Clearing loaded makes the next paint store the new size in dim.
	  loaded = false;
	  invalidate();
	  }
public void componentShown(ComponentEvent e) {}
/*
 * Initialize stuff that needs to be over and over.
 */
public void createInit() {}
/**
 * De-select anything that may be.
 */
public void deselect() {
  deselectIcon();
}

/**
 * The popup is removed before curricon is cleared, and the button is repainted afterwards, so
 * paint no longer forces it into the depressed look.
 */
void deselectIcon() {
	  if(curricon != null) {
	    if(curricon.txtbox != null) {
		  remove(curricon.txtbox);
		  curricon.txtbox = null;
		  repaint();
		  }
		Component c = curricon;
		curricon = null;
		c.repaint();
		}
	}
/*
 * Guarantee that all are size of master.
 */
public void equalizeIfNeeded() {
	  // masterdim is cleared first so that each child reports its natural size while it is
	  // scanned. Width and height maxima are taken separately: children of 38x38 and 26x26 give
	  // 38x38, and adding a 60x16 popup gives 60x38.
	  masterdim = null;
	  if(equalize.getState() != 0) {
		Component comp[] = getComponents();
		int len = comp.length;
		// With no children there is nothing to equalize, so the toggle is turned back off.
		if(len == 0) { 
			equalize.setState(0);
			return;
			}
		Dimension dim2, dim = new Dimension(0,0);
		for(int ii=0; ii<len; ii++) {
		  dim2 = comp[ii].getPreferredSize();
		  int wid, hgt;
		  if(dim2.width > dim.width)
		    wid = dim2.width;
		   else wid = dim.width;
		   if(dim2.height> dim.height)
		     hgt = dim2.height;
		   else hgt = dim.height;
		   dim = new Dimension(wid, hgt);
		}
		masterdim = dim;
	  }
	// The bar is laid out again with the new sizes, then takes focus so that End and Insert keep
	// working.
	invalidate();
	validate();
	requestFocus();
}
/*
 * This is after creating.
 */
public String fileInit(Image img, File chooserimage) {
  	// Builds the first button from the chosen image, with defaults of separation 10, inset 3,
  	// border drawn and equalize off.
  	instanceInit();
	sep = 10;
	gap = 3;
	// The separation is used as both the horizontal and vertical gap of the FlowLayout.
	layout = new FlowLayout(FlowLayout.LEFT, sep, sep);
	setLayout(layout);
	add(new IconButton(this, img, chooserimage));
	setBackground(Color.lightGray);
	setFont(new Font("Helvetica",Font.PLAIN,12));
	border.setState(1);
	equalize.setState(0);
	// Called after setFont so the cached metrics match the new font.
	loadFontInfo();
	return null;
	}
public int getAppType() { return NORMAL;}
public boolean getCTColor() { return true;
	}
public Component getCTComp() {
	  return this;
	}
/*
 * Get the Vector with the DoItems of all the icon buttons and
 * register their image files for the zip.
 */
public DoVector getCTDovector() {
// Collects each child's action item in child order and registers its image for the archive;
// setCTDovector rebuilds the buttons in this same order.
Component comp[] = getComponents();
	  int len = comp.length;
	  DoVector dov = new DoVector(len);
	  for(int ii=0; ii<len; ii++) {
	    IconButton ibutt = (IconButton) comp[ii];
		dov.addElement(ibutt.doitem);
		LayoutFile.addZipFile(ibutt.path);
		}
	  return dov;
	}
public boolean getCTFont() { return true;
	}

/**
 * Writes sep, gap, border and equalize, then the width and height only when equalize is 1;
 * setCTHeader reads them back in this order.
 */
public void getCTHeader(DataOutputStream dostream) throws IOException {
	  dostream.writeInt(sep);
	  dostream.writeInt(gap);
	  dostream.writeInt(border.getState());
	  int es = equalize.getState();
	  dostream.writeInt(es);
	  if(es == 1) {
		dostream.writeInt(masterdim.width);
		dostream.writeInt(masterdim.height);
		}
}

public JMenuItem[] getCTMenuItems() {
	  validate();
	  return mia.getArray();
	  }
/*
 * Return the name of the System Info description
 * of this component.
 */
public String getCompName() {
	  return COMP_NAME;
	  }
public Dimension getDefaultSize() { return new Dimension(250,150);
	}
/**
 * Insets of 5 at top and bottom, 2 at left and right.
 */
public Insets getInsets() {
	return new Insets(5,2,5,2);
	}
/**
 * Status text: with a selection it adds the image file name and passes that button's action item.
 */
public String getName() {
/*
 * If we are selected then add that fact.
 * --------------------------------------
 */
	  if(curricon == null) return ActionMenu.setMsg(COMP_NAME,
				DoItem.DO_NOTHING_ITEM);
	  else return ActionMenu.setMsg(COMP_NAME+" (Image '"+
	                      curricon.path.getName()+"')", curricon.doitem);
	  }
public String[] getOtherClasses() {
	   String classes[] = new String[3];
/*
 * We need this since they are internal classes.
 */
       classes[0] = "AppIconPopupBar$IconButton.class";
	   classes[1] = "GrayOutFilter.class";
	   classes[2] = "AppIconPopupBar$TxtBox.class";
	  return classes;
	}

/**
 * A non-null result is a message refusing the action. A null result lets setCTAction write into
 * the selected button's action item.
 */
public String getSettable() {
  if(curricon == null)
    return "First select an icon for the action.";
  return null;
  }
/**
 * Inserts a new button in front of the selected one.
 */
void insertIcon() {
	  if(curricon == null) {
	    new ESZap("First select an icon by clicking it.");
		return;
		}
	  File fi = FileManager.getChooserImage("Select an image to insert.");
	  if(fi == null) return;
	  Image img = ESUtils.getImage(fi);
	  if(img == null) return;
/*
 * Insert before the current icon.
 */
	  Component cur = curricon;
	  deselectIcon();
// The index is searched after deselectIcon, because the popup sat at index 0. With children popup,
// A, B, C and B selected, B ends at index 1, giving A, new, B, C.
Component comp[] = getComponents();
	  int ii;
	  for(ii=0; ii<comp.length; ii++)
		if(comp[ii] == cur) break;
	  add(new IconButton(this, img, fi), ii);
	  Status.set(getName());
	  equalizeIfNeeded();
	}
public void instanceInit() {
	  // Registers the listeners, then extends the base menu with the icon edits, the sep and gap
	  // adjusters, and the border and equalize toggles.
	  handle = this;
	  addComponentListener(this);
	  addMouseListener(this);
	  addKeyListener(this);
	  mia = APLib.getMenuItems(this);
	  mia.addSep();
	  JMenuItem jmi = new JMenuItem(APPEND);
	  jmi.addActionListener(this);
	  mia.add(jmi);
	  jmi = new JMenuItem(INSERT);
	  jmi.addActionListener(this);
	  mia.add(jmi);
	  jmi = new JMenuItem(DELETE);
	  jmi.addActionListener(this);
	  mia.add(jmi);
	  jmi = new JMenuItem(SPEC_TEXT);
	  jmi.addActionListener(this);
	  mia.add(jmi);
	  mia.addSep();
	  jmi = new JMenuItem(ADJUST_SEP);
	  jmi.addActionListener(this);
	  mia.add(jmi);
	  jmi = new JMenuItem(ADJUST_GAP);
	  jmi.addActionListener(this);
	  mia.add(jmi);
	  border = new SelectionCallingMenu("Outer etched border",
						"Don't draw", "Draw", this);
	  mia.add(border);
	  equalize = new SelectionCallingMenu("Equalize button size",
						"No", "Yes", this);
	  mia.add(equalize);
	}
public void keyPressed(KeyEvent e) {
// End appends a button and Insert inserts one before the selection.
int key = e.getKeyCode();
	  if(key == KeyEvent.VK_END) addIcon();
	   else if(key == KeyEvent.VK_INSERT) insertIcon();
	   }
public void keyReleased(KeyEvent e) {}
public void keyTyped(KeyEvent e) {}
/**
 * TxtBox uses the height to size its box and the ascent as its text baseline.
 */
void loadFontInfo() {
	  msgft = getFont();
	  msgfm = getFontMetrics(msgft);
	  msghgt = msgfm.getHeight();
	  msgasc = msgfm.getAscent();
	  }
public void mouseClicked(MouseEvent e) {}

public void mouseEntered(MouseEvent e) {}

public void mouseExited(MouseEvent e) { }

public void mousePressed(MouseEvent e) { 
  // When Grid.selectComp returns true nothing else happens. Otherwise a press on the bar outside
  // any button drops the selection.
  if(Grid.selectComp(this)) return;
  if(curricon != null) {
    deselectIcon();
	Status.set(getName());
	requestFocus();
	}
  }

public void mouseReleased(MouseEvent e) {
  requestFocus();
}
public int needsWhat() {
	  return ComponentMenu.NEEDS_IMAGE;
	  }
/**
 * Draw a line at edge. Draw border.
 */
public void paint(Graphics g) {
    // Size and colours are re-read only after loaded has been cleared, for example by a resize or
    // a colour change.
    if(!loaded) {
	  	validate();
		dim = getSize();
		fore = getForeground();
		back = getBackground();
		darker = back.darker();
		loaded = true;
		}
	g.setColor(back);
	g.fillRect(0, 0, dim.width, dim.height);
	// Draws a two-tone etch: darker outer top and left lines with white just inside, then darker
	// lines inset 3 from the right and bottom with white one pixel further out. With a width of
	// 250 these are at x=247 and x=248.
	if(border.getState() == 1) {
	  g.setColor(darker);
	  g.drawLine(0, 0, 0, dim.height-1);
	  g.drawLine(0, 0, dim.width-1, 0);
	  int pos = dim.width-3;
	  int bot = dim.height-3;
	  g.drawLine(pos, 1, pos, bot);
	  g.drawLine(1,bot, pos, bot);
	  g.setColor(Color.white);
	  g.drawLine(1, 1, 1, bot);
	  g.drawLine(1, 1, pos, 1);
	  pos++;
	  bot++;
	  g.drawLine(0, bot, pos, bot);
	  g.drawLine(pos, 0, pos, bot);
	  }
	// Draws the buttons and any popup over the background.
	super.paint(g);
}
/*
 * If background or foreground are changed,
 * need to repaint all.
 */
void repaintIcons() {
  // Clearing loaded lets paint recompute darker from the new background; the selected button is
  // repainted in its depressed look.
  loaded = false;
  repaint();
  Component comp[] = getComponents();
  for(int ii=0; ii< comp.length; ii++)
    comp[ii].repaint(); // the current icon's popup text is a child too
  if(curricon != null) {
    curricon.action = DEPRESS;
	curricon.repaint();
	}
  }
public void runIt() {}
public void setCTAction(int dowhat, String doname, String dostring) {
  // Assumes a selection; getSettable refuses the action when there is none.
  curricon.doitem.dowhat = dowhat;
  curricon.doitem.doname = doname;
  curricon.doitem.dostring = dostring;
  }
public void setCTBackground(Color c) {
	  setBackground(c);
	  repaintIcons();
	  }
public void setCTDovector(DoVector dov) {
// Pulls each image from the archive by its saved doparam name and loads it. Once all images are
// waited for, each button is built with its saved action item.
int len = dov.size();
	  Image img[] = new Image[len];
	  File fi[] = new File[len];
	  for(int ii=0; ii< len; ii++) {
	    fi[ii] = LayoutFile.getFromZip(dov.getItemAt(ii).doparam);
	    img[ii] = getToolkit().getImage(fi[ii].getAbsolutePath());
	    // The image is tracked under its own index, and checkID with true starts loading it.
	    ESUtils.tracker.addImage(img[ii], ii);
	    ESUtils.tracker.checkID(ii, true);
	    }
	  try { ESUtils.tracker.waitForAll();
	    }
	    catch ( InterruptedException e ) {
	           }
	  DoItem doitem;
	  for(int ii=0; ii< len; ii++) {
	    doitem = (DoItem) dov.elementAt(ii);
		add(new IconButton(this, img[ii], fi[ii], doitem));
	    }
	}
public void setCTFont(Font font) {
	  setFont(font);
	  loaded = false;
	  loadFontInfo();
	  }
public void setCTForeground(Color c) {
	  setForeground(c);
	  repaintIcons();
	  }
public void setCTHeader(DataInputStream distream) throws IOException {
	  loadFontInfo();
	  sep = distream.readInt();
	  gap = distream.readInt();
	  border.setState(distream.readInt());
	  equalize.setState(distream.readInt());
	  if(equalize.getState() == 1)
	    masterdim = new Dimension(distream.readInt(), distream.readInt());
	  // The layout is rebuilt so the restored separation takes effect.
	  setLayout(layout = new FlowLayout(FlowLayout.LEFT, sep, sep));
	}
/*
 * Store the name of the comp.
 */
public void setCompName(String compname) {
	  COMP_NAME = compname;
	  }
/**
 * Don't erase background by running update. Graphics context is untouched.
 */
public void update(Graphics g) { paint(g);
	}
/**
 * Adjuster for the inset. A result below zero is ignored, so gap 3 with num -4 leaves gap at 3.
 * Otherwise the bar is equalized and laid out again, since each button's size includes the gap
 * twice.
 */
class GapClass implements Adjuster {
public String getAdjustText() {
  return GAP_TXT+gap;
  }
public void incdecValue(int num) {
int x = gap;
    x = x +num;
	if(x < 0) return;
	gap = x;
	PressPanel.label.setText(GAP_TXT+gap);
	equalizeIfNeeded();
	}
}
/**
 * Adjuster for the separation. A new FlowLayout is built because the layout holds its gaps, and
 * loaded is cleared for the next paint.
 */
class SepClass implements Adjuster {
public String getAdjustText() {
  return SEP_TXT+sep;
  }
public void incdecValue(int num) {
int x = sep;
    x = x +num;
	if(x < 0) return;
	sep = x;
	PressPanel.label.setText(SEP_TXT+sep);
	setLayout(layout = new FlowLayout(FlowLayout.LEFT, sep, sep));
	invalidate();
	loaded = false;
	repaint();
	}
  }
/*
 * TxtBox is a Component that contains a msg.
 * ------------------------------------------
 */
static class TxtBox extends Component {
private final IconPopupBar handle;
String msg;

TxtBox(IconPopupBar handle, String msg) {
  this.handle = handle;
  this.msg = msg;
  }
public Insets getInsets() {
	  return new Insets(1,1,1,1);
	  }
/**
 * Text width plus 8 by font height plus 1; text 40 wide in a 15-pixel font gives 48x16.
 */
public Dimension getPreferredSize() {
	  return new Dimension(handle.msgfm.stringWidth(msg)+8, handle.msghgt+1);
}

public void paint(Graphics g) {
  Dimension dim = getSize();
  g.setColor(Color.magenta);
  g.fillRect(0, 0, handle.dim.width, handle.dim.height);
  g.setColor(Color.black);
  g.drawRect(0, 0, dim.width-1, dim.height-1);
  g.setFont(handle.msgft);
  // Text starts 2 pixels in, with its baseline at the font ascent.
  g.drawString(msg, 2, handle.msgasc); 
  }
public void update(Graphics g) {
  paint(g);
  }
}
/*
 * IconButton is a client component specifically for use within an IconPopupBar.
 */
static class IconButton extends Component implements MouseListener, Runnable, KeyListener {
/**
 * img is the normal picture and altimg its grayed copy. action is the look for the next paint and
 * is reset to 0 after each paint. canrun stays true while the pointer is inside, for the delayed
 * popup run by runner.
 */
private final IconPopupBar handle;
Image img, altimg;
File path;
int imgxoff, imgyoff;
boolean canrun;
int action;
boolean selected;
DoItem doitem;
TxtBox txtbox;
Thread runner;

IconButton(IconPopupBar handle, Image img, File path) {
  this.handle = handle;
  this.img = img;
  this.path = path;
  // doparam holds the file name, which setCTDovector later uses to fetch the image from the
  // archive. The label starts as a single space.
  doitem = new DoItem();
  doitem.doparam = path.getName();
  doitem.dolabel = SPACE;
/*
 * Create a gray img by running image thru a filter.
 */
  if(filter == null) filter = new GrayOutFilter();
  // Each button filters its own gray copy of the image.
  altimg = createImage(new FilteredImageSource(img.getSource(),filter));
/*
 * Start preparing the gray image now.
 */
  prepareImage(altimg, this);
  addMouseListener(this);
  addKeyListener(this);
  }
IconButton(IconPopupBar handle, Image img, File path, DoItem doitem) {
  this(handle, img, path);
  // Replaces the default action item with the saved one.
  this.doitem = doitem;
  }
public Dimension getPreferredSize() {
	  // A square of the larger side plus the gap on each side: a 32x24 image with gap 3 gives
	  // 38x38.
	  if(handle.masterdim == null) {
		int wwid = img.getWidth(null);
		int hhgt = img.getHeight(null);
		int mx = wwid > hhgt?wwid:hhgt;
		mx = mx + handle.gap+handle.gap;
		return new Dimension(mx,mx);
	 	}
	  else return handle.masterdim;
	}
public void keyPressed(KeyEvent e) {}
public void keyReleased(KeyEvent e) {}
/**
 * Works only while this button is selected. Backspace trims the label, and a one-character label
 * becomes a space, so the label is never empty. Other control characters are ignored and printable
 * ones are appended.
 */
public void keyTyped(KeyEvent e) {
  if(handle.curricon != this) return;
  char ch = e.getKeyChar();
/*
 * Handle the common specialities, then gobble key
 * as long as this component has focus.
 */
  if(ch == KeyEvent.VK_BACK_SPACE) {
    int len = doitem.dolabel.length()-1;
	if(len > 0) doitem.dolabel = doitem.dolabel.substring(0, len);
	else if(len == 0) doitem.dolabel = SPACE;
	 }
   else if(Character.isISOControl(ch)) return;
    else doitem.dolabel = doitem.dolabel+ch;
  // The old popup is replaced by one showing the new label.
  handle.handle.remove(txtbox);
  handle.handle.repaint();
  showTxtBox();
  }
/*
 * Listen to all mouse events.
 * ---------------------------
 */
public void mouseClicked(MouseEvent e) {}

/**
 * Highlights only when nothing is selected, and starts a delay thread unless one is already
 * running.
 */
public void mouseEntered(MouseEvent e) {
  if(handle.curricon == null) {
    handle.exited = false;
    action = HLIGHT;
	repaint();
	}
  canrun = true;
  if(runner == null) {
    runner = new Thread(this);
    runner.start();
  	}
  }
/**
 * Stops any pending popup. With a selection the popup and look are left alone; otherwise the hover
 * popup is removed.
 */
public void mouseExited(MouseEvent e) {
	canrun = false; 
	handle.exited = true;
	if(handle.curricon != null) return;
	if(txtbox != null) {
	  handle.handle.remove(txtbox);
	  txtbox = null;
	  }
	  handle.handle.repaint();
	}

/**
 * Any popup is removed and the button shows its depressed look on the next paint.
 */
public void mousePressed(MouseEvent e) {
	canrun = false; 
   /*
	* Let the Grid select the bar, then remove any popup text.
	*/
	Grid.selectComp(handle);
	if(txtbox != null) {
	  handle.handle.remove(txtbox);
	  txtbox = null;
	  }
	action = DEPRESS;
	handle.handle.repaint();
	Status.set(handle.handle.getName());
	}

public void mouseReleased(MouseEvent e) {
  // Releasing on the selected button unselects it; mousePressed has already removed its popup.
  if(handle.curricon == this) {
    handle.exited = false;
    handle.curricon = null;
	action = HLIGHT;
	repaint();
	handle.requestFocus();
	return;
	}
  // Otherwise this button becomes the only selection, shows its label and takes focus for typing.
  handle.deselectIcon();
  handle.curricon = this;
  showTxtBox();
  Status.set(handle.handle.getName());
  requestFocus();
  }
public void paint(Graphics g) {
	Dimension dim = getSize();
	g.setColor(handle.back);

	g.setFont(handle.msgft);
	g.fillRect(0, 0, dim.width, dim.height);
	int hhgt = img.getHeight(null);
	int wwid = img.getWidth(null);
	int mx = wwid > hhgt?wwid:hhgt;
	mx = mx + handle.gap+handle.gap;
	// Centres the image in its natural square or in the master size. A 32x24 image with gap 3
	// gives mx 38, an x offset of 3 and a y offset of 7.
	if(handle.masterdim == null) {
		/*
		 * To center icon in the button.
		 */
		imgxoff = (mx-wwid)/2;
		imgyoff = (mx-hhgt)/2;
		}
	  else {
	    imgxoff = (handle.masterdim.width-wwid)/2;
		imgyoff = (handle.masterdim.height-hhgt)/2;
		}
	  // A selected button always looks depressed. Highlight draws the gray image when exited is
	  // set, depressed shifts the image by one pixel, and any other state draws the gray image.
	  if(handle.curricon == this) action = DEPRESS;
	  switch(action) {
	  case HLIGHT:
		if(handle.exited) {
		  g.drawImage(altimg, imgxoff, imgyoff, null);
		  break;
		  }
		g.setColor(Color.white);
		g.drawLine(0,0,0,dim.height-1);
		g.drawLine(0,0,dim.width-1,0);
		g.setColor(handle.darker);
		g.drawLine(dim.width-1,0,dim.width-1,dim.height-1);
		g.drawLine(0,dim.height-1,dim.width-1,dim.height-1);
		g.drawImage(img, imgxoff, imgyoff, null);
		break;
	  case DEPRESS:
		g.setColor(handle.darker);
		g.drawLine(0,0,0,dim.height-1);
		g.drawLine(0,0,dim.width-1,0);
		g.setColor(Color.white);
		g.drawLine(dim.width-1,0,dim.width-1,dim.height-1);
		g.drawLine(0,dim.height-1,dim.width-1,dim.height-1);
		g.drawImage(img, imgxoff+1, imgyoff+1, null);
		break;
	  default: 
		g.drawImage(altimg, imgxoff, imgyoff, null);
		}
	  // The next paint falls back to the gray image unless an event sets action again.
	  action = 0;
	  if(handle.curricon == this) requestFocus();
	}
/**
 * Waits 800 ms, then shows the popup only if the pointer is still inside and nothing is selected.
 * runner is cleared so the next mouseEntered can start a new thread.
 */
public void run() {
	if(canrun) {
	  try { Thread.sleep(800);
		}
		  catch ( InterruptedException e ) {
		    runner = null;
			return;
		     }
/*
 * Put up text string under this component after a short delay
 * if no icon is selected.
 */
	  if(canrun) if(handle.curricon == null) showTxtBox();
	  } 
	runner = null;
	}
/**
 * The layout is set to null while the popup is added, so it keeps its own bounds just below the
 * button. Index 0 places it on top of the buttons; the real layout is restored afterwards.
 */
void showTxtBox() {
	  txtbox = new TxtBox(handle, doitem.dolabel);
	  handle.handle.setLayout(null);
	  handle.handle.add(txtbox, 0);
	  handle.handle.setLayout(handle.layout);
	  Point pp = getLocation();
	  Dimension dim = getSize();
	  Dimension txtdim = txtbox.getPreferredSize();
	  txtbox.setBounds(pp.x, pp.y+dim.height, txtdim.width, txtdim.height);
	}
/**
 * Don't erase background by running update. Graphics context untouched.
 */
public void update(Graphics g) { paint(g);
	}
}
}
