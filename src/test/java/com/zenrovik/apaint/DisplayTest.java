/*
 * Drives the Display menu of one running editor through its menu bar, checking the logo and
 * look-and-feel states and that the highlight runner starts and stops, then writes the properties
 * file and picks the reload item, whose exit must leave both the properties and preference files
 * removed.
 */
package com.zenrovik.apaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Display menu (E10); its last item ends the editor, so it runs alone. */
class DisplayTest extends EditorTest {

  @Test
  void displayMenuLogoLookHighlightAndReload() throws Exception {
    start();
    MBar bar = (MBar) Bar.handle.getJMenuBar();
    click(bar, "Stop");
    assertEquals(1, OptionsMenu.showlogo.getState());
    click(bar, "Native");
    assertEquals(1, OptionsMenu.landf.getState());
    assertEquals(javax.swing.UIManager.getSystemLookAndFeelClassName(),
        javax.swing.UIManager.getLookAndFeel().getClass().getName());
    click(bar, "Cross-platform");
    place("CubeClock", "Cube clock");
    click(bar, "On");
    assertNotNull(Grid.center.hlightpanel.runner);
    click(bar, "Off");
    // The highlight runner stops on its own thread after "Off", so the test waits over a second
    // before checking that it has been set to null.
    Thread.sleep(1200);
    assertNull(Grid.center.hlightpanel.runner);

    edt(() -> SysProps.writeProps());
    assertTrue(SysProps.PROPS_FILE.exists());
    // The reload item calls System.exit on the event thread; the test security manager turns that
    // into an ExitTrap, which invokeAndWait hands back wrapped in an InvocationTargetException.
    try {
      click(bar, "Reload all defaults");
    } catch (java.lang.reflect.InvocationTargetException e) {
      assertTrue(e.getCause() instanceof ExitTrap);
    }
    assertFalse(SysProps.PROPS_FILE.exists());
    assertFalse(Prefs.PREFS.exists());
  }

}
