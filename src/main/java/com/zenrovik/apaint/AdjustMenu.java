/*
 * Builds the Adjust menu, whose items either install a step-wise adjuster for the selected
 * component (Grid.center.currcomp) through PressPanel.set, or move that component in the z-order
 * at once. Each adjuster snapshots the component, its location and its size in getAdjustText and
 * then changes them in incdecValue, so getAdjustText must run before any step. After every change
 * the highlight panel is redrawn around the component and PressPanel.label shows the new value.
 */
package com.zenrovik.apaint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class AdjustMenu extends JMenu implements ActionListener {
    /**
     * Labels double as action commands; DOUBLE pads the texts shown in the press panel label.
     */
    static final String
        DOUBLE = "  ",          
        SIZE = "Overall size",
        SIZE_TX = "Size",
        WIDTH = "Width",
        HEIGHT = "Height",
        RIGHT_LEFT = "Move Right/Left",
        RIGHT_LEFT_TX = DOUBLE  + "X position" + DOUBLE,
        UP_DOWN = "Move Up/Down",
        UP_DOWN_TX = DOUBLE + "Y position" + DOUBLE,
        TO_FRONT = "Bring to front",
        TO_BACK = "Send to back";
                         
    /**
     * Single shared instance, created when the class loads.
     */
    static AdjustMenu handle = new AdjustMenu();
    
    AdjustMenu () {
        super("Adjust");
        
        JMenuItem mi = new JMenuItem(WIDTH);
        mi.addActionListener(this);
        add(mi);
        
        mi = new JMenuItem(HEIGHT);
        mi.addActionListener(this);
        add(mi);
        
        mi = new JMenuItem(SIZE);
        mi.addActionListener(this);
        add(mi);
        addSeparator();
        
        mi = new JMenuItem(UP_DOWN);
        mi.addActionListener(this);
        add(mi);
        
        mi = new JMenuItem(RIGHT_LEFT);
        mi.addActionListener(this);
        add(mi);
        addSeparator();
        
        mi = new JMenuItem(TO_FRONT);
        mi.addActionListener(this);
        add(mi);
        
        mi = new JMenuItem(TO_BACK);
        mi.addActionListener(this);
        add(mi);                
    }
    
    /**
     * The command is the clicked item's label, which is the same constant string used to build it,
     * so reference comparison matches each item; a command not listed is ignored.
     */
    public void actionPerformed (ActionEvent e) {
        String s = e.getActionCommand();
        if (s == WIDTH)
            PressPanel.set(new WidthAdjuster());
        else if (s == HEIGHT)
            PressPanel.set(new HeightAdjuster());
        else if (s == SIZE)
            PressPanel.set(new SizeAdjuster());
        else if (s == RIGHT_LEFT)
            PressPanel.set(new RightLeftAdjuster());
        else if (s == UP_DOWN)
            PressPanel.set(new UpDownAdjuster());
        else if (s == TO_FRONT)
            removeAdd(0);
        else if (s == TO_BACK)
            removeAdd(-1);
    }
    
    /**
     * Index 0 puts the component first among the panel's children, which Swing paints on top; -1
     * appends it last, beneath the others.
     */
    void removeAdd (int position) {
        MainPanel m = Grid.center;
        Point p = m.currcomp.getLocation();
        Dimension d = m.currcomp.getSize();
        // The highlight panel is taken out first so it does not hold a child index while the
        // component is re-inserted; highLight restores it afterwards.
        m.remove(m.hlightpanel);                
        m.remove(m.currcomp);
        m.add(m.currcomp, position);
        // Reapplies the saved bounds so the component keeps its place and size after being
        // re-added.
        m.currcomp.setBounds(p.x, p.y, d.width, d.height);                
        m.highLight();
    }
    
	/**
	 * Resizes while keeping the height-to-width ratio captured when the text was read.
	 */
	class SizeAdjuster implements Adjuster {
        double proportion;
        Component comp;
        String tx;
        Point p;        
        
        public String getAdjustText () {            
            comp = Grid.center.currcomp;
            Dimension d = comp.getSize();
            p = comp.getLocation();
            // Example: a 100 x 50 component gives a proportion of 0.5.
            proportion = (double)d.height / d.width;
            tx = DOUBLE + SIZE_TX + "  ";
            return tx + d.width + " x " + d.height;
        }
        
        public void incdecValue (int incdec) {
            int wx = comp.getSize().width + incdec;
            // Height follows the new width: width 100 plus 10 gives 110, and height round(0.5 *
            // 110) = 55.
            int hx = (int)Math.round(proportion * wx);
            // A step that would leave either side under 3 pixels is dropped with no change.
            if (wx < 3 || hx < 3)
                return;
            // The stored location p keeps the top-left corner fixed, so only the right and bottom
            // edges move.
            comp.setBounds(p.x, p.y, wx, hx);
            Grid.center.remove(Grid.center.hlightpanel);
            Grid.center.highLight();
            PressPanel.label.setText(tx  + wx + " x " + hx);            
        }
    }
    
    class WidthAdjuster implements Adjuster {
        Component comp;
        String tx;
        Point p;
        
        public String getAdjustText () {            
            comp = Grid.center.currcomp;
            p = comp.getLocation();            
            tx = DOUBLE + WIDTH + DOUBLE;            
            return tx + comp.getSize().width;            
        }
        
        /**
         * Reads the current size on each call, so steps add up: two steps of 10 from width 40 give
         * 60.
         */
        public void incdecValue (int incdec) {            
            Dimension d = comp.getSize();
            int newd = d.width + incdec;
            if (newd < 3) 
                return;
            comp.setBounds(p.x, p.y, newd, d.height);
            Grid.center.remove(Grid.center.hlightpanel);
            Grid.center.highLight();
            PressPanel.label.setText(tx + newd);            
        }
    } 
    
    class HeightAdjuster implements Adjuster {
        Component comp;
        String tx;
        Point p;
        
        public String getAdjustText () {            
            comp = Grid.center.currcomp;
            p = comp.getLocation();            
            tx = DOUBLE + HEIGHT + DOUBLE;            
            return tx + comp.getSize().height;            
        }
        
        public void incdecValue (int incdec) {                        
            // ChoiceBox components are refused with a message built by ESZap, and their size stays
            // unchanged.
            if (comp instanceof ChoiceBox) {
                new ESZap("This component's height depends on the font size");
                return;
            }
            Dimension d = comp.getSize();
            int newd = d.height + incdec;
            if (newd < 3) 
                return;
            comp.setBounds(p.x, p.y, d.width, newd);
            Grid.center.remove(Grid.center.hlightpanel);
            Grid.center.highLight();
            PressPanel.label.setText(tx + newd);            
        }
    } 
    
    /**
     * Moves the component one pixel per step in x, whatever the size of incdec; only its sign
     * matters.
     */
    class RightLeftAdjuster implements Adjuster {
        Dimension dm;
        Point p;
        MainPanel m;
        
        public String getAdjustText () {
            m = Grid.center;
            p = m.currcomp.getLocation();
            dm = m.currcomp.getSize();
            // Position is shown counted from 1, so x = 0 reads as 1.
            return RIGHT_LEFT_TX + (p.x + 1);
        }
        
        public void incdecValue (int incdec) {
            // Decreasing stops at 0, so the component never goes left of the panel edge;
            // increasing has no upper limit here.
            if (incdec > 0) 
                p.x++;
            else if (p.x == 0) return;
            else p.x--;
            m.currcomp.setBounds(p.x, p.y, dm.width, dm.height);
            m.remove(m.hlightpanel);
            // Re-adding puts the highlight panel at the end of the children, behind the component.
            m.add(m.hlightpanel);
            // The highlight frames the component with a 2-pixel margin on each side: a 50 x 30
            // component at (10, 20) gets a highlight at (8, 18) of 54 x 34.
            m.hlightpanel.setBounds(p.x - 2, p.y - 2, dm.width + 4, dm.height + 4);
            PressPanel.label.setText(RIGHT_LEFT_TX  + (p.x + 1));
        }
    }
    
    /**
     * Vertical counterpart of RightLeftAdjuster, stepping y by one pixel and never below 0.
     */
    class UpDownAdjuster implements Adjuster {
        Dimension dm;
        Point p;
        MainPanel m;
        
        public String getAdjustText () {
            m = Grid.center;
            p = m.currcomp.getLocation();
            dm = m.currcomp.getSize();
            return UP_DOWN_TX + (p.y + 1);
        }
        
        public void incdecValue (int incdec) {            
            if (incdec > 0)
                p.y++;
            else if (p.y == 0) return;
            else p.y--;
            m.currcomp.setBounds(p.x, p.y, dm.width, dm.height);
            m.remove(m.hlightpanel);
            m.add(m.hlightpanel);            
            m.hlightpanel.setBounds(p.x - 2, p.y - 2, dm.width + 4, dm.height + 4); 
            PressPanel.label.setText(UP_DOWN_TX  + (p.y + 1));
        }
    }
}
