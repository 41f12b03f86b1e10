/*
 * Shows a stored image stretched to the component's current size, with an optional border drawn in
 * the foreground color. A new instance is set up through fileInit, which builds the menus via
 * instanceInit before touching their selections. A restored instance gets its state from
 * setCTDovector and setCTHeader instead. Item 0 of the DoVector carries the image file name as its
 * parameter and the border state as its label, while the header stream carries the magnification
 * display choice and exfactor.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;

/** This class handles the ZoomBox component 
 */

class ZoomBox extends Component implements MouseListener,CompType,Selector {

     SelectionMenu showmag;
     SelectionCallingMenu border;
     Image image;
     int exfactor, curritem;
     DoVector doitems;
     MenuItemArray mia;
     ZoomBox handle;
     Dimension dim; 
     java.io.File path; // path + filename of zipped stored data
     String COMP_NAME;

   public void callBack(SelectionCallingMenu s) {
            repaint();
         }

   public void createInit() {
 }

public void deselect() {
    }

public String fileInit(Image image,java.io.File path)
 {
  // Must run first: it creates the border and showmag menus that the next lines and later calls
  // depend on.
  instanceInit();
  this.image=image;
  this.path = path;
  doitems = new DoVector();
  doitems.addEmpty();
  doitems.setDoparam(0,path.getName()); // image file name only
  border.setState(0); 
  // Default magnification for a newly placed image: twice, stored as the percentage added, which
  // the runtime reads as 1 + exfactor/100.
  exfactor=100;
  return null;
 }

public int getAppType() { return NORMAL; }

public boolean getCTColor() { return false; }

public Component getCTComp() { return this; }

public DoVector getCTDovector() { 
  // The border state is stored as a decimal string label, for example "1" when drawn, and is
  // parsed back in setCTDovector.
  doitems.setDolabel(0,String.valueOf(border.getState())); 
  LayoutFile.addZipFile(path); //  keep stored image
  return doitems;
 }

public boolean getCTFont() { return false; }

public void getCTHeader(java.io.DataOutputStream dos) throws java.io.IOException
 { 
  // The write order must match setCTHeader: the magnification choice first, then exfactor.
  dos.writeInt(showmag.getState());
  dos.writeInt(exfactor);
 }

public javax.swing.JMenuItem[] getCTMenuItems() { return mia.getArray(); }

public String getCompName() { return COMP_NAME; }

public Dimension getDefaultSize() { return null; }

public String getName() { return ActionMenu.setMsg(COMP_NAME,doitems.getItemAt(0)); }

public String[] getOtherClasses() { return null; }

public String getSettable() { return ActionMenu.UNSETTABLE; }

public void instanceInit() {
  handle = this;
  addMouseListener(this);
  mia=APLib.getMenuItems(this);
  mia.add(new ResetSize(this));
  mia.add(ForeColors.handle);
  mia.addSep();
  mia.add(border = new SelectionCallingMenu("Border","Don't draw","Draw",this));
  mia.add(showmag = new SelectionMenu("Show magnification","No","Yes")); 
  curritem=0;
 }

public void mouseClicked(MouseEvent e) { }
public void mouseEntered(MouseEvent e) { }
public void mouseExited(MouseEvent e) { }

public void mousePressed(MouseEvent e) {
  // Any mouse press makes this box the selected component in the grid.
  Grid.selectComp(this);
  }

public void mouseReleased(MouseEvent e) {
  }

public int needsWhat() { return ComponentMenu.NEEDS_IMAGE; }

public void paint (Graphics g) {
  Dimension d = getSize(); 
  // Scales the image to fill the whole current size, whatever its own aspect ratio.
  g.drawImage(image,0,0,d.width,d.height, this);
  if (border.getState()==1) {
   g.setColor(getForeground());
   // Subtracting one keeps the right and bottom edges of the rectangle inside the d.width by
   // d.height area.
   g.drawRect(0,0,d.width-1,d.height-1);
  }
}

public void runIt() {  }

public void setCTAction(int i,String s1, String s2) {
  doitems.set(0,i,s1,s2);  
 }

public void setCTBackground(Color c) { }

public void setCTDovector(DoVector dv) { 
  doitems = dv;
  // A label that is not an integer makes parseInt throw NumberFormatException.
  border.setState(Integer.parseInt(doitems.getDolabel(0)));
  path=LayoutFile.getFromZip(doitems.getDoparam(0));
  image=ESUtils.getImage(path);
  
 }

public void setCTFont(Font f) { }

public void setCTForeground(Color c) { 
  setForeground(c);
  // The foreground color is used only for the border, so no repaint is needed while the border is
  // hidden.
  if (border.getState()==1) repaint();
 }

public void setCTHeader(java.io.DataInputStream dis) throws java.io.IOException
 { 
  showmag.setState(dis.readInt());
  exfactor=dis.readInt();
 }

public void setCompName(String s) { COMP_NAME = s; }

/**
 * Paints directly without clearing the background first.
 */
public void update(Graphics g) { paint(g); }

//---------------------------------------------------------------

static class ResetSize extends JMenuItem implements ActionListener
 {
  private final ZoomBox zoomBox;

  ResetSize(ZoomBox zoomBox)
   { 
    super("Reset to default size"); 
    this.zoomBox = zoomBox;
    addActionListener(this);
   }

  public void actionPerformed(ActionEvent e)
   { Grid.resetImageSize(zoomBox.image,zoomBox.handle); }
 }

} // end of class ZoomBox
