package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Image;

import javax.swing.JToolTip;

/**
 * Image button of the tool bar: a FlashButton with its tip drawn in the tool-tip colours set here.
 */
class IEButton extends FlashButton {
  Color tipback;
  int tippos;
  boolean sliding;

  IEButton(Image img, String tip, int style) {
    super(img, tip, ToolBar.DIM, null, null);
  }

  void setFocusTraversable(boolean b) {
    setFocusable(b);
  }

  void setOutlineDrawn(boolean b) {
    setBorderPainted(b);
  }

  void setTooltipPosition(int pos) {
    tippos = pos;
  }

  void setSlidingTooltip(boolean b) {
    sliding = b;
  }

  void setTooltipBackground(Color c) {
    tipback = c;
  }

  public JToolTip createToolTip() {
    JToolTip tip = super.createToolTip();
    tip.setFont(getFont());
    if (tipback != null) tip.setBackground(tipback);
    tip.setForeground(getForeground());
    return tip;
  }
}
