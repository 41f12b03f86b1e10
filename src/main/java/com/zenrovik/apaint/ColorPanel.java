/*
 * A titled panel with two radio buttons that choose between the default color and a custom one,
 * shown as the background of a read-only field. Its initial state comes from the preference named
 * curr, parsed as an int, where 0 means default. getRGB reports 0 for default and otherwise the
 * field's color.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class ColorPanel extends JPanel implements ActionListener {

  JRadioButton no, yes;
  JTextField col;
  String msg;



  ColorPanel(String msg, String curr) {
    super(false);
    this.msg = msg;
    setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(), msg));
    ButtonGroup bg = new ButtonGroup();
    setLayout(new FlowLayout(FlowLayout.CENTER, 5, 3));
    add(no = new JRadioButton("Use default"));
    no.addActionListener(this);
    bg.add(no);
    no.setSelected(true);
    add(yes = new JRadioButton("Color set"));
    yes.addActionListener(this);
    bg.add(yes);
    add(col = new JTextField(8));
    col.setEditable(false);
    col.setFont(new Font("Dialog", Font.BOLD, 10));
    add(col);
        // The preference must hold an integer, or parseInt throws.
        int rgb = Integer.parseInt(Prefs.get(curr));
        if (rgb == 0) off();
        else {
          yes.setSelected(true);
          on(new Color(rgb));
        }
  }



  boolean isYes() {
    return yes.isSelected();
  }



  int getRGB() {
    // A chosen color never returns 0 here, because Color(int) sets alpha to 255, so black gives
    // 0xFF000000.
    if (no.isSelected()) return 0;
    else return col.getBackground().getRGB();
  }



  /**
   * Cancelling the dialog falls back to the default.
   */
  void chooseColor() {
    Color color = JColorChooser.showDialog(Bar.handle,
                "Choose color for "+msg+" background",
                col.isEnabled() ? col.getBackground() : Color.lightGray);
    if (color != null) on(color);
    else {
      no.setSelected(true);
      off();
    }
  }



  public void actionPerformed(ActionEvent ae) {
    if (yes.isSelected()) chooseColor();
    else off();
  }



  void on(Color c) {
    col.setEnabled(true);
    col.setBackground(c);
  }



  void off() {
    col.setBackground(Color.lightGray);
    col.setEnabled(false);
  }

}
