package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The main window's menu bar, the named colours of the colour menus, and the properties popup of
 * the selected component.
 */
class MBar extends JMenuBar implements ActionListener {

  static JPopupMenu properties = new JPopupMenu();

  static final String[] COLOR_NAMES = {"Black", "Blue", "Cyan", "Dark gray", "Gray", "Green",
    "Light gray", "Magenta", "Orange", "Pink", "Red", "White", "Yellow"};
  static final Color[] COLORS = {Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray,
    Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red, Color.white,
    Color.yellow};

  static String SAVE_AS = "Save as", NEXT = "Open next applet", APPEND = "Append to HTML file",
    EXIT = "Exit";

  MBar() {
    JMenu file = new JMenu("File   ");
    for (String s : new String[] {SAVE_AS, NEXT, APPEND}) {
      JMenuItem mi = new JMenuItem(s);
      mi.addActionListener(this);
      file.add(mi);
    }
    file.addSeparator();
    file.add(new RecentFiles());
    file.addSeparator();
    JMenuItem mi = new JMenuItem(EXIT);
    mi.addActionListener(this);
    file.add(mi);
    add(file);
    JMenu page = new JMenu("Page   ");
    page.add(new ScreenColor());
    page.add(new ImageMenu());
    add(page);
    add(new ViewMenu());
    add(new OptionsMenu());
    add(new HelpMenu());
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd == SAVE_AS) LayoutFile.saveAll(true);
    else if (cmd == NEXT) LayoutFile.openNextLayout();
    else if (cmd == APPEND) FileManager.append();
    else if (cmd == EXIT) APaint.closeIt();
  }

  /** Adds one item a named colour to menu, which listens to them. */
  static void addColors(JMenu menu) {
    for (int i = 0; i < COLOR_NAMES.length; i++) {
      JMenuItem mi = new JMenuItem(COLOR_NAMES[i]);
      mi.addActionListener((ActionListener) menu);
      menu.add(mi);
    }
  }

  /** The colour of a name from COLOR_NAMES, else null. */
  static Color getColor(String name) {
    for (int i = 0; i < COLOR_NAMES.length; i++)
      if (COLOR_NAMES[i].equals(name)) return COLORS[i];
    return null;
  }

  /** Fills the properties popup with the items of ct, up to the null that ends them. */
  static void setPropertyMenu(CompType ct) {
    properties.setVisible(false);
    properties.removeAll();
    JMenuItem[] items = ct.getCTMenuItems();
    for (int i = 0; i < items.length && items[i] != null; i++) {
      if (items[i] == MenuItemArray.SEP) properties.addSeparator();
      else properties.add(items[i]);
    }
    ActionMenu.set(ct);
    ToolBar.setOn();
  }
}
