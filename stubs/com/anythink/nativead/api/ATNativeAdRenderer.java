package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/** Stand-in for the TopOn ad SDK's native renderer type, which is not rebuilt here: the app's own renderer. */
public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
