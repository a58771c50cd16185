package com.github.lzyzsd.jsbridge;

/** Stand-in for the JsBridge handler type: gets a page's call. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
