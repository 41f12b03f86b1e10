/*
 * Lightweight component that paints nothing of its own; it reports a fixed preferred size when
 * given one and decides whether it can take focus.
 */
package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Dimension;

class Dummy extends Component {

  Dimension dim;
  boolean traversable;

  Dummy() {
    this(null, true);
  }

  Dummy(Dimension dim, boolean traversable) {
    super();
    this.dim = dim;
    this.traversable = traversable;
  }


  /**
   * With no size given, the superclass's preferred size is used.
   */
  public Dimension getPreferredSize() {
    if (dim == null) {
      return super.getPreferredSize();
    } else {
      return dim;
    }
  }


  public boolean isFocusable() {
    return traversable;
  }
}
