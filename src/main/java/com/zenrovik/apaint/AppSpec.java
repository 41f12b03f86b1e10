/*
 * Holds the settings for building one application from a file and hands out data names.
 */
package com.zenrovik.apaint;

import java.awt.Dimension;
import java.io.File;
import java.util.Date;

/**
 * Data needed to create an application.
 */
class AppSpec {
	static final String ABC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	static int count;
	
	String name;
	int pos;
	int total;
	File file;
	Dimension dim;
	String mainclass;
	boolean plugin;
	boolean nohtml;
	boolean inpage;
	String dataname;
	
	AppSpec(){}
	AppSpec(File file) {
		this.file = file;
		String name = file.getName();
		// Expects a dot in the file name; the name ends before the first one, so a.b.png gives a.
		this.name = name.substring(0, name.indexOf("."));
	}
	AppSpec(AppSpec as){
		file = as.file;
		total = as.total;
		plugin = as.plugin;
		inpage = as.inpage;
		// Copies only file, total, plugin and inpage, and moves pos to the next slot, wrapping:
		// with total 3, pos 2 becomes 0.
		pos = as.pos + 1;
		if (pos == as.total)
			pos = 0;
	}
	
	String setDataName() {
		return (dataname = getDataName());
	}
	
	/**
	 * The letter cycles from A to Z through the shared count, followed by the millisecond time
	 * without its first two digits.
	 */
	static String getDataName() {
		String s = String.valueOf(new Date().getTime());
		String dataname = ABC.charAt(count) + s.substring(2);
		count++;
		if (count == 26)
			count = 0;
		return dataname;
	}

}
