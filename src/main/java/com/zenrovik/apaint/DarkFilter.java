/*
 * An image filter that darkens pixels by clearing bits in red, green and blue, so white becomes
 * 0xAFAFAF.
 */
package com.zenrovik.apaint;

import java.awt.image.RGBImageFilter;

public class DarkFilter extends RGBImageFilter {

  public DarkFilter() {
    canFilterIndexColorModel = true;
  }



  public int filterRGB(int x, int y, int rgb) {
    return rgb & ~0x505050;
  }

}
