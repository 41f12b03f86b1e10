/*
 * Shows a bounded integer in a read-only text field beside a PlusMinus pair, and reports each
 * accepted change to the owner passed in as a PMBoxAdjuster.
 */
package com.zenrovik.apaint;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PMBox extends JPanel implements PMAdjuster {

	int min,max,curr;
	PMBoxAdjuster adj;
	JTextField tf;

	// Constructor
	PMBox(String label,PMBoxAdjuster a,int initial,int mn,int mx){	
		adj=a;
		curr=initial;
		min=mn;
		max=mx;
		setBorder(BorderFactory.createTitledBorder(BorderFactory.
		createEtchedBorder(),label));
		tf=new JTextField(4);
		tf.setEditable(false);
		tf.setBackground(Color.white);
		tf.setText(String.valueOf(curr));
		add(tf);
		PlusMinus pm=new PlusMinus();
		add(pm);
		pm.setAdjuster(this);
	}
	
	// Adjuster method
	public void adjust(PlusMinus plusminus,int value){
		int candidate=curr+value;
		// Steps that would leave min..max are dropped, so the field and the owner keep the old
		// value; e.g. with curr 10 and max 10, a +1 press does nothing.
		if(candidate>=min&&candidate<=max){
			curr=candidate;
			tf.setText(String.valueOf(curr));
			adj.adjust(this,curr);
		}
	}

}
