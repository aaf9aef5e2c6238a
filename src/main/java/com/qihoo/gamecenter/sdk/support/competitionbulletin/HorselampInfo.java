package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import org.json.JSONObject;

/**
 * A user's horse lamp: a line of text running over the game, with the page it opens.
 */
public class HorselampInfo {
    public static class LampInfo {
        public String url;
        public int lampId;
        public String title;
        public String content;
    }

    private final LampInfo lampInfo = new LampInfo();

    HorselampInfo(JSONObject json) {
        lampInfo.lampId = json.optInt("id");
        lampInfo.url = json.optString("url");
        lampInfo.title = json.optString("title");
        lampInfo.content = json.optString("content");
    }

    public int getId() {
        return lampInfo.lampId;
    }

    public LampInfo getLampInfo() {
        return lampInfo;
    }
}
