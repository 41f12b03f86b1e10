package com.zenrovik.apaint;

/**
 * Told the step of each plus or minus press of a PlusMinus pair.
 */
interface PMAdjuster {
  void adjust(PlusMinus plusminus, int value);
}
