package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;


/** Links: on a text range of a TextBox, a hotspot of an ImageMap, a URL list item, a whole component. */
class LinksTest extends EditorTest {

  static File dir;

  @BeforeAll
  static void up() throws Exception {
    dir = startIn("links");
  }

  static void define(String url) throws Exception {
    modal(run(() -> click(MBar.properties, "Define action")), d -> {
      if (d instanceof ActionMenu.DefineAction) edt(() -> {
        ((ActionMenu.DefineAction) d).options[1].doClick(0);
        ((ActionMenu.DefineAction) d).tf.setText(url);
      });
    }, "Apply");
  }

  /** Runs the saved page, hovers and clicks at x, y in its component; returns what the host printed. */
  static String play(File html, String cls, int x, int y) throws Exception {
    return printed(() -> {
      Component c = played(html, cls);
      Thread.sleep(500);
      mouse(c, MouseEvent.MOUSE_ENTERED, x, y);
      mouse(c, MouseEvent.MOUSE_MOVED, x, y);
      mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
      mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
      idle();
    });
  }

  @Test
  void imageMapHotspotOpensItsLink() throws Exception {
    Grid.newLayout();
    File gif = image("map.gif", 60, 40, Color.yellow);
    Component map = placeOn("ImageMap", "Image map", gif);
    mouse(map, MouseEvent.MOUSE_PRESSED, 5, 5);
    mouse(map, MouseEvent.MOUSE_DRAGGED, 10, 10);
    mouse(map, MouseEvent.MOUSE_DRAGGED, 25, 20);
    mouse(map, MouseEvent.MOUSE_RELEASED, 25, 20);
    assertEquals(1, ((ImageMap) map).recno);
    define("http://localhost/spot.html");
    File html = new File(dir, "map.html");
    saveAs(html);
    assertTrue(play(html, "AppImageMap", 12, 12).contains("showDocument http://localhost/spot.html _self"));
    assertFalse(play(html, "AppImageMap", 50, 35).contains("showDocument"));
  }

  @Test
  void textBoxRangeOpensItsLink() throws Exception {
    Grid.newLayout();
    TextBox tb = (TextBox) place("TextBox", "Text box with links");
    Thread.sleep(300);
    keys(tb, "Hello");
    // Enter and the next key come in before the box paints, as from a fast typist.
    edt(() -> {
      for (char ch : "\nw".toCharArray())
        tb.dispatchEvent(new java.awt.event.KeyEvent(tb, java.awt.event.KeyEvent.KEY_TYPED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, ch));
    });
    Thread.sleep(300);
    keys(tb, "orld wide\u001b");
    assertEquals("Hello\rworld wide", tb.text.toString());
    // The text is laid out in two lines when the box has painted it.
    waitFor(() -> tb.fheight != 0 && tb.lines >= 2);
    int y = tb.fheight + tb.fheight / 2;
    // A drag begun right of the first line's text highlights nothing, and throws nothing.
    thrown.clear();
    mouse(tb, MouseEvent.MOUSE_PRESSED, tb.getWidth() - 6, tb.fheight / 2);
    mouse(tb, MouseEvent.MOUSE_DRAGGED, tb.getWidth() - 2, tb.fheight / 2);
    Thread.sleep(300);
    assertTrue(thrown.isEmpty() && !tb.highlighted, "thrown " + thrown);
    // The highlight is made when the drag is painted; a drag painted before the typed text was
    // laid out is made again, as the user would.
    for (int k = 0; k < 3 && !tb.highlighted; k++) {
      mouse(tb, MouseEvent.MOUSE_PRESSED, 0, y);
      mouse(tb, MouseEvent.MOUSE_DRAGGED, 25, y);
      for (int i = 0; i < 10 && !tb.highlighted; i++) Thread.sleep(100);
    }
    assertTrue(tb.highlighted, "lines " + tb.lines + ", line height " + tb.fheight);
    define("http://localhost/world.html");
    DoItem di = tb.doitems.getItemAt(0);
    assertEquals("6", di.dolabel);
    assertEquals("http://localhost/world.html", di.dostring);
    File html = new File(dir, "text.html");
    saveAs(html);
    assertEquals(1, tb.doitems.size());
    assertTrue(play(html, "AppTextBox", 2, y).contains("showDocument http://localhost/world.html _self"));
    assertFalse(play(html, "AppTextBox", 2, tb.fheight / 2).contains("showDocument"));
    // On a one-line text, a drag from the first character highlights, throws nothing, and adds a link.
    Grid.newLayout();
    TextBox one = (TextBox) place("TextBox", "Text box with links");
    Thread.sleep(300);
    keys(one, "Visit our shop today\u001b");
    waitFor(() -> one.fheight != 0 && one.lines == 1);
    thrown.clear();
    mouse(one, MouseEvent.MOUSE_PRESSED, 3, one.fheight / 2);
    mouse(one, MouseEvent.MOUSE_DRAGGED, 25, one.fheight / 2);
    waitFor(() -> one.highlighted);
    assertTrue(thrown.isEmpty() && one.highlighted, "thrown " + thrown);
    define("http://localhost/shop.html");
    assertEquals("0", one.doitems.getItemAt(0).dolabel);
  }

  @ParameterizedTest
  @CsvSource({"ChoiceBox,Choice box", "ListBox,List box"})
  void urlListGivesItemsAndLinks(String cls, String label) throws Exception {
    Grid.newLayout();
    File list = new File(home, "urls.txt");
    java.nio.file.Files.writeString(list.toPath(), "One|http://localhost/1.html\n\nTwo\n");
    CompType ct = (CompType) place(cls, label);
    modal(run(() -> click(MBar.properties, "Add URL list")), pick(list), "Open");
    assertEquals(2, ct.getCTDovector().size());
    File html = new File(dir, cls + ".html");
    saveAs(html);
    String seen = printed(() -> {
      Component k = played(html, "App" + cls);
      boolean choice = k instanceof java.awt.Choice;
      assertEquals("Two", choice ? ((java.awt.Choice) k).getItem(1) : ((java.awt.List) k).getItem(1));
      edt(() -> {
        if (choice) ((java.awt.Choice) k).select(0);
        else ((java.awt.List) k).select(0);
        k.dispatchEvent(new java.awt.event.ItemEvent((java.awt.ItemSelectable) k,
            java.awt.event.ItemEvent.ITEM_STATE_CHANGED, "One", java.awt.event.ItemEvent.SELECTED));
      });
    });
    assertTrue(seen.contains("showDocument http://localhost/1.html _self"), seen);
  }

  /**
   * A link set on the whole component (each type whose menu offers one) opens when the component is
   * clicked in the host.
   */
  @ParameterizedTest
  @CsvSource({
    "PaintButton,Paint button,", "FadeLine,Fading lines,", "NewsCaption,News caption,",
    "ImageBox,Image box,pic.gif", "ImageBuzzer,Image buzzer,pic.gif", "XIEButton,Image button,pic.gif",
    "Animator,Animator,pic.gif", "StripAnimator,Strip animator,strip.gif", "ANIBox,Animated cursor,run.ani",
    "SlideShow,Slide show,pic.gif", "MultiButton,Multi button,pic.gif"})
  void wholeComponentLink(String cls, String label, String file) throws Exception {
    Grid.newLayout();
    idle();
    Component c = placeOn(cls, label, ComponentsTest.make(file));
    define("http://localhost/" + cls + ".html");
    File html = new File(dir, cls + ".html");
    saveAs(html);
    String seen = play(html, "App" + cls, c.getWidth() / 2, c.getHeight() / 2);
    assertTrue(seen.contains("showDocument http://localhost/" + cls + ".html _self"), seen);
  }

  /** Each icon of an icon bar has its own link. */
  @ParameterizedTest
  @CsvSource({"IconBar,Icon bar", "IconPopupBar,Icon popup bar"})
  void iconLink(String cls, String label) throws Exception {
    Grid.newLayout();
    File a = image("a.gif", 30, 20, Color.red), b = image("b.gif", 30, 20, Color.green);
    java.awt.Container bar = (java.awt.Container) placeOn(cls, label, a);
    modal(run(() -> click(MBar.properties, "Append new icon")), pick(b), "Open");
    iconClick(bar.getComponent(1));
    define("http://localhost/icon2.html");
    File html = new File(dir, cls + ".html");
    saveAs(html);
    String seen = printed(() -> {
      java.awt.Container k = (java.awt.Container) played(html, "App" + cls);
      for (int i = 0; i < 2; i++) {
        Component icon = k.getComponent(i);
        mouse(icon, MouseEvent.MOUSE_ENTERED, 2, 2);
        mouse(icon, MouseEvent.MOUSE_PRESSED, 2, 2);
        mouse(icon, MouseEvent.MOUSE_RELEASED, 2, 2);
      }
      idle();
    });
    assertTrue(seen.contains("showDocument http://localhost/icon2.html _self"), seen);
    assertEquals(1, seen.split("showDocument").length - 1, "the first icon has no link: " + seen);
  }
}
