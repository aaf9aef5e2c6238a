/*
 * Parses one bulletin JSON object into an id, an optional plan and an optional page. Each part is
 * built only when its key holds a JSON object, so its getter returns null otherwise. Plan fields
 * are public, while page fields are package-private and reach callers only through createIntent.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.content.Intent;

import org.json.JSONObject;

/**
 * A user's bulletin: a plan (shown by PlanningManager) or an SDK page to open.
 */
public class BulletinInfo {
    public static class PlanInfo {
        public String url;
        public String planId;
        public String title;
        public String content;
    }

    public static class PageInfo {
        int functionCode;
        String url;

        /**
         * Sets function_code, page_url and is_in_sdk_call, the same extras BbsLauncher sets, and
         * also passes the landscape flag as screen_orientation.
         */
        public Intent createIntent(boolean landscape) {
            return new Intent().putExtra("function_code", functionCode).putExtra("page_url", url)
                    .putExtra("screen_orientation", landscape).putExtra("is_in_sdk_call", true);
        }
    }

    private final int id;
    private final PlanInfo planInfo;
    private final PageInfo pageInfo;

    BulletinInfo(JSONObject json) {
        // optInt yields 0 when id is missing or cannot be read as a number.
        id = json.optInt("id");
        JSONObject plan = json.optJSONObject("plan");
        JSONObject page = json.optJSONObject("page");
        planInfo = plan == null ? null : new PlanInfo();
        if (plan != null) {
            // optString turns any missing plan field into an empty string, never null.
            planInfo.url = plan.optString("url");
            planInfo.planId = plan.optString("plan_id");
            planInfo.title = plan.optString("title");
            planInfo.content = plan.optString("content");
        }
        pageInfo = page == null ? null : new PageInfo();
        if (page != null) {
            pageInfo.functionCode = page.optInt("function_code");
            pageInfo.url = page.optString("url");
        }
    }

    public int getId() {
        return id;
    }

    public PlanInfo getPlanInfo() {
        return planInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
