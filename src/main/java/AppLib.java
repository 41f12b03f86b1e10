/*
 * Shared services for the components: loading images from class resources and registering each
 * with a MediaTracker, opening documents for chosen actions, and setting the cursor and status
 * line on hover. It also holds threadscanrun, which the animated components poll to decide whether
 * their threads keep running.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AppLib{
   public Cursor DEFCURSOR=Cursor.getDefaultCursor();
   public Cursor HANDCURSOR=new Cursor(Cursor.HAND_CURSOR);
   public Applet applet;
   public AppletContext context;
   public URL codebase,docbase;
   public MediaTracker tracker;
   public boolean threadscanrun;
   public Class cls;
   private int tracked;
   private byte[] buf;
   private ByteArrayOutputStream baos;
   private StringBuffer sb;
   /**
    * Indexed by an action's dowhat: 0 does nothing and 1 to 4 give target window names, while 5 is
    * handled separately in doAction.
    */
   private String[] hows={"nothing","_self","_parent","_top","_blank"};
   public AppLib(Applet a){
      applet=a;
      context=a.getAppletContext();
      codebase=a.getCodeBase();
      docbase=a.getDocumentBase();
      sb=new StringBuffer(50);
      tracker=new MediaTracker(a);
      cls=getClass();
   }
   //will return null if the filename does not exists
   public Image getImage(String s){
      int read;
      if(buf==null){
         buf=new byte[512];//recycle the output buffer
         baos=new ByteArrayOutputStream(512);
      }else baos.reset();
      try{
         InputStream bis=cls.getResourceAsStream(s);
         while((read=bis.read(buf,0,512))>-1)baos.write(buf,0,read);
         bis.close();
      }catch(Exception e){return null;}
      Image i=Toolkit.getDefaultToolkit().createImage(baos.toByteArray());
      track(i);
      return i;
   }
   public void track(Image i){
      tracker.addImage(i,tracked);
      tracker.checkID(tracked,true);
      tracked++;
   }
   public void doAction(Component c,AppDoItem dia){
      if(dia.dowhat==0)return;
      boolean relative=false;
      URL tou=null;
      try{
         // An absolute URL is used as is; anything that fails to parse is retried against the
         // document base, so "page.html" resolves beside the hosting page.
         tou=new URL(dia.dostring);
      }catch(MalformedURLException mue){
         relative=true;
      }
      if(relative){
         try{
            tou=new URL(docbase,dia.dostring);
         }catch(MalformedURLException mue){
            return;
         }
      }
      //5 targets a named frame
      String how=(dia.dowhat==5)?dia.doname:hows[dia.dowhat];
      context.showDocument(tou,how);
   }
   public void setBlankMsg(Component c){
      c.setCursor(DEFCURSOR);
      context.showStatus("");
   }
   public void setMsg(AppDoItem dia,Component c){
      if(dia.dowhat==0)return;
      c.setCursor(HANDCURSOR);
      context.showStatus(dia.dostring);
   }
}//end AppLib
