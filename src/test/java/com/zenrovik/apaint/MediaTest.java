/*
 * Tests the media boxes and clocks, first in the editor and then in the applet host. Each test
 * starts on an empty layout, places components and drives their menu items on the event thread. It
 * then saves a page into the shared `dir` and either reopens it or runs it in `AppletHost`.
 * Private state such as players, LEDs and error flags is read by reflection through `field`. The
 * clock test checks the faces against two `Calendar` snapshots, one taken before placing and one
 * after reading.
 */
package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import javax.media.Controller;
import javax.media.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The JMF players in the editor and in the host, on end of media and on error, and the clocks'
 * date and time faces.
 */
class MediaTest extends EditorTest {

  /**
   * Folder for the pages saved by this class, set once before any test runs.
   */
  static File dir;

  @BeforeAll
  static void up() throws Exception {
    dir = startIn("media");
  }

  @BeforeEach
  void clear() throws Exception {
    // Clearing the layout first keeps components left by an earlier test out of `Grid.center`,
    // which the tests index from 0.
    Grid.newLayout();
    idle();
  }

  static File copy(String from, String to) throws Exception {
    // Copies a made sample under a new name in `home`, so a test may overwrite or delete it
    // without harming the shared sample; `REPLACE_EXISTING` lets reruns reuse the name.
    File f = new File(home, to);
    Files.copy(ComponentsTest.make(from).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return f;
  }

  @Test
  void mediaBoxInTheEditor() throws Exception {
    File bad = new File(home, "bad.avi");
    // A file of 3000 zero bytes is not playable media: the dialog says so, and after Continue
    // nothing is placed.
    Files.write(bad.toPath(), new byte[3000]);
    assertTrue(modal(() -> ComponentMenu.createComponent("MediaBox", "Media player"), pick(bad), "Open", "Continue")
        .contains("This file is not playable"));
    assertEquals(0, Grid.center.getComponentCount());

    MediaBox m = (MediaBox) placeOn("MediaBox", "Media player", ComponentsTest.make("clip.avi"));
    assertEquals(1, m.getComponentCount());
    assertEquals(m.visual.getPreferredSize(), m.getSize());
    int h = m.getHeight();
    // Control item 1 adds the control panel as a second child and grows the box by the panel's
    // preferred height; item 0 removes it and restores the video-only height.
    edt(() -> m.control.items[1].doClick(0));
    assertEquals(2, m.getComponentCount());
    assertEquals(h + m.controlpanel.getPreferredSize().height, m.getHeight());
    edt(() -> m.control.items[0].doClick(0));
    assertEquals(1, m.getComponentCount());
    assertEquals(h, m.getHeight());

    edt(() -> m.actionPerformed(new java.awt.event.ActionEvent(m, 0, MediaBox.PLAY)));
    // Waits first for the start and then for the stop: at the end the player falls back to
    // `Prefetched`, with its media time within 0.2 s of the duration.
    waitFor(() -> m.player.getState() == Controller.Started);
    waitFor(() -> m.player.getState() != Controller.Started);
    assertEquals(Controller.Prefetched, m.player.getState(), "stopped at the end");
    assertEquals(m.player.getDuration().getSeconds(), m.player.getMediaTime().getSeconds(), 0.2);
  }

  /**
   * A media box reopened from its page, before it has played: pressed again, sized to its video,
   * its panel hidden; and with its file made unplayable, then gone, Show says why each time.
   */
  @Test
  void reopenedMediaBoxBeforeItPlays() throws Exception {
    // Uses a copy because the clip is overwritten and then deleted later in this test.
    File clip = copy("clip.avi", "kept.avi");
    MediaBox m = (MediaBox) placeOn("MediaBox", "Media player", clip);
    edt(() -> m.control.items[1].doClick(0));
    File html = new File(dir, "kept.html");
    saveAs(html);
    // Two passes over the reopened page: the first resets the size from the menu, the second hides
    // the panel with control item 0. Both must end sized to the video.
    for (int k = 0; k < 2; k++) {
      modal(LayoutFile::openHTML, pick(html), "Open");
      MediaBox r = (MediaBox) Grid.center.getComponent(0);
      mouse(r, java.awt.event.MouseEvent.MOUSE_PRESSED, 5, 5);
      mouse(r, java.awt.event.MouseEvent.MOUSE_PRESSED, 5, 5);
      if (k == 0) click(MBar.properties, "Reset to default size");
      else edt(() -> r.control.items[0].doClick(0));
      assertEquals(r.visual.getPreferredSize(), r.getSize());
    }
    modal(() -> LayoutFile.saveAll(false), "Continue");
    // The page is saved before the clip is zeroed, so the reopened box points at a file it can no
    // longer play.
    Files.write(clip.toPath(), new byte[3000]);
    modal(LayoutFile::openHTML, pick(html), "Open");
    MediaBox r = (MediaBox) Grid.center.getComponent(0);
    edt(() -> Grid.selectComp(r));
    // Show is pressed twice on the zeroed file, and both times it must say "not playable"; after
    // the file is deleted, the third press must say "not found".
    for (String why : new String[] {"not playable", "not playable", "not found"}) {
      if (why.equals("not found")) clip.delete();
      String said = modal(run(() -> edt(() -> r.control.items[1].doClick(0))), "Continue");
      assertTrue(said.contains(why), said);
    }
  }

  /** Play chosen twice shows one movie; a sound box reopened with its file damaged says so, and so does Play. */
  @Test
  void playedAgainAndDamagedMedia() throws Exception {
    QTBox q = (QTBox) placeOn("QTBox", "QuickTime movie", ComponentsTest.make("movie.mov"));
    // Choosing Play twice must still leave one child, not a second movie.
    for (int i = 0; i < 2; i++) click(MBar.properties, QTBox.PLAY);
    assertEquals(1, q.getComponentCount());
    Grid.newLayout();
    File wav = copy("beep.wav", "damaged.wav");
    placeOn("SoundBox", "Sound player", wav);
    File html = new File(dir, "damaged.html");
    saveAs(html);
    Files.write(wav.toPath(), new byte[3000]);
    String said = modal(LayoutFile::openHTML, pick(html), "Open", "Continue");
    SoundBox s = (SoundBox) Grid.center.getComponent(0);
    said += modal(() -> click(s, SoundBox.PLAY), "Continue");
    // The `-1` limit keeps a trailing empty part, so parts minus one is the exact match count. One
    // report comes from opening and one from Play, giving 2.
    assertEquals(2, said.split("playable|realizing", -1).length - 1, said);
  }

  @Test
  void soundBoxPlaysOrSaysWhy() throws Exception {
    SoundBox s = (SoundBox) placeOn("SoundBox", "Sound player", ComponentsTest.make("beep.wav"));
    assertEquals(1, s.getComponentCount());
    // A sound box has no video, so its height is just the control panel's minimum height.
    assertEquals(s.controlpanel.getMinimumSize().height, s.getHeight());
    for (int i = 0; i < 2; i++) {
      String said = modal(() -> click(s, SoundBox.PLAY), "Continue");
      // On a machine with no sound device the player never starts, so the wait also ends once
      // `error` is set.
      waitFor(() -> s.player.getState() == Controller.Started || s.error != null);
      // This machine may have no sound device: the player then reports that it cannot play.
      assertTrue(s.player.getState() == Controller.Started || "This file is not playable".equals(s.error),
          "played, or said why: " + s.error + said);
    }
  }

  static void click(SoundBox s, String text) {
    // Presses each menu item of the box whose text matches. Entries of the item array may be null,
    // so they are skipped.
    for (javax.swing.JMenuItem mi : s.getCTMenuItems())
      if (mi != null && text.equals(mi.getText())) mi.doClick(0);
  }

  /** Repeat plays on past the end; Stop playing stops there; a file that cannot be read stops its box alone. */
  @Test
  void playersInTheHost() throws Exception {
    // Each row gives a file and a loop item index. The first two boxes share the clip, and the
    // third uses a copy that is zeroed beside the saved page.
    String[][] boxes = {{"clip.avi", "1"}, {"clip.avi", "0"}, {"gone.avi", "0"}};
    copy("clip.avi", "gone.avi");
    for (String[] b : boxes) {
      MediaBox m = (MediaBox) placeOn("MediaBox", "Media player", new File(home, b[0]));
      edt(() -> m.loop.items[Integer.parseInt(b[1])].doClick(0));
      edt(() -> m.control.items[1].doClick(0));
    }
    File html = new File(dir, "players.html");
    saveAs(html);
    ComponentsTest.keepBeside(new File(home, "clip.avi"), dir);
    Files.write(new File(dir, "gone.avi").toPath(), new byte[3000]);
    // Clears errors left from placing, so only errors raised in the host count below.
    thrown.clear();

    Applet a = apphost.AppletHost.run(html.toURI().toURL()).getApplets().nextElement();
    java.awt.Container[] c = new java.awt.Container[3];
    waitFor(() -> a.getComponentCount() == 3);
    for (Component k : a.getComponents())
      c["gone.avi".equals(field(field(k, "doitem"), "dolabel")) ? 2 : 1 - (Integer) field(k, "loop")] =
          (java.awt.Container) k;
    // Waits longer than the clip, which the message below gives as 1 s, so the box that does not
    // repeat has reached its end.
    Thread.sleep(2500);
    waitFor(() -> ((Player) field(c[0], "player")).getState() == Controller.Started
        && ((Player) field(c[1], "player")).getState() == Controller.Prefetched);
    assertEquals(Controller.Started, ((Player) field(c[0], "player")).getState(), "repeats after its 1 s");
    assertEquals(2, c[0].getComponentCount(), "video and control panel");
    assertEquals(Controller.Prefetched, ((Player) field(c[1], "player")).getState(), "stops at the end");
    // The unreadable box reports its error and shows no children, while the other two keep
    // playing.
    assertEquals(true, field(c[2], "error"));
    assertEquals(0, c[2].getComponentCount());
    assertTrue(thrown.isEmpty(), "thrown: " + thrown);
  }

  /**
   * Both clocks, in the editor and in the host, show the hour, minute, day, year and month of now: of the time
   * before they were placed or after they were read, as a minute may turn in between.
   */
  @Test
  void clockFaces() throws Exception {
    // Taken before placing, since a minute may turn before the faces are read.
    Calendar before = Calendar.getInstance();
    CubeClock cube = (CubeClock) place("CubeClock", "Cube clock");
    DiamondClock diamond = (DiamondClock) place("DiamondClock", "Diamond clock");
    File html = new File(dir, "clocks.html");
    saveAs(html);
    Applet a = apphost.AppletHost.run(html.toURI().toURL()).getApplets().nextElement();
    waitFor(() -> a.getComponentCount() == 2);
    Thread.sleep(1500);
    Component appCube = find(a, "AppCubeClock"), appDiamond = find(a, "AppDiamondClock");
    int[][] got = {vals(cube, "leds"), vals(appCube, "leds"), vals(diamond, "leds"), vals(appDiamond, "led")};
    Object[] ampm = {led0(diamond, "leds"), led0(appDiamond, "led")};
    // Cube faces are read at LEDs 0, 1, 2, 4 and 5. Diamond faces are read at LEDs 1, 2, 5 and 7,
    // prefixed with the AM/PM value of LED 0.
    String[] seen = {faces(got[0], 0, 1, 2, 4, 5), faces(got[1], 0, 1, 2, 4, 5),
        ampm[0] + faces(got[2], 1, 2, 5, 7), ampm[1] + faces(got[3], 1, 2, 5, 7)};
    String[][] want = new String[2][];
    Calendar[] times = {before, Calendar.getInstance()};
    for (int t = 0; t < 2; t++) {
      Calendar now = times[t];
      int h = now.get(Calendar.HOUR_OF_DAY), min = now.get(Calendar.MINUTE), day = now.get(Calendar.DATE);
      int yr = now.get(Calendar.YEAR) % 100, mon = now.get(Calendar.MONTH), h12 = now.get(Calendar.HOUR);
      // AM is coded 10 and PM 20, joined by string concatenation; for example 3:07 PM on day 14 of
      // year 24 gives "20[3, 7, 14, 24]".
      String diamondWant = (now.get(Calendar.AM_PM) == Calendar.PM ? 20 : 10) + faces(new int[] {h12, min, day, yr});
      // The editor cube shows month, year, minute, day, hour, and the host cube shows day, year,
      // minute, month, hour. The month is zero-based, as `Calendar.MONTH` gives it.
      want[t] = new String[] {faces(new int[] {mon, yr, min, day, h}), faces(new int[] {day, yr, min, mon, h}),
          diamondWant, diamondWant};
    }
    for (int k = 0; k < 4; k++)
      assertTrue(seen[k].equals(want[0][k]) || seen[k].equals(want[1][k]),
          "clock " + k + " shows " + seen[k] + ", not " + want[0][k] + " or " + want[1][k]);
  }

  /** The chosen values, or all of them, as text. */
  static String faces(int[] v, int... at) {
    // With no indices the whole array is shown.
    if (at.length == 0) return java.util.Arrays.toString(v);
    int[] picked = new int[at.length];
    for (int i = 0; i < at.length; i++) picked[i] = v[at[i]];
    return java.util.Arrays.toString(picked);
  }

  /** The AM or PM letter on a diamond clock's first LED. */
  static Object led0(Object clock, String name) throws Exception {
    // Reads `value1` from element 0 of the named LED array.
    return field(java.lang.reflect.Array.get(field(clock, name), 0), "value1");
  }

  /** The value that each LED of a clock shows. */
  static int[] vals(Object clock, String name) throws Exception {
    Object leds = field(clock, name);
    int[] v = new int[java.lang.reflect.Array.getLength(leds)];
    for (int i = 0; i < v.length; i++) {
      Object led = java.lang.reflect.Array.get(leds, i);
      // An LED slot left null is recorded as -1, so a face with a missing LED cannot match a real
      // time.
      v[i] = led == null ? -1 : (Integer) field(led, "val");
    }
    return v;
  }
}
