package com.anythink.core.api;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for the TopOn ad SDK, which is not rebuilt here: what its full-screen formats share. An
 * ad is ready from its load callback until it is shown; shown, it is a placeholder screen over the
 * activity whose video starts at once and ends after StandIn.PLAY_MILLIS; a tap on it is a click and
 * its 关闭 closes it.
 */
public abstract class FullScreenAd {
    protected final String placementId;
    private final int colour;
    private boolean ready;

    protected FullScreenAd(String placementId, int colour) {
        this.placementId = placementId;
        this.colour = colour;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void load() {
        StandIn.post(() -> {
            ready = true;
            onLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(StandIn.ad(activity, colour), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Runnable end = () -> onVideoEnd(info);
        screen.getChildAt(0).setOnClickListener(v -> StandIn.post(() -> onClicked(info)));
        StandIn.button(screen, "关闭").setOnClickListener(v -> {
            StandIn.cancel(end);
            StandIn.remove(screen);
            StandIn.post(() -> onClosed(info));
        });
        activity.addContentView(screen, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandIn.post(() -> onVideoStart(info));
        StandIn.postDelayed(end, StandIn.PLAY_MILLIS);
    }

    protected abstract void onLoaded();

    protected abstract void onVideoStart(ATAdInfo info);

    protected abstract void onVideoEnd(ATAdInfo info);

    protected abstract void onClicked(ATAdInfo info);

    protected abstract void onClosed(ATAdInfo info);
}
