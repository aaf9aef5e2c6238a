/*
 * Runs a network check on a new thread. It logs whether a connection is up and on Wi-Fi, then the
 * address each listed host resolves to. Last, it calls the callback on the activity's main thread.
 */
package com.qihoo.gamecenter.sdk.common.diagnose;

import android.app.Activity;
import android.util.Log;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;

/**
 * Checks the device's network and the SDK's servers, and logs what it finds.
 */
public final class NetDiagnoseManager {
    private static final String TAG = "NetDiagnose";
    private static final String[] HOSTS = {"openapi.sdk.example"};
    private static final NetDiagnoseManager instance = new NetDiagnoseManager();

    private NetDiagnoseManager() {
    }

    public static NetDiagnoseManager getInstance() {
        return instance;
    }

    /**
     * Returns at once; the callback, which must not be null, comes only after every host was
     * tried.
     */
    public void diagnose(final Activity activity, DiagnoseType type, final DiagnoseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "network " + (AppUtils.isNetworkAvailable(activity) ? "up" : "down")
                        + (AppUtils.isWifi(activity) ? ", wifi" : ""));
                for (String host : HOSTS)
                    Log.i(TAG, host + " -> " + AppUtils.resolveHostIp(host));
                // runOnUiThread lets the callback touch views, which the worker thread may not.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }
}
