/*
 * Swing panel with manual layout that paints the APMain background when allowed.
 */
import java.awt.Graphics;

import javax.swing.JPanel;

public class APJFrame extends JPanel{
    APMain ap;
    public APJFrame(){setLayout(null);}
    public void paintComponent(Graphics g){
        if(ap.canpaint)ap.paintBack(g,this);
    }
}
