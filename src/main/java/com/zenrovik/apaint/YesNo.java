/*
 * A titled, etched panel with two radio buttons in one ButtonGroup, so only one can be selected at
 * a time; "no" starts selected, and setYes and isYes write and read the choice as a boolean.
 */
package com.zenrovik.apaint;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class YesNo extends JPanel
{
	JRadioButton yes;
	JRadioButton no;

	YesNo(String title, String noname, String yesname)
	{
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
												   title));
		ButtonGroup bg = new ButtonGroup();
		add(no = new JRadioButton(noname));
		bg.add(no);
		no.setSelected(true);
		add(yes = new JRadioButton(yesname));
		bg.add(yes);
	}

	YesNo(String title)
	{
		this(title, "No", "Yes");
	}

	public void setYes(boolean isTrue)
	{
		if (isTrue == true)
			yes.setSelected(true);
		else
			no.setSelected(true);
	}

	boolean isYes()
	{
		return (yes.isSelected());
	}
}
