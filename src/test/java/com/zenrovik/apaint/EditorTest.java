package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Runs the editor in this test JVM with its own home folder, turning System.exit into an
 * ExitTrap, and answers the modal dialogs the editor opens from another thread.
 */
abstract class EditorTest {

  static class ExitTrap extends SecurityException {
    ExitTrap() {
      super("exit");
    }
  }

  static File home;
  /** What any thread of the editor or the host threw and did not catch. */
  static java.util.Vector<Throwable> thrown = new java.util.Vector<>();

  static {
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
      thrown.add(e);
      e.printStackTrace();
    });
    try {
      home = Files.createTempDirectory("apaint").toFile();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    System.setProperty("user.home", home.getPath());
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {}

      public void checkExit(int status) {
        for (StackTraceElement e : Thread.currentThread().getStackTrace())
          if (e.getClassName().startsWith("com.zenrovik.apaint.")
              && !e.getClassName().contains("Test")) throw new ExitTrap();
      }
    });
  }

  static void start() throws Exception {
    APaint.main(new String[0]);
    idle();
  }

  static void idle() throws Exception {
    SwingUtilities.invokeAndWait(() -> {});
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Closes the editor as its user does, through the main window's close box. */
  static boolean close() throws Exception {
    try {
      edt(() -> Bar.handle.dispatchEvent(new java.awt.event.WindowEvent(Bar.handle,
          java.awt.event.WindowEvent.WINDOW_CLOSING)));
    } catch (java.lang.reflect.InvocationTargetException e) {
      return e.getCause() instanceof ExitTrap;
    }
    return false;
  }

  /** The newest modal dialog showing. */
  static Dialog showing() {
    Dialog d = null;
    for (Window w : Window.getWindows())
      if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) d = (Dialog) w;
    return d;
  }

  static void text(Component c, StringBuilder sb) {
    if (c instanceof JLabel) sb.append(((JLabel) c).getText()).append('\n');
    if (c instanceof JTextComponent) sb.append(((JTextComponent) c).getText()).append('\n');
    if (c instanceof Container)
      for (Component k : ((Container) c).getComponents()) text(k, sb);
  }

  static AbstractButton button(Component c, String label) {
    if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText().trim()))
      return (AbstractButton) c;
    if (c instanceof Container)
      for (Component k : ((Container) c).getComponents()) {
        AbstractButton b = button(k, label);
        if (b != null) return b;
      }
    return null;
  }

  /** Something to do once a modal dialog is up, before it is answered. */
  interface Fill {
    void fill(Dialog d) throws Exception;
  }

  /**
   * Runs action on this thread; each modal dialog it opens is filled, then answered with the next
   * of buttons (null: its close box). Returns the text that the dialogs showed.
   */
  static String modal(Runnable action, Fill fill, String... buttons) throws Exception {
    StringBuilder sb = new StringBuilder();
    boolean[] done = new boolean[1];
    Thread t = new Thread(() -> {
      for (int n = 0; n < buttons.length; n++) {
        String b = buttons[n];
        try {
          Dialog d;
          long end = System.currentTimeMillis() + 20000;
          while ((d = showing()) == null && System.currentTimeMillis() < end && !done[0]) Thread.sleep(50);
          if (d == null) return;
          Thread.sleep(100);
          final Dialog fd = d;
          edt(() -> text(fd, sb));
          if (fill != null) fill.fill(d);
          // Answered later on the event thread: the answer may open the next dialog.
          if (b == null) SwingUtilities.invokeLater(() -> fd.setVisible(false));
          else {
            AbstractButton ab = button(d, b);
            if (ab == null) throw new IllegalStateException("no " + b + " in " + sb);
            SwingUtilities.invokeLater(() -> ab.doClick());
          }
          end = System.currentTimeMillis() + 20000;
          while (d.isShowing() && System.currentTimeMillis() < end) Thread.sleep(20);
        } catch (Exception e) {
          sb.append("answer failed: ").append(e);
          e.printStackTrace();
        }
      }
    });
    t.start();
    action.run();
    done[0] = true;
    t.join(60000);
    return sb.toString();
  }

  static String modal(Runnable action, String... buttons) throws Exception {
    return modal(action, null, buttons);
  }

  /** Fills a file chooser when it is one: picks f from its list (open) or types its name (save). */
  static Fill pick(File f) {
    return d -> edt(() -> {
      if (!(d instanceof FileFinder)) return;
      FileFinder ff = (FileFinder) d;
      ff.setDir(f.getAbsoluteFile().getParentFile());
      if (ff.type == FileFinder.SAVE) FileFinder.fn.setText(f.getName());
      else {
        for (int i = 0; i < ff.vals.size(); i++)
          if (((File) ff.vals.get(i)).getName().equals(f.getName())) ff.list.setSelectedIndex(i);
      }
    });
  }

  /** Places cls on file f (null where it asks for none), answering its chooser; returns it laid out. */
  static Component placeOn(String cls, String label, File f) throws Exception {
    modal(() -> ComponentMenu.createComponent(cls, label), pick(f), "Open");
    idle();
    return Grid.center.currcomp;
  }

  /** Types s into c as the keyboard does: Enter is pressed, then typed as '\n'. */
  static void keys(Component c, String s) throws Exception {
    for (char ch : s.toCharArray())
      edt(() -> {
        if (ch == '\n') c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
            java.awt.event.KeyEvent.VK_ENTER, ch));
        c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_TYPED, 0, 0,
            java.awt.event.KeyEvent.VK_UNDEFINED, ch));
      });
  }

  /** A press and release on an icon of an icon bar. */
  static void iconClick(Component icon) throws Exception {
    mouse(icon, java.awt.event.MouseEvent.MOUSE_PRESSED, 2, 2);
    mouse(icon, java.awt.event.MouseEvent.MOUSE_RELEASED, 2, 2);
  }

  /** The value of o's field name, whatever its access. */
  static Object field(Object o, String name) {
    try {
      java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Waits up to 5 s for done. */
  static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
  }

  /** Places a component of the type that the component menu lists under label. */
  static Component place(String cls, String label) throws Exception {
    int before = Grid.center.getComponentCount();
    ComponentMenu.createComponent(cls, label);
    idle();
    assertTrue(Grid.center.getComponentCount() > before, "placed " + cls);
    return Grid.center.currcomp;
  }

  /** Clicks the item labelled text anywhere under menu (a menu, popup or menu bar). */
  static void click(javax.swing.MenuElement menu, String text) throws Exception {
    javax.swing.JMenuItem mi = item(menu, text);
    assertTrue(mi != null, "menu item " + text);
    edt(() -> mi.doClick(0));
  }

  static javax.swing.JMenuItem item(javax.swing.MenuElement menu, String text) {
    for (javax.swing.MenuElement e : menu.getSubElements()) {
      if (e instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) e).getText().trim()))
        return (javax.swing.JMenuItem) e;
      javax.swing.JMenuItem f = item(e, text);
      if (f != null) return f;
    }
    return null;
  }

  static void mouse(Component c, int id, int x, int y) throws Exception {
    edt(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c, id, 0, 0, x, y, 1, false,
        java.awt.event.MouseEvent.BUTTON1)));
  }

  /** Drags from one point to another on c, as the user draws a box or drags a border. */
  static void drag(Component c, int x1, int y1, int x2, int y2) throws Exception {
    mouse(c, java.awt.event.MouseEvent.MOUSE_PRESSED, x1, y1);
    mouse(c, java.awt.event.MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
    mouse(c, java.awt.event.MouseEvent.MOUSE_DRAGGED, x2, y2);
    mouse(c, java.awt.event.MouseEvent.MOUSE_RELEASED, x2, y2);
  }

  /** Writes a w x h image of one colour as a GIF (or, by its name, PNG or BMP) file. */
  static File image(String name, int w, int h, java.awt.Color col) throws Exception {
    java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(w, h,
        java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics g = im.getGraphics();
    g.setColor(col);
    g.fillRect(0, 0, w, h);
    File f = new File(home, name);
    javax.imageio.ImageIO.write(im, name.substring(name.lastIndexOf('.') + 1), f);
    return f;
  }

  /** Clicks the tool bar button whose tip is tip. */
  static void tool(String tip) throws Exception {
    AbstractButton b = tipped(ToolBar.handle, tip);
    assertTrue(b != null, "tool bar button " + tip);
    edt(() -> b.doClick(0));
  }

  static AbstractButton tipped(Container c, String tip) {
    for (Component k : c.getComponents()) {
      if (k instanceof AbstractButton && tip.equals(((AbstractButton) k).getToolTipText()))
        return (AbstractButton) k;
      if (k instanceof Container) {
        AbstractButton b = tipped((Container) k, tip);
        if (b != null) return b;
      }
    }
    return null;
  }

  /** Runs a menu or tool action as modal's action. */
  static Runnable run(Action a) {
    return () -> {
      try {
        a.run();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    };
  }

  interface Action {
    void run() throws Exception;
  }

  /** Saves the page as html (Save as when asked), answering the chooser and the trial note. */
  static String saveAs(File html) throws Exception {
    return modal(() -> LayoutFile.saveAll(true), pick(html), "Save", "Continue");
  }

  /** Starts the editor with the pages it saves in the folder name of home. */
  static File startIn(String name) throws Exception {
    File dir = new File(home, name);
    dir.mkdirs();
    start();
    FileManager.appletdir = dir;
    return dir;
  }

  /** What a prints on standard output, where the host reports links and status. */
  static String printed(Action a) throws Exception {
    java.io.PrintStream out = System.out;
    java.io.ByteArrayOutputStream seen = new java.io.ByteArrayOutputStream();
    System.setOut(new java.io.PrintStream(seen, true));
    try {
      a.run();
    } finally {
      System.setOut(out);
    }
    return seen.toString();
  }

  /** Runs the page in the host and waits for its component of class cls to be playing. */
  static Component played(File html, String cls) throws Exception {
    java.applet.Applet a = apphost.AppletHost.run(html.toURI().toURL()).getApplets().nextElement();
    Component c = null;
    for (int i = 0; i < 100 && c == null; i++) {
      Thread.sleep(100);
      c = find(a, cls);
    }
    assertTrue(c != null, cls + " playing");
    return c;
  }

  static Component find(Container c, String cls) {
    for (Component k : c.getComponents()) {
      if (k.getClass().getName().equals(cls)) return k;
      if (k instanceof Container) {
        Component f = find((Container) k, cls);
        if (f != null) return f;
      }
    }
    return null;
  }
}
