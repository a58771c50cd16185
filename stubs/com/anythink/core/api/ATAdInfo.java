package com.anythink.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the TopOn ad SDK's ad info, which is not rebuilt here: the placement that showed. */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("network_placement_id", placementId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
