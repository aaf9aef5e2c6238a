package com.qihoo.gamecenter.sdk.support.planning;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;

/**
 * Shows a plan (an offer made to the user) as its page in the SDK's web page.
 */
public final class PlanningManager {
    private final Context context;

    private PlanningManager(Context context) {
        this.context = context;
    }

    public static PlanningManager getInstance(Context context) {
        return new PlanningManager(context);
    }

    public void show(String url, String planId, String title, String content) {
        Intent intent = new Intent().putExtra("function_code", 2049).putExtra("page_url", url)
                .putExtra("page_title", title).putExtra("is_in_sdk_call", true);
        AppUtils.startSdkActivity(context, intent, null);
    }
}
