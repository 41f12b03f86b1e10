/*
 * Builds a popup menu whose items carry their constant as a numeric action command.
 * actionPerformed parses that command back and calls Grid.center.alignComponent with the constant,
 * or duplicateSize for the last item.
 */
package com.zenrovik.apaint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class AlignMenu extends JPopupMenu
                implements ActionListener {                   
    /**
     * The menu lists left before right, unlike these values, so the action command, not the item's
     * position, selects the action.
     */
    static final int
        ALIGN_TOP = 0,
        ALIGN_BOTTOM = 1,
        ALIGN_RIGHT = 2,
        ALIGN_LEFT = 3,
        DUPLICATE_SIZE = 4;                

    /**
     * Set to the most recently constructed instance.
     */
    static AlignMenu handle;                  
    
    AlignMenu () {                
        handle = this;      
        JMenuItem mi = new JMenuItem("Align with top edge");
        mi.addActionListener(this);   
        mi.setActionCommand(String.valueOf(ALIGN_TOP));
        add(mi);

        mi = new JMenuItem("Align with bottom edge");
        mi.addActionListener(this);  
        mi.setActionCommand(String.valueOf(ALIGN_BOTTOM));
        add(mi);

        mi = new JMenuItem("Align with left edge");
        mi.addActionListener(this);  
        mi.setActionCommand(String.valueOf(ALIGN_LEFT));
        add(mi);

        mi = new JMenuItem("Align with right edge");
        mi.addActionListener(this);  
        mi.setActionCommand(String.valueOf(ALIGN_RIGHT));
        add(mi);
        addSeparator();
        
        mi = new JMenuItem("Duplicate component size");        
        mi.addActionListener(this);   
        add(mi);
        mi.setActionCommand(String.valueOf(DUPLICATE_SIZE));
    }              

    public void actionPerformed (ActionEvent e) {		
        // Each command set in the constructor parses to one of these cases.
        switch (Integer.parseInt(e.getActionCommand())) {
			case ALIGN_TOP: Grid.center.alignComponent(ALIGN_TOP);
							break;
			case ALIGN_BOTTOM: Grid.center.alignComponent(ALIGN_BOTTOM);
							break;
			case ALIGN_RIGHT: Grid.center.alignComponent(ALIGN_RIGHT);
							break;
			case ALIGN_LEFT: Grid.center.alignComponent(ALIGN_LEFT);
							break;
			case DUPLICATE_SIZE: Grid.center.duplicateSize();
                                break;
        }
    }
    
}
