import java.applet.AudioClip;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;

/** The AppMultiButton class is an active component whose function is to
 *  display a button with a different image depending whether or not the
 *  cursor has entered the button's area, the mouse is pressed, and the mouse
 *  is released. When the mouse enters its area, the component invokes
 *  applib.setMsg() passing it the AppDoItem object given to setACTAction().
 *  If the mouse is released on the component, applib.doAction() is invoked
 *  passing it the AppDoItem object.
 *  If system property "java.vendor" starts with "Net", audio clips are
 *  not loaded.
 *
 */

public class AppMultiButton extends Component implements AppCompType {

    private Image images[];
    private AudioClip sounds[];
    private AppLib applib;
    private boolean loaded;
    private AppDoItem doitem;
    private Dimension dim;
    /**
     * Index into images and sounds: 0 normal, 1 entered, 2 pressed, 3 released. It is reset to 0
     * after each paint.
     */
    private int action;


    public AppMultiButton() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        images = new Image[4];
        sounds = new AudioClip[4];
    }


    public Component getACTComp() {
        return this;
    }


    public void paint(Graphics g) {
        if (!loaded) {
            return;
        }
        // A missing state image falls back to image 0.
        g.drawImage(images[action] == null ? images[0] : images[action],
                    0, 0, dim.width, dim.height, null);
        if (sounds[action] != null) {
            // The sound plays during paint, so a clip plays once per repaint of that state.
            sounds[action].play();
        }
        action = 0;
    }


    public void processMouseEvent(MouseEvent e) {

        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            action = 2;
            repaint();
            break;
        case MouseEvent.MOUSE_RELEASED:
            if (contains(e.getX(), e.getY())) {
                action = 3;
                // With an action set, the released image replaces the normal image for later
                // paints.
                if ((images[3] != null) && (doitem.dowhat != 0)) {
                    images[0] = images[3];
                }
                applib.doAction(this, doitem);
            }
            repaint();
            break;
        case MouseEvent.MOUSE_ENTERED:
            action = 1;
            repaint();
            applib.setMsg(doitem, this);
            break;
        case MouseEvent.MOUSE_EXITED:
            // Exit repaints with action already back at 0, showing the normal image.
            repaint();
            applib.setBlankMsg(this);
            break;
        }
    }


    public void runACTComp() {

        if (!loaded) {
            // Size is taken once; images are scaled to it on every paint.
            dim = getSize();
            loaded = true;
        }
    }


    public void setACTAction(AppDoItem[] action) {
        doitem = action[0];
    }


    public boolean setACTHeader(AppLib lib, DataInputStream app)
                                                        throws IOException {
        String url;
        applib = lib;
        // Four image names in state order; "~" marks an unused slot.
        for (int i = 0; i < 4; i++) {
            url = app.readUTF();
            if (!url.equals("~")) {
                images[i] = applib.getImage(url);
            }
        }
        boolean netscape = System.getProperty("java.vendor").startsWith("Net");
        // Only three sound names are read, for states 1 to 3; state 0 has no sound.
        for (int i = 1; i < 4; i++) {
            url = app.readUTF();
            if (!url.equals("~")) {
                if (!netscape) {
                    sounds[i] = applib.applet.getAudioClip(applib.cls.getResource(url));
                }
            }
        }

        return true;
    }


    public void update(Graphics g) {
        paint(g);
    }
}
