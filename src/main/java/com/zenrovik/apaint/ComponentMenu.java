/*
 * Builds the component popup from the text resource comps/components.apf, split on newlines and
 * colons. SEPARATOR adds a top-level separator, MENU followed by a name starts a submenu, MSEP
 * adds a separator to the current submenu, and any other token starts a label:command:classname
 * entry. Choosing an entry checks that its class can be loaded, and then createComponent
 * instantiates the command class by reflection, initialises it according to needsWhat and sizes it
 * on the grid.
 */
package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

class ComponentMenu extends JPopupMenu implements ActionListener {

  static final int NEEDS_NOTHING = 0;
  static final int NEEDS_IMAGE = 1;
  static final int NEEDS_FILE = 2;
  static final int NEEDS_BMP = 3;
  static final int NEEDS_ANI = 4;
  static ComponentMenu handle;



  ComponentMenu() {
    handle = this;
    String s = ESUtils.getSystemFileAsString("comps/components.apf");
    // If the resource is missing, the menu stays empty.
    if (s == null) return;
    StringTokenizer st = new StringTokenizer(s, "\n:");
    JMenu submenu = null; // Menu to add item to
    while (st.hasMoreElements()) {
      String str = st.nextToken();
      if (str.equals("SEPARATOR")) addSeparator();
      else if (str.equals("MSEP")) submenu.addSeparator();
      else if (str.equals("MENU")) {
        submenu = new JMenu(st.nextToken());
        add(submenu);
      }
      else {
        CompItem jmi = new CompItem(str);
        jmi.setActionCommand(st.nextToken());
        jmi.addActionListener(this);
        jmi.classname = st.nextToken();
        // Entries before the first MENU go on the top level, and later ones go into the latest
        // submenu.
        if (submenu != null) submenu.add(jmi);
        else add(jmi);
      }
    }
  }



  public void actionPerformed(ActionEvent ae) {
    CompItem mi = (CompItem) ae.getSource();
    String command = ae.getActionCommand();
      // The literal "null" skips the check. The message shows the text before the last dot of the
      // class name.
      if ((mi.classname.equals("null") == false) && (isAvailable(mi.classname) == false)) {
        int i = mi.classname.lastIndexOf('.');
        new ESZap("Unable to locate the Java package '"+
                mi.classname.substring(0, i)+"'");
        return;
      }
    createComponent(command, mi.getText());
  }



  static void createComponent(String command, String msg) {
    Image img = null;
    Component c;
    try {
      // The command is a simple class name in this package.
      c = (Component) (Class.forName("com.zenrovik.apaint."+command).newInstance());
    }
    catch (Exception e) {
      new ESZap("An error occured trying to load the selected component.");
      return;
    }
    CompType ct = (CompType) c;
    ct.setCompName(msg);
    int needs = ct.needsWhat();
    // Each needs value has its own path, and any value not listed is treated as a plain file.
    if (needs == NEEDS_NOTHING) ct.createInit();
    else if (needs == NEEDS_IMAGE ) {
      File thefile = FileManager.getChooserImage("Select the image to use with '"+msg+"'");
      if (thefile == null) return;
      img = ESUtils.getImage(thefile);
      if (img == null) return;
      ct.fileInit(img, thefile);
    }
    else if (needs == NEEDS_BMP) {
      File thefile = FileFinder.ask(FileManager.chooserdir, "Select BMP file",
              FileFinder.CHOOSE_IMAGE, "BMP file name", FileFinder.BMP);
      if (thefile == null) return;
      // Remembers the folder for the next chooser.
      FileManager.chooserdir = thefile.getParentFile();
      img = BMUtils.load(thefile);
      if (img == null) return;
      ct.fileInit(img, thefile);
    }
    else if (needs == NEEDS_ANI) {
      File thefile = FileFinder.ask(FileManager.chooserdir, "Select Animated cursor",
              FileFinder.CHOOSE_IMAGE, "ANI file name", FileFinder.ANI);
      if (thefile == null) return;
      FileManager.chooserdir = thefile.getParentFile();
      img = FastA.getImage(thefile, MainPanel.handle.getBackground());
      if (img == null) return;
      ct.fileInit(img, thefile);
    }
    else {
      File thefile = FileManager.getChooserFile("Select a file to use with this component.");
      if (thefile == null) return;
      String msg1 = ct.fileInit(null, thefile);
      // A message from fileInit cancels the creation.
      if (msg1 != null) {
        new ESZap(msg1);
        return;
      }
    }
    // OK .. so what size to use
    if (Grid.center.boxonscreen == false) {
      Dimension sz = ct.getDefaultSize();
      if (sz != null) Grid.center.defineComp(sz.width, sz.height, c);
      else if (img != null) Grid.center.defineComp(img.getWidth(null), img.getHeight(null), c);
      else new ESZap("The file gives no size: draw a box for this component first.");
    }
    else Grid.center.defineComp(c);
  }



/**
 * Reports whether the class can be loaded by name.
 */
static boolean isAvailable(String aname) {
  try {
    Class.forName(aname);
  }
  catch (ClassNotFoundException e) {return false; }
  return true;
}

}
