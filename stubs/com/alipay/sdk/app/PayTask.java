// Stand-in for the Alipay SDK's pay task: no payment service is reached, so every pay answers
// unpaid (resultStatus 4000, the order failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks until the pay ends, as Alipay's does; the answer is resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={unpaid: no payment service};result={}";
    }
}
