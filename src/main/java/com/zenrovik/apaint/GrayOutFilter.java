/*
 * Turns each pixel opaque gray at the average of its red, green and blue values.
 */
package com.zenrovik.apaint;

import java.awt.image.RGBImageFilter;

/**
 * A gray-out filter.
 */
public class GrayOutFilter extends RGBImageFilter {

    public GrayOutFilter() {
        // Lets the filter recolor palette entries instead of each pixel.
        canFilterIndexColorModel = true;
    }


    public int filterRGB(int x, int y, int rgb) {
        int r = (rgb & 0xff0000) >> 16;
        int g = (rgb & 0xff00) >> 8;
        int b = rgb & 0xff;
        int gr = (r + g + b) / 3;
        return 0xff000000 + (gr << 16) + (gr << 8) + gr;
    }
}
