package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Image filter that makes every pixel containing all the bits of the
 * target colour fully transparent.
 */
public
class TransFilter extends RGBImageFilter {

	static final int WHITE_RGB = Color.white.getRGB();

    int targ;
    public TransFilter(int c) {
        // The filter does not depend on the pixel position, so an
        // IndexColorModel can be filtered directly.
        canFilterIndexColorModel = true;
        targ = c;
    }

    /**
     * A pixel becomes 0, fully transparent, only when every bit of targ is set in it, alpha bits
     * included. With targ 0xFF00FF00, the pixel 0xFF12FF34 matches and 0xFF12EF34 does not.
     */
    public int filterRGB(int x, int y, int rgb) {
		if (targ != WHITE_RGB && (rgb&0xFFFFFF) == 0xFFFFFF) // white pixels are kept unless white is the target
			return (rgb);
		if ((rgb & targ) == targ)
			return (0);
		return (rgb);
    }
}
