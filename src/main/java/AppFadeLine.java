import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.IOException;

// fade item display

public class AppFadeLine extends Component implements AppCompType, Runnable {

Thread runner;

Color back; // background colour
Color fore; // foreground colour

AppLib applib;
Dimension dim; // dimensions of component

Font currfont; // default font
FontMetrics currfm;

boolean mouseover;
boolean loaded;

int frames; // frames per second
int inc;
int interval; // time between change (secs)
int ascent;
int gap; // text offset from left and top
int border; // 1 - use border, 0 - no border

Image oscreen;
long delay; // frame delay in milliseconds
long longinterval; // gap interval in milliseconds
Color colors[];
int coloridx; // color index
int steps;

int curritem;
AppDoItem[] doitems;

public AppFadeLine() {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

public Component getACTComp() {
	return this;
	}

public void paint(Graphics g) {
	if(!loaded)
		return;
	// Drawing goes to the offscreen image first and is copied in one step, which, together with
	// update not clearing, stops flicker during the fade.
	Graphics screen = oscreen.getGraphics();
	screen.setColor(back);
	screen.fillRect(0, 0, dim.width, dim.height);
	screen.setFont(currfont);
	screen.setColor(colors[coloridx]);
	screen.drawString(doitems[curritem].dolabel, gap, ascent);
	screen.setColor(fore);
	if(border == 1)
		screen.drawRect(0, 0, dim.width - 1, dim.height - 1);
	g.drawImage(oscreen, 0, 0, null);
	screen.dispose();
	}

public void processMouseEvent(MouseEvent e) {
	switch(e.getID()) {
		case MouseEvent.MOUSE_RELEASED:
			if(contains(e.getX(), e.getY()))
				applib.doAction(this, doitems[curritem]);
			break;
		case MouseEvent.MOUSE_ENTERED:
			mouseover = true;
			applib.setMsg(doitems[curritem], this);
			break;
		case MouseEvent.MOUSE_EXITED:
			mouseover = false;
			applib.setBlankMsg(this);
			break;
		}
	}

public void run() {
	
	int dosize = 0;

	int i = 0;
	int red, green, blue;
	double redstep, bluestep, greenstep;
	
	// Setup runs only on the first start, since getGraphics and createImage need the component to
	// be shown and sized; a restarted thread reuses the loaded colours.
	if(!loaded) {
		dim = getSize();
		back = getBackground();
		fore = getForeground();
		oscreen = createImage(dim.width, dim.height);
		currfont = getFont();
		Graphics tempg = getGraphics();
		FontMetrics currfm = tempg.getFontMetrics(currfont);
		ascent = currfm.getAscent() + gap;
		tempg.dispose();

		// create all colors needed
		
		delay = 1000 / frames; // frame interval for frames per second
		longinterval = interval * 1000;
		
		// One colour per step plus the starting background colour, so colors[0] equals back and
		// colors[steps] is the nearest to fore; i is also the fade loop's upper bound.
		i = steps + 1;
		colors = new Color[i];
		red = back.getRed();
		green = back.getGreen();
		blue = back.getBlue();
		// Integer division happens before the double is assigned, so each step is truncated: back
		// red 255, fore red 0, steps 10 gives 25, not 25.5, and the last colour stops at red 5
		// instead of 0.
		redstep = (red - fore.getRed()) / steps;
		bluestep = (blue - fore.getBlue()) / steps;
		greenstep = (green - fore.getGreen()) / steps;
		for(int x = 0; x < i; x++) 
			colors[x] = new Color(red - (int)(x * redstep), green - (int)(x * greenstep), blue - (int)(x * bluestep));
		loaded = true;
		}
	// Set on every start, so a restarted thread cycles like the first.
	dosize = doitems.length;
	i = colors.length;

	coloridx = 0;
	curritem = 0;
	while(true) {
		try {
			Thread.sleep(longinterval);
			for(coloridx = 0; coloridx < i; coloridx++) {
				repaint();
				Thread.sleep(delay);
				// Checked after every frame so the thread stops within one frame delay once the
				// library clears the flag; clearing runner lets runACTComp start a new thread.
				if(applib.threadscanrun == false) {
					runner = null;
					return;
					}
				}
			// The fade-in loop leaves coloridx one past the end, so it steps back before the
			// fade-out counts down to 0.
			--coloridx;
			Thread.sleep(longinterval);
			for(; coloridx >= 0; coloridx--) {
				repaint();
				Thread.sleep(delay);
				if(applib.threadscanrun == false) {
					runner = null;
					return;
					}
				}
			// Back to the background colour for the pause, where paint may still draw.
			coloridx = 0;
			// Wraps to the first item after the last in one write, so paint never reads one past
			// the end.
			curritem = (curritem + 1) % dosize;
			// Keeps the status message in step with the new item while the pointer stays over the
			// component.
			if(mouseover)
				applib.setMsg(doitems[curritem], this);
			}
		catch(InterruptedException exception) {
			return;
			}
		}
	}

public void runACTComp() {
	if(runner == null) {
		runner = new Thread(this);
		runner.start();
		}
	}

public void setACTAction(AppDoItem[] actions) {
	doitems = actions;
	}

/**
 * Reads five ints in this fixed order; the stream must hold exactly this layout.
 */
public boolean setACTHeader(AppLib a, DataInputStream s) throws IOException {
	applib = a;
	frames = s.readInt();
	interval = s.readInt();
	steps = s.readInt();
	gap = s.readInt();
	border = s.readInt();
	return true;
	}

public void update(Graphics g) {
	paint(g);
	}
}
