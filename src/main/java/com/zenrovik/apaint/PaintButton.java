/*
 * A text-labelled button component whose menu adds an option to darken its background while the
 * mouse is over it. Its label and darken setting live in slot 0 of a DoVector: getCTDovector
 * writes them there and setCTDovector reads them back. Typing edits the label directly once the
 * button holds focus. createInit calls instanceInit before touching the DoVector, and that order
 * matters because darken is only created in instanceInit.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JMenuItem;

class PaintButton extends JButton implements MouseListener,KeyListener,CompType {
								
  String COMP_NAME;
  MenuItemArray mia;
  DoVector doitems;
  SelectionMenu darken;
  Color oldback;
  /**
   * Set by createInit so that only the first getName call after creation appends Status.KEY to the
   * name.
   */
  boolean first;

  PaintButton() { setOpaque(true); }

  public void createInit() {
    instanceInit();
    doitems = new DoVector();
    doitems.addEmpty();
    darken.setState(0);
		first=true;
  }

  public void deselect() { }

  public String fileInit(Image img, File f) { return null; }

  public int getAppType() { return NORMAL; }

  public boolean getCTColor() { return true; }

  public Component getCTComp() { return this; }

  public DoVector getCTDovector() {
    doitems.setDolabel(0,getText());
    // The darken state is stored as a decimal string, which setCTDovector parses back with
    // Integer.parseInt.
    doitems.setDoparam(0,String.valueOf(darken.getState()));
    return doitems;
  }

  public boolean getCTFont() { return true; }

  public void getCTHeader(DataOutputStream dos) { }

  public JMenuItem[] getCTMenuItems() { return mia.getArray(); }

  public String getCompName() { return COMP_NAME; }

  public Dimension getDefaultSize() { return new Dimension(100,50); }

  public String getName() {
		String name;
		if(first){
			first=false;
			name=COMP_NAME+Status.KEY;
		}else{
    	name=COMP_NAME;
		}
    return ActionMenu.setMsg(name,doitems.getItemAt(0));
  }

  public String[] getOtherClasses() { return null; }

  public String getSettable() { return null; }

  public void instanceInit() {
    addKeyListener(this);
    addMouseListener(this);
    mia = APLib.getMenuItems(this);
    mia.addSep();
    mia.add(darken = new SelectionMenu("Darken on mouse over","No","Yes"));
    setText("");
  }

  public boolean isSeen() { return true; }

  public void keyPressed(KeyEvent e) { }

  public void keyReleased(KeyEvent e) { }

  public void keyTyped(KeyEvent e) {
    char ch = e.getKeyChar();
    if(ch=='\b'){
      String str = getText();
      int strlen = str.length();
      // strlen is the length after dropping one char; if the text was already empty it becomes -1
      // and neither branch runs.
      strlen--; // Remove char and set ...
      if(strlen>0) // ... or remove all text.
        setText(str.substring(0,strlen));
      else if(strlen==0) setText("");
    }else if(!Character.isISOControl(ch)){
      setText(getText() + ch);
    }
  }

  public void mouseClicked(MouseEvent e) { }

  public void mouseEntered(MouseEvent e) { 
    // Darkening skips the currently selected component; oldback keeps the real colour so
    // mouseExited can restore it.
    if(Grid.center.currcomp!=this&&darken.getState()==1){
      oldback=getBackground();
      setBackground(oldback.darker());
      Grid.center.repaint(); // Bit of a kludge!
    }
  }

  public void mouseExited(MouseEvent e) { 
    if(Grid.center.currcomp!=this&&darken.getState()==1){
      setBackground(oldback);
      oldback=null;
      Grid.center.repaint(); // Bit of a kludge!
    }
  }

  public void mousePressed(MouseEvent e) {
    // If Grid.selectComp returns true while a darkened colour is in effect, the saved background
    // is put back so the selected button shows its real colour.
    if(Grid.selectComp(this)&&oldback!=null) setBackground(oldback);
  }

  public void mouseReleased(MouseEvent e) { }

  public int needsWhat() { return ComponentMenu.NEEDS_NOTHING; }

  public void paint(Graphics g) {
    super.paint(g);
    // Repainting while selected pulls keyboard focus here, which is what lets keyTyped edit the
    // label.
    if(Grid.center.currcomp==this) requestFocus();
  }

  public void runIt() { }

  public void setCTAction(int index,String comment,String action) {
    doitems.set(0,index,comment,action);
  }

  public void setCTBackground(Color c) { setBackground(c); }

  public void setCTDovector(DoVector v) {
    doitems = v;
    DoItem doitem = doitems.getItemAt(0);
    // Slot 0 must carry a numeric doparam; a non-number makes parseInt throw
    // NumberFormatException.
    darken.setState(Integer.parseInt(doitem.doparam));
    setText(doitem.dolabel);
  }

  public void setCTFont(Font f) {
    setFont(f);
    Grid.center.repaint();
  }

  public void setCTForeground(Color c) { setForeground(c); }

  public void setCTHeader(DataInputStream dis) { }

  public void setCompName(String n) { COMP_NAME = n; }

}
