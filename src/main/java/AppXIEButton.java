import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.DataInputStream;
import java.io.IOException;

/** The AppXIEButton class is an active component that shows an image with an
 *  optional text label beside it, as laid out by the editor's XIEButton. At
 *  rest the image may be shown filtered (grayed or inverted); under the mouse
 *  it is lit with a raised border, and while pressed it is shifted by a pixel,
 *  darkened if requested, with a lowered border. A sticky button stays down
 *  until it or another sticky button is pressed. Releasing the mouse on the
 *  button invokes AppLib.doAction() with its AppDoItem.
 *
 */

public class AppXIEButton extends Component implements AppCompType {

    static final int NO_LABEL = 0, LABEL_SOUTH = 1, LABEL_EAST = 2, LABEL_NORTH = 3;

    /** The sticky button held down, shared by all buttons of the page. */
    static AppXIEButton currbutton;

    AppLib applib;
    AppDoItem doitem;
    int border, borderwidth, position, sticky, highlight, grayedout, inverted, outline, darken;
    Image img, altimg, darkimg;
    String text;
    boolean ready, loaded, pressed, exited = true;
    int imgxoff, imgyoff, textxoff, textyoff;


    public AppXIEButton() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }


    public Component getACTComp() {
        return this;
    }


    public boolean setACTHeader(AppLib lib, DataInputStream dis) throws IOException {
        applib = lib;
        border = dis.readInt();
        borderwidth = dis.readInt();
        position = dis.readInt();
        sticky = dis.readInt();
        highlight = dis.readInt();
        grayedout = dis.readInt();
        inverted = dis.readInt();
        outline = dis.readInt();
        darken = dis.readInt();
        return true;
    }


    /** Item 0 holds the label text in dolabel and the image name in doparam. */
    public void setACTAction(AppDoItem[] items) {
        doitem = items[0];
        text = doitem.dolabel;
        img = applib.getImage(doitem.doparam);
        altimg = filter(inverted == 1 ? "InversionFilter" : "GrayOutFilter");
        if (darken == 1) darkimg = filter("DarkFilter");
    }


    /** The image through a filter class loaded by name, since the page holds only those it uses. */
    Image filter(String name) {
        try {
            ImageFilter f = (ImageFilter) Class.forName(name).getDeclaredConstructor().newInstance();
            Image i = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), f));
            applib.track(i);
            return i;
        } catch (Exception e) {
            return img;
        }
    }


    /** Called once the page's images have loaded, so the layout can measure the image. */
    public void runACTComp() {
        ready = true;
        repaint();
    }


    void layout(FontMetrics fm) {
        Dimension d = getSize();
        int iw = img.getWidth(null), ih = img.getHeight(null);
        int len = fm.stringWidth(text);
        imgxoff = Math.max(0, (d.width - iw) / 2);
        if (position == NO_LABEL) imgyoff = (d.height - ih) / 2;
        else if (position == LABEL_SOUTH || position == LABEL_NORTH) {
            int off = (d.height - ih - border - fm.getHeight()) / 2;
            textxoff = (d.width - len) / 2;
            if (position == LABEL_SOUTH) {
                imgyoff = off;
                textyoff = d.height - off - fm.getDescent();
            } else {
                imgyoff = off + fm.getHeight() + border;
                textyoff = off + fm.getHeight() - fm.getDescent();
            }
        } else {
            imgyoff = (ih >= d.height) ? 0 : (d.height - ih) / 2;
            imgxoff = (d.width - iw - border - len) / 2;
            if (position == LABEL_EAST) textxoff = imgxoff + iw + border;
            else {
                textxoff = imgxoff;
                imgxoff = textxoff + len + border;
            }
            textyoff = (d.height - fm.getHeight()) / 2 + fm.getHeight() - fm.getDescent();
        }
        loaded = true;
    }


    public void paint(Graphics g) {
        if (!ready) return;
        if (!loaded) layout(g.getFontMetrics(getFont()));
        Dimension d = getSize();
        g.setFont(getFont());
        if (pressed || (sticky == 1 && currbutton == this)) {
            g.drawImage(darken == 1 ? darkimg : img, imgxoff + 1, imgyoff + 1, null);
            g.setColor(getForeground());
            g.drawString(text, textxoff + 1, textyoff + 1);
            paintBorder(g, d, false);
        } else if (highlight == 1 || !exited) {
            g.drawImage(img, imgxoff, imgyoff, null);
            g.setColor(getForeground());
            g.drawString(text, textxoff, textyoff);
            paintBorder(g, d, true);
        } else {
            g.drawImage(grayedout == 0 ? altimg : img, imgxoff, imgyoff, null);
            g.setColor(getForeground());
            g.drawString(text, textxoff, textyoff);
        }
    }


    /** borderwidth nested 3D rectangles in the page colour, then the outline if asked for. */
    void paintBorder(Graphics g, Dimension d, boolean up) {
        int w = d.width - 1, h = d.height - 1;
        g.setColor(getParent().getBackground());
        for (int i = 0; i < borderwidth; i++, w -= 2, h -= 2) g.draw3DRect(i, i, w, h, up);
        if (outline == 1) {
            g.setColor(getForeground());
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        }
    }


    public void processMouseEvent(MouseEvent e) {
        switch (e.getID()) {
        case MouseEvent.MOUSE_ENTERED:
            exited = false;
            applib.setMsg(doitem, this);
            break;
        case MouseEvent.MOUSE_EXITED:
            exited = true;
            pressed = false;
            applib.setBlankMsg(this);
            break;
        case MouseEvent.MOUSE_PRESSED:
            if (sticky == 1) {
                AppXIEButton prev = currbutton;
                // Pressing the held button again lets it go.
                currbutton = (prev == this) ? null : this;
                if (prev != null && prev != this) prev.repaint();
            } else pressed = true;
            break;
        case MouseEvent.MOUSE_RELEASED:
            pressed = false;
            if (contains(e.getX(), e.getY())) applib.doAction(this, doitem);
            break;
        }
        repaint();
        super.processMouseEvent(e);
    }


    public void update(Graphics g) {
        paint(g);
    }
}
