/*
 * Base for the adjust dialogs: getControls builds a "Jump by 1/10" radio pair and Cancel/Set
 * buttons, all wired to actionPerformed. That method closes the dialog, calls closeOut first on
 * Set, or passes the chosen step to setIncs. Subclasses supply closeOut and setIncs and build
 * their value rows from getField and getPanel.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

abstract class AdjustPanel extends ESDialog implements ActionListener {
    static String CONTINUE = "  Set  ",
                  CANCEL = "Cancel";
    JRadioButton rb1, rb10;

    AdjustPanel (String s) {
        super(s);
    }
    
    /**
     * Commands are matched by reference to the constants; a Cancel press closes the dialog and
     * then matches none of the later branches.
     */
    public void actionPerformed (ActionEvent e) {
        if (e.getActionCommand() == CANCEL)
            closeDialog();
        if (e.getActionCommand() == CONTINUE) {
            closeOut();
            closeDialog();
        }
        else if (e.getSource() == rb1)
            setIncs(1);
        else if (e.getSource() == rb10)
            setIncs(10);
    }

    abstract void closeOut ();

    JPanel getControls () {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.setBorder(BorderFactory.createEtchedBorder());
        
        JPanel p1 = new JPanel();
        ButtonGroup group = new ButtonGroup();
        p1.add(rb1 = new JRadioButton("Jump by 1"));
              rb1.addActionListener(this);
              // Jump by 1 starts selected, but setIncs is only called when a radio button is
              // clicked.
              rb1.setSelected(true);
              group.add(rb1);
        p1.add(rb10 = new JRadioButton("Jump by 10"));
              rb10.addActionListener(this);
              group.add(rb10);
        p.add(p1, BorderLayout.NORTH);
        
        JPanel p2 = new JPanel();
        LibButton b;
        p2.add(b = new LibButton(CANCEL));
              b.addActionListener(this);
        p2.add(b = new LibButton(CONTINUE));
              b.addActionListener(this);
        p.add(p2, BorderLayout.SOUTH);
        return p;
    }

    JTextField getField (int v) {
        // Read-only three-column field, so its value changes only through getVal.
        JTextField tf = new JTextField(3);
                    tf.setEditable(false);
                    tf.setBackground(Color.white);
                    tf.setFont(ESUtils.MSG_FONT);
                    tf.setText(String.valueOf(v));
        return tf;
    }

    JPanel getPanel (JTextField tf, String t, PlusMinus pm) {
        JPanel p = new JPanel();
        p.add(tf);
        p.add(pm);
                      p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), t));
        return p;
    }

    /**
     * Adds step d to value v; a negative sum is returned without updating the field, so v 5 with d
     * -10 returns -5 while the field still shows 5.
     */
    int getVal (JTextField tf, int v, int d) {
        int sum = d + v;
        if (sum < 0)
            return sum;
        tf.setText(String.valueOf(sum));
        return sum;
    }

    abstract void setIncs (int n);
}
