/*
 * Radio-button menu item carrying an integer position set at construction.
 */
package com.zenrovik.apaint;

import javax.swing.JRadioButtonMenuItem;

class RBMI extends JRadioButtonMenuItem {
  int pos;
  RBMI(int n, String who) {
    super(who);
    pos = n;
  }
}
