package com.qihoo.gamecenter.sdk.support.cservice;

import org.json.JSONObject;

/**
 * A line of the support chat: who wrote it, what and when. A clickable line opens its own session.
 */
public class ChatItem {
    public int id;
    public boolean clickable;
    public boolean fromUser;
    public String text;
    public String time;

    public ChatItem(int id) {
        this.id = id;
    }

    static ChatItem parse(JSONObject json) {
        ChatItem item = new ChatItem(json.optInt("id"));
        item.fromUser = "user".equals(json.optString("from"));
        item.text = json.optString("text");
        item.time = json.optString("time");
        item.clickable = json.optBoolean("clickable");
        return item;
    }
}
