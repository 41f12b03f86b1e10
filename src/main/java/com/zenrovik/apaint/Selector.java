/*
 * Callback target that a SelectionCallingMenu passes itself to.
 */
package com.zenrovik.apaint;

interface Selector {
  public void callBack(SelectionCallingMenu scm);
}
