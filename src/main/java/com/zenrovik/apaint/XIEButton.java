/*
 * An image button component for a layout editor that paints an image with an optional text label
 * on one of four sides, a 3D border, and variant images (inverted or grayed at rest, darkened when
 * pushed). Mouse, focus and key listeners write the shared action and exited fields and call
 * repaint; paint recomputes its offsets only while loaded is false, then draws according to
 * action. The menus built in instanceInit must exist before callbacks, header I/O or painting read
 * their states. The static currbutton is shared by all instances and holds the one sticky button
 * currently held down.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;

public class XIEButton extends Component implements CompType, Selector, MultiSelector, ActionListener
{
	public static final int NO_LABEL	= 0;
	public static final int LABEL_SOUTH	= 1;
	public static final int LABEL_EAST	= 2;
	public static final int LABEL_NORTH	= 3;
	public static final int LABEL_WEST	= 4;
	/**
	 * Indices match NO_LABEL through LABEL_WEST, so the index picked in the positions menu is
	 * stored directly as position.
	 */
	static final String []POSITIONS =
	{
		"No text", "South", "East", "North", "West"
	};

	public static final String EMPTY  = "";
	/**
	 * Paint states held in action: NORMAL draws without a border, HLIGHT with a raised border,
	 * DEPRESS with a lowered border and content shifted one pixel, and RELEASED draws raised only
	 * if the release point is inside.
	 */
	public static final int NORMAL	  = 0;
	public static final int HLIGHT	  = 1;
	public static final int DEPRESS   = 2;
	public static final int RELEASED  = 3;
	public static final int SIZE	  = 36;
	public static final int DEFAULT_BORDER = 8;

	/**
	 * These labels also serve as action commands; actionPerformed compares them with ==, so a
	 * command only matches if it is the same String object used to build the menu item.
	 */
	static String USE_DEFAULT = "Set size to default";
	static String INSET	= "Adjust border inset";
	static String INSET_TXT	    = " Border inset ";
	static String WIDTH	  = "Adjust border width";
	static String WIDTH_TXT	    = " Border width ";
	/**
	 * Shared by every instance: the sticky button currently held down, or null when none is.
	 */
	static XIEButton currbutton;
	Color back;
	Color fore;
	Color darker;
	int action;
	/**
	 * While false, the next paint recomputes all size and offset fields; resize, font, text,
	 * position, inset and width changes clear it.
	 */
	boolean loaded;
	/**
	 * Set when the pointer leaves, a drag leaves the bounds or focus is lost; it makes HLIGHT
	 * drawing fall through to the NORMAL look.
	 */
	boolean exited;
	/**
	 * Set by fileInit so that only the first setBounds chooses the label side from the button's
	 * shape.
	 */
	boolean first;
	int hgt;
	int hless1;
	int wid;
	int wless1;
	int imgxoff;
	int imgyoff;
	int fdesc;
	int textxoff;
	int textyoff;
	Image img;
	Image altimg;
	Image darkimg;
	File path;

	MouseEvent mevent;
	/**
	 * Always this once instanceInit runs; compared against currbutton.
	 */
	XIEButton handle;
	ButtonMouseListener ma;

	String text;
	private int border_width;
	private int position;
	private int border;

	boolean istraversable;
	SelectionCallingMenu inverted;
	SelectionCallingMenu highlight;
	SelectionCallingMenu grayed_out;
	SelectionCallingMenu outline;
	SelectionCallingMenu darken;
	SelectionMenu sticky;
	MultiSelectionMenu styles;
	MultiSelectionMenu positions;
	Font currft;
    MenuItemArray mia;
	String COMP_NAME;
	DoVector doitems;

	XIEButton()
	{
	}

    public void actionPerformed(ActionEvent evt)
	{
		String arg = evt.getActionCommand();
		if (arg == USE_DEFAULT)
			Grid.resetSize(calcDim(), this);
		else if (arg == INSET)
			PressPanel.set(new InsetClass());
		else if (arg == WIDTH)
			PressPanel.set(new WidthClass());
	}

	void addListeners()
	{
		addMouseListener(ma = new ButtonMouseListener(this));
		addMouseMotionListener(new ButtonMouseMotionListener(this));
		addFocusListener(new ButtonFocusListener(this));
		addKeyListener(new ButtonKeyListener(this));
		addComponentListener(new ComponentAdapter()
			{
				public void componentResized(ComponentEvent evt)
				{
					loaded = false;
				}
			});
	}

	/**
	 * Image size plus the inset on both sides, extended by the label; with border 8 and a 32x32
	 * image the base is 48x48, and a 40-pixel-wide label to the east adds 40+16+8 for a width of
	 * 112, while to the south it adds fm height + 8 to the height and widens to 56 only if 40+16
	 * exceeds 48.
	 */
	Dimension calcDim()
	{
		loaded = false;
		FontMetrics fm = getFontMetrics(currft);
		int wid = border + border;
		int reqdWidth = img.getWidth(null) + wid;
		int reqdHeight = img.getHeight(null) + wid;
		switch (position)
		{
		case LABEL_EAST:
		case LABEL_WEST:
			reqdWidth += (fm.stringWidth(text) + wid + border);
			int mh = fm.getHeight() + wid;
			if (mh > reqdHeight)
				reqdHeight = mh;
			break;

		case LABEL_SOUTH:
		case LABEL_NORTH:
			reqdHeight += (fm.getHeight() + border);
			int mw = fm.stringWidth(text) + wid;
			if (mw > reqdWidth)
				reqdWidth = mw;
			break;
		}
		return (new Dimension(reqdWidth, reqdHeight));
	}

	public void callBack(SelectionCallingMenu s)
	{
		// Toggling inverted rebuilds the resting image, turning on the outline raises a one-pixel
		// border width to 2, and toggling darken rebuilds the pushed image.
		if (s == inverted)
			createAlt();
		else if (s == outline)
		{
			if (s.getState() == 1)
			{
				if (border_width == 1)
					border_width++;
			}
		}
		else if (s == darken)
			createDarkImg();
		repaint();
	}

	void createAlt()
	{
		if (img != null)
			altimg = getAlternateImage(img);
	}

	public void createDarkImg()
	{
		// The dark image is built only while darken is on, matching paint, which uses darkimg only
		// under the same condition.
		if (darken.getState() == 1)
		{
			darkimg = createImage(new FilteredImageSource(img.getSource(),
														  new DarkFilter()));
			prepareImage(darkimg, this);
		}
	}

	public void createInit()
	{
	}

	public void deselect()
	{
	}

	void drawLabel(Graphics g)
	{
		g.setFont(currft);
		g.setColor(fore);
		g.drawString(text, textxoff, textyoff);
	}

	/**
	 * Sets up a new button from an image file and always returns null. instanceInit must run
	 * before createAlt because getAlternateImage reads the inverted menu; the empty slot 0 in
	 * doitems is later filled by getCTDovector.
	 */
	public String fileInit(Image img, File path)
	{
		doitems = new DoVector();
		doitems.addEmpty();
		border_width = 1;
		text = "Text";
		currft = APLib.MSG_FONT;
		setFont(currft);
		border = DEFAULT_BORDER;
		first = true;
		instanceInit();
		this.img = img;
		this.path = path;
		createAlt();
		return (null);
	}

	/**
	 * Inverted state 1 selects InversionFilter and any other state GrayOutFilter; prepareImage
	 * starts loading with this component as observer.
	 */
	Image getAlternateImage(Image srcimg)
	{
		RGBImageFilter filter;
		if (inverted.getState() == 1)
			filter = new InversionFilter();
		else
			filter = new GrayOutFilter();
		Image img = createImage(new FilteredImageSource(srcimg.getSource(), filter));
		prepareImage(img, this);
		return (img);
	}

	public int getAppType()
	{
		return NORMAL;
	}

	public boolean getCTColor()
	{
		return (false);
	}

	public Component getCTComp()
	{
		return (this);
	}

	/**
	 * Slot 0 carries the label text and the image file name, and the file is registered with
	 * LayoutFile; setCTDovector reverses this by name.
	 */
	public DoVector getCTDovector()
	{
		LayoutFile.addZipFile(path);
		doitems.setDolabel(0, text);
		doitems.setDoparam(0, path.getName());
		return (doitems);
	}

	public boolean getCTFont()
	{
		return (true);
	}

	/**
	 * Nine ints, in the exact order setCTHeader reads them back.
	 */
	public void getCTHeader(DataOutputStream dos) throws IOException
	{
		dos.writeInt(border);
		dos.writeInt(border_width);
		dos.writeInt(position);
		dos.writeInt(sticky.getState());
		dos.writeInt(highlight.getState());
		dos.writeInt(grayed_out.getState());
		dos.writeInt(inverted.getState());
		dos.writeInt(outline.getState());
		dos.writeInt(darken.getState());
		currft = getFont();
	}

    public JMenuItem[] getCTMenuItems()
	{
        return (mia.getArray());
	}

	public String getCompName()
	{
		return (COMP_NAME);
	}

	public Dimension getDefaultSize()
	{
		return (calcDim());
	}

	public String getName()
	{
		return (ActionMenu.setMsg(COMP_NAME, doitems.getItemAt(0)));
	}

	/**
	 * Names the filter classes this button needs: InversionFilter or GrayOutFilter, plus
	 * DarkFilter when darken is on; for example inverted on and darken off give just
	 * InversionFilter.class.
	 */
	public String [] getOtherClasses()
	{
		String []results = new String[darken.getState() == 0 ? 1 : 2];
		results[0] = inverted.getState() == 1 ? "InversionFilter.class" : "GrayOutFilter.class";
		if (results.length == 2)
			results[1] = "DarkFilter.class";
		return (results);
	}

	public String getSettable()
	{
		return (null);
	}

	/**
	 * Builds the popup menu items in display order and creates every selection menu that paint,
	 * callbacks and header I/O read.
	 */
	public void instanceInit()
	{
		handle = this;
		mia = APLib.getMenuItems(this);
		addListeners();
        mia = APLib.getMenuItems(this);
        mia.add(ForeColors.handle);
		JMenuItem bord = new JMenuItem(USE_DEFAULT);
		bord.addActionListener(this);
		mia.add(bord);
		mia.addSep();
		mia.add(bord = new JMenuItem(INSET));
		bord.addActionListener(this);
		mia.add(bord = new JMenuItem(WIDTH));
		bord.addActionListener(this);
		mia.add(positions = new MultiSelectionMenu("Text position", POSITIONS, this));
		mia.add(sticky = new SelectionMenu("Is sticky", "No", "Yes"));
		mia.add(highlight = new SelectionCallingMenu("Is litup", "On mouse over", "Always",
													 this));
		mia.add(grayed_out = new SelectionCallingMenu("Grayed out", "On mouse exit", "Never",
													  this));
		mia.add(inverted = new SelectionCallingMenu("Image inverted", "No", "Yes", this));
		mia.add(outline = new SelectionCallingMenu("Draw outline", "No", "Yes", this));
		mia.add(darken = new SelectionCallingMenu("Darken when pushed", "No", "Yes", this));
	}

	public boolean isSeen()
	{
		return (true);
	}

	/**
	 * Choosing index 0 ("No text") also clears the label, so it is not restored by choosing
	 * another position later.
	 */
	public void multiCallBack(MultiSelectionMenu selmen , int which)
	{
		if (selmen == positions)
		{
			loaded = false;
			this.position = which;
			if (which == 0)
				this.text = EMPTY;
		}
		repaint();
	}

	public int needsWhat()
	{
		return ComponentMenu.NEEDS_IMAGE;
	}

	/**
	 * On a relayout with border 8, a 32-pixel-high image, font height 15 and descent 3 in a
	 * 71-pixel-high button, SOUTH gives off = (71-32-8-15)/2 = 8, image y 8 and baseline 60; NORTH
	 * gives image y 31 and baseline 20.
	 */
	public void paint(Graphics g)
	{
		if (!loaded)
		{
			// Without a parent there is no background to shade from, so nothing is drawn and
			// loaded stays false for the next call.
			if (getParent() == null)
				return;
            fore = getForeground();
			back = getParent().getBackground();
			darker = back.darker();
			Dimension dimn = getSize();
			wid = dimn.width;
			hgt = dimn.height;
			wless1 = wid -1;
			hless1 = hgt - 1;

			imgxoff = (wid - img.getWidth(null)) / 2;
			if (imgxoff < 0)
				imgxoff = 0;
			FontMetrics fm = getFontMetrics(currft);
			int len = fm.stringWidth(text);
			if (position == NO_LABEL)
				imgyoff = (hgt - img.getHeight(null)) / 2;
			else if (position == LABEL_SOUTH || position == LABEL_NORTH)
			{
				int imgh = img.getHeight(null);
				int off = (hgt - imgh - border - fm.getHeight()) / 2;
				textxoff = (wid - len) / 2;
				if (position == LABEL_SOUTH)
				{
					imgyoff = off;
					textyoff = hgt - off - fm.getDescent();
				}
				else
				{
					imgyoff = off + fm.getHeight() + border;
					textyoff = off + fm.getHeight() - fm.getDescent();
				}
			}
			else
			{
				int imgh = img.getHeight(null);
				if (imgh >= hgt)
					imgyoff = 0;
				else
					imgyoff = (hgt - imgh) / 2;
				// Centers image, gap and text as one row: width 112, image 32, border 8 and text
				// 40 give 16; EAST puts text at 56, while WEST puts text at 16 and the image at
				// 64.
				imgxoff = (wid - img.getWidth(null) - border - len) / 2;
				if (position == LABEL_EAST)
					textxoff = imgxoff + img.getWidth(null) + border;
				else
				{
					textxoff = imgxoff;
					imgxoff = textxoff + len + border;
				}

				textyoff = (hgt - fm.getHeight()) / 2 + fm.getHeight() - fm.getDescent();
			}
			loaded = true;
		}
		// Highlight "Always" turns every NORMAL paint into HLIGHT.
		if (highlight.getState() == 1 && action == NORMAL)
		{
			action = HLIGHT;
			exited = false;
		}
		// A sticky button that is currently held always paints pressed, whatever the listeners
		// set.
		if (sticky.getState() == 1 && currbutton == handle)
			action = DEPRESS;
		switch (action)
		{
		// The cases fall through on purpose: a release outside the bounds draws as HLIGHT, and
		// HLIGHT after exit draws as NORMAL.
		case RELEASED:
			if (contains(mevent.getX(), mevent.getY()))
			{
				g.drawImage(img, imgxoff, imgyoff, null);
				drawLabel(g);
				paintBorder(g, wid, hgt, true);
				break;
			}

		case HLIGHT:
			if (!exited)
			{
				g.drawImage(img, imgxoff, imgyoff, null);
				drawLabel(g);
				paintBorder(g, wid, hgt, true);
				break;
			}

		case NORMAL:
		default:
			// Grayed-out state 0 ("On mouse exit") shows the inverted or grayed image while at
			// rest.
			if (grayed_out.getState() == 0)
				g.drawImage(altimg, imgxoff, imgyoff, null);
			else
				g.drawImage(img, imgxoff, imgyoff, null);
			drawLabel(g);
			break;

		case DEPRESS:
			g.drawImage(darken.getState() == 1 ? darkimg : img, imgxoff + 1,
						imgyoff + 1, null);
			g.setColor(fore);
			g.setFont(currft);
			g.drawString(text, textxoff + 1, textyoff + 1);
			paintBorder(g , wid, hgt, false);
			break;
		}
		// Focus is requested on every paint so typed keys reach ButtonKeyListener and edit the
		// label.
		requestFocus();
	}

	/**
	 * Draws border_width nested 3D rectangles, each one pixel further in and two smaller; width 2
	 * on a 48x48 button gives (0,0,47,47) and (1,1,45,45). The optional outline uses the wless1
	 * and hless1 values computed in paint.
	 */
	void paintBorder(Graphics g, int wid, int hgt, boolean isup)
	{
		wid--;
		hgt--;
		int offx = 0;
		int offy = 0;
        g.setColor(getParent().getBackground());

		for (int i = 0 ; i < border_width; i++)
		{
			g.draw3DRect(offx++, offy++, wid, hgt, isup);
			wid -= 2;
			hgt -= 2;
		}
		if (outline.getState() == 1)
		{
			g.setColor(getForeground());
			g.drawRect(0, 0, wless1, hless1);
		}
	}

	void releaseButton()
	{
		action = NORMAL;
		repaint();
	}

	public void runIt()
	{
	}

	/**
	 * On the first call a wider-than-tall box, such as 120x40, places the label EAST, and any
	 * other shape places it SOUTH.
	 */
	public void setBounds(int x, int y, int wid, int hgt)
	{
		if (first)
		{
			first = false;
			if (wid > hgt)
			{
				position = LABEL_EAST;
				positions.setState(position);
			}
			else
			{
				position = LABEL_SOUTH;
			    positions.setState(position);
			}
		}
		super.setBounds(x, y, wid, hgt);
	}

	public void setCTAction(int item, String name, String path)
	{
		doitems.set(0, item, name, path);
	}

	public void setCTBackground(Color c)
	{
	}

	/**
	 * createAlt and createDarkImg read the inverted and darken menu states, so those states must
	 * already be set for the rebuilt images to match.
	 */
	public void setCTDovector(DoVector dv)
	{
		doitems = dv;
		text = dv.getDolabel(0);
		path = LayoutFile.getFromZip(dv.getDoparam(0));
		img = ESUtils.getImage(path);
		createAlt();
		createDarkImg();
		currft = getFont();
	}

	public void setCTFont(Font f)
	{
		setFont(f);
		currft = f;
		loaded = false;
		repaint();
	}

	public void setCTForeground(Color c)
	{
		setForeground(c);
		fore = c;
		repaint();
	}

	public void setCTHeader(DataInputStream dis) throws IOException
	{
		border = dis.readInt();
		border_width = dis.readInt();
		position = dis.readInt();
		// Keeps the positions menu in step with the restored label side.
		positions.setState(position);
		sticky.setState(dis.readInt());
		highlight.setState(dis.readInt());
		grayed_out.setState(dis.readInt());
		inverted.setState(dis.readInt());
		outline.setState(dis.readInt());
		darken.setState(dis.readInt());
	}

	public void setCompName(String name)
	{
		COMP_NAME = name;
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	class InsetClass implements Adjuster
	{
		public String getAdjustText()
		{
			return (INSET_TXT + border);
		}

		public void incdecValue(int change)
		{
			// Clamped to 0..100.
			border += change;
			if (border < 0)
				border = 0;
			else if (border > 100)
				border = 100;
			PressPanel.label.setText(INSET_TXT + border);
			// The label's offsets depend on the inset, so they are laid out again.
			loaded = false;
			repaint();
		}
	}

	class WidthClass implements Adjuster
	{
		public String getAdjustText()
		{
			return (WIDTH_TXT + border_width);
		}

		public void incdecValue(int change)
		{
			// Clamped to 1..100, so at least one border ring is always drawn.
			border_width += change;
			if (border_width < 1)
				border_width = 1;
			else if (border_width > 100)
				border_width = 100;
			PressPanel.label.setText(WIDTH_TXT + border_width);
			loaded = false;
			repaint();
		}
	}

	static class ButtonMouseListener extends MouseAdapter
	{
		private final XIEButton owner;

		ButtonMouseListener(XIEButton owner)
		{
			this.owner = owner;
		}

		public void mouseEntered(MouseEvent evt)
		{
			// Enter and exit events are ignored while this button is the held sticky button, so it
			// stays pressed.
			if (currbutton == owner.handle)
				return;
			owner.exited = false;
			// Highlight state 0 ("On mouse over") lights the button only while the pointer is over
			// it.
			if (owner.highlight.getState() == 0)
			{
				owner.action = HLIGHT;
				owner.repaint();
			}
			owner.requestFocus();
		}

		public void mouseExited(MouseEvent evt)
		{
			if (currbutton == owner.handle)
				return;
			owner.exited = true;
			owner.action = NORMAL;
			owner.repaint();
		}

		public void mousePressed(MouseEvent evt)
		{
			Grid.selectComp(owner.handle);
			// For a sticky button, pressing the held one again clears the hold, and pressing
			// another one releases the previously held button first.
			if (owner.sticky.getState() == 1)
			{
				if (currbutton == owner.handle)
				{
					currbutton = null;
					return;
				}
				if (currbutton != null)
					currbutton.releaseButton();
				currbutton = owner.handle;
			}
			owner.action = DEPRESS;
			owner.repaint();
		}

		public void mouseReleased(MouseEvent evt)
		{
			if (owner.sticky.getState() != 1)
			{
				// The event is kept so that paint can check whether the release point lies inside
				// the button.
				owner.action = RELEASED;
				owner.mevent = evt;
				owner.repaint();
			}
			else if (currbutton == null)
			{
				owner.action = HLIGHT;
				owner.repaint();
			}
		}
	}

	static class ButtonMouseMotionListener extends MouseMotionAdapter
	{
		private final XIEButton owner;

		ButtonMouseMotionListener(XIEButton owner)
		{
			this.owner = owner;
		}

		public void mouseDragged(MouseEvent evt)
		{
			int x = evt.getX();
			int y = evt.getY();
			// Leaving the bounds while dragging triggers mouseExited only once, guarded by exited;
			// coming back inside restores the pressed look.
			if (!owner.contains(evt.getX(), evt.getY()))
			{
				if (!owner.exited)
					owner.ma.mouseExited(evt);
			}
			else if (owner.exited)
			{
				owner.exited = false;
				owner.action = DEPRESS;
				owner.repaint();
			}
		}
	}

	private static class ButtonFocusListener extends FocusAdapter
	{
		private final XIEButton owner;

		ButtonFocusListener(XIEButton owner)
		{
			this.owner = owner;
		}

		public void focusGained(FocusEvent evt)
		{
			if (owner.istraversable)
			{
				owner.exited = false;
				owner.action = HLIGHT;
				owner.repaint();
			}
		}

		public void focusLost(FocusEvent evt)
		{
			if (owner.istraversable)
			{
				owner.exited = true;
				owner.action = NORMAL;
				owner.repaint();
			}
		}
	}

	private static class ButtonKeyListener extends KeyAdapter
	{
		private final XIEButton owner;

		boolean down;

		ButtonKeyListener(XIEButton owner)
		{
			this.owner = owner;
		}

		public void keyTyped(KeyEvent evt)
		{
			if (owner.position == NO_LABEL)
				return;
			char ch = evt.getKeyChar();
			// Backspace removes the last character ("Text" becomes "Tex"), leaves an empty label
			// unchanged, other control characters are ignored, and any other character is
			// appended.
			if (ch == KeyEvent.VK_BACK_SPACE)
			{
				int remlen = owner.text.length() - 1;
				if (remlen > 0)
					owner.text = owner.text.substring(0, remlen);
				else if (remlen == 0)
					owner.text = EMPTY;
			}
			else if (Character.isISOControl(ch))
				return;
			else
				owner.text += ch;
			owner.loaded = false;
			owner.repaint();
		}
	}
}
