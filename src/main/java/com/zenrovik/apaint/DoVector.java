/*
 * Vector of DoItem entries whose add and insert overloads build the item and fill any string not
 * passed with "". Getters and setters reach an entry by index and change it in place, so anyone
 * holding that DoItem sees the change.
 */
package com.zenrovik.apaint;

import java.util.Vector;

class DoVector extends Vector {

  DoVector() {
  }


  DoVector(int initialsize) {
    super(initialsize);
  }


  void add(int dowhat) {
    addElement(new DoItem(dowhat, "", "", "", ""));
  }


  /**
   * The 0 here is the code, not a position: this calls the five-argument add, which appends an
   * empty item at the end.
   */
  void addEmpty() {
    add(0, "", "", "", "");
  }


  void insertEmpty(int pos) {
    insertElementAt(new DoItem(0, "", "", "", ""), pos);
  }


  void add(int dowhat, String doname, String dostring) {
    addElement(new DoItem(dowhat, doname, dostring, "", ""));
  }


  void insert(int pos, int dowhat, String doname, String dostring, String dolabel) {
    insertElementAt(new DoItem(dowhat, doname, dostring, dolabel, ""), pos);
  }


  void insert(int pos, int dowhat, String doname, String dostring, String dolabel, String doparam) {
    insertElementAt(new DoItem(dowhat, doname, dostring, dolabel, doparam), pos);
  }


  void add(int dowhat, String doname, String dostring, String dolabel) {
    addElement(new DoItem(dowhat, doname, dostring, dolabel, ""));
  }


  void add(int dowhat, String doname, String dostring, String dolabel, String doparam) {
    addElement(new DoItem(dowhat, doname, dostring, dolabel, doparam));
  }


  /**
   * Removes the entry at pos but, unlike Vector.remove, returns null instead of the removed
   * element.
   */
  public Object remove(int pos) {
    removeElementAt(pos);
    return null;
  }


  /**
   * Throws ClassCastException if a non-DoItem was stored through the inherited Vector methods.
   */
  DoItem getItemAt(int pos) {
    return (DoItem)elementAt(pos);
  }


  /**
   * Changes only the code, name and string; the label and param keep their old values.
   */
  void set(int pos, int dowhat, String doname, String dostring) {
    DoItem di = (DoItem)elementAt(pos);
    di.dowhat = dowhat;
    di.doname = doname;
    di.dostring = dostring;
  }


  void setDoparam(int pos, String doparam) {
    ((DoItem)elementAt(pos)).doparam = doparam;
  }


  String getDoparam(int pos) {
    return ((DoItem)elementAt(pos)).doparam;
  }


  void setDolabel(int pos, String dolabel) {
    ((DoItem)elementAt(pos)).dolabel = dolabel;
  }


  String getDolabel(int pos) {
    return ((DoItem)elementAt(pos)).dolabel;
  }
}
