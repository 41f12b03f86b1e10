/*
 * Plain record of one entry: an int code and four strings, all public to the package and changed
 * in place by DoVector.
 */
package com.zenrovik.apaint;

class DoItem {

  int dowhat;
  String doname;
  String dostring;
  String dolabel;
  String doparam;


  /**
   * Shared entry with code 0 and four empty strings, the same values the no-argument constructor
   * gives.
   */
  static DoItem DO_NOTHING_ITEM = new DoItem(0, "", "", "", "");


  DoItem() {
    dowhat = 0;
    doname = "";
    dostring = "";
    dolabel = "";
    doparam = "";
  }


  DoItem(int dowhat, String doname, String dostring) {
    this(dowhat, doname, dostring, "", "");
  }


  DoItem(int dowhat, String doname, String dostring, String dolabel, String doparam) {
    this.dowhat = dowhat;
    this.doname = doname;
    this.dostring = dostring;
    this.dolabel = dolabel;
    this.doparam = doparam;
  }
}
