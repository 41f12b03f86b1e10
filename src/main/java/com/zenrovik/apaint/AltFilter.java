/*
 * Lightens each channel halfway toward white and keeps alpha: a channel of 64 becomes (64 + 255) /
 * 2 = 159.
 */
package com.zenrovik.apaint;

import java.awt.image.RGBImageFilter;

class AltFilter extends RGBImageFilter {
	public AltFilter() {
		canFilterIndexColorModel = true;
	}
	public int filterRGB (int x, int y, int rgb) {
		return  rgb & 0xff000000 | 
		       ((rgb & 0xff0000) + 0xff0000) / 2 & 0xff0000 |
		       ((rgb & 0xff00) + 0xff00) / 2 & 0xff00 |
		       ((rgb & 0xff) + 0xff) / 2 & 0xff;
	}
}
