/*
 * Asks the pay service for the balance and reduces the answer's data to a single long; the request
 * takes no caller arguments.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

/**
 * The user's 360-coin balance, in fen.
 */
public class BalanceQueryTask extends AsyncCallbackTask<BalanceQueryTask.PayInfoResult> {
    public static class PayInfoResult {
        public final long balance;

        PayInfoResult(long balance) {
            this.balance = balance;
        }
    }

    public BalanceQueryTask(Context context, ResultCallback<PayInfoResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        return payUrl("balance");
    }

    @Override
    protected PayInfoResult parse(JSONObject data) {
        // optLong gives 0 when balance is absent or not numeric, so a missing field reads the same
        // as an empty balance.
        return new PayInfoResult(data.optLong("balance"));
    }
}
