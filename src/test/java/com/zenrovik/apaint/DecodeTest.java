package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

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
    assertEquals(16, cur.getWidth(null));
    assertEquals(filter("GrayOutFilter", 0xff1e3c5a), 0xff3c3c3c);
    assertEquals(filter("InversionFilter", 0x80123456), 0x80edcba9);
    assertEquals(filter("DarkFilter", 0xffffffff), 0xffafafaf);
  }

  static int filter(String cls, int argb) throws Exception {
    return ((RGBImageFilter) Class.forName(cls).getDeclaredConstructor().newInstance()).filterRGB(0, 0, argb);
  }
}
