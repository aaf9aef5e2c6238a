package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;

import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's usage events, handed to the stat SDK.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void onEvent(Context context, String event) {
        QHStatDo.event(event, null);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        QHStatDo.event(event, params);
    }

    public static Map<String, String> buildParam(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }
}
