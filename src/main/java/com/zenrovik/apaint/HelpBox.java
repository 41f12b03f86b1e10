/*
 * Shows the user manual, loaded from help/manual.html as a class resource, in a scroll pane two
 * thirds of the screen in each dimension, with one button whose action closes the dialog.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the user manual, help/manual.html beside this class.
 */
class HelpBox extends ESDialog implements ActionListener {

  HelpBox() {
    super("User manual");
    jp.setLayout(new BorderLayout());
    // Read-only before the page is set, as in AboutBox.
    JEditorPane jdp = new JEditorPane();
    jdp.setEditable(false);
    try {
      jdp.setPage(getClass().getResource("help/manual.html"));
    }
    catch (Exception e) {
      new ESZap("User manual not found");
      // If the page cannot be set, the constructor returns here, so no scroll pane or button is
      // added and finishOff is skipped.
      return;
    }
    JScrollPane jsp = new JScrollPane(jdp);
    // A 1920 by 1080 screen gives a 1280 by 720 pane.
    jsp.setPreferredSize(new java.awt.Dimension(2 * APaint.screendim.width / 3,
        2 * APaint.screendim.height / 3));
    jp.add(jsp, BorderLayout.CENTER);
    JPanel cp = new JPanel();
    LibButton b;
    cp.add(b = new LibButton(AboutBox.CONTINUE));
    b.addActionListener(this);
    jp.add(cp, BorderLayout.SOUTH);
    finishOff();
  }

  public void actionPerformed(ActionEvent e) {
    closeDialog();
  }
}
