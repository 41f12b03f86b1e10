/*
 * Builds the editor's toolbar and handles its button clicks. The toolbar holds three etched groups
 * of image buttons. Each button's action command is its image file name, so actionPerformed
 * matches the command against the same String fields. It then runs a layout or file action, opens
 * a shared popup menu under the button, or moves the highlight to another component. Static fields
 * hold the instance and three buttons, so setOn and setOff can enable or disable those buttons
 * without a reference. The constructor must run before either method is called.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

class ToolBar extends JPanel implements ActionListener
{
  /**
   * One shared preferred size for every button made by addButton.
   */
  static Dimension DIM = new Dimension(32,32);
  String NEW = "new.gif";
  String OPEN = "open.gif";
  String SAVE = "save.gif";
  String COMPONENT = "component.gif";
  String PROPS = "props.gif";
  String ALIGN = "align.gif";
  String CLONE = "clone.gif";
  String DELETE = "delete.gif";
  String SIZE = "size.gif";
  String SHIFT = "shift.gif";
  String PREFS = "pref.gif";

  /**
   * Set by each construction, so it refers to the most recent toolbar.
   */
  static ToolBar handle;

  /**
   * Kept static so setOn and setOff can reach these buttons.
   */
  static IEButton prop;
  static IEButton clone;
  static IEButton align;
  static IEButton shift;
  static JPopupMenu curr;

  ToolBar()
    {
      handle = this;
      setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

      /* LH Panel */
      JPanel lf = new JPanel();
      lf.setLayout(new FlowLayout(FlowLayout.LEFT,3,0));
      lf.add(new Dummy(new Dimension(2,2),true));
      addButton(NEW,"Begin new applet",lf);
      addButton(OPEN,"Open HTML file",lf);
      addButton(SAVE,"Save current applet",lf);
      addButton(COMPONENT,"Select new component",lf);
      lf.setBorder(BorderFactory.createEtchedBorder());
      add(lf);

      /* Middle Panel */

      JPanel mid = new JPanel();
      mid.setLayout(new FlowLayout(FlowLayout.LEFT,3,0));
      mid.setBorder(BorderFactory.createEtchedBorder());
      prop = addButton(PROPS,"Change component properties",mid);
      clone = addButton(CLONE,"Clone current component",mid);
      align = addButton(ALIGN,"Align component",mid);
      add(mid);

      /* RH Panel */

      JPanel rh = new JPanel();
      rh.setLayout(new FlowLayout(FlowLayout.LEFT,3,0));
      rh.setBorder(BorderFactory.createEtchedBorder());
      shift = addButton(SHIFT,"Highlight next component",rh);
      shift.setRepeat(true);
      addButton(DELETE,"Delete",rh);
      addButton(SIZE,"Resize applet",rh);
      addButton(PREFS,"Edit preferences",rh);
      add(rh);

      // Spacer that separates the button groups from the optional logo.
      add(new Dummy(new Dimension(15,1),false));
      if (SysProps.spin == 0)
        add(new SpinLogo());
      // The properties, clone and align buttons start disabled until setOn is called.
      setOff();
    }

  static void setOff()
    {
      prop.setEnabled(false);
      clone.setEnabled(false);
      align.setEnabled(false);
    }

  static void setOn()
    {
      prop.setEnabled(true);
      clone.setEnabled(true);
      align.setEnabled(true);
    }

  public void actionPerformed(ActionEvent evt)
    {
      String cmd = evt.getActionCommand();
      // The match uses == on references, so it depends on the command being the same String
      // instance passed to setActionCommand in addButton.
      if (cmd == NEW)
        Grid.newLayout();
      else if (cmd == OPEN)
        LayoutFile.openHTML();
      else if (cmd == SAVE)
        LayoutFile.saveAll(false);
      else if (cmd == COMPONENT)
        showPopup(evt,(ComponentMenu.handle == null) ? new ComponentMenu() :
                                                       ComponentMenu.handle);
      else if (cmd == PROPS)
        showPopup(evt,MBar.properties);
      else if (cmd == SIZE)
        showPopup(evt,(SizeMenu.handle == null) ? new SizeMenu() : SizeMenu.handle);
      else if (cmd == ALIGN)
        showPopup(evt,(AlignMenu.handle == null) ? new AlignMenu() : AlignMenu.handle);
      else if (cmd == DELETE)
        showPopup(evt,(DeleteMenu.handle == null) ? new DeleteMenu() : DeleteMenu.handle);
      else if (cmd == CLONE)
        showPopup(evt,(CloneMenu.handle == null) ? new CloneMenu() : CloneMenu.handle);
      else if (cmd == SHIFT)
        {
          MainPanel center = Grid.center;
          Component curr = center.currcomp;
          Component comps[] = center.getComponents();
          int num = comps.length;

          // With no components, a message is shown instead of a selection.
          if (num == 0)
            new ESZap("There must be at least one component to highlight");
          else if (curr == null || num == 1)
            {
              // With no current selection or only one component, the first component is selected
              // unless it is already selected.
              if (curr != comps[0])
                center.selectComp(comps[0]);
            }
          else
            {
              // Finds the current component's index, then steps one further, wrapping to 0 and
              // skipping the highlight panel. For comps [A, H, B] with H the highlight panel,
              // current A gives 1, which is H, so B is selected. Current B gives 3, which wraps to
              // 0, so A is selected.
              int cnt;
              for(cnt = 0; cnt < num; cnt++)
                if (comps[cnt] != center.hlightpanel)
                  if (comps[cnt] == curr)
                    break;
              if (++cnt == num)
                cnt = 0;
              if (comps[cnt] == center.hlightpanel)
                cnt++;
              if (cnt == num)
                cnt = 0;
              center.selectComp(comps[cnt]);
            }
        }
      else if (cmd == PREFS)
        new EditPrefs();
    }

  /**
   * An open menu is left as it is. A menu already added to the button's panel is only made visible
   * again. Otherwise it is added and shown just below the button. For a 32-pixel button at (35,
   * 0), the menu opens at (35, 32) in panel coordinates.
   */
  void showPopup(ActionEvent evt,JPopupMenu menu)
    {
      if (menu.isVisible())
        return;
      Component c = (Component)evt.getSource();
      Container cont = c.getParent();
      if (cont.isAncestorOf(menu))
      menu.setVisible(true);
      else
        {
          Point pt = c.getLocation();
          Dimension size = c.getSize();
      cont.add(menu);
          menu.show(cont,pt.x,pt.y+size.height);
        }
    }

  /**
   * The image name is also the action command, and the toolbar listens to every button it creates.
   * The button is returned so callers can keep it for enabling later.
   */
  IEButton addButton(String iname,String tip,JPanel panel)
    {
      Image img = ESUtils.getSystemImage(iname);
      IEButton button = new IEButton(img,tip,0);
      button.setPreferredSize(DIM);
      button.setFocusTraversable(true);
      button.setOutlineDrawn(true);
      button.setTooltipPosition(3);
      button.setSlidingTooltip(true);
      button.setTooltipBackground(Color.darkGray);
      button.setForeground(Color.cyan);
      button.setFont(SysProps.TOOLTIP_FONT);
      button.setActionCommand(iname);
      button.addActionListener(this);
      panel.add(button);
      return(button);
    }
}
