/*
 * Sends the user to the app store named by STORE_PACKAGE, either to an app's details page or to
 * any link another app can take. Whether the store is present is read from its installed version.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * Sends the user to the app store (to an app's page, downloading it when asked) or to a link.
 */
public final class GoldStoreUtils {
    public static final String STORE_PACKAGE = "com.qihoo.appstore";

    private GoldStoreUtils() {
    }

    public static boolean isInstalled(Context context) {
        return ScreenUtils.isInstalled(context, STORE_PACKAGE);
    }

    /**
     * The market link is tied to STORE_PACKAGE with setPackage, so no other store answers it. When
     * the store is not installed, startActivity throws ActivityNotFoundException, so check
     * isInstalled first. NEW_TASK lets a context that is not an activity start the store.
     */
    public static void openStore(Context context, String packageName, boolean autoDownload, int from) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .setPackage(STORE_PACKAGE).putExtra("auto_download", autoDownload).putExtra("from", from)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * open does no check of its own, so calling this first avoids an ActivityNotFoundException for
     * a link that no app takes.
     */
    public static boolean canOpen(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.getPackageManager()) != null;
    }

    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
