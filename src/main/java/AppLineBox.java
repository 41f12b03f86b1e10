/*
 * Shows one line of text, drawn once at its natural size into an off-screen image and then
 * stretched to fill the component on every paint; a header border of 1 adds a frame around the
 * text.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;

public class AppLineBox extends Component implements AppCompType{
   String text;
   Dimension dm;
   int border;
   Image txscreen;
   public Component getACTComp(){
      return this;
   }
   public void paint(Graphics g) {
      if(txscreen==null){
         // Size and text are captured only on the first paint, so later resizes or setACTAction
         // calls do not rebuild the image.
         dm=getSize();
         Font font=getFont();
         FontMetrics fm=g.getFontMetrics(font);
         int sw=fm.stringWidth(text),ac=fm.getAscent(),hi=ac+fm.getDescent();
         // An empty text still needs an image one pixel wide.
         txscreen=createImage(Math.max(sw,1),hi);
         Graphics gg=txscreen.getGraphics();
         gg.setColor(getBackground());
         gg.fillRect(0,0,sw,hi);
         gg.setColor(getForeground());
         gg.setFont(font);
         gg.drawString(text,0,ac);
         if(border==1)gg.drawRect(0,0,sw-1,hi-1);
         gg.dispose();
      }
      g.drawImage(txscreen,0,0,dm.width,dm.height,null);
   }
   public void runACTComp(){}
   public void setACTAction(AppDoItem[] item){
      text=item[0].dolabel;
   }
   public boolean setACTHeader(AppLib al,DataInputStream dis)throws IOException{
      border=dis.readInt();
      return true;
   }

   public void update(Graphics g){
      paint(g);
   }

}
