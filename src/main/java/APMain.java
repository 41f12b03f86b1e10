/*
 * Loads a program description from the resource named by the applet's "data" parameter plus ".t",
 * and builds its components into the given container. start launches run on a background thread.
 * run parses the resource only once, then, unless stop was called, enables painting and runs every
 * component. Panels call paintBack while canpaint is true. stop clears canpaint and
 * applib.threadscanrun, and a later start on the same object reruns the components without
 * reloading.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.net.URL;
import java.util.Date;

public class APMain implements Runnable {
    private Image image;
    private int imagehow;
    private AppLib applib;
    private Thread runner;
    private Applet applet;
    private Container cont;
    private Color back;
    private boolean zapped;
    private boolean loaded;
    public boolean canpaint;
    public APMain (Applet applet,Container cont){
        this.applet=applet;
        this.cont=cont;
        canpaint=false;
    }
    /**
     * Fills the component with the background color, then draws the image according to imagehow: 1
     * stretches it, 2 tiles it, 3 repeats it down the left edge, and 4 repeats it down both edges.
     * Tiling example: a 250-wide area and a 100-wide image draw at x=0, 100 and 200, and the last
     * one is clipped.
     */
    public void paintBack(Graphics g,Component c){
        if(!loaded)return;
        Dimension td=c.getSize();
        g.setColor(back);
        g.fillRect(0,0,td.width,td.height);
        if(imagehow!=0){
            int x1=0,y1=0;
            int x2=image.getWidth(null),y2=image.getHeight(null);
            // An image that failed to load (size -1) has nothing to draw, and would never tile.
            if(x2<=0||y2<=0)return;
            switch(imagehow){
                case 1:
                    g.drawImage(image,0,0,td.width,td.height,null);
                    break;
                case 2:
                    for(y1=0;y1<td.height;y1+=y2){
                        for(x1=0;x1<td.width;x1+=x2){
                            g.drawImage(image,x1,y1,null);
                        }
                    }
                    break;
                case 3:
                    for(y1=0;y1<td.height;y1+=y2){
                        g.drawImage(image,0,y1,null);
                    }
                    break;
                case 4:
                    for(y1=0;y1<td.height;y1+=y2){
                        g.drawImage(image,0,y1,null);
                        // The right column starts at the width minus the image width, for example
                        // 300-100=200, so it ends flush with the edge.
                        g.drawImage(image,td.width-image.getWidth(null),y1,null);
                    }
                    break;
            }
        }
    }
    public void run(){
        if (!loaded) {
            applib = new AppLib(applet);
            String srcf=new StringBuffer().append(applet.getParameter("data")).append(".t").toString();
            try{
                DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(srcf));
                String proc;
                // Read order: four skipped bytes, a flag choosing whether apCall gets the stream
                // or null, an expiry time, the required author, an optional host prefix, 36
                // skipped bytes, the background color, the image mode and name, one ignored int,
                // then the component records.
                dis.skip(4);
                ((APCaller)applet).apCall(dis.readBoolean()?dis:null);
                long lg=dis.readLong();
                // Zero disables expiry; otherwise a stored time earlier than now stops loading.
                if(lg!=0){
                    Date dt=new Date();
                    if(lg<dt.getTime()){
                        showMsg("Expired");
                        return;
                    }
                }
                proc=dis.readUTF();
                if(!proc.equals(applet.getParameter("author")))return;
                if(dis.readBoolean()){
                    URL ubase=applib.codebase;
                    proc=dis.readUTF();
                    // Checked only for non-file codebases. Host H with path /p/ gives "H/p/",
                    // which must start with the stored prefix; a path of just "/" compares the
                    // host alone.
                    if(!ubase.getProtocol().equals("file")){
                        String sbase=ubase.getHost();
                        if(!ubase.getFile().equals("/"))sbase=new StringBuffer().append(sbase).append(ubase.getFile()).toString();
                        if(!sbase.startsWith(proc)){
                            showMsg("Invalid host");
                            return;
                        }
                    }
                }
                dis.skipBytes(36);
                back=new Color(dis.readInt());
                imagehow=dis.readInt();
                if(imagehow!=0){
                    image=applib.getImage(dis.readUTF());
                }
                dis.readInt();
                AppCompType ac=null;
                Component comp;
                while(true){
                    proc=dis.readUTF();
                    // Each record starts with a class name, and an empty name ends the list.
                    if(proc.equals(""))break;
                    comp=(Component)Class.forName(proc).newInstance();
                    ac=(AppCompType)comp;
                    dis.readUTF();
                    int x=dis.readInt();
                    int y=dis.readInt();
                    int w=dis.readInt();
                    int h=dis.readInt();
                    comp.setBackground(new Color(dis.readInt()));
                    comp.setForeground(new Color(dis.readInt()));
                    if(dis.readBoolean()){
                        comp.setFont(new Font(dis.readUTF(),dis.readInt(),dis.readInt()));
                    }
                    // A false header result empties the container and leaves loaded false.
                    if(!ac.setACTHeader(applib,dis)){
                        cont.removeAll();
                        return;
                    }
                    int ln=dis.readInt();
                    if(ln>0){
                        AppDoItem[] adi=new AppDoItem[ln];
                        for(int i=0;i<ln;i++){
                            adi[i]=new AppDoItem(dis.readInt(),dis.readUTF(),dis.readUTF(),dis.readUTF(),dis.readUTF());
                        }
                        ac.setACTAction(adi);
                    }
                    // Whatever getACTComp returns is added, and setBounds runs after adding, so
                    // the stored x, y, w and h place that component.
                    comp=ac.getACTComp();
                    cont.add(comp);
                    comp.setBounds(x,y,w,h);
                }
                // Waits on applib.tracker before loaded is set, so paintBack never draws a partial
                // setup.
                dis.close();applib.tracker.waitForAll();
            }catch(Exception e){
                showMsg("Error: " + e.getMessage());
                System.out.println(e.getMessage());
                return;
            }
            loaded=true;
        }
        if (!zapped) {
            applib.threadscanrun=true;
            canpaint=true;
            runAll();
            cont.repaint();
        }
        // Clearing runner lets the next start create a new thread.
        runner = null;
    }
    void runAll() {
        Component comps[]=cont.getComponents();
        for (int i=0; i<comps.length; i++) {
            ((AppCompType)comps[i]).runACTComp();
        }
    }
    void showMsg(String msg) {
        Graphics g = applet.getGraphics();
        g.drawString(msg,3,14);
        g.dispose();
    }
    public void start() {
        // start is ignored while a run is still in progress.
        if (runner == null) {
            zapped = false;
            runner = new Thread(this);
            runner.start();
        }
    }
    public void stop() {
        zapped=true;
        canpaint=false;
        applib.threadscanrun = false;
    }
}
