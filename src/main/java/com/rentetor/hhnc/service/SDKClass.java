/*
 * Implements SDKInterface with an empty body for every callback: lifecycle, new intent, state save
 * and restore, configuration change, back press, activity result, init and GL surface. An SDK
 * class extends it and overrides only the callbacks it needs. An activity can then forward each of
 * its callbacks to every SDK without checking which ones that SDK handles.
 */
package com.rentetor.hhnc.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * An SDK that overrides nothing does nothing on each callback.
 */
public class SDKClass implements SDKInterface {
    @Override
    public void onNewIntent(Intent intent) { }
    @Override
    public void onStart() { }
    @Override
    public void onPause() { }
    @Override
    public void onResume() { }
    @Override
    public void onDestroy() { }
    @Override
    public void onStop() { }
    @Override
    public void onRestart() { }
    @Override
    public void onSaveInstanceState(Bundle outState) { }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) { }
    @Override
    public void onConfigurationChanged(Configuration newConfig) { }
    @Override
    public void onBackPressed() { }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    @Override
    public void init(Context context) { }
    @Override
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) { }
}
