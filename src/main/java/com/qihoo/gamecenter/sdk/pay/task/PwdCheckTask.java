/*
 * Fetches the user's two pay-password switches from the "pwd_switch" endpoint. url names the
 * request, and parse turns the returned data object into the PwdSwitchResult type that the
 * callback given at construction is typed on.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

/**
 * The user's pay-password switches: whether a pay, and a 360-coin pay, ask for the password.
 */
public class PwdCheckTask extends AsyncCallbackTask<PwdCheckTask.PwdSwitchResult> {
    public static class PwdSwitchResult {
        private final boolean payPwdOn;
        private final boolean qcoinPwdOn;

        PwdSwitchResult(boolean payPwdOn, boolean qcoinPwdOn) {
            this.payPwdOn = payPwdOn;
            this.qcoinPwdOn = qcoinPwdOn;
        }

        /** The service answered. */
        public boolean isSuccess() {
            return true;
        }

        public boolean isPayPwdOn() {
            return payPwdOn;
        }

        public boolean isQcoinPwdOn() {
            return qcoinPwdOn;
        }
    }

    public PwdCheckTask(Context context, ResultCallback<PwdSwitchResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        // The request carries only the endpoint name; the params passed in are not added to it.
        return payUrl("pwd_switch");
    }

    @Override
    protected PwdSwitchResult parse(JSONObject data) {
        // optBoolean yields false when a key is missing or cannot be read as a boolean, so an
        // answer lacking either field reads as that switch being off.
        return new PwdSwitchResult(data.optBoolean("pay_pwd_on"), data.optBoolean("qcoin_pwd_on"));
    }
}
