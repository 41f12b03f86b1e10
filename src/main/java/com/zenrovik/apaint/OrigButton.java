package com.zenrovik.apaint;

import javax.swing.JButton;

/**
 * Plain text button whose outline can be switched on or off.
 */
class OrigButton extends JButton {
  OrigButton(String text) {
    super(text);
    setFont(ESUtils.MSG_FONT);
    setFocusPainted(false);
  }

  void setOutlineDrawn(boolean b) {
    setBorderPainted(b);
  }
}
