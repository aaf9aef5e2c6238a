/*
 * Changes the password-free limit through the "set_pwd_limit" endpoint, then reads the switch and
 * the limit back from the answer.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

/**
 * Sets the password-free limit (args: user id, token, limit in fen, "Y" on / "N" off, the
 * password check's token).
 */
public class SetPwdLimitTask extends AsyncCallbackTask<SetPwdLimitTask.SetPwdLimitResult> {
    public static class SetPwdLimitResult {
        public final boolean enabled;
        public final long limit;

        SetPwdLimitResult(boolean enabled, long limit) {
            this.enabled = enabled;
            this.limit = limit;
        }
    }

    public SetPwdLimitTask(Context context, ResultCallback<SetPwdLimitResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        // Only params 2 to 4 go into the query, as limit, switch and pwd_token. Positions 0 and 1
        // must still be filled to keep the indexes right: execute(uid, token, "5000", "Y",
        // pwdToken) sends limit=5000 and switch=Y.
        return payUrl("set_pwd_limit", "limit", arg(params, 2), "switch", arg(params, 3), "pwd_token", arg(params, 4));
    }

    @Override
    protected SetPwdLimitResult parse(JSONObject data) {
        return new SetPwdLimitResult(data.optBoolean("limit_on"), data.optLong("limit"));
    }
}
