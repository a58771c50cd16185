package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the game's JavaScript engine, which is not rebuilt here: it logs each script that
 * the game would be given to evaluate.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascript";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
