package com.zenrovik.apaint;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The editor's own settings: where its files live, and the window places, page size, chooser
 * folders and display options kept in PROPS_FILE from one run to the next. The registration code
 * is kept apart in REG_FILE, so reloading the defaults leaves it.
 */
class SysProps {

  static File PROPS_DIR = new File(System.getProperty("user.home"), ".apaint");
  static File TMP_DIR = new File(PROPS_DIR, "tmp");
  static File PROPS_FILE = new File(PROPS_DIR, "props.apf");
  static File REG_FILE = new File(PROPS_DIR, "reg.apf");
  static File CURR_DIR = new File(System.getProperty("user.dir"));
  static File APPLET_DIR = CURR_DIR;
  static File URL_DIR = CURR_DIR;

  static Font TOOLTIP_FONT = new Font("Dialog", Font.BOLD, 11);

  /** 0 spins the pyramid logo in the tool bar, 1 leaves it out. */
  static int spin;
  static int landf;
  static int hlight;

  /** The identity whose checksum marks applets that only their author may edit. */
  static String identity = System.getProperty("user.name");

  static Properties props = new Properties();

  static void setDirs() {
    TMP_DIR.mkdirs();
  }

  static boolean exists() {
    return PROPS_FILE.exists();
  }

  static int getInt(String key) {
    return Integer.parseInt(props.getProperty(key));
  }

  static File getDir(String key) {
    File f = new File(props.getProperty(key, ""));
    return f.isDirectory() ? f : CURR_DIR;
  }

  /** Restores what can be set before the main window exists; false if the file can't be read. */
  static boolean setProps() {
    try {
      FileInputStream fis = new FileInputStream(PROPS_FILE);
      props.load(fis);
      fis.close();
      MainPanel.prefdim = new Dimension(getInt("width"), getInt("height"));
      spin = getInt("spin");
      landf = getInt("landf");
      hlight = getInt("hlight");
    }
    catch (Exception e) {
      return false;
    }
    FileManager.chooserdir = getDir("chooserdir");
    FileManager.appletdir = getDir("appletdir");
    URLManager.urldir = getDir("urldir");
    setLandF(landf);
    return true;
  }

  /** Sets the Display menu, which exists once the main window does. */
  static void setDelayedProps() {
    OptionsMenu.showlogo.setState(spin);
    OptionsMenu.landf.setState(landf);
    OptionsMenu.hlight.setState(hlight);
  }

  static Point getBarLoc() {
    return new Point(getInt("bar_x"), getInt("bar_y"));
  }

  static Point getGridLoc() {
    return new Point(getInt("grid_x"), getInt("grid_y"));
  }

  /** 0 is the cross-platform look and feel, 1 the native one. */
  static void setLandF(int lf) {
    landf = lf;
    try {
      UIManager.setLookAndFeel(lf == 0 ? UIManager.getCrossPlatformLookAndFeelClassName()
                                       : UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) {
      // The current look and feel stays; this can run before the main window, so no message.
      return;
    }
    if (Bar.handle != null) SwingUtilities.updateComponentTreeUI(Bar.handle);
    if (Grid.handle != null) SwingUtilities.updateComponentTreeUI(Grid.handle);
    SwingUtilities.updateComponentTreeUI(MBar.properties);
  }

  static void put(String key, int value) {
    props.setProperty(key, String.valueOf(value));
  }

  static void writeProps() {
    Point p = Bar.handle.getLocation();
    put("bar_x", p.x);
    put("bar_y", p.y);
    p = Grid.handle.getLocation();
    put("grid_x", p.x);
    put("grid_y", p.y);
    Dimension d = Grid.center.getSize();
    put("width", d.width);
    put("height", d.height);
    put("spin", OptionsMenu.showlogo.getState());
    put("landf", OptionsMenu.landf.getState());
    put("hlight", OptionsMenu.hlight.getState());
    props.setProperty("chooserdir", FileManager.chooserdir.getPath());
    props.setProperty("appletdir", FileManager.appletdir.getPath());
    props.setProperty("urldir", URLManager.urldir.getPath());
    try {
      FileOutputStream fos = new FileOutputStream(PROPS_FILE);
      props.store(fos, "AppletPainter settings");
      fos.close();
    }
    catch (Exception e) {
      new ESZap("Error writing settings file");
    }
  }

  /** True when the stored registration code, without the line end that writeR adds, is the right one. */
  static boolean r() {
    String code = ESUtils.getFileAsString(REG_FILE);
    return ESUtils.r(code == null ? null : code.trim(), 320209728L);
  }

  static void writeR(String code) {
    ESUtils.saveStringAsFile(code, REG_FILE);
  }
}
