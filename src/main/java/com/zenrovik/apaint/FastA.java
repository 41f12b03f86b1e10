/*
 * Reads an image laid out as a Windows icon from a file, after a text marker, and returns it as an
 * AWT Image, or null when the marker is missing, the depth is unsupported or any read fails. It
 * takes the entry count from the header and the size from the first directory entry, skips the
 * other entries, reads the bitmap header for the bit depth, then decodes a 4- or 8-bit palette
 * image bottom-up. The 1-bit mask that follows paints masked pixels in the given colour.
 * Little-endian words are assembled by the two helpers.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFrame;

public class FastA extends JFrame {
	
	/**
	 * Byte sizes of the file header, one directory entry and the bitmap info header.
	 */
	static final int 
		idlen=6,
		delen=16,
		bilen=40;
	
	static Image getImage(File f,Color trans) {
		
		int	width=0,ht,numc,bitcount, idwidth, idht, numpels;
		byte[] buf;
		int[] pels, palette;
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(f);
			
			// Nothing is decoded unless AUtils.find reports the marker; the reads below continue
			// from the stream position it leaves.
			if (AUtils.find(fis,"framicon")==false) return null;
			
			fis.skip(4);

			buf = new byte[bilen];
			fis.read(buf,0,idlen);
			// Entry count is the little-endian word at offset 4 of the 6-byte header.
			numc = wordToInt(buf,4);
			
			fis.read(buf,0,delen);
			idwidth = buf[0];
			idht = buf[1];
			
			if (idwidth == 34) return null;
			
			// Skips the remaining entries so the next read is the bitmap header of the image sized
			// from the first entry.
			if (numc>1) {
				numc--;
				while (numc>0) {
					fis.skip(delen);
					numc--;
				}
			}
			fis.read(buf,0,bilen);
			// Bits per pixel is the word at offset 14 of the 40-byte header; only 4 and 8 are
			// decoded.
			bitcount = wordToInt(buf,14);
			
			if (bitcount == 1) return null;
			if (bitcount == 8 || bitcount == 4) {
				
				// 16 or 256 palette entries, each stored as blue, green, red and an unused byte,
				// packed as opaque ARGB.
				numc = 1 << bitcount;
				palette = new int[numc];
				
				int r,g,b;
			
				for (int i=0;i<numc;i++) {
					fis.read(buf,0,4);
					b = buf[0] & 255;//a true signed byte thing
					g = buf[1] & 255;
					r = buf[2] & 255;
					palette[i] =  0xff000000 | r << 16 | g << 8 | b;
				}
				
				ht = idht;
				width = idwidth;
				numpels = width * ht;
				
				pels = new int[numpels];
				// From here reads go one byte at a time.
				buf = new byte[1];
				
				int xcount = 0;
				// rows are stored bottom-up
				int offset = (ht-1)*width;
				
				if (bitcount == 4) {
					int lowH,highH;
					// Each byte holds two pixels, high nibble first, so a 32x32 image takes 512
					// bytes.
					numpels = (numpels/2);
					for (int i = 0; i < numpels; i++) {
						fis.read(buf,0,1);
						highH = (buf[0] & 0xf0) >> 4;
						lowH = buf[0] & 0xf;
						pels[offset+xcount] = palette[highH];
						xcount++;
						pels[offset+xcount] = palette[lowH];
						xcount++;
						
						// At the end of a row the write position moves up one row, as the data
						// runs from bottom to top.
						if (xcount==width) {
							xcount = 0;
							offset -= width;
						}
					
						
					}
					
				}else {//8
					for (int i = 0; i < numpels; i++) {
						fis.read(buf,0,1);
				
						pels[offset+xcount] = palette[buf[0] & 255];
				
						xcount++;
						if (xcount==width) {
							xcount = 0;
							offset -= width;
						}
					}
					
				}

				//icon masks	
				xcount = 0;
				// Mask bits run most significant first, one per pixel; count tracks bytes read in
				// the current row so each row can be padded to 4 bytes, e.g. a 16-pixel row reads
				// 2 mask bytes then 2 padding bytes.
				offset = (ht-1)*width;
				
				numpels = (idwidth*idht);
				numpels = numpels/8;
				
				// Pixels whose mask bit is set are replaced by this colour's RGB value.
				numc = trans.getRGB();
				
				int shift;
				int count=0;
				for (int i = 0; i < numpels; i++) {
					if (count == 4) {
						count = 0;
					}
					fis.read(buf,0,1);
					count++;
					shift = 128;
				
					for (int j=0;j<8;j++) {
				
						if ((buf[0] & shift) != 0) pels[offset+xcount] = numc;
						shift>>=1;
						xcount++;
						
						if (xcount==width) {
							// skip padding to the 4-byte row boundary
							if (count<4) {
								while (count<4) {
									fis.read(buf,0,1);
									count++;
								}
							}
							xcount = 0;
							offset -= width;
						}
			
					}
				}
			}else return null;
						
		}catch(Exception e) {
						
			return null;
			
		}finally {
			if (fis != null) try { fis.close(); } catch (IOException e) {}
		}
	
		// Scanline length equals the width, with no offset into pels.
		MemoryImageSource m = new MemoryImageSource(width,ht,pels,0,width);
		return Bar.handle.createImage(m);
		
	
	}
	/**
	 * Unsigned 16-bit value from two bytes, low byte first.
	 */
	static int wordToInt(byte[] bytes,int idx) {
		return ((bytes[idx+1] & 255) << 8) | (bytes[idx] & 255);
	
	}
	/**
	 * 32-bit value from four bytes, lowest first.
	 */
	static int dwordToInt(byte[] bytes,int idx) {
		return ((bytes[idx+3] & 255) << 24) | ((bytes[idx+2] & 255) << 16) | ((bytes[idx+1] & 255) << 8) | (bytes[idx] & 255);
	
	}

}
