/*
 * AWT panel with manual layout that paints the APMain background directly, without buffering, once
 * painting is allowed.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class APFrame extends Panel{
    public APMain ap;
    public Image os;
    public APFrame(){setLayout(null);}
    public void paint(Graphics g){
        if(ap.canpaint)ap.paintBack(g,this);
        super.paint(g);
    }
    public void update(Graphics g){paint(g);}
}
