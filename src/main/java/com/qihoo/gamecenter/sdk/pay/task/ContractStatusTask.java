/*
 * Queries the contract with no caller arguments and wraps the answer's code and account in an
 * immutable result that the callback receives.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

/**
 * The user's Alipay withholding (daikou) contract: code 0 when the service could tell, with the
 * signed Alipay account (empty: none signed).
 */
public class ContractStatusTask extends AsyncCallbackTask<ContractStatusTask.ContractStatusResult> {
    public static class ContractStatusResult {
        private final int code;
        private final String account;

        ContractStatusResult(int code, String account) {
            this.code = code;
            this.account = account;
        }

        public int getCode() {
            return code;
        }

        public String getAccount() {
            return account;
        }
    }

    public ContractStatusTask(Context context, ResultCallback<ContractStatusResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        return payUrl("contract");
    }

    @Override
    protected ContractStatusResult parse(JSONObject data) {
        // A missing code becomes -1, so it never reads as 0, the "could tell" value. A missing
        // account becomes the empty string, the same as no signed account.
        return new ContractStatusResult(data.optInt("code", -1), data.optString("account"));
    }
}
