/*
 * A submenu of mutually exclusive radio items, one per string, that reports the user's choice to a
 * MultiSelector by index. The ignore flag swallows the one selection event that the code's own
 * setSelected calls fire, so only picks by the user reach multiCallBack.
 */
package com.zenrovik.apaint;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

class MultiSelectionMenu extends JMenu implements ItemListener {
    RBMI[] items;
    ButtonGroup bg = new ButtonGroup();
    boolean ignore;
    MultiSelector selector;
    RBMI selected;

    MultiSelectionMenu(String s, String[] sa, MultiSelector sl) {
        super(s);
        selector = sl;
        int max = sa.length;
        items = new RBMI[max];
        RBMI rbmi;
        for (int i = 0; i < max; i++) {
            add(rbmi = new RBMI(i, sa[i]));
            rbmi.addItemListener(this);
            bg.add(rbmi);
            items[i] = rbmi;
        }
        // Item 0 starts selected; ignore swallows the event this selection fires.
        selected = items[0];
        ignore = true;
        selected.setSelected(true);
    }
    void setMultiSelector(MultiSelector sl) {
        selector = sl;
    }
    public void itemStateChanged(ItemEvent e) {
        RBMI rbmi = (RBMI) e.getSource();
        // Deselection events from the group are dropped.
        if (!rbmi.isSelected())
            return;
        if (ignore) {
            ignore = false;
            return;
        }
        // Picking the current item again reports nothing.
        if (rbmi != selected) {
            selected = rbmi;
            if (selector != null)
                selector.multiCallBack(this, rbmi.pos);
        }
    }
    /**
     * Selects item i from code without notifying the selector; i must be a valid index into items.
     */
    void setState(int i) {
        if (selected != null) {
            ignore = true;
            selected.setSelected(false);
        }
        selected = items[i];
        // No event fires when the item is already selected, so the flag is set only if one will.
        ignore   = !selected.isSelected();
        selected.setSelected(true);

    }
    int getState() {
       return(selected.pos);
    }

}
