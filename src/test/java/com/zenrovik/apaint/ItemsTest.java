/*
 * Edits the item lists of choice and list boxes, caption components, image sequences, icon bars, a
 * multi button and text importers in one editor, which saves its pages under a folder of the test
 * home. Most edits go through the properties menu, with modal answering the text prompts, notes
 * and file choosers that its items open. Results are read back from each component's DoVector
 * labels or parameters, or from fields read by reflection. Some tests save the page and run it in
 * the applet host, then read the playing components' fields to check what reaches the page.
 */
package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The item and image lists of the components, edited through their own menus. */
class ItemsTest extends EditorTest {

  /**
   * The folder made by startIn, where saved pages and their jars are written.
   */
  static File dir;

  @BeforeAll
  static void up() throws Exception {
    dir = startIn("items");
  }

  static String params(DoVector dv) {
    StringBuilder sb = new StringBuilder();
    // The parameters are joined with ';', as in "a.gif;c.gif;b.gif;", so that one string checks
    // both their order and their count.
    for (int i = 0; i < dv.size(); i++) sb.append(dv.getDoparam(i)).append(';');
    return sb.toString();
  }

  /** Answers each GetText in turn with the next of texts; a blank one ends the asking. */
  static Fill type(String... texts) {
    // The index is kept in an array so the lambda can step through texts across calls; dialogs
    // other than GetText do not move it.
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
    // Add choice keeps asking: "one" and "two" are added, and the blank third entry ends the
    // asking, so three Apply answers are needed.
    modal(run(() -> click(MBar.properties, "Add choice")), type("one", "two", ""), "Apply", "Apply", "Apply");
    assertEquals("one;two;", labels(cb.doitems));
    edt(() -> cb.setSelectedIndex(1));
    // With index 1 selected, the inserted item goes before "two".
    modal(run(() -> click(MBar.properties, "Insert before")), type("between", ""), "Apply", "Apply");
    assertEquals("one;between;two;", labels(cb.doitems));
    edt(() -> cb.setSelectedIndex(0));
    click(MBar.properties, "Delete choice");
    assertEquals("between;two;", labels(cb.doitems));
    assertEquals(2, cb.getItemCount());
    for (int i = 0; i < 2; i++) click(MBar.properties, "Delete choice");
    // Deleting the last two items leaves the "Empty" placeholder row.
    assertEquals("Empty;", labels(cb.doitems), "the placeholder row is back");
  }

  /** A URL list with no entry of text leaves both boxes their placeholder row. */
  @Test
  void urlListWithoutTextKeepsThePlaceholder() throws Exception {
    File list = new File(home, "bare.txt");
    // The only line has nothing before its '|', so no label is added and both boxes keep "Empty".
    Files.writeString(list.toPath(), "|http://localhost/a.html\n");
    for (String[] t : new String[][] {{"ChoiceBox", "Choice box"}, {"ListBox", "List box"}}) {
      Grid.newLayout();
      CompType c = (CompType) place(t[0], t[1]);
      modal(run(() -> click(MBar.properties, "Add URL list")), pick(list), "Open");
      assertEquals("Empty;", labels(c.getCTDovector()), t[0]);
    }
  }

  @Test
  void listItemsAddInsertAndDelete() throws Exception {
    Grid.newLayout();
    ListBox lb = (ListBox) place("ListBox", "List box");
    // Insert before on a list holding only its placeholder gives a note instead of a prompt.
    assertTrue(modal(run(() -> click(MBar.properties, "Insert before")), "Continue").contains("empty list"));
    modal(run(() -> click(MBar.properties, "Add item")), type("one", "two", ""), "Apply", "Apply", "Apply");
    assertEquals("one;two;", labels(lb.doitems));
    edt(() -> lb.list.setSelectedIndex(1));
    modal(run(() -> click(MBar.properties, "Insert before")), type("between", ""), "Apply", "Apply");
    assertEquals("one;between;two;", labels(lb.doitems));
    for (int i = 0; i < 3; i++) {
      edt(() -> lb.list.setSelectedIndex(0));
      click(MBar.properties, "Delete item");
    }
    assertEquals("Empty;", labels(lb.doitems), "the placeholder row is back");
    assertEquals(1, lb.vals.size());
    // The Insert and Delete keys with no row selected: the item goes first, then nothing is deleted.
    modal(run(() -> click(MBar.properties, "Add item")), type("one", ""), "Apply", "Apply");
    edt(() -> lb.list.clearSelection());
    // keyPressed is called directly with a synthetic Insert key; with no row selected the new item
    // goes first, so "zero" leads.
    modal(run(() -> edt(() -> lb.keyPressed(key(lb.list, java.awt.event.KeyEvent.VK_INSERT)))), type("zero", ""),
        "Apply", "Apply");
    assertEquals("zero;one;", labels(lb.doitems));
    edt(() -> lb.list.clearSelection());
    // A Delete key with no row selected removes nothing.
    edt(() -> lb.keyPressed(key(lb.list, java.awt.event.KeyEvent.VK_DELETE)));
    assertEquals("zero;one;", labels(lb.doitems));
  }

  static java.awt.event.KeyEvent key(Component c, int code) {
    return new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, code,
        java.awt.event.KeyEvent.CHAR_UNDEFINED);
  }

  /** Captions typed, appended, cycled by Enter, inserted and deleted, down to the last one. */
  @Test
  void captionsOfFadingLinesAndNewsCaption() throws Exception {
    for (String[] t : new String[][] {{"FadeLine", "Fading lines", "line"}, {"NewsCaption", "News caption", "caption"}}) {
      Grid.newLayout();
      Component c = place(t[0], t[1]);
      DoVector dv = ((CompType) c).getCTDovector();
      // Escape is typed after "one" and must not enter the text. After Append, "two" is typed,
      // Enter shows the first caption again, and "!" lands on it, giving "one!;two;".
      keys(c, "one\u001b");
      click(MBar.properties, "Append new " + t[2]);
      keys(c, "two\n!");
      assertEquals("one!;two;", labels(dv), t[0] + ": Enter shows the first caption again; Escape stays out");
      click(MBar.properties, "Insert new " + t[2]);
      keys(c, "zero");
      assertEquals("zero;one!;two;", labels(dv));
      // Insert made "zero" first and current; two deletes remove "zero" and then "one!", leaving
      // "two", and a third delete is refused by a note.
      click(MBar.properties, "Delete current caption");
      click(MBar.properties, "Delete current caption");
      assertEquals("two;", labels(dv));
      assertTrue(modal(run(() -> click(MBar.properties, "Delete current caption")), "Continue")
          .contains("there must be at least one"));
    }
  }

  /**
   * A running news caption stops for a change of its inset, strip width or strip colour, and a
   * refit keeps the strip width the user set.
   */
  @Test
  void newsCaptionStopsForItsSettingsAndKeepsItsStrip() throws Exception {
    Grid.newLayout();
    NewsCaption c = (NewsCaption) place("NewsCaption", "News caption");
    keys(c, "one");
    click(MBar.properties, "Append new caption");
    keys(c, "two");
    ComponentsTest.shown();
    // The strip width is raised once and read before the loop, whose second change raises it once
    // more, so a refit must keep strip + 1.
    click(MBar.properties, "Adjust strip width");
    edt(() -> PressPanel.plus.doClick(0));
    Object strip = field(c, "strip");
    for (Action change : new Action[] {() -> click(item(MBar.properties, "Set strip color"), "Blue"), () -> {
      click(MBar.properties, "Adjust strip width");
      edt(() -> PressPanel.plus.doClick(0));
    }, () -> {
      click(MBar.properties, "Adjust insets");
      edt(() -> PressPanel.plus.doClick(0));
    }}) {
      // Each change is made while the caption runs: runIt starts it, canrun shows it is going, and
      // the runner thread taken before the change must end within waitFor's 5 seconds.
      edt(c::runIt);
      waitFor(() -> (Boolean) field(c, "canrun"));
      Thread runner = (Thread) field(c, "runner");
      change.run();
      waitFor(() -> !runner.isAlive());
      assertTrue(!runner.isAlive(), "the runner stopped");
    }
    ComponentsTest.shown();
    assertEquals((Integer) strip + 1, field(c, "strip"), "strip width after a refit");
  }

  /** A caption deleted while the fading lines run: the runner goes on over the lines left. */
  @Test
  void fadeLineDeletedWhileRunning() throws Exception {
    Grid.newLayout();
    FadeLine c = (FadeLine) place("FadeLine", "Fading lines");
    for (String line : new String[] {"one", "two", "three"}) {
      if (!line.equals("one")) click(MBar.properties, "Append new line");
      keys(c, line);
    }
    ComponentsTest.shown();
    click(MBar.properties, "Adjust fade steps");
    // One minus click on the fade steps and 40 plus clicks on the flip frame rate set the pace the
    // runner keeps through the 9 second wait.
    edt(() -> PressPanel.minus.doClick(0));
    click(MBar.properties, "Adjust flip frame rate");
    for (int i = 0; i < 40; i++) edt(() -> PressPanel.plus.doClick(0));
    // thrown collects uncaught exceptions from every thread, so clearing it here makes the check
    // count only those raised during the run.
    thrown.clear();
    edt(c::runIt);
    waitFor(() -> (Boolean) field(c, "canrun"));
    // The current caption is deleted while the runner is going; the runner must throw nothing and
    // keep canrun true.
    click(MBar.properties, "Delete current caption");
    Thread.sleep(9000);
    assertTrue(thrown.isEmpty() && (Boolean) field(c, "canrun"), "thrown " + thrown);
  }

  /** A simple line's border takes its text colour; its and a line scroller's fitted font stay inside the insets at each inset. */
  @Test
  void simpleLineBorderAndFittedFont() throws Exception {
    Grid.newLayout();
    SimpleLine s = (SimpleLine) place("SimpleLine", "Simple line");
    keys(s, "Ag");
    // Border item 1 is chosen, and after the colour change the pixel at the left edge, halfway
    // down, must be red.
    edt(() -> s.border.items[1].doClick(0));
    click(item(MBar.properties, "Foreground color"), "Red");
    click(MBar.properties, "Adjust inset");
    for (int i = 0; i < 12; i++) {
      ComponentsTest.shown();
      // The room for text is the height less the gap at top and bottom, and the font height must
      // fit in it after each of 12 inset steps.
      int h = s.getHeight() - 2 * (Integer) field(s, "gap");
      assertTrue((Integer) field(s, "fthgt") <= h, "font " + field(s, "fthgt") + " high in " + h);
      edt(() -> PressPanel.plus.doClick(0));
    }
    java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(s.getWidth(), s.getHeight(),
        java.awt.image.BufferedImage.TYPE_INT_RGB);
    edt(() -> s.paint(im.getGraphics()));
    assertEquals(Color.red.getRGB(), im.getRGB(0, s.getHeight() / 2));
    LineScroll l = (LineScroll) place("LineScroll", "Line scroller");
    keys(l, "Ag");
    click(MBar.properties, "Adjust inset");
    // Every inset the scroller takes, down to its least height of text.
    for (int i = 0; i < 18; i++) {
      ComponentsTest.shown();
      java.awt.FontMetrics fm = (java.awt.FontMetrics) field(l, "currfm");
      int f = fm.getAscent() + fm.getDescent(), h = l.getHeight() - 2 * (Integer) field(l, "gap");
      assertTrue(f <= h, "scroller font " + f + " high in " + h);
      edt(() -> PressPanel.plus.doClick(0));
    }
  }

  /** In the host, each caption component shows its captions in turn, from the first again after the last. */
  @Test
  void captionsCycleInTheHost() throws Exception {
    Grid.newLayout();
    // Each row gives the class, its menu label, the word used in its append item, the item that
    // shortens its timing and how many minus clicks it gets.
    String[][] types = {{"FadeLine", "Fading lines", "line", "Adjust fade steps", "20"},
        {"NewsCaption", "News caption", "caption", "Adjust pause interval", "2"}};
    for (String[] t : types) {
      Component c = place(t[0], t[1]);
      keys(c, "first");
      click(MBar.properties, "Append new " + t[2]);
      keys(c, "second");
      // Shorter fades and pauses, as the user sets them with the press panel.
      click(MBar.properties, t[3]);
      for (int i = 0; i < Integer.parseInt(t[4]); i++) edt(() -> PressPanel.minus.doClick(0));
    }
    File html = new File(dir, "captions.html");
    saveAs(html);
    thrown.clear();
    Component fade = played(html, "AppFadeLine");
    // The news caption is searched in the same container as the playing fading lines.
    Component news = find((java.awt.Container) fade.getParent(), "AppNewsCaption");
    StringBuilder f = new StringBuilder(), n = new StringBuilder();
    // Caption indexes are sampled every 100 ms, for up to 15 s, until each has shown three
    // changes; "010" means the first caption, then the second, then the first again.
    for (int i = 0; i < 150 && (f.length() < 3 || n.length() < 3); i++) {
      shown(f, field(fade, "curritem"));
      shown(n, field(news, "curritem"));
      Thread.sleep(100);
    }
    assertTrue(f.toString().startsWith("010"), "fading lines showed " + f);
    assertTrue(n.toString().startsWith("010"), "news caption showed " + n);
    // Held under the mouse past its rest, the news caption waits without using the CPU, then flips on.
    java.lang.management.ThreadMXBean mx = java.lang.management.ManagementFactory.getThreadMXBean();
    // The test waits until the caption's y offset passes its height, then takes the runner's CPU
    // time as a base.
    waitFor(() -> (Integer) field(news, "yoff") > news.getHeight());
    long id = ((Thread) field(news, "runner")).getId(), cpu = mx.getThreadCpuTime(id);
    mouse(news, java.awt.event.MouseEvent.MOUSE_ENTERED, 2, 2);
    Thread.sleep(3000);
    // Held under the mouse for 3 s, the runner may use less than half a second of CPU time.
    assertTrue(mx.getThreadCpuTime(id) - cpu < 500_000_000L, "held news caption busy");
    Object held = field(news, "curritem");
    mouse(news, java.awt.event.MouseEvent.MOUSE_EXITED, 2, 2);
    waitFor(() -> !held.equals(field(news, "curritem")));
    assertTrue(!held.equals(field(news, "curritem")), "news caption flips after the mouse leaves");
    assertTrue(thrown.isEmpty(), "thrown: " + thrown);
  }

  /** Adds the caption number to the ones seen when it changes. */
  static void shown(StringBuilder seen, Object curritem) {
    String s = curritem.toString();
    // An index is added only when it differs from the last one seen, so a caption held on one
    // index adds it once.
    if (seen.length() == 0 || !seen.substring(seen.length() - 1).equals(s)) seen.append(s);
  }

  /** Images of an animator, a pop image and a slide show: added, inserted, stepped through, deleted. */
  @Test
  void imagesAddInsertNextAndDelete() throws Exception {
    File a = image("a.gif", 30, 20, Color.red), b = image("b.gif", 30, 20, Color.green),
        c = image("c.gif", 30, 20, Color.blue);
    String[][] types = {{"Animator", "Animator", "Add new image", "image"},
        {"PopImage", "Pop image", "Append new slide", "slide"}, {"SlideShow", "Slide show", "Add new slide", "slide"}};
    for (String[] t : types) {
      Grid.newLayout();
      // The list is each component's doitems field; a.gif is picked when the component is placed,
      // b is appended and c is inserted before the current one, giving a, c, b.
      DoVector dv = (DoVector) field(placeOn(t[0], t[1], a), "doitems");
      modal(run(() -> click(MBar.properties, t[2])), pick(b), "Open");
      modal(run(() -> click(MBar.properties, "Insert new " + t[3])), pick(c), "Open");
      assertEquals("a.gif;c.gif;b.gif;", params(dv), t[0]);
      click(MBar.properties, "Show next " + t[3]);
      click(MBar.properties, "Show next " + t[3]);
      // Past the last one the first is shown again, and deleted here.
      click(MBar.properties, "Delete current " + t[3]);
      assertEquals("c.gif;b.gif;", params(dv), t[0]);
      click(MBar.properties, "Delete current " + t[3]);
      assertEquals("b.gif;", params(dv), t[0]);
      // With one image left, delete is refused by a note.
      assertTrue(modal(run(() -> click(MBar.properties, "Delete current " + t[3])), "Continue")
          .contains("must be at least one"));
    }
  }

  /** Icons appended, inserted before the one clicked, and deleted; a page saved between them. */
  @Test
  void iconsAppendInsertAndDelete() throws Exception {
    File a = image("a.gif", 30, 20, Color.red), b = image("b.gif", 30, 20, Color.green),
        c = image("c.gif", 30, 20, Color.blue);
    for (String[] t : new String[][] {{"IconBar", "Icon bar"}, {"IconPopupBar", "Icon popup bar"}}) {
      Grid.newLayout();
      java.awt.Container bar = (java.awt.Container) placeOn(t[0], t[1], a);
      modal(run(() -> click(MBar.properties, "Append new icon")), pick(b), "Open");
      assertEquals(2, bar.getComponentCount(), t[0]);
      // Deleting with no icon clicked is refused by a note.
      assertTrue(modal(run(() -> click(MBar.properties, "Delete current icon")), "Continue")
          .contains("First select an icon"));
      // Clicking icon 1 (b) puts c before it; clicking icon 0 and then appending adds another c at
      // the end, giving a, c, b, c.
      iconClick(bar.getComponent(1));
      modal(run(() -> click(MBar.properties, "Insert new icon")), pick(c), "Open");
      iconClick(bar.getComponent(0));
      modal(run(() -> click(MBar.properties, "Append new icon")), pick(c), "Open");
      saveAs(new File(dir, t[0] + ".html"));
      assertEquals("a.gif;c.gif;b.gif;c.gif;", params(((CompType) bar).getCTDovector()), t[0]);
      // Three deletes of the first icon leave one icon, and deleting that one is refused.
      for (int i = 0; i < 3; i++) {
        iconClick(bar.getComponent(0));
        click(MBar.properties, "Delete current icon");
      }
      assertEquals(1, bar.getComponentCount(), t[0]);
      iconClick(bar.getComponent(0));
      assertTrue(modal(run(() -> click(MBar.properties, "Delete current icon")), "Continue")
          .contains("must be at least one"));
      // Colours changed while an icon is selected, its popup text showing.
      click(item(MBar.properties, "Background color"), "Blue");
      assertEquals(Color.blue, bar.getBackground(), t[0]);
    }
  }

  @Test
  void multiButtonImageAndSoundGoInTheJar() throws Exception {
    Grid.newLayout();
    File a = image("a.gif", 30, 20, Color.red), b = image("b.gif", 30, 20, Color.green);
    MultiButton mb = (MultiButton) placeOn("MultiButton", "Multi button", a);
    // The over menu's image and sound items each open a chooser; once a sound is chosen, its
    // delete item is enabled.
    modal(run(() -> click(mb.over, MultiButton.SP_IMG)), pick(b), "Open");
    modal(run(() -> click(mb.over, MultiButton.SP_SD)), pick(ComponentsTest.make("beep.wav")), "Open");
    assertTrue(item(mb.over, MultiButton.DEL_SD).isEnabled());
    File html = new File(dir, "multi.html");
    saveAs(html);
    // Saving writes multi.jar beside the page, and it must hold both files that were chosen.
    try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(new File(dir, "multi.jar"))) {
      assertTrue(z.stream().anyMatch(e -> e.getName().endsWith("b.gif")));
      assertTrue(z.stream().anyMatch(e -> e.getName().endsWith("beep.wav")));
    }
  }

  /** Import text file: the area appends it; the scrollers take it on one line, the blob scroller only what it can draw. */
  @Test
  void importText() throws Exception {
    File f = new File(home, "import.txt");
    Files.writeString(f.toPath(), "Hello\nworld\n");
    String[][] types = {{"AreaBox", "Text area"}, {"LineScroll", "Line scroller"},
        {"BlobScroll", "Blob scroller"}, {"TextBox", "Text box with links"}};
    // The expected text for each class: the area keeps the line breaks, the line scroller joins
    // lines with spaces, the blob scroller also uppercases them, and the text box ends each line
    // with '\r'.
    String[] want = {"Hello\nworld\n", "Hello world ", "HELLO WORLD ", "Hello\rworld\r"};
    for (int i = 0; i < types.length; i++) {
      Grid.newLayout();
      Component c = place(types[i][0], types[i][1]);
      modal(run(() -> click(MBar.properties, "Import text file")), pick(f), "Open");
      // The area's text comes from its text component; the other classes keep it in a field named
      // text, read by reflection.
      Object text = c instanceof AreaBox ? ((AreaBox) c).area.getText() : field(c, "text");
      assertEquals(want[i], text.toString(), types[i][0]);
      ComponentsTest.shown();
    }
    // The text box lays out a text of more lines than it first has room for.
    Files.writeString(f.toPath(), "line\n".repeat(600));
    modal(run(() -> click(MBar.properties, "Import text file")), pick(f), "Open");
    ComponentsTest.shown();
    assertTrue(((TextBox) Grid.center.currcomp).lines >= 600);
  }

  /** Enter ends a one-line text, and starts a scroller, without going into the text; nor does Escape. */
  @Test
  void enterInOneLineTexts() throws Exception {
    String[][] types = {{"SimpleLine", "Simple line", "ab"}, {"LineBox", "Line box", "ab"},
        {"LineScroll", "Line scroller", "ab"}, {"BlobScroll", "Blob scroller", "AB"}};
    for (String[] t : types) {
      Grid.newLayout();
      Component c = place(t[0], t[1]);
      ComponentsTest.shown();
      // "ab", Enter and Escape are typed; the text must be "ab" ("AB" for the blob scroller), and
      // the two scrollers must then be running.
      keys(c, "ab\n\u001b");
      assertEquals(t[2], field(c, "text"), t[0]);
      if (!t[0].endsWith("Scroll")) continue;
      waitFor(() -> (Boolean) field(c, "canrun"));
      assertEquals(true, field(c, "canrun"), t[0] + " runs");
    }
  }

  /** Labels typed on buttons and on icons of both bars come back in the host, Escape left out. */
  @Test
  void typedLabelsReachTheHost() throws Exception {
    Grid.newLayout();
    File a = image("a.gif", 30, 20, Color.red);
    // Escape after each label must stay out of the text; the image button's text is expected as
    // "Text!", its starting text with "!" added.
    keys(placeOn("XIEButton", "Image button", a), "!\u001b");
    keys(place("PaintButton", "Paint button"), "Go\u001b");
    for (String[] t : new String[][] {{"IconBar", "Icon bar"}, {"IconPopupBar", "Icon popup bar"}}) {
      Component icon = ((java.awt.Container) placeOn(t[0], t[1], a)).getComponent(0);
      // The icon is clicked first, so the typed keys go to it.
      iconClick(icon);
      keys(icon, "Hi\u001b");
    }
    File html = new File(dir, "labels.html");
    saveAs(html);
    Component button = played(html, "AppXIEButton");
    assertEquals("Text!", field(button, "text"));
    assertEquals("Go", ((java.awt.Button) find(button.getParent(), "AppPaintButton")).getLabel());
    Object item = field(((java.awt.Container) find(button.getParent(), "AppIconBar")).getComponent(0), "doitem");
    assertEquals("Hi", field(item, "dolabel"), "the icon's label");
    java.awt.Container bar = (java.awt.Container) find(button.getParent(), "AppIconPopupBar");
    // Entering icon 0 of the popup bar brings up its text box, whose message is the label with a
    // leading space.
    mouse(bar.getComponent(0), java.awt.event.MouseEvent.MOUSE_ENTERED, 2, 2);
    waitFor(() -> find(bar, "AppIconPopupBar$TxtBox") != null);
    assertEquals(" Hi", field(find(bar, "AppIconPopupBar$TxtBox"), "msg"), "the popup text");
  }
}
