package com.qihoo.gamecenter.sdk.common.util;

import com.qihoo.gamecenter.sdk.support.utils.Logger;

public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
