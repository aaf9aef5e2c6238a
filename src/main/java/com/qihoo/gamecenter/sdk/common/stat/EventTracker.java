/*
 * Forwards usage events, with optional string parameters, to QHStatDo.event, either on the
 * caller's thread or on a new one.
 */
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

    /** The event is handed over off the caller's thread. */
    public static void sendOnDefaultThread(Context context, final String event, final Map<String, String> params) {
        // Each call starts its own thread, so the caller never waits on the stat library; events
        // sent this way may arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QHStatDo.event(event, params);
            }
        }).start();
    }

    /**
     * Returns a mutable one-entry map, so callers can add more parameters.
     */
    public static Map<String, String> buildParam(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }
}
