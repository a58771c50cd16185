/*
 * Gives the ad SDK a view for a native ad. createView builds a vertical LinearLayout with a white
 * 20sp title and a white description, and records both text views as the click targets.
 * renderAdView then fills those views from the ad's title and description text. renderAdView
 * writes to the views made by the latest createView, so createView must run first, and one
 * renderer instance serves only one ad view at a time.
 */
package com.rentetor.hhnc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a native ad's title and text; getClickView lists the views that take its clicks.
 */
public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
    private final Context mContext;
    /**
     * Returned live by getClickView and refilled by each createView, so it always names the views
     * of the latest layout.
     */
    private final List<View> mClickView = new ArrayList<>();
    private TextView titleView;
    private TextView descView;

    public NativeDemoRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // Builds with the constructor's context, not the context argument, which stays unused
        // along with networkFirmId.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // An opaque ARGB colour literal, with alpha 0xFF in the top byte.
        layout.setBackgroundColor(0xFF1565C0);
        titleView = new TextView(mContext);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        descView = new TextView(mContext);
        descView.setTextColor(Color.WHITE);
        layout.addView(titleView);
        layout.addView(descView);
        // Without this clear, each createView would add two more views and leave stale views from
        // earlier layouts as click targets.
        mClickView.clear();
        mClickView.add(titleView);
        mClickView.add(descView);
        return layout;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescriptionText());
    }

    public List<View> getClickView() {
        return mClickView;
    }
}
