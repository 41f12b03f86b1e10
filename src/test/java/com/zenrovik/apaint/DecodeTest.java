/*
 * Checks the decoders the image components use: a bitmap loads at its own width, a generated
 * animated cursor decodes to its 16-pixel frame, and repeated cursor reads leave no files open. It
 * also runs three RGB filters on one pixel each, with the editor started once by up() before the
 * test.
 */
package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.RGBImageFilter;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The decoders and image filters that the image components rest on. */
class DecodeTest extends EditorTest {

  @BeforeAll
  static void up() throws Exception {
    start();
  }

  @Test
  void bitmapsCursorsAndFilters() throws Exception {
    File bmp = image("pic.bmp", 12, 7, Color.blue);
    Image img = BMUtils.load(bmp);
    assertEquals(12, img.getWidth(null));
    File ani = ComponentsTest.make("run.ani");
    Image cur = FastA.getImage(ani, Color.white);
    assertNotNull(cur);
    // ComponentsTest.make writes run.ani with 16x16 frames, so 16 is the expected width.
    assertEquals(16, cur.getWidth(null));
    // Each read closes its file.
    int open = new File("/proc/self/fd").list().length;
    // The count comes from /proc/self/fd, a Linux listing; a margin under 50 over 100 reads still
    // catches one handle leaked per read.
    for (int i = 0; i < 100; i++) FastA.getImage(ani, Color.white);
    assertTrue(new File("/proc/self/fd").list().length - open < 50, "files left open");
    // 0x3c is the mean of 0x1e, 0x3c and 0x5a.
    assertEquals(filter("GrayOutFilter", 0xff1e3c5a), 0xff3c3c3c);
    // Alpha 0x80 is kept and each colour byte is flipped, as 0x12 to 0xed.
    assertEquals(filter("InversionFilter", 0x80123456), 0x80edcba9);
    assertEquals(filter("DarkFilter", 0xffffffff), 0xffafafaf);
  }

  static int filter(String cls, int argb) throws Exception {
    // The bare class name loads from the unnamed package, and filterRGB is called straight at (0,
    // 0).
    return ((RGBImageFilter) Class.forName(cls).getDeclaredConstructor().newInstance()).filterRGB(0, 0, argb);
  }
}
