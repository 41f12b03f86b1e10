/*
 * Plain data holder: a file, an image array, several ints and two int arrays.
 */
package com.zenrovik.apaint;

import java.awt.Image;
import java.io.File;

class Anih {
    File file;
    Image[] imgs;
    int wid, hgt, num, blits = 1, jiffies = 10,
        seq[], rate[];
}
