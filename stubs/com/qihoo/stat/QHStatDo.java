// Stand-in for the separate statistics SDK: events are logged, nothing is sent.
package com.qihoo.stat;

import android.util.Log;

import java.util.Map;

public final class QHStatDo {
    private QHStatDo() {
    }

    public static void event(android.content.Context context, String event, Map<String, String> params) {
        event(event, params);
    }

    public static void event(String event, Map<String, String> params) {
        Log.d("QHStatDo", event + (params == null ? "" : " " + params));
    }
}
