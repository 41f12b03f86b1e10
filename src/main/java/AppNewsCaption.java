/*
 * Scrolls captions vertically in a loop, one per AppDoItem. setACTHeader reads the frame rate,
 * hold interval, step, strip width, gap, strip color and border. runACTComp starts a thread that
 * first renders each label into an offscreen image the component's size. It then shows one image,
 * waits interval seconds and slides the next one down from above by inc pixels per frame. Mouse
 * entry sets halted, which pauses scrolling and shows the incoming caption whole.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;

/** The AppNewsCaption class is an active component whose function is to
 *  display captions that scroll vertically, one after another. Each caption
 *  is drawn into its own image, optionally with a colored strip.
 *
 */

public class AppNewsCaption extends Component implements AppCompType, Runnable {

    Thread runner;
    AppLib applib;
    AppDoItem[] doitems;
    Color background, foreground, stripcolor;
    Image[] images;
    Image image;
    Font currfont;
    FontMetrics currfm;
    /**
     * Volatile because it is written by the event thread and read by the scrolling thread.
     */
    volatile boolean halted;
    boolean loaded;
    Dimension dim;
    /**
     * frames is per second, inc is pixels per frame, strip is a width, interval is seconds, and
     * yoff is the current scroll offset.
     */
    int frames, inc, strip, interval, yoff, fthgt, ascent;
    int gap, border, curritem;
    long delay, longinterval;
    Image currimage, nextimage;


    public AppNewsCaption() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }


    public Component getACTComp() {
        return this;
    }


    public void paint(Graphics g) {

      if (!loaded) {
          return;
      }
      // At a yoff of 0 only currimage shows; as yoff grows it moves down while nextimage enters
      // from the top, and at dim.height only nextimage is visible.
      g.drawImage(currimage, 0, yoff, null);
      g.drawImage(nextimage, 0, yoff - dim.height, null);
      if (border == 1) {
          g.drawRect(0, 0, dim.width - 1, dim.height - 1);
      }
    }


    public void processMouseEvent(MouseEvent e) {

        switch (e.getID()) {
        case MouseEvent.MOUSE_RELEASED:
            if (contains(e.getX(), e.getY())) {
                applib.doAction(this, doitems[curritem]);
            }
            break;
        case MouseEvent.MOUSE_ENTERED:
            // While the mouse is inside, scrolling pauses; curritem names the caption for the
            // message and action.
            halted = true;
            applib.setMsg(doitems[curritem], this);
            break;
        case MouseEvent.MOUSE_EXITED:
            halted = false;
            applib.setBlankMsg(this);
            break;
        }
    }


    public void run() {

        int len = doitems.length;

        // The images are built only once; a later run reuses them.
        if (!loaded) {
            background = getBackground();
            foreground = getForeground();
            // Nothing to scroll when only one caption is given.
            if (len == 1) {
                return;
            }
            images = new Image[len];
            dim = getSize();
            currfont = getFont();
            // The baseline sits one gap plus the font ascent below the top.
            ascent = getFontMetrics(currfont).getAscent() + gap;
            for (int x = 0; x < len; x++) {
                images[x] = createImage(dim.width, dim.height);
                Graphics g = images[x].getGraphics();
                g.setFont(currfont);
                g.setColor(background);
                g.fillRect(0, 0, dim.width, dim.height);
                g.setColor(foreground);
                g.drawString(doitems[x].dolabel, gap, ascent);
                // Clips to a band strip pixels wide, inset by gap, fills it with stripcolor, then
                // redraws the label in the background color, so the text over the strip appears
                // inverted.
                if (strip > 0) {
                    g.setClip(gap, gap, strip, dim.height - gap - gap);
                    g.setColor(stripcolor);
                    g.fillRect(0, 0, dim.width - 1, dim.height - 1);
                    g.setColor(background);
                    g.drawString(doitems[x].dolabel, gap, ascent);
                }
                g.dispose();
            }
            // Example: a frames value of 20 gives 50 ms between steps.
            delay = 1000 / frames;
            longinterval = interval * 1000;
            yoff = 0;
            loaded = true;
        }
        curritem = 0;
        currimage = images[curritem];
        // images[1] exists, since a single caption returned earlier.
        nextimage = images[1];
        repaint();
        try {
            Thread.sleep(longinterval);
            while (true) {
                if (!halted) {
                    if (!applib.threadscanrun) {
                        runner = null;
                        return;
                    }
                    yoff = 0;
                    // One write, so a mouse event never reads one past the end.
                    curritem = (curritem + 1) % len;
                    while (true) {
                        Thread.sleep(delay);
                        if (halted) {
                            // A halt mid-scroll jumps to the end, so the incoming caption, which
                            // curritem already names, is shown whole.
                            yoff = dim.height;
                            repaint();
                            continue;
                        }
                        if (!applib.threadscanrun) {
                            runner = null;
                            return;
                        }
                        // Example: with a height of 40 and an inc of 5, repaints occur at 5
                        // through 40, then 45 exceeds 40 and the step loop ends.
                        yoff += inc;
                        if (yoff > dim.height) {
                            // The fully shown caption is held for interval; swapping it into
                            // currimage and resetting yoff to 0 leaves the same picture.
                            Thread.sleep(longinterval);
                            currimage = nextimage;
                            // The next image is the one after curritem, wrapping to 0.
                            nextimage = images[((curritem + 1) == len) ? 0 : curritem + 1];
                            break;
                        }
                        repaint();
                    }
                } else Thread.sleep(delay);
            }
        } catch (InterruptedException ie) {}
    }


    public void runACTComp() {

        // The guard keeps one scrolling thread; run clears runner when it exits on threadscanrun.
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }


    public void setACTAction(AppDoItem[] action) {
        doitems = action;
    }


    public boolean setACTHeader(AppLib lib, DataInputStream app) throws IOException {
        applib = lib;
        frames = app.readInt();
        interval = app.readInt();
        inc = app.readInt();
        strip = app.readInt();
        gap = app.readInt();
        // The color is read as one packed RGB int.
        stripcolor = new Color(app.readInt());
        border = app.readInt();
        return true;
    }


    public void update(Graphics g) {
        paint(g);
    }
}
