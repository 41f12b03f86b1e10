package com.zenrovik.apaint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The "Recent files" menu: the last pages saved or opened, newest first, kept in FILE_LIST. A pick
 * opens the first applet of that page.
 */
class RecentFiles extends JMenu implements ActionListener {
  static final int MAX = 6;
  static File FILE_LIST = new File(SysProps.PROPS_DIR, "recent.apf");
  static RecentFiles handle;

  RecentFiles() {
    super("Recent files");
    handle = this;
  }

  static void load() {
    String s = ESUtils.getFileAsString(FILE_LIST);
    if (s == null) return;
    StringTokenizer st = new StringTokenizer(s, "\r\n");
    while (st.hasMoreTokens()) handle.add(new File(st.nextToken()), handle.getItemCount());
  }

  void add(File f, int pos) {
    JMenuItem mi = new JMenuItem(f.getAbsolutePath());
    mi.addActionListener(this);
    insert(mi, pos);
  }

  /** Puts f at the top, dropping an older entry for it and any past MAX, and stores the list. */
  static void addFile(File f) {
    String path = f.getAbsolutePath();
    for (int i = handle.getItemCount() - 1; i >= 0; i--)
      if (handle.getItem(i).getText().equals(path)) handle.remove(i);
    handle.add(f, 0);
    while (handle.getItemCount() > MAX) handle.remove(MAX);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < handle.getItemCount(); i++) sb.append(handle.getItem(i).getText()).append('\n');
    ESUtils.saveStringAsFile(sb.toString(), FILE_LIST);
  }

  public void actionPerformed(ActionEvent e) {
    File f = new File(e.getActionCommand());
    if (!f.exists()) {
      new ESZap("File " + f.getName() + " not found");
      return;
    }
    AppSpec as = HTMLCreator.getFirstApplet(f);
    if (as != null) LayoutFile.openLayout(as);
  }
}
