/*
 * Builds a file browser dialog for opening or saving. A "Look in" combo holds the filesystem roots
 * plus the chain of directories down to the current one. A list shows the current directory's
 * subdirectories, then the files that pass the suffix filter. Picking a directory in the list
 * refills the list through setDir and extends the combo; a combo choice or the up and home buttons
 * refill the list and prune deeper combo entries. The ignore flag wraps combo changes made by the
 * code itself so that actionPerformed skips them. Results leave through the static currdir,
 * currfile and fn, which ask reads after constructing the dialog.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// file dialog for loads/saves

class FileFinder extends ESDialog implements ActionListener,
    ListSelectionListener {

/**
 * Two codings share these values: ALL through HTML pick the suffix filter passed as itype, while
 * CHOOSE, CHOOSE_IMAGE and SAVE pick the mode passed as type. Tests of type < SAVE mean either
 * choosing mode.
 */
static final int ALL = 0, GIF_JPG = 1, BMP = 2, ANI = 3,
    HTML = 4, CHOOSE = 0, CHOOSE_IMAGE = 1, SAVE = 3;
static Color ALTCOL = new Color (0x9999ff); // selected color
Dimension SQ = new Dimension (26, 26); // square size
Dimension DIM = new Dimension (250, 20); // list display dim

JList list;
DefaultListModel vals;
JScrollPane sp;

JComboBox lookin;

/**
 * These are static, so every FileFinder shares them, and ask can read the final directory and file
 * after the constructor returns.
 */
static File currdir, currfile;
File homedir;
static Image dirimg, diskimg;
static ImageIcon diricon, diskicon, docicon;

LibButton goup, gohome, select, cancel;
/**
 * Raised while the code alters the combo, so that the action events this fires are not handled as
 * user choices.
 */
boolean ignore;
int type;
ImageLook il;
static JTextField fn;
/**
 * lens holds each suffix's length for setDir's name-ending test. Both stay null when itype picks
 * no filter, and setDir then lists every file.
 */
String suffix[];
int lens[], curridx, itype;

FileFinder (File currdir, String msg, int type, String txt, int itype) {
  super (msg);
  this.type = type;
  this.itype = itype;

  int count = 0;

  // ALL and any code not listed leave suffix null, so count stays 0 and lens is never allocated.
  switch (itype) {
    case GIF_JPG:
      suffix = new String[2];
      suffix[0] = ".jpg";
      suffix[1] = ".gif";
      break;
    case BMP:
      suffix = new String[1];
      suffix[0] = ".bmp";
      break;
    case ANI:
      suffix = new String[1];
      suffix[0] = ".ani";
      break;
    case HTML:
      suffix = new String[1];
      suffix[0] = ".html";
      break;
    default:
      suffix = null;
      break;
  }
  if (suffix != null) {
    count = suffix.length;
    lens = new int[count];
  }
  for (int idx = 0; idx < count; idx++) {
    lens[idx] = suffix[idx].length();
  }
  FileFinder.currdir = currdir;
  homedir = currdir;
  if (dirimg == null) {
    dirimg = ESUtils.getSystemImage ("dir.gif");
    diricon = new ImageIcon (dirimg);
    docicon = new ImageIcon (ESUtils.getSystemImage ("doc.gif"));
    diskimg = ESUtils.getSystemImage ("disk.gif");
    diskicon = new ImageIcon (diskimg);
  }
  jp.setLayout (new BorderLayout());
  JPanel top = new JPanel();
  top.setLayout (new FlowLayout (FlowLayout.LEFT, 6, 5));
  top.add (new JLabel ("Look in:"));
  top.add (lookin = new JComboBox());
  lookin.setRenderer (new LCRenderer());
  addRoots();
  top.add (goup = new LibButton (null, "updir.gif"));
  goup.addActionListener (this);
  goup.setPreferredSize (SQ);
  goup.setToolTipText ("Go up a directory level");
  top.add (gohome = new LibButton (null, "home.gif"));
  gohome.addActionListener (this);
  gohome.setPreferredSize (SQ);
  gohome.setToolTipText ("Go to the home directory");
  jp.add (top, "North");
  JPanel jp2 = new JPanel();
  jp2.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
  jp2.setLayout (new BorderLayout());
  sp = new JScrollPane();
  vals = new DefaultListModel();
  list = new JList();
  list.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
  FFRenderer fr = new FFRenderer (list);
  list.setCellRenderer (fr);
  list.setModel (vals);
  sp.getViewport().setView (list);
  jp2.add (sp, "Center");
  // Only image choosing gets the preview panel. il stays null otherwise, and il.view is called
  // only when type is CHOOSE_IMAGE.
  if (type == CHOOSE_IMAGE) {
    jp2.add (il = new ImageLook(), "East");
  }
  jp.add (jp2, "Center");
  lookin.addActionListener (this);
  list.addListSelectionListener (this);
  JPanel filename = new JPanel();
  JPanel buttons = new JPanel();
  filename.setBorder (BorderFactory.createTitledBorder
      (BorderFactory.createEtchedBorder(), txt));
  filename.add (fn = new JTextField (25));
  fn.setFont (APLib.MSG_FONT);
  buttons.add (filename);
  // In the choosing modes the name field only mirrors the list selection, and Open stays disabled
  // until a file is picked. In save mode the user types the name.
  if (type < SAVE) {
    fn.setEditable (false);
  }
  JPanel jp4 = new JPanel();
  jp4.setLayout (new BorderLayout());
  String str;
  if (type < SAVE) {
    str = "Open  ";
  }
  else {
    str = "Save   ";
  }
  jp4.add (select = new LibButton (str), "North");
  select.addActionListener (this);
  if (type < SAVE) {
    select.setEnabled (false);        
  }
  jp4.add (cancel = new LibButton ("Cancel"), "South");
  cancel.addActionListener (this);
  buttons.add (jp4);
  jp.add (buttons, "South");
  setDir (FileFinder.currdir);
  setUpDir();
  finishOff();
  if (type == SAVE) {
    requestFocus();
    fn.requestFocus();
  }
}

/**
 * Finds the first combo entry whose path prefixes currdir, normally its root, then inserts currdir
 * and each ancestor below the root at that position, so they read from the root down. Example: for
 * /home/me, /home/me goes in after /, then /home at the same index, giving /, /home, /home/me. A
 * root inserts nothing and just selects its entry.
 */
void setUpDir() { // fill in current/parent directories
  ignore = true;
  int count = lookin.getItemCount();
  String path = currdir.getAbsolutePath();
  int idx;
  for (idx = 0; idx < count; idx++) {
    File f = (File)lookin.getItemAt (idx);
    String str = f.getAbsolutePath();
    if (path.startsWith (str)) {
      break;
    }
  }
  if (getDepth (currdir) == 0) {
    lookin.setSelectedIndex (idx);
    ignore = false;
    return;
  }
  if (idx == count) { // doesn't exist
    new ESZap ("An expected device is missing - the program may not function properly.");
    return;
  }
  idx++;
  File f = currdir;
  for (;;) {
    if (idx == count) {
      lookin.addItem (f);
    }
    else {
      lookin.insertItemAt (f, idx);
    }
    f = f.getParentFile();
    if (f.getParentFile() == null) {
      break;
    }
    count = -1; // further parents are inserted before the previous entry
  }
  lookin.setSelectedItem (currdir);
  ignore = false;
}

/**
 * Lists subdirectories first and then matching files, each group sorted by name ignoring case, and
 * clears the current file choice. When listFiles returns null the list stays empty, and the method
 * returns before currdir changes.
 */
void setDir (File dir) { // fill list with contents
  if (getDepth (dir) == 0) {
    goup.setEnabled (false);
  }
  else {
    goup.setEnabled (true);
  }
  vals.removeAllElements();
  File[] f = dir.listFiles();
  if (f == null) {
    return;
  }
  int count = f.length;
  // One scratch array sized to every entry holds the directories and is then reused for the files,
  // since neither group can outgrow the total.
  File[] fs = new File[count];
  int dirbot = 0;
  for (int idx = 0; idx < count; idx++) {
    File f2 = f[idx];
    if (f2.isDirectory()) {
      fs[dirbot] = f2;
      dirbot++;
    }
  }
  fileBubbleSort (fs, dirbot);
  for (int idx = 0; idx < dirbot; idx++) {
    vals.addElement (fs[idx]);
  }
  int fsbot = 0;
  int nsz = 0;
  int a = 0, b = 0;
  if (suffix != null) {
    nsz = suffix.length;
  }
  for (int idx = 0; idx < count; idx++) {
    File f2 = f[idx];
    if (!f2.isDirectory()) {
      if (suffix != null) {
        String s = f2.getName();
        a = s.length();
        for (b = 0; b < nsz; b++) {
          int len = lens[b];
          // This is a case-insensitive test of the name's ending. For "Pic.JPG" (length 7) and
          // ".jpg" (length 4) it compares from offset 3 and matches. A name shorter than the
          // suffix gives a negative offset, which regionMatches rejects. b reaches nsz only when
          // no suffix matched.
          if (s.regionMatches (true, a - len, suffix[b], 0, len)) {
            break;
          }
        }
        if (b < nsz) {
          fs[fsbot] = f2;
          fsbot++;
        }
      }
      else {
        fs[fsbot] = f2;
        fsbot++;
      }
    }
  }
  if (fsbot > 0) {
    fileBubbleSort (fs, fsbot);
    for (int idx = 0; idx < fsbot; idx++) {
      vals.addElement (fs[idx]);
    }
  }
  currfile = null;
  if (type < SAVE) {
    if (type == CHOOSE_IMAGE) {
      il.view (null, itype);
    }
    select.setEnabled (false);
  }
  fn.setText ("");
  FileFinder.currdir = dir;
  // -2 equals neither a valid index nor the -1 of an empty selection. So the next pick in the new
  // listing is handled even if it has the same index as the last one.
  curridx = -2;
}

/**
 * Returns on a cleared selection or a repeat event for the index already handled. A directory is
 * entered and then placed in the combo. If the first entry prefixing its path is the last entry,
 * the directory is appended; otherwise it goes before the first later entry that does not prefix
 * it. A file becomes currfile and its name is shown.
 */
public void valueChanged (ListSelectionEvent e) {
  int idx = list.getSelectedIndex();
  if (idx < 0) {
    return;
  }
  if (idx == curridx) {
    return;
  }
  curridx = idx;
  File f = (File)vals.getElementAt (idx);
  if (f.isDirectory()) {
    setDir (f);
    int count = lookin.getItemCount();
    String fpath = f.getAbsolutePath();
    int idx2;
    for (idx2 = 0; idx2 < count; idx2++) {
      File f2 = (File)lookin.getItemAt (idx2);
      String cpath = f2.getAbsolutePath();
      if (fpath.startsWith (cpath)) {
        break;
      }
    }
    if (idx2 == count - 1) {
      lookin.addItem (f);
      lookin.setSelectedIndex (count);
    }
    else {
      int start = idx2;
      for (idx = start; idx < count; idx++) {
        File f2 = (File)lookin.getItemAt (idx);
        String cpath = f2.getAbsolutePath();
        if (!fpath.startsWith (cpath)) {
          break;
        }
      }
      lookin.insertItemAt (f, idx);
      ignore = true;
      lookin.setSelectedItem (f);
      ignore = false;
    }
  }
  else {
    if (type < SAVE) {
      currfile = f;
      if (type == CHOOSE_IMAGE) {
        il.view (currfile, itype);
      }
      select.setEnabled (true);
      fn.setText (currfile.getName());
    }
    else if (type == SAVE) {
      currfile = f;
      fn.setText (currfile.getName());
    }
  }
}

/**
 * Counts getParentFile steps until null, so a root gives 0. For /a/b the steps go to /a, then /,
 * then null, giving 2.
 */
int getDepth (File f) {
  int count = 0;
  for (;;) {
    f = f.getParentFile();
    if (f == null) {
      break;
    }
    count++;
  }
  return count;
}

/**
 * Added under ignore, since adding the first item to an empty JComboBox selects it and fires an
 * action event.
 */
void addRoots() {
  File[] roots = File.listRoots();
  int bot = roots.length;
  ignore = true;
  for (int idx = 0; idx < bot; idx++) {
    lookin.addItem (roots[idx]);
  }
  ignore = false;
}

/**
 * Drops entries whose paths start with dir's path but are not dir itself, keeping dir and
 * everything above it. Matches are collected first and removed afterwards, so removals cannot
 * shift indexes still being scanned.
 */
void removeLookin (File dir) {
  Vector vect = new Vector();
  int count = lookin.getItemCount();
  String path = dir.getAbsolutePath();
  for (int idx = 0; idx < count; idx++) {
    File f = (File)lookin.getItemAt (idx);
    String str = f.getAbsolutePath();
    if (str.startsWith (path)) { // includes subdirectories
      if (!str.equals (path)) { // excludes same one as we're in
        vect.addElement (f);
      }
    }
  }
  count = vect.size();
  ignore = true;
  for (int idx = 0; idx < count; idx++) {
    File f = (File)vect.elementAt (idx);
    lookin.removeItem (f);
  }
  ignore = false;
}

/**
 * A combo directory whose listFiles returns null is refused, and the selection is set back to
 * currdir. Otherwise deeper entries are pruned and the list is refilled.
 */
public void actionPerformed (ActionEvent e) {
  Object src = e.getSource();
  if (src instanceof JComboBox) {
    if (ignore) { // to prevent being set to itself by alterations
      return;
    }
    File f = (File)lookin.getSelectedItem();
    if (f.listFiles() == null) { // not accessible
      new ESZap ("The device '" + f.getAbsolutePath() + "' is not accessible.");
      ignore = true;
      lookin.setSelectedItem (currdir);
      ignore = false;
      return;
    }
    removeLookin (f);
    setDir (f);
  }
  else if (src instanceof LibButton) {
    LibButton btn = (LibButton)src;
    if (btn == goup) {
      if (getDepth (currdir) == 0) { // at very top, can't go higher
        return;
      }
      File parent = currdir.getParentFile();
      setDir (parent);
      removeLookin (parent);
    }
    else if (btn == gohome) { // reset shortcuts
      // Every non-root entry is removed, then setUpDir rebuilds the chain for homedir, which
      // setDir has just made currdir.
      setDir (homedir);
      Vector vect = new Vector();
      int count = lookin.getItemCount();
      for (int idx = 0; idx < count; idx++) {
        File f = (File)lookin.getItemAt (idx);
        if (getDepth (f) > 0) {
          vect.addElement (f);
        }
      }
      count = vect.size();
      ignore = true;
      for (int idx = 0; idx < count; idx++) {
        File f = (File)vect.elementAt (idx);
        lookin.removeItem (f);
      }
      ignore = false;
      setUpDir();
    }
    else if (btn == cancel) {
      fn.setText ("");
      currfile = null;
      closeDialog();
    }
    else if (btn == select) {
      closeDialog();
    }
  }
}

void lastCall() {
  currfile = null;
  currdir = null;
}

/**
 * Builds the dialog, then reads the statics it left behind. Save mode joins the typed name to the
 * final currdir and returns null for an empty name. The other modes return currfile, which is null
 * when nothing was picked or Cancel was pressed.
 */
static File ask (File crdir, String msg, int type, String txt, int itype) {
  new FileFinder (crdir, msg, type, txt, itype);
  if (type == SAVE) {
    if (fn.getText().equals ("")) {
      return null;
    }
    return new File (currdir, fn.getText());
  }
  if (currfile == null) {
    return null;
  }
  if (type == CHOOSE_IMAGE) {
    String str = currfile.getName();
    // Only all-upper-case .GIF or .JPG suffixes are lowered to match the lower-case forms, and
    // only where a file of that name exists. Mixed case is left unchanged.
    if (str.endsWith (".GIF")) { // quickfix!
      str = str.substring (0, str.lastIndexOf (".GIF")) + ".gif";
      File lower = new File (currfile.getParentFile(), str);
      if (lower.exists()) currfile = lower;
    }
    else if (str.endsWith (".JPG")) {
      str = str.substring (0, str.lastIndexOf (".JPG")) + ".jpg";
      File lower = new File (currfile.getParentFile(), str);
      if (lower.exists()) currfile = lower;
    }
  }
  return currfile;
}

/**
 * Sorts the first bot entries by name, ignoring case. Each pass carries the largest remaining name
 * to the end, so the bound a shrinks by one, and a pass with no swaps ends the loop. With bot of 0
 * or 1 the inner loop never runs.
 */
static void fileBubbleSort (File[] fs, int bot) {
  int a = bot - 1;
  boolean swapped;
  for(;;) {
    swapped = false;
    for (int idx = 0; idx < a; idx++) {
      int b = idx + 1;
      if (fs[idx].getName().compareToIgnoreCase (fs[b].getName()) > 0) {
        File file = fs[b];
        fs[b] = fs[idx];
        fs[idx] = file;
        swapped = true;
      }
    }
    if (!swapped) {
      break;
    }
    a--;
  }
}

// for dir option list

class LCRenderer extends Component implements ListCellRenderer {
  boolean isdisk;
  Color back;
  String txt;
  int indent;
  boolean selected;

  /**
   * Roots show their full path, since a root's getName is empty; other directories show their
   * name. In the drop-down the indent grows 8 pixels per level, so depth 2 gives 17, with text at
   * 38. The closed box is rendered with index -1 and gets no indent.
   */
  public Component getListCellRendererComponent (JList list, Object o,
      int index, boolean isSelected, boolean hasFocus) {
    File f = (File)o;
    if (getDepth (f) > 0) {
      isdisk = false;
      txt = f.getName();
    }
    else {
      isdisk = true;
      txt = f.getAbsolutePath();
    }
    if (index < 0) {
      indent = 0;
    }
    else {
      indent = 1 + getDepth (f) * 8;
    }
    selected = isSelected;
    return this;
  }

  public void update (Graphics g) {
    paint (g);
  }

  public void paint (Graphics g) {
    if (back == null) {
      back = getParent().getBackground();
    }
    g.setColor (selected ? ALTCOL : back);
    g.fillRect (0, 0, DIM.width + 30, DIM.height);
    if (isdisk) {
      g.drawImage (diskimg, indent, 2, null);
    }
    else {
      g.drawImage (dirimg, indent, 2, null);
    }
    g.setFont (APLib.MSG_FONT);
    g.setColor (Color.black);
    g.drawString (txt, 21 + indent, 15);
  } 

  public Dimension getPreferredSize() {
    return DIM;
  }
}

class FFRenderer extends DefaultListCellRenderer {

  FFRenderer (JList list) {
  }

  /**
   * The default label renderer draws the file name, and this adds a folder or document icon.
   */
  public Component getListCellRendererComponent (JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    File f = (File)value;
    Component comp = super.getListCellRendererComponent (list, f.getName(), 
        index, isSelected, cellHasFocus);
    if (f.isDirectory()) {
      this.setIcon (diricon);
    }
    else {
      this.setIcon (docicon);
    }
    return comp;
  }
}
}
