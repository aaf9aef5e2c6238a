package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an installed app store, telling it where the user came from.
 */
public final class AppStoreLauncher {
    private AppStoreLauncher() {
    }

    public static void launch(Context context, String packageName, int from) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            context.startActivity(intent.putExtra("from", from).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
