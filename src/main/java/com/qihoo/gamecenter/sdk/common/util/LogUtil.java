package com.qihoo.gamecenter.sdk.common.util;

import com.qihoo.gamecenter.sdk.support.utils.Logger;

public final class LogUtil {
    /** True in a debug build of the SDK; its pages then come from the test servers. */
    public static final boolean isDebug = false;

    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
