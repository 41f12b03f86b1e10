/*
 * Runs the program directly in the applet area. start builds a new APMain on the applet, so every
 * start reloads it. paint double-buffers the background and child components into an image, then
 * draws that image.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;

public class APApplet extends Applet implements APCaller{
    APMain ap;
    Image os;
    public void apCall(DataInputStream dis){}
    public void paint(Graphics g){
        if(ap.canpaint){
            // The buffer is created once, at the applet's size when it is first painted, and
            // reused until stop clears it.
            if(os==null)os=createImage(getSize().width,getSize().height);
            Graphics gr = os.getGraphics();
            ap.paintBack(gr,this);
            super.paint(gr);
            g.drawImage(os,0,0,null);
            gr.dispose();
        }
    }
    public void start(){
        setLayout(null);
        ap=new APMain(this,this);
        ap.start();
    }
    public void stop(){
        ap.stop();
        os=null;
        removeAll();
        ap=null;
        System.gc();
    }
    /**
     * Calling paint directly skips AWT's default background clear before painting.
     */
    public void update(Graphics g){paint(g);}
}
