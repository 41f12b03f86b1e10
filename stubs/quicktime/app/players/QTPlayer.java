/* Stand-in for QuickTime for Java, which cannot be had: only the members the editor and its
 * runtime call. It reads a movie's frame size from its track header and shows the movie as a
 * plain panel; it decodes and plays no media. */
package quicktime.app.players;

import quicktime.app.display.Drawable;
import quicktime.qd.QDRect;
import quicktime.std.movies.MovieController;

public class QTPlayer implements Drawable {
  MovieController mc;
  QDRect bounds;
  boolean controllerVisible = true;

  public QTPlayer(MovieController mc) {
    this.mc = mc;
    bounds = mc.getMovie().getBox();
  }

  public void setControllerVisible(boolean b) {
    controllerVisible = b;
  }

  public void setControllerSizeReserved(boolean b) {
    controllerVisible &= b;
  }

  public QDRect getDisplayBounds() {
    return bounds;
  }

  public void setDisplayBounds(QDRect r) {
    bounds = r;
  }

  public String toString() {
    return mc.toString();
  }
}
