package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

/**
 * Stand-in for the TopOn ad SDK's banner, which is not rebuilt here: a placeholder that reports its
 * show when attached to a window, and a tap on it as a click.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.post(() -> {
            removeAllViews();
            addView(StandIn.ad(getContext(), 0xFF4E342E));
            getChildAt(0).setOnClickListener(v -> StandIn.post(() -> listener.onBannerClicked(new ATAdInfo(placementId))));
            listener.onBannerLoaded();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandIn.post(() -> listener.onBannerShow(new ATAdInfo(placementId)));
    }

    public void destroy() {
        removeAllViews();
    }
}
