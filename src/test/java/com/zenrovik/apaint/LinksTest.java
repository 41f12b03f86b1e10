package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import apphost.AppletHost;

/** Links set on part of a component: a text range of a TextBox, a hotspot of an ImageMap. */
class LinksTest extends EditorTest {

  static File dir = new File(home, "links");

  @BeforeAll
  static void up() throws Exception {
    dir.mkdirs();
    start();
    FileManager.appletdir = dir;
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
    PrintStream out = System.out;
    ByteArrayOutputStream seen = new ByteArrayOutputStream();
    System.setOut(new PrintStream(seen, true));
    try {
      java.applet.Applet a = AppletHost.run(html.toURI().toURL()).getApplets().nextElement();
      Component c = null;
      for (int i = 0; i < 50 && c == null; i++) {
        Thread.sleep(100);
        c = SaveOpenTest.find(a, cls);
      }
      assertNotNull(c);
      Thread.sleep(500);
      mouse(c, MouseEvent.MOUSE_ENTERED, x, y);
      mouse(c, MouseEvent.MOUSE_MOVED, x, y);
      mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
      mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
      idle();
    } finally {
      System.setOut(out);
    }
    return seen.toString();
  }

  @Test
  void imageMapHotspotOpensItsLink() throws Exception {
    Grid.newLayout();
    File gif = image("map.gif", 60, 40, Color.yellow);
    modal(() -> ComponentMenu.createComponent("ImageMap", "Image map"), pick(gif), "Open");
    Component map = Grid.center.currcomp;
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
    for (char ch : "Hello\nworld wide".toCharArray())
      edt(() -> tb.dispatchEvent(new KeyEvent(tb, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch)));
    Thread.sleep(300);
    int y = tb.fheight + tb.fheight / 2;
    mouse(tb, MouseEvent.MOUSE_PRESSED, 0, y);
    mouse(tb, MouseEvent.MOUSE_DRAGGED, 25, y);
    for (int i = 0; i < 30 && !tb.highlighted; i++) Thread.sleep(100);
    assertTrue(tb.highlighted);
    define("http://localhost/world.html");
    DoItem di = tb.doitems.getItemAt(0);
    assertEquals("6", di.dolabel);
    assertEquals("http://localhost/world.html", di.dostring);
    File html = new File(dir, "text.html");
    saveAs(html);
    assertEquals(1, tb.doitems.size());
    assertTrue(play(html, "AppTextBox", 2, y).contains("showDocument http://localhost/world.html _self"));
    assertFalse(play(html, "AppTextBox", 2, tb.fheight / 2).contains("showDocument"));
  }

  @Test
  void choiceBoxTakesAUrlList() throws Exception {
    Grid.newLayout();
    File list = new File(home, "urls.txt");
    java.nio.file.Files.writeString(list.toPath(), "One|http://localhost/1.html\n\nTwo\n");
    ChoiceBox cb = (ChoiceBox) place("ChoiceBox", "Choice box");
    modal(run(() -> click(MBar.properties, "Add URL list")), pick(list), "Open");
    assertEquals(2, cb.getItemCount());
    File html = new File(dir, "choice.html");
    saveAs(html);
    PrintStream out = System.out;
    ByteArrayOutputStream seen = new ByteArrayOutputStream();
    System.setOut(new PrintStream(seen, true));
    try {
      java.applet.Applet a = AppletHost.run(html.toURI().toURL()).getApplets().nextElement();
      java.awt.Choice c = null;
      for (int i = 0; i < 50 && c == null; i++) {
        Thread.sleep(100);
        c = (java.awt.Choice) SaveOpenTest.find(a, "AppChoiceBox");
      }
      assertEquals("Two", c.getItem(1));
      java.awt.Choice choice = c;
      edt(() -> {
        choice.select(0);
        choice.dispatchEvent(new java.awt.event.ItemEvent(choice, java.awt.event.ItemEvent.ITEM_STATE_CHANGED,
            "One", java.awt.event.ItemEvent.SELECTED));
      });
    } finally {
      System.setOut(out);
    }
    assertTrue(seen.toString().contains("showDocument http://localhost/1.html _self"), seen.toString());
  }
}
