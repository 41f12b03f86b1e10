/*
 * Loads a Windows animated icon (ANI) resource into an array of frames and plays it on a
 * low-priority thread, scaling the current frame to the component. setACTHeader must run first,
 * since it stores the library that setACTAction uses to open the resource named by the first
 * action item. tryOpen drives parsing: getNext finds each chunk name, getAnih, getSeq and getRate
 * fill the frame count, timing and order fields, and extract decodes each icon, with find skipping
 * ahead to the next one. runACTComp then starts run, which advances currimg for paint to draw.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * AppANIBox Class
 * ================
 *
 * AppANIBox is a runnable that can extract and play icon animations designed
 * for Windows.
 * 
 */
public class AppANIBox extends Component implements AppCompType,Runnable {
	/**
	 * One decoded frame per frame counted in the anih chunk; getAnih allocates it, and slots stay
	 * null if decoding stops early.
	 */
	private Image imgs[];
	/**
	 * seq and rate stay null when the file lacks those chunks, and run then falls back to plain
	 * order and the single jiffies delay.
	 */
	private int wid,hgt,num,blits,jiffies,seq[],rate[];
	/**
	 * Captured on the first paint and never refreshed, so later resizes are not followed.
	 */
	private Dimension d;
	private AppDoItem doitem;
	private AppLib applib;
	/**
	 * currseq indexes seq and wraps at seqlen, which setACTAction sets; currimg is the frame paint
	 * draws.
	 */
	private int border,currseq,seqlen,currimg;
	/**
	 * Non-null while the animation thread lives; run clears it on exit so runACTComp can start a
	 * new one.
	 */
	private Thread runner;
	/**
	 * Scratch buffers shared by every extract call and dropped by tryOpen once all frames are
	 * read.
	 */
	private int[] apalette;
	private byte[] abi;

	public AppANIBox() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		// Without an anih chunk, frames last 10 jiffies, which run turns into 170 ms.
		blits=1;
		jiffies=10;
	}

	/**
	 * Little-endian 32-bit read: bytes 0x10 0x00 0x00 0x01 give 0x01000010.
	 */
	public int dwordToInt(byte buff[],int offset) {
		int i;

		i=(buff[offset+3] & 0xff)<<24;
		i|=(buff[offset+2] & 0xff)<<16;
		i|=(buff[offset+1] & 0xff)<<8;
		i|=buff[offset] & 0xff;
		return i;
	}

	/**
	 * Decodes the first image of one icon into an image, replacing pixels set in the AND mask with
	 * trans; returns null for an unsupported width and leaves the stream after the icon's mask.
	 */
	public Image extract(InputStream stream,Color trans) throws IOException  {
		int height,paletsz,x,index,i,j,k;
		int width,num,bitcount,andsz,e,y;
		byte b;
		int[] imgpixels,palette;
		byte[] by1;
		MemoryImageSource mis;

		// Skips the length field that precedes the icon data.
		stream.skip(4);
		if (abi==null) abi=new byte[40];
		by1=abi;
		stream.read(by1,0,6);
		num=wordToInt(by1,4);
		// Reads the first 16-byte directory entry, whose bytes 0 and 1 hold width and height.
		stream.read(by1,0,16);
		width=by1[0];
		if (width!=16 && width!=24 && width!=32
				 && width!=48 && width!=64) return null;
		height=by1[1];

		// Every further directory entry is skipped; only the first image is decoded.
		if (num>1) {
			for(i=1; i<num;i++) {
				stream.skip(16);
			}
		}

		// The 40-byte bitmap info header has the bit count at offset 14.
		stream.read(by1,0,40);

		bitcount=wordToInt(by1,14);
		if (bitcount!=4 && bitcount!=8 && bitcount!=24)
   		throw(new IOException("Invalid number of bits for icon resource"));
		// a 24-bit icon has no palette: three bytes a pixel, blue, green, red
		paletsz=bitcount==24 ? 0 : 1<<bitcount;

		if (apalette==null || apalette.length!=paletsz) apalette=new int[paletsz];
		palette=apalette;

		// Each palette entry is blue, green, red and a spare byte, made opaque ARGB.
		for(i=0;i<paletsz;i++) {
			stream.read(by1,0,4);
			palette[i]=0xff000000 | ((by1[2]&0xff)<<16)
				| ((by1[1]&0xff)<<8) | (by1[0]&0xff);
		}
		
		imgpixels=new int[width*height];
		by1=new byte[1];
		// Rows are stored bottom up, so y starts at the last row and moves up one row each time x
		// reaches width.
		x=0; y=(height-1)*width;
		if (bitcount==4) {
			// Two pixels per byte, high nibble first: a 16x16 icon takes 128 bytes.
			i=(width*height)/2;
			for(j=0;j<i;j++) {
				stream.read(by1,0,1);
				b=(byte)((by1[0]&0xf0)>>4);
				index=palette[b];
				imgpixels[y+x]=index;
				x++;
				b=(byte)(by1[0]&0x0f);
				index=palette[b];
				imgpixels[y+x]=index;
				x++;
				if (x==width) {
					x=0; y=y-width;
				}
			}
		} else  {
			i=width*height;
			for(j=0;j<i;j++) {
				if (bitcount==24) {
					stream.read(abi,0,3);
					index=0xff000000 | ((abi[2]&0xff)<<16) | ((abi[1]&0xff)<<8) | (abi[0]&0xff);
				} else {
					stream.read(by1,0,1);
					index=palette[by1[0]&0xff];
				}
				imgpixels[y+x]=index;
				x++;
				if (x==width) {
					x=0; y=y-width;
				}
			}
		}

		// Mask rows are padded to 4 bytes and e counts bytes read in the current row: at width 16
		// a row is 2 bytes, so 2 padding bytes are read; at width 48, e resets after 4 bytes, ends
		// at 2, and 2 more make 8.
		andsz=(width*height)/8;
		x=0; y=(height-1)*width; k=0; e=0;
		index=trans.getRGB();
		for(i=0;i<andsz;i++) {
			if (e==4) e=0;
			stream.read(by1,0,1);
			e++;
			b=by1[0];
			j=128;
			for(k=0;k<8;k++) {
				if ((b&j)!=0) {
					imgpixels[y+x]=index;
				}
				j=j>>1;
				x++;
				if (x==width) {
					x=0; y=y-width;
					if (e<4) {
						for(;e<4;e++) stream.read(by1,0,1);
					} 
				}
			}
		}

		mis=new MemoryImageSource(width,height,imgpixels,0,width);
		Image tmpImg=applib.applet.createImage(mis);

		return tmpImg;
	}

	/**
	 * Returns true with the stream just past s, or false at end of stream; after a partial match
	 * the mismatching byte is retested as a new start, so "iicon" still matches "icon".
	 */
	public boolean find(InputStream stream,String s) throws IOException  {
		int i,j;
		byte[] by;
		boolean scanning;

		j=s.length();
		by=new byte[1];
		i=s.charAt(0);
		scanning=true;

		while(scanning) {
			if (stream.read(by,0,1)<0) return false;
			while(i==by[0]) {
				for(i=1;i<j;i++) {
					if (stream.read(by,0,1)<0) return false;
					if (by[0]!=(byte)(s.charAt(i))) break;
				}
				if (i==j) return true;
			i=s.charAt(0);
			}
		}
		return false;
	}

	public Component getACTComp()  {
		return this;
	}

  /**
   * Skips 8 bytes, then reads the frame count, the step count, skips 16 bytes, reads the default
   * rate and skips 4; it must precede framicon because it allocates imgs.
   */
  public void getAnih(InputStream stream) throws IOException  {
    byte[] bb;

    bb=new byte[4];

    stream.skip(8);
    stream.read(bb,0,4);
    num=dwordToInt(bb,0);
    imgs=new Image[num];
    stream.read(bb,0,4);
    blits=dwordToInt(bb,0);
    stream.skip(16);
    stream.read(bb,0,4);
    jiffies=dwordToInt(bb,0);
    stream.skip(4);
  }

	/**
	 * Returns the first chunk name found, with the stream just past it, or null at end of stream.
	 */
	public String getNext(InputStream stream) throws IOException {
		String s;
		int i,j;
		byte[] by;
		byte b_rate,b_seq,b_fram,b_a;

		b_rate=(byte)'r';
		b_seq=(byte)'s';
		b_fram=(byte)'f';
		b_a=(byte)'a';

		by=new byte[1];
		while(stream.read(by,0,1)>=0) {
			// a mismatching byte may itself start another chunk name
			while(true) {
				if (by[0]==b_a) s="anih";
				else if (by[0]==b_fram) s="framicon";
				else if (by[0]==b_rate) s="rate";
				else if (by[0]==b_seq) s="seq";
				else break;
				j=s.length();

				for(i=1;i<j;i++) {
					if (stream.read(by,0,1)<0) return null;
					if (by[0]!=(byte)s.charAt(i)) break;
				}
				if (i==j) return s;
			}
		}
		return null;
	}

  /**
   * The length field divided by 4 gives the entry count: a length of 32 yields 8 rates.
   */
  public void getRate(InputStream stream) throws IOException  {
    int i;
    byte[] bb;

    bb=new byte[4];
    stream.read(bb,0,4);
    i=dwordToInt(bb,0)/4;
    rate=new int[i];
    for(int k=0;k<i;k++) {
      stream.read(bb,0,4);
      rate[k]=dwordToInt(bb,0);
    }
  }

  /**
   * Only "seq" was matched, so skipping one byte passes the rest of the chunk name before the
   * length field.
   */
  public void getSeq(InputStream stream) throws IOException  {
  	int i;
		byte[] bb;

    bb=new byte[4];
    stream.skip(1);
    stream.read(bb,0,4);
    i=dwordToInt(bb,0)/4;
    seq=new int[i];
    for(int k=0;k<i;k++) {
      stream.read(bb,0,4);
      seq[k]=dwordToInt(bb,0);
    }
  }

	public void paint(Graphics graph)  {
		Image o;

		if (imgs==null) return;
		if (d==null) d=getSize();
		o=imgs[currimg];
		if (o==null) return;
		graph.drawImage(o,0,0,d.width,d.height,null);
		if(border==1) {
			graph.setColor(getForeground());
			graph.drawRect(0,0,d.width-1,d.height-1);
		}
	}

	/**
	 * Actions and messages apply only when dowhat is positive; a release acts only if the pointer
	 * is still inside.
	 */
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

	public void run()  {
		if (imgs==null) return;
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		while(applib.threadscanrun==true) {
			repaint();
			try {
				if (rate!=null) {
				 	// Each jiffy is taken as 17 ms: rate 6 with jiffies 10 sleeps 17*16 = 272 ms.
				 	Thread.sleep(17*(rate[currimg]+jiffies));
				}
				else {
					if (jiffies!=0) {
					Thread.sleep(17*jiffies);
					}
					else {
					Thread.sleep(170);
					}
				}
			}
			catch(InterruptedException e) {
			break;
			}
			// Rechecked after the sleep so a stop request is not followed by one more frame
			// change.
			if (!applib.threadscanrun) break;
			if (seq==null) {
				// Wrapped in one write, so paint never sees num.
				currimg=(currimg+1)%num;
			} else {
				currseq++;
				if (currseq==seqlen) currseq=0;
				currimg=seq[currseq];
			}
		}
		runner=null;
	}
	
	public void runACTComp() {
		if (runner==null) {
			runner=new Thread(this);
			runner.start();
		}
	}

	/**
	 * Reads the resource into memory, parses it, then aligns the start frame with any sequence.
	 */
	public void setACTAction(AppDoItem dol[]) {
		doitem=dol[0];

		InputStream ins=null;
		try {
			// read whole, as a compressed entry's stream may return fewer bytes than asked
			ins=new ByteArrayInputStream(applib.cls.getResourceAsStream(doitem.doparam).readAllBytes());
		}
		catch (Exception x) {
			System.out.println("Exception opening ani");
			return;
		}
		// The background is passed as trans so masked pixels blend into the component.
		tryOpen(ins,this.getBackground());
		if (seq!=null) {
			// seqlen must be set here, as run wraps currseq against it.
			seqlen=seq.length;
			currimg=seq[0];
		}
	}

	public boolean setACTHeader(AppLib lib,DataInputStream dip)
			throws IOException {
		applib=lib;
		border=dip.readInt();
		return true;
	}

	/**
	 * Loops over chunk names until the icon frames are read; any IOException abandons loading
	 * silently, keeping frames already decoded.
	 */
	public void tryOpen(InputStream stream,Color trans) {
		String s;
		int i;

		try {
			while(true) {
				s=getNext(stream);
				if (s==null) throw(new IOException(
					      "Error reading ANI file - unrecognised format"));
				if (s.equals("anih")) { getAnih(stream); continue; }
				else if (s.equals("seq")) { getSeq(stream); continue; }
				else if (s.equals("rate")) { getRate(stream); continue; }
				else if (s.equals("framicon")) {
			
					// The first icon follows framicon directly; later ones are located by
					// searching for "icon".
					imgs[0]=extract(stream,trans);
					for(i=1;i<num;i++) {
						if (!find(stream,"icon"))
							throw(new IOException(
							  "Not enough icons in file"));
						imgs[i]=extract(stream,trans);
						if (imgs[i]==null) return;
					}
					
					stream.close();
					break;
				}
			}
		}
		catch (IOException e1) { return; }
		// Releases the scratch buffers once every frame has been decoded.
		apalette=null;
		abi=null;
	}

	public void update(Graphics g)  {
		paint(g);
	}

	/**
	 * Little-endian 16-bit read: bytes 0x20 0x00 give 32.
	 */
	public int wordToInt(byte buff[],int offset) {
		int i;
		i=(buff[offset+1] & 0xff)<<8;
		i|=buff[offset] & 0xff;
		return i;
	}
}
