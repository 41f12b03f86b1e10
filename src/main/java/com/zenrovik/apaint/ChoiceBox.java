/*
 * A combo box component that is placed on the layout grid and keeps a DoVector, doitems, with one
 * action entry for each visible row, index for index. With no real rows it shows a single "Empty"
 * placeholder row and empty is true. Rows are added, inserted and deleted through the popup items
 * built in instanceInit or the End, Insert and Delete keys, and a URL list file can load many rows
 * at once. A new box is set up by createInit and a loaded box by setCTDovector. The ignore flag
 * lets one programmatic change skip the status update in itemStateChanged.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

class ChoiceBox extends JComboBox implements CompType, ActionListener, ItemListener,KeyListener {

  /**
   * Commands are matched by reference against these fields, so each menu item must be built with
   * these exact String objects.
   */
  String ADD = "Add choice";
  String DELETE = "Delete choice";
  String INSERT = "Insert before";
  String NEW_ITEM_TEXT = "Enter the text for a new item.";
  String INSERT_TEXT = "Enter the text of the item to be inserted.";
  String LIST = "Add URL list";
  String COMP_NAME;
  MenuItemArray mia;
  DoVector doitems;
  /**
   * True only while the combo box and doitems each hold just the placeholder row.
   */
  boolean empty;
  /**
   * Static, so all boxes share the last command chosen by menu or key.
   */
  static String menuoption;
  /**
   * Set before a programmatic change so that itemStateChanged skips one status update, after which
   * it clears itself.
   */
  boolean ignore;
  /**
   * setCTFont resizes the box only once createInit or getCTComp has set this.
   */
  boolean canreset;

  public void actionPerformed(ActionEvent ae) {
    menuoption = ae.getActionCommand();
    if (menuoption == DELETE) {
      deleteAnItem();
      return;
    }
    if (menuoption == ADD) {
      addAnItem();
    }
    else if (menuoption == INSERT) {
      insertAnItem();
    }
    else if (menuoption == LIST) {
      // If no file is opened, the box is left unchanged.
      if (URLManager.openFile() == false) return;
      // The placeholder is dropped before the first loaded row so that row i of the box stays row
      // i of doitems.
      if (empty) {
        ignore = true;
        removeItemAt(0);
        doitems.remove(0);
        empty = false;
        }
      URLPair up;
      while ((up = URLManager.getNext()) != null) {
        if (up.text == null) continue;
        // Entries with a URL are stored with id 1 and the URL, and the others with id 0 and blank
        // fields, as addAnItem stores them.
        if (up.url != null) doitems.add(1, "", up.url, up.text); // Normal URL
        else doitems.add(0, "", "", up.text);
        // Only some adds fire a selection event, so the flag is set before each one and cleared
        // once the loop ends.
        ignore = true;
        addItem(up.text);
        }
      ignore = false;
      // A file with no entry of text leaves the placeholder, as a box never has zero rows.
      if (getItemCount() == 0) setEmpty();
      }
  }



  /**
   * Asks for text until an empty string is entered, appending and selecting each row. "Empty" is
   * refused because setCTDovector reads a first label of "Empty" as the placeholder.
   */
  void addAnItem() {
    String s;
    while ((s = GetText.ask(NEW_ITEM_TEXT)).equals("") == false) {
      if (s.equals("Empty")) {new ESZap(APLib.NO_EMPTY); break; }
        if (empty) {
          // Removing the selected placeholder fires a selection change, which the flag suppresses.
          ignore = true;
          removeItemAt(0);
          doitems.remove(0);
          empty = false;
          }
      doitems.add(0, "", "", s);
      addItem(s);
      setSelectedIndex(getItemCount()-1);
      Status.set(getName());
      }
  }



  /**
   * Builds the menu, then adds the placeholder, and only then adds the listener, so adding the
   * placeholder reports nothing.
   */
  public void createInit() {
    instanceInit();
    doitems = new DoVector();
    setEmpty();
    addItemListener(this);
    canreset = true;
  }



  /**
   * Removes the selected row from both lists and restores the placeholder once the last row is
   * gone. It does nothing on an empty box.
   */
  void deleteAnItem() {
    if (empty == false) {
      int selindex = getSelectedIndex();
      removeItemAt(selindex);
      doitems.remove(selindex);
      if (getItemCount() == 0) setEmpty();
      Status.set(getName());
      }
  }



  public void deselect() {}



  public String fileInit(Image theimage, File thefile) {return null;}



  public int getAppType() {return NORMAL;}



  public boolean getCTColor() {return true;}



  public Component getCTComp() {
    canreset = true;
    return this;
  }



  public DoVector getCTDovector() {
    return doitems;
  }



  public boolean getCTFont() {return true;}



  public void getCTHeader(DataOutputStream dos) throws IOException{}



  public JMenuItem[] getCTMenuItems() {
    return mia.getArray();
  }



  public String getCompName() {
    return COMP_NAME;
  }



  public Dimension getDefaultSize() {
    return new Dimension(150, 40);
  }



  /**
   * Builds status text with a 1-based row number, so selected index 2 reads "(Item 3)".
   */
  public String getName() {
    int selindex = getSelectedIndex();
    // Nothing is selected while the only item is being removed.
    if (empty || selindex < 0) return ActionMenu.setMsg(COMP_NAME, DoItem.DO_NOTHING_ITEM);
    return ActionMenu.setMsg(COMP_NAME + " (Item " + (selindex+1) + ") ",
                             doitems.getItemAt(selindex));
  }



  public String[] getOtherClasses() {return null;}



  /**
   * Returns null when an action can be set.
   */
  public String getSettable() {
  // An empty box has nothing to set an action on.
    if (empty) return "At least one choice must be added first";
    else return null;
  }



  /**
   * Each text is inserted before the selected row and then selected, so entering A and then B
   * before C gives B, A, C.
   */
  void insertAnItem() {
    if (empty) {
      new ESZap("An item can't be inserted into an empty combo-box - use 'add'");
      return;
    }
    String s;
    while ((s = GetText.ask(INSERT_TEXT)).equals("") == false) {
      if (s.equals("Empty")) {new ESZap(APLib.NO_EMPTY); break; }
      if (empty) {
        ignore = true;
        removeItemAt(0);
        doitems.remove(0);
        empty = false;
        }
      int selindex = getSelectedIndex();
      doitems.insert(selindex, 0, "", "", s);
      insertItemAt(s, selindex);
      setSelectedIndex(selindex);
      Status.set(getName());
      }
  }



  /**
   * Menu entries shared through APLib come first, followed by this box's entries, each routed to
   * actionPerformed.
   */
  public void instanceInit() {
    addKeyListener(this);
    mia = APLib.getMenuItems(this);
    mia.addSep();
    JMenuItem jmi = new JMenuItem(ADD);
    jmi.addActionListener(this);
    mia.add(jmi);
    jmi = new JMenuItem(INSERT);
    jmi.addActionListener(this);
    mia.add(jmi);
    jmi = new JMenuItem(DELETE);
    jmi.addActionListener(this);
    mia.add(jmi);
    mia.addSep();
    jmi = new JMenuItem(LIST);
    jmi.addActionListener(this);
    mia.add(jmi);
  }



  public void itemStateChanged(ItemEvent ie) {
    if (ignore) ignore = false;
    else {
      Status.set(getName());
    }
  }



  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_END) {
      // menuoption is set as the menu path would set it.
      menuoption = ADD;
      addAnItem();
    }
    else if (ke.getKeyCode() == KeyEvent.VK_INSERT) {
      menuoption = INSERT;
      insertAnItem();
    }
    else if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
      deleteAnItem();
    }
  // Step to the next item, wrapping round to the first
    else if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      if (empty) return;
      // With 3 rows and index 2 selected, this gives 3, which equals the count and wraps to 0.
      int selindex = getSelectedIndex()+1;
      if (selindex == getItemCount()) selindex = 0;
      setSelectedIndex(selindex);
    }
  }



  public void keyReleased(KeyEvent ke) {}
  public void keyTyped(KeyEvent ke) {}



  public int needsWhat() {
    return ComponentMenu.NEEDS_NOTHING;
  }



  /**
   * Replaces mouse handling without calling super, so a click selects the component on the grid
   * instead of opening the list.
   */
  public void processMouseEvent(MouseEvent me) {
    if ((Grid.center.currcomp != this))
      Grid.center.selectComp(this);
  }



  /**
   * The highlight panel is removed and redrawn around the new height.
   */
  void resetBounds() {
    Dimension d = getPreferredSize();
    Grid.center.remove(Grid.center.hlightpanel);
    setBounds(getLocation().x, getLocation().y, getSize().width, d.height);
    Grid.center.highLight();
    Grid.center.repaint();
  }



  public void runIt() {}



  /**
   * Position and width are taken as given, but the height is always the preferred height, so the
   * default 150x40 size takes the font's height.
   */
  public void setBounds(int x, int y, int width, int height) {
    // never allow change to height.
    super.setBounds(x, y, width, getPreferredSize().height);
	validate();
  }



  public void setCTAction(int actionid, String action, String actiondata) {
    // Writes to the doitems entry of the selected row.
    doitems.set(getSelectedIndex(), actionid, action, actiondata);
  }



  public void setCTBackground(Color color) {
    setBackground(color);
  }



  /**
   * Expects at least one entry, because label 0 is read. The listener is added last so that
   * loading rows reports no status.
   */
  public void setCTDovector(DoVector adoitems) {
    doitems = adoitems;
    int ni = adoitems.size();
    for (int i = 0; i < ni; i++) {
      addItem(adoitems.getDolabel(i));
    }
    setSelectedIndex(0);
    if (adoitems.getDolabel(0).equals("Empty")) empty = true;
    else empty = false;
    addItemListener(this);
  }



  public void setCTFont(Font font) {
    setFont(font);
    // Refreshes the UI before resizing so that the preferred height reflects the new font.
    updateUI();
    if (canreset) resetBounds();
  }



  public void setCTForeground(Color color) {
    setForeground(color);
  }



  public void setCTHeader(DataInputStream dis) throws IOException {}



  public void setCompName(String name) {
    COMP_NAME = name;
  }



  void setEmpty() {
    // The row goes in last: adding it selects it, and the item event reads doitems.
    empty = true;
    doitems.add(0, "", "", "Empty");
    addItem("Empty");
  }

}
