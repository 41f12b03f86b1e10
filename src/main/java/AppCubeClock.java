/*
 * Animates a cube stood on one corner and spinning about its vertical body diagonal, with
 * dot-matrix text on its six faces showing hour, minute, second, day of month, two-digit year and
 * a two-letter month. setACTHeader must run first to read steps, frames and blobsep, because
 * classInit and run both need them. runACTComp starts one thread whose run builds the geometry on
 * first use, then loops: it refreshes the LED values from the clock, spins the corners by one
 * precomputed step, and repaints. paint reads the same currstep to rotate the LED dots, so both
 * threads share currstep, verts and leds.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;

public class AppCubeClock extends Component implements Runnable,AppCompType {
    /**
     * Animation thread; runACTComp starts one only while this is null, and run clears it when its
     * loop ends.
     */
    Thread runner;
    int xoff;
    int yoff;
    double zoff;
    /**
     * Current rotated corners; each Face holds these same objects, so spinning verts also moves
     * the faces, while orig keeps the unrotated positions.
     */
    Vertex verts[];
    GregorianCalendar cal;
    Vertex orig[] = new Vertex[8];
    Face faces[] = new Face[6];
    LED leds[] = new LED[12];

    static final int SIDES = 6;
    static final int POINTS = 8;

    {
        verts = new Vertex[POINTS];
    }

    double angle;
    Vertex vvar = new Vertex(0,0,0);
    /**
     * Cube edge length in pixels, set from the component width in classInit.
     */
    double DIM;
    int ys[], xs[];


    double angcos,angsin,root,inc;
    /**
     * currstep counts 0..steps-1 and indexes sinarr and cosarr; frames is the repaint rate per
     * second.
     */
    int currstep,steps,frames;
    double sinarr[],cosarr[];
    public void run() {
        if (!loaded) {
            classInit();
            loaded = true;
        }

        angle = 0;
        // Integer milliseconds per frame, e.g. frames 20 gives 50; frames above 1000 gives 0.
        long sleep = 1000/frames;
        try {
            // A random start delay of up to a second.
            Thread.sleep((long)(Math.random()*1000));
        } catch (InterruptedException e) {return;}
        do {
            cal.setTime(new Date());
            leds[5].set(cal.get(cal.HOUR_OF_DAY));
            leds[2].set(cal.get(cal.MINUTE));
            leds[3].set(cal.get(cal.SECOND));
            leds[0].set(cal.get(cal.DAY_OF_MONTH));

            int yr = cal.get(cal.YEAR);
            int cent = yr/100;
            // Keeps the last two digits of the year, which LED.set then splits into two
            // characters.
            leds[1].set(yr-cent*100);

            int mth = cal.get(cal.MONTH);
            // Month characters come from mth1 and mth2, not from digits; classInit sets val to -1
            // so the first pass always fills them.
            if (leds[4].val != mth) {
                leds[4].val = mth;
                leds[4].value1 = mth1[mth];
                leds[4].value2 = mth2[mth];
            }

            // Wrapping to 0 restores the exact original corners, which stops rounding error from
            // building up over many turns.
            currstep = (currstep + 1) % steps;
            if (currstep == 0) {
                for (int pt=0;pt<POINTS;pt++) {
                    copy(verts[pt],orig[pt]);
                }
                angle = 0;
            } else {
                angle += inc;
                for (int pt=0;pt<POINTS;pt++)
                    spin(verts[pt],orig[pt]);
            }
            repaint();
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {return;}

        } while (applib.threadscanrun);
        runner = null;
    }

    class Vertex {
        double x,y,z;
        Vertex(double xx,double yy,double zz) {
            x=xx;
            y=yy;
            z=zz;
        }
    }

    class Face {
        Vertex v1,v2,v3,v4;
        boolean showing;
        Color color;
        Face(Vertex w,Vertex x,Vertex y,Vertex z) {
            v1=w; v2=x; v3=y; v4=z;
            color = Color.green;
        }
    }

    /**
     * Viewer distance for the perspective divide persp/(z+zoff).
     */
    int persp = 700;
    Image oscreen;
    
    /**
     * Size in pixels of one LED grid cell; blobsep is the gap on each side of a dot, so bloblen is
     * the dot diameter.
     */
    int block;
    double halfblock;
    int blobsep;
    int bloblen;
    double halfminussep;

    class LED {
        int val;
        int value1;
        int value2;

        /**
         * Splits a two-digit value into tens and units, e.g. 47 gives value1 4 and value2 7;
         * nothing changes if the value is the same.
         */
        void set(int v) {
            if (val != v) {
                val = v;
                value1 = v/10;
                value2 = v-value1*10;
            }
        }

        /**
         * Lays out two 7-row by 5-column grids of points in the z=0 plane: points 0-34 start at
         * x=-5*block and 35-69 at x=block, with rows one block apart from y=-3*block.
         */
        LED() {
            double startx = 0.0, y = 0.0;
            int count = 0;

            for (int i=0;i<2;i++) {
                if (i==0) {
                    startx = -5*block;
                    y = -3*block;
                } else if (i==1) {
                    startx = block;
                    y = -3*block;
                }

                double x = startx;
                for (int aa=0;aa<7;aa++) {
                    for (int bb=0;bb<5;bb++) {
                        pts[count] = new Vertex(x,y,0);
                        count++;
                        x += block;
                    }
                    y += block;
                    x=startx;
                }
            }
        }

        Vertex pts[] = new Vertex[70];
    }

    /**
     * Maps each face to the face opposite it, e.g. face 0 (z=0) to face 5 (z=DIM) and face 1 (x=0)
     * to face 3 (x=DIM).
     */
    static int trans[] = {5,3,4,1,2,0};
    int crosslimit = (int) (6*DIM);

    
    boolean loaded;
    Color back;
    Dimension dim;
    AppLib applib;
    /**
     * Runs once on the animation thread before the loop, so it needs steps, frames and blobsep
     * already read and the component already sized.
     */
    void classInit() {
        int a;
        dim = getSize();
        // E.g. width 200 gives DIM = 200/1.7071, about 117.16, and xoff = yoff = 100.
        DIM = dim.width / (1.0+1.0/Math.sqrt(2.0));
        xoff = dim.width/2;
        yoff = xoff;
        back = getBackground();
        oscreen = createImage(dim.width,dim.width);
        cal = new GregorianCalendar();
        // One step turns 2*pi/steps radians, so a full turn takes steps frames, e.g. 120 steps at
        // 20 frames per second take 6 seconds.
        inc = (6.2831853071795864769252867665590)/steps;
        currstep=0;
        sinarr = new double[steps];
        cosarr = new double[steps];
        angle = 0;
        // sinarr[a] and cosarr[a] hold the sine and cosine of -a*inc, the total angle after a
        // steps.
        for (a=0;a<steps;a++) {
            cosarr[a] = Math.cos(-angle);
            sinarr[a] = Math.sin(-angle);
            angle += inc;
        }
        
        xs = new int[SIDES-2];
        ys = new int[SIDES-2];
        verts[0] = new Vertex(0,0,0);
        verts[1] = new Vertex(0,DIM,0);
        verts[2] = new Vertex(DIM,DIM,0);
        verts[3] = new Vertex(DIM,0,0);
        verts[4] = new Vertex(0,0,DIM);
        verts[5] = new Vertex(0,DIM,DIM);
        verts[6] = new Vertex(DIM,DIM,DIM);
        verts[7] = new Vertex(DIM,0,DIM);
        faces[0] = new Face(verts[0],verts[1],verts[2],verts[3]);
        faces[1] = new Face(verts[0],verts[4],verts[5],verts[1]);
        faces[2] = new Face(verts[1],verts[5],verts[6],verts[2]);
        faces[3] = new Face(verts[2],verts[6],verts[7],verts[3]);
        faces[4] = new Face(verts[3],verts[7],verts[4],verts[0]);
        faces[5] = new Face(verts[6],verts[5],verts[4],verts[7]);

        root = Math.sqrt(2)/2;

        // angcos = sqrt(2/3) and angsin = 1/sqrt(3), the tilt that brings the body diagonal
        // upright in initVert.
        dimby3 = Math.sqrt(DIM*DIM*3);
        angcos = Math.sqrt(DIM*DIM*2)/dimby3;
        angsin = DIM/dimby3;

        double facewidth = DIM*DIM/2;
        // DIM/sqrt(2) is the side of the square set diagonally inside a face; the 45-degree-turned
        // text spans about eleven blocks of it, e.g. DIM 117.16 gives block 7.
        block = (int) (Math.sqrt(facewidth)/11);
        // Integer division, so block 7 gives halfblock 3.0 and, with blobsep 1, bloblen 5 and
        // halfminussep 2.
        halfblock = block/2;
        bloblen = block-2*blobsep;
        halfminussep = halfblock-blobsep;

        for (a=0;a<SIDES;a++)
            leds[a] = new LED();

        leds[4].val = -1;

        // Corners are turned in place and then copied to orig, which spin always starts from.
        for (a=0;a<POINTS;a++) {
            initVert(verts[a]);
            orig[a] = new Vertex(verts[a].x,verts[a].y,verts[a].z);
        }

        // move each LED grid onto its cube face, turned by 45 degrees
        double md = DIM/2;
        Vertex pt;
        for (a=0;a<70;a++) {
            double b, c;
            pt = leds[0].pts[a];
            // Each grid is turned 45 degrees and centred on its face with md; leds[0] stays in
            // z=0, matching face 0.
            b = root*(pt.x+pt.y)+md;
            pt.y = root*(pt.y-pt.x)+md;
            pt.x = b;

            // The next grids go to the planes x=0, y=DIM, x=DIM, y=0 and z=DIM, matching faces 1
            // to 5 in order.
            pt = leds[1].pts[a];
            b = -pt.x;
            pt.x = 0;
            c = root*(pt.y-b)+md;
            pt.z = root*(b+pt.y)+md;
            pt.y = c;

            pt = leds[2].pts[a];
            c = pt.y;
            pt.y = DIM;
            b = -root*(pt.x-c)+md;
            pt.x = root*(pt.x+c)+md;
            pt.z = b;

            pt = leds[3].pts[a];
            b = pt.x;
            pt.x = DIM;
            c = root*(pt.y+b)+md;
            pt.y = -root*(b-pt.y)+md;
            pt.z = c;

            pt = leds[4].pts[a];
            b = pt.y;
            pt.y = 0;
            c = root*(b+pt.x)+md;
            pt.x = -root*(pt.x-b)+md;
            pt.z = c;

            pt = leds[5].pts[a];
            b = -root*(pt.x-pt.y)+md;
            pt.y=root*(pt.x+pt.y)+md;
            pt.x=b;
            pt.z=DIM;
            
        }
        
        // LED dots get the same tilt as the corners; they are not spun here, since paint spins
        // them each frame.
        for (a=0;a<SIDES;a++)
            for (int b=0;b<70;b++)
            initVert(leds[a].pts[b]);


        // After initVert no point is farther than dimby3/2 from the centre, so z+zoff stays at
        // least persp and the perspective divide never hits zero.
        zoff = persp + dimby3/2;

        
    }

    double dimby3;

    /**
     * Turns src about the vertical y axis by the angle of step currstep and writes the result to
     * dest; src is not changed.
     */
    void spin(Vertex dest,Vertex src) {

        dest.x = cosarr[currstep]*src.x-sinarr[currstep]*src.z;
        dest.y = src.y;
        dest.z = sinarr[currstep]*src.x+cosarr[currstep]*src.z;
    }

    void copy(Vertex dest,Vertex src) {
        dest.x=src.x;
        dest.y=src.y;
        dest.z=src.z;
    }
    
    /**
     * paint redraws the whole area from the offscreen image, so no background clear is needed
     * first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public Component getACTComp() {return this;}

    /**
     * Turns 45 degrees about z, then tilts about x, so the diagonal corner (DIM,DIM,DIM) goes to
     * (0, dimby3, 0); shifting y by -dimby3/2 centres the cube on the origin.
     */
    void initVert(Vertex v) {
        double tmpx, tmpy, tmpz;
        tmpx=root*(v.x-v.y);
        tmpy=root*(v.x+v.y);
        v.x=tmpx;
        v.y=tmpy;

        tmpy=angcos * v.y + angsin*v.z;
        tmpz=angcos * v.z - angsin*v.y;
        v.y=tmpy-dimby3/2;
        v.z=tmpz;
    }

    /**
     * Each table lists the lit cells of a 5-wide, 7-high glyph, numbered by row, 0 to 34.
     */
    static int[] zero={1,2,3,5,9,10,11,14,15,17,19,20,23,24,25,29,31,32,33};
    static int[] one={1,2,3,7,12,17,22,26,27,32};
    static int[] two={0,1,2,3,4,6,12,18,24,25,29,31,32,33};
    static int[] three={1,2,3,5,9,14,17,18,24,25,29,31,32,33};
    static int[] four={3,8,10,11,12,13,14,15,18,21,23,27,28,33};
    static int[] five={1,2,3,5,9,14,19,20,21,22,23,25,30,31,32,33,34};
    static int[] six={1,2,3,5,9,10,14,15,16,17,18,20,26,32,33};
    static int[] seven={2,7,12,17,23,29,30,31,32,33,34};
    static int[] eight={1,2,3,5,9,10,14,16,17,18,20,24,25,29,31,32,33};
    static int[] nine={1,2,8,14,16,17,18,19,20,24,25,29,31,32,33};
    static int[] achar={0,4,5,9,10,14,15,16,17,18,19,20,24,25,29,31,32,33};
    static int[] cchar={1,2,3,5,9,10,15,20,25,29,31,32,33};
    static int[] dchar={0,1,2,5,8,10,14,15,19,20,24,25,28,30,31,32};
    static int[] echar={0,1,2,3,4,5,10,15,16,17,18,19,20,25,30,31,32,33,34};
    static int[] fchar={0,5,10,15,16,17,18,19,20,25,30,31,32,33,34};
    static int[] jchar={1,2,3,5,9,10,14,19,24,29,34};
    static int[] mchar={0,4,5,9,10,14,15,19,20,22,24,25,26,28,29,30,34};
    static int[] nchar={0,4,5,9,10,13,14,15,17,19,20,21,24,25,29,30,34};
    static int[] ochar={1,2,3,5,9,10,14,15,19,20,24,25,29,31,32,33};
    static int[] pchar={0,5,10,15,16,17,18,20,24,25,29,30,31,32,33};
    static int[] schar={1,2,3,5,9,14,16,17,18,20,25,29,31,32,33};
    static int[] uchar={1,2,3,5,9,10,14,15,19,20,24,25,29,30,34};
    static int[] ychar={2,7,12,17,21,23,25,29,30,34};
    /**
     * Digits sit at indexes 0-9; letter tables follow from 10, so achar is 10 and ychar is 22.
     */
    static int[][] letter={zero,one,two,three,four,five,six,seven,eight,nine,achar,
        cchar,dchar,echar,fchar,jchar,mchar,nchar,ochar,pchar,schar,uchar,ychar};
    /**
     * Index pairs into letter per month, e.g. month 0 uses 15 (jchar) and 10 (achar).
     */
    static int[] mth1={15,14,16,10,16,15,15,10,20,18,17,12};
    static int[] mth2={10,13,10,19,22,21,22,21,13,11,18,13};

    public void paint(Graphics g) {
        if (!loaded) return;

        int a;
        Face face;
        double p1,p2,p3,p4;

        double tmpx,tmpy,tmpz;
        // Drawing goes to the offscreen image and is copied in one step at the end.
        Graphics obg = oscreen.getGraphics();
        obg.setColor(back);
        obg.fillRect(0,0,dim.width,dim.height);
        
        for (a=0;a<SIDES;a++) {
            face = faces[a];

            // Each corner is projected as x*persp/(z+zoff); screen y is yoff minus projected y
            // because screen y grows downward.
            tmpz = face.v1.z + zoff;
            p1 = persp/tmpz;
            tmpx = face.v1.x*p1;
            tmpy = face.v1.y*p1;

            tmpz = face.v2.z + zoff;
            p2 = persp/tmpz;
            double norm1x = tmpx - face.v2.x*p2;
            double norm1y = tmpy - face.v2.y*p2;
            tmpx = face.v2.x*p2;
            tmpy = face.v2.y*p2;

            tmpz = face.v3.z + zoff;
            p3 = persp/tmpz;
            double norm2x = face.v3.x*p3 - tmpx;
            double norm2y = face.v3.y*p3 - tmpy;

            // The 2D cross product of the edges at v2; a negative value means the face turns away,
            // and its size grows with the face's on-screen area.
            double cross = norm1x*norm2y - norm1y*norm2x;


            if (cross < 0) {
                face.showing = false;
                continue;
            } else {
                if (!face.showing) {
                    face.showing = true;
                    // new random colour each time the face comes into view
                    Color cc = new Color(-((int)(Math.random()*0x1000000)+1));
                    face.color = cc;
                }
            }

            obg.setColor(face.color);
            tmpx = face.v1.x*p1;
            tmpy = face.v1.y*p1;
            xs[0] = (int) (tmpx+xoff);
            ys[0] = (int) (yoff-tmpy);

            tmpx = face.v2.x*p2;
            tmpy = face.v2.y*p2;
            xs[1] = (int) (tmpx+xoff);
            ys[1] = (int) (yoff-tmpy);

            tmpx = face.v3.x*p3;
            tmpy = face.v3.y*p3;
            xs[2] = (int) (tmpx+xoff);
            ys[2] = (int) (yoff-tmpy);

            tmpz = face.v4.z + zoff;
            p4 = persp/tmpz;
            tmpx = face.v4.x*p4;
            tmpy = face.v4.y*p4;
            xs[3] = (int) (tmpx+xoff);
            ys[3] = (int) (yoff-tmpy);

            // SIDES-2 is 4, the corner count of a face.
            obg.fillPolygon(xs,ys,SIDES-2);

            // Dots use the colour of the opposite face.
            obg.setColor(faces[trans[a]].color);
            
            //CROSS POINTS TEST
            if (cross < crosslimit) continue;

            int cnt,vals;
            LED led = leds[a];

            // first and second character of the face
            for (cnt=0;cnt<70;cnt+=35) {
                if (cnt==0)
                    vals = led.value1;
                else vals = led.value2;

                // Glyph index lists are offset by cnt, so the second character uses points 35-69.
                int ghd[] = letter[vals];
                int ghdlen = ghd.length;
                for (int b=0;b<ghdlen;b++) {
                    // LED dots are spun here at draw time with the same currstep as the corners.
                    spin(vvar,led.pts[ghd[b]+cnt]);
                    double pz = vvar.z + zoff;
                    // A filled circle of diameter bloblen, moved left and down by halfminussep so
                    // it centres on the projected point.
                    obg.fillArc((int) (vvar.x*persp/pz-halfminussep+xoff),
                    (int) (yoff-vvar.y*persp/pz+halfminussep),
                    bloblen,bloblen,0,360);
                }
            }
        }

        g.drawImage(oscreen,0,0,null);
        obg.dispose();
    }


//#### AppCompType ####
public boolean setACTHeader(AppLib applib,DataInputStream din)
    throws IOException {
    // Reads three ints in stream order: steps, frames, blobsep.
    this.applib = applib;
    steps = din.readInt();
    frames = din.readInt();
    blobsep = din.readInt();
    return true;
}
public void setACTAction(AppDoItem[] items) {}
/**
 * Starts the animation only if no thread is running, so repeated calls do not stack threads.
 */
public void runACTComp() {
    if (runner==null) {
        runner = new Thread(this);
        runner.start();
    }
}
}
