/* Stand-in for QuickTime for Java, which cannot be had: only the members the editor and its
 * runtime call. It reads a movie's frame size from its track header and shows the movie as a
 * plain panel; it decodes and plays no media. */
package quicktime.app.display;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

public class QTCanvas extends Canvas {
  Drawable client;

  public QTCanvas(int resizeFlag, float xAlignment, float yAlignment) {
    setBackground(Color.black);
  }

  public void setClient(Drawable d, boolean layout) {
    client = d;
    repaint();
  }

  public void removeClient() {
    client = null;
    repaint();
  }

  public void paint(Graphics g) {
    g.setColor(Color.black);
    g.fillRect(0, 0, getWidth(), getHeight());
    if (client != null) {
      g.setColor(Color.white);
      g.drawString(client.toString(), 4, 14);
    }
  }
}
