/*
 * Draws a fixed 12-by-12 icon: a white square, a magenta inner square and a raised gray 3D border,
 * restoring the caller's graphics color afterwards; one shared instance is kept in handle.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class PageColor implements Icon {

  // Provide access to instance
  static PageColor handle = new PageColor();

  // Set metrics
  public int getIconHeight() { return 12; }
  public int getIconWidth() { return 12; }

  // Paint it
  public void paintIcon(Component c,Graphics g,int x,int y) {
    Color color = g.getColor();
    g.setColor(Color.white);
    g.fillRect(x,y,12,12);
    g.setColor(Color.magenta);
    g.fillRect(x+2,y+2,9,9);
    g.setColor(Color.gray);
    g.draw3DRect(x,y,12,12,true);
    g.setColor(color);
  }
}
