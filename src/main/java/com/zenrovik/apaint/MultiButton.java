/*
 * Draws a button from images, one per mouse state (original, over, pressed, released), with an
 * optional sound file for each state after the original. Mouse events set action to a state and
 * repaint; paint draws that state's image, or the original when that slot is empty, then sets
 * action back to ORIGINAL, so a non-original image stays only until the next repaint. One
 * SetValues submenu per non-original state lets the user specify, delete or show its image and
 * specify, delete or play its sound. getCTHeader and setCTHeader save and restore the file names,
 * with the files themselves carried through LayoutFile's zip.
 */
package com.zenrovik.apaint;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MultiButton extends Component implements MouseListener, CompType, ActionListener {

    /**
     * Written in the header in place of a file name for an empty slot.
     */
    public static final String NOVALUE = "~";
    public static final String D = ":";
    /**
     * State indexes into images, paths and sounds; STATES is the slot count.
     */
    public static final int    ORIGINAL = 0;
    public static final int    OVER = 1;
    public static final int    PRESSED = 2;
    public static final int    RELEASED = 3;
    public static final int    STATES = 4;

    static String SP_IMG = "Specify image";
    static String DEL_IMG = "Delete image";
    static String SHOW_IMG = "Show image";
    static String SP_SD = "Specify sound";
    static String DEL_SD = "Delete sound";
    static String PLAY_SD = "Play sound";

    MultiButton handle;
    /**
     * One Applet, created by the first button's instanceInit and shared by every later button.
     */
    static Applet applet;
    boolean loaded;
    /**
     * Size captured on the first paint after loaded is cleared; every image is scaled to it.
     */
    Dimension dim;
    /**
     * Index of the state the next paint draws; paint resets it to ORIGINAL.
     */
    int action;
    MenuItemArray mia;
    DoVector doitems;
    Image[] images;
    File [] paths;
    /**
     * Slot ORIGINAL is never filled or saved; only OVER to RELEASED take sounds.
     */
    File[] sounds;
    SetValues over;
    SetValues pressed;
    SetValues released;

    String COMP_NAME;

    MultiButton() {
    }

   public void actionPerformed(ActionEvent e) {
   }


    public void createInit() { }

    public void deselect() { }

    public String fileInit(Image img, File path) {
        instanceInit();
        images[ORIGINAL] = img;
        paths[ORIGINAL] = path;
        doitems = new DoVector();
        // The single empty item gets the image's file name as its doparam.
        doitems.addEmpty();
        doitems.setDoparam(ORIGINAL, path.getName());
        // The state slots start empty, so set() disables delete, show and play in all three
        // submenus.
        over.set();
        pressed.set();
        released.set();
        return null;
    }

    public int getAppType() {
        return NORMAL;
    }

    public boolean getCTColor() {
        return false;
    }

    public Component getCTComp() {
        return this;
    }

    public DoVector getCTDovector() {
        return doitems;
    }

    public boolean getCTFont() {
        return false;
    }

    public void getCTHeader(DataOutputStream dos) throws IOException {
        // Four image names in state order, then three sound names from OVER, each NOVALUE when
        // empty; setCTHeader must read the same seven strings in this order. Each stored file is
        // also added to the zip.
        for (int i = 0; i < STATES; i++) {
            if(images[i] != null) {
                dos.writeUTF(paths[i].getName());
                LayoutFile.addZipFile(paths[i]);
            }
            else
                dos.writeUTF(NOVALUE);
        }
        for (int i = OVER; i < STATES; i++) {
            if(sounds[i] != null) {
                dos.writeUTF(sounds[i].getName());
                LayoutFile.addZipFile(sounds[i]);
            }
            else
                dos.writeUTF(NOVALUE);
        }
    }

    public JMenuItem[] getCTMenuItems() {
        return mia.getArray();
    }

    public String getCompName() {
        return COMP_NAME;
    }

    public Dimension getDefaultSize() {
        return null;
    }

    public String getName() {
        return (ActionMenu.setMsg(COMP_NAME,doitems.getItemAt(0)));
    }

    public String[] getOtherClasses() {
        return null;
    }

    public String getSettable() {
        return null;
    }

    public void instanceInit() {
        handle        = this;
        images        = new Image[STATES];
        paths         = new File[STATES];
        sounds        = new File[STATES];
        addMouseListener(this);
        mia = APLib.getMenuItems(this);
        mia.add(new ResetSize(this));
        mia.addSep();
        mia.add(over = new SetValues(this, "Mouse over event", OVER));
        mia.add(pressed = new SetValues(this, "Button pressed event", PRESSED));
        mia.add(released = new SetValues(this, "Button released event", RELEASED));
        if(applet == null)
            applet = new Applet();
    }

    static class ResetSize extends JMenuItem implements ActionListener {
    MultiButton button;
    ResetSize(MultiButton b) {
        super("Reset to default size");
        button = b;
        addActionListener(this);
    }
    public void actionPerformed(ActionEvent e) {
        // Clearing loaded makes the next paint re-read the size after the reset.
        button.loaded = false;
        Grid.resetImageSize(button.images[ORIGINAL], button.handle);
    }
    }

    public boolean isSeen() {
        return true;
    }

    public void mouseClicked(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
        // No over image is shown while this button is the grid's current component.
        if (Grid.center.currcomp != handle) {
            action = OVER;
            repaint();
        }
    }

    public void mouseExited(MouseEvent e) {
        // The repaint shows the original, since paint has already reset action.
        if (Grid.center.currcomp != handle)
            repaint();
    }

    public void mousePressed(MouseEvent e) {
        // Selects this button in the grid, then shows the pressed image.
        Grid.selectComp(this);
        action = PRESSED;
        repaint();
    }

    public void mouseReleased(MouseEvent e) {
        action = RELEASED;
        repaint();
    }

    public int needsWhat() {
        return ComponentMenu.NEEDS_IMAGE;
    }

    public void paint(Graphics g) {
        if (!loaded) {
            dim = getSize();
            loaded = true;
        }
        // Falls back to the original when this state has no image.
        if (images[action] != null)
            g.drawImage(images[action], 0, 0, dim.width, dim.height, null);
        else
            g.drawImage(images[ORIGINAL], 0, 0, dim.width, dim.height, null);
        action = ORIGINAL;
    }

    public void runIt() {
    }

    public void setCTAction(int action, String url, String srv) {
        doitems.set(0, action, url, srv);
    }

    public void setCTBackground(Color c) {
    }

    public void setCTDovector(DoVector dv) {
        // Menu enablement is taken from the current slots, so it matches the loaded files only if
        // setCTHeader has already filled them.
        doitems = dv;
        over.set();
        pressed.set();
        released.set();
    }

    public void setCTFont(Font f) {
    }

    public void setCTForeground(Color c) {
    }

    public void setCTHeader(DataInputStream ds) throws IOException {
        String path;
        for (int i = 0; i < STATES; i++) {
            path = ds.readUTF();
            if (! path.equals(NOVALUE)) {
                // Names are resolved through the layout's zip; the image loads from the file it
                // returns.
                paths[i] = LayoutFile.getFromZip(path);
                images[i] = ESUtils.getImage(paths[i]);
            }
        }
        for (int i = OVER; i < STATES; i++) {
            path = ds.readUTF();
            if (! path.equals(NOVALUE)) {
                sounds[i] = LayoutFile.getFromZip(path);
            }
        }
    }

    public void setCompName(String s) {
        COMP_NAME = s;
    }

    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Submenu for one state idx; its items edit that state's slots in the button's images, paths
     * and sounds.
     */
    static class SetValues extends JMenu implements ActionListener {
    MultiButton button;
    int idx;
    JMenuItem addimg;
    JMenuItem delimg;
    JMenuItem showimg;
    JMenuItem addsd;
    JMenuItem delsd;
    JMenuItem playsd;
    SetValues(MultiButton b, String m, int i) {
        super(m);
        button = b;
        idx = i;
        addimg = new JMenuItem(SP_IMG);
        add(addimg);
        addimg.addActionListener(this);
        delimg = new JMenuItem(DEL_IMG);
        add(delimg);
        delimg.addActionListener(this);
        showimg = new JMenuItem(SHOW_IMG);
        add(showimg);
        showimg.addActionListener(this);
        addSeparator();
        addsd = new JMenuItem(SP_SD);
        add(addsd);
        addsd.addActionListener(this);
        delsd = new JMenuItem(DEL_SD);
        add(delsd);
        delsd.addActionListener(this);
        playsd = new JMenuItem(PLAY_SD);
        add(playsd);
        playsd.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        File f;
        Image img;
        String cmd = e.getActionCommand();
        // Commands are compared by reference with the constants that serve as the items' labels.
        if (cmd == SP_IMG) {
            f = FileManager.getChooserImage("Select an image file for '" + getText() + "'.");
            if (f == null)
                return;
            img = ESUtils.getImage(f);
            if (img == null)
                return;
            button.images[idx] = img;
            button.paths[idx]  = f;
            set();
            // Shows the new image at once; the next paint after that returns to the original.
            button.action = idx;
            button.handle.repaint();
        }
        else if (cmd == DEL_IMG) {
            button.images[idx] = null;
            button.paths[idx]  = null;
            set();
            button.handle.repaint();
        }
        else if (cmd == SHOW_IMG) {
            button.action = idx;
            button.handle.repaint();
        }
        else if (cmd == SP_SD) {
            f = FileManager.getChooserFile("Select an sound file for '" + getText() + "'.");
            if (f == null)
                return;
            button.sounds[idx] = f;
            set();
        }
        else if (cmd == DEL_SD) {
            button.sounds[idx] = null;
            set();
        }
        else if (cmd == PLAY_SD) {
            try {
                // Any failure to load or play the clip is reported through ESZap.
                AudioClip ac = Applet.newAudioClip(button.sounds[idx].toURL());
                ac.play();
            } catch (Exception se) {
                new ESZap("Error loading audio clip");
            }
        }
    }

    /**
     * Delete and show are enabled only while the state has an image, delete and play only while it
     * has a sound.
     */
    void set() {
        if (button.images[idx] == null) {
            delimg.setEnabled(false);
            showimg.setEnabled(false);
        }
        else {
            delimg.setEnabled(true);
            showimg.setEnabled(true);
        }
        if (button.sounds[idx] == null) {
            delsd.setEnabled(false);
            playsd.setEnabled(false);
        }
        else {
            delsd.setEnabled(true);
            playsd.setEnabled(true);
        }
    }
    }


}
