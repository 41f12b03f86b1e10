/*
 * Modal information dialog showing a message with a warning icon and a Continue button that closes
 * it; the constructor returns once the user dismisses it.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

class ESMsg extends ESDialog implements KeyListener {

  ESMsg(String msg) {
    super(" An AppletPainter message");


    jp.setBackground(Color.magenta.brighter());


    jp.setLayout(new FlowLayout());

    ESLabel prompt = new ESLabel("  " + msg + "  ");
    prompt.setForeground(Color.black);

    // Icon comes from the images/ resource folder through ESUtils.getESURL.
    prompt.setIcon(new ImageIcon(ESUtils.getESURL("exclaim.gif")));


    jp.add(prompt);

    LibButton btn1 = new LibButton("Continue");
    jp.add(btn1);
    btn1.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          closeDialog();
        }
      }
    );


    finishOff();


/* Enter on the button closes the dialog. */
    btn1.addKeyListener(this);
    btn1.requestFocus();
  }


  public void keyTyped(KeyEvent ke) {
  }


  public void keyReleased(KeyEvent ke) {
  }


  /**
   * Enter closes the dialog the same way the Continue button does.
   */
  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      closeDialog();
    }
  }
}
