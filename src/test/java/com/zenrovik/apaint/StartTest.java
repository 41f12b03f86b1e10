package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;

import org.junit.jupiter.api.Test;

class StartTest extends EditorTest {

  @Test
  void firstStartWritesDefaultsAndCloseRestoresNextStart() throws Exception {
    assertFalse(SysProps.PROPS_DIR.exists());
    start();
    assertTrue(Bar.handle.isShowing());
    assertTrue(Grid.handle.isShowing());
    assertTrue(Prefs.PREFS.exists());
    assertTrue(ToolBar.prop.isShowing());
    assertTrue(Bar.handle.getTitle().contains("72 hours"));
    // As a user would, move the windows once they are settled where they first opened.
    Thread.sleep(1000);
    idle();
    edt(() -> {
      Bar.handle.setLocation(40, 30);
      Grid.handle.setLocation(60, 300);
      Grid.setDimension(new Dimension(420, 310));
      OptionsMenu.showlogo.setState(1);
      OptionsMenu.hlight.setState(1);
    });
    Thread.sleep(1000);
    idle();
    assertEquals(new Dimension(420, 310), Grid.center.getSize());
    assertTrue(close());
    assertTrue(SysProps.PROPS_FILE.exists());
    edt(() -> {
      Grid.handle.dispose();
      Bar.handle.dispose();
    });

    start();
    // The place the main window is given; without a window manager, X may still move a frame
    // created before it is placed back to where it was created.
    assertEquals(new Point(40, 30), SysProps.getBarLoc());
    assertEquals(new Point(60, 300), Grid.handle.getLocation());
    assertEquals(new Dimension(420, 310), Grid.center.getSize());
    assertEquals(1, OptionsMenu.showlogo.getState());
    assertEquals(1, OptionsMenu.hlight.getState());
    assertEquals(0, OptionsMenu.landf.getState());
    // Without the logo the window is narrower; the toggles' other texts still fit on one row.
    edt(() -> {
      Bar.inpage.doClick(0);
      Bar.useplugin.doClick(0);
    });
    idle();
    assertEquals(Bar.inpage.getY(), Bar.useplugin.getY());
  }
}
