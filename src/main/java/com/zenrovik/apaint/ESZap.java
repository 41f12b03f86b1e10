/*
 * Modal error dialog on a red panel with an icon, the message and a Continue button; since
 * finishOff blocks until the dialog hides, code after "new ESZap(...)" runs only once the user
 * dismisses it.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

class ESZap extends ESDialog implements KeyListener {

  ESZap(String msg) {
    super(" An AppletPainter error message.");


    jp.setBackground(Color.red);


    jp.setLayout(new FlowLayout());

    ESLabel prompt = new ESLabel("  " + msg + "  ");
    // Icon is loaded from the images/ resource folder through ESUtils.getESURL.
    prompt.setIcon(new ImageIcon(ESUtils.getESURL("noway.jpg")));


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
   * Enter closes the dialog just as clicking Continue does.
   */
  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      closeDialog();
    }
  }
}
