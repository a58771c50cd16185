package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK's fallback request info, which is not rebuilt here. */
public abstract class ATMediationRequestInfo {
    public void setAdSourceId(String adSourceId) {
    }
}
