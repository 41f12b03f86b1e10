/*
 * Returns 0 for any pixel containing every bit of the target colour. When the target isn't white,
 * pure white pixels are returned as they are.
 */
import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class TransFilter extends RGBImageFilter {

    final static int WHITE_RGB = Color.white.getRGB();

    int targ;
    public TransFilter(int t) {
        canFilterIndexColorModel = true;
        targ = t;
    }

    public int filterRGB(int x,int y,int argb) {
        if (targ!=WHITE_RGB && (argb&0xffffff) == 0xffffff) return argb;
        else {
          if  ((argb&targ) == targ) return 0;
          else  return argb;
        }
    }
}
