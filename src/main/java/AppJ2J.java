/*
 * Animated strip: the header image is cut into ten 80x80 frames taken side by side, and a
 * background thread steps the shown frame one at a time toward a random target, pausing at each.
 * Hovering shows frame 9 and puts the fixed JSOFT action on the status line, and a release inside
 * the component performs it. The thread ends once AppLib.threadscanrun is false.
 */
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;

public class AppJ2J extends Component implements Runnable,AppCompType{
   static AppDoItem JSOFT=new AppDoItem(1,"","http://java.sun.com","","");
   Image orig,images[];
   boolean loaded,entered;
   AppLib applib;
   int frames,currimage;
   Thread runner;

   public AppJ2J(){
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
   }
   public Component getACTComp(){
      return this;
   }
   public void paint(Graphics g) {
      if(!loaded)return;
      if(entered)g.drawImage(images[9],0,0,null);
      else g.drawImage(images[currimage],0,0,null);
   }
   public void processMouseEvent(MouseEvent evt){
      if(evt.getID()==MouseEvent.MOUSE_ENTERED){
         applib.setMsg(JSOFT,this);
         entered=true;
      }else if(evt.getID()==MouseEvent.MOUSE_EXITED){
         applib.setBlankMsg(this);
         entered=false;
      }else if(evt.getID()==MouseEvent.MOUSE_RELEASED&&contains(evt.getX(),evt.getY())){
         entered=false;
         applib.doAction(this,JSOFT);
      }
   }
   public void run(){
      if(!loaded){
         images=new Image[10];
         Graphics g;
         for(int i=-80,j=0;j<10;j++){
            images[j]=createImage(80,80);
            g=images[j].getGraphics();
            // i starts at -80, so frame 0 copies source columns 0 to 80, frame 1 copies 80 to 160,
            // and frame 9 copies 720 to 800.
            i+=80;
            g.drawImage(orig,0,0,80,80,i,0,i+80,80,null);
            g.dispose();
         }
         loaded=true;
      }
      long sleepfor=1000/frames;
      int counter=-1,target=9;
      currimage=0;
      try{
         while(true){
            if(currimage>target)currimage--;
            else if(currimage<target)currimage++;
            else{
               counter++;
               // Every fourth arrival picks a target from 0 to 9 and forces results below 2 to 0;
               // every other arrival picks one from 5 to 9.
               if(counter==4){
                  counter=0;
                  target=(int)Math.round(Math.random()*9);
                  if(target<2)target=0;
               }else target=(int)(5+Math.round(Math.random()*4));
            }
            repaint();
            Thread.sleep(sleepfor);
            if(!applib.threadscanrun)break;
         }
      }catch(InterruptedException ie){}
      runner=null;
   }
   public void runACTComp(){
      if(runner==null){
         runner=new Thread(this);
         runner.start();
      }
   }
   public void setACTAction(AppDoItem[] doit){
      //not used
   }
   public boolean setACTHeader(AppLib al,DataInputStream dis)throws IOException{
      applib=al;
      frames=dis.readInt();
      orig=al.getImage(dis.readUTF());
      return true;
   }

   public void update(Graphics g){
      paint(g);
   }

}
