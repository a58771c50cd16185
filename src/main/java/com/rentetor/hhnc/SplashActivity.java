/*
 * Launcher activity: onCreate shows SplashDialog2, and only when the dialog's confirm listener
 * fires does it start AppActivity and finish itself, so Back from the game does not return here.
 */
package com.rentetor.hhnc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentetor.hhnc.splash.SplashDialog2;

/**
 * The launcher: asks for consent, then starts the game.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SplashDialog2(this, new SplashDialog2.onComfirmListener() {
            @Override
            public void OnListener() {
                startActivity(new Intent(SplashActivity.this, AppActivity.class));
                finish();
            }
        }).show();
    }
}
