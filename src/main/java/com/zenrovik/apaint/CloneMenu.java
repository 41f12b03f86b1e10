/*
 * A popup menu that marks where a copy of the selected component should go, to its right or below
 * it, offset by a horizontal or vertical gap. Each gap stays between 0 and 100 and is stepped
 * through PressPanel with the two Adjuster inner classes. Cloning only draws an XOR outline of the
 * same size on the main panel and sets boxonscreen, so the next component created from
 * ComponentMenu fills that box.
 */
package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class CloneMenu extends JPopupMenu implements ActionListener {

  String CLONE_RIGHT = "Clone component right";
  String CLONE_DOWN = "Clone component down";
  String HGAP = "Adjust horizontal gap";
  String VGAP = "Adjust vertical gap";
  String HGAP_TXT = " Horizontal pixel gap ";
  String VGAP_TXT = " Vertical pixel gap ";
  String ZERO = "Set gaps to zero";
  String ERROR = "First select an item to be cloned.";
  int vgap, hgap;
  /**
   * Points to the most recently built menu.
   */
  static CloneMenu handle;

  CloneMenu() {
    handle = this;
    JMenuItem jmi;
    add(jmi = new JMenuItem(CLONE_RIGHT));
    jmi.addActionListener(this);
    add(jmi = new JMenuItem(CLONE_DOWN));
    jmi.addActionListener(this);
    addSeparator();
    add(jmi = new JMenuItem(HGAP));
    jmi.addActionListener(this);
    add(jmi = new JMenuItem(VGAP));
    jmi.addActionListener(this);
    add(jmi = new JMenuItem(ZERO));
    jmi.addActionListener(this);
    vgap = 0;
    hgap = 0;
  }



  public void actionPerformed(ActionEvent ae) {
    String menuoption = ae.getActionCommand();
    // The gap options don't need a selected component
    if (menuoption == ZERO) {
      vgap = 0;
      hgap = 0;
      PressPanel.clear();
      return;
    }
    else if (menuoption == HGAP) {
      PressPanel.set(new HGapClass());
      return;
    }
    else if (menuoption == VGAP) {
      PressPanel.set(new VGapClass());
      return;
    }
    MainPanel mp = Grid.center;
    if (mp.currcomp == null) {
      new ESZap(ERROR);
      return;
    }
    Component comp = mp.currcomp;
    mp.deselectComp();
    Point compxy = comp.getLocation();
    Dimension compdim = comp.getSize();
    if (menuoption == CLONE_RIGHT) {
      // A component at (10,20) sized 80x30 with hgap 5 gives an outline at (95,20) sized 80x30.
      mp.xtop = compxy.x+compdim.width+hgap;
      mp.ytop = compxy.y;
    }
    else {
      mp.xtop = compxy.x;
      mp.ytop = compxy.y+compdim.height+vgap;
    }
    mp.xdiff = compdim.width;
    mp.ydiff = compdim.height;
    Graphics g = mp.getGraphics();
    // In XOR mode, drawing the same rectangle again erases it.
    g.setXORMode(mp.XOR_COLOR);
    g.drawRect(mp.xtop, mp.ytop, mp.xdiff, mp.ydiff);
    g.dispose();
    mp.boxonscreen = true;
  }



  /**
   * Clamps the gap to 0..100, so 98 plus 5 gives 100, and updates the PressPanel label.
   */
  class HGapClass implements Adjuster {
    public void incdecValue(int i) {
      hgap += i;
      if (hgap < 0) hgap = 0;
      else if (hgap > 100) hgap = 100;
      PressPanel.label.setText(HGAP_TXT+hgap);
    }
    public String getAdjustText() {
      return HGAP_TXT+hgap;
    }
  }


  class VGapClass implements Adjuster {
    public void incdecValue(int i) {
      vgap += i;
      if (vgap < 0) vgap = 0;
      else if (vgap > 100) vgap = 100;
      PressPanel.label.setText(VGAP_TXT+vgap);
    }
    public String getAdjustText() {
      return VGAP_TXT+vgap;
    }
  }

}
