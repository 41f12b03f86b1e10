/*
 * Plays one media URL through a JMF Player inside a BorderLayout container. setACTHeader reads the
 * loop and control flags, and setACTAction takes the item whose label is the media path.
 * runACTComp then starts a thread that creates the player relative to applib.codebase, prefetches
 * it and polls every 100 ms. controllerUpdate reacts to player events: it adds the components and
 * starts playback, rewinds at end of media, and flags errors, which end the poll. When
 * applib.threadscanrun turns false, the thread records the media time, removes the components and
 * releases the player.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

import javax.media.Clock;
import javax.media.Controller;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.Time;

/** The AppMediaBox class is an active component whose function is to
 *  play sound and video. A player is created for the media URL; once
 *  prefetching completes, the player's visual component, and optionally
 *  its control panel, are added to the container.
 *
 */

public class AppMediaBox extends Container
             implements AppCompType, Runnable, ControllerListener, MouseListener {

    /**
     * The single action item; its dolabel is the media path, and a dowhat above 0 enables messages
     * and actions on mouse events.
     */
    private AppDoItem doitem;
    private Player player;
    Component visual;
    private AppLib applib;
    /**
     * error is set by controllerUpdate; it ends the polling loop in run and makes runACTComp
     * refuse to start a thread. playing decides whether the next press stops or starts.
     */
    private boolean playing, error, starved;
    private Thread runner;
    /**
     * loop and control act only when they equal 1: loop rewinds at end of media, and control shows
     * the control panel.
     */
    private int loop;
    private int control;
    private Time whenstopped;


    public AppMediaBox() {
        setLayout(new BorderLayout());
    }


    public synchronized void controllerUpdate(ControllerEvent event) {

      // Events can still arrive after run has cleared player during shutdown.
      if (player == null) {
          return;
      }
      if (event instanceof PrefetchCompleteEvent) {
          // The null check adds the components only once per player, since run clears visual when
          // it releases the player.
          if (visual == null) {
              Component c = player.getControlPanelComponent();
              // Both the control panel and the visual component are required; if either is
              // missing, error makes run return at its next 100 ms check.
              if (c == null) {
                  error = true;
                  return;
              }
              c.setBackground(getBackground());
              visual = player.getVisualComponent();
              if (visual == null) {
                  error = true;
                  return;
              }
              if ((visual != null) && (control == 1)) {
                  add("South", c);
              }
              visual.addMouseListener(this);
              add("Center", visual);
              validate();
              // Playback starts only after the component is laid out, and playing is set so the
              // first press pauses.
              player.start();
              playing = true;
          }
      } else if (event instanceof EndOfMediaEvent) {
          // Stop, seek to zero and start again; without loop equal to 1 the player stays stopped
          // at the end.
          if (loop == 1) {
              player.stop();
              player.setMediaTime(new Time(0L));
              player.start();
          }
      } else if (event instanceof ControllerErrorEvent) {
          error = true;
          if (player != null) {
              player.stop();
              player.deallocate();
          }
      }
  }


    public Component getACTComp() {
        return this;
    }


    public void mouseClicked(MouseEvent e) {
    }


    public void mouseEntered(MouseEvent e) {
        if (doitem.dowhat > 0) {
            applib.setMsg(doitem, visual);
        }
    }


    public void mouseExited(MouseEvent e) {
        if (doitem.dowhat > 0) {
            applib.setBlankMsg(visual);
        }
    }


    public void mousePressed(MouseEvent e) {
        if (playing) {
            playing = false;
            player.stop();
        } else {
            playing = true;
            player.start();
        }
    }


    /**
     * The action fires only if the release lands inside the bounds, so dragging off the component
     * cancels it.
     */
    public void mouseReleased(MouseEvent e) {
        if (doitem.dowhat > 0) {
            if (contains(e.getX(), e.getY())) {
                applib.doAction(this, doitem);
            }
        }
    }


    public void run() {

        try {
            // If the player can't be created, the thread ends quietly and runner stays set, so
            // runACTComp won't start another thread.
            player = Manager.createPlayer(new URL(applib.codebase, doitem.dolabel));
        } catch (Exception e) {
            return;
        }
        player.addControllerListener(this);
        player.prefetch();
        try {
            do {
                Thread.sleep(100);
                if (error) {
                    return;
                }
            } while (applib.threadscanrun);
        } catch (InterruptedException ie) {
            runner = null;
            return;
        }
        // The listener is removed first, so no further events reach controllerUpdate while the
        // player is torn down.
        player.removeControllerListener(this);
        player.stop();
        whenstopped = player.getMediaTime();
        removeAll();
        visual = null;
        player.deallocate();
        player = null;
        // Clearing runner lets a later runACTComp start a new thread and a new player.
        runner = null;
    }


    public void runACTComp() {
        if (error) {
            return;
        }
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }


    public void setACTAction(AppDoItem[] action) {
        doitem = action[0];
    }


    public boolean setACTHeader(AppLib lib, DataInputStream app) throws IOException {
        applib = lib;
        // Two ints in stream order, loop then control; the reads must match the writer's order.
        loop = app.readInt();
        control = app.readInt();
        return true;
    }
}
