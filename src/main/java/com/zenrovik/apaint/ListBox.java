/*
 * Provides an editable list of text rows, each paired with an action, shown inside a scroll pane.
 * The visible strings live in the list model vals and the actions in doitems, and every add,
 * insert or delete changes both at the same index, so row i of one matches row i of the other. The
 * list is never left with zero rows: setEmpty adds a placeholder row "Empty", and initEmpty
 * removes it before the first real item goes in. Rows are edited from the popup menu built in
 * instanceInit or with the End, Insert and Delete keys. setCTDovector rebuilds the list from a
 * saved action vector, using colours read earlier by setCTHeader.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListBox extends JScrollPane implements ListSelectionListener, MouseListener, 
	KeyListener, CompType, ActionListener, ComponentListener
{
	String ADD = "Add item";
	String DELETE = "Delete item";
	String INSERT = "Insert before";
	String LIST = "Add URL list";
	/**
	 * Menu shown for this component: the entries from APLib followed by this class's own add,
	 * insert, delete and URL-list items.
	 */
	MenuItemArray mia;
	DoVector doitems;
	/**
	 * True while the only row is the "Empty" placeholder, which then sits at index 0 in both vals
	 * and doitems.
	 */
	boolean empty;
	/**
	 * Static, so it is shared by every ListBox and holds the last command from any of them; the
	 * key handlers set it too.
	 */
	static String menuoption;
//***********************************************************************
	public void actionPerformed(ActionEvent e)
	{
		menuoption = e.getActionCommand();
		if (menuoption==ADD) itemAdd(); 
		else if (menuoption==DELETE) itemDelete();
		else if (menuoption==INSERT) itemInsert();
		else if (menuoption==LIST) 
		{
			if (URLManager.openFile())
			{
				URLPair p;
				// Only drops the placeholder, so entries from the file are appended after any
				// items already in the list.
				initEmpty();
				while ((p=URLManager.getNext())!=null)
				{
					// Entries without text are skipped. Entries without a URL get a do-nothing
					// action labelled with their text.
					if (p.text!=null)
					{
						vals.addElement(p.text);
						if (p.url!=null) doitems.add(1, "", p.url, p.text);
						else doitems.add(0, "", "", p.text);
					}
				}
				// A file with no entry of text leaves the placeholder, as a list never has zero rows.
				if (vals.isEmpty()) setEmpty();
			}
		} 
	}
	//*******************************************************
	public void componentResized(ComponentEvent e) {validate();}
	public void componentHidden(ComponentEvent e) {}
	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	//*******************************************************
	public void createInit()
	{
		// The menu is built first, and doitems and vals must both exist before setEmpty writes the
		// placeholder into them.
		instanceInit();
		doitems = new DoVector();
		vals = new DefaultListModel();
		list = new JList();
		list.addListSelectionListener(this);
		list.setModel(vals);
		getViewport().setView(list);
		setEmpty();
		list.addMouseListener(this);
		list.addKeyListener(this);
	}
	//*******************************************************
	public void deselect()
	{
		list.clearSelection();
	}
	//*******************************************************
	public String fileInit(Image icon, File file)
	{
		return null;
	}
	
	//******************************************************************
	public int getAppType() {return NORMAL;}
	//*******************************************************
	public boolean getCTColor() {return true;}
	//********************************************************
	public Component getCTComp() {return this;}
	//*********************************************************
	public DoVector getCTDovector() {return doitems;}
	//*********************************************************
	public boolean getCTFont() {return true;}
	//*********************************************************
	public void getCTHeader(DataOutputStream dos) throws IOException
	{
		// Foreground is written before background, the same order in which setCTHeader reads them
		// back.
		dos.writeInt(list.getForeground().getRGB());
		dos.writeInt(list.getBackground().getRGB());
	}
	//**********************************************************
	public JMenuItem[] getCTMenuItems()
	{
		// Picks the first row when none is selected, so that menu actions writing to the selected
		// row through setCTAction have a target.
		if (list.getSelectedIndex()<0) list.setSelectedIndex(0);
		return (mia.getArray());
	}
	//**********************************************************
	public String getCompName() {return COMP_NAME;}
	//**************************************************************
	public Dimension getDefaultSize() {return new Dimension(150,200);}
	public String getName()
	{
		int id = list.getSelectedIndex();
		// With no selection, the status message describes a do-nothing item rather than indexing
		// doitems with -1.
		return ActionMenu.setMsg(COMP_NAME, id<0 ? DoItem.DO_NOTHING_ITEM : doitems.getItemAt(id));
	}
	public String []getOtherClasses() {return null;}
	public String getSettable()
	{
		// The placeholder is checked first, so an empty list reports the need to add a choice even
		// if a row is selected.
		if (empty) return ("At least one choice must be added to the list first");
		if (list==null) return null;
		if (list.getSelectedIndex()<0) return ("Select an item in the list first");
		return null;
	}
	void initEmpty()
	{
		if (empty)
		{
			vals.removeAllElements();
			// The placeholder is always at index 0, because setEmpty only runs when the model has
			// no rows.
			doitems.remove(0);
			empty = false;
		}
	}
	//*************************************************************
	public void instanceInit()
	{
		addComponentListener(this);
		mia = APLib.getMenuItems(this);
		mia.addSep();
		JMenuItem item = new JMenuItem(ADD);
		item.addActionListener(this);
		mia.add(item);
		item = new JMenuItem(INSERT);
		item.addActionListener(this);
		mia.add(item);
		item = new JMenuItem(DELETE);
		item.addActionListener(this);
		mia.add(item);
		mia.addSep();
		item = new JMenuItem(LIST);
		item.addActionListener(this);
		mia.add(item);
	}
	//*******************************************************************
	DefaultListModel vals;
	JList list;
	Color fore, back;
	String COMP_NAME;
//*****************************************************************
	void itemAdd()
	{
		String val = "";
		// Keeps asking until a blank answer, so several items can be added in one go; each new row
		// is scrolled into view and selected.
		while (!(val = GetText.ask("Enter the text for the new item.")).equals(""))
		{
			// The text "Empty" is refused because setCTDovector treats a first label of "Empty" as
			// the placeholder.
			if (val.equals("Empty"))
			{
				new ESZap(APLib.NO_EMPTY);
				return;
			}
			
			initEmpty();
			vals.addElement(val);
			doitems.add(0, "", "", val);
			int size = vals.size();
			// For example, after a third item the size is 3, so index 2 is scrolled into view and
			// selected.
			list.ensureIndexIsVisible(size-1);
			list.setSelectedIndex(size-1);
			Status.set(getName());
		}
	}
	//******************************************************************
	void itemDelete()
	{
		if (empty) return;
		int id = list.getSelectedIndex();
		// The Delete key may come with no row selected.
		if (id < 0) return;
		vals.removeElementAt(id);
		doitems.remove(id);
		// Deleting the last real row restores the placeholder, so the list never has zero rows.
		if (vals.isEmpty()) setEmpty();
	}
	//******************************************************************
	void itemInsert()
	{
		if (empty)
		{
			new ESZap("An item can\'t be inserted into an empty list");
			return;
		}
		String val = "";
		int id = 0;
		while (!(val = GetText.ask("Enter the text of the item to be inserted.")).equals(""))
		{
			if (val.equals("Empty"))
			{
				new ESZap("");
				return;
			}
			initEmpty();
			id = list.getSelectedIndex();
			// The Insert key may come with no row selected: the item then goes first.
			if (id < 0) id = 0;
			// The new row takes the selected index and is then selected itself. Inserting A and
			// then B before row 2 leaves B at 2 and A at 3, so items entered one after another end
			// up in reverse order.
			vals.insertElementAt(val, id);
			doitems.insert(id, 0, "", "", val);
			list.setSelectedIndex(id);
			Status.set(getName());
		}
	}
	//******************************************************************
	public void keyPressed(KeyEvent e)
	{
		// End adds, Insert inserts before the selection and Delete removes the selected row, the
		// same as the matching menu commands.
		if (e.getKeyCode()==KeyEvent.VK_END)
		{
			menuoption = ADD;
			itemAdd();
		}
		else if (e.getKeyCode()==KeyEvent.VK_INSERT) 
		{
			menuoption = INSERT; 
			itemInsert();
		}
		else if (e.getKeyCode()==KeyEvent.VK_DELETE)
		{
			menuoption = DELETE;
			itemDelete();
		}
	}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	//******************************************************************
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) 
	{
		Grid.selectComp(this);
		// Gives the list keyboard focus so its key listener receives End, Insert and Delete.
		list.requestFocus();
	}
	public void mouseReleased(MouseEvent e) {}
	//******************************************************************
	public int needsWhat() {return ComponentMenu.NEEDS_NOTHING;}	
	//******************************************************************
	public void runIt() {}
	//******************************************************************
	public void setCTAction(int action, String url, String msg) 
	{
		// Writes into the doitems entry at the selected row, the same index as that row's text in
		// vals.
		doitems.set(list.getSelectedIndex(), action, url, msg);
	}
	//******************************************************************
	public void setCTBackground(Color c)
	{
		if (list!=null) list.setBackground(c);
	}
	//*******************************************************************
	public void setCTDovector(DoVector dv) 
	{
		doitems = dv;
		int size = dv.size();
		vals = new DefaultListModel();
		empty = false;
		// Row texts are rebuilt from the labels stored in the vector, so vals and doitems line up
		// index by index.
		for (int i=0; i<size; i++) vals.addElement(dv.getDolabel(i));
		list = new JList(vals);
		list.setFont(getFont());
		list.setModel(vals);
		list.addListSelectionListener(this);
		getViewport().setView(list);
		// Reads label 0, so this relies on the vector having at least one entry; a first label of
		// "Empty" marks the placeholder.
		if (dv.getDolabel(0).equals("Empty")) empty = true; 
		else empty = false;
		list.addMouseListener(this);
		list.addKeyListener(this);
		// These colours come from the last setCTHeader call, so the header must be read before the
		// vector.
		list.setForeground(fore);
		list.setBackground(back);
	}
	//*******************************************************************
	public void setCTFont(Font f)
	{
		setFont(f);
		if (list!=null) list.setFont(f);
	}
	//****************************************************************
	public void setCTForeground(Color c)
	{
		if (list!=null) list.setForeground(c);
	}
	//*************************************************************
	public void setCTHeader(DataInputStream dis) throws IOException
	{
		// Reads foreground, then background, matching the order getCTHeader writes them.
		fore = new Color(dis.readInt());
		back = new Color(dis.readInt());
	}
	//******************************************************************
	public void setCompName(String name) {COMP_NAME = name;}
	//*****************************************************************
	void setEmpty()
	{
		// Adds the placeholder to both vals and doitems so the two stay the same length.
		vals.addElement("Empty");
		empty = true;
		doitems.add(0, "", "", "Empty");
	}
 	//****************************************************************
	public void valueChanged(ListSelectionEvent ev) 
	{
		// Any change of selection refreshes the status line with the selected row's action.
		Status.set(getName());
	}
}
