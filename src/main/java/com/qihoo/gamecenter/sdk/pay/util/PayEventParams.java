package com.qihoo.gamecenter.sdk.pay.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of a pay event: which page opened ("1" the pay center, "2" the cashier).
 */
public final class PayEventParams {
    private PayEventParams() {
    }

    public static Map<String, String> build(String page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        return params;
    }
}
