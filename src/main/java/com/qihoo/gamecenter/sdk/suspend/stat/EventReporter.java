/*
 * Sends a floating-menu event to the tracker with the game's package name as its only parameter,
 * "pkg".
 */
package com.qihoo.gamecenter.sdk.suspend.stat;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;

/**
 * The floating menu's events, with the game's package.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String event, String packageName, Context context) {
        EventTracker.onEvent(context, event, EventTracker.buildParam("pkg", packageName));
    }
}
