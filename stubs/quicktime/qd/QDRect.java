/* Stand-in for QuickTime for Java, which cannot be had: only the members the editor and its
 * runtime call. It reads a movie's frame size from its track header and shows the movie as a
 * plain panel; it decodes and plays no media. */
package quicktime.qd;

import java.awt.Dimension;

public class QDRect {
  int width, height;

  public QDRect() {}

  public QDRect(Dimension d) {
    width = d.width;
    height = d.height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
