/*
 * Popup menu offering four deletions: the selected component, every component on the panel in
 * Grid.center, the current applet, or the whole HTML file with its applets. All four items send
 * their events to actionPerformed, which picks a branch by the item's label and works on the
 * shared state in Grid and LayoutFile.currappspec. The two file deletions need an open applet spec
 * and a confirmation, and end by reopening or resetting the layout.
 */
package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

class DeleteMenu extends JPopupMenu implements ActionListener {

  String DELETE_COMP = "Delete selected component";
  String DELETE_ALL = "All components in applet";
  String DELETE_APPLET = "Current applet from HTML file";
  String DELETE_FILES = "HTML file and contained applets";

  /**
   * Holds the most recently constructed menu; the constructor sets it.
   */
  static DeleteMenu handle;


  DeleteMenu() {
    super();
    handle = this;

    JMenuItem mi;

    mi = new JMenuItem(DELETE_COMP);
    mi.addActionListener(this);
    add(mi);
    mi = new JMenuItem(DELETE_ALL);
    mi.addActionListener(this);
    add(mi);
    addSeparator();
    mi = new JMenuItem(DELETE_APPLET);
    mi.addActionListener(this);
    add(mi);
    mi = new JMenuItem(DELETE_FILES);
    mi.addActionListener(this);
    add(mi);
  }


  public void actionPerformed(ActionEvent ae) {

    String what;


    what = ae.getActionCommand();

    MainPanel mp = Grid.center;


    // The == tests match because no separate action command is set, so each item reports its
    // label, the very String object taken from these fields.
    if (what == DELETE_COMP) {
      deleteComp();
    } else
    if (what == DELETE_ALL) {
      mp.deselectComp();
      mp.removeAll();
      Grid.handle.repaint();
    } else
    if (what == DELETE_APPLET) {
      AppSpec as;
      File jarFile;
      String msg[];


      as = LayoutFile.currappspec;
      if (as == null) {
        new ESZap("First open the applet to be deleted");
        return;
      }

      msg = new String[2];
      msg[0] = "Do you wish to delete the applet '" + as.name + "'";
      msg[1] = "and remove it from file '" + as.file.getName() + "'";

      if (JOptionPane.showConfirmDialog(Grid.handle, msg, "Confirm deletion" + ESUtils.PRODUCT, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;

      // The jar lies in the HTML file's folder and takes the applet's name, so applet 'clock' in
      // /site/page.html maps to /site/clock.jar; a missing jar is skipped.
      jarFile = new File(as.file.getParent(), as.name + ".jar");
      if (jarFile.exists()) jarFile.delete();

      HTMLCreator.modifyHTML(as, true);
      if (as.total == 1) // was only one applet in this file.
        Grid.newLayout();
      else
        LayoutFile.openLayout(as);
    } else
    if (what == DELETE_FILES) {
      AppSpec as;
      int orig;


      as = LayoutFile.currappspec;
      if (as == null) {
        new ESZap("First open the HTML file to delete.");
        return;
      }

      if (! ESQ.ask("Do you want to delete the file '" + as.file.getName() + "' and all it's applets?", "Delete", "Cancel")) return;

      // Starts from the current applet and follows getNextApplet, deleting each jar, until the
      // spec returned has the starting pos again; the HTML file itself is deleted only after this
      // walk.
      orig = as.pos;
      do {
        File jarFile = new File(as.file.getParent(), as.name + ".jar");
        if (jarFile.exists()) jarFile.delete();

        as = HTMLCreator.getNextApplet(as);
      } while (as.pos != orig);
        
      if (as.file.exists()) as.file.delete();
        
      Grid.newLayout();
    }
  }


  void deleteComp() {
    Component comp;
    MainPanel mp = Grid.center;

    // With nothing selected only the error dialog appears; otherwise the component is deselected
    // first, then removed from the panel, and the grid is repainted.
    if (mp.currcomp != null) {
      comp = mp.currcomp;
      mp.deselectComp();
      mp.remove(comp);
      Grid.handle.repaint();
    } else {
      new ESZap("First select a component to delete.");
    }
  }
}
