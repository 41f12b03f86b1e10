package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The main window: menu bar, tool bar, the press panel with the in-page/popup-frame and plugin
 * toggles, and the status line. Dialogs and the page window are owned by it.
 */
class Bar extends JFrame {

  static Bar handle;
  static ESToggle inpage;
  static ESToggle useplugin;

  static String TRIAL = " - unregistered: saved applets run for 72 hours only";

  Bar() {
    super(ESUtils.PRODUCT.trim());
    handle = this;
    setJMenuBar(new MBar());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new ToolBar(), BorderLayout.NORTH);
    JPanel mid = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 3));
    mid.add(new PressPanel());
    mid.add(inpage = new ESToggle("In page", "Popup frame"));
    mid.add(useplugin = new ESToggle("No plugin", "Use plugin"));
    getContentPane().add(mid, BorderLayout.CENTER);
    getContentPane().add(new Status(), BorderLayout.SOUTH);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        APaint.closeIt();
      }
    });
    // Packed with the toggles' other texts shown, so the row still fits once they change.
    inpage.setText(inpage.TXT2);
    useplugin.setText(useplugin.TXT2);
    pack();
    inpage.setText(inpage.TXT1);
    useplugin.setText(useplugin.TXT1);
  }

  static void showTitle(String what) {
    handle.setTitle(ESUtils.PRODUCT.trim() + " - " + what + (SysProps.r() ? "" : TRIAL));
  }

  static void setUntitled() {
    showTitle("Untitled");
  }

  static void setHeader(AppSpec as) {
    showTitle(as.file.getName() + " [" + as.name + "]");
  }
}
