/*
 * Static helpers for the application: a checksum test, a Java version check, font fitting, text
 * and image loading, file saving and copying, and a string sort. Resources are looked up through
 * the class of Bar.handle, and images load through a single shared MediaTracker.
 */
package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.zip.Adler32;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

class ESUtils {


  static Font MSG_FONT = new Font("dialog", Font.BOLD, 12);
  static String PRODUCT = " AppletPainter 2.0";

  static MediaTracker tracker;
  /**
   * Class of Bar.handle, set on first use; resource names resolve relative to its package.
   */
  static Class cls;


/** Returns true if the Adler-32 checksum of the given ID equals the given value. */
  public static boolean r(String theID, long value) {
    // Null or empty IDs return false without computing a checksum.
    if (theID == null || theID.equals("")) {
      return false;
    } else {
      Adler32 csum = new Adler32();

      try {
        csum.update(theID.getBytes("US-ASCII"));
      } catch (Exception e) {
        // Shows a message and ends the process with status 1 if the bytes cannot be encoded as
        // US-ASCII.
        JOptionPane.showMessageDialog(new Frame(), "Unsupported encoding exception");
        System.exit(1);
      }

      long calcvalue = csum.getValue();

      return calcvalue == value;
    }
  }


  static boolean checkVersion() {
    String ver = System.getProperty("java.version");
    // Compares the version text as a string, so "1.1.8" sorts below "1.2" and opens the error
    // window; closing that window exits with status 0.
    if (ver.compareTo("1.2") < 0) {
      final Frame errF = new Frame("Your Java version is too old.");
      JLabel lab = new JLabel();
      lab.setFont(MSG_FONT);
      lab.setText("  This product must be run with a 1.2 or higher Java VM.  ");

      errF.setLayout(new FlowLayout());

      errF.add(lab);

      errF.addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            System.exit(0);
          }
        }
      );
      errF.pack();
      errF.setVisible(true);

      return false;
    }
    return true;
  }


  static Font calcFont(Component sample) {
/* Returns a font sized by binary search to fit the height of the component. */

    Font f1 = sample.getFont();
    Dimension dim = sample.getSize();

    String fname = f1.getName();
    int style = f1.getStyle();
    int startat = 3;
    int endat = 500;
    int height = dim.height;
    // Binary search over sizes 3 to 500 on ascent plus descent; it stops when an exact height
    // matches or when startat and middle meet, i.e. endat-startat is 0 or 1. A zero height falls
    // back to 3, and a very tall one climbs to 499.
    int middle = startat + ((endat - startat) / 2);

    while (true) {
      if (startat == middle) {
        break; // we're here cause of rounding error
      }

      f1 = new Font(fname, style, middle);

      // Metrics come from Bar.handle, so that frame must exist before this is called.
      FontMetrics fm = Bar.handle.getFontMetrics(f1);
      int currheight = fm.getAscent() + fm.getDescent();
      if (currheight > height) { // too big
        endat = middle;
        middle = startat + ((endat - startat) / 2);
      } else if (currheight < height) { // too small
        startat = middle;
        middle = startat + ((endat - startat) / 2);
      } else { // just right
        return f1;
      }
    }
    // The last probe may have been too big; startat is the largest size that fits.
    return new Font(fname, style, startat);
  }


  /**
   * StringTokenizer treats CR and LF each as a delimiter and skips empty tokens, so blank lines
   * are dropped: "a\n\nb" is written as "a\r\nb\r\n", with CRLF after the last line too.
   */
  static boolean saveStringAsFile(String content, File fi) {
// always save with CRLF line ends
    StringTokenizer tokens = new StringTokenizer(content, "\r\n");
    // Any existing file is deleted before writing; on an IOException an error dialog appears and
    // false is returned.
    if (fi.exists()) fi.delete();

    try {
      BufferedWriter bw = new BufferedWriter(new FileWriter(fi));
      while (tokens.hasMoreTokens()) {
        String str = tokens.nextToken();
        bw.write(str, 0, str.length());
        bw.write("\r\n", 0, 2);
      }
      bw.close();
    } catch (IOException ioe) {
      new ESZap("Error writing file " + fi.getName());
      return false;
    }
    return true;
  }


  /**
   * Reads the resource one byte at a time and skips every byte 13, so the text comes back with
   * LF-only line ends; a missing resource or read error gives null.
   */
  static String getSystemFileAsString(String which) {
    if (cls == null) cls = Bar.handle.getClass();

    int inc = 256;
    byte[] buff = new byte[1];
    ByteArrayOutputStream baos = new ByteArrayOutputStream(inc);

    int carriage = 13;

    try {
      InputStream is = cls.getResourceAsStream(which);
      if (is == null) return null;
      int numread;
      while ((numread = is.read(buff, 0, 1)) > -1) {
        if (buff[0] == carriage) continue;
        baos.write(buff, 0, numread);
      }
      is.close();
    } catch (IOException io) {
      return null;
    }

    // Bytes are decoded with the platform default charset.
    return baos.toString();
  }


  static String getFileAsString(File source) {

    // Returns null when the file does not exist; otherwise reads file-length bytes in one read and
    // decodes them with the default charset.
    if (! source.exists()) return null;

    int size = (int)source.length();

    byte[] bbuff = new byte[size];

    BufferedInputStream bis;
    try {
      bis = new BufferedInputStream(new FileInputStream(source));
      bis.read(bbuff, 0, size);
      bis.close();
    } catch (IOException io) {
      return null;
    }

    return new String(bbuff, 0, size);
  }


  static URL getESURL(String name) {
    if (cls == null) cls = Bar.handle.getClass();

    return cls.getResource("images/" + name);
  }


  static Image getSystemImage(String name) {

    return loadImage(Toolkit.getDefaultToolkit().getImage(getESURL(name)));
  }


  static Image getImage(File file) {

    return loadImage(Toolkit.getDefaultToolkit().getImage(file.getAbsolutePath()));
  }


/** Load an image synchronously and return after making sure it's really loaded. Return null if not. */
  static Image loadImage(Image img) {
    try {
      // The tracker is created on first use, and every image is registered under ID 0, so
      // waitForID waits for all images tracked so far.
      if (tracker == null) tracker = new MediaTracker(Bar.handle);
      tracker.addImage(img, 0);
      tracker.waitForID(0);
    } catch (Exception e) {
      return null;
    }


    // A width of zero or less, or an exception while waiting, makes the method return null.
    if (img.getWidth(null) <= 0) return null; // must have had a load problem


    return img;
  }


  static void copyFile(File from, File to) {
    // Uses LayoutFile's shared buffer rather than its own; a failure shows an error dialog instead
    // of reporting to the caller.
    byte[] buf = LayoutFile.buf;
    int numread;

    try {
      FileInputStream fi = new FileInputStream(from);
      FileOutputStream fo = new FileOutputStream(to);
      while ((numread = fi.read(buf)) > 0) {
        fo.write(buf, 0, numread);
      }
      fi.close();
      fo.close();
    } catch (IOException e) {
      new ESZap("Error " + e.getMessage() + " copying files");
    }
  }


  /**
   * Sorts the first num entries in ascending compareTo order. Each pass moves the largest left to
   * the end, so molim shrinks by one, and a pass with no swap ends the sort. E.g. c,a,b becomes
   * a,b,c after one pass, and the second pass makes no swap. A num of 0 or 1 returns at once.
   */
  static void textBubbleSort(String[] ps, int num) {

    int z;
    boolean changed;
    int molim = num - 1;


    changed = false;

    while (true) {

      for (z = 0; z < molim; z++) {

        if (ps[z].compareTo(ps[z + 1]) > 0) {
          /* swap them */
          String pt = ps[z + 1];
          ps[z + 1] = ps[z];
          ps[z] = pt;


          changed = true;
        }
      }
      if (! changed) return;
      changed = false;
      --molim;
    }
  }
}
