/*
 * A JButton with the message font and an optional icon that darkens while the pointer is over it,
 * if enabled, and returns to its original color on exit or when disabled.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class LibButton extends JButton {
  Color orig;

  LibButton (String name, String imageName) {
    super(name);
    setFont (ESUtils.MSG_FONT);
    setOpaque (true);
    // Captured once, after setOpaque, as the color to restore.
    orig = getBackground();
    if ( (imageName != null) ) {
      setIcon ( new ImageIcon (ESUtils.getESURL(imageName)) );
    }
    addMouseListener( new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        if (isEnabled()) {
          setBackground(orig.darker());
          repaint();
        }
      }
      public void mouseExited(MouseEvent e) {
        if (isEnabled()) {
          setBackground(orig);
          repaint();
        }
      }
      
    });
  }

  LibButton (String name) { this(name, "cy_dot.gif"); }

  /**
   * Restoring here keeps a button that is disabled while hovered from staying dark.
   */
  public void setEnabled (boolean flag) {
    if (!flag) setBackground (orig);
    super.setEnabled (flag);
  }

}
