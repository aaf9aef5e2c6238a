package com.qihoo.gamecenter.sdk.support.bbs;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;

/**
 * Opens a forum (BBS) page of the game center in the SDK's web page, telling where it came from.
 */
public final class BbsLauncher {
    private BbsLauncher() {
    }

    public static void launch(Context context, Intent intent, String url, String from) {
        Intent page = new Intent(intent).putExtra("function_code", 2049).putExtra("page_url", url)
                .putExtra("page_from", from).putExtra("is_in_sdk_call", true);
        AppUtils.startSdkActivity(context, page, null);
    }
}
