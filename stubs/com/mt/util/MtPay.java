// Stand-in for the MarsPay billing SDK: no billing service is reached, so every pay answers unpaid
// (onFail). start needs ControlCenter.init first, as the SDK does.
package com.mt.util;

import android.app.Activity;
import android.util.Log;

import com.mt.pay.PayCallBack;

public final class MtPay {
    private static final String TAG = "MtPay";
    private static boolean started;

    private MtPay() {
    }

    public static void start(Activity activity) {
        if (ControlCenter.appContext == null)
            throw new IllegalStateException("ControlCenter.init has not run");
        started = true;
    }

    public static void pay(Activity activity, String code, PayCallBack callback) {
        Log.d(TAG, "pay " + code);
        callback.onFail(started ? "unpaid: no billing service" : "MtPay not started");
    }

    public static void exit(Activity activity) {
        started = false;
    }
}
