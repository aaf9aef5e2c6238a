package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Game-union links (gameunion:) open in the game-union app when one is installed.
 */
public final class GameUnionPluginHelper {
    private GameUnionPluginHelper() {
    }

    /** True when the link was a game-union one and an app took it. */
    public static boolean tryStartPlugin(Activity activity, String url) {
        if (url == null || !url.startsWith("gameunion:"))
            return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null)
            return false;
        activity.startActivity(intent);
        return true;
    }
}
