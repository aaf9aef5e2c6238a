/*
 * Requests one page of coupons and returns its entries together with the total count the server
 * reports, read separately from the list.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.Coupon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's coupons for this game: args app key, user id, type, status ("1" usable), offset.
 */
public class CouponListTask extends AsyncCallbackTask<CouponListTask.CouponListResult> {
    public static class CouponListResult {
        private final ArrayList<Coupon> couponList = new ArrayList<Coupon>();
        public int total;

        public ArrayList<Coupon> getCouponList() {
            return couponList;
        }
    }

    public CouponListTask(Context context, ResultCallback<CouponListResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        // params[1] is not sent; indexes 0, 2, 3 and 4 fill app_key, type, status and offset in
        // that order.
        return payUrl("coupons", "app_key", arg(params, 0), "type", arg(params, 2), "status", arg(params, 3),
                "offset", arg(params, 4));
    }

    @Override
    protected CouponListResult parse(JSONObject data) {
        CouponListResult result = new CouponListResult();
        // A missing total reads as 0.
        result.total = data.optInt("total");
        JSONArray coupons = data.optJSONArray("coupons");
        // A missing coupons array leaves the list empty; entries keep the server's order.
        for (int i = 0; coupons != null && i < coupons.length(); i++) {
            result.couponList.add(Coupon.parse(coupons.optJSONObject(i)));
        }
        return result;
    }
}
