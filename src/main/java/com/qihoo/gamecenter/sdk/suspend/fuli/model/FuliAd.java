package com.qihoo.gamecenter.sdk.suspend.fuli.model;

import org.json.JSONObject;

/**
 * A welfare offer of the game center: its title, text, icon and the page it leads to.
 */
public class FuliAd {
    private final JSONObject json;

    public FuliAd(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getIconUrl() {
        return json.optString("icon");
    }

    public String getLinkUrl() {
        return json.optString("link");
    }
}
