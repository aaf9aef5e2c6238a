// Stand-in for the zentero framework's logger: android.util.Log under the given tag.
package com.zentero.framework;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
