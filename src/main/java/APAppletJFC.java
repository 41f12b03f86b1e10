/*
 * Runs the program in a Swing applet. start builds a fresh APJPanel and APMain in the content
 * pane, and stop tears both down, so the next start reloads everything.
 */
import java.awt.BorderLayout;
import java.io.DataInputStream;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class APAppletJFC extends JApplet implements APCaller{
    APMain ap;
    APJPanel panel;
    public void apCall(DataInputStream dis){
        try{
            if(dis!=null){
                // A non-null stream selects the cross-platform look and feel and null selects the
                // system one. If setting it throws, the component tree is not refreshed.
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            }else{
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        }catch(Exception e){
            return;
        }
        SwingUtilities.updateComponentTreeUI(this);
    }
    public void start(){
        getRootPane().putClientProperty("defeatSystemEventQueueCheck",Boolean.TRUE);
        getContentPane().setLayout(new BorderLayout());
        panel=new APJPanel();
        getContentPane().add(panel,BorderLayout.CENTER);
        ap=new APMain(this,panel);
        panel.ap=ap;
        ap.start();
    }
    public void stop(){
        ap.stop();
        getContentPane().removeAll();
        ap=null;
        panel=null;
        System.gc();
    }
}
