/*
 * Draws an image as a button inside a bevel of gapwid nested 3D rectangles. A press on the
 * component the grid already has selected switches to a sunken bevel and a copy of the image
 * darkened through DarkFilter; release or exit restores the raised look. The " Border " menu item
 * hands the component to PressPanel, and incdecValue then changes gapwid. gapwid is saved as the
 * stream header, while the image file name travels in item 0 of the DoVector. loaded and dim keep
 * the darkened copy until the size changes or ResetSize clears loaded.
 */
package com.zenrovik.apaint;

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
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;

class ImageBuzzer extends Component implements
        MouseListener, CompType, Adjuster, ActionListener {

    // this is the border
    public void actionPerformed(ActionEvent e) {
        PressPanel.set(this);
    }

    public void update(Graphics g) {
        paint(g);
    }

    Image image;
    /**
     * loaded means altimage was built for the current dim, mousedown selects the sunken look, and
     * clearbox asks the next paint to wipe the background first.
     */
    boolean loaded, mousedown, clearbox;
    String COMP_NAME;
    File path;
    DoVector doitems;
    Image altimage;
    /**
     * Bevel thickness in pixels, which is also the image's inset on every side.
     */
    int gapwid;
    final static String ADJUST_BORDER = " Border ";
    final static Color gray = new Color(160, 160, 160); // near but not the same as gray

    public void createInit() {
    }

    /**
     * gapwid starts at 4 here. A loaded component gets its gapwid from setCTHeader instead.
     */
    public String fileInit(Image i, File f) {
        instanceInit();
        image = i;
        path = f;
        doitems = new DoVector();
        gapwid = 4;

        doitems.addEmpty();

        // assign the images parameter
        doitems.setDoparam(0, f.getName());
        return null;
    }

    /**
     * With gapwid 4 this gives " Border 4".
     */
    public String getAdjustText() {
        return ADJUST_BORDER + gapwid;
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

    public boolean getCTFont() {
        return false;
    }

    /**
     * The header holds only gapwid as a four-byte int, and setCTHeader reads it back in the same
     * form.
     */
    public void getCTHeader(DataOutputStream dos)
            throws IOException {
        dos.writeInt(gapwid);
    }

    public javax.swing.JMenuItem[] getCTMenuItems() {
        return mia.getArray();
    }

    public String getCompName() {
        return COMP_NAME;
    }

    public Dimension getDefaultSize() {
        // Image size plus the bevel on both sides; a 64x32 image with gapwid 4 gives 72x40.
        return new Dimension(image.getWidth(null) + gapwid + gapwid, image.getHeight(null) + gapwid + gapwid);
    }

    public DoVector getCTDovector() {

        // register the image file for the zip
        LayoutFile.addZipFile(path);
        return doitems;
    }

    public String getName() {
        return ActionMenu.setMsg(COMP_NAME, doitems.getItemAt(0));
    }

    public String[] getOtherClasses() {
        return new String[]{APLib.DARK_FILTER};
    }

    public String getSettable() {
        return null;
    }

    /**
     * Each call moves gapwid by type, shrinking only while it is above 0 and growing only while it
     * is below 50. With steps of 1 it stays within 0..50. The panel label is updated even when
     * gapwid does not change.
     */
    public void incdecValue(int type) {
        if (type < 0 && gapwid > 0) {
            gapwid += type;
        } else if (type > 0 && gapwid < 50) {
            gapwid += type;
        }
        PressPanel.label.setText(ADJUST_BORDER + gapwid);
        clearbox = true;
        repaint();
    }

    MenuItemArray mia;

    /**
     * handle points to this component so ResetSize can pass it on.
     */
    public void instanceInit() {
        handle = this;
        addMouseListener(this);
        mia = APLib.getMenuItems(this);
        mia.add(new ResetSize(this));
        mia.addSep();

        JMenuItem mi = new JMenuItem(ADJUST_BORDER);
        mi.addActionListener(this);
        mia.add(mi);
    }

    public int needsWhat() {
        return ComponentMenu.NEEDS_IMAGE;
    }

    public void runIt() {
        // none
    }

    public void setCTAction(int type, String msg, String param) {
        doitems.set(0, type, msg, param);
    }

    public void setCTBackground(Color c) {
    }

    /**
     * gapwid is not part of the DoVector; it is restored separately through setCTHeader.
     */
    public void setCTDovector(DoVector doitems) {
        this.doitems = doitems;
        path = LayoutFile.getFromZip(doitems.getDoparam(0)); // counter to above settings.
        image = ESUtils.getImage(path);
    }

    public void setCTFont(Font f) {
    }

    public void setCTForeground(Color c) {
    }

    public void setCTHeader(DataInputStream dis)
            throws IOException {
        gapwid = dis.readInt();
    }

    public void setCompName(String name) {
        COMP_NAME = name;
    }

    public void deselect() {
    }

    Dimension dim;
    ImageBuzzer handle;

    public void paint(Graphics g) {
        // dim starts null, so the first paint always builds altimage. After that, the copy is
        // rebuilt only on a resize or after ResetSize. prepareImage starts producing the filtered
        // image with this component as observer.
        if (!loaded || !getSize().equals(dim)) {
            dim = getSize();
            // The darkened copy and the size are set up once, and again after any resize.
            altimage = createImage(new FilteredImageSource(image.getSource(), new DarkFilter()));
            prepareImage(altimage, this);
            loaded = true;
        }
        // Each ring steps in by one pixel and shrinks by two, so gapwid rings fill a band gapwid
        // wide. On a 100x60 box with gapwid 4, the innermost ring is at 3,3 with size 93x53, and
        // the image fills 4..95 by 4..55.
        int x = 0;
        int y = 0;
        int w = dim.width - 1;
        int h = dim.height - 1;
        int dstx = gapwid + gapwid;

        if (clearbox) {
            clearbox = false;
            g.setColor(getBackground());
            g.fillRect(0, 0, dim.width - 1, dim.height - 1);
        }
        g.setColor(gray);
        // draw3DRect with false draws a sunken edge and true a raised one, so the bevel direction
        // shows the pressed state.
        if (mousedown) {
            for (int i = 0; i < gapwid; ++i) {
                g.draw3DRect(x, y, w, h, false);
                x += 1;
                y += 1;
                w -= 2;
                h -= 2;
            }
            g.drawImage(altimage, gapwid, gapwid, dim.width - dstx, dim.height - dstx, null);
        } else {
            for (int i = 0; i < gapwid; ++i) {
                g.draw3DRect(x, y, w, h, true);
                x += 1;
                y += 1;
                w -= 2;
                h -= 2;
            }
            g.drawImage(image, gapwid, gapwid, dim.width - dstx, dim.height - dstx, null);
        }
    }

    public void mouseClicked(MouseEvent e) {
        Grid.selectComp(this);
    }

    public void mousePressed(MouseEvent e) {
        // Only the component the grid already has selected shows the pressed look. The first click
        // selects it through mouseClicked, which arrives after the release.
        if (Grid.center.currcomp == this) {
            mousedown = true;
            repaint();
        }
    }

    /**
     * The mousedown check avoids a repaint when no pressed look is showing.
     */
    public void mouseReleased(MouseEvent e) {
        if (mousedown) {
            mousedown = false;
            repaint();
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        // Leaving while pressed drops the pressed look, just as a release does.
        if (mousedown) {
            mousedown = false;
            repaint();
        }
    }

    static class ResetSize extends JMenuItem implements ActionListener {
        ResetSize(ImageBuzzer handle) {
            super("Reset to default size");
            this.handle = handle;
            addActionListener(this);
        }

        private final ImageBuzzer handle;

        public void actionPerformed(ActionEvent e) {
            // Clearing loaded makes the next paint rebuild the darkened copy for the new size.
            handle.loaded = false;
            Grid.resetImageSize(handle.image, handle.handle);
        }
    }

}
