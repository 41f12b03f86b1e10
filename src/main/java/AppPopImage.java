/*
 * Slides a cycle of images in and out of its own bounds, optionally moving to a random spot in the
 * parent between images. setACTAction loads one image per item from its doparam, using the applib
 * set by setACTHeader, so the header must come first. runACTComp starts a thread that shifts the
 * draw offset x or y by step pixels per frame, and paint draws the current image at that offset.
 * Each image starts hidden, slides in until the offset reaches 0, stays pause seconds, slides out,
 * then the next image waits freeze seconds.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;

/** The AppPopImage class is an active component whose function is to
 *  display a series of images that slide in and out of view, optionally
 *  moving to a random position within the parent after each image.
 *
 */

public class AppPopImage extends Component implements Runnable, AppCompType {


    Image[] images;
    Thread runner;
    AppLib applib;
    boolean loaded;
    Dimension d;
    /**
     * A dir of 0 slides vertically and 1 horizontally; a where of 1 enables random relocation;
     * pause and freeze are seconds; step is pixels per frame; imgnum is the image count.
     */
    int frames, dir, where, pause, step, freeze, currimage, imgnum, x, y;


    public Component getACTComp() {
        return this;
    }


    public void paint(Graphics g) {

        if (!loaded) {
            return;
        }
        g.drawImage(images[currimage], x, y, d.width, d.height, this);
    }


    public void run() {

        d = getSize();
        x = 0;
        y = 0;
        // The parent's size is read once and bounds every later relocation.
        Dimension p = getParent().getSize();
        long inc = 1000 / frames;
        currimage = 0;
        // The step starts negative, so the offset moves toward 0 and the image slides into view.
        int z = -step;
        boolean b = false;
        // For any other dir, x and y stay 0 and the switch moves nothing, so the first image stays
        // put.
        if (dir == 0) {
            y = d.height;
        } else if (dir == 1) {
            x = d.width;
        }
        long secs = pause * 1000;
        long pfreeze = freeze * 1000;
        loaded = true;
        try {
            Thread.sleep(pfreeze);
            while (true) {
                Thread.sleep(inc);
                if (!applib.threadscanrun) {
                    runner = null;
                    return;
                }
                switch (dir) {
                case 0:
                    y += z;
                    if (z > 0) {
                        // Past the far edge the image is fully hidden: clamp and flag the end of
                        // the slide.
                        if (y > d.height) {
                            y = d.height;
                            b = true;
                        }
                    } else if (y < 0) {
                        y = 0;
                        b = true;
                    }
                    break;
                case 1:
                    x += z;
                    if (z > 0) {
                        if (x > d.width) {
                            x = d.width;
                            b = true;
                        }
                    } else if (x < 0) {
                        x = 0;
                        b = true;
                    }
                    break;
                }
                repaint();
                if (b) {
                    b = false;
                    // A positive step means the image just slid out, so advance to the next image,
                    // wrapping at imgnum.
                    if (z > 0) {
                        currimage++;
                        if (currimage == imgnum) {
                            currimage = 0;
                        }
                        if (where == 1) {
                            // Keeps the component inside the parent; for example, a parent 400
                            // wide and an image 100 wide give an x from 0 to 299.
                            setLocation((int) (Math.random() * (p.width - d.width)),
                                        (int) (Math.random() * (p.height - d.height)));
                        }
                        Thread.sleep(pfreeze);
                    } else {
                        // The image just arrived in view, so it is held pause seconds before
                        // sliding out.
                        Thread.sleep(secs);
                    }
                    // Reversing the sign alternates slide-in and slide-out.
                    z = -z;
                    if (!applib.threadscanrun) {
                        runner = null;
                        return;
                    }
                }
            }
        } catch (InterruptedException ie) {}
    }


    public void runACTComp() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }


    public void setACTAction(AppDoItem[] action) {

        imgnum = action.length;
        images = new Image[imgnum];
        for (int x = 0; x < imgnum; x++) {
            images[x] = applib.getImage(action[x].doparam);
        }
    }


    public boolean setACTHeader(AppLib lib, DataInputStream app) throws IOException {
        applib = lib;
        // Six ints in stream order: frames, pause, freeze, step, dir, where.
        frames = app.readInt();
        pause = app.readInt();
        freeze = app.readInt();
        step = app.readInt();
        dir = app.readInt();
        where = app.readInt();
        return true;
    }


    public void update(Graphics g) {
        paint(g);
    }
}
