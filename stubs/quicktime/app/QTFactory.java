/* Stand-in for QuickTime for Java, which cannot be had: only the members the editor and its
 * runtime call. It reads a movie's frame size from its track header and shows the movie as a
 * plain panel; it decodes and plays no media. */
package quicktime.app;

import java.io.IOException;

import quicktime.app.display.Drawable;
import quicktime.app.players.QTPlayer;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;

public class QTFactory {
  public static Drawable makeDrawable(QTFile file) throws IOException {
    return new QTPlayer(new MovieController(Movie.fromFile(OpenMovieFile.asRead(file))));
  }
}
