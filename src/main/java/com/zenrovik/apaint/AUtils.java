/*
 * Loads an animated cursor file into an Anih: tryOpen scans for the chunk names anih, seq and
 * rate, reads each one, and stops at framicon, where the first icon begins. extract decodes each
 * icon into an Image, and pixels covered by the mask become the transparent colour. Later frames
 * are found by searching for icon. The static buffers are shared by every extract call and dropped
 * after a successful load.
 */
package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class AUtils {

	static byte[] abi;
	static int[] apalette;

	/**
	 * Returns null after showing the message on a read error, or silently when an icon width is
	 * unsupported. anih must come before framicon, since it sets num and allocates imgs.
	 */
	static Anih tryOpen(File fh, Color trans) {
		Anih bc;
		try {
			FileInputStream fis = new FileInputStream(fh);
			bc = new Anih();
			bc.file = fh;
			for (;;) {
				String what = getNext(fis);
				if (what == null)
					throw new IOException("Error reading ANI file - unrecognised format");
				if (what.equals("anih")) {
					getAnih(fis, bc);
				} else {
					if (what.equals("seq")) {
						getSeq(fis, bc);
					} else {
						if (what.equals("rate")) {
							getRate(fis, bc);
						} else {
							if (what.equals("framicon"))
								break;
						}
					}
				}
			}
			bc.imgs[0] = extract(fis, trans, bc);
			if (bc.imgs[0] == null)
				return null;
			for (int i = 1; i < bc.num; i++) {
				// find leaves the stream on this icon's size field, as the framicon match does for
				// frame one.
				if (!find(fis, "icon"))
					throw new IOException("Not enough icons in file");
				bc.imgs[i] = extract(fis, trans, null);
				if (bc.imgs[i] == null)
					return null;
			}
			fis.close();
		}
		catch(IOException e) {
			new ESZap("Error reading file : " + e.getMessage());
			return null;
		}
		apalette = null;
		abi = null;
		return bc;
	}

	/**
	 * Matching seq consumed three bytes, so one more comes before the size. The size counts bytes
	 * at four per entry, so 16 gives 4 entries.
	 */
	static void getSeq(FileInputStream fis, Anih bc) throws IOException {
		byte[] lbuf = new byte[4];
		fis.skip(1);
		fis.read(lbuf, 0, 4);
		int i = dwordToInt(lbuf, 0) / 4;
		if (i < 0 || i > fis.available() / 4)
			throw new IOException("Invalid size for seq chunk");
		bc.seq = new int[i];
		for (int j = 0; j < i; j++) {
			fis.read(lbuf, 0, 4);
			bc.seq[j] = dwordToInt(lbuf, 0);
		}
	}

	static void getRate(FileInputStream fis, Anih bc) throws IOException {
		byte[] lbuf = new byte[4];
		fis.read(lbuf, 0, 4);
		int i = dwordToInt(lbuf, 0) / 4;
		if (i < 0 || i > fis.available() / 4)
			throw new IOException("Invalid size for rate chunk");
		bc.rate = new int[i];
		for (int j = 0; j < i; j++) {
			fis.read(lbuf, 0, 4);
			bc.rate[j] = dwordToInt(lbuf, 0);
		}
	}

	/**
	 * Reads only the first image of the icon directory. Rows are stored bottom-up, so h starts at
	 * the last row and steps back w pixels as each row fills.
	 */
	static Image extract(FileInputStream fis, Color trans, Anih bc)
			throws IOException {
		int h = 0, offs;
		fis.skip(4);
		if (abi == null) abi = new byte[40];
		byte[] lbi = abi;
		fis.read(lbi, 0, 6);
		int num = wordToInt(lbi, 4);
		fis.read(lbi, 0, 16);
		// Width and height are signed bytes, so heights of 128 and up fail the check below.
		int w = lbi[0];
		// Every accepted width gives rows of w/2, w or 3w bytes, all multiples of four, so the
		// colour data has no row padding.
		if (w != 16 && w != 24 && w != 32 && w != 48 && w != 64)
			return null;
		int hgt = lbi[1];
		if (hgt <= 0)
			throw new IOException("Invalid height for icon resource");
		if (bc != null) {
			bc.wid = w;
			bc.hgt = hgt;
		}
		if (num > 1)
			for (int i = 1; i < num; i++)
				fis.skip(16);
		fis.read(lbi, 0, 40);
		int bits = wordToInt(lbi, 14);
		if (bits != 4 && bits != 8 && bits != 24)
			throw new IOException("Invalid number of bits for icon resource");
		// A 24-bit icon has no palette: each pixel is three bytes, blue, green, red.
		int colours = bits == 24 ? 0 : 1 << bits;
		if (apalette == null || apalette.length != colours)
			apalette = new int[colours];
		int[] palette = apalette;
		for (int j = 0; j < colours; j++) {
			fis.read(lbi, 0, 4);
			palette[j] = 0xFF000000 | (lbi[2] & 0xFF) << 16
				| (lbi[1] & 0xFF) << 8 | (lbi[0] & 0xFF);
		}
		int size = hgt * w;
		int[] bimage = new int[size];
		byte[] b1 = new byte[1];
		offs = 0;
		h = (hgt - 1) * w;
		int bytes = 1;
		if (bits == 4) {
			bytes = size / 2;
			for (int j = 0; j < bytes; j++) {
				fis.read(b1, 0, 1);
				int high = (b1[0] & 0xF0) >> 4;
				int low = b1[0] & 0xF;
				bimage[h + offs] = palette[high];
				offs++;
				bimage[h + offs] = palette[low];
				offs++;
				if (offs == w) {
					h -= w;
					offs = 0;
				}
			}
		} else {
			for (int j = 0; j < size; j++) {
				if (bits == 24) {
					fis.read(lbi, 0, 3);
					bimage[h + offs] = 0xFF000000 | (lbi[2] & 0xFF) << 16 | (lbi[1] & 0xFF) << 8 | lbi[0] & 0xFF;
				} else {
					fis.read(b1, 0, 1);
					int index = b1[0] & 0xFF;
					bimage[h + offs] = palette[index];
				}
				offs++;
				if (offs == w) {
					h -= w;
					offs = 0;
				}
			}
		}
		bytes = size / 8;
		int p = 0;
		offs = 0;
		h = (hgt - 1) * w;
		int transInt = trans.getRGB();
		for (int j = 0; j < bytes; j++) {
			// p counts bytes of the current 4-byte group. For w = 16 a mask row is 2 bytes, so two
			// padding bytes are read at its end; for w = 32 none are read.
			if (p == 4)
				p = 0;
			fis.read(b1, 0, 1);
			p++;
			int maskbyte = b1[0];
			int mask = 0x80;
			for (int i = 0; i < 8; i++) {
				if ((maskbyte & mask) != 0) {
					bimage[h + offs] = transInt;
				}
				mask >>= 1;
				offs++;
				if (offs == w) {
					// skip the padding that rounds each mask row up to 4 bytes
					if (p < 4)
						for (; p < 4; p++)
							fis.read(b1, 0, 1);
					h -= w;
					offs = 0;
				}
			}
		}
		ImageProducer ip = new MemoryImageSource(w, hgt, bimage, 0, w);
		return Bar.handle.createImage(ip);
	}

	/**
	 * Reads byte by byte to the next of anih, framicon, rate or seq and leaves the stream just
	 * past its last letter, or returns null at end of file. In aanih the second a fails to match
	 * n, is retried as a start, and anih is returned.
	 */
	static String getNext(FileInputStream fis) throws IOException {
		String word = null;
		byte[] b1 = new byte[1];
		byte f = 'f';
		byte r = 'r';
		byte s = 's';
		byte a = 'a';

		while (fis.read(b1, 0, 1) >= 0) {
			match:
			for (;;) {
				int len = 0;
				if (b1[0] == a)	{ word = "anih"; len = 4; }
				else
					if (b1[0] == f) { word = "framicon"; len = word.length(); }
					else
						if (b1[0] == r)	{ word = "rate"; len = 4; }
						else
							if (b1[0] == s) { word = "seq"; len = 3; }
							else break;
				int j = 1;
				for (;;) {
					if (j == len)
						return word;
					if (fis.read(b1, 0, 1) < 0)
						return null;
					// a mismatching byte may itself start another word
					if (b1[0] != (byte) word.charAt(j))
						continue match;
					j++;
				}
			}
		}
		return null;
	}

	/**
	 * The 40 bytes consumed are the chunk size and a 36-byte header, from which frame count, blits
	 * and jiffies are read and the other fields skipped.
	 */
	static void getAnih(FileInputStream fis, Anih bc) throws IOException {
		byte[] lbuf = new byte[4];
		fis.skip(8);
		fis.read(lbuf, 0, 4);
		bc.num = dwordToInt(lbuf, 0);
		if (bc.num < 1 || bc.num > fis.available())
			throw new IOException("Invalid number of frames in ANI file");
		bc.imgs = new Image[bc.num];
		fis.read(lbuf, 0, 4);
		bc.blits = dwordToInt(lbuf, 0);
		fis.skip(16);
		fis.read(lbuf, 0, 4);
		bc.jiffies = dwordToInt(lbuf, 0);
		fis.skip(4);
	}

	/**
	 * Returns true with the stream just past the last byte of arg, or false at end of file.
	 */
	static boolean find(FileInputStream fis, String arg) throws IOException {
		byte[] b1 = new byte[1];
		byte what = (byte) arg.charAt(0);
		int maxlen = arg.length();
		while (fis.read(b1, 0, 1) >= 0) {
			match:
			while (what == b1[0]) {
				int i = 1;
				for (;;) {
					if (i == maxlen)
						return true;
					if (fis.read(b1, 0, 1) < 0)
						return false;
					if (b1[0] != (byte) arg.charAt(i))
						continue match;
					i++;
				}
			}
		}
		return false;
	}

	static int wordToInt(byte[] arg, int offs) {
		return (arg[offs + 1] & 0xff) << 8 | (arg[offs] & 0xff);
	}

	/**
	 * Little-endian; a top byte of 0x80 or more gives a negative value, which the size checks
	 * reject.
	 */
	static int dwordToInt(byte[] arg, int offs) {
		return (arg[offs + 3] & 0xff) << 24 |
			(arg[offs + 2] & 0xff) << 16 |
			(arg[offs + 1] & 0xff) << 8 |
			(arg[offs] & 0xff);
	}
}
