/*
 * Stand-in for the default control panel of JMF 2.1.1e (javax.media:jmf), whose own class calls
 * Component.getPeer(), which Java 9 removed, when it is added to a window. This class comes first
 * on the class path and takes its place for Player.getControlPanelComponent(): a Play/Pause button
 * that starts and stops the player, following the player's own events. It is not JMF's code.
 */
package com.sun.media.ui;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Player;
import javax.media.Time;

public class DefaultControlPanel extends Panel implements ActionListener, ControllerListener {

  private final Player player;
  private final Button play = new Button("Play");

  public DefaultControlPanel(Player player) {
    super(new GridLayout(1, 1));
    this.player = player;
    add(play);
    play.addActionListener(this);
    player.addControllerListener(this);
  }

  /** Starts a stopped player, from the start once it has played to the end; stops a started one. */
  public void actionPerformed(ActionEvent e) {
    if (player.getTargetState() == Controller.Started) {
      player.stop();
    } else {
      Time end = player.getDuration();
      if (end != null && player.getMediaTime().getNanoseconds() >= end.getNanoseconds())
        player.setMediaTime(new Time(0L));
      player.start();
    }
  }

  public void controllerUpdate(ControllerEvent e) {
    boolean on = player.getTargetState() == Controller.Started && !(e instanceof EndOfMediaEvent);
    play.setLabel(on ? "Pause" : "Play");
  }
}
