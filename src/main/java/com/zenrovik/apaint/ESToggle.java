/*
 * Button that flips between two labels on each click, showing txt1 in black for STATE1 and txt2 in
 * red for STATE2.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Toggle button which supports a "down" and an "up" position. */

class ESToggle extends OrigButton implements ActionListener {

  static final int STATE1 = 0;
  static final int STATE2 = 1;

  String TXT1;
  String TXT2;

  int state;


  /**
   * Starts in STATE1 with txt1; the foreground is left unchanged until the first switch.
   */
  ESToggle(String txt1, String txt2) {
    super(txt1);
    setOutlineDrawn(true);
    TXT1 = txt1;
    TXT2 = txt2;
    state = STATE1;
    addActionListener(this);
  }


  public void actionPerformed(ActionEvent ae) {
    if (state == STATE1) {
      set(STATE2);
    } else {
      set(STATE1);
    }
  }


  /**
   * Asking for the state already held does nothing, so the label and colour are set only on an
   * actual change.
   */
  void set(int newstate) {
    if (state != newstate) {
      state = newstate;
      if (newstate == STATE1) {
        setForeground(Color.black);
        setText(TXT1);
      } else {
        setForeground(Color.red);
        setText(TXT2);
      }
    }
  }
}
