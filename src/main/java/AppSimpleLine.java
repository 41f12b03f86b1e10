/*
 * Draws one line of text, taken from the first action item, with an optional filled background and
 * one-pixel border. setACTHeader reads transparency, border and gap, setACTAction sets the text,
 * and runACTComp caches size, font and colors before setting loaded, which paint waits for.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class AppSimpleLine extends java.awt.Component implements AppCompType 
{
Color back, fore;
Font currft;
String text;
AppLib applib;
int ascent, gap, border, transparency;
boolean loaded;
Dimension dim;

public Component getACTComp() {return this;}

public void paint (Graphics offg) 
{
	if (!loaded) return;

	// Only a transparency of 0 paints the background; any other value leaves whatever is
	// underneath.
	if (transparency == 0) 
	{
   		offg.setColor(back);
		offg.fillRect(0, 0, dim.width, dim.height);
		offg.setFont(currft);
	}

	offg.setColor(fore);
	offg.setFont(currft);
	offg.drawString(text, gap, ascent);

	// paint a hollow rectangle
	if (border == 1) offg.drawRect(0, 0, dim.width - 1, dim.height - 1);
}

public void runACTComp() 
{
	dim = getSize();
	currft = getFont();
	Graphics offg = getGraphics();
	FontMetrics metrics = offg.getFontMetrics(currft);
	offg.dispose();
	// The baseline sits gap pixels below the ascent, matching the left inset: ascent 12 and gap 3
	// draw the text at (3, 15).
	ascent = metrics.getAscent() + gap;
	fore = getForeground();
	back = getBackground();
	loaded = true;
}

public boolean setACTHeader(AppLib lib, DataInputStream dis) 
		throws IOException 
{
	applib = lib;
	transparency = dis.readInt();
	border = dis.readInt();
	gap = dis.readInt();
	return true;
}

public void setACTAction(AppDoItem[] items) 
{
	text = items[0].dolabel;
}

/**
 * Passes straight to paint, so nothing else is cleared before drawing.
 */
public void update(Graphics g) {paint(g);}

}
