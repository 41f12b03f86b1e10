/*
 * Scrolls one line of text leftward on a background thread, moving it inc pixels per tick and
 * restarting at the right edge once it has fully left. classInit captures size, colours, font and
 * text width on the first run only. The thread ends once AppLib.threadscanrun is false.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class AppLineScroll extends Component implements AppCompType,Runnable{
   AppLib applib;
   String text;
   Color background,foreground;
   Font currfont;
   Dimension dim;
   int frames,offset,inc,swid,ascent,border,trans;
   Thread runner;
   boolean loaded;
   void classInit(){
      dim=getSize();
      currfont=getFont();
      foreground=getForeground();
      background=getBackground();
      FontMetrics fm=getFontMetrics(currfont);
      swid=fm.stringWidth(text);
      ascent=fm.getAscent();
      offset=dim.width;
   }
   public Component getACTComp(){
      return this;
   }
   public void paint(Graphics g) {
      if(!loaded)return;
      g.setFont(currfont);
      // When trans is nonzero nothing is cleared, and since update skips the clear too, earlier
      // frames stay under the new text.
      if(trans==0){
         g.setColor(background);
         g.fillRect(0,0,dim.width,dim.height);
      }
      g.setColor(foreground);
      g.drawString(text,offset,ascent);
      if(border==1)g.drawRect(0,0,dim.width-1,dim.height-1);
   }
   public void run(){
      if(text.equals(""))return;
      if(!loaded){
         classInit();
         loaded=true;
      }
      double pause=Math.random()*1000.0;
      try{
      Thread.sleep((long)pause);
      }catch(InterruptedException ie){
         return;
      }
      long sleepfor=1000/frames;
      int min=-swid;
      while(true){
         repaint();
         offset-=inc;
         // With swid 120 and a width of 200, offset runs from 200 down to -120, then jumps back to
         // 200.
         if(offset<=min)offset=dim.width;
         try{
            Thread.sleep(sleepfor);
         }catch(InterruptedException ie){
            return;
         }
         if(!applib.threadscanrun)break;
      }
      runner=null;
   }
   public void runACTComp(){
      if(runner==null){
         runner=new Thread(this);
         runner.start();
      }
   }
   public void setACTAction(AppDoItem[] item){
      text=item[0].dolabel;
   }
   public boolean setACTHeader(AppLib al,DataInputStream dis)throws IOException{
      applib=al;
      frames=dis.readInt();
      inc=dis.readInt();
      border=dis.readInt();
      trans=dis.readInt();
      return true;
   }
   public void update(Graphics g){
      paint(g);
   }

}
