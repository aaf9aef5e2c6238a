// Stand-in for the app packer's helper, which sees the base context first: nothing is unpacked here.
package com.excelliance.kxqp.nat;

import android.content.Context;
import android.util.Log;

public final class NativeHelper {
    private NativeHelper() {
    }

    public static void onAttachBaseContext(Context base) {
        Log.d("NativeHelper", "attach " + base.getPackageName());
    }
}
