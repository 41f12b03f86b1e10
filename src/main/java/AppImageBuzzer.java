/*
 * Image button: it draws its image inset by a beveled frame that is border pixels wide. While
 * pressed it shows a DarkFilter copy of the image with a sunken frame, and a release inside its
 * bounds asks AppLib to run its one action. Calls go setACTHeader (AppLib and border), then
 * setACTAction (loads the image), then runACTComp, which sizes the component and builds the
 * pressed copy; paint draws nothing until then.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.IOException;

public class AppImageBuzzer extends Component implements AppCompType{
   private boolean loaded,mousedown;
   private int border;
   private Image image,altimage;
   private AppDoItem doitem;
   private Color mygray=new Color(160,160,160);
   private Dimension dim;
   public static DarkFilter darkfilter;
   public AppLib applib;

   public AppImageBuzzer(){
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
   }
   public Component getACTComp(){
      return this;
   }
   public void paint(Graphics g) {
      if(!loaded)return;
      g.setColor(mygray);
      // The image is inset by the border on every side, so a 50x30 component with border 3 draws
      // it at 3,3 sized 44x24.
      int w=dim.width-1,h=dim.height-1,x=0,y=0,b1=border*2;
      if(mousedown){
         g.drawImage(altimage,border,border,dim.width-b1,dim.height-b1,this);
         // Each pass draws one bevel ring and shrinks it by a pixel per side, giving a frame
         // border pixels thick.
         for(int i=0;i<border;i++){
            g.draw3DRect(x,y,w,h,false);
            x++;y++;
            w-=2;h-=2;
         }
      }else{
         g.drawImage(image,border,border,dim.width-b1,dim.height-b1,this);
         for(int i=0;i<border;i++){
            g.draw3DRect(x,y,w,h,true);
            x++;y++;
            w-=2;h-=2;
         }
      }

   }
   public void processMouseEvent(MouseEvent e){
      switch(e.getID()){
         case MouseEvent.MOUSE_PRESSED:
            mousedown=true;
            repaint();
            break;
         case MouseEvent.MOUSE_RELEASED:
            mousedown=false;
            repaint();
            // The action fires only if the release lands inside the component, so dragging off
            // cancels the click.
            if(contains(e.getX(),e.getY()))applib.doAction(this,doitem);
         break;
         case MouseEvent.MOUSE_ENTERED:
            applib.setMsg(doitem,this);
            break;
         case MouseEvent.MOUSE_EXITED:
            mousedown=false;
            applib.setBlankMsg(this);
            break;
      }
   }
   public void runACTComp(){
      if(!loaded){
         dim=getSize();
         //construct the darkened image shown while pressed
         if(darkfilter==null)darkfilter=new DarkFilter();
         altimage=createImage(new FilteredImageSource(image.getSource(),darkfilter));
         prepareImage(altimage,this);
         loaded=true;
      }
   }
   public void setACTAction(AppDoItem[] doit){
      doitem=doit[0];
      image=applib.getImage(doitem.doparam);
   }
   public boolean setACTHeader(AppLib al,DataInputStream dis)throws IOException{
      applib=al;
      border=dis.readInt();
      return true;
   }

   public void update(Graphics g){
      paint(g);
   }

}
