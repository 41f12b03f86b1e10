/*
 * Callback through which a PMBox reports its new value after each accepted step.
 */
package com.zenrovik.apaint;

interface PMBoxAdjuster {

   void adjust(PMBox pmbox,int value);

}
