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

  static File dir;

  @BeforeAll
  static void up() throws Exception {
    dir = startIn("media");
  }

  @BeforeEach
  void clear() throws Exception {
    Grid.newLayout();
    idle();
  }

  static File copy(String from, String to) throws Exception {
    File f = new File(home, to);
    Files.copy(ComponentsTest.make(from).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return f;
  }

  @Test
  void mediaBoxInTheEditor() throws Exception {
    File bad = copy("clip.avi", "bad.avi");
    Files.write(bad.toPath(), new byte[3000], java.nio.file.StandardOpenOption.TRUNCATE_EXISTING);
    assertTrue(modal(() -> ComponentMenu.createComponent("MediaBox", "Media player"), pick(bad), "Open", "Continue")
        .contains("This file is not playable"));
    assertEquals(0, Grid.center.getComponentCount());

    MediaBox m = (MediaBox) placeOn("MediaBox", "Media player", ComponentsTest.make("clip.avi"));
    assertEquals(1, m.getComponentCount());
    assertEquals(m.visual.getPreferredSize(), m.getSize());
    int h = m.getHeight();
    edt(() -> m.control.items[1].doClick(0));
    assertEquals(2, m.getComponentCount());
    assertEquals(h + m.controlpanel.getPreferredSize().height, m.getHeight());
    edt(() -> m.control.items[0].doClick(0));
    assertEquals(1, m.getComponentCount());
    assertEquals(h, m.getHeight());

    edt(() -> m.actionPerformed(new java.awt.event.ActionEvent(m, 0, MediaBox.PLAY)));
    waitFor(() -> m.player.getState() == Controller.Started);
    waitFor(() -> m.player.getState() != Controller.Started);
    assertEquals(Controller.Prefetched, m.player.getState(), "stopped at the end");
    assertEquals(m.player.getDuration().getSeconds(), m.player.getMediaTime().getSeconds(), 0.2);
  }

  @Test
  void soundBoxPlaysOrSaysWhy() throws Exception {
    SoundBox s = (SoundBox) placeOn("SoundBox", "Sound player", ComponentsTest.make("beep.wav"));
    assertEquals(1, s.getComponentCount());
    assertEquals(s.controlpanel.getMinimumSize().height, s.getHeight());
    for (int i = 0; i < 2; i++) {
      String said = modal(() -> click(s, SoundBox.PLAY), "Continue");
      waitFor(() -> s.player.getState() == Controller.Started || s.error != null);
      // This machine may have no sound device: the player then reports that it cannot play.
      assertTrue(s.player.getState() == Controller.Started || "This file is not playable".equals(s.error),
          "played, or said why: " + s.error + said);
    }
  }

  static void click(SoundBox s, String text) {
    for (javax.swing.JMenuItem mi : s.getCTMenuItems())
      if (mi != null && text.equals(mi.getText())) mi.doClick(0);
  }

  /** Repeat plays on past the end; Stop playing stops there; a file that cannot be read stops its box alone. */
  @Test
  void playersInTheHost() throws Exception {
    String[][] boxes = {{"clip.avi", "1"}, {"clip.avi", "0"}, {"gone.avi", "0"}};
    copy("clip.avi", "gone.avi");
    for (String[] b : boxes) {
      MediaBox m = (MediaBox) placeOn("MediaBox", "Media player", new File(home, b[0]));
      edt(() -> m.loop.items[Integer.parseInt(b[1])].doClick(0));
      edt(() -> m.control.items[1].doClick(0));
    }
    File html = new File(dir, "players.html");
    saveAs(html);
    Files.copy(new File(home, "clip.avi").toPath(), new File(dir, "clip.avi").toPath(), StandardCopyOption.REPLACE_EXISTING);
    Files.write(new File(dir, "gone.avi").toPath(), new byte[3000]);
    thrown.clear();

    Applet a = apphost.AppletHost.run(html.toURI().toURL()).getApplets().nextElement();
    java.awt.Container[] c = new java.awt.Container[3];
    waitFor(() -> a.getComponentCount() == 3);
    for (Component k : a.getComponents())
      c["gone.avi".equals(field(field(k, "doitem"), "dolabel")) ? 2 : 1 - (Integer) field(k, "loop")] =
          (java.awt.Container) k;
    Thread.sleep(2500);
    assertEquals(Controller.Started, ((Player) field(c[0], "player")).getState(), "repeats after its 1 s");
    assertEquals(2, c[0].getComponentCount(), "video and control panel");
    assertEquals(Controller.Prefetched, ((Player) field(c[1], "player")).getState(), "stops at the end");
    assertEquals(true, field(c[2], "error"));
    assertEquals(0, c[2].getComponentCount());
    assertTrue(thrown.isEmpty(), "thrown: " + thrown);
  }

  /** Both clocks, in the editor and in the host, show the hour, minute, day, year and month of now. */
  @Test
  void clockFaces() throws Exception {
    CubeClock cube = (CubeClock) place("CubeClock", "Cube clock");
    DiamondClock diamond = (DiamondClock) place("DiamondClock", "Diamond clock");
    File html = new File(dir, "clocks.html");
    saveAs(html);
    Applet a = apphost.AppletHost.run(html.toURI().toURL()).getApplets().nextElement();
    waitFor(() -> a.getComponentCount() == 2);
    Thread.sleep(1500);
    for (int tries = 0; ; tries++) {
      Calendar now = Calendar.getInstance();
      int h = now.get(Calendar.HOUR_OF_DAY), min = now.get(Calendar.MINUTE), day = now.get(Calendar.DATE);
      int yr = now.get(Calendar.YEAR) % 100, mon = now.get(Calendar.MONTH), h12 = now.get(Calendar.HOUR);
      int ampm = now.get(Calendar.AM_PM) == Calendar.PM ? 20 : 10;
      int[] cubeWant = {mon, yr, min, -1, day, h}, appCubeWant = {day, yr, min, -1, mon, h};
      Component appCube = find(a, "AppCubeClock"), appDiamond = find(a, "AppDiamondClock");
      int[][] got = {vals(cube, "leds"), vals(appCube, "leds"), vals(diamond, "leds"), vals(appDiamond, "led")};
      if (Calendar.getInstance().get(Calendar.MINUTE) != min && tries < 3) continue;
      for (int i : new int[] {0, 1, 2, 4, 5}) {
        assertEquals(cubeWant[i], got[0][i], "cube clock face " + i);
        assertEquals(appCubeWant[i], got[1][i], "runtime cube clock face " + i);
      }
      for (int k = 2; k < 4; k++) {
        Object led0 = java.lang.reflect.Array.get(field(k == 2 ? diamond : appDiamond, k == 2 ? "leds" : "led"), 0);
        assertEquals(ampm, field(led0, "value1"), "AM or PM");
        assertEquals(h12, got[k][1]);
        assertEquals(min, got[k][2]);
        assertEquals(day, got[k][5]);
        assertEquals(yr, got[k][7]);
      }
      return;
    }
  }

  /** The value that each LED of a clock shows. */
  static int[] vals(Object clock, String name) throws Exception {
    Object leds = field(clock, name);
    int[] v = new int[java.lang.reflect.Array.getLength(leds)];
    for (int i = 0; i < v.length; i++) {
      Object led = java.lang.reflect.Array.get(leds, i);
      v[i] = led == null ? -1 : (Integer) field(led, "val");
    }
    return v;
  }
}
