/*
 * Tests saving editor layouts as HTML pages with JARs, then opening, viewing, deleting and running
 * those pages, all driven through the editor's own dialogs and menus. Each test builds a layout
 * with the helpers inherited from EditorTest and saves it into the shared directory `dir`. It then
 * checks the page text, the JAR files and the editor's static state in LayoutFile, Grid and Bar.
 * Several tests then hand the page to AppletHost to check what the runtime shows.
 */
package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import apphost.AppletHost;

/** Pages of applets: save forms, several applets in a page, viewing, and the runtime's checks. */
class PagesTest extends EditorTest {

  /**
   * Set once for the whole class, so files from earlier tests stay; each test uses its own file
   * names so they don't collide.
   */
  static File dir;

  @BeforeAll
  static void up() throws Exception {
    dir = startIn("site");
  }

  @BeforeEach
  void clear() throws Exception {
    // Each test starts from an empty layout with both toggles back in STATE1, because tests such
    // as the popup one click them and would otherwise change later saves.
    Grid.newLayout();
    edt(() -> {
      Bar.inpage.set(ESToggle.STATE1);
      Bar.useplugin.set(ESToggle.STATE1);
    });
  }

  @Test
  void popupFrameWithPluginRunsInItsOwnFrame() throws Exception {
    place("CubeClock", "Cube clock");
    // Clicking both toggles moves them off STATE1; the assertions below expect this to give an
    // object tag for APAppletFrame with a corner frame_position.
    edt(() -> {
      Bar.inpage.doClick(0);
      Bar.useplugin.doClick(0);
    });
    File html = new File(dir, "popup.html");
    saveAs(html);
    String page = Files.readString(html.toPath());
    assertTrue(page.contains("<object type=\"application/x-java-applet\""), page);
    assertTrue(page.contains("value=\"APAppletFrame.class\""), page);
    assertTrue(page.contains("<param name=\"frame_position\" value=\"corner\">"), page);
    // With the form changed after the save, a plain save is expected to refuse and point the user
    // to 'Save as'.
    edt(() -> Bar.useplugin.doClick(0));
    assertTrue(modal(() -> LayoutFile.saveAll(false), "Continue").contains("use 'Save as'"));

    AppletHost.run(html.toURI().toURL());
    Object played = null;
    // The host shows applets in new frames, so this polls for up to 100 × 100 ms, about ten
    // seconds, for any showing Frame that find reports as holding AppCubeClock.
    for (int i = 0; i < 100 && played == null; i++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w instanceof Frame && w.isShowing() && played == null)
          played = find(w, "AppCubeClock");
    }
    assertNotNull(played);
  }

  @Test
  void severalAppletsInAPage() throws Exception {
    place("CubeClock", "Cube clock");
    File html = new File(dir, "many.html");
    saveAs(html);
    // A page with a single applet has no next one to open.
    assertTrue(modal(LayoutFile::openNextLayout, "Continue").contains("only one applet"));
    Grid.newLayout();
    place("DiamondClock", "Diamond clock");
    // The dialog callback picks the existing page in the file chooser and names the appended
    // applet "second", which gives second.jar beside the page.
    modal(FileManager::append, d -> {
      pick(html).fill(d);
      if (d instanceof GetText) edt(() -> GetText.tf.setText("second"));
    }, "Save", "Apply", "Continue");
    assertTrue(new File(dir, "second.jar").exists());

    Grid.newLayout();
    modal(LayoutFile::openHTML, pick(html), "Open");
    // The reopened page counts two applets; the first keeps the page's own name, and
    // openNextLayout moves on to the appended one.
    assertEquals("many", LayoutFile.currappspec.name);
    assertEquals(2, LayoutFile.currappspec.total);
    assertTrue(Grid.center.getComponent(0) instanceof CubeClock);
    LayoutFile.openNextLayout();
    assertEquals("second", LayoutFile.currappspec.name);
    assertTrue(Grid.center.getComponent(0) instanceof DiamondClock);
    assertTrue(modal(() -> new ViewHTMLStats(), "Continue").contains("2 applets in file."));
    assertEquals(html.getAbsolutePath(), RecentFiles.handle.getItem(0).getText());

    // Closing the question without an answer keeps the applet.
    modal(run(() -> click(new DeleteMenu(), "Current applet from HTML file")), (String) null);
    assertTrue(new File(dir, "second.jar").exists());
    // Answering "Yes" removes both the second JAR and its tag, so parsing the page finds one
    // applet and the editor falls back to the first.
    modal(run(() -> click(new DeleteMenu(), "Current applet from HTML file")), "Yes");
    assertFalse(new File(dir, "second.jar").exists());
    assertEquals(1, HTMLCreator.parse(Files.readString(html.toPath())).size());
    assertEquals("many", LayoutFile.currappspec.name);
    assertTrue(Grid.center.getComponent(0) instanceof CubeClock);
    modal(LayoutFile::openHTML, pick(html), "Open");
    assertTrue(modal(LayoutFile::openNextLayout, "Continue").contains("only one applet"));

    // Deleting the whole page also removes the JAR of the applet still in it.
    modal(run(() -> click(DeleteMenu.handle, "HTML file and contained applets")), "Delete");
    assertFalse(html.exists());
    assertFalse(new File(dir, "many.jar").exists());
  }

  /** A save that can't be finished says so and makes no JAR: its background image gone, or the JAR's place taken. */
  @Test
  void saveThatFailsSaysSo() throws Exception {
    place("CubeClock", "Cube clock");
    File gif = image("gone.gif", 8, 8, java.awt.Color.blue);
    MBar bar = (MBar) Bar.handle.getJMenuBar();
    modal(run(() -> click(bar, "Tiled image")), pick(gif), "Open");
    // The image is deleted after it was chosen, so the save can't find it and must stop before
    // writing a JAR.
    gif.delete();
    String said = modal(() -> LayoutFile.saveAll(true), pick(new File(dir, "noback.html")), "Save", "Continue", "Continue");
    assertTrue(said.contains("Can't find file"), said);
    assertFalse(new File(dir, "noback.jar").exists());
    click(bar, "No image");
    File taken = new File(dir, "taken.jar");
    // A non-empty directory where taken.jar should go makes writing the JAR fail.
    taken.mkdirs();
    new File(taken, "x").createNewFile();
    said = modal(() -> LayoutFile.saveAll(true), pick(new File(dir, "taken.html")), "Save", "Continue", "Continue");
    assertTrue(said.contains("Error saving taken.jar"), said);
  }

  @Test
  void viewSourceEditSaveAndLaunchBrowser() throws Exception {
    place("CubeClock", "Cube clock");
    File html = new File(dir, "view.html");
    saveAs(html);
    modal(() -> new ViewHTML(), d -> edt(() -> {
      JTextArea ta = ((ViewHTML) d).ta;
      // The source is edited in the dialog's text area, and "Save and exit" is expected to write
      // it back to view.html.
      ta.setText(ta.getText().replace("</body>", "<p>edited</p>\n</body>"));
    }), "Save and exit");
    assertTrue(Files.readString(html.toPath()).contains("<p>edited</p>"));

    File out = new File(home, "browsed.txt");
    File browser = new File(home, "browser.sh");
    Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" > " + out + "\n");
    browser.setExecutable(true);
    Prefs.set("browser", browser.getPath());
    click((MBar) Bar.handle.getJMenuBar(), "Applet in browser");
    // Polls for up to five seconds for the file; the extra 200 ms lets echo finish writing before
    // it is read.
    for (int i = 0; i < 50 && !out.exists(); i++) Thread.sleep(100);
    Thread.sleep(200);
    assertEquals(html.toURI().toString(), Files.readString(out.toPath()).trim());
    // For a path like /tmp/site/view.html this expects the URI to begin "file:/tmp", the
    // single-slash form File.toURI gives.
    assertTrue(html.toURI().toString().startsWith("file:/" + html.getAbsolutePath().substring(1, 4)));
  }

  @Test
  void authorOnlyEditAndTheRuntimeChecks() throws Exception {
    place("CubeClock", "Cube clock");
    // check_edit is on only while saving, so the saved page is author-only; the identity is then
    // swapped and restored in finally so later tests still act as the author.
    Prefs.setBoolean("check_edit", true);
    File html = new File(dir, "mine.html");
    long before = System.currentTimeMillis();
    saveAs(html);
    Prefs.setBoolean("check_edit", false);
    String identity = SysProps.identity;
    SysProps.identity = "someone else";
    try {
      assertTrue(modal(LayoutFile::openHTML, pick(html), "Open", "Continue")
          .contains("Only the creator of this applet can edit it"));
    } finally {
      SysProps.identity = identity;
    }

    File jar = new File(dir, "mine.jar");
    String data = LayoutFile.currappspec.dataname + ".t";
    byte[] t;
    try (ZipFile z = new ZipFile(jar)) {
      t = z.getInputStream(z.getEntry(data)).readAllBytes();
    }
    DataInputStream dis = new DataInputStream(new java.io.ByteArrayInputStream(t));
    // The data entry begins with an int (4 bytes) and a boolean (1 byte), so the expiry long sits
    // at offset 5.
    dis.readInt();
    dis.readBoolean();
    long expiry = dis.readLong();
    // The expiry is expected 72 h = 259,200,000 ms after the save began, within one minute.
    assertTrue(Math.abs(expiry - before - 72L * 3600 * 1000) < 60000);

    // A page expired an hour ago shows no components.
    java.nio.ByteBuffer.wrap(t).putLong(5, before - 3600000);
    File old = new File(dir, "old.jar");
    // old.jar is rebuilt entry by entry from mine.jar, with only the data entry replaced by the
    // patched bytes.
    try (ZipFile z = new ZipFile(jar); ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(old.toPath()))) {
      for (ZipEntry e : java.util.Collections.list(z.entries())) {
        zos.putNextEntry(new ZipEntry(e.getName()));
        zos.write(e.getName().equals(data) ? t : z.getInputStream(e).readAllBytes());
      }
    }
    String page = Files.readString(html.toPath()).replace("mine.jar", "old.jar");
    File oldhtml = new File(dir, "old.html");
    Files.writeString(oldhtml.toPath(), page);
    // other.html runs the valid mine.jar but with the "Unspecified" param value changed to another
    // name, so the runtime's owner check fails.
    File other = new File(dir, "other.html");
    Files.writeString(other.toPath(), page.replace("value=\"Unspecified\"", "value=\"Mallory\"")
        .replace("old.jar", "mine.jar"));
    File good = new File(dir, "good.html");
    Files.writeString(good.toPath(), page.replace("old.jar", "mine.jar"));
    Applet expired = AppletHost.run(oldhtml.toURI().toURL()).getApplets().nextElement();
    Applet stranger = AppletHost.run(other.toURI().toURL()).getApplets().nextElement();
    Applet fine = AppletHost.run(good.toURI().toURL()).getApplets().nextElement();
    // Only the valid applet is waited for; the other two are checked once it has built its one
    // component, and each must show none.
    for (int i = 0; i < 50 && fine.getComponentCount() == 0; i++) Thread.sleep(100);
    assertEquals(1, fine.getComponentCount());
    assertEquals(0, expired.getComponentCount());
    assertEquals(0, stranger.getComponentCount());
  }

  @Test
  void pageTagsAreFoundAndTheNextWrapsRound() throws Exception {
    File html = new File(dir, "three.html");
    // Of the three tags, the test expects two to count: the applet tag for other.class is not
    // counted, and the upper-case OBJECT tag is.
    Files.writeString(html.toPath(), "<html><body>\n"
        + "<applet code=\"APApplet.class\" archive=\"a.jar\" width=\"10\" height=\"20\">\n"
        + "<param name=\"data\" value=\"A1\"></applet>\n"
        + "<applet code=\"other.class\" width=\"1\" height=\"1\"></applet>\n"
        + "<OBJECT type=\"application/x-java-applet\" width=\"30\" height=\"40\">\n"
        + "<param name=\"code\" value=\"APAppletJFrame.class\"><param name=\"archive\" value=\"b.jar\">\n"
        + "<param name=\"data\" value=\"B&amp;2\"></OBJECT>\n</body></html>\n");
    AppSpec as = HTMLCreator.getFirstApplet(html);
    // The name comes from the archive without ".jar", and "B&amp;2" is expected to be unescaped to
    // "B&2".
    assertEquals("a", as.name);
    assertEquals(2, as.total);
    assertEquals(new java.awt.Dimension(10, 20), as.dim);
    assertTrue(as.inpage);
    as = HTMLCreator.getNextApplet(as);
    assertEquals("b", as.name);
    assertEquals("B&2", as.dataname);
    assertTrue(as.plugin);
    assertFalse(as.inpage);
    assertEquals(1, as.pos);
    // Asking for the next applet after the last one, at pos 1, wraps round to pos 0.
    assertEquals(0, HTMLCreator.getNextApplet(as).pos);
  }
}
