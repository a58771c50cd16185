/*
 * Declares callbacks that match Activity's lifecycle, saved-state, configuration, back and result
 * methods by signature, plus init with a Context and setGLSurfaceView, so an implementation can
 * receive an activity's forwarded events.
 */
package com.rentetor.hhnc.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {
    void onNewIntent(Intent intent);
    void onStart();
    void onPause();
    void onResume();
    void onDestroy();
    void onStop();
    void onRestart();
    void onSaveInstanceState(Bundle outState);
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onConfigurationChanged(Configuration newConfig);
    void onBackPressed();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void init(Context context);
    void setGLSurfaceView(GLSurfaceView glSurfaceView);
}
