/*
 * Swing content panel with manual layout that paints the APMain background once allowed.
 */
import java.awt.Graphics;

import javax.swing.JPanel;

public class APJPanel extends JPanel{
    APMain ap;
    public APJPanel(){setLayout(null);}
    public void paintComponent(Graphics g){
        if(ap.canpaint)ap.paintBack(g,this);
    }
}
