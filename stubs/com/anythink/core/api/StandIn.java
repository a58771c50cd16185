package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the TopOn ad SDK, which is not rebuilt here: what its ad formats share. Each
 * placement fills with a placeholder, one solid colour with the word 广告, and every callback is
 * posted to the main Looper.
 */
public final class StandIn {
    /** How long a placeholder video plays, and how long a splash ad stays. */
    public static final long PLAY_MILLIS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    public static void postDelayed(Runnable callback, long millis) {
        MAIN.postDelayed(callback, millis);
    }

    public static void cancel(Runnable callback) {
        MAIN.removeCallbacks(callback);
    }

    public static TextView ad(Context context, int colour) {
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        ad.setPadding(0, 32, 0, 32);
        ad.setBackgroundColor(colour);
        return ad;
    }

    /** A button over the ad's top right corner, with the word given. */
    public static Button button(FrameLayout ad, String word) {
        Button button = new Button(ad.getContext());
        button.setText(word);
        ad.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return button;
    }

    public static void remove(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
