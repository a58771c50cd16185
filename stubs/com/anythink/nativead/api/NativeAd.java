package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/**
 * Stand-in for the TopOn ad SDK's native ad, which is not rebuilt here: the app's renderer draws
 * the placeholder material into the ATNativeAdView, beside a 关闭 button; attaching the view reports
 * the impression, and the click views that prepare is given report clicks.
 */
public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(String placementId) {
        info = new ATAdInfo(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View content = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(content, new CustomNativeAd("广告", info.getNetworkPlacementId()));
        view.removeAllViews();
        view.addView(content);
        StandIn.button(view, "关闭").setOnClickListener(v -> StandIn.post(() -> dislikeListener.onAdCloseButtonClick(view, info)));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                StandIn.post(() -> eventListener.onAdImpressed(view, info));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeParams) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> StandIn.post(() -> eventListener.onAdClicked(view, info)));
        }
    }
}
