package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes, rewrites and reads the applet tags of a page. An in-page applet is an applet tag; with
 * the plugin it is an object tag of type application/x-java-applet whose code and archive are
 * params. Either carries the params data and author, and a popup frame also frame_width,
 * frame_height and frame_position. An applet is known by its archive, NAME.jar.
 */
class HTMLCreator {

  static final Pattern TAG = Pattern.compile("(?is)<(applet|object)\\b([^>]*)>(.*?)</\\1\\s*>");
  static final Pattern ATTR = Pattern.compile("(?is)(\\w+)\\s*=\\s*\"([^\"]*)\"");
  static final Pattern PARAM = Pattern.compile("(?is)<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"[^>]*>");

  /** One applet tag of a page: where it stands and its attributes and params, by lower-case name. */
  static class Block {
    int start, end;
    boolean object;
    HashMap values = new HashMap();

    String get(String key) {
      String s = (String) values.get(key);
      return (s == null) ? "" : s;
    }
  }

  static Vector parse(String page) {
    Vector v = new Vector();
    Matcher m = TAG.matcher(page);
    while (m.find()) {
      Block b = new Block();
      b.start = m.start();
      b.end = m.end();
      b.object = m.group(1).equalsIgnoreCase("object");
      Matcher a = ATTR.matcher(m.group(2));
      while (a.find()) b.values.put(a.group(1).toLowerCase(), unescape(a.group(2)));
      Matcher p = PARAM.matcher(m.group(3));
      while (p.find()) b.values.put(p.group(1).toLowerCase(), unescape(p.group(2)));
      if (b.get("archive").endsWith(LayoutFile.SUFFIX)) v.addElement(b);
    }
    return v;
  }

  static String escape(String s) {
    return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
  }

  static String unescape(String s) {
    return s.replace("&lt;", "<").replace("&quot;", "\"").replace("&amp;", "&");
  }

  static void param(StringBuffer sb, String name, Object value) {
    sb.append("<param name=\"").append(name).append("\" value=\"")
      .append(escape(String.valueOf(value))).append("\">\n");
  }

  /** The tag that runs the applet as, centred when the applet_pos preference asks for it. */
  static String tag(AppSpec as) {
    StringBuffer sb = new StringBuffer();
    String size = " width=\"" + as.dim.width + "\" height=\"" + as.dim.height + "\">\n";
    if (Prefs.getBoolean("applet_pos")) sb.append("<center>\n");
    if (as.plugin) {
      sb.append("<object type=\"application/x-java-applet\"").append(size);
      param(sb, "code", as.mainclass);
      param(sb, "archive", as.name + LayoutFile.SUFFIX);
    }
    else {
      sb.append("<applet code=\"").append(as.mainclass).append("\" archive=\"")
        .append(as.name).append(LayoutFile.SUFFIX).append('"').append(size);
    }
    param(sb, "data", as.dataname);
    param(sb, "author", APLib.getAuthor());
    if (!as.inpage) {
      param(sb, "frame_width", String.valueOf(as.dim.width));
      param(sb, "frame_height", String.valueOf(as.dim.height));
      param(sb, "frame_position", Prefs.get("frame_pos"));
    }
    sb.append(Prefs.get("no_java_msg")).append('\n');
    sb.append(as.plugin ? "</object>" : "</applet>");
    if (Prefs.getBoolean("applet_pos")) sb.append("\n</center>");
    return sb.toString();
  }

  /** Takes name, class, size, data name and form of as from tag b. */
  static AppSpec fill(AppSpec as, Block b) {
    String archive = b.get("archive");
    as.name = archive.substring(0, archive.length() - LayoutFile.SUFFIX.length());
    as.mainclass = b.get("code");
    as.dataname = b.get("data");
    as.plugin = b.object;
    as.inpage = as.mainclass.indexOf("Frame") < 0;
    try {
      as.dim = new Dimension(Integer.parseInt(b.get("width")), Integer.parseInt(b.get("height")));
    } catch (NumberFormatException e) {
      as.dim = null;
    }
    return as;
  }

  static Vector read(File f) {
    String s = ESUtils.getFileAsString(f);
    if (s == null) {
      new ESZap("File " + f.getName() + " not found");
      return null;
    }
    return parse(s);
  }

  static boolean createHTML(AppSpec as) {
    StringBuffer sb = new StringBuffer();
    sb.append("<html>\n<head>\n<title>").append(as.name).append("</title>\n</head>\n<body");
    if (Prefs.getBoolean("set_html_background")) {
      Color c = Grid.center.getBackground();
      sb.append(" bgcolor=\"#").append(Integer.toHexString(c.getRGB() | 0xff000000).substring(2))
        .append('"');
    }
    sb.append(">\n").append(tag(as)).append("\n</body>\n</html>\n");
    as.total = 1;
    return ESUtils.saveStringAsFile(sb.toString(), as.file);
  }

  /**
   * Rewrites the tag of as in its page, or with delete removes it. A delete leaves in total the
   * number of applets the page had, and points as at the applet now at its place when any remain.
   */
  static boolean modifyHTML(AppSpec as, boolean delete) {
    String s = ESUtils.getFileAsString(as.file);
    if (s == null) {
      new ESZap("File " + as.file.getName() + " not found");
      return false;
    }
    Vector v = parse(s);
    int n = v.size(), idx;
    for (idx = 0; idx < n; idx++)
      if (fill(new AppSpec(), (Block) v.elementAt(idx)).name.equals(as.name)) break;
    if (idx == n) {
      new ESZap("Applet '" + as.name + "' not found in " + as.file.getName());
      return false;
    }
    Block b = (Block) v.elementAt(idx);
    if (delete) {
      s = s.substring(0, b.start) + s.substring(b.end);
      as.total = n;
      if (n > 1) {
        as.pos = (idx < n - 1) ? idx : 0;
        fill(as, (Block) parse(s).elementAt(as.pos));
      }
    }
    else s = s.substring(0, b.start) + tag(as) + s.substring(b.end);
    return ESUtils.saveStringAsFile(s, as.file);
  }

  /** Adds the tag of as before the end of its page's body, or makes the page. */
  static boolean appendToHTML(AppSpec as) {
    if (!as.file.exists()) return createHTML(as);
    String s = ESUtils.getFileAsString(as.file);
    int at = s.toLowerCase().lastIndexOf("</body>");
    if (at < 0) at = s.length();
    s = s.substring(0, at) + tag(as) + "\n" + s.substring(at);
    return ESUtils.saveStringAsFile(s, as.file);
  }

  static AppSpec getFirstApplet(File f) {
    Vector v = read(f);
    if (v == null) return null;
    if (v.size() == 0) {
      new ESZap("No applet found in " + f.getName());
      return null;
    }
    AppSpec as = new AppSpec();
    as.file = f;
    as.total = v.size();
    return fill(as, (Block) v.firstElement());
  }

  /** The applet after as in its page, back to the first after the last. */
  static AppSpec getNextApplet(AppSpec as) {
    Vector v = read(as.file);
    if (v == null || v.size() == 0) return null;
    AppSpec next = new AppSpec(as);
    if (next.pos >= v.size()) next.pos = 0;
    next.total = v.size();
    return fill(next, (Block) v.elementAt(next.pos));
  }
}
