/*
 * Shows a QuickTime movie file as a grid component, painted as a black box until the movie is
 * played. fileInit checks that the QuickTime for Java classes load, builds the popup menu through
 * instanceInit and stores the file's absolute path in DoVector item 0, where runIt, getDefaultSize
 * and ResetSize read it back. runIt opens a QuickTime session and places a canvas showing the
 * movie in the container. reinit runs on resize and on deselect, stops the movie, closes the
 * session and removes the canvas. The end-of-movie mode and control panel choice are saved and
 * restored through the header streams in a fixed order.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;

import quicktime.QTSession;
import quicktime.app.QTFactory;
import quicktime.app.display.Drawable;
import quicktime.app.display.QTCanvas;
import quicktime.app.players.QTPlayer;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;
import quicktime.std.StdQTConstants;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;

class QTBox extends Container implements StdQTConstants, MouseListener, CompType, ComponentListener, ActionListener  {
  static final String PLAY = "Play movie";

  DoVector doitems;
  MultiSelectionMenu loop;
  SelectionMenu controls;
  boolean loaded;
  Thread runner;
  MenuItemArray mia;
  QTBox handle;

  // the movie file; its path is also kept as the parameter of the first DoVector item
  File path;
  String error;
  QTCanvas visual;
  MovieController mc;
  String COMP_NAME;

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    // The Play movie item's action command defaults to its label PLAY, and it is the only item
    // here that registers this listener.
    if(cmd == PLAY) {
      runIt();
    }
  }
  public void componentHidden(ComponentEvent e) {}
  public void componentMoved(ComponentEvent e) {}
  /**
   * A size change makes the display bounds set in runIt stale, so a playing movie is stopped
   * rather than left at the old size.
   */
  public void componentResized(ComponentEvent e) {
    reinit();
  }
  public void componentShown(ComponentEvent e) {}
  public void createInit() {}
  public void deselect() {
    reinit();
  }
  public String fileInit(Image img, File f) {
    try {
      // probe for the QuickTime for Java classes
      Class.forName("quicktime.qd.QDRect").newInstance();
    } catch(Exception t) {
      return "QuickTime for Java classes needed but not found - see help for how to install.";
    }
    instanceInit();
    path = f;
    doitems = new DoVector();
    setBackground(Color.gray);

    // The label is the file name and the parameter is the absolute path; every shown access to the
    // movie reads item 0.
    doitems.addElement(new DoItem(0, "", "", f.getName(), f.getAbsolutePath()));

    if(error != null) {
      return(error);
    }
    return(null);
  }
  public int getAppType() {return NORMAL;}
  public boolean getCTColor() {return true;}
  public Component getCTComp() {return this;}
  public DoVector getCTDovector() {return doitems;}
  public boolean getCTFont() {return false;}
  /**
   * Writes the end-of-movie mode and the control panel visibility; setCTHeader reads them back.
   */
  public void getCTHeader(DataOutputStream ds) throws IOException {
    ds.writeInt(loop.getState());
    ds.writeInt(controls.getState());
  }
  public JMenuItem[] getCTMenuItems() {
    return(mia.getArray());
  }
  public String getCompName() {return(COMP_NAME);}
  public Dimension getDefaultSize() {
    QDRect qdr;
    try {
      // A separate session is opened only to read the movie's natural bounds and is closed again;
      // any failure returns null instead of a size.
      QTSession.open();
      Drawable d = (Drawable) QTFactory.makeDrawable(new QTFile(doitems.getDoparam(0)));
      qdr = d.getDisplayBounds();
      QTSession.close();
      System.gc();
    }catch(Exception e) {
      return(null);
    }
    return(new Dimension(qdr.getWidth(), qdr.getHeight()));
  }
  public String getName() {
    return(ActionMenu.setMsg(COMP_NAME, doitems.getItemAt(0)));
  }
  public String[] getOtherClasses() {return(null);}
  public String getSettable() {return(null);}
  public void instanceInit() {
    handle = this;
    addComponentListener(this);
    addMouseListener(this);
    // Menu order is the shared APLib items, then Reset size, Play movie and the two playback
    // settings, with each group split by a separator.
    MenuItemArray mia = APLib.getMenuItems(this);
    this.mia = mia;
    mia.add(new ResetSize(this));
    mia.addSep();
    JMenuItem mi = new JMenuItem(PLAY);
    mi.addActionListener(this);
    mia.add(mi);
    mia.addSep();
    String[] options = {"Stop", "Loop", "Palindrome Loop"};
    mia.add(loop = new MultiSelectionMenu("When finished", options, null));
    mia.add(controls = new SelectionMenu("Control panel visibility", "Hide", "Show"));
    // BorderLayout lets the canvas added by runIt fill the whole box.
    setLayout(new BorderLayout());
  }
  public boolean isSeen() {return(true);}
  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {
    if(Grid.selectComp(this)) {
      return;
    }
  }
  public void mouseReleased(MouseEvent e) {}
  public int needsWhat() {return ComponentMenu.NEEDS_FILE;}
  public void paint(Graphics g) {
    // Until runIt adds a canvas the box is a plain black rectangle; after that, super.paint draws
    // the canvas child.
    if(visual == null) {
      Dimension d = getSize();
      g.setColor(Color.black);
      g.fillRect(0, 0, d.width, d.height);
    }else {
      super.paint(g);
    }
  }
  // stops a playing movie and closes its QuickTime session
  void reinit() {
    if(visual != null) { // if playing
      try {
        // Rate 0 stops playback; a failure here is ignored so that the session still gets closed.
        mc.play(0.0F);
      }catch(Exception e) {}
      QTSession.close();
      removeAll(); // i.e. visual only in this case
      // Clearing visual makes paint fall back to black and turns any further reinit call into a
      // no-op.
      visual = null;
      System.gc();
    }
  }
  /**
   * Every call opens a new session, after closing one still playing; reinit on resize or deselect
   * closes it again.
   */
  public void runIt() {
    reinit();
    try {
      QTSession.open();
      // The movie is reopened from the stored path on every call, so nothing is kept between
      // plays.
      Movie movie = Movie.fromFile(OpenMovieFile.asRead(new QTFile(doitems.getDoparam(0))));
      mc = new MovieController(movie);
      // 0 = stop, 1 = loop, 2 = palindrome loop
      int i = loop.getState();
      // Example: state 2 turns on looping and palindrome mode, state 1 turns on looping only, and
      // state 0 leaves a single play.
      if(i != 0) {
        mc.setLooping(true);
        if(i == 2) {
          mc.setLoopIsPalindrome(true);
        }
      }
      QTPlayer player = new QTPlayer(mc);
      // State 0 also gives up the space reserved for the controller, so the movie gets the whole
      // display bounds.
      if(controls.getState() == 0) {
        player.setControllerVisible(false);
        player.setControllerSizeReserved(false);
      }
      // The movie is fitted to the box's current size; a later resize calls reinit instead of
      // rescaling.
      player.setDisplayBounds(new QDRect(getSize()));
      visual = new QTCanvas(2, 0.5F, 0.5F);
      add(visual, BorderLayout.CENTER);
      visual.setClient(player, true);
      add(visual, BorderLayout.CENTER);
      validate();
      // Rate 1.0 starts normal playback. Any QuickTime failure above is swallowed, and if it
      // happens before visual is set the box keeps painting black.
      mc.play(1.0F);
    }catch(Exception e) {
    }
  }
  public void setCTAction(int ind, String cl, String name) {
    // The action is stored on item 0, the same item that holds the movie path.
    doitems.set(0, ind, cl, name);
  }
  public void setCTBackground(Color c) {
    setBackground(c);
  }
  public void setCTDovector(DoVector d) {
    doitems = d;
  }
  public void setCTFont(Font f) {}
  public void setCTForeground(Color c) {}
  public void setCTHeader(DataInputStream ds) throws IOException {
    // Reads must follow getCTHeader's write order: end-of-movie mode first, then control
    // visibility.
    loop.setState(ds.readInt());
    controls.setState(ds.readInt());
  }
  public void setCompName(String s) {COMP_NAME = s;}
  public void update(Graphics g) {
    // Calling paint directly skips the default clear before painting.
    paint(g);
  }

  // menu item that resizes the component to the movie's natural size
  static class ResetSize extends JMenuItem implements ActionListener {
    private final QTBox handle;

    ResetSize(QTBox h) {
      super("Reset to default size");
      handle = h;
      addActionListener(this);
    }
    public void actionPerformed(ActionEvent e) {
      try {
        // A playing movie already holds an open session, so a session is opened here only when
        // nothing is playing, and it is closed below under the same test.
        if(handle.visual == null) { // else already open
          QTSession.open();
        }
        Movie movie = Movie.fromFile(OpenMovieFile.asRead(new QTFile(handle.doitems.getDoparam(0))));
        handle.mc = new MovieController(movie);
        QTPlayer player = new QTPlayer(handle.mc);
        // The player's display bounds give the movie's natural size, which Grid.resetSize applies
        // to the box; handle.handle is that box itself.
        QDRect qdr = player.getDisplayBounds();
        Grid.resetSize(new Dimension(qdr.getWidth(), qdr.getHeight()), handle.handle);
        if(handle.visual == null) { // else already open
          QTSession.close();
        }
        System.gc();
      }catch(Exception ex) {}
    }
  } // end of inner class
}
