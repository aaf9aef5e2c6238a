package com.qihoo.gamecenter.sdk.suspend.data.menu;

/**
 * A floating-menu entry as the service describes it: what it opens (an SDK function code, with a
 * page for web pages) and the key of its red point.
 */
public class MenuItemInfo {
    private final int id;
    private final String redPointKey;
    public final int functionCode;
    public final String pageUrl;
    /** What the function needs besides, as the intent's extras (texts by name); may be null. */
    public final org.json.JSONObject extras;

    public MenuItemInfo(int id, String redPointKey, int functionCode, String pageUrl, org.json.JSONObject extras) {
        this.id = id;
        this.redPointKey = redPointKey;
        this.functionCode = functionCode;
        this.pageUrl = pageUrl;
        this.extras = extras;
    }

    public int getId() {
        return id;
    }

    public String getRedPointKey() {
        return redPointKey;
    }

    /** The setting that holds the user's red point for this entry. */
    public String redPointSetting(String userId) {
        return "qlocal_" + id + "_" + redPointKey + userId;
    }
}
