/*
 * Swing panel with manual layout whose fixed preferred size drives the window's pack; it paints
 * the APMain background when allowed.
 */
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class APJFramePanel extends JPanel{
    public APMain ap;
    Dimension size;
    public APJFramePanel(Dimension size){
        setLayout(null);
        this.size=size;
    }
    public Dimension getPreferredSize(){return size;}
    public void paintComponent(Graphics g){
        if(ap.canpaint)ap.paintBack(g,this);
    }
}
