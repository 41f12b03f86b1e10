/*
 * AWT panel with manual layout and a fixed preferred size that double-buffers: the APMain
 * background and children go into an image of that size, which is then drawn at once.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class APPanel extends Panel{
    public APMain ap;
    public Image os;
    Dimension size;
    public APPanel(Dimension size){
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
