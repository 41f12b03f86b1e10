/*
 * Menu that sets the background of Grid.center. Colors come from the named list MBar adds, or from
 * a color chooser that opens at the current background.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

class ScreenColor extends JMenu implements ActionListener {
  static String CUSTOM = "Select custom color";

  ScreenColor() {
    super("Background color");
    JMenuItem tmp;
    add(tmp = new JMenuItem(CUSTOM));
    tmp.addActionListener(this);
    addSeparator();
    MBar.addColors(this);
  }
  public void actionPerformed(ActionEvent e) {
    Color c = null;
    String who = e.getActionCommand();
    if(who == CUSTOM) {
      c = JColorChooser.showDialog(Grid.handle, CUSTOM, Grid.center.getBackground());
    }else {
      c = MBar.getColor(who);
    }
    // A null color, such as from a cancelled chooser, leaves the background unchanged.
    if(c == null) {
      return;
    }
    Grid.center.setBackground(c);
    Grid.center.repaint();
  }

}
