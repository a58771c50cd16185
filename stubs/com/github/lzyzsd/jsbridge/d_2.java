package com.github.lzyzsd.jsbridge;

/** Stand-in for the JsBridge callback type, under the name that the code uses: answers the page. */
public interface d_2 {
    void a(String data);
}
