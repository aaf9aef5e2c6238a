// Stand-in for the MarsPay billing SDK's init: it keeps the application context for MtPay.
package com.mt.util;

import android.content.Context;

public final class ControlCenter {
    static Context appContext;

    private ControlCenter() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
