/*
 * Callback for a MultiSelectionMenu, given the index of the newly picked item.
 */
package com.zenrovik.apaint;

interface MultiSelector {
    public void multiCallBack(MultiSelectionMenu m, int i);
}
