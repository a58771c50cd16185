package com.anythink.nativead.unitgroup.api;

/** Stand-in for the TopOn ad SDK's native ad material, which is not rebuilt here: a title and a text. */
public class CustomNativeAd {
    private final String title;
    private final String descriptionText;

    public CustomNativeAd(String title, String descriptionText) {
        this.title = title;
        this.descriptionText = descriptionText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }
}
