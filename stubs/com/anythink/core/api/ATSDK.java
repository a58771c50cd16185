package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/** Stand-in for the TopOn ad SDK's entry point, which is not rebuilt here: it logs what it is given. */
public class ATSDK {
    public static final String TAG = "ATSDK";

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init " + appId + " " + appKey);
    }

    public static void initCustomMap(Map<String, Object> customMap) {
        Log.i(TAG, "initCustomMap " + customMap);
    }

    public static void setExcludeMyOfferPkgList(List<String> packages) {
        Log.i(TAG, "setExcludeMyOfferPkgList " + packages);
    }
}
