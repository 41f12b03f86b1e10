/*
 * Shows a read-only document loaded from the resource rf in a scrolling pane, with a Continue
 * button that closes the dialog.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

class AboutBox extends ESDialog implements ActionListener {

	static final String CONTINUE = "Continue";

	/**
	 * If the page cannot be set, a message is shown and the dialog is never sized or made visible.
	 */
	AboutBox(String rf) {
		super("About " + ESUtils.PRODUCT);

		jp.setLayout(new BorderLayout());
		// url is null when the resource is absent, and setPage then throws into the catch below.
		URL url = getClass().getResource(rf);
		// Read-only before the page is set: the page loads on another thread, and setEditable
		// during the load would rebuild the views of a half-read document.
		JEditorPane jdp = new JEditorPane();
		jdp.setEditable(false);
		try {
			jdp.setPage(url);
		}
		catch(Exception e) {
			new ESZap("About not found");
			return;
		}
		JScrollPane jsp = new JScrollPane();
		Border b15 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		b15 = BorderFactory.createCompoundBorder(b15, BorderFactory.createLoweredBevelBorder());
		jsp.setBorder(b15);
		jsp.getViewport().add(jdp);
		jp.add(jsp, BorderLayout.CENTER);

		JPanel cp = new JPanel();
		LibButton b;
		cp.add(b = new LibButton(CONTINUE));
		b.addActionListener(this);
		cp.setBorder(BorderFactory.createEtchedBorder());
		jp.add(cp, BorderLayout.SOUTH);

		// Two thirds of the screen, centred: a 1200 by 900 screen gives 800 by 600 at (200, 150).
		setSize(2 * APaint.screendim.width / 3, 2 * APaint.screendim.height / 3);
		Dimension fd = getSize();
		setLocation((APaint.screendim.width - fd.width) / 2, (APaint.screendim.height - fd.height) / 2);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		closeDialog();
	}
}
