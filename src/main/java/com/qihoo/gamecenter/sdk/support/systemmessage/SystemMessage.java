package com.qihoo.gamecenter.sdk.support.systemmessage;

import org.json.JSONObject;

/**
 * A message from the game center to the user, with an optional page (detailUrl) or a share.
 */
public class SystemMessage {
    public String id;
    public String title;
    public String content;
    public String time;
    public String detailUrl;
    public boolean read;
    private JSONObject extras;

    public static SystemMessage parse(JSONObject json) {
        SystemMessage message = new SystemMessage();
        message.id = json.optString("id");
        message.title = json.optString("title");
        message.content = json.optString("content");
        message.time = json.optString("time");
        message.detailUrl = json.optString("detail_url", null);
        message.read = json.optBoolean("read");
        message.extras = json.optJSONObject("extras");
        return message;
    }

    /** An extra value of the message ("share_id", "slot"), or null. */
    public String getExtra(String key) {
        return extras == null ? null : extras.optString(key, null);
    }
}
