package com.anythink.splashad.api;

/** Stand-in for the TopOn ad SDK's splash eye ad, which is not rebuilt here: the stand-in has none. */
public interface IATSplashEyeAd {
}
