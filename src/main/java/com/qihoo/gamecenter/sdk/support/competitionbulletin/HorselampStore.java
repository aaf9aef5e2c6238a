package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.content.Context;

import org.json.JSONObject;

/**
 * The logged-in user's horse lamp, each shown once, as BulletinStore keeps bulletins.
 */
public final class HorselampStore {
    private HorselampStore() {
    }

    /** The user's lamp from the service, or null. Call off the main thread. */
    public static HorselampInfo loadLamp(Context context, String cookie) {
        JSONObject data = BulletinStore.load(context, "bulletin", cookie, "user_lamp");
        return data == null ? null : new HorselampInfo(data);
    }

    public static boolean needShow(Context context, String cookie, int id) {
        return BulletinStore.needShow(context, cookie, -1 - id);
    }

    public static void saveCheckTime(Context context) {
        context.getSharedPreferences(BulletinStore.PREFS, Context.MODE_PRIVATE).edit()
                .putLong("lamp_check_time", System.currentTimeMillis()).apply();
    }
}
