/*
 * Collects up to 20 menu items in a fixed array: add appends at the end and insert puts an item at
 * the front, and both ignore the item once the array is full.
 */
package com.zenrovik.apaint;

import javax.swing.JMenuItem;

class MenuItemArray {
   /**
    * One shared item, stored by addSep and insertSep for every separator.
    */
   static JMenuItem SEP = new JMenuItem("Separator");
    static final int ARRAY_SIZE = 20;
    JMenuItem [] menuitems;
    int itemno;
    MenuItemArray() {
        itemno = 0;
        menuitems = new JMenuItem[ARRAY_SIZE];
    }
    void insert(JMenuItem jmi) {
        if (itemno != ARRAY_SIZE) {
           // Moves the items one slot right, e.g. [A,B] becomes [X,A,B].
           for (int i = itemno; i > 0; i--)
            menuitems[i] = menuitems[i - 1];
            menuitems[0] = jmi;
            itemno++;
        }
    }
    void insertSep() {
        insert(SEP);
    }
    void addSep() {
        add(SEP);
    }
    void add(JMenuItem jmi) {
        if (itemno != ARRAY_SIZE) {
            menuitems[itemno] = jmi;
            itemno++;
        }
    }
    JMenuItem[] getArray() {
        // Returns the backing array itself; slots from itemno on are null.
        return(menuitems);
    }
}
