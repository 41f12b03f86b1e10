/*
 * Draws a one-line text label whose font size is fitted to the box's height. Typed keys edit the
 * text while the box is selected. paint refits the font whenever loaded is false, and a resize, a
 * font change or an inset change clears loaded. Each paint fills the background unless
 * transparency is on, then draws the text inset by gap, an optional border, and an XOR cursor
 * after the text while the box is selected. The text travels in the first DoVector label, while
 * transparency, border and inset are saved through the header streams in that order.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;

class SimpleLine extends Component implements MouseListener, KeyListener, ActionListener,
    ComponentListener, CompType, Selector {
  static final String ADJUST_GAP = "Adjust inset";
  static final String GAP_TXT = " Inset in pixels ";
  // XOR color used to draw the cursor
  static final Color XCOLOR = new Color(200, 50, 100);
  static final String SIX_SPACES = "      ";

  /**
   * loaded stays false until the font is fitted to the current size; first marks a line made by
   * createInit whose name has not yet been asked for.
   */
  boolean loaded, first;
  SelectionMenu transparency;
  String text;
  Font currfont;
  FontMetrics currfm;
  /**
   * ascent is the text baseline including the inset, fthgt is the fitted font's height, and
   * cursortop is the reach of the cursor ticks to each side.
   */
  int ascent, cursortop, gap, fthgt;
  Dimension dim;
  MenuItemArray mia;
  DoVector doitems;
  boolean resized;
  SelectionCallingMenu border;
  String COMP_NAME;

  public void actionPerformed(ActionEvent e) {
   // cmd == ADJUST_GAP
   PressPanel.set(new GapClass());
  }
  // binary search for the largest font size whose height fits inside the insets
  void calcFont(Graphics g) {
    int currsize, fton, low, high, tested;

    dim = getSize();
    // Only the current font's name and style are kept; the size is always chosen here, so any size
    // set through setCTFont is replaced.
    currfont = getFont();
    String name = currfont.getName();
    int type = currfont.getStyle();

    low = 3;
    high = 500;
    // The target height is the box height less the inset at top and bottom; for example, 40 pixels
    // with gap 1 gives 38.
    tested = dim.height - gap - gap;
    int h = 0;
    for(;;) {
      currsize = low + (high - low) / 2;
      // The search ends when high is low + 1, because the midpoint then equals low. A box too
      // short for any size drives high down to 4, so size 3 is used even if it overflows.
      if(low == currsize) {
        // The last probe may have been too tall; low is the largest size that fits.
        currfont = new Font(name, type, low);
        FontMetrics fm = g.getFontMetrics(currfont);
        h = fm.getAscent() + fm.getDescent();
        break;
      }
      currfont = new Font(name, type, currsize);
      FontMetrics fm = g.getFontMetrics(currfont);
      fton = fm.getAscent();
      h = fton + fm.getDescent();
      if(h > tested) {
        high = currsize;
        continue;
      }else if (h < tested) {
        low = currsize;
        continue;
      }
      // An exact height match stops with the probed size.
      break;
    }
    setFont(currfont);
    fthgt = h;
    currfm = g.getFontMetrics(currfont);
    // With the baseline one ascent below the top inset, drawString at y = ascent puts the top of
    // the text at gap.
    ascent = currfm.getAscent() + gap;
    // Example: a 30-pixel font gives cursor ticks reaching 3 pixels left of the bar.
    cursortop = fthgt / 10;
  }
  public void callBack(SelectionCallingMenu scm) {
    repaint();
  }
  public void componentHidden(ComponentEvent e) {}
  public void componentMoved(ComponentEvent e) {}
  public void componentResized(ComponentEvent e) {
    // paint compares the new height with the old dim to decide whether the font needs refitting.
    loaded = false;
    resized = true;
  }
  public void componentShown(ComponentEvent e) {}
  /**
   * A new line starts empty, with transparency and border off, a 1-pixel inset and one DoVector
   * entry for its text.
   */
  public void createInit() {
    instanceInit();
    doitems = new DoVector();
    doitems.addEmpty();
    text = "";
    transparency.setState(0);
    border.setState(0);
    gap = 1;
    first = true;
  }
  public void deselect() {repaint();} // erases the cursor drawn while selected
  public String fileInit(Image img, File f) {
    return(null);
  }
  public int getAppType() {return NORMAL;}
  public boolean getCTColor() {return(true);}
  public Component getCTComp() {return(this);}
  public DoVector getCTDovector() {
    // Copying the text into label 0 makes the saved vector hold what was typed; setCTDovector
    // reads it back.
    doitems.setDolabel(0, text);
    return(doitems);
  }
  public boolean getCTFont() {return(true);}
  public void getCTHeader(DataOutputStream ds) throws IOException {
    ds.writeInt(transparency.getState());
    ds.writeInt(border.getState());
    ds.writeInt(gap);
  }
  public JMenuItem[] getCTMenuItems() {
    repaint(); // for cursor's sake
    return(mia.getArray());
  }
  public String getCompName() {
    return(COMP_NAME);
  }
  public Dimension getDefaultSize() {return(new Dimension(300, 40));}
  public String getName() {
    // Only the first call after createInit appends Status.KEY; first is otherwise false, so every
    // other call returns the plain name.
    if(first) {
      first = false;
      return(COMP_NAME + Status.KEY);
    }
    return(COMP_NAME);
  }
  public String[] getOtherClasses() {return(null);}
  public String getSettable() {return(ActionMenu.UNSETTABLE);}
  public void instanceInit() {
    addKeyListener(this);
    addComponentListener(this);
    addMouseListener(this);
    mia = APLib.getMenuItems(this);
    mia.addSep();
    JMenuItem item = new JMenuItem(ADJUST_GAP);
    item.addActionListener(this);
    mia.add(item);
    transparency = new SelectionCallingMenu("Transparency", "Off", "On", this);
    mia.add(transparency);
    border = new SelectionCallingMenu("Border", "Don't draw", "Draw", this);
    mia.add(border);
  }
  public boolean isSeen() {return(true);}
  public void keyPressed(KeyEvent e) {
    // Tab is an ISO control character, which keyTyped drops, so it is handled here as six spaces.
    if(e.getKeyCode() == KeyEvent.VK_TAB) {
      text += SIX_SPACES;
      repaint();
    }
  }
  public void keyReleased(KeyEvent e) {}
  public void keyTyped(KeyEvent e) {
    char k = e.getKeyChar();
    int i;
    // Enter is ignored, which keeps the text on one line.
    if(k == '\n') {
      return;
    }else if(k == '\b') { // backspace
      i = text.length() - 1;
      // Example: "ab" becomes "a"; a one-letter text, or an empty one, becomes empty.
      if(i > 0) {
        text = text.substring(0, i);
      }else {
        text = "";
      }
    }else if(!Character.isISOControl(k)) {
      text += k;
    }
    repaint();
  }
  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {
    Grid.selectComp(this);
  }
  public void mouseReleased(MouseEvent e) {}
  public int needsWhat() {return ComponentMenu.NEEDS_NOTHING;}
  public void paint(Graphics g) {
    if(!loaded) {
      // After a resize, dim still holds the old size. A full calcFont is needed only when the
      // height changed, because the fit depends on height alone.
      if(resized && dim != null) {
        resized = false;
        Dimension din = getSize();
        if(dim.height == din.height) {
         // only width changed, font can stay
          dim = din;
        }else {
          calcFont(g);
        }
      }else {
        // A full fit covers any resize too, so a later inset change is fitted in turn.
        resized = false;
        calcFont(g);
      }
      loaded = true;
    }
    int trans = transparency.getState();
    if(trans == 0) { // not transparent; need to paint bground
      g.setColor(getBackground());
      g.fillRect(0, 0, dim.width, dim.height);
    }
    if(text.equals("") == false) {
      g.setFont(currfont);
      g.setColor(getForeground());
      g.drawString(text, gap, ascent);
    }
    int k = border.getState();
    if(k == 1) { // draw border
      g.setColor(getForeground());
      g.drawRect(0, 0, dim.width - 1, dim.height - 1);
    }
    // cursor at the end of the text while selected
    if(Grid.center.currcomp == this) {
      g.setXORMode(XCOLOR); // redrawing same line returns 'original'
     // vertical bar
      int len = currfm.stringWidth(text) + gap;
      // Two adjacent lines make the bar two pixels wide, running from just below the top inset to
      // just above the bottom of the font.
      g.drawLine(len, gap + 1, len, (fthgt + gap) - 1);
      g.drawLine(len + 1, gap + 1, len + 1, (fthgt + gap) - 1);
     // top tick
      g.drawLine(len - cursortop, gap + 1, (len + cursortop) + 1, gap + 1);
      g.drawLine(len - cursortop, gap + 2, (len + cursortop) + 1, gap + 2);
     // bottom tick
      g.drawLine(len - cursortop, (fthgt + gap) - 1, (len + cursortop) + 1, (fthgt + gap) - 1);
      g.drawLine(len - cursortop, (fthgt + gap) - 2, (len + cursortop) + 1, (fthgt + gap) - 2);
      // Focus goes to the selected line so that its key listeners receive typing.
      requestFocus();
    }
  }

  public void runIt() {}
  public void setCTAction(int i, String handler, String value) {}
  public void setCTBackground(Color c) {
    setBackground(c);
    repaint();
  }
  public void setCTDovector(DoVector d) {
    doitems = d;
    text = doitems.getDolabel(0);
  }
  public void setCTFont(Font f) {
    setFont(f);
    // Clearing loaded makes the next paint refit the new font's name and style to the height.
    loaded = false;
    repaint();
  }
  public void setCTForeground(Color c) {
    setForeground(c);
    repaint();
  }
  public void setCTHeader(DataInputStream ds) throws IOException {
    transparency.setState(ds.readInt());
    border.setState(ds.readInt());
    // Reads must match getCTHeader's order: transparency, then border, then inset.
    gap = ds.readInt();
  }
  public void setCompName(String s) {COMP_NAME = s;}
  public void update(Graphics g) {
    paint(g);
  }

 // adjusts the inset via the press panel
  class GapClass implements Adjuster {
    public String getAdjustText() {
      return(GAP_TXT + gap);
    }
    public void incdecValue(int inc) {
      // dim is set only once a paint has fitted the font, so changes before that are ignored.
      if(loaded == false) {
        return;
      }
      int tmp = gap + inc;
      if(tmp < 1) {
        return;
      }
      // At least 5 pixels must remain for the text. Example: a height of 40 allows a gap up to 17,
      // since a gap of 18 leaves 40 - 36 = 4.
      if(dim.height - tmp - tmp < 5) {
        return;
      }
      gap = tmp;
      PressPanel.label.setText(GAP_TXT + gap);
      // The new inset changes the fit target, so the font is refitted on repaint.
      loaded = false;
      repaint();
    }
  } // end of inner class

} // end of SimpleLine class
