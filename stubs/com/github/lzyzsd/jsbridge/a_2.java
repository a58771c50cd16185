package com.github.lzyzsd.jsbridge;

/** Stand-in for the JsBridge handler type, under the name that the code uses: gets a page's call. */
public interface a_2 {
    void a(String data, d_2 function);
}
