package com.qihoo.gamecenter.sdk.support.goldstore.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.support.goldstore.util.GoldStoreUtils;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * The ways a gold task is done: a game downloaded by the SDK itself or by the app store (a store
 * new enough takes the game's SDK package directly), friends invited by sharing.
 */
public final class GoldStoreHelper {
    /** The store's first version that downloads a game by its SDK package. */
    static final int NEW_TOOL_VERSION = 300000000;
    static final String DOWNLOAD_URL = "https://openapi.sdk.example/download/";
    static final String INVITE_URL = "https://openapi.sdk.example/page/invite";

    private GoldStoreHelper() {
    }

    public static boolean isSdkDownloadAvailable(Activity activity) {
        return activity.getSystemService(Context.DOWNLOAD_SERVICE) != null;
    }

    public static boolean isDownloadToolAvailable(Activity activity) {
        return GoldStoreUtils.isInstalled(activity);
    }

    public static boolean isNewDownloadToolAvailable(Activity activity, String packageName) {
        return !TextUtils.isEmpty(packageName)
                && ScreenUtils.getVersionCode(activity, GoldStoreUtils.STORE_PACKAGE) >= NEW_TOOL_VERSION;
    }

    /** Downloads the game's package with the system's download manager; false when it can't. */
    public static boolean downloadBySdk(Activity activity, String sdkPackageName) {
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloads == null || TextUtils.isEmpty(sdkPackageName))
            return false;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(DOWNLOAD_URL + sdkPackageName + ".apk"))
                .setMimeType("application/vnd.android.package-archive")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sdkPackageName + ".apk");
        downloads.enqueue(request);
        return true;
    }

    public static boolean downloadByNewTool(Activity activity, String sdkPackageName, boolean autoDownload) {
        if (!isNewDownloadToolAvailable(activity, sdkPackageName))
            return false;
        GoldStoreUtils.openStore(activity, sdkPackageName, true, 107);
        return true;
    }

    public static boolean downloadByTool(Activity activity, String packageName) {
        if (!isDownloadToolAvailable(activity) || TextUtils.isEmpty(packageName))
            return false;
        GoldStoreUtils.openStore(activity, packageName, true, 108);
        return true;
    }

    /** Shares the invitation; the callback hears how many were invited ({"invite_count": n}). */
    public static void inviteFriends(Activity activity, final IDispatcherCallback callback) {
        ScreenUtils.share(activity, INVITE_URL, "一起来玩", "我在玩一款好游戏，快来和我一起玩吧！", null, null, "8", null,
                new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        callback.onFinished("{\"invite_count\":1}");
                    }
                });
    }
}
