package com.zenrovik.apaint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Class to read/write/associate the "static" propert var stored in prefs.apf
 *
 */
     
class Prefs 
{
   static String CROSS= "C";
   static String TRUE_TXT= "T";         // value saved for "true boolean"
   static String FALSE_TXT= "F";        // value saved for "false boolean"
   static String ZERO= "0";             // value saved for "0"
   static Properties mainlist=null;     // main properties list
   static File PREFS= new File(SysProps.PROPS_DIR, "prefs.apf");
   static String NO_JAVA = "A java applet should appear here";
   
   // return the value from the given id
   // sets up the properties list if necessary
   
   static String get(String id)
   {
      // Loaded lazily on first call; set, setBoolean and setInt use mainlist directly, so get must
      // run first or they hit a null list.
      if(mainlist==null)
      {
         mainlist= new Properties();
         if(!PREFS.exists())
         {
             mainlist.put("appcolor",ZERO);
             mainlist.put("check_edit", FALSE_TXT);
             mainlist.put("crosspf", TRUE_TXT);
             mainlist.put("set_html_background",TRUE_TXT);
             mainlist.put("author","Unspecified");  // Author of painting
             mainlist.put("check_serverid",FALSE_TXT);
             mainlist.put("server_id","");
             mainlist.put("ftp_target","");
             mainlist.put("ftp_username",""); // user
             mainlist.put("ftp_password",""); // password
             mainlist.put("no_java_msg", NO_JAVA);
             mainlist.put("width","775");
             mainlist.put("height","500");
             mainlist.put("browser","appletviewer"); 
             mainlist.put("frame_pos",EditPrefs.CORNER);
             mainlist.put("applet_pos",FALSE_TXT);
             // On a failed write get returns null, but mainlist keeps the defaults and is not
             // rebuilt on later calls.
             if(!writePrefs()) return null;  // store defaults 
         }
         else
         {
            try {
               mainlist.load(new FileInputStream(PREFS));
            }
            catch(Exception e)
            { 
               // mainlist stays non-null, so later calls return whatever was loaded, null for the
               // rest, and never retry.
               new ESZap("System preferences file not found");
               return null; 
            }
         }
      }
      return (String)mainlist.get(id);
   }
   
   // Now write properties back to the prefs file
   
   static boolean writePrefs()
   {
      // Writes the whole list, replacing the file's previous contents.
      try { mainlist.store(new FileOutputStream(PREFS), "AppletPainter preferences"); }
      catch(Exception e)
      { 
         new ESZap("Error writing preferences file");
         return false; 
      }
      return true;
   }
 
   // set permanent property
    
   static void set(String id, String val)
   {
     // The change stays in memory until writePrefs is called.
     mainlist.put(id,val);
   } 
   
   // set boolean value. We have to save it as a string
   
   static void setBoolean(String id, boolean val)
   {
     if(val)
       mainlist.put(id,TRUE_TXT);
     else
       mainlist.put(id,FALSE_TXT);
   } 
 
   // Get the given boolean value. Although the value is stored
   // as a string, we only return "TRUE" if there's only a "T" in it
   
   static boolean getBoolean(String id)
   {
     // Only exactly "T" counts as true; the id must exist, since get returns null for unknown
     // keys.
     if(get(id).equals(TRUE_TXT)) return true;
     else return false;
   }
   
   // set an integer (just like a boolean)
   
   static void setInt(String id, int val)
   {
      mainlist.put(id, String.valueOf(val));
   }
   
   // return an integer
   
   static int getInt(String id)
   {
      // The stored text must be a plain integer such as "500", or parseInt throws.
      return Integer.parseInt(get(id));
   }
}
