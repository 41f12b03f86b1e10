import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Spinner that precomputes 'steps' rotated frames of one image, then cycles through them on its
 * own thread.
 */
public class AppImageRotator extends Component implements Runnable,AppCompType{
   AppLib applib;
   int back,steps,currstep=0,turndirec,border,usecircle,circum,radius;
   Image[] oscreen;
   Dimension dim;
   boolean loaded,initfailed;
   PixelGrabber pg;
   int[] pixels;
   double inc;
   Thread runner;
   Image orig,image;
   Color fore;
   //frames is the number of frames to display per second
   int frames,cxoff,cyoff;
   boolean classInit(){
      dim=getSize();
      //increment required for a full rotation in 'steps' no of images
      inc=2.0*Math.PI/steps;
      oscreen=new Image[steps];
      //create a blank image which everything will be copied to
      orig=createImage(dim.width,dim.height);
      //draw the input image onto the blank image
      Graphics g=orig.getGraphics();
      //all we need to do here is fill in the gaps around the image if it is smaller than the viewer size
      g.setColor(getBackground());
      g.fillRect(0,0,dim.width,dim.height);
      g.drawImage(image,0,0,dim.width,dim.height,null);
      g.dispose();
      //turn the bitmap into pixels
      try{
         // true forces default RGB pixels, so every element is an ARGB int.
         pg=new PixelGrabber(orig,0,0,dim.width,dim.height,true);
         pg.grabPixels();
      }catch(Exception e){
         return false;
      }
      pixels=(int[])pg.getPixels();
      double angle=0.0;
      int psrc,pdest,tl=pixels.length,width=dim.width,height=dim.height;
      double widout2=width/2,heiout2=height/2;
      double radcuom2=0.0;
      if(usecircle==1){
         if(height>width){
            radcuom2=widout2*widout2;
            circum=dim.width-1;
            cxoff=0;
            // For circular mode the circle's diameter is the smaller side, and the offset centers
            // it along the longer side.
            cyoff=(int)(heiout2-widout2);
         }else{
            radcuom2=heiout2*heiout2;
            circum=dim.height-1;
            cyoff=0;
            cxoff=(int)(widout2-heiout2);
         }
      }
      for(int j=0;j<steps;j++){
         psrc=0;
         int totalpix;
         int[] pdest1;
         try{
            //pdest1 is the destination tempscreen
            pdest1=new int[tl];
            totalpix=0;
            while(totalpix<tl){
               // 1 marks a destination pixel as not yet written; any opaque ARGB pixel is
               // negative, so it can never equal 1.
               pdest1[totalpix]=1;
               totalpix++;
            }
         }catch(OutOfMemoryError e){
            return false;
         }
         double cosva=Math.cos(turndirec*angle),sinva=Math.sin(turndirec*angle);
         for(int y=0;y<height;y++){
            for(int x=0;x<width;x++){
               // Only opaque pixels (alpha byte set, so the int is negative) are rotated;
               // transparent ones leave their destination unmarked.
               if(pixels[psrc]<=-1){//get pixel at x,y index in src screen
                  double a=x-widout2;
                  double b=y-heiout2;
                  int xsrc=(int)(a*cosva+b*sinva),ysrc=(int)(b*cosva-a*sinva);
                  // Pixels whose rotated position falls outside the inscribed circle are skipped,
                  // which clips the frame to a disc.
                  if(usecircle==1&&xsrc*xsrc+ysrc*ysrc>radcuom2){
                     psrc++;
                     continue;
                  }
                  xsrc+=widout2;
                  ysrc+=heiout2;
                  if(xsrc>=0&&ysrc>=0&&xsrc<width&&ysrc<height){
                     pdest=ysrc*width+xsrc;//calculate index in dest screen
                     if(pdest>=0&&pdest<tl){
                        pdest1[pdest]=pixels[psrc];//set pixel at 'pdest'
                        if(pdest>0){//fill in any missed pixels
                           // Rounding leaves gaps in the rotated image; copying into an unwritten
                           // left neighbour fills most single-pixel holes.
                           if(pdest1[pdest-1]==1)pdest1[pdest-1]=pdest1[pdest];}
                     }
                  }
               }psrc++;//source index increments regardless
            }
         }
         int pind=0;
         //color the transparent bits back to the bg color
         while(pind<tl){
            // Pixels that were never written get the background color captured in the header.
            if(pdest1[pind]==1)pdest1[pind]=back;
            pind++;
         }
         MemoryImageSource mis=new MemoryImageSource(width,height,pdest1,0,width);
         try{
            oscreen[j]=createImage(mis);
         }catch(OutOfMemoryError e){
            return false;
         }
         angle+=inc;
      }
      System.gc();
      return true;
   }//end classInit()
   public Component getACTComp(){
      return this;
   }
   public void paint(Graphics g) {
      if(!loaded)return;
      g.drawImage(oscreen[currstep],0,0,null);
      if(border==1){
         g.setColor(fore);
         if(usecircle==1)g.drawArc(cxoff,cyoff,circum,circum,0,360);
         else g.drawRect(0,0,dim.width-1,dim.height-1);
      }
   }
   public void run(){
      if(!loaded){
         fore=getForeground();
         if(!classInit()){
            Graphics g=getGraphics();
            g.drawString("Loading failed!",2,10);
            g.dispose();
            runner=null;
            return;
         }
         loaded=true;
      }
      // frames must be nonzero or this division throws; 20 frames gives a 50 ms sleep.
      long sleepfor=1000/frames;
      currstep=0;
      try{
         while(true){
            // The index wraps before drawing, so paint never sees currstep==steps.
            if(currstep==steps)currstep=0;
            repaint();
            Thread.sleep(sleepfor);
            if(!applib.threadscanrun){
               runner=null;
               return;
            }
            currstep++;
         }
      }catch(InterruptedException ie){}
   }
   public void runACTComp(){
      if(runner==null){
         runner=new Thread(this);
         runner.start();
      }
   }
   public void setACTAction(AppDoItem[] i){
      image=applib.getImage(i[0].doparam);
   }
   public boolean setACTHeader(AppLib al,DataInputStream dis)throws IOException{
      applib=al;
      back=getBackground().getRGB();
      steps=dis.readInt();
      frames=dis.readInt();
      int u=dis.readInt();
      // A header value of 0 spins one way; any other value spins the other.
      if(u==0)turndirec=-1;
      else turndirec=1;
      border=dis.readInt();
      usecircle=dis.readInt();
      return true;
   }

   public void update(Graphics g){
      paint(g);
   }

}
