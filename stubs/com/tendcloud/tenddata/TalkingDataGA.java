// Stand-in for the TalkingData game analytics SDK: it sends nothing and only logs the session calls.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

public final class TalkingDataGA {
    private static final String TAG = "TalkingDataGA";

    private TalkingDataGA() {
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onKill() {
        Log.d(TAG, "kill");
    }
}
