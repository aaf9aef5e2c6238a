package com.qihoo.gamecenter.sdk.support.utils;

import android.util.Log;

/**
 * The SDK's log: the parts of a message are joined; a Throwable among them is logged with its stack.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts), throwable(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts), throwable(parts));
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts)
            if (!(part instanceof Throwable))
                sb.append(part);
        return sb.toString();
    }

    private static Throwable throwable(Object[] parts) {
        for (Object part : parts)
            if (part instanceof Throwable)
                return (Throwable) part;
        return null;
    }
}
