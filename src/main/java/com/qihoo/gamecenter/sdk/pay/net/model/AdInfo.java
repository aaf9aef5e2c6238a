package com.qihoo.gamecenter.sdk.pay.net.model;

import org.json.JSONObject;

/**
 * An ad of the wallet: its window and the offer page it opens.
 */
public class AdInfo {
    private final JSONObject json;

    AdInfo(JSONObject json) {
        this.json = json;
    }

    public String getStartTime() {
        return json.optString("start_time", null);
    }

    public String getEndTime() {
        return json.optString("end_time", null);
    }

    public String getTarget() {
        return json.optString("target");
    }
}
