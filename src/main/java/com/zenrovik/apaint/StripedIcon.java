/*
 * Paints a 12-pixel square icon of four 3-pixel vertical colour stripes starting at x+1, x+4, x+7
 * and x+10. They are framed by a black raised 3D rectangle, and the caller's colour is restored
 * afterwards.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/*
* Used to display striped background colour in a menu item
*/

class StripedIcon implements Icon {

  static StripedIcon handle = new StripedIcon();

  static final int STRIP = 3;

  Color[] cols = { Color.yellow, Color.blue, Color.green, Color.red, Color.pink };

  StripedIcon() {

  }

  public int getIconHeight() {
    return 12;
  }

  public int getIconWidth() {
    return 12;
  }

  public void paintIcon(Component c,Graphics g,int x,int y) {

    Color save = g.getColor();

    int w = getIconWidth();
    int h = getIconHeight();

    int cptr = 0;

    for (int n = 1;n < w;n += STRIP) {

      g.setColor(cols[cptr]);

      g.fillRect(x + n,y,STRIP,h);

      cptr++;
    }

    g.setColor(Color.black);

    g.draw3DRect(x,y,w,h,true);

    g.setColor(save);

  }
} // StripedIcon
