/*
 * Every load succeeds one main-loop post later in this stub, unlike the TopOn SDK, which can call
 * onInterstitialAdLoadFail.
 */
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.FullScreenAd;

/** Stand-in for the TopOn ad SDK's interstitial and full-screen video, which is not rebuilt here. */
public class ATInterstitial extends FullScreenAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId, 0xFF00695C);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onVideoStart(ATAdInfo info) {
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
    }

    @Override
    protected void onVideoEnd(ATAdInfo info) {
        listener.onInterstitialAdVideoEnd(info);
    }

    @Override
    protected void onClicked(ATAdInfo info) {
        listener.onInterstitialAdClicked(info);
    }

    @Override
    protected void onClosed(ATAdInfo info) {
        listener.onInterstitialAdClose(info);
    }
}
