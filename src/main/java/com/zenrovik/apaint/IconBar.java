/*
 * Shows a row of image buttons, each with a text label under its image, laid out left to right by
 * a FlowLayout, and lets the user edit them through menu items and keys (append, insert, delete,
 * inset, separation, outer border, equal sizing). The bar holds the shared state, including the
 * selected button in curricon, font metrics, colors, gap and the optional common size masterdim,
 * and the nested IconButton reads that state to size and paint itself. instanceInit must run
 * before the rest, because it creates the border and equalize menus and the layout. Saving writes
 * a header (getCTHeader) and one action item per button (getCTDovector), and restoring reads them
 * back in the same order.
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

public class IconBar extends Container
	implements MouseListener, ComponentListener, CompType, KeyListener, ActionListener, Selector {

	/**
	 * Values of IconButton.action: HLIGHT draws a raised edge with the full-color image, DEPRESS a
	 * sunken edge with image and label shifted one pixel; 0 draws the grayed image.
	 */
	public final static int HLIGHT = 1;
	public final static int DEPRESS = 2;

	/**
	 * actionPerformed matches commands with ==, so these strings must be the same instances used
	 * as the menu item texts, as instanceInit does.
	 */
	static String APPEND = "Append new icon";
	static String INSERT = "Insert new icon";
	static String DELETE = "Delete current icon";

	final static String ADJUST_GAP = "Adjust icon inset";
	final static String GAP_TXT = " Inset in pixels ";

	final static String ADJUST_SEP = "Adjust icon separation";
	final static String SEP_TXT = " Icon separation ";

	final static String D = ":";

	public final static int TEXT_GAP = 4;

	String COMP_NAME;

	SelectionCallingMenu border;
	SelectionCallingMenu equalize;

	/**
	 * Reference to this bar, used by IconButton to compare against Grid.center.currcomp and to
	 * call getName and requestFocus.
	 */
	IconBar handle;
	/**
	 * Set when the pointer leaves a button while none is selected; a HLIGHT paint then falls
	 * through to the grayed image.
	 */
	boolean exited;
	/**
	 * When false, the next paint validates and reloads size and colors; cleared on resize, color
	 * change and separation change.
	 */
	boolean loaded;
	static GrayOutFilter filter;

	FontMetrics msgfm;
	int msghgt;
	int msgdesc;
	int sep;
	int gap;
	Font msgft;
	Color back;
	Color fore;

	/**
	 * Selected button or null; delete, insert and setting an action all need it.
	 */
	IconButton curricon;

	Color darker;
	MenuItemArray mia;

	Dimension dim;
	/**
	 * When non-null, the preferred size of every button: the largest width and largest height
	 * taken separately, e.g. buttons of 40x30 and 32x50 give 40x50.
	 */
	Dimension masterdim;

	IconBar() {
	}

	public void actionPerformed(ActionEvent ae) {

		String cmd = ae.getActionCommand();
		if (cmd == APPEND) {
			addIcon();
		}

		else if (cmd == INSERT) {
			insertIcon();
		}

		else if (cmd == DELETE) {
			if (curricon == null) {
				new ESZap("First select an icon by clicking it.");
				return;
			}

			// Refusing the last deletion keeps at least one button in the bar.
			if (getComponentCount() == 1) {
				new ESZap("There is the only icon and there must be at least one.");
				return;
			}

			remove(curricon);
			// Cleared before Status.set so getName reports no selection.
			curricon = null;

			Status.set(getName());

			equalizeIfNeeded();
		}

		else if (cmd == ADJUST_GAP) {
			PressPanel.set(new GapClass());
		}

		else if (cmd == ADJUST_SEP) {
			PressPanel.set(new SepClass());
		}
	}

	void addIcon() {
		// The selection is cleared first; a cancelled chooser or an unreadable image leaves the
		// bar unchanged.
		if (curricon != null) {
			curricon.repaint();
			curricon = null;
		}

		File path = FileManager.getChooserImage("Select an image for the next icon.");
		if (path == null)
			return;

		Image newimg = ESUtils.getImage(path);
		if (newimg == null)
			return;

		add(new IconButton(this, newimg, path));

		Status.set(getName());

		equalizeIfNeeded();
	}

	/**
	 * Called by the two SelectionCallingMenu items; anything other than equalize is the border
	 * toggle, which only needs a repaint because paint reads its state.
	 */
	public void callBack(SelectionCallingMenu smi) {

		if (smi == equalize) {
			if (curricon != null) {
				curricon.repaint();
				curricon = null;
			}

			equalizeIfNeeded();
		}

		else { // border.
			repaint();
		}
	}

	public void componentHidden(ComponentEvent ce) {
	}

	public void componentMoved(ComponentEvent ce) {
	}

	/**
	 * Invalidating relays out the buttons, and clearing loaded makes paint read the new size.
	 */
	public void componentResized(ComponentEvent ce) {
		loaded = false;
		invalidate();
	}

	public void componentShown(ComponentEvent ce) {
	}

	public void createInit() {
	}

	public void deselect() {
		if (curricon != null) {
			curricon.repaint();
			curricon = null;
		}

		repaint();
	}

	public void equalizeIfNeeded() {

		// Cleared first so each button's getPreferredSize returns its natural size during the scan
		// rather than the old common size.
		masterdim = null;
		if (equalize.getState() != 0) {
			Component all[] = getComponents();
			if (all.length == 0) {
				// With no buttons there is nothing to equalize, so the option is switched off.
				equalize.setState(0);
				return;
			}

			Dimension maxdim = new Dimension(0, 0);
			for (int o = 0, max = all.length; o < max; o++) {
				Component c = all[o];
				Dimension irpf = c.getPreferredSize();
				int w;
				if (irpf.width > maxdim.width) {
					w = irpf.width;
				} else {
					w = maxdim.width;
				}
				int h;
				if (irpf.height > maxdim.height) {
					h = irpf.height;
				} else {
					h = maxdim.height;
				}
				maxdim = new Dimension(w, h);
			}
			masterdim = maxdim;
		}

		invalidate();
		validate();
		requestFocus();
	}

	/**
	 * Builds a new bar from one image; instanceInit runs first because border and equalize are
	 * created there, and loadFontInfo runs after setFont so button sizes use the new text height.
	 */
	public String fileInit(Image newimg, File impath) {

		instanceInit();

		add(new IconButton(this, newimg, impath));

		setBackground(Color.lightGray);
		setFont(new Font("Helvetica", Font.PLAIN, 12));

		border.setState(1);
		equalize.setState(0);

		loadFontInfo();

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

	/**
	 * Collects each button's DoItem in display order and registers its image file for the zip;
	 * setCTDovector rebuilds buttons by looking up each doparam (the file name) in the zip.
	 */
	public DoVector getCTDovector() {
		Component c[] = getComponents();
		int max = c.length;

		DoVector dv = new DoVector(max);
		for (int o = 0; o < max; o++) {
			IconButton curr;
			curr = (IconButton) c[o];
			dv.addElement(curr.doitem);
			LayoutFile.addZipFile(curr.path);
		}

		return dv;
	}

	public boolean getCTFont() {
		return true;
	}

	/**
	 * The write order must match setCTHeader; masterdim is written only when equalize is 1, and
	 * the reader reads those two ints only in that case.
	 */
	public void getCTHeader(DataOutputStream out)
		throws IOException {

		out.writeInt(gap);
		out.writeInt(sep);
		out.writeInt(border.getState());
		out.writeInt(equalize.getState());

		if (equalize.getState() == 1) {
			out.writeInt(masterdim.width);
			out.writeInt(masterdim.height);
		}
	}

	public JMenuItem[] getCTMenuItems() {
		validate();
		return mia.getArray();
	}

	public String getCompName() {
		return COMP_NAME;
	}

	public Dimension getDefaultSize() {
		return new Dimension(250, 150);
	}

	/**
	 * Keeps the buttons clear of the two-pixel etched border drawn in paint.
	 */
	public Insets getInsets() {
		return new Insets(5, 2, 5, 2);
	}

	/**
	 * Status text: with a selection it adds the image file name and uses that button's action
	 * instead of the do-nothing item.
	 */
	public String getName() {
		String name;
		if (curricon == null) {
			name = ActionMenu.setMsg(COMP_NAME, DoItem.DO_NOTHING_ITEM);
		} else {
			name = ActionMenu.setMsg(COMP_NAME + " (Image '" + curricon.path.getName() + "')", curricon.doitem);
		}

		return name;
	}

	public String[] getOtherClasses() {

		String rv[] = new String[2];
		rv[0] = "AppIconBar$IconButton.class";
		rv[1] = "GrayOutFilter.class";
		return rv;
	}

	public String getSettable() {
		if (curricon == null) {
			return "Select an icon first.";
		} else {
			return null;
		}
	}

	/**
	 * The new button goes at the selected button's index, so it lands before the selected one; if
	 * the scan finds no match, position equals the count and the button is appended.
	 */
	void insertIcon() {
		if (curricon == null) {
			new ESZap("First select an icon by clicking it.");
			return;
		}

		File path = FileManager.getChooserImage("Select an image to insert.");
		if (path == null)
			return;

		Image newimg = ESUtils.getImage(path);
		if (newimg == null)
			return;

		Component[] all;
		int position;
		for (all = getComponents(), position = 0; position < all.length && all[position] != curricon; position++) {
		}

		curricon = null;
		add(new IconButton(this, newimg, path), position);

		Status.set(getName());
		equalizeIfNeeded();
	}

	/**
	 * The bar's own items follow those from APLib; the defaults are an inset of 3 and a separation
	 * of 4, and FlowLayout uses sep for both horizontal and vertical gaps.
	 */
	public void instanceInit() {

		handle = this;

		addComponentListener(this);
		addMouseListener(this);
		addKeyListener(this);

		mia = APLib.getMenuItems(this);
		mia.addSep();
		JMenuItem mi;
		mi = new JMenuItem(APPEND);
		mi.addActionListener(this);
		mia.add(mi);
		mi = new JMenuItem(INSERT);
		mi.addActionListener(this);
		mia.add(mi);
		mi = new JMenuItem(DELETE);
		mi.addActionListener(this);
		mia.add(mi);
		mia.addSep();
		mi = new JMenuItem(ADJUST_SEP);
		mi.addActionListener(this);
		mia.add(mi);
		mi = new JMenuItem(ADJUST_GAP);
		mi.addActionListener(this);
		mia.add(mi);
		border = new SelectionCallingMenu("Outer etched border", "Don't draw", "Draw", this);
		mia.add(border);
		equalize = new SelectionCallingMenu("Equalize button size", "No", "Yes", this);
		mia.add(equalize);

		gap = 3;
		sep = 4;
		setLayout(new FlowLayout(FlowLayout.LEFT, sep, sep));
	}

	public boolean isSeen() {
		return true;
	}

	/**
	 * End appends and Insert inserts; IconButton handles the same keys, so they work whichever has
	 * focus.
	 */
	public void keyPressed(KeyEvent ke) {
		int kc = ke.getKeyCode();

		if (kc == KeyEvent.VK_END) {
			addIcon();
		}

		else if (kc == KeyEvent.VK_INSERT) {
			insertIcon();
		}
	}

	public void keyReleased(KeyEvent ke) {
	}

	public void keyTyped(KeyEvent ke) {
	}

	/**
	 * Caches font values that buttons use for sizing and label placement; it must run again after
	 * any font change or sizes use a stale text height.
	 */
	void loadFontInfo() {

		msgft = getFont();
		msgfm = getFontMetrics(msgft);
		msghgt = msgfm.getHeight();
		msgdesc = msgfm.getDescent();
	}

	public void mouseClicked(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {

		// When selectComp returns false, a click on the bar background clears the icon selection.
		boolean changed = Grid.selectComp(this);

		if (!changed) {
			if (curricon != null) {
				curricon.repaint();
				curricon = null;

				Status.set(getName());

				requestFocus();
			}
		}
	}

	public void mouseReleased(MouseEvent me) {
		requestFocus();
	}

	public int needsWhat() {
		return ComponentMenu.NEEDS_IMAGE;
	}

	public void paint(Graphics g) {

		if (!loaded) {

			validate();

			dim = getSize();

			fore = getForeground();
			back = getBackground();
			darker = back.darker();

			loaded = true;
		}

		g.setColor(back);
		g.fillRect(0, 0, dim.width, dim.height);

		// Etched border: for a 100x50 bar the dark lines run along x=0 and y=0 and along the inner
		// x=97 and y=47, and the white lines along x=1 and y=1 and along x=98 and y=48.
		if (border.getState() == 1) {

			g.setColor(darker);
			// ul.
			g.drawLine(0, 0, 0, dim.height - 1);
			g.drawLine(0, 0, dim.width - 1, 0);
			// lr.
			int lr = dim.width - 3;
			int bot = dim.height - 3;
			g.drawLine(lr, 1, lr, bot);
			g.drawLine(1, bot, lr, bot);

			g.setColor(Color.white);
			// ul.
			g.drawLine(1, 1, 1, bot);
			g.drawLine(1, 1, lr, 1);
			// lr.
			lr++;
			bot++;
			g.drawLine(0, bot, lr, bot);
			g.drawLine(lr, 0, lr, bot);
		}

		// Draws the child buttons over the background just filled.
		super.paint(g);
	}

	public void runIt() {
	}

	/**
	 * Writes into the selected button's DoItem, so curricon must be set; getSettable returns a
	 * message when it is null.
	 */
	public void setCTAction(int dowhat, String doname, String dostring) {

		curricon.doitem.dowhat = dowhat;
		curricon.doitem.doname = doname;
		curricon.doitem.dostring = dostring;
	}

	public void setCTBackground(Color color) {

		setBackground(color);
		loaded = false;

		repaint();
	}

	/**
	 * All images are loaded first and registered with the shared tracker under their index, then
	 * the method waits for all of them, so widths and heights are known when buttons compute
	 * sizes; an interrupt is ignored and building continues.
	 */
	public void setCTDovector(DoVector dv) {

		int max = dv.size();
		Image images[] = new Image[max];
		File files[] = new File[max];
		for (int i = 0; i < max; i++) {
			files[i] = LayoutFile.getFromZip(dv.getItemAt(i).doparam);
			images[i] = getToolkit().getImage(files[i].getAbsolutePath());
			ESUtils.tracker.addImage(images[i], i);
			ESUtils.tracker.checkID(i, true);
		}

		try {
			ESUtils.tracker.waitForAll();
		} catch (InterruptedException ie) {
		}

		for (int i = 0; i < max; i++) {
			add(new IconButton(this, images[i], files[i], dv.getItemAt(i)));
		}
	}

	public void setCTFont(Font font) {

		setFont(font);
		loadFontInfo();

		equalizeIfNeeded();
	}

	public void setCTForeground(Color color) {

		setForeground(color);
		loaded = false;

		repaint();
	}

	/**
	 * Reads in the same order getCTHeader writes; a new layout is installed because sep may have
	 * changed.
	 */
	public void setCTHeader(DataInputStream in)
		throws IOException {

		gap = in.readInt();
		sep = in.readInt();

		border.setState(in.readInt());
		equalize.setState(in.readInt());

		if (equalize.getState() == 1) {
			masterdim = new Dimension(in.readInt(), in.readInt());
		}

		loadFontInfo();

		setLayout(new FlowLayout(FlowLayout.LEFT, sep, sep));
	}

	public void setCompName(String compname) {

		COMP_NAME = compname;
	}

	/**
	 * Paints directly; paint fills the whole background itself.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Adjusts the inset around each image; a change that would go negative is ignored, and since
	 * the inset enters the button size twice, the bar is re-equalized and relaid out.
	 */
	class GapClass implements Adjuster {

		public String getAdjustText() {
			return GAP_TXT + gap;
		}

		public void incdecValue(int diff) {

			int temp = gap + diff;
			if (temp < 0)
				return;

			gap = temp;
			PressPanel.label.setText(GAP_TXT + gap);

			equalizeIfNeeded();
		}
	}

	/**
	 * The separation is the FlowLayout gap, so a new layout is installed with it and loaded is
	 * cleared for a full repaint.
	 */
	class SepClass implements Adjuster {

		public String getAdjustText() {
			return SEP_TXT + sep;
		}

		public void incdecValue(int diff) {

			int temp = sep + diff;
			if (temp < 0)
				return;

			sep = temp;
			PressPanel.label.setText(SEP_TXT + sep);

			setLayout(new FlowLayout(FlowLayout.LEFT, sep, sep));
			invalidate();
			loaded = false;

			repaint();
		}
	}

	static class IconButton
		extends Component
		implements MouseListener, KeyListener {

		private final IconBar iconBar;
		Image img;
		Image altimg;
		File path;

		int imgxoff;
		int imgyoff;

		int action;

		boolean selected;

		DoItem doitem;

		IconButton(IconBar iconBar, Image img, File path) {

			this.iconBar = iconBar;

			this.img = img;
			this.path = path;

			doitem = new DoItem();
			doitem.doparam = path.getName();

			// The gray-out filter is shared by all buttons.
			if (filter == null) {
				filter = new GrayOutFilter();
			}

			// Grayed copy of the image, drawn whenever the button is neither highlighted nor
			// depressed; prepareImage starts building it.
			altimg = createImage(new FilteredImageSource(img.getSource(), filter));
			prepareImage(altimg, this);

			addMouseListener(this);
			addKeyListener(this);

			imgyoff = 3;
		}

		/**
		 * Restore path: replaces the fresh DoItem with the saved one, keeping its label and
		 * action.
		 */
		IconButton(IconBar iconBar, Image img, File path, DoItem doitem) {
			this(iconBar, img, path);
			this.doitem = doitem;
		}

		/**
		 * Square size: the larger image side plus the inset on both sides, TEXT_GAP and the text
		 * height, e.g. a 32x24 image with gap 3 and msghgt 15 gives 57x57; when equalized, every
		 * button returns the shared masterdim.
		 */
		public Dimension getPreferredSize() {

			int size;
			if (iconBar.masterdim == null) {
				int w = img.getWidth(null);
				int h = img.getHeight(null);
				size = (w > h ? w : h) + iconBar.gap + iconBar.gap + TEXT_GAP + iconBar.msghgt;
				return new Dimension(size, size);
			} else {
				return iconBar.masterdim;
			}
		}

		public void keyPressed(KeyEvent ke) {
			int kc = ke.getKeyCode();

			if (kc == KeyEvent.VK_END) {
				iconBar.addIcon();
			}

			else if (kc == KeyEvent.VK_INSERT) {
				iconBar.insertIcon();
			}
		}

		public void keyReleased(KeyEvent ke) {
		}

		/**
		 * Edits the label of the focused button: backspace drops the last character and leaves an
		 * empty label empty, Enter and Tab return without a repaint, and other control characters
		 * add nothing but still repaint as depressed.
		 */
		public void keyTyped(KeyEvent ke) {
			char ch = ke.getKeyChar();

			if (ch == 8) { // backspace
				int last = doitem.dolabel.length() - 1;
				if (last > 0) {
					doitem.dolabel = doitem.dolabel.substring(0, last);
				}

				else if (last == 0) {
					doitem.dolabel = "";
				}
			}

			else if (ch == '\r' || ch == '\n' || ch == '\t') {
				return;
			}

			else if (!Character.isISOControl(ch)) {
				doitem.dolabel += ch;
			}

			action = DEPRESS;
			repaint();
		}

		public void mouseClicked(MouseEvent me) {
		}

		public void mouseEntered(MouseEvent me) {

			// Hover highlighting is shown only while no icon is selected.
			if (iconBar.curricon != null)
				return;

			iconBar.exited = false;
			action = HLIGHT;
			repaint();
		}

		public void mouseExited(MouseEvent me) {

			if (iconBar.curricon != null)
				return;

			iconBar.exited = true;
			if (Grid.center.currcomp != iconBar.handle) {
				repaint();
			} else if (iconBar.curricon != this) {
				repaint();
			}
		}

		public void mousePressed(MouseEvent me) {

			Grid.selectComp(iconBar.handle);

			// A second press on the selected button sets selected, so the release deselects it and
			// returns it to highlight.
			if (iconBar.curricon == this) {
				selected = true;
				return;
			}

			selected = false;

			// The previous selection repaints so it loses its depressed look.
			if (iconBar.curricon != null) {
				iconBar.curricon.repaint();
			}

			iconBar.curricon = this;

			action = DEPRESS;
			repaint();

			Status.set(iconBar.handle.getName());
		}

		public void mouseReleased(MouseEvent me) {

			if (selected) {
				iconBar.exited = false;

				iconBar.curricon = null;
				action = HLIGHT;
				repaint();

				iconBar.handle.requestFocus();
			}
		}

		public void paint(Graphics g) {

			Dimension dim = getSize();

			g.setColor(iconBar.back);
			g.setFont(iconBar.msgft);
			g.fillRect(0, 0, dim.width, dim.height);

			// Centers the label horizontally; size repeats the getPreferredSize formula so the
			// image can be centered within it.
			int msgx = (dim.width - iconBar.msgfm.stringWidth(doitem.dolabel)) / 2;

			int h = img.getHeight(null);
			int w = img.getWidth(null);
			int size = (w > h ? w : h) + iconBar.gap + iconBar.gap + TEXT_GAP + iconBar.msghgt;

			if (iconBar.masterdim == null) {
				imgxoff = (size - w) / 2;
				imgyoff = iconBar.gap;
			} else {
				// When equalized, the image is centered in the space above the label and its
				// 3-pixel margin, e.g. masterdim 60x60, msghgt 15 and image height 24 give imgyoff
				// (60-15-3-24)/2 = 9.
				imgxoff = (iconBar.masterdim.width - w) / 2;
				imgyoff = (iconBar.masterdim.height - iconBar.msghgt - 3 - h) / 2;
			}

			// Note: if it's the current selected component we paint it as DEPRESS.
			if (iconBar.curricon == this) {
				action = DEPRESS;
			}

			// HLIGHT falls through to default once exited is set; default also covers action 0.
			switch (action) {
				case HLIGHT:
					if (!iconBar.exited) {
						g.setColor(Color.white);
						// ul.
						g.drawLine(0, 0, 0, dim.height - 1);
						g.drawLine(0, 0, dim.width - 1, 0);
						// lr.
						g.setColor(iconBar.darker);
						g.drawLine(dim.width - 1, 0, dim.width - 1, dim.height - 1);
						g.drawLine(0, dim.height - 1, dim.width - 1, dim.height - 1);

						g.drawImage(img, imgxoff, imgyoff, null);

						g.setColor(iconBar.fore);
						g.drawString(
							doitem.dolabel,
							msgx,
							dim.height - iconBar.msgdesc - 3);
						break;
					}
					// Once exited, falls through to the grayed-out image.

				default:
					{
						g.drawImage(altimg, imgxoff, imgyoff, null);

						g.setColor(iconBar.fore);
						g.drawString(
							doitem.dolabel,
							msgx,
							dim.height - iconBar.msgdesc - 3);
					}
					break;

				case DEPRESS:
					{
						g.setColor(iconBar.darker);
						// ul.
						g.drawLine(0, 0, 0, dim.height - 1);
						g.drawLine(0, 0, dim.width - 1, 0);
						// lr.
						g.setColor(Color.white);
						g.drawLine(dim.width - 1, 0, dim.width - 1, dim.height - 1);
						g.drawLine(0, dim.height - 1, dim.width - 1, dim.height - 1);

						g.drawImage(img, imgxoff + 1, imgyoff + 1, null);

						g.setColor(iconBar.fore);
						g.drawString(
							doitem.dolabel,
							msgx + 1,
							dim.height - iconBar.msgdesc - 3 + 1);
					}
					break;
			}

			// Resetting means a later repaint without a new event shows the grayed image, while
			// the selected button is forced back to DEPRESS above.
			action = 0; // Put back.

			// Keeping focus on the selected button sends typed keys to its label editing.
			if (iconBar.curricon == this) {
				requestFocus();
			}
		}

		public void update(Graphics g) {
			paint(g);
		}
	}
}
