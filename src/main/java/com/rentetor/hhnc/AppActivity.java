/*
 * Hosts the Cocos2d-x game. onCreate stores the instance in the static appthis, then initializes
 * TopOnSDK, calls NativePushApi.Init and starts ProtectService. Static entry points such as
 * openMiniGame and SysTools.checkAppInstalled reach the activity only through appthis, so they
 * need an onCreate to have run first. openMiniGame hands its work to the UI thread, where the
 * miniGameSplash dialog is built and shown.
 */
package com.rentetor.hhnc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.rentetor.hhnc.jpush.NativePushApi;
import com.rentetor.hhnc.jpush.ProtectService;
import com.rentetor.hhnc.splash.miniGameSplash;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the ad SDK, the notification channels and ProtectService.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Holds the most recently created activity; each onCreate overwrites it, so static callers
     * always use the latest instance.
     */
    static AppActivity appthis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the SDK, push and service setup, so any static call made after this point
        // finds this instance.
        appthis = this;
        new TopOnSDK().init(this);
        NativePushApi.Init(this);
        startService(new Intent(this, ProtectService.class));
    }

    /**
     * Exposes the Cocos2dxActivity frame layout, the container the tests find banner, feed and
     * splash views attached to.
     */
    public FrameLayout getFrame() {
        return mFrameLayout;
    }

    // 游戏JS调用：打开小游戏大厅
    public static void openMiniGame(final String url) {
        // The caller may be on a non-UI thread, and Android views and dialogs must be created and
        // shown on the UI thread.
        appthis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new miniGameSplash(appthis, url).show();
            }
        });
    }
}
