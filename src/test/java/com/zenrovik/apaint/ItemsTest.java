package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The item and image lists of the components, edited through their own menus. */
class ItemsTest extends EditorTest {

  @BeforeAll
  static void up() throws Exception {
    start();
  }

  /** Answers each GetText in turn with the next of texts; a blank one ends the asking. */
  static Fill type(String... texts) {
    int[] n = new int[1];
    return d -> {
      if (d instanceof GetText) {
        String t = texts[n[0]++];
        edt(() -> GetText.tf.setText(t));
      }
    };
  }

  static String labels(DoVector dv) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < dv.size(); i++) sb.append(dv.getDolabel(i)).append(';');
    return sb.toString();
  }

  @Test
  void choiceItemsAddInsertAndDelete() throws Exception {
    Grid.newLayout();
    ChoiceBox cb = (ChoiceBox) place("ChoiceBox", "Choice box");
    modal(run(() -> click(MBar.properties, "Add choice")), type("one", "two", ""), "Apply", "Apply", "Apply");
    assertEquals("one;two;", labels(cb.doitems));
    edt(() -> cb.setSelectedIndex(1));
    modal(run(() -> click(MBar.properties, "Insert before")), type("between", ""), "Apply", "Apply");
    assertEquals("one;between;two;", labels(cb.doitems));
    edt(() -> cb.setSelectedIndex(0));
    click(MBar.properties, "Delete choice");
    assertEquals("between;two;", labels(cb.doitems));
    assertEquals(2, cb.getItemCount());
  }

  @Test
  void slidesAddAndDelete() throws Exception {
    Grid.newLayout();
    File a = image("a.gif", 30, 20, Color.red);
    File b = image("b.gif", 30, 20, Color.green);
    modal(() -> ComponentMenu.createComponent("SlideShow", "Slide show"), pick(a), "Open");
    SlideShow ss = (SlideShow) Grid.center.currcomp;
    modal(run(() -> click(MBar.properties, "Add new slide")), pick(b), "Open");
    assertEquals(2, ss.doitems.size());
    assertEquals("b.gif", ss.doitems.getDoparam(1));
    click(MBar.properties, "Delete current slide");
    assertEquals(1, ss.doitems.size());
    assertTrue(modal(run(() -> click(MBar.properties, "Delete current slide")), "Continue")
        .contains("must be at least one"));
  }
}
