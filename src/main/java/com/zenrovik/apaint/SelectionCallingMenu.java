package com.zenrovik.apaint;

// SelectionMenu that notifies a Selector when one of its options is chosen
class SelectionCallingMenu extends SelectionMenu {
  Selector selector;

  SelectionCallingMenu(String name, String firstc, String secondc, Selector s) {
    super(name, firstc, secondc);
    selector = s;
  }

  /**
   * Called when an option is picked, so the owner can redraw with the new state.
   */
  void makeCallBack() {
    selector.callBack(this);
  }
} // end of SelectionCallingMenu class
