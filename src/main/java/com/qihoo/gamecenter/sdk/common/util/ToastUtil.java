package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg, int duration, int gravity) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public static void showWithGravity(Context context, String msg, int gravity) {
        show(context, msg, Toast.LENGTH_SHORT, gravity);
    }

    public static void showWithGravity(Context context, String msg, int duration, int gravity) {
        show(context, msg, duration, gravity);
    }
}
