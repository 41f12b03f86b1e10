/*
 * Wraps FileFinder.ask for each kind of load or save and remembers directories between calls.
 * chooserdir serves the general and image choosers, and appletdir serves the applet HTML chooser.
 * The save helpers add an html extension when needed. append saves the current layout and adds it
 * to a chosen HTML file.
 */
package com.zenrovik.apaint;

import java.io.File;

class FileManager {

static final int JPEG = 0, // choose image for load
    GIF = 1, BMP = 2;
static int PNG = BMP;
static File chooserdir, appletdir, currfile;
static int filetype;
static int ANY_NUM = 1657356239;

static File getChooserFile (String title) {
  File f = FileFinder.ask (chooserdir, title, FileFinder.CHOOSE, "File name",
      FileFinder.ALL);
  if (f != null) { // must remember it as last functional one
    chooserdir = f.getParentFile();
  }
  return f;
}

static File getChooserImage (String title) {
  File f = FileFinder.ask (chooserdir, title, FileFinder.CHOOSE_IMAGE,
      "Image file name", FileFinder.GIF_JPG);
  if (f != null) {
    chooserdir = f.getParentFile();
  }
  return f;
}

static File getAppletFile (String title) { 
  File f = FileFinder.ask (appletdir, "Open HTML file containing applet",
      FileFinder.CHOOSE, "HTML file name", FileFinder.HTML);
  if (f != null) {
    appletdir = f.getParentFile();
  }
  return f;
}

/**
 * Only the first dot counts. "page." and "page" both become "page.html", while a name with a dot
 * elsewhere, such as "my.page", is returned unchanged.
 */
static File checkExtension (File f, String ext) {
  String path = f.getName();
  int dot = path.indexOf ('.');
  if (dot == path.length() - 1) { // ends with '.'
    return new File (f.getParent(), path + ext);
  }
  if (dot > -1) { // other extension
    return f;
  }
  return new File (f.getParent(), path + '.' + ext);
}

static File getSaveFile() {
  return getSaveFile ("Choose a name for saved layout.", chooserdir);
}

static File getSaveApplet (String msg) {
  return getSaveFile (msg, appletdir);
}

static File getSaveFile (String msg) {
  return getSaveFile (msg, chooserdir);
}

static File getSaveFile (String msg, File dir) {
  File f = FileFinder.ask (dir, msg, FileFinder.SAVE,
      "HTML file name", FileFinder.HTML);
  if (f == null) {
    return null;
  }
  return checkExtension (f, "html");
}

/**
 * Copies tname.jar from the source's directory to the target's directory if it exists there.
 * Nothing is copied when both files share a directory.
 */
static void copyArchiveFiles (File source, File target, String tname) {
  String p1 = source.getParent();
  String p2 = target.getParent();
  if (p1.equals (p2)) {
    return;
  }
  File archive = new File (p1, tname + ".jar");
  if (archive.exists()) {
    File tfile = new File (p2, tname + ".jar");
    ESUtils.copyFile (archive, tfile);
  }
}

/**
 * An empty applet name stops the append. With an existing spec, the layout is first saved to its
 * own file. appspec.file then points at the chosen HTML file for the archive copy and the append,
 * and is restored afterwards so the spec keeps its own file.
 */
static void append(){
  File file = getSaveFile ("Select the HTML file to append to.");
  if (file == null) {
    return;
  }
  AppSpec appspec = LayoutFile.currappspec;
  if (appspec == null) {
    String nm = GetText.ask ("Enter a name for the applet");
    if (nm.equals ("")) {
      return;
    }
    appspec = new AppSpec();
    appspec.name = nm;
    appspec.file = file;
    appspec.nohtml = true;
    LayoutFile.doSave (false, appspec);
    HTMLCreator.appendToHTML (appspec);
  }
  else {
    LayoutFile.doSave (false, appspec);
    File scrapfile = appspec.file;
    appspec.file = file;
    copyArchiveFiles (scrapfile, file, appspec.name);
    HTMLCreator.appendToHTML (appspec);
    appspec.file = scrapfile;
  }
}
}
