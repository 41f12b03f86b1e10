package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;

/**
 * Each placeable editor component implements this. needsWhat decides which init path ComponentMenu
 * takes: createInit, or fileInit with an image or a file.
 */
public interface CompType {
  /**
   * Application types returned by getAppType.
   */
  public static final int NORMAL = 0;
  public static final int SWING = 1;
  public static final int JAVA2 = 2;

  public Dimension getDefaultSize();
  public void setCompName(String name);
  public String getCompName();
  public String getName();
  public void setCTFont(Font font);
  public boolean getCTFont();
  public void setCTBackground(Color color);
  public void setCTForeground(Color color);
  public void setCTAction(int actionid, String action, String actiondata);
  public JMenuItem[] getCTMenuItems();
  public void getCTHeader(DataOutputStream dos) throws IOException;
  public DoVector getCTDovector();
  public void setCTHeader(DataInputStream dis) throws IOException;
  public void setCTDovector(DoVector adoitems);
  public boolean getCTColor(); // If this can have a color property
  public Component getCTComp(); // Component itself
  public void deselect(); // Called when deselected

  public String getSettable(); // returns 'settable' message
  // Returns all the classes that this can't be run with
  public String[] getOtherClasses();
  public int needsWhat();
  public void instanceInit(); // items for popup
  public void createInit();
  public String fileInit(Image theimage, File thefile); // returns message (normally null)
  public void runIt();
  public int getAppType();

}
