/*
 * Asks for a registration code. Apply, or Enter in the field, checks the code with ESUtils.r; an
 * accepted code is saved with SysProps.writeR, the title is reset and HelpMenu.rm is called.
 * Escape on the Cancel button only closes the dialog.
 */
package com.zenrovik.apaint;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

class RegistrationDialog extends ESDialog implements KeyListener,ActionListener {

    String CANCEL = "Cancel";
    String APPLY = "Apply";

    JTextField codeField;

    RegistrationDialog() {
        super("Registration");
        jp.setLayout(new FlowLayout());
        jp.add(new JLabel(" Enter code "));
        jp.add(codeField = new JTextField(20));
        codeField.addActionListener(this);
        LibButton b;
        jp.add(b = new LibButton(APPLY));
        b.addActionListener(this);
        jp.add(b = new LibButton(CANCEL));
        b.addActionListener(this);

        finishOff();
        // b now refers to the Cancel button, so only it listens for Escape.
        b.addKeyListener(this);
        codeField.requestFocus();
    }

    public void actionPerformed(ActionEvent ev) {
        closeDialog();
        if (ev.getActionCommand()!=CANCEL) apply();
    }

    void apply () {
        String code = codeField.getText();
        // An empty code does nothing beyond the dialog having closed.
        if(!code.equals("")) {
           if (!ESUtils.r(code,320209728L)) new ESZap("Incorrect code!");
           else {
                SysProps.writeR(code);
                Bar.setUntitled();
                HelpMenu.rm();
                new ESMsg("Code accepted!");
            }
        }
    }

    public void keyTyped(KeyEvent ev) {
        if (ev.getKeyChar()==KeyEvent.VK_ESCAPE) closeDialog();
    }
    public void keyReleased(KeyEvent ev) {}
    public void keyPressed(KeyEvent ev) {}
}
