import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;

/** The AppPaintButton class is an active component whose function is to
 *  subclass Button and paint it in a different color depending whether
 *  or not the cursor has entered the button's area. A blank constructor
 *  is used, as its construction is done in setACTAction(). It takes
 *  AppDoItem as input, sets its label, and, if requested, records its
 *  background color. It makes a call to AppLib.setMsg() when the cursor
 *  enters its area. If and when a mouse button is pressed and released on
 *  the component, AppLib.doAction() is invoked passing it the AppDoItem
 *  handle.
 *
 */

public class AppPaintButton extends Button implements AppCompType {

    AppDoItem[] doitems;
    Color background;
    AppLib applib;


    public AppPaintButton() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }


    public Component getACTComp() {
        return this;
    }


    public void processMouseEvent(MouseEvent e) {

        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            // Pressing restores the plain color set while hovering, and releasing keeps it.
            if (background != null) {
                setBackground(background);
            }
            break;
        case MouseEvent.MOUSE_RELEASED:
            if (contains(e.getX(), e.getY())) {
                applib.doAction(this, doitems[0]);
            }
            break;
        case MouseEvent.MOUSE_ENTERED:
            if (background != null) {
                setBackground(background.darker());
            }
            applib.setMsg(doitems[0], this);
            break;
        case MouseEvent.MOUSE_EXITED:
            if (background != null) {
                setBackground(background);
            }
            applib.setBlankMsg(this);
            break;
        }
        // Passed on so Button's own listeners still receive the event.
        super.processMouseEvent(e);
    }


    public void runACTComp() {
    }


    public void setACTAction(AppDoItem[] action) {
        doitems = action;
        setLabel(action[0].dolabel);
        // Parameter 1 turns on hover darkening; the parameter must parse as an integer or an
        // exception is thrown.
        if (Integer.parseInt(action[0].doparam) == 1) {
            // The background is recorded now, so later hover changes always return to this color.
            background = getBackground();
        }
    }


    public boolean setACTHeader(AppLib lib, DataInputStream app) {
        applib = lib;
        return true;
    }
}
