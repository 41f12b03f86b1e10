package com.zenrovik.apaint;

import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

public class ImageMenu extends JMenu implements ItemListener {
    public static final int NO_IMAGE = 0;
    public static final int WHOLE_SCREEN = 1;
    public static final int TILE = 2;
    public static final int LEFT_MARGIN = 3;
    public static final int LEFT_RIGHT_MARGIN = 4;
    public static final int OPTION_NO = 5;
    static final String[] labels = {"No image", "Single image", "Tiled image", "Left margin tile", "Left/Right margin tile"};
    static RBMI[] mis;
    static ButtonGroup bg;
    static int selected;
    static boolean ignore;

    ImageMenu () {
        super("Background image");
        bg = new ButtonGroup ();
        RBMI mi;
        mis = new RBMI[OPTION_NO];
        for (int ii = 0; ii < OPTION_NO; ii++) {
            mi = new RBMI(ii, labels[ii]);
            mis[ii] = mi;
            mi.addItemListener(this);
            bg.add(mi);
            this.add(mi);
        }
    }

    static void init () {
        // The setSelected below fires itemStateChanged only when it changes the selection, and this
        // flag makes that one call return without prompting for an image.
        ignore = !mis[NO_IMAGE].isSelected(); // the next selection event is skipped
        mis[NO_IMAGE].setSelected(true);
        selected = NO_IMAGE;
    }

    public void itemStateChanged (ItemEvent ev) {
        final RBMI mi = (RBMI) ev.getSource();
        if (!mi.isSelected())
            return;
        if (ignore) {
            ignore = false;
            return;
        }
        // load a new image when switching from no image or reselecting the current option
        final MainPanel mp = Grid.center;
        final int pos = mi.pos;
        if (pos != NO_IMAGE) {
            // A file is chosen only when coming from "No image" or when the current option is
            // picked again. Switching between two image layouts keeps the loaded image.
            if ((selected == NO_IMAGE) | (selected == pos)) {
                final File fi = FileManager.getChooserImage("Load background image");
                if (fi == null) { // cancel
                    // Cancelling restores the previous radio button. That restore fires a selected
                    // event with pos equal to selected and would prompt again.
                    mis[selected].setSelected(true);
                    return;
                }
                else {
                    final Image im = ESUtils.getImage(fi);
                    if (im == null) { // not a readable image
                        mis[selected].setSelected(true);
                        return;
                    }
                    else {
                        mp.image = im;
                        mp.path = fi;
                    }
                }
            }
        }
        selected = pos;
        Grid.handle.repaint();
    }

    static void set (int val) {
        // The flag is set only if val is not yet selected, because no event fires otherwise.
        ignore = !mis[val].isSelected(); // the selection below must not trigger image loading
        mis[val].setSelected(true);
        selected = val;
    }

    static int getValue () {
        return selected;
    }
}
