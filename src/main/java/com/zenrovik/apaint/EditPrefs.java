/*
 * Builds a preferences dialog with five tabs and writes the edited settings back to Prefs. Each
 * nested panel creates its controls, stores them in fields of the owning EditPrefs, and fills them
 * from Prefs. Because the constructor builds every tab first, all those fields are set before any
 * button can fire. On Apply, actionPerformed reads the fields, maps each to a preference key and
 * saves everything with one writePrefs call. Cancel only closes the dialog.
 */
package com.zenrovik.apaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class EditPrefs
    extends ESDialog
    implements ActionListener {

  /**
   * Stored values for the "frame_pos" preference. SwingBox compares against them when loading, and
   * actionPerformed picks one of them when saving.
   */
  static String CORNER = "corner";
  static String CENTER = "center";
  static String WHOLE = "whole";

  /**
   * Labels of the two bottom buttons. actionPerformed compares the event's command against CANCEL
   * to recognise a cancel.
   */
  String CANCEL="Cancel";
  String APPLY="Apply";

  /**
   * Working copy of the default page width, loaded from Prefs by PageSize and updated through its
   * adjust callback. hgt works the same way for height.
   */
  int wid;
  int hgt;
  JRadioButton check;
  JRadioButton nocolor;
  JRadioButton pagecolor;
  JRadioButton crosslf;
  JRadioButton nativelf;
  JRadioButton checkedit;
  JRadioButton fcorner;
  JRadioButton fcenter;
  JRadioButton fwhole;
  JTextField id;
  JTextField author;
  JTextField nojava;
  JTextField browser;
  JTabbedPane jtb;
  YesNo centercomp;
  ColorPanel appcolor;

  EditPrefs() {
    super("Edit preferences");
    Prefs.get("width");
    JPanel jp2;
    LibButton jb;
    jp.setLayout(new BorderLayout());
    jtb=new JTabbedPane();
    jtb.setFont(APLib.MSG_FONT);
    jp.add(jtb,"Center");
    // Each tab constructor assigns the owner's control fields, such as appcolor, author and check.
    // actionPerformed dereferences these fields, so every tab must be built before the dialog can
    // be applied.
    jtb.addTab("Page defaults",new PageSize(this));
    jtb.addTab("Origin",new ServerID(this));
    jtb.addTab("HTML",new HTML(this));
    jtb.addTab("Cosmetic",new SwingBox(this));
    jtb.addTab("Browser view",new BrowserPanel(this));
    jp2=new JPanel();
    jp2.setBorder(BorderFactory.createEtchedBorder());
    jp2.add(jb=new LibButton(APPLY));
    jb.addActionListener(this);
    jp2.add(jb=new LibButton(CANCEL));
    jb.addActionListener(this);
    jp.add(jp2,"South");
    finishOff();
  }

  /**
   * The dialog closes for both buttons. Only a non-cancel command goes on to copy every control's
   * state into Prefs.
   */
  public void actionPerformed(ActionEvent e) {
    closeDialog();
    if (e.getActionCommand()==CANCEL)
      return;
    Prefs.setInt("width",wid);
    Prefs.setInt("height",hgt);
    // A server id is saved only when checking is on and the field is non-empty. For example,
    // "Check server prefix" selected with an empty field saves check_serverid=false and
    // server_id="".
    if (check.isSelected() && !id.getText().equals("")) {
      Prefs.setBoolean("check_serverid",true);
      Prefs.set("server_id",id.getText());
    }
    else {
      Prefs.setBoolean("check_serverid",false);
      Prefs.set("server_id","");
    }
    // Empty text fields fall back to defaults: the author becomes "Unspecified" and the no-Java
    // message becomes Prefs.NO_JAVA.
    if (author.getText().equals(""))
      Prefs.set("author","Unspecified");
    else
      Prefs.set("author",author.getText());
    if (nojava.getText().equals(""))
      Prefs.set("no_java_msg",Prefs.NO_JAVA);
    else
      Prefs.set("no_java_msg",nojava.getText());
    if (pagecolor.isSelected())
      Prefs.setBoolean("set_html_background",true);
    else
      Prefs.setBoolean("set_html_background",false);
    Prefs.setBoolean("crosspf",crosslf.isSelected());
    Prefs.setBoolean("check_edit",checkedit.isSelected());
    // Maps the three-way frame position radio group onto the CORNER, CENTER and WHOLE strings. If
    // neither of the first two is selected, WHOLE is saved.
    if (fcorner.isSelected())
      Prefs.set("frame_pos",CORNER);
    else
      if (fcenter.isSelected())
        Prefs.set("frame_pos",CENTER);
      else
        Prefs.set("frame_pos", WHOLE);
    Prefs.set("browser",browser.getText());
    Prefs.setBoolean("applet_pos",centercomp.isYes());
    Prefs.setInt("appcolor",appcolor.getRGB());
    // Runs after all setters, so the one write holds every value changed above.
    Prefs.writePrefs();
  }

  public Insets getInsets() {
    return (new Insets(30,5,5,5));
  }

  /**
   * Page-default tab. It holds the default background color chooser and the width and height
   * boxes, and reports value changes back to the owner through adjust.
   */
  static class PageSize
      extends JPanel
      implements PMBoxAdjuster {

    PMBox pmw;
    PMBox pmh;
    private final EditPrefs owner;

    PageSize(EditPrefs owner) {
      super(false);
      this.owner = owner;
      JPanel jp2;
      setLayout(new VerticalLayout(5,3,0));
      add(owner.appcolor=new ColorPanel("Default background color","appcolor"));
      jp2=new JPanel(false);
      jp2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Default page size"));
      // The owner's wid and hgt are assigned inside the constructor arguments. Applying without
      // touching the boxes therefore writes back the values that were loaded. The last two
      // arguments, 10 and 1000, are passed to PMBox for both boxes.
      jp2.add(pmw=new PMBox("Width",this,owner.wid=Prefs.getInt("width"),10,1000));
      jp2.add(pmh=new PMBox("Height",this,owner.hgt=Prefs.getInt("height"),10,1000));
      add(jp2);
    }

    /**
     * Tells the two boxes apart by identity: pmw sets the width, and any other box sets the
     * height.
     */
    public void adjust(PMBox pb,int val) {
      if (pb==pmw)
        owner.wid=val;
      else
        owner.hgt=val;
    }

  }

  /**
   * Origin tab. It holds the author name, the edit-permission choice and the optional server id
   * prefix, and enables the prefix field only when checking is selected.
   */
  static class ServerID extends JPanel implements ActionListener {

    ESLabel lab;
    private final EditPrefs owner;

    ServerID(EditPrefs owner) {
      this.owner = owner;
      JPanel jp2;
      setLayout(new VerticalLayout(5,3,0));
      JPanel jp=new JPanel();
      jp.setLayout(new BorderLayout());
      jp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Author id"));
      jp2=new JPanel();
      jp2.add(owner.author=new JTextField(25));
      owner.author.setFont(ESUtils.MSG_FONT);
      owner.author.setText(Prefs.get("author"));
      jp.add(jp2,"North");
      jp2=new JPanel();
      ButtonGroup bg=new ButtonGroup();
      JRadioButton jb2;
      jp2.add(jb2=new JRadioButton("Allow edit by anyone"));
      bg.add(jb2);
      owner.checkedit=new JRadioButton("Edit by author only");
      jp2.add(owner.checkedit);
      bg.add(owner.checkedit);
      // The two permission buttons share one ButtonGroup, so exactly one is selected here. This
      // matches how check_edit is read back from checkedit on Apply.
      if (Prefs.getBoolean("check_edit"))
        owner.checkedit.setSelected(true);
      else
        jb2.setSelected(true);
      jp.add(jp2,"South");
      add(jp);
      jp=new JPanel();
      jp.setLayout(new BorderLayout());
      jp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Check server id prefix"));
      ButtonGroup bg2=new ButtonGroup();
      JRadioButton out=new JRadioButton("Don't check");
      bg2.add(out);
      // Both radio buttons report to this panel, so choosing either one updates whether the prefix
      // field is usable.
      out.addActionListener(this);
      owner.check=new JRadioButton("Check server prefix");
      bg2.add(owner.check);
      owner.check.addActionListener(this);
      owner.id=new JTextField(25);
      owner.id.setFont(ESUtils.MSG_FONT);
      jp2=new JPanel();
      jp2.add(out);
      jp2.add(owner.check);
      jp.add(jp2,"North");
      jp2=new JPanel();
      jp2.add(lab=new ESLabel("URL prefix"));
      jp2.add(owner.id);
      jp.add(jp2,"South");
      add(jp);
      // Restores the saved state. When checking was off, the field is cleared and greyed out
      // through off().
      if (Prefs.getBoolean("check_serverid")) {
        owner.check.setSelected(true);
        owner.id.setText(Prefs.get("server_id"));
      }
      else {
        out.setSelected(true);
        off();
      }
    }

    /**
     * Runs after either radio button changes. Selecting the check enables the field and focuses
     * it, and anything else disables it.
     */
    public void actionPerformed(ActionEvent e) {
      if (owner.check.isSelected()) {
        owner.id.setEnabled(true);
        lab.setEnabled(true);
        owner.id.setBackground(Color.white);
        owner.id.requestFocus();
      }
      else
        off();
    }

    /**
     * Clears the prefix as well as disabling it. As a result, switching to "Don't check" discards
     * any typed prefix.
     */
    void off() {
      owner.id.setText("");
      owner.id.setEnabled(false);
      lab.setEnabled(false);
      owner.id.setBackground(Color.lightGray);
    }

  }

  /**
   * HTML tab. It holds the page-background choice, saved as set_html_background, and the message
   * text saved as no_java_msg.
   */
  static class HTML
      extends JPanel {

    private final EditPrefs owner;

    HTML(EditPrefs owner) {
      this.owner = owner;
      setLayout(new VerticalLayout(5,3,0));
      JPanel jp=new JPanel();
      jp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"HTML background"));
      ButtonGroup bg=new ButtonGroup();
      jp.add(owner.nocolor=new JRadioButton("No web page color"));
      bg.add(owner.nocolor);
      jp.add(owner.pagecolor=new JRadioButton("Same as applet"));
      bg.add(owner.pagecolor);
      if (Prefs.getBoolean("set_html_background"))
        owner.pagecolor.setSelected(true);
      else
        owner.nocolor.setSelected(true);
      add(jp);
      jp=new JPanel();
      jp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"No Java message"));
      jp.add(owner.nojava=new JTextField(30));
      owner.nojava.setFont(ESUtils.MSG_FONT);
      owner.nojava.setText(Prefs.get("no_java_msg"));
      add(jp);
    }

  }

  /**
   * Cosmetic tab. It holds applet centering, popup frame position and look-and-feel choices, each
   * loaded from Prefs and read by actionPerformed on Apply.
   */
  static class SwingBox
      extends JPanel {

    private final EditPrefs owner;

    SwingBox(EditPrefs owner) {
      this.owner = owner;
      JPanel jp;
      setLayout(new VerticalLayout(5,3));
      add(owner.centercomp=new YesNo("Position of applet on page","Default","Center"));
      owner.centercomp.setYes(Prefs.getBoolean("applet_pos"));
      jp=new JPanel(false);
      jp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Popup frame position"));
      ButtonGroup bg=new ButtonGroup();
      jp.add(owner.fcorner=new JRadioButton("Top left corner"));
      bg.add(owner.fcorner);
      jp.add(owner.fcenter=new JRadioButton("Centered"));
      bg.add(owner.fcenter);
      jp.add(owner.fwhole=new JRadioButton("Covers entire screen"));
      bg.add(owner.fwhole);
      String s=Prefs.get("frame_pos");
      // A stored value of neither CORNER nor CENTER selects the whole-screen button. Saving then
      // stores WHOLE.
      if (s.equals(CORNER))
        owner.fcorner.setSelected(true);
      else
        if (s.equals(CENTER))
          owner.fcenter.setSelected(true);
        else
          owner.fwhole.setSelected(true);
      add(jp);
      JPanel jp2=new JPanel(false);
      jp2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Swing components Look & Feel"));
      ButtonGroup bg2=new ButtonGroup();
      jp2.add(owner.crosslf=new JRadioButton("Cross platform"));
      bg2.add(owner.crosslf);
      jp2.add(owner.nativelf=new JRadioButton("Native"));
      bg2.add(owner.nativelf);
      if (Prefs.getBoolean("crosspf"))
        owner.crosslf.setSelected(true);
      else
        owner.nativelf.setSelected(true);
      add(jp2);
    }

  }


  /**
   * Browser tab. It holds the free-text browser launch command, with two buttons that fill in
   * preset commands.
   */
  static class BrowserPanel
      extends JPanel
      implements ActionListener {

    LibButton ie;
    LibButton ns;
    private final EditPrefs owner;

    BrowserPanel(EditPrefs owner) {
      this.owner = owner;
      JPanel jp;
      setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                 "Command to start browser for current O/S"));
      setLayout(new VerticalLayout(5,3,0));
      add(owner.browser=new JTextField(30));
      owner.browser.setFont(ESUtils.MSG_FONT);
      owner.browser.setText(Prefs.get("browser"));
      jp=new JPanel();
      jp.setLayout(new FlowLayout());
      jp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Windows command settings"));
      jp.add(ie=new LibButton("MS IExplorer"));
      ie.addActionListener(this);
      jp.add(ns=new LibButton("Netscape"));
      ns.addActionListener(this);
      add(jp);
    }

    /**
     * The presets only replace the field's text, and the command is saved only when the dialog is
     * applied. The cast relies on this listener being registered only on the two LibButtons.
     */
    public void actionPerformed(ActionEvent e) {
      LibButton src = (LibButton) e.getSource();
      if (src==ie)
        owner.browser.setText("start iexplore");
      else
        if (src==ns)
          owner.browser.setText("start netscape");
    }

  }

}
