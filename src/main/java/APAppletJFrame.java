/*
 * Opens the program in a separate Swing window that holds an APJFramePanel, with one window per
 * "data" parameter value across all instances of this class. init builds the frame and APMain and
 * positions the window. start either raises the window already registered for that value, or
 * registers, starts and shows the new one. Closing the window unregisters it and stops APMain.
 * apCall chooses the look and feel from a flag in the loaded data.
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

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class APAppletJFrame extends Applet implements APCaller, WindowListener{
    APMain ap;
    JFrame frame;
    public void apCall(DataInputStream dis){
        int i = 0;
        if(dis!=null)i=1;
        try{
            // A non-null stream selects the cross-platform look and feel and null selects the
            // system one. UIManager applies this process-wide, and then the applet's own component
            // tree is refreshed.
            if(i!=0){
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            }else{
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        }catch(Exception e){
            return;
        }
        SwingUtilities.updateComponentTreeUI(this);
    }
    public void init(){
        String proc = getParameter("data");
        // This data value is already open, so nothing is built here, and start later just raises
        // the existing window.
        if(pos(proc)>=0)return;
        frame=new JFrame();
        Dimension size = new Dimension(Integer.parseInt(getParameter("frame_width")),
                                       Integer.parseInt(getParameter("frame_height")));
        frame.getContentPane().setLayout(new BorderLayout());
        frame.addWindowListener(this);
        APJFramePanel panel=new APJFramePanel(size);
        frame.getContentPane().add(panel,BorderLayout.CENTER);
        ap=new APMain(this,panel);
        panel.ap=ap;
        frame.pack();
        proc=getParameter("frame_position");
        // "corner" keeps the packed size at the default location, "whole" fills the screen, and
        // any other value centers the frame.
        if(proc.equals("corner"))return;
        Dimension fs=Toolkit.getDefaultToolkit().getScreenSize();
        if(proc.equals("whole")){
            frame.setSize(fs);
        }else{
            // Example: a screen 1280 wide and a frame 600 wide give x=340. A frame wider than the
            // screen gives a negative value, which is clamped to 0.
            int x=(fs.width-frame.getSize().width)/2;
            if(x<0)x=0;
            int y=(fs.height-frame.getSize().height)/2;
            if(y<0)y=0;
            frame.setLocation(x,y);
        }
    }
    public static Vector apnames;
    public static Vector frames;
    private int pos(String np){
        if(apnames==null){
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
            // The cast holds because JFrame extends Frame.
            Frame f = (Frame)frames.elementAt(pn);
            f.toFront();
            f.requestFocus();
            return;
        }
        apnames.addElement(proc);
        frames.addElement(frame);
        ap.start();
        frame.setVisible(true);
    }
    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {
        frame.setVisible(false);
        ap.stop();
        String proc = getParameter("data");
        int pn = pos(proc);
        apnames.removeElementAt(pn);
        frames.removeElementAt(pn);
        System.gc();
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
}
