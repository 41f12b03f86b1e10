package com.zenrovik.apaint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

/**
 * Submenu of two radio items. Only a choice made by the user calls makeCallBack; setState does
 * not, since menu items fire action events for user clicks alone.
 */
class SelectionMenu extends JMenu implements ActionListener {
  RBMI[] items = new RBMI[2];
  int state;

  SelectionMenu(String title, String opt0, String opt1) {
    super(title);
    ButtonGroup bg = new ButtonGroup();
    add(items[0] = new RBMI(0, opt0));
    add(items[1] = new RBMI(1, opt1));
    for (int i = 0; i < 2; i++) {
      bg.add(items[i]);
      items[i].addActionListener(this);
    }
    items[0].setSelected(true);
  }

  int getState() {
    return state;
  }

  void setState(int i) {
    state = i;
    items[i].setSelected(true);
  }

  public void actionPerformed(ActionEvent e) {
    int pos = ((RBMI) e.getSource()).pos;
    if (pos != state) {
      state = pos;
      makeCallBack();
    }
  }

  void makeCallBack() {}
}
