/*
 * Draws the first action item's label as text, breaking at newlines and word-wrapping at spaces to
 * fit the component width. setACTHeader reads transparency and border flags, setACTAction supplies
 * the text, and paint measures the font on its first call, then lays out and draws every line on
 * each repaint.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AppBasicText Class
 * ===================
 *
 * Old-fashioned description text, single-lined or word-wrapped
 *
 */
public class AppBasicText extends Component implements AppCompType {
	String text;
	AppLib applib;
	boolean loaded;
	char[] buf;
	int txlen,trans,border;
	Font currfont;
	FontMetrics fm;
	Dimension dim;
	/**
	 * inset is the baseline of the first line and gap the distance between baselines.
	 */
	int inset,gap;

	public AppBasicText()  {
		buf=new char[50];
	}

	public Component getACTComp()  { return this; }

	public void paint(Graphics graf)  {
		char c;
		int y,i,j,k,line,wid,spi,spj,chwd;

		if (!loaded) {
			dim=getSize();
			currfont=getFont();
			fm=graf.getFontMetrics(currfont);
			inset=2+fm.getAscent();
			// Line spacing depends on the runtime vendor: "Sun" runtimes use ascent, descent and
			// leading, others get one extra inset pixel and descent plus 2 plus ascent.
			if (System.getProperty("java.vendor").startsWith("Sun")) {
				gap=fm.getDescent()+fm.getAscent()+fm.getLeading();
			} else {
				inset++;
				gap=fm.getDescent()+2+fm.getAscent();
			}
			loaded=true;
		}

		graf.setFont(currfont);

		wid=46;
		i=0; j=0; k=0; line=0;
		spi=0; spj=0; chwd=0;
		c=0; y=0;

		k=txlen-1;

		// A trans value of zero fills the background; any other value leaves what lies beneath.
		if (trans==0)  {
			graf.setColor(getBackground());
			graf.fillRect(0,0,dim.width,dim.height);
		}
		graf.setColor(getForeground());
		wid=dim.width-4;
		// a line holds at most the whole text
		if (buf.length<txlen) buf=new char[txlen];
		for(i=0;i<txlen;i++) {
			c=text.charAt(i);
			buf[j]=c;
			j++;
			if (c=='\n') {
				j--;
			}
			else {
				chwd=fm.charsWidth(buf,0,j);
				// On overflow, a non-space backs up to the last recorded space, or drops the
				// current char so it starts the next line; for "ab cd" overflowing at d, "ab" is
				// drawn and the next line starts at "cd".
				if (chwd>wid) {
					// wrap at the last space, or before the current char
					if (c!=' ') {
						if (spi>0) {
							i=spi;
							j=spj;
						}
						else {
							i=i-1;
							j--;
						}
					}
				}
				else if (i!=k) {
					// Remembers the latest space: spi is its index in text and spj the line length
					// before it.
					if (c!=' ') continue;
					spi=i;
					spj=j-1;
					continue;
				}
			}
			y=gap*line+inset;
			graf.drawChars(buf,0,j,2,y);
			if (i==k) break;
			line++;
			j=0;
			spi=0;
		}

		if(border==1) graf.drawRect(0,0,dim.width-1,dim.height-1);
	}

	public void runACTComp()    {}

	public void setACTAction(AppDoItem doitems[]) {
		text=doitems[0].dolabel;
		txlen=text.length();
	}

	public boolean setACTHeader(AppLib lib,DataInputStream dip)
		throws IOException {
		
		trans=dip.readInt();
		border=dip.readInt();
		return true;
	}

	public void update(Graphics g)  {
		paint(g);
	}
}
