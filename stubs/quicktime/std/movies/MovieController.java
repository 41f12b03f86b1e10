/* Stand-in for QuickTime for Java, which cannot be had: only the members the editor and its
 * runtime call. It reads a movie's frame size from its track header and shows the movie as a
 * plain panel; it decodes and plays no media. */
package quicktime.std.movies;

public class MovieController {
  Movie movie;
  float rate;
  boolean looping, palindrome;

  public MovieController(Movie movie) {
    this.movie = movie;
  }

  public Movie getMovie() {
    return movie;
  }

  public void play(float rate) {
    this.rate = rate;
  }

  public void setLooping(boolean b) {
    looping = b;
  }

  public void setLoopIsPalindrome(boolean b) {
    palindrome = b;
  }

  public String toString() {
    return movie.name + (rate != 0 ? " - playing" : " - stopped")
        + (looping ? (palindrome ? ", palindrome loop" : ", loop") : "");
  }
}
