package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JsBridge WebView, which no served package has. The page calls a handler
 * registered with registerHandler(name, handler) through jsbridge.callHandler(name, data,
 * callbackId); the handler runs on the UI thread, and its response goes back to the page as
 * jsbridge.onResponse(callbackId, response).
 */
public class BridgeWebView extends WebView {
    public static final String INTERFACE = "jsbridge";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, INTERFACE);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    @JavascriptInterface
    public void callHandler(String handlerName, String data, String callbackId) {
        mainHandler.post(() -> {
            BridgeHandler handler = handlers.get(handlerName);
            if (handler == null) {
                return;
            }
            handler.handler(data, response -> mainHandler.post(() -> evaluateJavascript(INTERFACE + ".onResponse("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")", null)));
        });
    }
}
