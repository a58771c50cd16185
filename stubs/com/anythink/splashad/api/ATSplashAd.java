/*
 * This stub always loads, calling onAdLoaded(false), and ignores the context and request info,
 * unlike the TopOn SDK, which can report onNoAdError or onAdLoadTimeout.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.StandIn;

/**
 * Stand-in for the TopOn ad SDK's splash ad, which is not rebuilt here: a placeholder in the
 * container it is given, dismissed by its 跳过 or after StandIn.PLAY_MILLIS.
 */
public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            ready = true;
            listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        FrameLayout splash = new FrameLayout(activity);
        splash.addView(StandIn.ad(activity, 0xFFC62828), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splash.getChildAt(0).setOnClickListener(v -> StandIn.post(() -> listener.onAdClick(info)));
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                StandIn.cancel(this);
                StandIn.remove(splash);
                StandIn.post(() -> listener.onAdDismiss(info, null));
            }
        };
        StandIn.button(splash, "跳过").setOnClickListener(v -> dismiss.run());
        container.addView(splash, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandIn.post(() -> listener.onAdShow(info));
        StandIn.postDelayed(dismiss, StandIn.PLAY_MILLIS);
    }
}
