/*
 * Shows a read-only text field and a pair of minus/plus buttons that step whichever Adjuster is
 * installed. All state is static and shared, so the constructor must run before clear, enablePanel
 * or set, which use the fields it fills. set installs an adjuster, darkens the label, enables both
 * buttons and shows its text; clear reverses that. Button events reach actionPerformed, which
 * calls the adjuster with +1 or -1.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/** A panel showing the current adjuster's text with plus/minus buttons
*/

class PressPanel extends javax.swing.JPanel implements ActionListener
{
   static Dimension DIM= new Dimension(30,30);
   static final String DUMMY="                                ";
   static JTextField label;
   static FlashButton plus;
   static FlashButton minus;
   static Menu adjustmenu;
   static Adjuster adj;       // the real adjuster object
   static MenuItem adjustfont, adjustsize, adjud, adjrl;
               
   PressPanel()
   {
      super(false);   // no double buffering
      setBorder(BorderFactory.createEtchedBorder());
      setLayout(new BorderLayout());
      label= new JTextField()
      {
         // Keeps keyboard focus traversal from stopping on the display-only field.
         public boolean isFocusTraversable() { return false; }
      }; 
      label.setColumns(14);
      label.setEditable(false);
      label.setForeground(Color.cyan);
      label.setBackground(Color.lightGray);
      label.setOpaque(true);
      label.setFont(APLib.MSG_FONT);
      label.setBorder(new BevelBorder(BevelBorder.LOWERED));     
      add(label,BorderLayout.NORTH);
      JPanel bottom= new JPanel();
      bottom.setLayout(new FlowLayout(FlowLayout.CENTER,10,3));
      bottom.add(new Dummy(new Dimension(2,2),true));
      bottom.add(minus= getButton("cy_minus.gif", this));
      minus.setRepeat(true);
      bottom.add(plus= getButton("cy_plus.gif", this));
      plus.setRepeat(true);
      plus.setEnabled(false);
      minus.setEnabled(false);
      add(bottom,BorderLayout.SOUTH);
   }

   static FlashButton getButton(String imageName, ActionListener listener)
   {
      FlashButton button= new FlashButton(ESUtils.getSystemImage(imageName), null, DIM, listener, null);
      button.setRepeat(true);
      button.setEnabled(false);
      return button;
   }
   
   public void actionPerformed(ActionEvent e)
   {
      // Any event not from plus counts as minus, so each event changes the value by exactly one
      // step either way.
      if(e.getSource()==plus)
         adj.incdecValue(1);
      else
         adj.incdecValue(-1);
   }
   
   static void clear()
   {
      // Plus and minus are always enabled and disabled together, so plus alone tells whether the
      // panel is active; clearing an inactive panel does nothing.
      if(!plus.isEnabled()) return;  
      label.setBackground(Color.lightGray);
      label.setText("");
      plus.setEnabled(false);          // disable panel
      minus.setEnabled(false);
      adj=null;
   }
   
   static void enablePanel()
   {
      label.setBackground(Color.darkGray);
      plus.setEnabled(true);
      minus.setEnabled(true);
   }
      
   /**
    * The adjuster must be non-null, since its text is read straight away.
    */
   static void set(Adjuster a)
   {
      adj= a;
      enablePanel();
      label.setText(a.getAdjustText());
   } 
}
