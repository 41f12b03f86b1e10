/*
 * Modal yes/no question with two labelled buttons; ask shows it and reports whether the first
 * button was chosen. The buttons and the answer live in static fields, so only one question can be
 * pending at a time.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

class ESQ extends ESDialog implements KeyListener, ActionListener {

  /**
   * The button that was clicked, or null when the dialog closed some other way.
   */
  static LibButton result;
  static LibButton firstButton; // this and above can be made static since it's modal
  static LibButton secondButton; // this and above can be made static since it's modal


  ESQ(String msg, String lab1, String lab2) {
    super(" An AppletPainter question");


    jp.setBackground(Color.cyan.brighter());


    jp.setLayout(new FlowLayout());

    ESLabel prompt = new ESLabel("  " + msg + "  ");
    prompt.setForeground(Color.black);

    prompt.setIcon(new ImageIcon(ESUtils.getESURL("qm.gif")));


    jp.add(prompt);

    firstButton = new LibButton(lab1);
    jp.add(firstButton);
    firstButton.addActionListener(this);

    secondButton = new LibButton(lab2);
    jp.add(secondButton);
    secondButton.addActionListener(this);


    finishOff();


/* Enter on the first button closes the dialog. */
    firstButton.addKeyListener(this);
    firstButton.requestFocus();
  }


  /**
   * Clears result first so a button from an earlier question cannot count. Closing the window or
   * pressing Enter hides the dialog without setting result, so ask returns false in those cases.
   */
  static boolean ask(String msg, String lab1, String lab2) {
    result = null;
    new ESQ(msg, lab1, lab2);
    if (result == firstButton) return true;
    return false;
  }


  public void keyTyped(KeyEvent ke) {
  }


  public void keyReleased(KeyEvent ke) {
  }


  public void keyPressed(KeyEvent ke) {
    if (ke.getSource() == firstButton) System.out.println("ch1");
    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
      closeDialog();
    }
  }


// now ActionListener

  public void actionPerformed(ActionEvent ae) {
    // Records which of the two buttons was clicked; ask compares it with firstButton.
    closeDialog();
    result = (LibButton)ae.getSource();
  }
}
