/*
 * Decodes an uncompressed 24-bit or 8-bit Windows bitmap resource into an image and draws it
 * scaled to the component. setACTHeader stores the library, which setACTAction then uses to read
 * the resource named by the first action item before passing it to load. The first item's label
 * doubles as the border flag for paint, and its dowhat value decides whether mouse events trigger
 * the library's action and messages.
 */
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * AppBMPBox Class
 * ================
 *
 * BMPBox will let you view Windows bitmaps with optional border
 *
 */
public class AppBMPBox extends Component implements AppCompType {
	private Image image;
	private Dimension dim;
	private AppDoItem doitem;
	private AppLib applib;
	/**
	 * Size of the bitmap info header that follows the 14-byte file header.
	 */
	final static int bilen=40;

	public AppBMPBox() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Little-endian 32-bit read: bytes 0x10 0x00 0x00 0x00 give 16.
	 */
	int dwordToInt(byte buff[],int offset) {
		int i;

		i=(buff[3+offset] & 0xff)<<24;
		i|=(buff[2+offset] & 0xff)<<16;
		i|=(buff[1+offset] & 0xff)<<8;
		i|=buff[offset] & 0xff;
		return i;
	}

	public Component getACTComp() { return this; }

	/**
	 * Returns null for compressed data, other bit depths or any exception, printing a message for
	 * the exception case.
	 */
	Image load(InputStream img) {
		int clrsused,width,height,paletsz,rastersz;
		int bitcount,ix,sz,lineextra,n,index,i,j,k;
		MemoryImageSource mis;
		Image tmpImg;
		int[] imgpixels,palette;
		byte[] bb_bi,bb_pal,bb_pixels;

		try { img.skip(14);
			bb_bi=new byte[bilen];
			img.read(bb_bi,0,bilen);

			// Width sits at offset 4, height at 8, bit count at 14, compression at 16, palette
			// count at 32.
			width=dwordToInt(bb_bi,4);
			height=dwordToInt(bb_bi,8);

			bitcount=wordToInt(bb_bi,14);
			rastersz=dwordToInt(bb_bi,20);

			// only uncompressed bitmaps are supported
			if (dwordToInt(bb_bi,16)!=0) return null;

			if (bitcount==24) {
				imgpixels=new int[width*height];
				// Rows are padded to a multiple of 4 bytes: width 5 gives 15 bytes plus 1 padding
				// byte.
				lineextra=4-(width*3)%4;
				if (lineextra==4) lineextra=0;
				sz=height*((width*3)+lineextra);
				bb_pixels=new byte[sz];
				img.read(bb_pixels,0,sz);

				index=0;
				for(i=0;i<height;i++) {
					for(j=0;j<width;j++) {
						// Source rows run bottom up, so source row i lands in output row
						// height-i-1.
						n=width*(height-i-1)+j;
						k=index;
						imgpixels[n]=0xff000000
								     | ((bb_pixels[k+2]&0xff)<<16)
								     | ((bb_pixels[k+1]&0xff)<<8)
								     | (bb_pixels[k]&0xff);
						index=index+3;
					}
					index=index+lineextra;
				}

				mis=new MemoryImageSource(width,height,imgpixels,0,width);
				tmpImg=applib.applet.createImage(mis);
				}
			else if (bitcount==8) {
				clrsused=dwordToInt(bb_bi,32);
				// A palette count of zero means a full 256-entry palette.
				if (clrsused>0) paletsz=clrsused;
					else paletsz=1<<bitcount;
				// Padding for one byte per pixel: width 5 needs 3 bytes to reach 8.
				lineextra=4-width%4;
				if (lineextra==4) lineextra=0;
				rastersz=height*(width+lineextra);
				palette=new int[paletsz];
				bb_pal=new byte[paletsz*4];
				img.read(bb_pal,0,paletsz*4);
				ix=0;
				// Each palette entry is blue, green, red and a spare byte, made opaque ARGB.
				for(i=0;i<paletsz;i++) {
					palette[i]=0xff000000
								     | ((bb_pal[ix+2]&0xff)<<16)
								     | ((bb_pal[ix+1]&0xff)<<8)
								     | (bb_pal[ix]&0xff);
						ix=ix+4;
				}
				imgpixels=new int[width*height];
				bb_pixels=new byte[rastersz];
				img.read(bb_pixels,0,rastersz);
				i=0;
				for(k=0;k<height;k++) {
					for(j=0;j<width;j++) {
						n=width*(height-k-1)+j;
						index=bb_pixels[i]&0xff;
						imgpixels[n]=palette[index];
						i++;
					}
					i=i+lineextra;
				}
				mis=new MemoryImageSource(width,height,imgpixels,0,width);
				tmpImg=applib.applet.createImage(mis);
			}
			else return null;
			img.close();
			return tmpImg;
		}
		catch (Exception e2) { }
		System.out.println("From AP:Error loading BMP");
		return null;
	}
	
  public void paint(Graphics graph)  {
    if (image==null) return;
    if (dim==null) dim=getSize();
    graph.drawImage(image,0,0,dim.width,dim.height,this);
    // A label of "1" on the first action item turns on the outline.
    if (doitem.dolabel.equals("1")) {
    	graph.setColor(getForeground());
      graph.drawRect(0,0,dim.width-1,dim.height-1);
    }
  }

	public void processMouseEvent(MouseEvent e)  {
		int id;

		id=e.getID();
		if (id==MouseEvent.MOUSE_RELEASED) {
			repaint();
			if (doitem.dowhat>0) {
				if (contains(e.getX(),e.getY()))
					applib.doAction(this,doitem);
			}
		} else if (id==MouseEvent.MOUSE_ENTERED) {
			if (doitem.dowhat>0)
				applib.setMsg(doitem,this);
		} else if (id==MouseEvent.MOUSE_EXITED) {
			if (doitem.dowhat>0)
				applib.setBlankMsg(this);
		}
	}

	public void runACTComp()  {
		repaint();
	}

	public void setACTAction(AppDoItem dol[]) {
		doitem=dol[0];

		InputStream ins=null;
		try {
			// read whole, as a compressed entry's stream may return fewer bytes than asked
			ins=new ByteArrayInputStream(applib.cls.getResourceAsStream(doitem.doparam).readAllBytes());
		}
		catch (Exception x) {
			System.out.println("From AP:BMP can't be opened");
			return;
		}
		image=load(ins);
	}

	/**
	 * Only the library is needed; the header carries nothing else for this component.
	 */
	public boolean setACTHeader(AppLib lib,DataInputStream dip) {

		applib=lib;
		return true;
	}

	public void update(Graphics g)  {
		paint(g);
	}

	/**
	 * Little-endian 16-bit read: bytes 0x18 0x00 give 24.
	 */
	int wordToInt(byte buff[],int offset) {
		int i;

		i=(buff[1+offset] & 0xff)<<8;
		i|=buff[offset] & 0xff;
		return i;
	}
}
