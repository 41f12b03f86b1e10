/*
 * Places an image on the layout, stretched to the component's size, with an optional one-pixel
 * outline in the foreground colour. instanceInit builds the menu and border selector, and fileInit
 * sets up a DoVector with one item whose param slot holds the image file name. getCTDovector
 * stores the border state in that item's label slot and passes the file to LayoutFile.addZipFile,
 * and setCTDovector reads both back and reloads the image. A mouse press selects the component on
 * the grid.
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
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import javax.swing.JMenuItem;

class ImageBox extends Component implements MouseListener, CompType, Selector {

    /**
     * Calls paint directly instead of letting AWT's default update clear the background first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    SelectionCallingMenu border;

    /**
     * Runs after the border selector changes. Repainting is enough because paint reads the
     * selector's state every time.
     */
    public void callBack(SelectionCallingMenu scm) {
        repaint();
    }

    Image image;
    String COMP_NAME;
    int curritem;
    File path;
    DoVector doitems;

    public void createInit() {
    }

    /**
     * instanceInit must come first: it creates border, which setState needs here. Only the file's
     * name is stored, not its full path; setCTDovector resolves it again through
     * LayoutFile.getFromZip.
     */
    public String fileInit(Image ii, File file) {
        instanceInit();
        image = ii;
        path = file;
        doitems = new DoVector();
        doitems.addEmpty();

        // store the image file name as the parameter
        doitems.setDoparam(0, file.getName());

        // initial state settings.
        border.setState(0);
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

    public boolean getCTFont() {
        return false;
    }

    public void getCTHeader(DataOutputStream dos) {
    }

    public javax.swing.JMenuItem[] getCTMenuItems() {
        return mia.getArray();
    }

    public String getCompName() {
        return COMP_NAME;
    }

    public Dimension getDefaultSize() {
        return null;
    }

    /**
     * The state is saved as text, e.g. "1", and setCTDovector turns it back with Integer.parseInt,
     * so the label must stay numeric.
     */
    public DoVector getCTDovector() {

        // set the current border state as one of the strings.
        doitems.setDolabel(0, String.valueOf(border.getState()));

        // register the image file for the zip
        LayoutFile.addZipFile(path);
        return doitems;
    }

    public String getName() {
        return ActionMenu.setMsg(COMP_NAME, doitems.getItemAt(0));
    }

    public String[] getOtherClasses() {
        return null;
    }

    public String getSettable() {
        return null;
    }

    public boolean isSeen() {
        return true;
    }

    MenuItemArray mia;

    /**
     * handle points to this box so ResetSize can pass it on. paint draws the outline only when
     * border's state is 1.
     */
    public void instanceInit() {
        handle = this;
        addMouseListener(this);
        mia = APLib.getMenuItems(this);
        mia.add(new ResetSize(this));
        mia.add(ForeColors.handle);
        mia.addSep();
        mia.add(border = new SelectionCallingMenu("Border", "Don't draw", "Draw", this));
        curritem = 0;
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

    public void setCTDovector(DoVector doitems) {
        this.doitems = doitems;
        // Restores the border state from the label slot that getCTDovector wrote.
        border.setState(Integer.parseInt(doitems.getDolabel(0)));
        path = LayoutFile.getFromZip(doitems.getDoparam(0)); // counter to above settings.
        image = ESUtils.getImage(path);
    }

    public void setCTHeader(DataInputStream dis) {
    }

    public void setCompName(String name) {
        COMP_NAME = name;
    }

    public void setCTFont(Font f) {
    }

    public void setCTForeground(Color c) {
        setForeground(c);
        // The foreground colour is used only for the outline, so a repaint is needed only when the
        // outline is shown.
        if (border.getState() == 1) // and we must draw it
        {
            repaint();
        }
    }

    public void deselect() {
    }

    Dimension dim;
    ImageBox handle;

    /**
     * The local dim shadows the field. The outline ends at width - 1 and height - 1 because
     * drawRect covers one pixel more than its size; on a 100x50 box it spans pixels 0..99 and
     * 0..49.
     */
    public void paint(Graphics g) {
        Dimension dim = getSize();
        g.drawImage(image, 0, 0, dim.width, dim.height, this);
        if (border.getState() == 1) {
            g.setColor(getForeground());
            g.drawRect(0, 0, dim.width - 1, dim.height - 1);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        Grid.selectComp(this);
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * A menu item that passes the box's image and the box itself to Grid.resetImageSize.
     */
    static class ResetSize extends JMenuItem implements ActionListener {
        ResetSize(ImageBox handle) {
            super("Reset to default size");
            this.handle = handle;
            addActionListener(this);
        }

        private final ImageBox handle;

        public void actionPerformed(ActionEvent e) {
            Grid.resetImageSize(handle.image, handle.handle);
        }
    }
}
