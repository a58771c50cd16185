package com.github.lzyzsd.jsbridge;

/** Stand-in for the JsBridge callback type: answers the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}
