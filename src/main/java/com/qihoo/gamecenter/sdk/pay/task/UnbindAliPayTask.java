/*
 * Asks the "contract_unbind" endpoint to end the Alipay withholding contract for the account given
 * in params[0].
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

/**
 * Ends the user's Alipay withholding contract (arg: the Alipay account as shown).
 */
public class UnbindAliPayTask extends AsyncCallbackTask<UnbindAliPayTask.UnbindResult> {
    public static class UnbindResult {
    }

    public UnbindAliPayTask(Context context, ResultCallback<UnbindResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        return payUrl("contract_unbind", "account", arg(params, 0));
    }

    @Override
    protected UnbindResult parse(JSONObject data) {
        // The answer's content is not read; the empty UnbindResult only marks that parse was
        // reached.
        return new UnbindResult();
    }
}
