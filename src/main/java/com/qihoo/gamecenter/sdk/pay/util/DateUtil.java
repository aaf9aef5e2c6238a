/*
 * Parses the pay service's timestamps with a new SimpleDateFormat on each call. The format is
 * fixed to the US locale, so parsing does not depend on the device's locale.
 */
package com.qihoo.gamecenter.sdk.pay.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pay service's times, "yyyy-MM-dd HH:mm:ss".
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static Date parse(String time) throws ParseException {
        if (time == null)
            throw new ParseException("no time", 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
    }
}
