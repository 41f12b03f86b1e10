package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Preview beside the image chooser: shows the picked file, scaled down to fit, with its size.
 */
class ImageLook extends JComponent {
  static final int SIDE = 110;
  Image img;

  ImageLook() {
    setPreferredSize(new Dimension(SIDE, SIDE));
    setBorder(BorderFactory.createEtchedBorder());
  }

  /** Loads f as the chooser's file type (FileFinder.BMP, ANI, or GIF/JPEG); null clears. */
  void view(File f, int type) {
    img = null;
    if (f != null) {
      if (type == FileFinder.BMP) img = BMUtils.load(f);
      else if (type == FileFinder.ANI) img = FastA.getImage(f, getBackground());
      else img = ESUtils.getImage(f);
    }
    repaint();
  }

  protected void paintComponent(Graphics g) {
    if (img == null) return;
    int w = img.getWidth(null), h = img.getHeight(null);
    int max = SIDE - 20;
    int sw = w, sh = h;
    if (w > max || h > max) {
      double scale = Math.min((double) max / w, (double) max / h);
      sw = Math.max(1, (int) (w * scale));
      sh = Math.max(1, (int) (h * scale));
    }
    g.drawImage(img, (getWidth() - sw) / 2, 16 + (getHeight() - 16 - sh) / 2, sw, sh, this);
    g.setColor(Color.black);
    g.drawString(w + " x " + h, 4, 12);
  }
}
