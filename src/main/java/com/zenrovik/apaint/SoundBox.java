package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.media.Clock;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;
import javax.swing.JMenuItem;

/**
 * Component that enables multimedia
 * audio files to be played back.
 */
class SoundBox extends Container implements 
   CompType, ComponentListener, ActionListener
{
     /** menu item for testing sound */
 static final String PLAY = "Play audio";
 
 /** list of component actions */
 DoVector doitems;
 
 /** how to loop sound */
 SelectionMenu loop;
 
 /** how to start sound */
 SelectionMenu starthow;
 
 /** true if media loaded */
 boolean loaded;
 
 /** stop time */
 Time stoptime;
 
 /** menu options */
 MenuItemArray mia;
 
 /** media file path */
 File path;
 
 /** true if player running */
 boolean running;
 
 /** error message */
 String error;
 
 /** control panel */
 Component controlpanel;
 
 /** Media player */
 Player player;
 
 /** component name */
 String COMP_NAME;
 
 /** this instance */
 SoundBox handle = this;
 
 /**
  * Constructor
  */
 SoundBox()
 {
 
 }

 /**
  * Responds to action events (called when menu item selected)
  *
  * @param event the action event
  */
 public void actionPerformed(ActionEvent event)
 {
  // Compares by reference, so this only matches when the command string is the PLAY constant
  // object itself, as set on the menu item built in instanceInit.
  if (event.getActionCommand() == PLAY)
  {
   runIt();
  }
 }

 /**
  * Creates any required initialization on creation
  */
 public void createInit()
 {
 }

 /**
  * Called when another component selected
  */
 public void deselect()
 {
  //stop media
  stoptime = new Time(0);
  // Before any media is loaded player is null and there is nothing to stop; stoptime is still
  // reset so the next run starts from the beginning.
  if(player!=null)
  {
   ((Clock)player).stop();
   running = false;
  }
 }

 /**
  * Called when created by canvas
  *
  * @param image the image creating component (if applicable)
  * @param file  the media file (if applicable)
  *
  * @return null or error message
  */
 public String fileInit(Image image, File file)
 {
  // Must run first: it creates the loop and starthow menus that the following lines use, and
  // registers the Play menu item.
  instanceInit();
  path = file;
  
  doitems = new DoVector();
  setBackground(Color.gray);
  loop.setState(0);
  // Slot 0 of the do vector holds the media file path; setPlayer and getName read it back from
  // that slot.
  doitems.addElement(new DoItem(0,"","",file.getName(),file.getAbsolutePath()));

  try
  {
   // Any of these failures returns a message before a listener is attached, so controlpanel stays
   // null and later size calls would fail on it.
   player = Manager.createPlayer(file.toURL());
  }
  catch (MalformedURLException e)
  {
   return "Bad URL";
  }
  catch (IOException e)
  {
   return "IO error";
  }
  catch (NoPlayerException e)
  {
   return "No player for this media type";
  }

  //set listener to listen for realized event
  player.addControllerListener(new ControllerEar());
  
  //realize player
  player.realize();

  //wait until the control panel is created or an error is reported
  for(;;)
  {
   // Polls every 50 ms for the listener thread to set controlpanel or error. There is no timeout
   // here, unlike setPlayer, so a player that never reports blocks this call.
   try
   {
    if(controlpanel!=null)
     break;
    Thread.sleep(50);
    if(error!=null)
     return error;
   }
   catch (InterruptedException ee)
   {
    // An interrupt ends the wait, and the error check below decides the result.
    break;
   }
  }
  // Error may be set by the listener after the loop exits, so it is checked once more.
  if(error!=null)
   return error;
  return null;
 }

 /**
  * Returns the current app type for this component
  *
  * @return the app type
  */
 public int getAppType()
 {
  return NORMAL;
 }

 /**
  * Returns true if component that allows color to be set
  * 
  * @return true if allows color to be set
  */
 public boolean getCTColor()
 {
  return true;
 }

 /**
  * Returns the associated component
  * 
  * @return the associated component
  */
 public Component getCTComp()
 {
  return this;
 }

 /**
  * Returns do vector that holds the component actions
  * 
  * @return the do vector
  */
 public DoVector getCTDovector()
 {
  return doitems;
 }

 /**
  * Returns true if component allows font to be set
  * 
  * @return true if allows font to be set
  */
 public boolean getCTFont()
 {
  return false;
 }

 /**
  * Store header information for this component type
  * 
  * @param dos the output stream
  * 
  * @throws IOException if error
  */
 public void getCTHeader(DataOutputStream dos)
  throws IOException
 {
  // Write order must match the read order in setCTHeader: loop state, then start state.
  dos.writeInt(loop.getState());
  dos.writeInt(starthow.getState());
 }

 /**
  * Return menu items for the editor to display
  * 
  * @return the array of menu items
  */
 public javax.swing.JMenuItem[] getCTMenuItems()
 {
  return mia.getArray();
 }

 /**
  * Returns the component name (eg Scrolling Text)
  * 
  * @return the component name
  */
 public String getCompName()
 {
  return COMP_NAME;
 }

 /**
  * Returns default size of the component
  *
  * @return the default size of the component
  */
 public Dimension getDefaultSize()
 {
  // Only valid after realization has created controlpanel; called before that it throws.
  return controlpanel.getPreferredSize();
 }

 /**
  * Returns component name to use for do blocks in code
  *
  * @return component name to use for do blocks in code
  */
 public String getName()
 {
  return ActionMenu.setMsg(COMP_NAME, doitems.getItemAt(0));
 }

 /**
  * Returns array of any other classes required by this component type
  * 
  * @return array of other classes required or null
  */
 public String[] getOtherClasses()
 {
  return null;
 }

 /**
  * Returns class name of any settable attribute (or null)
  *
  * @return class name of any settable attribute (or null)
  */
 public String getSettable()
 {
  return null;
 }

 /**
  * Inits instance variables
  */
 public void instanceInit()
 {  
  //add listeners
  addComponentListener(this);
  //create main menu
  mia = APLib.getMenuItems(this);
  mia.addSep();
  JMenuItem jm = new JMenuItem(PLAY);
  jm.addActionListener(this);
  mia.add(jm);
  mia.addSep();
  // starthow and loop are assigned inside these calls, so persistence and fileInit depend on
  // instanceInit having run.
  mia.add(starthow=new SelectionMenu("Start audio","When displayed","Via control panel"));
  mia.add(loop=new SelectionMenu("When finished","Stop playing","Repeat"));
  setLayout(new BorderLayout());
  stoptime = new Time(0);
 }

 /**
  * The sound file is chosen when the component is placed.
  */
 public int needsWhat()
 {
  return ComponentMenu.NEEDS_FILE;
 }

 /**
  * Runs the media
  */
 public void runIt()
 {
  //get action from action array & set player
  if(!setPlayer())
   return;

  //start running
  ((Clock)player).setMediaTime(stoptime);
  // Playback resumes from stoptime, which deselect resets to zero.
  running = true;
  player.start();
 }  
    
 /**
  * Sets boundaries of component
  *
  * @param x - See Component docs
  * @param y - See Component docs
  * @param width - See Component docs
  * @param height - See Component docs
  *
  * @see Component
  */
 public void setBounds(int x,int y,int width,int height)
 {
  // A box reopened without playable media has no panel to size by until a player is realized.
  if(controlpanel==null)
  {
   super.setBounds(x,y,width,height);
   return;
  }
  Dimension dd = controlpanel.getMinimumSize();
  // The height is fixed to the control panel's minimum height whatever is asked for, and the width
  // is never less than its minimum width.
  super.setBounds(x,y,Math.max(width,dd.width),dd.height);
 }

 /**
  * Sets new action for component
  * 
  * @param dotype the action type
  * @param action the action
  * @param media the media parameter
  */
 public void setCTAction(int dotype,String action,String media)
 {
  doitems.set(0,dotype,action,media);
 }

 /**
  * Sets back colour of component from last colour selection
  *
  * @param bg the background color
  */
 public void setCTBackground(Color bg)
 {
  setBackground(bg);
 }

 /**
  * Sets do vector for saved component
  * 
  * @param doitems the do list
  */
 public void setCTDovector(DoVector doitems)
 {
  this.doitems = doitems;
  
  //get action from action array & set player
  setPlayer();
 }

 /**
  * Sets font for component from last font selection
  *
  * @param f the font
  */
 public void setCTFont(Font f)
 {
 }

 /**
  * Sets text colour of component from last colour selection
  *
  * @param fg the foreground color
  */
 public void setCTForeground(Color fg)
 {
 }

 /**
  * Reads in header information for this component type
  * 
  * @param dis the input stream
  * 
  * @throws IOException if error
  */
 public void setCTHeader(DataInputStream dis)
  throws IOException
 {
  // Reads in the same order getCTHeader writes.
  loop.setState(dis.readInt());
  starthow.setState(dis.readInt());
 }

 /**
  * Sets name of component  (eg Button 1)
  * 
  * @param name name of component
  */
 public void setCompName(String name)
 {
  COMP_NAME = name;
 }  
    
 /** 
  * returns whether media available etc zaps errors
  */
 boolean setPlayer()
 {
  // A player realized earlier, by fileInit or a previous call, is played again.
  if(player!=null)
   return true;
  //get action from action array & set player
  String f = doitems.getDoparam(0);
  // The path comes from do item 0; a missing file is reported to the user and no player is
  // created.
  File ff = new File(f);
  if(!ff.exists())
  {
   new ESZap("Media file '"+f+"' not found.");
   return false;
  }
  
  //set new player
  try
  {
   player = Manager.createPlayer(ff.toURL());
  }
  catch (MalformedURLException e)
  {
   new ESZap("Bad URL");
   return false;
  }
  catch (IOException e)
  {
   new ESZap("IO error");
   return false;
  }
  catch (NoPlayerException e)
  {
   new ESZap("No player for this media type");
   return false;
  }

  //set listener to listen for realized event
  player.addControllerListener(new ControllerEar());
  
  //realize player
  player.realize();

  // Counts elapsed milliseconds; after more than 3000 ms (about 60 polls of 50 ms) realization is
  // treated as failed.
  int ii = 0;
  for(;;)
  {
   try
   {
    // The new listener's realize event sets controlpanel.
    if(controlpanel!=null)
     break;
    Thread.sleep(50);
    ii+=50;
    if(ii>3000)
    {
     new ESZap("Error realizing");
     // An unrealized player can't be played, so the next call makes a new one.
     player.close();
     player = null;
     return false;
    }
    if(error!=null)
    {
     new ESZap(error);
     // Error and player are cleared after it is shown so a later setPlayer call does not fail on
     // the same message and makes a new player.
     error = null;
     player.close();
     player = null;
     return false;
    }
   }
   catch (InterruptedException ee)
   {return false;}
  }
  return true;
 } 

 /**
  * Called when component becomes hidden
  * 
  * @param e the event
  */
 public void componentHidden(ComponentEvent e)
 {
 }

 /**
  * Called when component is moved
  * 
  * @param e the event
  */
 public void componentMoved(ComponentEvent e)
 {
 }

 /**
  * Called when component is resized
  * 
  * @param e the event
  */
 public void componentResized(ComponentEvent e)
 {
  doLayout();
 }
 
 /**
  * Called when component is shown.
  * 
  * @param e the event
  */
 public void componentShown(ComponentEvent e)
 {
 }

 /**
  * Used to change player
  */
 class ControllerEar
  implements ControllerListener
 {
  /**
   * Listens for Realize Complete from player
   * 
   * @param ev controller event
   */
  public synchronized void controllerUpdate(ControllerEvent ev)
  {
   //not loaded?
   if(player==null)
    return;
   
   // Get this when the internal players are realized.
   if (ev instanceof RealizeCompleteEvent)
   {
    //get control panel into canvas
    controlpanel = player.getControlPanelComponent();
    // Players with no visual control panel are treated as failures, because the component lays out
    // and sizes itself around the panel.
    if (controlpanel == null)
    {
     error = "Error - Unable to create control panel";
     return;
    }
    // Matches the panel to the component colour and fills the BorderLayout centre; validate lays
    // it out on the listener thread.
    controlpanel.setBackground(getBackground());
    add(controlpanel,BorderLayout.CENTER);
    validate();
   }
   else if(ev instanceof ControllerErrorEvent)
   {
    // Setting error ends the polling loops in fileInit and setPlayer.
    error = "This file is not playable";
   }
  }
 }
}
