/*
 * Shows a media file as a box in the layout, playing it through a Java Media Framework Player
 * whose video and optional control panel fill a BorderLayout. fileInit, or setPlayer for a box
 * restored from a file, creates the player, prefetches it and polls every 50 ms until
 * ControllerEar, the player's listener, has set visual or error. instanceInit must run first,
 * since it builds the menu, the loop and control selectors and the layout that the other methods
 * use. runIt plays from stoptime, a mouse press pauses and records the position, and deselect
 * stops and rewinds to zero.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.Clock;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;
import javax.swing.JMenuItem;

class MediaBox extends Container implements MouseListener, CompType, ComponentListener, Selector, ActionListener {

    /**
     * Label of the play menu item; actionPerformed matches the action command against this same
     * constant.
     */
    static final String PLAY = "Play movie";

    DoVector doitems;
    SelectionMenu loop;
    SelectionCallingMenu control;
    boolean loaded;
    /**
     * Media time runIt starts from: set by a mouse press, reset to zero by instanceInit and
     * deselect.
     */
    Time stoptime;
    MenuItemArray mia;
    /**
     * Set to this box in instanceInit; given to the video component as its mouse listener so
     * presses on the video reach mousePressed.
     */
    MediaBox handle;
    boolean running;
    /**
     * Set by ControllerEar when the media has no video or cannot play; the polling loops in
     * fileInit and setPlayer stop on it.
     */
    String error;

    Component visual;

    Component controlpanel;

    Player player;

    String COMP_NAME;

    public void actionPerformed(ActionEvent e) {
        // Only the play item built in instanceInit carries this command; it starts or resumes
        // playback.
        if (e.getActionCommand() == PLAY) {
            runIt();
            return;
        }
    }

    /**
     * Player listener that fills visual and controlpanel once the player is realized, or sets
     * error, which the polling loops are waiting for.
     */
    class ControllerEar implements ControllerListener {
        public synchronized void controllerUpdate(ControllerEvent controllerEvent) {
            if (player == null)
                return;
            if (controllerEvent instanceof RealizeCompleteEvent) {
                visual = player.getVisualComponent();
                if (visual != null) {
                    controlpanel = player.getControlPanelComponent();
                    controlpanel.setBackground(getBackground());
                    // The panel goes in only when the control menu is on Show; callBack holds the
                    // state at 0 while it creates a player so it can add the panel itself.
                    if (control.getState() == 1)
                        add(controlpanel, BorderLayout.SOUTH);
                    visual.addMouseListener(handle);
                    add(visual, BorderLayout.CENTER);
                    validate();
                }
                else {
                    error = "This file is sound only and not video";
                }
            }
            else if (controllerEvent instanceof ControllerErrorEvent) {
                error = "This file is not playable";
            }
        }
    }

    public void callBack(SelectionCallingMenu in) {
        Dimension d;
        Point p;
        if (in == control) {
            if (control.getState() == 0) {
                // The highlight panel is taken off before resizing and redrawn by highLight
                // afterwards, on the failure returns as well.
                Grid.center.remove(Grid.center.hlightpanel);
                p = getLocation();
                // A box restored from a file has no video until its player is made; the video's
                // own size is then the size to keep.
                if (visual == null) {
                    if (!setPlayer()) {
                        Grid.center.highLight();
                        return;
                    }
                    d = visual.getPreferredSize();
                }
                else
                d = visual.getSize();
                // State 0, Don't show: the box shrinks to the video alone and the panel is
                // dropped.
                setBounds(p.x, p.y, d.width, d.height);
                remove(controlpanel);
                validate();
                Grid.center.highLight();
            }
            else {
                Grid.center.remove(Grid.center.hlightpanel);
                d = getSize();
                p = getLocation();
                if (controlpanel == null) {
                    // Held at 0 while the player is made so ControllerEar does not add the panel;
                    // it is added once, below.
                    control.setState(0);
                    if (!setPlayer()) {
                        Grid.center.highLight();
                        return;
                    }
                    controlpanel = player.getControlPanelComponent();
                    controlpanel.setBackground(getBackground());
                    control.setState(1);
                }
                add(controlpanel, BorderLayout.SOUTH);
                Dimension dd = controlpanel.getPreferredSize();
                // The box grows downward by the panel's preferred height, e.g. a 320x240 box with
                // a 30-pixel panel becomes 320x270.
                setBounds(p.x, p.y, d.width, d.height + dd.height);
                validate();
                Grid.center.highLight();
            }
        }
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        doLayout();
    }
    public void createInit() { }

    public void componentShown(ComponentEvent e) {
    }

    public void deselect() {
        // Rewinds the resume point so the next runIt starts from the beginning; running is cleared
        // only when a player exists.
        stoptime = new Time(0);
        if (player != null) {
            ((Clock) player).stop();
            running = false;
        }
    }

    /**
     * Returns null on success or a message when the player cannot be made or the media has no
     * playable video.
     */
    public String fileInit(Image img, File path) {
        instanceInit();
        doitems = new DoVector();
        setBackground(Color.gray);
        loop.setState(0);
        control.setState(0);
        // Item 0 records the file name and absolute path; setPlayer later builds a player from
        // this item's doparam.
        doitems.addElement(new DoItem(0, "", "", path.getName(), path.getAbsolutePath()));
        try {
            player = Manager.createPlayer(path.toURL());
        } catch (MalformedURLException e) {
            return ("Bad URL");
        } catch (IOException e) {
            return ("IO error");
        } catch (NoPlayerException e) {
            return ("No player for this media type");
        }
        player.addControllerListener(new ControllerEar());
        // Prefetching realizes the player first, which sends the RealizeCompleteEvent that sets
        // visual or error.
        player.prefetch();
        try {
            // Just loop until the controller changes
            // to "Prefetched" or if an error occurs.
            while (visual == null) {
                Thread.sleep(50);
                if (error != null)
                    return (error);
            }
        } catch (InterruptedException ie) {
            return ("Error prefetching media");
        }
        if (error != null)
            return (error);
        return null;
    }

    public int getAppType() {
        return NORMAL;
    }

    public boolean getCTColor() {
        return true;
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
        // Two ints, loop state then control state; setCTHeader reads them back in the same order.
        dos.writeInt(loop.getState());
        dos.writeInt(control.getState());
    }

    public JMenuItem[] getCTMenuItems() {
        return mia.getArray();
    }

    public String getCompName() {
        return COMP_NAME;
    }

    public Dimension getDefaultSize() {
        // Needs visual, so the player must already be realized.
        return visual.getPreferredSize();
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
        handle = this;
        addComponentListener(this);
        addMouseListener(this);
        mia = APLib.getMenuItems(this);
        mia.add(new ResetSize(this));
        mia.addSep();
        JMenuItem b = new JMenuItem(PLAY);
        b.addActionListener(this);
        mia.add(b);
        mia.addSep();
        mia.add(loop = new SelectionMenu("When finished", "Stop playing", "Repeat"));
        mia.add(control = new SelectionCallingMenu("Control panel", "Don't show", "Show", this));
        setLayout(new BorderLayout());
        stoptime = new Time(0);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        if (Grid.selectComp(this))
            return;
        // On a box restored from a file the player is created only by runIt or the control panel
        // menu; until then there is nothing to pause.
        if (player == null)
            return;
        // Records where playback stopped so the next runIt resumes there.
        stoptime = ((Clock) player).getMediaTime();
        ((Clock) player).stop();
    }

    public void mouseReleased(MouseEvent e) {
    }

    public int needsWhat() {
        return ComponentMenu.NEEDS_FILE;
    }
    public void paint(Graphics g) {
        // Until a player exists the box is painted solid black; afterwards the video and panel
        // children cover it.
        if (player == null) {
            Dimension d = getSize();
            g.setColor(Color.black);
            g.fillRect(0, 0, d.width, d.height);
        }
    }
    public void runIt() {
        // Creates the player on first use, then resumes from stoptime.
        if (! setPlayer() )
            return;
        ((Clock) player).setMediaTime(stoptime);
        running = true;
        player.start();
    }

    public void setCTAction(int action, String url, String srv) {
        doitems.set(0, action, url, srv);
    }

    public void setCTBackground(Color c) {
         setBackground(c);
    }
    public void setCTDovector(DoVector dv) {
        doitems = dv;
    }

    public void setCTFont(Font f) {
    }

    public void setCTForeground(Color c) {
    }

    public void setCTHeader(DataInputStream ds) throws IOException {
        loop.setState(ds.readInt());
        control.setState(ds.readInt());
    }

    public void setCompName(String s) {
        COMP_NAME = s;
    }

    boolean setPlayer() {
        // An existing player is reused as is; only a missing one is built from the stored path.
        if (player == null) {
            String url = doitems.getDoparam(0);
            if (!new File(url).exists()) {
                new ESZap("Media file '" + url + "' not found.");
                return false;
            }
            try {
                player = Manager.createPlayer(new URL("file:///" + url.replace(File.separator.charAt(0), '/')));
            } catch (MalformedURLException e) {
                new ESZap("Bad URL");
                return false;
            } catch (IOException e) {
                new ESZap("IO error");
                return false;
            } catch (NoPlayerException e) {
                new ESZap("No player for this media type");
                return false;
            }
            player.addControllerListener(new ControllerEar());
            player.prefetch();
            try {
                // Just loop until the controller changes
                // to "Prefetched" or if an error occurs.
                while (visual == null) {
                    Thread.sleep(50);
                    if (error != null) {
                        // The message is shown once, then error is cleared and the player closed
                        // and dropped so a later call starts afresh.
                        new ESZap(error);
                        error = null;
                        player.close();
                        player = null;
                        return false;
                    }
                }
                return true;
            } catch (InterruptedException ie) {
                return false;
            }
        }
        return true;
    }

    public void update(Graphics g) {
        // Skips the default clear so the box is not blanked before paint.
        paint(g);
    }

    static class ResetSize extends JMenuItem implements ActionListener {
    MediaBox mediaBox;
    ResetSize(MediaBox mb) { super("Reset to default size");
         mediaBox = mb;
         addActionListener(this);
    }
    public void actionPerformed(ActionEvent e) {
        // Creates the player if needed so the video's preferred size is known, then resizes the
        // box to it.
        if (mediaBox.visual == null && !mediaBox.setPlayer()) return;
        Grid.resetSize(mediaBox.visual.getPreferredSize(), mediaBox.handle);
    }
    }
}
