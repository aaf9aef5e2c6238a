/*
 * Shows short toasts from any thread. Both show methods wrap their work in a Runnable and hand it
 * to onMainThread, while the showWithGravity forms only pass their arguments on.
 */
package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(final Context context, final String msg) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(final Context context, final String msg, final int duration, final int gravity) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, duration);
                // Horizontal centring is always added to the given gravity, so Gravity.TOP puts
                // the toast at the top and centre; both offsets are 0.
                toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });
    }

    /** A toast shows on the main thread, whichever thread asks (the web page's bridge asks from its own). */
    private static void onMainThread(Runnable show) {
        if (Looper.myLooper() == Looper.getMainLooper())
            show.run();
        else
            new Handler(Looper.getMainLooper()).post(show);
    }

    public static void showWithGravity(Context context, String msg, int gravity) {
        show(context, msg, Toast.LENGTH_SHORT, gravity);
    }

    public static void showWithGravity(Context context, String msg, int duration, int gravity) {
        show(context, msg, duration, gravity);
    }
}
