package com.zenrovik.apaint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a URL list file picked by the user: one entry a line, "text|url", split at the last '|'.
 * A line without '|' is text with no URL; blank lines are skipped.
 */
class URLManager {
  static File urldir;
  static BufferedReader reader;

  static boolean openFile() {
    File f = FileFinder.ask(urldir, "Select URL list file", FileFinder.CHOOSE, "URL list file name",
        FileFinder.ALL);
    if (f == null) return false;
    urldir = f.getParentFile();
    try {
      reader = new BufferedReader(new FileReader(f));
    } catch (IOException e) {
      new ESZap("Unable to read " + f.getName());
      return false;
    }
    return true;
  }

  /** Returns the next entry, or null (closing the file) at its end. */
  static URLPair getNext() {
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.trim().equals("")) continue;
        int bar = line.lastIndexOf('|');
        String text = (bar < 0 ? line : line.substring(0, bar)).trim();
        String url = (bar < 0) ? "" : line.substring(bar + 1).trim();
        return new URLPair(text.equals("") ? null : text, url.equals("") ? null : url);
      }
      reader.close();
    } catch (IOException e) {
      new ESZap("Error reading the URL list file");
    }
    return null;
  }
}
