/*
 * Every load succeeds in this stub and the context is ignored, unlike the TopOn SDK, which can
 * call onRewardedVideoAdFailed.
 */
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.FullScreenAd;

/**
 * Stand-in for the TopOn ad SDK's rewarded video, which is not rebuilt here: the reward comes when
 * the placeholder video ends.
 */
public class ATRewardVideoAd extends FullScreenAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId, 0xFF6A1B9A);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onVideoStart(ATAdInfo info) {
        listener.onRewardedVideoAdPlayStart(info);
    }

    @Override
    protected void onVideoEnd(ATAdInfo info) {
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
    }

    @Override
    protected void onClicked(ATAdInfo info) {
        listener.onRewardedVideoAdPlayClicked(info);
    }

    @Override
    protected void onClosed(ATAdInfo info) {
        listener.onRewardedVideoAdClosed(info);
    }
}
