/* Stand-in for QuickTime for Java, which cannot be had: only the members the editor and its
 * runtime call. It reads a movie's frame size from its track header and shows the movie as a
 * plain panel; it decodes and plays no media. */
package quicktime.std.movies;

import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import quicktime.io.OpenMovieFile;
import quicktime.qd.QDRect;

public class Movie {
  String name;
  QDRect box;

  /** Takes the size from the first track header (tkhd) of the movie (moov) that has one. */
  public static Movie fromFile(OpenMovieFile omf) throws IOException {
    Movie m = new Movie();
    m.name = omf.getFile().getName();
    DataInputStream dis = new DataInputStream(new FileInputStream(omf.getFile()));
    try {
      m.box = m.find(dis, omf.getFile().length());
    } finally {
      dis.close();
    }
    if (m.box == null) throw new IOException("No movie track in " + m.name);
    return m;
  }

  QDRect find(DataInputStream dis, long left) throws IOException {
    while (left >= 8) {
      long size = dis.readInt() & 0xffffffffL;
      String type = new String(new byte[] {dis.readByte(), dis.readByte(), dis.readByte(), dis.readByte()}, "ISO-8859-1");
      if (size < 8 || size > left) return null;
      left -= size;
      size -= 8;
      if (type.equals("moov") || type.equals("trak")) {
        QDRect r = find(dis, size);
        if (r != null) return r;
      } else if (type.equals("tkhd") && size >= 8) {
        dis.skipBytes((int) size - 8);
        int w = dis.readInt() >> 16, h = dis.readInt() >> 16;
        if (w > 0 && h > 0) return new QDRect(new Dimension(w, h));
      } else dis.skipBytes((int) size);
    }
    return null;
  }

  public QDRect getBox() {
    return box;
  }
}
