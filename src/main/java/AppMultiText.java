/*
 * Shows a rotating series of text blocks, one per AppDoItem, word-wrapped to the component's
 * width. setACTAction installs the items and the first label, and setACTHeader reads five int
 * settings. runACTComp starts a thread that, every pause seconds, replaces text with the next
 * block's label and repaints, optionally blanking between blocks. paint lays the current text out
 * line by line. currblock and entered are shared with the mouse handler: entered highlights the
 * text and holds the rotation while the mouse stays inside.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;

/** The AppMultiText class is an active non-editable component whose function is
 *  to display either one or more blocks of text. If the mouse enters the compo-
 *  nent's area, setMsg() is invoked with the current block's AppDoItem, and the
 *  text is highlighted if highlighting is enabled.
 *
 */

public class AppMultiText extends Component implements AppCompType, Runnable {


    /**
     * text and txlen are rewritten by the run thread and read by paint; txlen is the count of
     * characters laid out.
     */
    StringBuffer text;
    AppLib applib;
    boolean loaded;
    char[] buf;
    int txlen;
    /**
     * A trans of 0 makes paint fill the background first; any other value draws the text over what
     * is already there.
     */
    int trans;
    int border;
    Font currfont;
    FontMetrics fm;
    AppDoItem[] doitems;
    long ps, is;
    Dimension dim;
    /**
     * inset is the first baseline's y; gap is the distance between baselines.
     */
    int inset;
    int gap;
    /**
     * pause is in seconds per block; a highlight of 1 draws blue text while entered; an interval
     * of 1 adds a blank phase after each block.
     */
    int pause, currblock, highlight, interval;
    boolean entered, blank;


    public AppMultiText() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        // Holds one wrapped line; paint grows it to the text's length, the most a line can hold.
        buf = new char[50];
    }


    public Component getACTComp() {
        return this;
    }


    public void paint(Graphics g) {

        if (!loaded) {
            dim = getSize();
            currfont = getFont();
            fm = g.getFontMetrics(currfont);
            inset = fm.getAscent() + 2;
            // With a Sun VM the font's full line height is used as the gap; otherwise the first
            // baseline drops one more pixel and the gap is ascent plus descent plus 2.
            if (System.getProperty("java.vendor").startsWith("Sun")) {
                gap = fm.getDescent() + fm.getAscent() + fm.getLeading();
            } else {
                inset++;
                gap = fm.getDescent() + fm.getAscent() + 2;
            }
            loaded = true;
        }
        g.setFont(currfont);

        char c = '.';
        int index = 0;
        int len = 0;
        int space = 0;
        int spacelen = 0;
        int lineno = 0;
        // For empty text, last_char is -1 and the loop body never runs, so no text is drawn.
        int last_char = txlen - 1;

        if (trans == 0) {
            g.setColor(getBackground());
            g.fillRect(0, 0, dim.width, dim.height);
        }
        if (!entered) {
            g.setColor(getForeground());
        } else if (highlight == 1) {
            g.setColor(Color.blue);
        }
        // Characters go into buf one at a time, and a line is drawn on a newline, on overflow or
        // at the last character. Example: for "aa bb cc", if "aa bb c" is wider than edge, the
        // overflow at index 6 goes back to the space at 5 and draws "aa bb". After the reset,
        // index++ resumes at 6.
        if (!blank) {
            int edge = dim.width - 4;
            if (buf.length < txlen) {
                buf = new char[txlen];
            }
            for (index = 0; index < txlen; index++) {
                c = text.charAt(index);
                buf[len++] = c;
                // A newline is dropped from buf and forces out the characters before it as a line.
                if (c == '\n') {
                    len--;
                } else if (fm.charsWidth(buf, 0, len) > edge) {
                    // Wrap: break at the last space, or push the current char to the next line
                    if (c != ' ') {
                        if (space > 0) {
                            index = space;
                            len = spacelen;
                        } else {
                            index--;
                            len--;
                        }
                    }
                } else if (index != last_char) {
                    if (c != ' ') {
                        continue;
                    }
                    space = index;
                    spacelen = len - 1;
                    continue;
                }
                g.drawChars(buf, 0, len, 2, inset + (lineno * gap));
                if (index == last_char) {
                    break;
                }
                len = space = spacelen = 0;
                lineno++;
            }
        } else {
            g.drawLine(-1, -1, -1, -1);
        }
        // The border uses the current color, so it turns blue too when highlighted.
        if (border == 1) {
            g.drawRect(0, 0, dim.width - 1, dim.height - 1);
        }
    }


    public void processMouseEvent(MouseEvent e) {

        // Items whose dowhat is 0 ignore the mouse entirely, so they are never highlighted.
        if (doitems[currblock].dowhat == 0) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_ENTERED) {
            applib.setMsg(doitems[currblock], this);
            entered = true;
            repaint();
        } else if (e.getID() == MouseEvent.MOUSE_EXITED) {
            applib.setBlankMsg(this);
            entered = false;
            repaint();
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            if (contains(e.getX(), e.getY())) {
                // Clearing entered lets the run thread's hold loop break and move to the next
                // block.
                entered = false;
                applib.doAction(this, doitems[currblock]);
            }
        }
    }


    public void run() {

        // pause is in seconds; it is converted to milliseconds for Thread.sleep.
        long psecs = pause * 1000;
        int len = doitems.length;

        currblock = 0;
        while (applib.threadscanrun) {
            text.setLength(0);
            String s = doitems[currblock].dolabel;
            text.append(s);
            txlen = s.length();
            repaint();
            try {
                Thread.sleep(psecs);
                // After one pause, an interval of 1 shows a blank phase for another pause. While
                // the mouse stays inside, this repeats, so the block advances only after the mouse
                // leaves.
                while (true) {
                    if (interval == 1) {
                        blank = true;
                        repaint();
                        Thread.sleep(psecs);
                        blank = false;
                    }
                    if (!entered) {
                        break;
                    }
                    Thread.sleep(psecs);
                }
            } catch (InterruptedException ie) {
                return;
            }
            currblock++;
            if (currblock == len) {
                currblock = 0;
            }
        }
    }


    public void runACTComp() {
        new Thread(this).start();
    }


    public void setACTAction(AppDoItem[] action) {
        doitems = action;
        // The first label is shown before the thread runs, so paint has text from the start.
        text = new StringBuffer(action[0].dolabel);
        txlen = text.length();
    }


    public boolean setACTHeader(AppLib lib, DataInputStream app) throws IOException {
        applib = lib;
        // Five ints in stream order: pause, trans, border, highlight, interval.
        pause = app.readInt();
        trans = app.readInt();
        border = app.readInt();
        highlight = app.readInt();
        interval = app.readInt();
        return true;
    }


    public void update(Graphics g) {
        paint(g);
    }
}
