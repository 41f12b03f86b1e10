/*
 * Draws an image button: the picture is centred, shifted one pixel down and right while pressed,
 * shown as a gray copy when disabled, and framed while the pointer is over it. processMouseEvent
 * stores the pressed and hover state in up and entered, and paintComponent draws from those flags.
 * With repeat on, a press starts a one-shot Swing timer. Its actionPerformed clicks the button and
 * restarts itself, first after 300 ms and then every 30 ms, until a release or exit sets up.
 */
package com.zenrovik.apaint;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.JButton;
import javax.swing.Timer;

public class FlashButton extends JButton implements ActionListener {

    static RGBImageFilter filter;
    Timer timer;
    Dimension prefdim;
    boolean up;
    boolean entered, repeat;
    Image img, alt;
    boolean loaded;
    int x, y;

    public FlashButton(Image img, String tip, Dimension prefdim, ActionListener al, String ac) {
    	// Built once, by the first button, and shared by every later one; it must exist before
    	// getAlternateImage runs.
    	if (filter == null) {
    		filter = new GrayFilter(this);
    	}
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        this.img = img;
        alt = getAlternateImage(img);
        this.prefdim = prefdim;
        setPreferredSize(prefdim);
        if (tip != null) {
        	setToolTipText(tip);
        }
        addActionListener(al);
        if (ac != null) {
        	setActionCommand(ac);
        }
        setBorderPainted(false);
    }


    void setRepeat(boolean repeat) {
    	this.repeat = repeat;
    }


    Image getAlternateImage(Image src) {
		ImageProducer prod = new FilteredImageSource(src.getSource(), filter);
		Image grey = createImage(prod);
		prepareImage(grey, this);
		// The grey image is prepared with this button as its observer, then passed through
		// ESUtils.loadImage, whose result becomes alt.
		return ESUtils.loadImage(grey);
    }


    public void actionPerformed(ActionEvent ae) {
    	// A release or exit sets up, so the next tick ends the repetition.
    	if (up) {
    		return;
    	}
    	doClick();
    	// The timer is non-repeating and restarted here on every tick, and a restart waits the
    	// initial delay, so the change lasts until the next press resets it to 300.
    	if (timer.getInitialDelay() == 300) {
    		timer.setInitialDelay(30);
    	}
    	timer.start();
    }


    public void paintComponent(Graphics g) {
    	if (img == null) {
    		return;
    	}
    	if (!loaded) {
    		// Centres the image once, e.g. a 16x16 image in a 24x24 area gives x = y = 4.
    		x = (prefdim.width - img.getWidth(null)) / 2;
    		y = (prefdim.height - img.getHeight(null)) / 2;
    		loaded = true;
    	}
    	g.setColor(getBackground());
    	g.fillRect(0, 0, prefdim.width, prefdim.height);
    	if (!isEnabled()) {
    		g.drawImage(alt, x, y, null);
    	}
    	else {
    		if (up) {
    			g.drawImage(img, x, y, null);
    		}
    		else {
    			g.drawImage(img, x + 1, y + 1, null);
    		}
    	}
		if (entered) {
			g.setColor(Color.black);
			g.drawRect(0, 0, prefdim.width - 1, prefdim.height - 1);
			g.setColor(Color.lightGray);
			// Raised while up, sunken while pressed.
			g.draw3DRect(1, 1, prefdim.width - 3, prefdim.height - 3, up);
		}
	}


	public void processMouseEvent(MouseEvent me) {
		if (!isEnabled()) {
			return;
		}
        switch(me.getID()) {
        	// Timer(300, this) sets both delays to 300; a reused timer needs its initial delay put
        	// back from 30.
        	case MouseEvent.MOUSE_PRESSED:
        		up = false;
        		repaint();
        		if (repeat) {
	        		if (timer == null) {
	        			timer = new Timer(300, this);
	        		}
	        		else {
	        			timer.setInitialDelay(300);
	        		}
	        		timer.setRepeats(false);
	        		timer.start();
        		}
        		break;

            case MouseEvent.MOUSE_RELEASED:
            	up = true;
            	repaint();
            	// A release outside the button returns before super.processMouseEvent, so the
            	// button's listeners never see that release and no click fires.
            	if (!contains(me.getX(), me.getY())) {
            		return;
            	}
            	break;

        	case MouseEvent.MOUSE_EXITED:
        		up = true;
        		repaint();
        		entered = false;
        		break;

        	case MouseEvent.MOUSE_ENTERED:
        		up = true;
        		entered = true;
        		repaint();
				break;
        }
        super.processMouseEvent(me);
    }


	static private class GrayFilter extends RGBImageFilter {

		private final FlashButton button;

		GrayFilter(FlashButton button) {
			this.button = button;
			canFilterIndexColorModel = true;
		}

		public int filterRGB(int x, int y, int rgb) {
			int r = (rgb & 0xff0000) >> 16;
			int g = (rgb & 0xff00) >> 8;
			int b = rgb & 0xff;
			// Averages the channels and forces full alpha, e.g. 0x336699 gives (51+102+153)/3 =
			// 102, so 0xff666666.
			int gr = (r + g + b) / 3;
			return 0xff000000 + (gr << 16) + (gr << 8) + gr;
		}
	}
}
