/* Stand-in for the applet host (a browser or appletviewer), which this machine lacks: it does the
 * host's part for the pages the editor saves and no more. It reads each applet tag of the page
 * (an applet tag, or an object tag of type application/x-java-applet with code and archive
 * params), loads the archive in a class loader of its own that sees only the JAR, the Java
 * platform, JMF and the QuickTime stand-in, and runs the applet in a window of the tag's size.
 * showDocument and showStatus are printed on standard output. */
package apphost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.SwingUtilities;

public class AppletHost implements AppletContext {

  static final Pattern TAG = Pattern.compile("(?is)<(applet|object)\\b([^>]*)>(.*?)</\\1\\s*>");
  static final Pattern PAIR = Pattern.compile("(?is)(\\w+)\\s*=\\s*\"([^\"]*)\"");
  static final Pattern PARAM = Pattern.compile("(?is)<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"");
  static final String[] SHARED = {"javax.media.", "com.sun.media.", "com.ibm.media.", "quicktime."};

  final Vector<Applet> applets = new Vector<>();
  String status = "";
  int open;

  /** The applets' class loaders end here: the platform, JMF and QuickTime, nothing of the editor. */
  static class Shared extends ClassLoader {
    Shared() {
      super(ClassLoader.getPlatformClassLoader());
    }

    protected Class<?> findClass(String name) throws ClassNotFoundException {
      for (String s : SHARED)
        if (name.startsWith(s)) return AppletHost.class.getClassLoader().loadClass(name);
      throw new ClassNotFoundException(name);
    }
  }

  static String unescape(String s) {
    return s.replace("&lt;", "<").replace("&quot;", "\"").replace("&amp;", "&");
  }

  /** Runs every applet of the page; returns the host, whose applets are then running. */
  public static AppletHost run(URL page) throws Exception {
    AppletHost host = new AppletHost();
    String html;
    try (InputStream is = page.openStream()) {
      html = new String(is.readAllBytes(), "ISO-8859-1");
    }
    Matcher m = TAG.matcher(html);
    while (m.find()) {
      Map<String, String> p = new HashMap<>();
      for (Matcher a = PAIR.matcher(m.group(2)); a.find(); ) p.put(a.group(1).toLowerCase(), unescape(a.group(2)));
      for (Matcher a = PARAM.matcher(m.group(3)); a.find(); ) p.put(a.group(1).toLowerCase(), unescape(a.group(2)));
      if (p.containsKey("code") && p.containsKey("archive")) host.start(page, p);
    }
    if (host.applets.isEmpty()) System.out.println("No applet in " + page);
    return host;
  }

  void start(URL page, Map<String, String> p) throws Exception {
    URL base = new URL(page, ".");
    ClassLoader loader = new URLClassLoader(new URL[] {new URL(base, p.get("archive"))}, new Shared());
    String code = p.get("code").replaceAll("\\.class$", "");
    Applet applet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
    applet.setStub(new AppletStub() {
      public boolean isActive() {
        return applets.contains(applet);
      }
      public URL getDocumentBase() {
        return page;
      }
      public URL getCodeBase() {
        return base;
      }
      public String getParameter(String name) {
        return p.get(name.toLowerCase());
      }
      public AppletContext getAppletContext() {
        return AppletHost.this;
      }
      public void appletResize(int width, int height) {
        applet.setSize(width, height);
      }
    });
    applet.setPreferredSize(new Dimension(Integer.parseInt(p.get("width")), Integer.parseInt(p.get("height"))));
    SwingUtilities.invokeAndWait(() -> {
      Frame f = new Frame(p.get("archive"));
      f.add(applet);
      f.pack();
      f.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          applets.remove(applet);
          applet.stop();
          applet.destroy();
          f.dispose();
          if (--open == 0) System.exit(0);
        }
      });
      open++;
      f.setVisible(true);
      applets.add(applet);
      applet.init();
      applet.start();
    });
  }

  public AudioClip getAudioClip(URL url) {
    return new AudioClip() {
      Clip clip;
      void open(int loops) {
        try {
          if (clip == null) {
            clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(url));
          }
          clip.setFramePosition(0);
          clip.loop(loops);
        } catch (Exception e) {
          System.out.println("AudioClip " + url + ": " + e);
        }
      }
      public void play() {
        open(0);
      }
      public void loop() {
        open(Clip.LOOP_CONTINUOUSLY);
      }
      public void stop() {
        if (clip != null) clip.stop();
      }
    };
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration<Applet> getApplets() {
    return applets.elements();
  }

  public void showDocument(URL url) {
    showDocument(url, "_self");
  }

  public void showDocument(URL url, String target) {
    System.out.println("showDocument " + url + " " + target);
  }

  public void showStatus(String s) {
    if (!s.equals(status)) System.out.println("showStatus " + s);
    status = s;
  }

  public void setStream(String key, InputStream stream) {}

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator<String> getStreamKeys() {
    return Collections.emptyIterator();
  }

  public static void main(String[] args) throws Exception {
    run(new URL(args[0]));
  }
}
