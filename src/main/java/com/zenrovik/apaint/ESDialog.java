/*
 * Base for the modal message dialogs: it builds an owned modal JDialog with one JPanel, jp, that
 * subclasses fill before calling finishOff to size, place and show it.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

/* ---------------- common base class for the modal message dialogs ------------------------- */

class ESDialog extends JDialog {

  boolean shown;
  JPanel jp;


  ESDialog(String msg) {
    // Modal dialog owned by Bar.handle, with msg as its title.
    super(Bar.handle, msg, true);
    Bar.handle.repaint();


    jp = new JPanel();
    jp.setOpaque(true);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jp, BorderLayout.CENTER);

    addWindowListener(
      new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          lastCall();
          closeDialog();
        }
      }
    );
  }


  /**
   * Hook run just before the dialog hides when its window is closed; empty here, so a subclass can
   * override it.
   */
  void lastCall() {}


  /**
   * Placed at the frame's top edge, centred across the frame, when narrower than the frame and its
   * bottom stays on screen; e.g. a 300-wide dialog over an 800-wide frame at x=100 goes to x=350.
   * Otherwise it is centred on screen and cut to the screen's size. Because the dialog is modal,
   * setVisible(true) returns only after it is hidden.
   */
  void finishOff() {
    pack(); // layout...
    Dimension mydim = getSize(); // get our dim
    Dimension frmdim = Bar.handle.getSize();
    Dimension scrndim = APaint.screendim;
    Point loc = Bar.handle.getLocation();

    if (mydim.width < frmdim.width && (mydim.height + loc.y < scrndim.height)) {
      setLocation( (loc.x + (frmdim.width - mydim.width) / 2), loc.y);
    } else { // use center of screen
      if (mydim.width > scrndim.width) {
        loc.x = 0;
        mydim.width = scrndim.width;
      } else {
        loc.x = (scrndim.width - mydim.width) / 2;
      }

      if (mydim.height > scrndim.height) {
        loc.y = 0;
        mydim.height = scrndim.height;
      } else {
        loc.y = (scrndim.height - mydim.height) / 2;
      }

      setLocation(loc);
      setSize(mydim);
    }
    setVisible(true);
  }


  void closeDialog() {
    setVisible(false);
  }
}
