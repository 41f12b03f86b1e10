/* Stand-in for QuickTime for Java, which cannot be had: only the members the editor and its
 * runtime call. It reads a movie's frame size from its track header and shows the movie as a
 * plain panel; it decodes and plays no media. */
package quicktime.io;

import java.io.FileNotFoundException;

public class OpenMovieFile {
  QTFile file;

  OpenMovieFile(QTFile file) {
    this.file = file;
  }

  public static OpenMovieFile asRead(QTFile file) throws FileNotFoundException {
    if (!file.isFile()) throw new FileNotFoundException(file.getPath());
    return new OpenMovieFile(file);
  }

  public QTFile getFile() {
    return file;
  }
}
