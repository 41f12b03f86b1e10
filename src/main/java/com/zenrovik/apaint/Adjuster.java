/*
 * Stepper contract: getAdjustText snapshots state and returns a label; incdecValue applies signed
 * steps.
 */
package com.zenrovik.apaint;

interface Adjuster {
    void incdecValue (int incdec);
    String getAdjustText ();
}
