package com.zenrovik.apaint;

import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Reads Windows bitmap files.
 */
class BMUtils {
  /** Returns null, after a message, when the file is not a readable bitmap. */
  static Image load(File f) {
    try {
      Image img = ImageIO.read(f);
      if (img != null) return img;
    } catch (Exception e) {}
    new ESZap("Unable to read " + f.getName() + " as a BMP file");
    return null;
  }
}
