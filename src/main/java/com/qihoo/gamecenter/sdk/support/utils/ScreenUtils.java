package com.qihoo.gamecenter.sdk.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.qiku.QikuLoginManager;

/**
 * The SDK screens' orientation, and what the SDK's pages hand to other apps: sharing, the game-union
 * app, the Wukong live app.
 */
public final class ScreenUtils {
    private static Context appContext;

    private ScreenUtils() {
    }

    /** The application the SDK runs in, for the calls that have no screen of their own. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void openWukong() {
        openApp(appContext, "wukong://home");
    }

    public static void openWukongRoom(String roomId) {
        openApp(appContext, "wukong://room?id=" + Uri.encode(roomId));
    }

    /** Opens the link in the app that takes it; false when none does. */
    static boolean openApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null)
            return false;
        context.startActivity(intent);
        return true;
    }

    /** Hands the page to the apps that share text; the callback hears that it was handed on. */
    public static void share(Context context, String url, String title, String summary, Object image, String imagePath,
            String from, String imageUrl, IDispatcherCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, (summary == null ? "" : summary + " ") + (url == null ? "" : url));
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        if (callback != null)
            callback.onFinished("{\"errno\":0,\"from\":\"" + from + "\"}");
    }

    public static String getNormalPackageName() {
        return "com.qihoo.gameunion";
    }

    public static String getQikuPackageName() {
        return "com.qiku.gameunion";
    }

    /** The installed version of a package, 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getVersionCode(context, packageName) > 0;
    }

    /** Phones whose maker ships its own store, where the SDK does not send users to another one. */
    public static boolean isSpecialDevice() {
        return QikuLoginManager.getInstance().isEnabled();
    }

    public static void attachPackage(Context context, Intent intent, String packageName) {
        intent.setPackage(packageName);
    }

    /** The window takes the whole screen, or leaves the status bar. */
    public static void setFullScreen(boolean fullScreen, Activity activity) {
        if (fullScreen)
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void applyOrientation(boolean landscape, Activity activity) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
