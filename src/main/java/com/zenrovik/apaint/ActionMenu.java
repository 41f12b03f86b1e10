/*
 * Lets the user attach a link action to the selected component. The Define action menu item opens
 * a DefineAction dialog for the component type held in ct, seeded from the DoItem last passed to
 * setMsg. The dialog's six options match the action constants 0 to 5, and Apply stores the choice
 * through ct.setCTAction.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ActionMenu extends JMenuItem implements ActionListener {

	static ActionMenu handle = new ActionMenu();
	static CompType ct;
	static String NOT_SETTABLE = "An action cannot be defined for this component";
	static String UNSETTABLE = "The Action menu cannot be displayed";
	/**
	 * Set by setMsg and read by the dialog to preselect its option and fill its fields.
	 */
	static DoItem curr;

	static void set(CompType ct0) {
		ct = ct0;
	}

	static final String CANCEL = "Cancel";

	public static final int DO_NOTHING = 0;
	public static final int CURRENT_FRAME = 1;
	public static final int PARENT_FRAME = 2;
	public static final int TOPMOST_FRAME = 3;
	public static final int UNNAMED = 4;
	public static final int NAMED = 5;

	/**
	 * Also records di as curr. For a URL of index.html and msg Button, CURRENT_FRAME gives
	 * index.html - Button and NAMED with frame main gives index.html (frame 'main') - Button.
	 */
	static String setMsg(String msg, DoItem di) {
		curr = di;
		if (di.dowhat == DO_NOTHING)
			return msg;
		if (di.dowhat != NAMED)
			return di.dostring + " - " + msg;
		return di.dostring + " (frame '" + di.doname+ "') - " + msg;
	}

	ActionMenu() {
		super("Define action");
		addActionListener(this);
	}

	/**
	 * Once a component is selected, a dialog opens only when getSettable returns null; any other
	 * value is shown as the reason.
	 */
	public void actionPerformed(ActionEvent e) {
		if (Grid.center.currcomp == null) {
			new ESZap("First select a component for the action");
			return;
		}
		if (ct.getSettable() == null) {
			new DefineAction(this);
		}
		else {
			new ESZap(ct.getSettable());
		}
	}

	static class DefineAction extends ESDialog implements ItemListener, ActionListener {

		JTextField tf, nf;
		RBMI[] options;
		/**
		 * Set when the constructor preselects a saved option, so the one selection event that
		 * fires then does not toggle the fields.
		 */
		boolean ignore;
		/**
		 * The option now chosen; the item handler compares against it to decide which fields to
		 * enable or clear.
		 */
		int state;
		String APPLY = "Apply";
		String CANCEL = "Cancel";

		DefineAction(ActionMenu am) {
			super("Define action.");

			jp.setLayout(new BorderLayout());
			JPanel np;

			// top bit of screen is reserved for url
			JPanel up = new JPanel();
			up.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "URL"));
			tf = new JTextField(25);
			tf.setFont(APLib.MSG_FONT);
			up.add(tf);
			jp.add(up, BorderLayout.NORTH);

			/*
			This section deals with the 6 possibilities for the reaction
			*/
			ButtonGroup bg = new ButtonGroup();
			options = new RBMI[6];
			JPanel cp = new JPanel();
			cp.setLayout(new GridLayout(6, 1));
			RBMI b;
			cp.add(b = new RBMI(0, "Do nothing"));
			b.addItemListener(this);
			b.setSelected(true);
			bg.add(b); options[0] = b;
			cp.add(b = new RBMI(1, "Show URL in current frame"));
			b.addItemListener(this);
			bg.add(b); options[1] = b;
			cp.add(b = new RBMI(2, "Show URL in parent frame"));
			b.addItemListener(this);
			bg.add(b); options[2] = b;
			cp.add(b = new RBMI(3, "Show URL in topmost frame"));
			b.addItemListener(this);
			bg.add(b); options[3] = b;
			cp.add(b = new RBMI(4, "Show URL in new top-level frame"));
			b.addItemListener(this);
			bg.add(b); options[4] = b;
			cp.add(b = new RBMI(5, "Show URL in named window"));
			b.addItemListener(this);
			bg.add(b); options[5] = b;
			// options is indexed by the action constants, so a saved dowhat selects its own
			// button.
			if (curr.dowhat != DO_NOTHING) {
				ignore = true;
				tf.setText(curr.dostring);
				options[curr.dowhat].setSelected(true);
			}
			else {
				turnOff(tf);
			}
			jp.add(cp, BorderLayout.CENTER);

			/*
			This is where we deal with the bottom of the screen - the name for NAMED
			*/
			np = new JPanel();
			np.setLayout(new BorderLayout());
			cp = new JPanel();
			nf = new JTextField(20);
			if (curr.dowhat != NAMED) {
				turnOff(nf);
			}
			else {
				nf.setText(curr.doname);
			}
			cp.add(nf);
			np.add(cp, BorderLayout.NORTH);
			cp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Name of frame"));
			cp = new JPanel();
			cp.setBorder(BorderFactory.createEtchedBorder());
			LibButton lbb;
			cp.add(lbb = new LibButton(APPLY));
			lbb.addActionListener(this);
			cp.add(lbb = new LibButton(CANCEL));
			lbb.addActionListener(this);
			np.add(cp, BorderLayout.SOUTH);
			jp.add(np, BorderLayout.SOUTH);

			// Set after preselection; until then state is 0 and ignore keeps the handler from
			// acting.
			state = curr.dowhat;
			finishOff();
		}

		void turnOff(JTextField field) {
			field.setText("");
			field.setBackground(Color.lightGray);
			field.setEnabled(false);
		}

		/**
		 * Requests focus, so the field enabled last receives it.
		 */
		void turnOn(JTextField field) {
			field.setBackground(Color.white);
			field.setEnabled(true);
			field.requestFocus();
		}

		/**
		 * Only selections count; the deselection event of the previous button returns at once.
		 * Leaving DO_NOTHING enables the URL field and leaving NAMED clears the name; entering
		 * NAMED enables the name, and entering DO_NOTHING clears both.
		 */
		public void itemStateChanged(ItemEvent e) {
			RBMI what = (RBMI) e.getSource();
			if (!what.isSelected())
				return;
			if (ignore) {
				ignore = false;
				return;
			}
			if (what.pos != state) {
				if (state == DO_NOTHING) {
					turnOn(tf);
				}
				else {
					if (state == NAMED)
						turnOff(nf);
				}
				state = what.pos;
				if (state == NAMED) {
					turnOn(nf);
				}
				else {
					if (state == DO_NOTHING) {
						turnOff(nf);
						turnOff(tf);
					}
				}
			}
		}

		/**
		 * The dialog closes before validation, so a NAMED action without a name is dropped with a
		 * message. An empty URL stores DO_NOTHING whatever option was chosen.
		 */
		public void actionPerformed(ActionEvent e) {
			String url;

			closeDialog();
			if (e.getActionCommand() == CANCEL)
				return;
			url = tf.getText();
			if (state == DO_NOTHING || url.equals("")) {
				ct.setCTAction(DO_NOTHING, "", "");
			}
			else {
				if (state == NAMED) {
					String s = nf.getText();
					if (s.equals("")) {
						new ESZap("Ignored - the frame must have a name");
						return;
					}
					ct.setCTAction(state, s, url);
				}
				else {
					ct.setCTAction(state, "", url);
				}
			}
			Status.set(ct.getName());
		}
	}
}
