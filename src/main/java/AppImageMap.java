/*
 * Image map: one image is shown, and the rectangles parsed from each action's parameter mark the
 * hot areas. While the pointer is over an area, only that area is redrawn from a DarkFilter copy
 * of the image, and the hand cursor is set. curritem holds the hovered area's index, or -1 for
 * none; motion handling keeps it, and paint and the release handler read it. Calls go setACTHeader
 * (loads the image), then setACTAction (builds the areas), then runACTComp before paint draws
 * anything.
 */
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

public class AppImageMap extends Component implements AppCompType{
   Image image,altimage;
   int recno,curritem;
   Rectangle[] recs;
   AppDoItem[] doitems;
   AppLib applib;
   boolean loaded;
   Dimension dim;
   public AppImageMap(){
      enableEvents(AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);
   }
   public Component getACTComp(){
      return this;
   }
   public void paint(Graphics g) {
      if(!loaded)return;
      if(curritem>=0)setCursor(applib.HANDCURSOR);
      else setCursor(applib.DEFCURSOR);
      g.drawImage(image,0,0,dim.width,dim.height,this);
      if(curritem>=0){
         Rectangle r=recs[curritem];
         // Clipping to the hovered rectangle lets the full-size filtered image show only inside
         // it, over the plain image already drawn.
         g.clipRect(r.x,r.y,r.width,r.height);
         g.drawImage(altimage,0,0,dim.width,dim.height,this);
      }

   }
   public void processMouseEvent(MouseEvent evt){
      switch(evt.getID()){
         case MouseEvent.MOUSE_RELEASED:
            repaint();
            if(curritem>=0&&contains(evt.getX(),evt.getY()))applib.doAction(this,doitems[curritem]);
            break;
         case MouseEvent.MOUSE_EXITED:
            if(curritem>=0){
               curritem=-1;
               repaint();
               applib.setBlankMsg(this);
            }
            break;
      }
   }
   public void processMouseMotionEvent(MouseEvent evt){
      int i=0;
      // Linear scan in which the first rectangle containing the point wins where areas overlap; i
      // ends equal to recno when none does.
      while(i<recno){
         if(recs[i].contains(evt.getX(),evt.getY()))break;
         i++;
      }
      if(i!=recno){
         if(curritem!=i){
            curritem=i;
            applib.setMsg(doitems[curritem],this);
            repaint();
         }
      }else if(curritem>=0){
         applib.setMsg(AppDoItem.DO_NOTHING_ITEM,this);
         curritem=-1;
         repaint();
      }
      super.processMouseMotionEvent(evt);
   }
   public void runACTComp(){
      if(!loaded){
         dim=getSize();
         //construct the alt image
         altimage=createImage(new FilteredImageSource(image.getSource(),new DarkFilter()));
         prepareImage(altimage,this);
         loaded=true;
      }
   }
   public void setACTAction(AppDoItem[] item){
      curritem=-1;//otherwise array index out of bounds if old rect value is > new rect value
      if(item[0].doparam.equals("")){
         recno=0;
         repaint();
         return;
      }
      doitems=item;
      recno=item.length;
      recs=new Rectangle[recno];
      for(int i=0;i<recno;i++){
         // Each parameter reads x:y:width:height, so "10:20:30:40" becomes a 30x40 area at 10,20;
         // a missing or non-numeric token throws.
         StringTokenizer st=new StringTokenizer(item[i].doparam,":");
         recs[i]=new Rectangle(Integer.parseInt(st.nextToken()),
                               Integer.parseInt(st.nextToken()),
                               Integer.parseInt(st.nextToken()),
                               Integer.parseInt(st.nextToken())
                              );
      }
   }
   public boolean setACTHeader(AppLib al,DataInputStream dis)throws IOException{
      applib=al;
      image=al.getImage(dis.readUTF());
      return true;
   }

   public void update(Graphics g){
      paint(g);
   }

}
