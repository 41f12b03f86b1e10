/*
 * A panel with a minus and a plus FlashButton that both report to actionPerformed, which passes
 * +inc or -inc to the adjuster given by the constructor or setAdjuster. Both buttons auto-repeat
 * by default and inc starts at 1.
 */
package com.zenrovik.apaint;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class PlusMinus extends JPanel implements ActionListener {

	FlashButton plus,minus;
  static Dimension DIM = new Dimension(32,32);
	PMAdjuster adj;
	int inc;

	// Constructor
	PlusMinus(){
		setLayout(new FlowLayout(FlowLayout.CENTER,5,3));
		Image img = ESUtils.getSystemImage("minus.gif");
    minus=new FlashButton(img,null,ToolBar.DIM,this,null);
		minus.setRepeat(true);
    add(minus);
    img = ESUtils.getSystemImage("plus.gif");
    plus=new FlashButton(img,null,ToolBar.DIM,this,null);	
		plus.setRepeat(true);
    add(plus);
		inc=1;
	}

	// Constructor
	PlusMinus(PMAdjuster a){
		this();
		adj=a;
	}

	// Set repeat state
	void setRepeat(boolean b){
		plus.setRepeat(b);
		minus.setRepeat(b);
	}

	// Set increment
	void setInc(int i){inc=i;}

	// Set the adjuster
	void setAdjuster(PMAdjuster a){adj=a;}

	// Disable the buttons
	void off(){
		// Only plus is checked, since here the two buttons are switched together.
		if(plus.isEnabled()){
			plus.setEnabled(false);
			minus.setEnabled(false);
		}
	}

	// Enable the buttons
	void on(){
		if(!plus.isEnabled()){
			plus.setEnabled(true);
			minus.setEnabled(true);
		}
	}

	// ActionListener method
	public void actionPerformed(ActionEvent e){
		// Any source other than plus counts as a decrease; adj must be set before a press or this
		// throws NullPointerException.
		if(e.getSource()==plus){
			adj.adjust(this,inc);
		}else{
			adj.adjust(this,-inc);
		}
	}

}
