/*
 * Draws a spinning diamond, a solid of six vertices and eight triangular faces, with each face
 * carrying two 5x7 dot glyphs that show the time and date. setACTHeader reads steps, frames and
 * blob separation. runACTComp then starts a thread whose run calls classInit once to size the
 * shape, lay the LED grids onto the faces and precompute the rotation for each step. Each pass of
 * run reads the calendar into the LEDs, advances currstep, rotates the vertices and repaints.
 * paint runs on the AWT thread: it projects and culls the faces, fills the visible ones and draws
 * their LED dots, spun by the same currstep, into an offscreen image.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * AppCompType that implements a clock drawn with LEDs on the faces of a
 * spinning diamond.
 *
 * <br><br>
 * Params:<br>
 * <ul><li>steps<li>frames<li>blob seperation</ul>
 */
public class AppDiamondClock extends Canvas implements AppCompType, Runnable {

    /**
     * Inner class to hold vertex points
     */
    class Vertex {
        /**
         * Model-space coordinates with the diamond's center at the origin and y pointing up; paint
         * uses z+zoff as depth.
         */
        double x, y, z;

        Vertex(double px, double py, double pz) {
            x = px;
            y = py;
            z = pz;
        }
    }

    /**
     * Inner class to hold face info
     */
    class Face {
        Vertex v1, v2, v3;
        /**
         * True when the face was front-facing at the last paint; a top face uses the change from
         * false to true to pick a new color.
         */
        boolean showing;
        Color color;

        Face(Vertex pv1, Vertex pv2, Vertex pv3) {
            v1 = pv1;
            v2 = pv2;
            v3 = pv3;
            color = Color.green;
        }
    }

    /**
     * Inner class to hold / set numbers on the LEDs
     */
    class LED {
        /**
         * value1 and value2 index letter for the left and right glyph, so they hold letter codes
         * set directly as well as digits from set.
         */
        int value1;
        int value2;
        int val;
        /**
         * Left panel at index row*5+column (0-34) and right panel at 35 plus that; classInit later
         * moves these points in place onto this LED's face.
         */
        Vertex pts[] = new Vertex[LEDNUM2];

        /**
         * Splits a two-digit number into tens and units, e.g. 47 gives value1 4 and value2 7;
         * nothing changes when pval equals the last value.
         */
        void set(int pval) {
            if (val != pval) {
                val = pval;
                value1 = val / 10;
                value2 = val - value1 * 10;
            }
        }

        LED() {
            value1 = 6;
            value2 = 6;

            /*
             * make 2 panels of 7 rows / 5 columns each = 70 vertexes
             */
            double x, y, startx = 0, starty = 0;
            int i, j, k, indx;

            indx = 0;

            for (j = 0; j < 2; j++) {

                /*
                 * build vertexes with 0 at 0,0 horizontally, based on
                 * the block size
                 */
                if (j == 0) {
                    // Panel 0 spans x from -5 to -1 blocks and panel 1 from +1 to +5, leaving a
                    // gap around x 0; rows run from -3 to +3 blocks.
                    startx = -5 * block;
                    starty = -3 * block;
                } else {
                    if (j == 1) {
                        startx = +block;
                        starty = -3 * block;
                    } else {
                        break;
                    }
                }

                y = starty;

                // POINTS+1 gives 7 rows and POINTS-1 gives 5 columns, so each panel adds 35 points
                // and the two fill all 70 slots.
                for (i = 0; i < POINTS + 1; i++) {
                    x = startx;

                    for (k = 0; k < POINTS - 1; k++) {
                        pts[indx] = new Vertex(x, y, 0);
                        indx++;
                        x += block;
                    }

                    y += block;
                }
            }

        }
    }

    AppLib applib;
    static final int SIDES = 8;
    /**
     * Also the diamond's vertex count, besides setting the LED grid size.
     */
    static final int POINTS = 6;
    static final int SIDEPTS = (POINTS / 2);
    static final int LEDNUM = SIDES;
    Dimension dim;
    Color back;
    double side, sideby2, halfwid, hgt, halfminussep; // scale
    /**
     * Sine and cosine of a face's tilt from the vertical, used to lay LED grids onto the sloped
     * faces.
     */
    double turnsin, turncos;
    Image oscreen;
    /**
     * Static, so all instances share it; each classInit sets it to persp.
     */
    static double zoff;
    int persp = 700; // perspective value for 3d view
    double angle;
    /**
     * elev holds the rotated vertices drawn by paint, orig the rest pose each rotation starts
     * from, so rounding never accumulates.
     */
    Vertex elev[] = new Vertex[POINTS];
    Vertex orig[] = new Vertex[POINTS];
    Face face[] = new Face[SIDES];
    LED led[] = new LED[LEDNUM];
    Thread runner;
    int[] xs, ys;
    int xoff, yoff;
    GregorianCalendar cal;
    int steps;
    int frames;
    double inc;
    int currstep;
    /**
     * Rotation for each step index currstep, filled once in classInit.
     */
    double[] sinarr;
    double[] cosarr;
    boolean canrun, loaded;
    /**
     * Scratch vertex reused by paint for each LED dot.
     */
    Vertex spunvert = new Vertex(0, 0, 0);

    /**
     * color translation array for leds
     */
    static int[] trans = {
        2, 3, 0, 1, 6, 7, 4, 5};

    /**
     * Number containers for LEDs
     */
    static int[] zero = {
        1, 2, 3, 5, 9, 10, 11, 14, 15, 17, 19, 20, 23, 24, 25, 29, 31, 32, 33};
    static int[] one = {
        1, 2, 3, 7, 12, 17, 22, 26, 27, 32};
    static int[] two = {
        0, 1, 2, 3, 4, 6, 12, 18, 24, 25, 29, 31, 32, 33};
    static int[] three = {
        1, 2, 3, 5, 9, 14, 17, 18, 24, 25, 29, 31, 32, 33};
    static int[] four = {
        3, 8, 10, 11, 12, 13, 14, 15, 18, 21, 23, 27, 28, 33};
    static int[] five = {
        1, 2, 3, 5, 9, 14, 19, 20, 21, 22, 23, 25, 30, 31, 32, 33, 34};
    static int[] six = {
        1, 2, 3, 5, 9, 10, 14, 15, 16, 17, 18, 20, 26, 32, 33};
    static int[] seven = {
        2, 7, 12, 17, 23, 29, 30, 31, 32, 33, 34};
    static int[] eight = {
        1, 2, 3, 5, 9, 10, 14, 16, 17, 18, 20, 24, 25, 29, 31, 32, 33};
    static int[] nine = {
        1, 2, 8, 14, 16, 17, 18, 19, 20, 24, 25, 29, 31, 32, 33};
    static int[] achar = {
        0, 4, 5, 9, 10, 14, 15, 16, 17, 18, 19, 20, 24, 25, 29, 31, 32, 33};
    static int[] cchar = {
        1, 2, 3, 5, 9, 10, 15, 20, 25, 29, 31, 32, 33};
    static int[] dchar = {
        0, 1, 2, 5, 8, 10, 14, 15, 19, 20, 24, 25, 28, 30, 31, 32};
    static int[] echar = {
        0, 1, 2, 3, 4, 5, 10, 15, 16, 17, 18, 19, 20, 25, 30, 31, 32, 33, 34};
    static int[] fchar = {
        0, 5, 10, 15, 16, 17, 18, 19, 20, 25, 30, 31, 32, 33, 34};
    static int[] hchar = {
        0, 4, 5, 9, 10, 14, 15, 16, 17, 18, 19, 20, 24, 25, 29, 30, 34};
    static int[] jchar = {
        1, 2, 3, 5, 9, 10, 14, 19, 24, 29, 34};
    static int[] mchar = {
        0, 4, 5, 9, 10, 14, 15, 19, 20, 22, 24, 25, 26, 28, 29, 30, 34};
    static int[] nchar = {
        0, 4, 5, 9, 10, 13, 14, 15, 17, 19, 20, 21, 24, 25, 29, 30, 34};
    static int[] ochar = {
        1, 2, 3, 5, 9, 10, 14, 15, 19, 20, 24, 25, 29, 31, 32, 33};
    static int[] pchar = {
        0, 5, 10, 15, 16, 17, 18, 20, 24, 25, 29, 30, 31, 32, 33};
    static int[] rchar = {
        0, 4, 5, 8, 10, 12, 15, 16, 17, 18, 20, 24, 25, 29, 30, 31, 32, 33};
    static int[] schar = {
        1, 2, 3, 5, 9, 14, 16, 17, 18, 20, 25, 29, 31, 32, 33};
    static int[] tchar = {
        2, 7, 12, 17, 22, 27, 30, 31, 32, 33, 34};
    static int[] uchar = {
        1, 2, 3, 5, 9, 10, 14, 15, 19, 20, 24, 25, 29, 30, 34};
    static int[] wchar = {
        1, 3, 5, 7, 9, 10, 12, 14, 15, 19, 20, 24, 25, 29, 30, 34};
    static int[] ychar = {
        2, 7, 12, 17, 21, 23, 25, 29, 30, 34};

    /**
     * Main LED Containter
     */
    static int letter[][] = {
        zero, one, two, three, four, five, six, seven, eight, nine,
        achar, cchar, dchar, echar, fchar, hchar, jchar, mchar, nchar,
        ochar, pchar, rchar, schar, tchar, uchar, wchar, ychar
    };

    /**
     * Month/day of week containers
     */
    static int mth1[] = {
        16, 14, 17, 10, 17, 16, 16, 10, 22, 19, 18, 12};
    /**
     * mth1 and mth2 are indexed by Calendar.MONTH (0-11) and give letter indexes for a month's two
     * glyphs.
     */
    static int mth2[] = {
        10, 13, 10, 20, 26, 24, 26, 24, 13, 11, 19, 13};
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs 1-7, so entry 0 is padding.
     */
    static int day1[] = {
        0, 22, 17, 23, 25, 23, 14, 22};
    static int day2[] = {
        0, 24, 19, 24, 13, 15, 21, 10};
    static final int LEDNUM2 = 10 * 7;
    int bloblen;
    double halfblock;
    double blockd;
    double bhalfhgt;
    double threeblock;
    int dimwid;
    int block;
    int blobsep;

    void classInit() {
        dim = getSize();
        back = getBackground();

        // On a 300x300 canvas: newwid 20, dimwid 280, xoff and yoff 150, centering the diamond
        // with a margin.
        int newwid = dim.width / 15;
        dimwid = dim.height - newwid;
        xoff = dimwid / 2 + newwid / 2;
        yoff = xoff;

        // first, initialize regular vertexes
        oscreen = createImage(dim.height, dim.height);
        // side is the edge of the square through the middle vertices, whose diagonal is dimwid;
        // for dimwid 280, side ≈ 198, sideby2 98, halfwid 140, and hgt ≈ 170.9 is the slant from a
        // middle edge to the apex.
        side = dimwid / Math.sqrt(2.0);
        sideby2 = (int) (side / 2);
        halfwid = dimwid / 2;
        hgt = Math.sqrt(sideby2 * sideby2 + halfwid * halfwid); // hypotenuse
        // Fits the glyph rows plus gaps along the slant and both panels across the face; the
        // example gives blockd ≈ 8.77, block 8.
        blockd = hgt * side / (((7.0 + 4.0) * hgt) + (POINTS + 4) * side);
        block = (int) blockd;
        bhalfhgt = (7.0 * blockd / 2.0);
        halfblock = block / 2;
        threeblock = block + block + block;
        // With block 8 and blobsep 1 each dot is 6 pixels wide and halfminussep is 3; blobsep of 4
        // or more makes bloblen zero or negative.
        bloblen = block - (blobsep * 2);
        halfminussep = halfblock - blobsep;
        turnsin = halfwid / hgt;
        turncos = sideby2 / hgt;
        cal = new GregorianCalendar();
        // steps must be positive: with 0 the arrays are empty and the modulo in run throws
        // ArithmeticException.
        inc = Math.PI * 2 / steps;
        currstep = 0;
        sinarr = new double[steps];
        cosarr = new double[steps];
        angle = 0;

        for (int i = 0; i < steps; i++) {
            // The angle is negated, so each step turns by -inc; index 0 is the identity.
            cosarr[i] = Math.cos(-angle);
            sinarr[i] = Math.sin(-angle);
            angle += inc;
        }

        xs = new int[3];
        ys = new int[3];
        elev[0] = new Vertex(0, halfwid, 0);     // top vertex
        elev[1] = new Vertex(-sideby2, 0, -sideby2); // middle vertex
        elev[2] = new Vertex(sideby2, 0, -sideby2); // etc.
        elev[3] = new Vertex(sideby2, 0, sideby2);
        elev[4] = new Vertex(-sideby2, 0, sideby2);
        elev[5] = new Vertex(0, -halfwid, 0);    // bottom vertex
        // face i+4 shares its middle edge with face i, directly below it; vertex order fixes the
        // sign of the cross product in paint.
        face[0] = new Face(elev[0], elev[2], elev[1]); // top middle vals
        face[1] = new Face(elev[0], elev[3], elev[2]);
        face[2] = new Face(elev[0], elev[4], elev[3]);
        face[3] = new Face(elev[0], elev[1], elev[4]);
        face[4] = new Face(elev[5], elev[1], elev[2]); // bottom middle vals
        face[5] = new Face(elev[5], elev[2], elev[3]);
        face[6] = new Face(elev[5], elev[3], elev[4]);
        face[7] = new Face(elev[5], elev[4], elev[1]);

        // init led's
        for (int i = 0; i < LEDNUM; i++) {
            led[i] = new LED();
        }

        // Setting val to -1 makes the first set call always differ, so value1 and value2 get
        // overwritten even when the time reads 0, as the hour does at 12 o'clock.
        led[1].val = -1;
        led[2].val = -1;
        led[3].val = -1;
        led[5].val = -1;
        led[5].value2 = 17;
        // finished led init

        for (int i = 0; i < POINTS; i++) {
            orig[i] = new Vertex(elev[i].x, elev[i].y, elev[i].z);
        }

        /*
         * this will transform all the LED points according to the
         * orientation of the face each LED sits on
         */
        double hrs = bhalfhgt + (3 * block);
        // hrs is the slant distance from the middle edge to a top grid's center, 6.5 blocks (52
        // with block 8); half moves bottom grids below the edge.
        double half = bhalfhgt + block + (block / 2);

        for (int i = 0; i < LEDNUM2; i++) {
            // Each flat grid is shifted along the slant, tilted by turnsin and turncos and pushed
            // out by sideby2 onto its face, so led[i] lands on face[i]; for led[0] slant 0 ends at
            // z -sideby2 and slant hgt at the apex.
            Vertex tpt = led[0].pts[i];
            tpt.y += hrs;
            double y = (turnsin * tpt.y) - (turncos * tpt.z);
            tpt.z = (turncos * tpt.y) + (-turnsin * tpt.z) - sideby2;
            tpt.y = y;

            double x;
            tpt = led[1].pts[i];
            // For side faces x is moved into z so the glyph columns run along the face's
            // horizontal edge before the tilt.
            x = tpt.x;
            tpt.x = 0;
            tpt.z = x;
            tpt.y += hrs;
            x = (turnsin * tpt.x) - (turncos * tpt.y);
            tpt.y = (turncos * tpt.x) + (turnsin * tpt.y);
            tpt.x = x + sideby2;

            tpt = led[2].pts[i];
            y = tpt.y + hrs;
            tpt.y = (turnsin * y) + (turncos * tpt.z);
            tpt.z = (-turnsin * tpt.z) - (turncos * y) + sideby2;
            // Negating x mirrors the grid so glyphs read left to right when seen from the +z side.
            tpt.x = -tpt.x;

            tpt = led[3].pts[i];
            x = tpt.x;
            tpt.x = 0;
            tpt.z = -x;
            tpt.y += hrs;
            x = (-turnsin * tpt.x) + (turncos * tpt.y);
            tpt.y = (turncos * tpt.x) + (turnsin * tpt.y);
            tpt.x = x - sideby2;

            tpt = led[4].pts[i];
            tpt.y -= half;
            y = (turnsin * tpt.y) + (turncos * tpt.z);
            tpt.z = (-turncos * tpt.y) + (turnsin * tpt.z) + (-sideby2);
            tpt.y = y;

            tpt = led[5].pts[i];
            x = tpt.x;
            tpt.x = 0;
            tpt.z = x;
            tpt.y -= half;
            x = (turnsin * tpt.x) + (turncos * tpt.y);
            tpt.y = (-turncos * tpt.x) + (turnsin * tpt.y);
            tpt.x = x + sideby2;

            tpt = led[6].pts[i];
            y = tpt.y - half;
            tpt.y = (turnsin * y) - (turncos * tpt.z);
            tpt.z = (turnsin * tpt.z) + (turncos * y) + sideby2;
            tpt.x = -tpt.x;

            tpt = led[7].pts[i];
            x = tpt.x;
            tpt.x = 0;
            tpt.z = -x;
            tpt.y -= half;
            x = (turnsin * tpt.x) - (turncos * tpt.y);
            tpt.y = (turncos * tpt.x) + (turnsin * tpt.y);
            tpt.x = x - sideby2;
        }

        // The projection divides by z+zoff, placing the center 700 units from the viewer.
        zoff = persp;
    } // end classInit

    void copy(Vertex dest, Vertex src) {
        dest.x = src.x;
        dest.y = src.y;
        dest.z = src.z;
    }

    public Component getACTComp() {
        return this;
    }

    /**
     * Class's onscreen painting routine
     */
    public void paint(Graphics g) {
        int i, j;
        Graphics gb;

        // Before run's first classInit, oscreen and dim are unset, so painting is skipped.
        if (!loaded) {
            return;
        }

        gb = oscreen.getGraphics();
        gb.setColor(back);
        gb.fillRect(0, 0, dim.width, dim.height);

        for (i = 0; i < SIDES; i++) {
            Face f = face[i];
            double x1 = f.v1.x;
            double y1 = f.v1.y;
            double x2 = f.v2.x;
            double y2 = f.v2.y;
            double x3 = f.v3.x;
            double y3 = f.v3.y;
            // Scale is persp/(z+zoff): z 0 keeps its size, z -98 is scaled by 700/602 ≈ 1.16, so
            // negative z is nearer.
            double m1 = (f.v1.z + zoff);
            x1 *= (persp / m1);
            y1 *= (persp / m1);
            m1 = (f.v2.z + zoff);
            x2 *= (persp / m1);
            y2 *= (persp / m1);
            m1 = (f.v3.z + zoff);
            x3 *= (persp / m1);
            y3 *= (persp / m1);

            // 2D cross product of the projected edges; negative means the face points away, so it
            // gets neither fill nor LEDs.
            double a = (x1 - x2) * (y3 - y2) - (y1 - y2) * (x3 - x2);

            if (a < 0) {
                f.showing = false;
            } else {

                // a top face coming into view gets a new random color
                if (i < SIDES / 2 && !f.showing) {
                    f.showing = true;

                    // col lies in 1..0x1000000; Color(int) keeps only the low 24 bits of -col and
                    // makes it opaque, and the bottom face below gets a darker shade.
                    int col = (int) (Math.random() * 0x1000000) + 1;
                    f.color = new Color(-col);
                    face[i + SIDES / 2].color = f.color.darker();
                }

                gb.setColor(f.color);
                xs[0] = (int) (x1 + xoff);
                xs[1] = (int) (x2 + xoff);
                xs[2] = (int) (x3 + xoff);
                // Screen y grows downward while model y points up.
                ys[0] = (int) (yoff - y1);
                ys[1] = (int) (yoff - y2);
                ys[2] = (int) (yoff - y3);

                gb.fillPolygon(xs, ys, 3);

                // time to paint the LEDs
                LED l = led[i];

                // Glyphs take the color of face trans[i], another face in the same half.
                gb.setColor(face[trans[i]].color);

                int indx;
                int tvar;
                int[] shape;

                // j takes 0 and 35, selecting the left panel with value1 and the right with
                // value2.
                for (j = 0; j < LEDNUM2; j += LEDNUM2 / 2) {

                    double m;
                    double x, y;

                    // first or second number
                    tvar = (j == 0) ? l.value1 : l.value2;
                    shape = letter[tvar];

                    // loop through number
                    for (indx = 0; indx < shape.length; indx++) {
                        // LED points stay in their rest pose and are spun here with the faces'
                        // currstep; dot size is not scaled by depth.
                        spin(spunvert, l.pts[shape[indx] + j]);
                        m = spunvert.z + zoff;
                        x = (spunvert.x * persp) / m;
                        y = (spunvert.y * persp) / m;
                        gb.fillArc((int) (x - halfminussep + xoff), (int) (yoff - y + halfminussep),
                                bloblen, bloblen, 0, 360);
                    }
                }

            } // end of "else" - time to actually paint the polys and LEDs

        } // end of main loop

        // One draw of the finished image keeps partial frames off screen.
        g.drawImage(oscreen, 0, 0, null);
        gb.dispose();
    }

    /**
     * Class' runnable routine
     */
    public void run() {
        int day, yr;
        long time;

        if (!loaded) {
            classInit();
            loaded = true;
        }

        angle = 0;
        // frames must be positive; 20 gives 50 ms per frame, so 100 steps take about 5 s per turn
        // plus paint time; above 1000 the sleep is 0.
        time = 1000 / frames;
        led[0].value2 = 17; // the 'M' of AM/PM on the main led

        try {
            Thread.sleep((long) (Math.random() * 1000));
        } catch (InterruptedException e) {
            return;
        }

        while (true) {
            cal.setTime(new Date());

            // 'P' or 'A'
            int ii = cal.get(Calendar.AM_PM);
            led[0].value1 = (ii == 1) ? 20 : 10;

            day = cal.get(Calendar.DAY_OF_WEEK);
            led[4].value1 = day1[day];
            led[4].value2 = day2[day];

            led[1].set(cal.get(Calendar.HOUR));
            led[2].set(cal.get(Calendar.MINUTE));
            led[3].set(cal.get(Calendar.SECOND));
            led[5].set(cal.get(Calendar.DATE));

            yr = cal.get(Calendar.YEAR);
            int cent = yr / 100;
            // Keeps only the last two digits, the same as yr % 100.
            led[7].set(yr - (cent * 100));
            led[6].value1 = mth1[cal.get(Calendar.MONTH)];
            led[6].value2 = mth2[cal.get(Calendar.MONTH)];

            currstep = (currstep + 1) % steps;

            // After the last step currstep wraps to 0 in one write, so paint, on another thread,
            // never indexes the tables with steps; at 0 the shape resets exactly to orig.
            if (currstep == 0) {
                for (int i = 0; i < POINTS; i++) {
                    copy(elev[i], orig[i]);
                }

                angle = 0;
            } else {
                angle += inc;

                for (int i = 0; i < POINTS; i++) {
                    spin(elev[i], orig[i]);
                }

            }
            repaint();

            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                return;
            }

            // Checked only after each sleep; after the break runner is cleared so runACTComp can
            // start a new thread.
            if (!applib.threadscanrun) {
                break;
            }
        }

        runner = null;
    }

    public void runACTComp() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    public void setACTAction(AppDoItem[] apdo) {
    }

    public boolean setACTHeader(AppLib applib,DataInputStream dis)
    throws IOException{
        this.applib = applib;
        // Must run before runACTComp, since classInit uses steps and blobsep and run uses frames;
        // a short stream throws IOException.
        steps = dis.readInt();
        frames = dis.readInt();
        blobsep = dis.readInt();
        return true;

    }

    /**
     * Turns src about the y axis by currstep's angle; dest must be a different object, as dest.x
     * is written before src.x is read for z.
     */
    void spin(Vertex dest, Vertex src) {
        dest.x = (cosarr[currstep] * src.x) - (sinarr[currstep] * src.z);
        dest.y = src.y;
        dest.z = (sinarr[currstep] * src.x) + (cosarr[currstep] * src.z);
    }

    /**
     * update method
     *
     * @param g
     */
    public void update(Graphics g) {
        // Skips AWT's default clearing before paint, so each frame is replaced only by the full
        // offscreen image.
        paint(g);
    }
}
