/*
 * Shows one read-only status line in a lowered bevelled panel. The text field and the saved
 * colours and text are static, so set, setOrig, tmpSet and unset can be called from anywhere once
 * a Status has been built. setOrig shows the default prompt in black on white, set shows a lasting
 * message in cyan on dark grey, and tmpSet saves the current colours and text for unset to put
 * back.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

// Displays status
class Status extends JPanel {

  static JTextField status;

  static Color fore;
  static Color back;

  static String oldmsg;

  static String KEY = " - Key in text ";

  static StringBuffer sb;

  Status() {

    super(false);

    setBorder(new BevelBorder(BevelBorder.LOWERED));

    sb = new StringBuffer(26);

    setLayout(new GridLayout(1, 1));

    /*
     * Displays status strings
     */

    status = new JTextField() {
        public boolean isFocusTraversable() {
          return false;
        }
      };

    status.setEditable(false);
    status.setBackground(Color.white);
    status.setFont(APLib.MSG_FONT);
    status.setColumns(35);

    setOrig();

    add(status);

  }

  static void setOrig() {

    status.setBackground(Color.white);
    status.setForeground(Color.black);

    status.setText(" Press and drag mouse to define a new component");

  }

  static void set(String msg) {

    status.setBackground(Color.darkGray);
    status.setForeground(Color.cyan);

    status.setText(" " + msg);

  }

  /**
   * Only one level is saved: a second tmpSet before unset overwrites the saved state, so unset
   * then returns to the first temporary message.
   */
  static void tmpSet(String msg, Color col) {

    // Save current colours and message text

    fore = status.getForeground();
    back = status.getBackground();

    status.setBackground(col);
    status.setForeground(Color.black);

    oldmsg = status.getText();

    status.setText(" " + msg);

  }

  static void unset() {
    status.setBackground(back);
    status.setForeground(fore);
    status.setText(oldmsg);
  }
}
