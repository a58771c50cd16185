package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK's error, which is not rebuilt here: the stand-in never fails a load. */
public class AdError {
}
