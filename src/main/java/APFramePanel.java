/*
 * AWT panel with a fixed preferred size, which pack uses to size the window. It double-buffers the
 * APMain background and children into an image of that size, then copies the image to the screen
 * in one step.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class APFramePanel extends Panel{
    public APMain ap;
    public Image os;
    Dimension size;
    public APFramePanel(Dimension size){
        this.size=size;
        setLayout(null);
    }
    public Dimension getPreferredSize(){return size;}
    public void paint(Graphics g){
        if(ap.canpaint){
            if(os==null)os=createImage(size.width,size.height);
            Graphics gr=os.getGraphics();
            ap.paintBack(gr,this);
            super.paint(gr);
            g.drawImage(os,0,0,null);
            gr.dispose();
        }
    }
    public void update(Graphics g){paint(g);}
}
