package com.zenrovik.apaint;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * The dialog for getting text input from the user.
 */
class GetText extends ESDialog implements ActionListener, KeyListener {


	/**
	 * The text field is static and reused, so the last answer survives in it until the next dialog
	 * clears it.
	 */
	static String APPLY = "Apply", CANCEL = "Cancel", EMPTY = "";
	static JTextField tf;



	GetText(String title) {
		super(title);
		jp.setLayout(new FlowLayout());
		if (tf == null) {
			tf = new JTextField(EMPTY, 25);
		}
		else {
			tf.setText(EMPTY);
		}
		tf.setFont(ESUtils.MSG_FONT);
		jp.add(tf);
		tf.addKeyListener(this);
		tf.addActionListener(this);
		LibButton apply = new LibButton(APPLY);
		apply.addActionListener(this);
		jp.add(apply);
		LibButton cancel = new LibButton(CANCEL);
		cancel.addActionListener(this);
		jp.add(cancel);
		finishOff();
		// ask() reads the field straight after construction, so this relies on finishOff showing
		// the dialog modally.
		tf.requestFocus();
	}


	public void actionPerformed(ActionEvent ae) {
		closeDialog();
		// Cancel empties the field, so ask() returns an empty string instead of the typed text.
		if (ae.getActionCommand() == CANCEL) {
			tf.setText(EMPTY);
		}
	}


	/**
	 * Asks the user for some text.
	 * @param title the title for the dialog
	 * @return the text requested from the user
	 */
	static String ask(String title) {
		new GetText(title);
		return tf.getText();
	}


	public void keyTyped(KeyEvent ke) {
		// Escape closes without clearing, so any typed text is still returned.
		if (ke.getKeyChar() == KeyEvent.VK_ESCAPE) {
			closeDialog();
		}
	}


	public void keyPressed(KeyEvent ke) {}
	public void keyReleased(KeyEvent ke) {}
}
