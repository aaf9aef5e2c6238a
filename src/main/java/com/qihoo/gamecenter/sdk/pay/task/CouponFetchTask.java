/*
 * Requests coupons for an app key and sorts the answer into two lists according to the array each
 * entry came from.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.Coupon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The first page of the user's coupons: the usable ones and the history (used or expired).
 */
public class CouponFetchTask extends AsyncCallbackTask<CouponFetchTask.CouponFetchResult> {
    public static class CouponFetchResult {
        /**
         * Both lists start empty and are filled only by parse.
         */
        public final ArrayList<Coupon> current = new ArrayList<Coupon>();
        public final ArrayList<Coupon> history = new ArrayList<Coupon>();
    }

    public CouponFetchTask(Context context, ResultCallback<CouponFetchResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        return payUrl("coupon_fetch", "app_key", arg(params, 0));
    }

    @Override
    protected CouponFetchResult parse(JSONObject data) {
        CouponFetchResult result = new CouponFetchResult();
        // One loop serves both keys. Entries of the "current" array go to current and the rest to
        // history; an absent array adds nothing.
        for (String key : new String[] {"current", "history"}) {
            JSONArray coupons = data.optJSONArray(key);
            for (int i = 0; coupons != null && i < coupons.length(); i++)
                (key.equals("current") ? result.current : result.history).add(Coupon.parse(coupons.optJSONObject(i)));
        }
        return result;
    }
}
