/*
 * Reads the mobile pay password's state and the password-free limit from the "pwd_status"
 * endpoint. The data object is unpacked into a PwdStatusResult of three public final fields.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

/**
 * The mobile pay password's state (1 set) and the password-free limit (args user id, token, the
 * state known so far).
 */
public class PwdStatusTask extends AsyncCallbackTask<PwdStatusTask.PwdStatusResult> {
    public static class PwdStatusResult {
        public final int pwdState;
        public final boolean limitEnabled;
        public final long limitAmount;

        PwdStatusResult(int pwdState, boolean limitEnabled, long limitAmount) {
            this.pwdState = pwdState;
            this.limitEnabled = limitEnabled;
            this.limitAmount = limitAmount;
        }
    }

    public PwdStatusTask(Context context, ResultCallback<PwdStatusResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        return payUrl("pwd_status");
    }

    @Override
    protected PwdStatusResult parse(JSONObject data) {
        // Missing keys fall back to 0 for optInt and optLong and to false for optBoolean, so an
        // empty answer reads as state 0, limit off and amount 0.
        return new PwdStatusResult(data.optInt("pwd_state"), data.optBoolean("limit_on"), data.optLong("limit"));
    }
}
