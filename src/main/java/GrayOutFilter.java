/*
 * Turns each pixel grey by averaging its red, green and blue values into all three channels at
 * full opacity.
 */
import java.awt.image.RGBImageFilter;

public class GrayOutFilter extends RGBImageFilter {

    public GrayOutFilter() {
        canFilterIndexColorModel = true;
    }
    public int filterRGB(int x,int y,int argb) {

        int rgb = ((argb & 0x00ff0000) >> 16)
                  + ((argb & 0x0000ff00) >> 8)
                  + (argb & 0x000000ff);
        rgb = rgb/3;
        return 0xff000000 + (rgb<<16) + (rgb<<8) + rgb;
    }
}
