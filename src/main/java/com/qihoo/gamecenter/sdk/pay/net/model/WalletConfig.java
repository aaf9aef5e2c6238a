/*
 * Read-only view over the wallet's JSON answer. The time getters return null when a key is absent,
 * and getAds wraps each entry of the ads array in an AdInfo.
 */
package com.qihoo.gamecenter.sdk.pay.net.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wallet's offer: the server's time, the offer's window and its ads ("yyyy-MM-dd HH:mm:ss").
 */
public class WalletConfig {
    private final JSONObject json;

    public WalletConfig(JSONObject json) {
        this.json = json;
    }

    public String getServerTime() {
        // Null rather than an empty string when absent, so callers can tell a missing time apart.
        return json.optString("server_time", null);
    }

    public String getActivityStartTime() {
        return json.optString("start_time", null);
    }

    public String getActivityEndTime() {
        return json.optString("end_time", null);
    }

    public AdInfo[] getAds() {
        JSONArray ads = json.optJSONArray("ads");
        // A missing ads array yields an empty array, not null.
        AdInfo[] result = new AdInfo[ads == null ? 0 : ads.length()];
        for (int i = 0; i < result.length; i++)
            result[i] = new AdInfo(ads.optJSONObject(i));
        return result;
    }
}
