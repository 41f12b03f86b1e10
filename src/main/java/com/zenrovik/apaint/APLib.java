/*
 * Holds shared constants and static helpers for the editor: message and class-name strings,
 * colours and a font, and the registration expiry check. It also clears temporary files, imports
 * text through a file chooser, and builds each component's base popup menu from what the component
 * says it supports.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

public class APLib {

    static final int SZLIMIT = 3;

    public static final String EMPTY = "";
    static final String EMPTY_WORD = "Empty";

    public static final String D = ":";

    static String NO_EMPTY = "'Empty' can't be used as an item's text.";

    static String CANVAS_CLASS = "AppCanvas.class";
    static String DARK_FILTER = "DarkFilter.class";
    static String TRANS_FILTER = "TransFilter.class";

    static Color XCOLOR = new Color(200,50,100);
    static Color SCREEN_COLOR = Color.white;

    static Font MSG_FONT = new Font("Helvetica",Font.BOLD,12);

    static String getAuthor() { return Prefs.get("author"); }

    //returns 0 when registered, otherwise the expiry time in milliseconds
    static long getDayCheck() {
        // SysProps.r() decides registration. Each unregistered call shows the notice again.
        if (SysProps.r()) return 0;
        else {
         new ESMsg("Note that the executable files created by this demonstration version will run for 72 hours only.");

        return new Date().getTime()+ 259200000l;
        }
    }

    /**
     * Deletes each entry listed in the temporary directory and ignores deletions that fail.
     */
    static void clearTempFiles() {
        String[] list = SysProps.TMP_DIR.list();
        int num = list.length;
        for (int i=0;i<num;i++) new File(SysProps.TMP_DIR,list[i]).delete();
    }

       // strings read are separated by one space each
    static String importLineText() {
       File f = FileManager.getChooserFile(
            "Specify text file to import");
        if (f==null) return null;
        else {
            // The file length is only an initial capacity; the buffer grows if needed.
            StringBuffer box = new StringBuffer((int)f.length());
            try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
                String s = reader.readLine();
                // An empty file shows a message and falls through to return null, as a read error
                // also does.
                if  (s==null) new ESZap("File empty");
                else {
                    box.append(s);
                    // Lines are joined with one space, so the lines "a" and "b" become "a b".
                    while((s=reader.readLine())!=null)
                        box.append(' ').append(s);
                    return box.toString();
                } }
              catch (IOException ev) {
                  new ESZap("Error:" + ev.getMessage() + " reading text file");
              }
            }
        return null;
    }

    /**
     * Returns the whole chosen file as one string, or null if the chooser is cancelled.
     */
    static String importText() {
        File f = FileManager.getChooserFile(
            "Specify text file to import");
        if (f==null) return null;
        else return ESUtils.getFileAsString(f);
    }


    /**
     * Adds the action menu unless getSettable returns the UNSETTABLE reference (compared with !=).
     * The adjust menu is always added, the font menu when getCTFont is true, and both colour menus
     * when getCTColor is true.
     */
    static MenuItemArray getMenuItems(CompType apc) {
         MenuItemArray mia = new MenuItemArray();

        if (apc.getSettable()!=ActionMenu.UNSETTABLE)  mia.add(ActionMenu.handle);
            mia.add(AdjustMenu.handle);
            if (apc.getCTFont()) mia.add(FontMenu.handle);
            if (apc.getCTColor()) {
                mia.add(ForeColors.handle);
                mia.add(BackColors.handle);
            }
       return mia;
    }


}
