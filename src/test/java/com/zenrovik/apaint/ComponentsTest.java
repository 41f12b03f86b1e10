package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

import apphost.AppletHost;

/**
 * Each component type: placed with what it asks for, its own options switched from their
 * defaults, saved, reopened (the page saved again must hold the same settings), and played by
 * its runtime class in the host.
 */
class ComponentsTest extends EditorTest {

  static File dir;

  @BeforeAll
  static void up() throws Exception {
    dir = startIn("comps");
  }

  /** Every type: its class, its label in the component menu, and the file it is placed on. */
  static final String[][] TYPES = {
    {"AreaBox", "Text area", null}, {"TextBox", "Text box with links", null},
    {"SimpleLine", "Simple line", null}, {"LineBox", "Line box", null},
    {"PaintButton", "Paint button", null}, {"ChoiceBox", "Choice box", null},
    {"ListBox", "List box", null}, {"BlobScroll", "Blob scroller", null},
    {"LineScroll", "Line scroller", null}, {"FadeLine", "Fading lines", null},
    {"NewsCaption", "News caption", null}, {"ImageBox", "Image box", "pic.gif"},
    {"ImageBuzzer", "Image buzzer", "pic.gif"}, {"ImageMap", "Image map", "pic.gif"},
    {"ImageRotator", "Image rotator", "pic.gif"}, {"SweepImage", "Sweep image", "pic.gif"},
    {"ZoomBox", "Zoom box", "pic.gif"}, {"XIEButton", "Image button", "pic.gif"},
    {"Animator", "Animator", "pic.gif"}, {"StripAnimator", "Strip animator", "strip.gif"},
    {"J2J", "J2J strip", "strip.gif"}, {"ANIBox", "Animated cursor", "run.ani"},
    {"SlideShow", "Slide show", "pic.gif"}, {"PopImage", "Pop image", "pic.gif"},
    {"IconBar", "Icon bar", "pic.gif"}, {"IconPopupBar", "Icon popup bar", "pic.gif"},
    {"MultiButton", "Multi button", "pic.gif"}, {"CubeClock", "Cube clock", null},
    {"DiamondClock", "Diamond clock", null}, {"ProductLogo", "Product logo", null},
    {"QTBox", "QuickTime movie", "movie.mov"}, {"SoundBox", "Sound player", "beep.wav"},
    {"MediaBox", "Media player", "clip.avi"}};

  static java.util.stream.Stream<org.junit.jupiter.params.provider.Arguments> types() {
    return Arrays.stream(TYPES).map(t -> org.junit.jupiter.params.provider.Arguments.of((Object[]) t));
  }

  @ParameterizedTest
  @MethodSource("types")
  void placeSetSaveReopenAndPlay(String cls, String label, String file) throws Exception {
    Grid.newLayout();
    idle();
    File f = make(file);
    Component c = placeOn(cls, label, f);
    assertNotNull(c, cls + " placed");
    switchOptions((CompType) c);
    shown();

    File html = new File(dir, cls + ".html");
    saveAs(html);
    byte[] first = data(cls);
    Grid.newLayout();
    modal(LayoutFile::openHTML, pick(html), "Open");
    assertEquals(cls, Grid.center.getComponent(0).getClass().getSimpleName());
    shown();
    saveAs(new File(dir, cls + "2.html"));
    byte[] again = data(cls + "2");
    assertArrayEquals(settings(first), settings(again), cls + " settings after reopening");

    keepBeside(f, dir);
    thrown.clear();
    Applet applet = AppletHost.run(html.toURI().toURL()).getApplets().nextElement();
    waitFor(() -> applet.getComponentCount() > 0);
    assertEquals(1, applet.getComponentCount());
    Component k = applet.getComponent(0);
    assertEquals("App" + cls, k.getClass().getName());
    Thread.sleep(1500);
    if (cls.equals("QTBox")) assertTrue(((java.awt.Container) k).getComponent(0).getWidth() > 0, "movie shown");
    // The pointer passes over it and clicks, as a visitor's does.
    for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_ENTERED, java.awt.event.MouseEvent.MOUSE_MOVED,
        java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED,
        java.awt.event.MouseEvent.MOUSE_EXITED}) mouse(k, id, k.getWidth() / 2, k.getHeight() / 2);
    Thread.sleep(300);
    assertTrue(thrown.isEmpty(), cls + " runtime threw " + thrown);
  }

  /**
   * Every type on one page in a popup frame: the frame closed and opened again (the applet stopped
   * and started) plays each component again as it did the first time.
   */
  @Test
  void everyTypePlaysAgainInAReopenedPopupFrame() throws Exception {
    Grid.newLayout();
    edt(() -> Bar.inpage.set(ESToggle.STATE2));
    for (String[] t : TYPES) {
      File f = make(t[2]);
      placeOn(t[0], t[1], f);
      keepBeside(f, dir);
    }
    File html = new File(dir, "all.html");
    saveAs(html);
    edt(() -> Bar.inpage.set(ESToggle.STATE1));
    thrown.clear();
    Applet applet = AppletHost.run(html.toURI().toURL()).getApplets().nextElement();
    java.awt.Window frame = (java.awt.Window) field(applet, "frame");
    Component any = null;
    for (int i = 0; i < 100 && (any = find(frame, "AppCubeClock")) == null; i++) Thread.sleep(100);
    Thread.sleep(2500);
    java.awt.Container page = any.getParent();
    String before = shape(page);
    edt(() -> frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    Thread.sleep(500);
    applet.start();
    Thread.sleep(2500);
    assertEquals(before, shape(page), "after reopening");
    assertTrue(thrown.isEmpty(), "threw " + thrown);
  }

  /**
   * The Run item of each type that has one animates the component in the editor, with some text or
   * a second caption or slide where one is needed, until it is deselected. The clocks' and the
   * logo's Run only draws them again: they animate from their first paint and while selected.
   */
  @Test
  void runInTheEditor() throws Exception {
    java.util.Map<String, String> second = java.util.Map.of("FadeLine", "Append new line",
        "NewsCaption", "Append new caption", "SlideShow", "Add new slide");
    for (String[] t : TYPES) {
      Grid.newLayout();
      idle();
      File f = make(t[2]);
      Component c = placeOn(t[0], t[1], f);
      JMenuItem run = null;
      for (JMenuItem mi : ((CompType) c).getCTMenuItems())
        if (mi != null && mi.getText().equals("Run")) run = mi;
      if (run == null) continue;
      if (second.containsKey(t[0]))
        modal(run(() -> click(MBar.properties, second.get(t[0]))), pick(f), "Open");
      if (c instanceof BlobScroll || c instanceof LineScroll) keys(c, "ab");
      // Once the placed box has been laid out and painted: moving or sizing it stops a run.
      shown();
      thrown.clear();
      JMenuItem r = run;
      // Painted at once, as where the closing menu uncovers it.
      edt(() -> {
        r.doClick(0);
        c.paint(c.getGraphics());
      });
      waitFor(() -> (Boolean) field(c, "canrun"));
      if (c instanceof FadeLine) {
        // An inset adjusted while it runs stops its runner, and Run starts one again.
        Thread first = (Thread) field(c, "runner");
        click(MBar.properties, "Adjust inset");
        edt(() -> PressPanel.plus.doClick(0));
        waitFor(() -> !first.isAlive());
        assertTrue(!first.isAlive(), "the runner stopped");
        edt(() -> r.doClick(0));
        waitFor(() -> (Boolean) field(c, "canrun"));
      }
      Thread.sleep(500);
      assertEquals(true, field(c, "canrun"), t[0] + " runs");
      assertTrue(thrown.isEmpty(), t[0] + " threw " + thrown);
    }
    Grid.newLayout();
  }

  /** Puts a media file beside the pages saved in dir, where the user keeps it; images go in the JAR. */
  /**
   * Stopped by a deselection, selected and run again at once, an animator, strip animator or pop
   * image goes on with one runner; back and forth over a single image or frame stays on it.
   */
  @Test
  void animationsRunAgainWithOneRunner() throws Exception {
    for (String[] t : new String[][] {{"Animator", "Animator"}, {"StripAnimator", "Strip animator"}, {"PopImage", "Pop image"}}) {
      Grid.newLayout();
      Component c = placeOn(t[0], t[1], make("pic.gif"));
      if (!(c instanceof PopImage)) click(MBar.properties, "Back & forth");
      shown();
      thrown.clear();
      JMenuItem run = item(MBar.properties, "Run");
      edt(() -> run.doClick(0));
      Thread.sleep(300);
      Thread first = (Thread) field(c, "runner");
      edt(() -> {
        Grid.center.deselectComp();
        c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
        run.doClick(0);
      });
      waitFor(() -> !first.isAlive());
      assertTrue(!first.isAlive(), t[0] + ": the stopped runner ended");
      Thread.sleep(1000);
      if (!(c instanceof PopImage)) {
        File html = new File(dir, t[0] + "1.html");
        saveAs(html);
        played(html, "App" + t[0]);
        Thread.sleep(1500);
      }
      assertTrue(thrown.isEmpty(), t[0] + " threw " + thrown);
    }
  }

  /** In the host, a click on a zoom box zooms there; panned, then reset, the same click zooms to the same place. */
  @Test
  void zoomBoxResetForgetsThePan() throws Exception {
    Grid.newLayout();
    placeOn("ZoomBox", "Zoom box", make("pic.gif"));
    File html = new File(dir, "zoom.html");
    saveAs(html);
    Component k = played(html, "AppZoomBox");
    waitFor(() -> field(k, "dim") != null);
    int x = k.getWidth() / 2, y = k.getHeight() / 2;
    zoomClick(k, java.awt.event.InputEvent.BUTTON1_MASK, x, y);
    Object north = field(k, "ynorth");
    mouse(k, java.awt.event.MouseEvent.MOUSE_PRESSED, x, y);
    mouse(k, java.awt.event.MouseEvent.MOUSE_DRAGGED, x - 5, y - 5);
    zoomClick(k, java.awt.event.InputEvent.BUTTON3_MASK, x, y);
    waitFor(() -> field(k, "dim") != null);
    zoomClick(k, java.awt.event.InputEvent.BUTTON1_MASK, x, y);
    assertEquals(north, field(k, "ynorth"));
  }

  static void zoomClick(Component k, int button, int x, int y) throws Exception {
    edt(() -> k.dispatchEvent(new java.awt.event.MouseEvent(k, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, button, x, y, 1, false)));
  }

  /**
   * A strip animator sized taller than its strip fills each frame to its full height, in the editor and in the host;
   * placed into a drawn box, it starts at its square default size and can then be resized.
   */
  @Test
  void stripFramesFillATallerBox() throws Exception {
    Grid.newLayout();
    drag(Grid.center, 20, 30, 120, 130);
    Component b = placeOn("StripAnimator", "Strip animator", make("strip.gif"));
    assertEquals(new Dimension(20, 20), b.getSize());
    edt(() -> b.setSize(40, 100));
    assertEquals(new Dimension(40, 100), b.getSize());
    Grid.newLayout();
    Component c = placeOn("StripAnimator", "Strip animator", make("strip.gif"));
    edt(() -> c.setSize(40, 40));
    idle();
    shown();
    File html = new File(dir, "strip.html");
    saveAs(html);
    Component k = played(html, "AppStripAnimator");
    waitFor(() -> (Boolean) field(k, "loaded"));
    for (Component s : new Component[] {c, k}) {
      java.awt.image.PixelGrabber pg = new java.awt.image.PixelGrabber(((java.awt.Image[]) field(s, "imgs"))[0], 5, 30, 1, 1, true);
      pg.grabPixels();
      assertEquals(Color.cyan.getRGB(), ((int[]) pg.getPixels())[0], s.getClass().getName());
    }
  }

  /**
   * A clock stopped by an adjustment runs again from Run animation; selected again while its
   * runner still sleeps, it goes on with one runner.
   */
  @Test
  void clocksRunAgainWithOneRunner() throws Exception {
    for (String[] t : new String[][] {{"CubeClock", "Cube clock"}, {"DiamondClock", "Diamond clock"}, {"ProductLogo", "Product logo"}}) {
      Grid.newLayout();
      Component c = place(t[0], t[1]);
      shown();
      click(MBar.properties, "Adjust steps/revolution");
      edt(() -> PressPanel.plus.doClick(0));
      shown();
      click(MBar.properties, "Run animation");
      Thread.sleep(500);
      assertEquals(true, field(c, "canrun"), t[0] + " runs");
      Thread first = (Thread) field(c, "runner");
      edt(() -> {
        Grid.center.deselectComp();
        c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
      });
      waitFor(() -> !first.isAlive());
      assertTrue(!first.isAlive() && (Boolean) field(c, "canrun"), t[0] + ": one runner");
    }
  }

  /** An image buzzer sized by its highlight's edge draws at its new size. */
  @Test
  void buzzerDrawsAtItsNewSize() throws Exception {
    Grid.newLayout();
    Component c = placeOn("ImageBuzzer", "Image buzzer", make("pic.gif"));
    shown();
    edt(() -> c.setSize(c.getWidth() + 30, c.getHeight() + 20));
    shown();
    assertEquals(c.getSize(), field(c, "dim"));
  }

  /**
   * An animated cursor with 24-bit frames shows their own colours in the editor and in the host,
   * where its JAR entry is big enough to come from the stream in pieces.
   */
  @Test
  void trueColourCursorFramesInEditorAndHost() throws Exception {
    Grid.newLayout();
    File ani = make("big24.ani");
    assertTrue(bigFrames(AUtils.tryOpen(ani, Color.white).imgs), "editor frames");
    placeOn("ANIBox", "Animated cursor", ani);
    File html = new File(dir, "big24.html");
    saveAs(html);
    assertTrue(bigFrames((java.awt.Image[]) field(played(html, "AppANIBox"), "imgs")), "host frames");
  }

  static void keepBeside(File f, File dir) throws Exception {
    if (f != null && !f.getName().endsWith(".gif"))
      Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }

  /** Each component of the page with the number of its own parts. */
  static String shape(java.awt.Container page) {
    StringBuilder sb = new StringBuilder();
    for (Component k : page.getComponents())
      sb.append(k.getClass().getName()).append(k instanceof java.awt.Container
          ? ((java.awt.Container) k).getComponentCount() : 0).append(' ');
    return sb.toString();
  }

  /**
   * Moves every two-way and multi-way option of the component off its default, and each adjuster
   * up one with the press panel's plus button, as the user does. BlobScroll's inset is left: it
   * goes back to one whenever the box is sized, as it is on reopening.
   */
  static void switchOptions(CompType ct) throws Exception {
    for (JMenuItem mi : ct.getCTMenuItems()) {
      if (mi instanceof SelectionMenu) edt(() -> ((SelectionMenu) mi).items[1].doClick(0));
      else if (mi instanceof MultiSelectionMenu) {
        MultiSelectionMenu m = (MultiSelectionMenu) mi;
        edt(() -> m.items[m.items.length - 1].doClick(0));
      } else if (mi != null && mi.getText().startsWith("Adjust")
          && !(ct instanceof BlobScroll && mi.getText().equals(BlobScroll.ADJUST_GAP))) edt(() -> {
        mi.doClick(0);
        PressPanel.plus.doClick(0);
      });
    }
  }

  /** Paints the page before saving, as the user sees it: some types fit their font or inset then. */
  static void shown() throws Exception {
    Thread.sleep(300);
    edt(() -> {
      for (Component k : Grid.center.getComponents()) {
        java.awt.Graphics g = k.getGraphics();
        if (g != null) {
          k.paint(g);
          g.dispose();
        }
      }
    });
  }

  /**
   * The saved page less what differs from one save to the next by design: the expiry time, and a
   * font size that some types fit to their height whenever they are painted.
   */
  static byte[] settings(byte[] t) throws Exception {
    java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(t));
    in.readInt();
    in.readBoolean();
    in.readLong();
    in.readUTF();
    if (in.readBoolean()) in.readUTF();
    in.skipBytes(8 + 4 * 8);
    if (in.readInt() != 0) in.readUTF();
    in.readInt();
    in.readUTF();
    in.readUTF();
    in.skipBytes(4 * 6);
    if (in.readBoolean()) {
      in.readUTF();
      in.readInt();
      in.readInt();
    }
    byte[] rest = in.readAllBytes();
    byte[] out = Arrays.copyOf(t, t.length);
    Arrays.fill(out, 5, 13, (byte) 0);
    Arrays.fill(out, t.length - rest.length - 4, t.length - rest.length, (byte) 0);
    return out;
  }

  static byte[] data(String name) throws Exception {
    try (ZipFile z = new ZipFile(new File(dir, name + ".jar"))) {
      return z.getInputStream(z.stream().filter(e -> e.getName().endsWith(".t")).findFirst().get())
          .readAllBytes();
    }
  }

  /** The test file of that name (null for none), made in the home folder the first time. */
  static File make(String name) throws Exception {
    if (name == null) return null;
    File f = new File(home, name);
    if (f.exists()) return f;
    if (name.equals("pic.gif")) return image(name, 40, 30, Color.orange);
    if (name.equals("strip.gif")) return image(name, 200, 20, Color.cyan);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    if (name.equals("beep.wav")) {
      byte[] pcm = new byte[8000];
      for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i % 20 < 10 ? 40 : -40);
      javax.sound.sampled.AudioSystem.write(new javax.sound.sampled.AudioInputStream(
          new java.io.ByteArrayInputStream(pcm), new javax.sound.sampled.AudioFormat(8000, 8, 1, true, false),
          pcm.length), javax.sound.sampled.AudioFileFormat.Type.WAVE, f);
      return f;
    }
    if (name.equals("clip.avi")) avi(out, 32, 24, 10);
    else if (name.equals("movie.mov")) {
      // moov > trak > tkhd, whose last two words are the frame size 160x120 in 16.16.
      int tkhd = 8 + 84;
      out.writeInt(8 + 8 + tkhd);
      out.writeBytes("moov");
      out.writeInt(8 + tkhd);
      out.writeBytes("trak");
      out.writeInt(tkhd);
      out.writeBytes("tkhd");
      out.write(new byte[76]);
      out.writeInt(160 << 16);
      out.writeInt(120 << 16);
    } else {
      // An animated cursor of two 16x16, 4-bit icon frames; in big24.ani BIG 64x64 24-bit frames of
      // noise follow the first.
      java.util.Random noise = new java.util.Random(24);
      java.util.List<byte[]> icons = new java.util.ArrayList<>(java.util.List.of(icon()));
      while (icons.size() < (name.equals("big24.ani") ? 1 + BIG : 2)) icons.add(name.equals("big24.ani") ? icon24(noise) : icon());
      int n = icons.size(), list = 4;
      for (byte[] icon : icons) list += 8 + icon.length;
      out.writeBytes("RIFF");
      out.write(le(4 + 8 + 36 + 8 + list));
      out.writeBytes("ACON");
      out.writeBytes("anih");
      out.write(le(36));
      for (int v : new int[] {36, n, n, 16, 16, 4, 1, 10, 1}) out.write(le(v));
      out.writeBytes("LIST");
      out.write(le(list));
      out.writeBytes("fram");
      for (byte[] icon : icons) {
        out.writeBytes("icon");
        out.write(le(icon.length));
        out.write(icon);
      }
    }
    Files.write(f.toPath(), bytes.toByteArray());
    return f;
  }

  /** An uncompressed AVI of n frames of w x h 24-bit RGB, 10 frames a second, with its index. */
  static void avi(DataOutputStream f, int w, int h, int n) throws Exception {
    int frame = w * h * 3;
    ByteArrayOutputStream movi = new ByteArrayOutputStream(), idx = new ByteArrayOutputStream();
    for (int i = 0; i < n; i++) {
      idx.write("00db".getBytes());
      for (int v : new int[] {0x10, 4 + i * (8 + frame), frame}) idx.write(le(v));
      movi.write("00db".getBytes());
      movi.write(le(frame));
      for (int p = 0; p < w * h; p++) movi.write(new byte[] {(byte) (i * 25), 0, (byte) 200});
    }
    ByteArrayOutputStream head = new ByteArrayOutputStream();
    DataOutputStream o = new DataOutputStream(head);
    o.writeBytes("hdrlavih");
    o.write(le(56));
    for (int v : new int[] {100000, frame * 10, 0, 0x10, n, 0, 1, frame, w, h, 0, 0, 0, 0}) o.write(le(v));
    o.writeBytes("LIST");
    o.write(le(4 + 8 + 56 + 8 + 40));
    o.writeBytes("strlstrh");
    o.write(le(56));
    o.writeBytes("vids");
    for (int v : new int[] {0, 0, 0, 0, 1, 10, 0, n, frame, -1, 0, 0, w | h << 16}) o.write(le(v));
    o.writeBytes("strf");
    for (int v : new int[] {40, 40, w, h, 0x180001, 0, frame, 0, 0, 0, 0}) o.write(le(v));
    byte[] hdr = head.toByteArray();
    f.writeBytes("RIFF");
    f.write(le(4 + 8 + hdr.length + 12 + movi.size() + 8 + idx.size()));
    f.writeBytes("AVI LIST");
    f.write(le(hdr.length));
    f.write(hdr);
    f.writeBytes("LIST");
    f.write(le(4 + movi.size()));
    f.writeBytes("movi");
    movi.writeTo(f);
    f.writeBytes("idx1");
    f.write(le(idx.size()));
    idx.writeTo(f);
  }

  static byte[] le(int v) {
    return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
  }

  static final int BIG = 12;

  /** A 64x64, 24-bit icon of the next noise, bottom row first, with an empty mask. */
  static byte[] icon24(java.util.Random noise) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    b.write(new byte[] {0, 0, 1, 0, 1, 0});
    b.write(new byte[] {64, 64, 0, 0, 1, 0, 24, 0});
    b.write(le(40 + 64 * 64 * 3 + 512));
    b.write(le(22));
    for (int v : new int[] {40, 64, 128}) b.write(le(v));
    b.write(new byte[] {1, 0, 24, 0});
    b.write(new byte[24]);
    byte[] pixels = new byte[64 * 64 * 3];
    noise.nextBytes(pixels);
    b.write(pixels);
    b.write(new byte[512]);
    return b.toByteArray();
  }

  /** Whether the frames after the first hold big24.ani's pixels. */
  static boolean bigFrames(java.awt.Image[] frames) throws Exception {
    java.util.Random noise = new java.util.Random(24);
    for (java.awt.Image f : Arrays.copyOfRange(frames, 1, frames.length)) {
      byte[] want = Arrays.copyOfRange(icon24(noise), 6 + 16 + 40, 6 + 16 + 40 + 64 * 64 * 3);
      java.awt.image.PixelGrabber pg = new java.awt.image.PixelGrabber(f, 0, 0, 64, 64, true);
      pg.grabPixels();
      int[] got = (int[]) pg.getPixels();
      for (int y = 0; y < 64; y++)
        for (int x = 0; x < 64; x++) {
          int at = ((63 - y) * 64 + x) * 3;
          if (got[y * 64 + x] != (0xff000000 | (want[at + 2] & 255) << 16 | (want[at + 1] & 255) << 8 | want[at] & 255))
            return false;
        }
    }
    return frames.length == 1 + BIG;
  }

  static byte[] icon() throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    int size = 40 + 64 + 128 + 64;
    b.write(new byte[] {0, 0, 1, 0, 1, 0});
    b.write(new byte[] {16, 16, 16, 0, 1, 0, 4, 0});
    b.write(le(size));
    b.write(le(22));
    for (int v : new int[] {40, 16, 32}) b.write(le(v));
    b.write(new byte[] {1, 0, 4, 0});
    b.write(new byte[24]);
    for (int i = 0; i < 16; i++) b.write(new byte[] {(byte) (i * 16), 0, (byte) (255 - i * 16), 0});
    for (int i = 0; i < 128; i++) b.write(0x12);
    b.write(new byte[64]);
    return b.toByteArray();
  }
}
