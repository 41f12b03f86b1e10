/*
 * Starts the editor. The constructor checks the runtime version, shows a splash and sets up
 * directories. It then restores the bar and grid windows from saved properties, or builds them
 * with defaults through initAll when no properties exist or they fail to load. Both paths end by
 * resetting the title, clearing temporary files and hiding the splash. closeIt saves properties,
 * clears temporary files and exits.
 */
package com.zenrovik.apaint;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class APaint {

    static String SYS_ICON = "blue_logo_sm.gif";

    static int SEP = 1;

    static Dimension screendim;

    static Bar bar;
    static Grid grid;

    public APaint() {
        if (!ESUtils.checkVersion()) return;
        screendim = Toolkit.getDefaultToolkit().getScreenSize();
        Splash splash = new Splash(screendim);
         SysProps.setDirs();

        // setProps returning false is handled the same as having no saved properties.
        if (!SysProps.exists()) initAll();
        else { if (!SysProps.setProps()) initAll();
        else {
            bar = new Bar();
            // Delayed properties are applied after the bar is built but before the grid.
            SysProps.setDelayedProps();
            grid = new Grid();
            bar.setLocation(SysProps.getBarLoc());
            bar.setVisible(true);
            grid.setLocation(SysProps.getGridLoc());
            grid.pack();
            Grid.checkSize();
            grid.setVisible(true);
            Grid.setOrig();
            MainPanel.prefdim = null;
            RecentFiles.load();
        }
        }
        Bar.setUntitled();
        APLib.clearTempFiles();
        splash.setVisible(false);
        Grid.setDefaultBackground();
    }

    static void initAll() {
        bar = new Bar();
        FileManager.chooserdir = SysProps.CURR_DIR;
        FileManager.appletdir = SysProps.APPLET_DIR;
        URLManager.urldir = SysProps.URL_DIR;

        SysProps.setLandF(0);
        // The first grid is packed at two thirds of the screen, then prefdim is cleared so later
        // packs don't reuse it.
        MainPanel.prefdim = new Dimension(screendim.width*2/3,
                screendim.height*2/3);
        grid = new Grid();
        grid.pack();
        MainPanel.prefdim = null;
         bar.setLocation(10,1);
        bar.setVisible(true);
        // Places the grid directly below the bar, SEP pixels apart.
        grid.setLocation(bar.getLocation().x,bar.getLocation().y+
              bar.getSize().height+SEP);
        grid.setVisible(true);
        RecentFiles.load();
    }


    static class Closer extends WindowAdapter {

        private final APaint owner;

        Closer(APaint a) {
            owner = a;
        }

    public void windowClosing(WindowEvent ev) { }
    }

    /**
     * Properties and temporary files are dealt with, and the current component deselected, before
     * System.exit ends the process.
     */
    static void closeIt() {
        SysProps.writeProps();
        APLib.clearTempFiles();
        Grid.center.deselectComp();
        System.exit(0);
    }

    public static void main(String[] args) {
        new APaint();
    }

}
