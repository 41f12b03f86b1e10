package com.zenrovik.apaint;

import java.awt.Color;
import java.awt.Component;

/**
 * The background colour menu of a component's properties: ForeColors' items, applied to the
 * background.
 */
class BackColors extends ForeColors {

	static BackColors handle = new BackColors();

	BackColors() {
		super("Background color");
	}

	Color current(Component comp) {
		return comp.getBackground();
	}

	void apply(CompType ct, Color col) {
		ct.setCTBackground(col);
	}
}
