package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;

/**
 * Where a bulletin's link goes: an SDK page (http and https, shown in the SDK's web page), or
 * anything else an app on the phone opens (a Wukong room, a store page).
 */
public final class BulletinUrlUtil {
    private BulletinUrlUtil() {
    }

    public static boolean isWukongUrl(String url) {
        return url != null && url.startsWith("wukong://");
    }

    /** Links that are not web pages open directly in the app that handles them. */
    public static boolean canOpenDirectly(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://");
    }

    public static void open(Activity activity, String url) {
        if (TextUtils.isEmpty(url))
            return;
        if (canOpenDirectly(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(activity.getPackageManager()) != null)
                activity.startActivity(intent);
        } else {
            AppUtils.callFramedWebView(activity, url, null);
        }
    }

    /** A link given relative to the SDK's site made whole. */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() != null)
            return url;
        return Uri.parse(LoginUrlBuilder.BASE).buildUpon().path(url).build().toString();
    }
}
