/*
 * Darkens an image by clearing the mask's bits in every pixel's colour value.
 */
import java.awt.image.RGBImageFilter;

public class DarkFilter extends RGBImageFilter {

    public DarkFilter() {
        canFilterIndexColorModel = true;
    }
    public int filterRGB(int x,int y,int argb) {
        return  argb &~ 0x0505050;
    }
}
