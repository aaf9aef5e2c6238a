package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * The game's door to the SDK: keeps the callback and opens the SDK container with the intent,
 * whose function_code names what to run.
 */
public final class Matrix {
    private Matrix() {
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        Intent it = new Intent(intent);
        it.setClassName(activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        it.putExtra("callback_id", CallbackRegistry.register(callback));
        activity.startActivity(it);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        execute(activity, intent, callback);
    }
}
