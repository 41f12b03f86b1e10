/*
 * Flips every pixel's red, green and blue bits, leaving alpha unchanged.
 */
package com.zenrovik.apaint;

import java.awt.image.RGBImageFilter;

public class InversionFilter extends RGBImageFilter {
	public InversionFilter() {
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		return rgb ^ 0xffffff;
	}
}
