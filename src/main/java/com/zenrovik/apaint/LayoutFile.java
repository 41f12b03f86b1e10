/*
 * Saves the editor's layout as a JAR next to an HTML file and reads it back for editing. doSave
 * builds the archive in a temporary file through the shared static zos. It writes the manifest,
 * any background image, the runtime classes each component needs, a binary parameter file and a
 * set of launcher classes chosen from the layout, then writes or updates the HTML and moves the
 * JAR into place. readLayout reopens that JAR, finds the parameter entry, checks the version and
 * author CRC, and rebuilds the grid by reading fields in exactly the order doSave wrote them.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class LayoutFile {

  final static int THIS_VERSION = 1;
  final static String TMP_NAME = "temp_layout";
  public final static String PARAM_FILE = "ap.text";
  final static String SUFFIX = ".jar";

  static String SAVE_MSG = "Saving the current applet.";
  static String SAVE_AS_MSG = "Specify the HTML file to save to.";

  /**
   * Spec of the applet last opened or saved; when non-null, plain Save reuses it instead of asking
   * for a file.
   */
  static AppSpec currappspec;
  static String prevsite;

  /**
   * Runtime classes copied into every JAR. Slot 0 and the last slot are blanks that doSave
   * overwrites on each save with the launcher and panel class for the chosen mode. In one mode the
   * last slot is not copied at all.
   */
  static String classlib[] = {
    "", "APMain.class", "APCaller.class", "AppCompType.class",
    "AppLib.class", "AppDoItem.class", ""
  };
  static Date today;
  static ZipOutputStream zos;
  static FileOutputStream cfos; 
  /**
   * Entry names already written to the current JAR, so repeated requests for the same class or
   * file add it only once.
   */
  static Hashtable zipped;
  static ZipFile ozf;
  /**
   * Copy buffer shared by every stream-copy loop in this class.
   */
  static byte buf[] = new byte[512];

  static String TRIAL_MSG =
    "Until the software is registered, applets will only work for 72 hours after saving";

  /**
   * First int of the parameter file; readLayout refuses any file whose value differs.
   */
  static int VERSION = 1;

  /**
   * Loads only the first applet found in the chosen HTML file; openNextLayout steps through the
   * rest.
   */
  static void openHTML() {
    File html = FileManager.getAppletFile("Select HTML file to open");   
    if (html== null) return;
    AppSpec as = HTMLCreator.getFirstApplet(html);
    if (as != null) openLayout(as);
  }

  static void saveAll(boolean saveas) {
    if (Grid.center.getComponentCount() == 0) {
      new ESZap("At least one component is required in the applet.");
      return;
    }
    // Plain Save refuses when the plugin toggle no longer matches the spec, because only Save as
    // builds the HTML afresh; modifyHTML is used otherwise.
    if (!saveas && currappspec != null) {
      if ( (Bar.useplugin.state==ESToggle.STATE2 && !currappspec.plugin) ||
        (Bar.useplugin.state==ESToggle.STATE1 && currappspec.plugin) )  {
        new ESZap("To change the use of the plugin use 'Save as'");
        return;
      }
      doSave(false, currappspec);
      return;
    }
    File html = FileManager.getSaveApplet(SAVE_MSG);
    if (html == null) return;
    if (html.exists()) {
      if (!ESQ.ask("Overwrite the existing file with the same name ?",
      "Overwrite", "Cancel")) return;
    }
    AppSpec as = new AppSpec(html);   
    // The new spec becomes current only when the save succeeds, so a failed Save as keeps the
    // previous target.
    if (doSave(true, as)) setCurrappspec(as);
  }

  static void setCurrappspec(AppSpec as) {    
    currappspec = as;
    Bar.setHeader(currappspec);
  }

  /**
   * Shows a message and returns false at the first failure. The JAR is built under TMP_DIR and
   * moved over the real one only at the end, so the existing JAR is untouched until then.
   */
  static boolean doSave(boolean saveas, AppSpec as) {
    MainPanel center = Grid.center;
    DoVector dv;
    int appType, maxAppType = 0;

    center.deselectComp();
    if (Bar.useplugin.state == ESToggle.STATE2) {
      as.plugin = true;
    }
    today = new Date();
    Component comps[] = center.getComponents();
    int count = comps.length;
    // Cleared on each save so that no entry is skipped as a duplicate from an earlier JAR.
    if (zipped == null) zipped = new Hashtable(20);
    else zipped.clear();
    Color paintBack = center.getBackground();
    File loadf = new File (SysProps.TMP_DIR, (TMP_NAME + SUFFIX));

    try {
      zos = new ZipOutputStream ( new FileOutputStream (loadf) );      
    }
    catch (IOException e) {
      new ESZap("Error creating JAR file " + loadf.getName());
      return false;
    }
    // The manifest is the first entry written, where JAR readers expect it.
    if (!addManifest()) return false;

    // The parameter file is the data name plus ".t", with setDataName assigning a name when none
    // exists. readLayout finds it by that suffix and recovers the data name from it.
    File out = new File(SysProps.TMP_DIR, (as.dataname == null) ?
      (as.setDataName() + ".t") : (as.dataname + ".t") );

    try {
      DataOutputStream dos = new DataOutputStream (
        new FileOutputStream (out) ); 
        
      // The order of these writes is the file format. readLayout reads the same fields in the same
      // order, so any field added here must be read there at the same point.
      dos.writeInt (VERSION);
      dos.writeBoolean (Prefs.getBoolean("crosspf"));   
      dos.writeLong( APLib.getDayCheck() );
      dos.writeUTF( APLib.getAuthor() );
      // A flag, followed by the server id only when the flag is true.
      if (!Prefs.getBoolean("check_serverid") ) {
        dos.writeBoolean ( false );
      }
      else {
        dos.writeBoolean ( true );
        dos.writeUTF( Prefs.get( "server_id") );
      }
      // 0 means anyone may edit. Otherwise the CRC32 of the identity bytes is stored, and
      // readLayout admits only an editor whose identity gives the same CRC.
      if (!Prefs.getBoolean("check_edit") || (SysProps.identity == null) ) {
        dos.writeLong( 0 );
      }
      else {
        CRC32 crc = new CRC32();
        byte b[] = SysProps.identity.getBytes();
        crc.update (b);
        dos.writeLong (crc.getValue());
      }
      // readLayout rejects any revision other than 1.
      dos.writeInt ( 1 ); // Revision
      dos.writeInt ( Bar.inpage.state );
      if (Bar.inpage.state == ESToggle.STATE1) as.inpage = true;
      else as.inpage = false;
      dos.writeInt ( Bar.useplugin.state );       
      dos.writeInt (APaint.screendim.width);
      dos.writeInt (APaint.screendim.height);
      as.dim = Grid.center.getSize();
      dos.writeInt ( as.dim.width );
      dos.writeInt ( as.dim.height );
      dos.writeInt ( paintBack.getRGB() );       
      int value = ImageMenu.getValue();
      dos.writeInt ( value );
      // The image name is stored only when an image is selected. The file itself is added under
      // the same bare name so that readLayout can extract it by that name.
      if (value != ImageMenu.NO_IMAGE) {
        dos.writeUTF (Grid.center.path.getName());
        if (!addZipFile (Grid.center.path)) {
          dos.close();
          return false;
        }
      }
      // Placeholder int that readLayout reads and discards.
      dos.writeInt (0);
      for (int i = 0; i < count; ++i) {
        Component comp = comps[i];
        CompType ct = (CompType ) comp;      
        // substring(20) strips the 20-character "com.zenrovik.apaint." prefix, so for example
        // com.zenrovik.apaint.Button becomes "AppButton"; readLayout reverses this with
        // substring(3).
        String appClass = "App" + comp.getClass().getName().substring (20);
        // The highest component type decides the launcher set below: any value above 0 selects the
        // J-named classes.
        if ((appType = ct.getAppType()) > maxAppType)
          maxAppType = appType;
        if (!addZipSystemFile (appClass + ".class")) break;  
        String otherClasses[] = ct.getOtherClasses();
        if (otherClasses != null) {
          boolean abort = false;
          for (int j = 0; j < otherClasses.length; ++j) {
            if (!addZipSystemFile ( otherClasses[j] ))  {
              abort = true;
              break;
            }
          }
          if (abort) break;
        }       
        dos.writeUTF (appClass);
        dos.writeUTF (ct.getCompName());
        Point loc = comp.getLocation();
        dos.writeInt (loc.x);
        dos.writeInt (loc.y);
        Dimension dim = comp.getSize();
        dos.writeInt (dim.width);
        dos.writeInt (dim.height);
        Color c = comp.getBackground();
        dos.writeInt (c.getRGB() );
        c = comp.getForeground();
        dos.writeInt ( c.getRGB() );
        if (ct.getCTFont()) {
          dos.writeBoolean (true);
          Font f = comp.getFont();
          dos.writeUTF (f.getName() );
          dos.writeInt (f.getStyle() );
          dos.writeInt (f.getSize() );
        }
        else dos.writeBoolean (false);
        // Type-specific data; each setCTHeader must consume exactly what its getCTHeader writes.
        ct.getCTHeader (dos);
        // Action list: a count, then five fields for each item, or 0 when there is none.
        if ( (dv=ct.getCTDovector()) != null) {
          int size = dv.size();
          dos.writeInt (size);
          for (int j = 0; j < size; ++j) {
            DoItem di = (DoItem)dv.elementAt(j);
            dos.writeInt (di.dowhat);
            dos.writeUTF (di.doname);
            dos.writeUTF (di.dostring);
            dos.writeUTF (di.dolabel);
            dos.writeUTF (di.doparam);
          }
        }   
        else dos.writeInt (0);
      }
      // The empty string ends the component list; readLayout loops until it reads it.
      dos.writeUTF ("");
      dos.close();
    }
    catch (IOException e) {
      new ESZap("Error '" + e.getMessage() +
      "' writing parameter file.");
      return false;
    }
    if (!addZipFile (out)) {
    new ESZap("Unable to load parameter file.");
    return false;
    }
    // Launcher choice: inpage STATE2 gives the frame classes, and everything else gives applet
    // classes. In each case maxAppType above 0 picks the J variant. For a plain applet whose
    // component types are all 0, last drops to 6, so slots 0 to 5 are copied and the last slot is
    // never requested.
    int last = classlib.length;
    if (Bar.inpage.state == ESToggle.STATE2) {
      if (maxAppType > 0) {
        classlib[0] = "APAppletJFrame.class";
        classlib[last-1] = "APJFramePanel.class";
      }
      else {
        classlib[0] = "APAppletFrame.class";
        classlib[last-1] = "APFramePanel.class";
      }
    }
    else if (maxAppType > 0) {
      classlib[0] = "APAppletJFC.class";
      classlib[last-1] = "APJPanel.class";
    }
    else {
      last -= 1;
      classlib[0] = "APApplet.class";
    }
    // Recorded on the spec before createHTML or modifyHTML receive it.
    as.mainclass = classlib[0];
    for (int i = 0; i < last; ++i) {
      if (!addZipSystemFile (classlib[i]) ) {
        new ESZap("Unable to save " + classlib[i] + " in JAR file.");
        return false;
      }
    }
  
    // Closing finishes the archive, including its central directory, before the file is moved.
    try { zos.close(); } catch (IOException e) {
      new ESZap("Error closing JAR file.");
      return false;
    }
    // A nohtml spec skips HTML output. Save as creates the page, while plain Save modifies the
    // existing one.
    if (!as.nohtml) {
      if (saveas) {
        if (!HTMLCreator.createHTML(as)) return false;
      }
      else if (!HTMLCreator.modifyHTML(as, false)) return false;
    }

    // The JAR sits beside the HTML file under the spec's name, the same path readLayout opens.
    File jarf = new File (as.file.getParent(),
      (as.name + SUFFIX));
    // The move replaces the old JAR only once the new one is in place, and copies where a rename
    // can't, as across file systems.
    try {
      Files.move (loadf.toPath(), jarf.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException e) {
      new ESZap("Error saving " + jarf.getName());
      return false;
    }

    // Only Save as records the file in the recent list.
    if (saveas) RecentFiles.addFile (as.file);
    return true; 
  }

  /**
   * Copies a bundled class from the "applets/" resources into the JAR. The name is recorded before
   * copying, so a second call returns true without writing, even when the first attempt failed.
   */
  static boolean addZipSystemFile(String name) {
    if (zipped.containsKey (name)) return true;
    else zipped.put (name, "");
    try {     
      InputStream is = ESUtils.cls.getResourceAsStream
        ("applets/" + name);      
      if (is == null) {
        new ESZap("Runtime class " + name + " not found");
        return false;
      }
      zos.putNextEntry (new ZipEntry (name));
      int read;             
      while ( ( read = is.read (buf)) != -1) {       
        zos.write (buf, 0, read);
      }    
      is.close();
      return true;
    }
    catch (IOException e) {
      new ESZap("Error writing JAR entry " + name);
      return false;
    }
  }

  /**
   * Deduplicates by bare file name, so two files with the same name in different directories give
   * only one entry.
   */
  static boolean addZipFile(File out) {    
    if (!out.exists()) {
      new ESZap("Can't find file " + out.getAbsolutePath()
      + " for loading");
      return false;
    }
    String key = out.getName();
    if (zipped.containsKey (key)) return true;
    else zipped.put (key, "");
    return addToZip (out); 
  }

  /**
   * Writes the file under its bare name without checking zipped; addZipFile does that check.
   */
  static boolean addToZip(final File out) {   
    if (!out.exists()) {
      new ESZap("Unable to find file " + out);
      return false;
    }
    String key = out.getName();
    try {       
      FileInputStream fis = new FileInputStream (out);      
      zos.putNextEntry (new ZipEntry (key));
      int read;
      while ( (read=fis.read (buf)) != -1) {       
        zos.write (buf, 0, read);
      }    
      fis.close();
    }    
    catch (IOException e) {
      new ESZap("Error writing JAR entry " + key);
      return false;
    }
    return true;
  }

  /**
   * The manifest holds only the version line.
   */
  static boolean addManifest() {
    try {    
      zos.putNextEntry (new ZipEntry ("META-INF/MANIFEST.MF"));
      String s = "Manifest-Version: 1.0\r\n";
      byte b[] = s.getBytes();
      zos.write (b, 0, b.length);
    }    
      catch (IOException e) {
      new ESZap("Error writing JAR manifest.");
      return false;
    }
    return true;
  }

  /**
   * The spec becomes current only when readLayout succeeds. The plugin toggle is then set from the
   * spec, replacing the state readLayout read from the file.
   */
  static void openLayout(AppSpec as) {
    if ( readLayout (as)) {
      currappspec = as;
      Bar.setHeader(currappspec);
      if (currappspec.plugin) Bar.useplugin.set (ESToggle.STATE2);
      else Bar.useplugin.set (ESToggle.STATE1);
    }
  }

  /**
   * total == 1 means the opened HTML file holds a single applet.
   */
  static void openNextLayout() {
  if (currappspec == null) {
    new ESZap("First open an HTML file containing applets.");
    return;
  }
  if (currappspec.total == 1) {
    new ESZap("There is only one applet in the opened file.");
    return;
  }
  // A null result ends the step, leaving the current spec unchanged.
  AppSpec as = HTMLCreator.getNextApplet(currappspec);
  if (as == null) return;
  if (readLayout (as)) currappspec = as; 
  Bar.setHeader(currappspec);
  }

  /**
   * Reads the fields doSave wrote, in the same order. Several are read only to move the stream
   * forward, while the version, author CRC and revision checks can stop the load.
   */
  static boolean readLayout(AppSpec as) {    
    File jarf = new File (as.file.getParent(),
      (as.name + SUFFIX));
    if (!jarf.exists()) {
      new ESZap(jarf.getName() + " needed but not found.");
      return false;
  }
    try {
      ozf = new ZipFile (jarf);
    }    
    catch (IOException e) {
      new ESZap(jarf.getName() + " could not be read as a JAR file.");
      return false;
    }
    // Stops at the first entry ending in ".t". If none exists, dataString holds the last name and
    // the check below rejects the JAR.
    Enumeration entries = ozf.entries();
    String dataString = null;
    while (entries.hasMoreElements()) {
      dataString = ((ZipEntry) entries.nextElement()).getName();
      if ( dataString.endsWith (".t") ) break;
    }
    if (!dataString.endsWith (".t") ) {
      new ESZap("The AppletPainter parameter file" +
      " was not found in the JAR file.");
      return false;
    }
    else {
      // Takes the text before the first ".t", so "xyz.t" gives "xyz", which the next save reuses
      // as the parameter file name.
      as.dataname=dataString.substring(0,dataString.indexOf(".t"));
    }
    try {
      ZipEntry entry = ozf.getEntry (dataString);
      DataInputStream dis = new DataInputStream (ozf.getInputStream(entry));
      if ( dis.readInt() != VERSION ) {
        new ESZap("This applet is in an older incompatible format"
        + " and cannot be read");
        dis.close();
        ozf.close();
        return false;        
      }
      // Cross-platform flag, day check, author and optional server id are skipped.
      dis.readBoolean(); 
      dis.readLong();
      dis.readUTF();
      if ( dis.readBoolean() ) {
        dis.readUTF();
      }
      long authorcrc;
      // A non-zero value means an edit lock was saved. An editor with no identity, or whose
      // identity gives a different CRC32, is refused.
      if ( (authorcrc = dis.readLong()) != 0) {
        CRC32 crc = new CRC32();
        if (SysProps.identity != null) {
          byte b[] = SysProps.identity.getBytes();
          crc.update (b);
        }
        if ( (SysProps.identity == null) || crc.getValue() != authorcrc) {
          new ESZap("Only the creator of this applet can edit it");
          dis.close();
          return false;
        }
      }      
      if (dis.readInt() != 1) {
        new ESZap("Incompatible applet version - unable to edit.");
        dis.close();
        return false;
      }     
      Bar.inpage.set (dis.readInt());
      if (Bar.inpage.state == ESToggle.STATE1) as.inpage = true;
      else as.inpage = false;
      Bar.useplugin.set (dis.readInt());
      int scrwidth = dis.readInt();
      int scrheight = dis.readInt();
      // A resolution mismatch only warns; loading continues.
      if ( ( scrwidth != APaint.screendim.width) |
        ( (scrheight != APaint.screendim.height)) ) {
        new ESZap("Note - "+ scrwidth + "x" + scrheight
        + " resolution was used in creating this layout");
      }
      // Called before the grid is resized and the components are added.
      Grid.newLayout();
      int w = dis.readInt();      
      int h = dis.readInt();
      as.dim = new Dimension (w, h);
      // Resizes only when the stored size differs from the current one.
      if (!as.dim.equals (Grid.center.getSize())) 
        Grid.setDimension (as.dim);
      Grid.center.setBackground (new Color(dis.readInt()));
      int value = dis.readInt();
      ImageMenu.set (value);
      if ( value != ImageMenu.NO_IMAGE) {
        // Extracted into TMP_DIR; an existing file with that name is reused.
        Grid.center.path = getFromZip(dis.readUTF());
        Grid.center.image = 
          Toolkit.getDefaultToolkit().getImage (
          Grid.center.path.getAbsolutePath() );
        ESUtils.loadImage (Grid.center.image);
      }
      // The placeholder int written after the image fields.
      dis.readInt();
      String className = null;
      Component comp = null;
      int dolen;
      // The stored name "AppX" maps back to editor class com.zenrovik.apaint.X.
      while (!(className = dis.readUTF()).equals ("")) {
        // Needs a no-arg constructor. An unknown name throws, and the catch below reports a
        // generic read error.
        comp = (Component ) Class.forName (         
          "com.zenrovik.apaint." + className.substring(3)).
          newInstance();       
        CompType ct = (CompType ) comp;      
        ct.setCompName (dis.readUTF() );
        ct.instanceInit();
        int x = dis.readInt();
        int y = dis.readInt();
        int width = dis.readInt();
        int height = dis.readInt();
        comp.setBackground (new Color (dis.readInt()));
        comp.setForeground (new Color (dis.readInt()));
        if (dis.readBoolean()) {
          ct.setCTFont (
            new Font ( dis.readUTF(), dis.readInt(), dis.readInt() ));
        }
        ct.setCTHeader (dis);  
        DoVector dv;
        // A DoVector is set only when the stored count is above 0.
        if ((dolen = dis.readInt()) > 0) {
          dv = new DoVector (dolen);
          for (int i = 0; i < dolen; ++i) {
            dv.addElement( new DoItem(
            dis.readInt(), dis.readUTF(), 
              dis.readUTF(), dis.readUTF(), dis.readUTF() ));
          }
          ct.setCTDovector (dv);
        }
        // The component returned by getCTComp is the one added to the grid; bounds are applied
        // after it is added.
        Component ctc = ct.getCTComp();
        Grid.center.add (ctc
        );
        ctc.setBounds (x, y, width, height); 
        if (ctc instanceof ChoiceBox) {
          Font f = ctc.getFont();
          ctc.setFont (new Font (f.getName(), f.getStyle(),
            f.getSize()));
        }
     }
     dis.close();
     ozf.close();      
   }    
    catch (Exception e) {
      new ESZap("Error reading parameter file "
      + "from the JAR file.");
      return false; 
    }
    RecentFiles.addFile (as.file);
    Grid.center.repaint();
    return true;
  }

  /**
   * Rejects any name that is not a bare file name: empty, ".", "..", or one that has a directory
   * part. For example, "img/a.gif" gives getName "a.gif", which differs from the name, so it is
   * refused and extraction stays in TMP_DIR.
   */
  static File getFromZip (String name) {
    int read;
    if (name == null || name.length() == 0 || name.equals(".")
      || name.equals("..") || !name.equals(new File(name).getName())) {
      new ESZap("Invalid entry name " + name + " in JAR");
      return null;
    }
    ZipEntry entry = ozf.getEntry (name);
    if (entry == null) {
      new ESZap("Entry " + name + " not found in JAR");
      return null;
    }
    File outf = new File (SysProps.TMP_DIR, name);
    // An existing temporary file is returned without being rewritten from the JAR.
    if (outf.exists()) return outf;
    try {
      InputStream is = ozf.getInputStream( entry);
      FileOutputStream fos = new FileOutputStream (outf);
      while ((read=is.read(buf)) != -1) {
        fos.write (buf, 0, read);
      }
      fos.close();
      is.close();
    }
    catch (IOException e) {
      new ESZap("Error reading " + outf + " from JAR.");
      return null;
    }
    return outf;
  }


}
