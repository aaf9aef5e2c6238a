package com.qihoo.gamecenter.sdk.pay.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

/**
 * The user's wallet: the 360-coin balance (fen) and how many usable coupons there are (args:
 * user id, token).
 */
public class WalletQueryTask extends AsyncCallbackTask<WalletQueryTask.Result> {
    public static class Result {
        public final long balance;
        public final int couponCount;
        /** 1 once the mobile pay password is set. */
        public final int pwdState;

        Result(long balance, int couponCount, int pwdState) {
            this.balance = balance;
            this.couponCount = couponCount;
            this.pwdState = pwdState;
        }
    }

    public WalletQueryTask(Context context, ResultCallback<Result> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        return payUrl("wallet");
    }

    @Override
    protected Result parse(JSONObject data) {
        return new Result(data.optLong("balance"), data.optInt("coupons"), data.optInt("pwd_state"));
    }
}
