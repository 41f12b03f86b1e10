package com.zenrovik.apaint;

import javax.swing.JLabel;

/**
 * Label in the message font used by the dialogs.
 */
class ESLabel extends JLabel {
  ESLabel(String text) {
    super(text);
    setFont(ESUtils.MSG_FONT);
  }
}
