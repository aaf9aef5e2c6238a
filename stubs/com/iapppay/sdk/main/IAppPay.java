// Stand-in for the iAppPay payment SDK: no payment service is reached, so every pay answers unpaid.
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;

public final class IAppPay {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_ERROR = 1;

    private IAppPay() {
    }

    public static void startPay(Activity activity, String params, IPayResultCallback callback, int payType) {
        callback.onPayResult(PAY_ERROR, null, "unpaid: no payment service");
    }
}
