/*
 * Opens the program in a separate AWT window that holds an APFramePanel, with at most one window
 * per "data" parameter value across all instances of this class. init builds the frame, panel and
 * APMain and places the window. start either raises the window already registered for that value,
 * or registers the new frame, starts APMain and shows the window. Closing the window stops APMain,
 * drops the panel's buffer and unregisters the entry.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.DataInputStream;
import java.util.Vector;

public class APAppletFrame extends Applet implements APCaller, WindowListener{
    APMain ap;
    Frame frame;
    APFramePanel panel;
    public void apCall(DataInputStream dis){}
    public void init(){
        String proc = getParameter("data");
        // When this data value already has a window, init builds nothing and leaves frame and ap
        // null; start then returns early after raising the existing window and never touches them.
        if(pos(proc)>=0)return;
        Dimension size = new Dimension(Integer.parseInt(getParameter("frame_width")),
                                       Integer.parseInt(getParameter("frame_height")));
        frame=new Frame();
        frame.setLayout(new BorderLayout());
        frame.addWindowListener(this);
        panel=new APFramePanel(size);
        frame.add(panel,BorderLayout.CENTER);
        ap=new APMain(this,panel);
        panel.ap=ap;
        frame.pack();
        proc=getParameter("frame_position");
        // "corner" keeps the packed size at the default location, "whole" stretches the frame to
        // the screen size, and any other value centers it.
        if(proc.equals("corner"))return;
        Dimension fs=Toolkit.getDefaultToolkit().getScreenSize();
        if(proc.equals("whole")){
            frame.setSize(fs);
        }else{
            // Centering example: a 1024x768 screen and a 400x300 frame give x=312 and y=234. A
            // frame wider than the screen gives a negative x, which is raised to 0.
            int x=(fs.width-frame.getSize().width) / 2;
            if(x<0)x=0;
            int y=(fs.height-frame.getSize().height) / 2;
            if(y<0)y=0;
            frame.setLocation(x,y);
        }
    }
    /**
     * Parallel static lists shared by every instance: index i of apnames holds a data value and
     * index i of frames holds its window. Entries are always added and removed together, so the
     * indexes stay aligned.
     */
    public static Vector apnames;
    public static Vector frames;
    /**
     * Creates both lists on first use and returns the index of the matching data value, or -1 when
     * none matches.
     */
    private int pos(String np){
        if(apnames==null){
            System.out.println("New");
            apnames = new Vector();
            frames = new Vector();
        }
        int ln = apnames.size();
        int i = 0;
        while(i < ln){
            if(np.equals(apnames.elementAt(i)))return i;
            i++;
        }
        return -1;
    }
    public void start(){
        String proc = getParameter("data");
        int pn = pos(proc);
        if(pn>=0){
            Frame f = (Frame)frames.elementAt(pn);
            f.toFront();
            f.requestFocus();
            return;
        }
        apnames.addElement(proc);
        frames.addElement(frame);
        int i = 0;
        int ln = apnames.size();
        while(i < ln){
            System.out.println("pos" + i + ":" + apnames.elementAt(i));
            i++;
        }
        System.out.println("Added: " + proc);
        ap.start();
        frame.setVisible(true);
    }
    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {
        frame.setVisible(false);
        ap.stop();
        panel.os=null;
        String proc = getParameter("data");
        int pn = pos(proc);
        // The same index is removed from both lists, so a later start with this value no longer
        // finds it.
        apnames.removeElementAt(pn);
        frames.removeElementAt(pn);
        System.gc();
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
}
