package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children top to bottom, vgap apart and hgap in from the sides. Each child
 * keeps its preferred height; alignment 0 stretches it to the full width, 1 centres it at its
 * preferred width and 2 puts it on the left.
 */
class VerticalLayout implements LayoutManager {
  int vgap, hgap, alignment;

  VerticalLayout(int vgap, int hgap, int alignment) {
    this.vgap = vgap;
    this.hgap = hgap;
    this.alignment = alignment;
  }

  VerticalLayout(int vgap, int hgap) {
    this(vgap, hgap, 0);
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {}

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = vgap;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      Dimension d = c.getPreferredSize();
      w = Math.max(w, d.width);
      h += d.height + vgap;
    }
    return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int width = parent.getWidth() - in.left - in.right - 2 * hgap;
    int y = in.top + vgap;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      Dimension d = c.getPreferredSize();
      int w = (alignment == 0) ? width : Math.min(width, d.width);
      int x = in.left + hgap + ((alignment == 1) ? (width - w) / 2 : 0);
      c.setBounds(x, y, w, d.height);
      y += d.height + vgap;
    }
  }
}
