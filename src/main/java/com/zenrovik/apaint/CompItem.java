/*
 * A menu item that also carries the class name its component requires.
 */
package com.zenrovik.apaint;

import javax.swing.JMenuItem;

class CompItem extends JMenuItem {
  String classname;
  CompItem(String s) {
    super(s);
  }
}
