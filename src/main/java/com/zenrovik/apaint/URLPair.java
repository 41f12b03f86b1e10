package com.zenrovik.apaint;

/**
 * One entry of a URL list file: the text shown and the URL it opens (either may be null).
 */
class URLPair {
  String text, url;

  URLPair(String text, String url) {
    this.text = text;
    this.url = url;
  }
}
