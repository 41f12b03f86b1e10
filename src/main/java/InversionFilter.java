/*
 * Inverts each pixel's colour by flipping its red, green and blue bits while keeping alpha.
 */
import java.awt.image.RGBImageFilter;

public class InversionFilter extends RGBImageFilter {

    public InversionFilter() {
        canFilterIndexColorModel = true;
    }
    public int filterRGB(int x,int y,int argb) {
        return (argb ^ 0x00ffffff);
    }
}
