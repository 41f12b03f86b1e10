/*
 * Draws a thumbnail of the file selected in a JFileChooser, registering for the chooser's property
 * changes. A selection change stores the file and, when the component is on screen, loads and
 * scales it before repainting. paint centres the thumbnail and prints its size, or fills with the
 * background when no image is loaded.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

class FilePreviewer extends JComponent implements PropertyChangeListener {
  Color back;
  ImageIcon thumbnail = null;
  Image img;
  Dimension sz;
  File f = null;

  public FilePreviewer (JFileChooser fc) {
    setPreferredSize (new Dimension (100, 50));
    fc.addPropertyChangeListener (this);
  }

  public void loadImage() {
    if (f != null) {
      // A file that is not read as an image leaves img null, so paint blanks the area rather than
      // showing the previous thumbnail.
      img = ESUtils.getImage (f);
      if (img == null) { // not acceptable
        return;
      }
      if (img.getWidth (null) > 90) {
        // A height of -1 keeps the aspect ratio while the width drops to 90.
        img = img.getScaledInstance (90, -1, Image.SCALE_DEFAULT);
      }
      thumbnail = new ImageIcon (img);
    }
  }

  public void propertyChange(PropertyChangeEvent e) {
    String prop = e.getPropertyName();
    if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
      f = (File)e.getNewValue();
      if (isShowing()) {
        loadImage();
        repaint();   
      }
    }
  }

  public void paint (Graphics g) {
    if (img == null) {
      if (back == null) {
        back = getParent().getBackground();
        sz = getSize();
      }
      g.setColor (back);
      g.fillRect (0, 0, sz.width, sz.height);
    }
    else {
      int x = getWidth()/2 - thumbnail.getIconWidth()/2;
      int y = getHeight()/2 - thumbnail.getIconHeight()/2;
      // In a 100 by 50 area, a 90 by 60 thumbnail gets x 5 and y -5, and the clamp raises y to 0.
      if (y < 0) {
        y = 0;
      }
      if (x < 5) {
        x = 5;
      }
      thumbnail.paintIcon (this, g, x, y);
      g.drawString ("Wid:" + img.getWidth (null) + " Hgt:" + 
          img.getHeight (null), 2, 10);
    }
  }
}
