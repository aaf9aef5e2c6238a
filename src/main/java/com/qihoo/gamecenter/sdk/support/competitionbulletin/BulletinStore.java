package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;

import org.json.JSONObject;

/**
 * The logged-in user's bulletin, each shown once: the ids already shown and the last check are kept
 * per user.
 */
public final class BulletinStore {
    static final String PREFS = "gamecenter_sdk_bulletins";

    private BulletinStore() {
    }

    /** The user's bulletin from the service, or null. Call off the main thread. */
    public static BulletinInfo loadBulletin(Context context, String cookie) {
        JSONObject data = load(context, "bulletin", cookie, "user_bulletin");
        return data == null ? null : new BulletinInfo(data);
    }

    static JSONObject load(Context context, String action, String cookie, String key) {
        try {
            JSONObject answer = new JSONObject(HttpClient.post(context, LoginUrlBuilder.url(action, null, "cookie",
                    cookie, "token", com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession.getToken()), null));
            JSONObject data = answer.optJSONObject("data");
            return data == null ? null : data.optJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** True the first time this id comes for this user; it is then remembered as shown. */
    public static boolean needShow(Context context, String cookie, int id) {
        String key = "shown_" + com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession.getUserId() + "_" + id;
        if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false))
            return false;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
        return true;
    }

    public static void saveCheckTime(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("bulletin_check_time", System.currentTimeMillis()).apply();
    }
}
