// Stand-in for China Unicom's billing SDK: no carrier is reached, so every pay answers unpaid
// (result 2, failed).
package com.unicom.dcLoader;

import android.content.Context;

public final class Utils {
    public static final int PAY_FAILED = 2;
    private static final Utils instance = new Utils();

    public interface UnipayPayResultListener {
        void PayResult(String orderId, int payResult, int flag, String msg);
    }

    private Utils() {
    }

    public static Utils getInstances() {
        return instance;
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        listener.PayResult(null, PAY_FAILED, 0, "unpaid: no billing service");
    }
}
