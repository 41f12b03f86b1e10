/*
 * Shows an image stretched to fill the component, zooming in on a left click and panning on a
 * drag. setACTHeader reads the magnification flag and zoom step, setACTAction fetches the image
 * through applib, and runACTComp measures the image. The first paint after that sets the view to
 * the whole image. The view is kept as a source rectangle xnorth..xsouth, ynorth..ysouth in image
 * pixels. That rectangle is derived from the offset xdisp/ydisp inside a virtual enlarged image of
 * size nwid by nhgt, and each zoom or pan recomputes it and repaints.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.text.NumberFormat;

public class AppZoomBox extends Component  implements AppCompType {

    private Image img;
    private AppDoItem doitem;
    private Dimension dim; //dim. of component on screen
    private boolean loaded;
    private AppLib applib;

    int xnorth,ynorth,xsouth,ysouth;   //used to pass params to drawImage
    int origx,origy;                   //Coordinates where dragging starts

    /**
     * iwid and ihgt are the image's own pixel size, and ratio is width over height; runACTComp
     * sets them once per load.
     */
    double iwid,ihgt,ratio;
    double nwid,nhgt;          //current dimension of entire image
    double ydisp,xdisp;       //top left point of entire where box displayed
    /**
     * Zoom step per click, stored as a percentage, so a stored 50 gives 1.5.
     */
    double exfactor;
    String mag;
    /**
     * Only the value 1 shows the red "1 : n" scale label, and nf is built only in that case.
     */
    int showmag;
    NumberFormat nf;

    public AppZoomBox() {
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK);
    }

    public Component getACTComp() {
        return this;
    }

    public void paint(Graphics g) {
        // Nothing to draw before runACTComp has measured the image.
        if (!loaded) return;
        // dim is null after loading or a reset, so the view starts with the whole image and a
        // virtual image exactly the size of the component.
        if (dim == null) {
            dim = getSize();
            xnorth = ynorth = 0;
            xdisp = ydisp = 0;
            xsouth = img.getWidth(null);
            ysouth = img.getHeight(null);
            nwid = dim.width;
            nhgt = dim.height;
            if (showmag == 1) setMag();
        }
        // Copies the source rectangle of the image onto the whole component, stretching it to fit.
        g.drawImage(img,0,0,dim.width,dim.height,xnorth,ynorth,xsouth,ysouth,null);
        if (showmag == 1) {
            g.setColor(Color.red);
            g.drawString(mag,3,14);
        }
    }

    public void processMouseEvent(MouseEvent ev) {
        switch (ev.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            origx = ev.getX();
            origy = ev.getY();
            break;
        case MouseEvent.MOUSE_CLICKED:
             // Left click maps the click into the virtual image and scales it by exfactor to get
             // the new centre; e.g. a click at x 100 with xdisp 0 and exfactor 1.5 gives mx 150.
             if ((ev.getModifiers()&
                            InputEvent.BUTTON1_MASK) != 0) {
              // left click expands image
               //add to disply point where click occurred...
               double my = (ev.getY()+ ydisp)*exfactor;
               double mx = (ev.getX()+ xdisp)*exfactor;
               // ...and rescale image
               nhgt = nhgt*exfactor;
               // Width follows height through ratio, so the image keeps its original aspect.
               nwid = ratio*nhgt;

               // Centres the window on the scaled point, then clamps it inside the virtual image;
               // with a 200-wide component the example gives xdisp 150 - 100 = 50.
               xdisp = mx - dim.width/2;
               if (xdisp<0) xdisp = 0;
               if(xdisp+dim.width>nwid)xdisp = nwid-dim.width;
               xnorth = rescaleH(xdisp);
               ydisp = my - dim.height/2;
               if (ydisp<0) ydisp = 0;
               if(ydisp+dim.height>nhgt)ydisp = nhgt-dim.height;
               ynorth = rescaleV(ydisp);
               xsouth = rescaleH(xdisp+dim.width);
               ysouth = rescaleV(ydisp+dim.height);

               if (showmag == 1) setMag();
               repaint();
               System.gc();
            }
            else {
                // other buttons reset the view
                loaded = false;
                // Clearing loaded and dim lets runACTComp remeasure the image and lets the next
                // paint fit the whole image again.
                dim = null;
                runACTComp();
            }
            break;
        case MouseEvent.MOUSE_ENTERED:
            setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
            applib.context.showStatus("Click to expand, drag to pan");
            break;
        case MouseEvent.MOUSE_EXITED:
            setCursor(Cursor.getDefaultCursor());
            applib.context.showStatus("");
            break;
        }
    }

    public void processMouseMotionEvent(MouseEvent ev) {
         if (ev.getID() == MouseEvent.MOUSE_DRAGGED) {
            // Dragging pans image
             int xpos = ev.getX();
             // Dragging right moves the window left in the image, so the offset is subtracted.
             // When a clamp applies, origx is kept, so later movement is measured from the last
             // unclamped point.
             int xd = xpos - origx;
             xdisp -= xd;
             if (xdisp < 0) xdisp = 0;
             else if (xdisp + dim.width > nwid) xdisp = nwid - dim.width;
             else origx = xpos;
             xnorth = rescaleH(xdisp);
             xsouth = rescaleH(xdisp + dim.width);

             int ypos = ev.getY();
             int yd = ypos - origy;
             ydisp -= yd;
             if (ydisp < 0) ydisp = 0;
             else if (ydisp + dim.height > nhgt) ydisp = nhgt - dim.height;
             else origy = ypos;
             ynorth = rescaleV(ydisp);
             ysouth = rescaleV(ydisp + dim.height);

             repaint();
         }
     }

     /**
      * Maps a virtual-image coordinate to an image pixel by x * iwid / nwid, truncated; e.g. iwid
      * 400, nwid 600 and x 300 give 200.
      */
     int rescaleH(double x) { return (int)((x * iwid)/nwid); }
     int rescaleV(double x) { return  (int)((x * ihgt)/nhgt); }

    /**
     * The loaded flag makes repeat calls do nothing until a reset. nf must exist before paint or a
     * click calls setMag.
     */
    public void runACTComp() {
        if (loaded) return;
        if (showmag == 1) {
            nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(3);
        }
        iwid = img.getWidth(null); //original dim
        ihgt = img.getHeight(null);
        ratio = iwid/ihgt;
        loaded = true;
        repaint();
    }

    /**
     * Only the first item is used. Its doparam names the image, and applib must already be set by
     * setACTHeader.
     */
    public void setACTAction(AppDoItem[] doitems) {
        this.doitem = doitems[0];
        img = applib.getImage(doitem.doparam);
    }

    /**
     * Reads two ints in order: the magnification flag, then the zoom percentage.
     */
    public boolean setACTHeader(AppLib applib,DataInputStream indata) throws IOException {
        showmag = indata.readInt();
        exfactor = 1 + (double)indata.readInt()/100;
        this.applib = applib;
        return true;
    }

    void setMag() {
        // Shows current height over original height; e.g. nhgt 600 and ihgt 400 give "1 : 1.5".
        mag = new StringBuffer("1 : ").append(nf.format(nhgt/ihgt)).toString();
    }

    public void update(Graphics g) { paint(g); }
}
