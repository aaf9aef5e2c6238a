/*
 * Builds the exchange request from the first argument and turns the answer's data into one Coupon
 * through Coupon.parse, wrapped in an immutable result.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.Coupon;

import org.json.JSONObject;

/**
 * Exchanges a code for a coupon at the pay service (arg: the code).
 */
public class CouponExchanger extends AsyncCallbackTask<CouponExchanger.CouponExchangeResult> {
    public static class CouponExchangeResult {
        public final Coupon coupon;

        CouponExchangeResult(Coupon coupon) {
            this.coupon = coupon;
        }
    }

    public CouponExchanger(Context context, ResultCallback<CouponExchangeResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        // Only params[0] goes into the URL; any further arguments are ignored.
        return payUrl("coupon_exchange", "code", arg(params, 0));
    }

    @Override
    protected CouponExchangeResult parse(JSONObject data) {
        return new CouponExchangeResult(Coupon.parse(data));
    }
}
