package com.qihoo.gamecenter.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.PayQueryResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a pay at the pay service: the order of the pay intent through the chosen channel, with
 * the pay's arguments (name, value pairs); the callback hears its start and how it ended.
 */
public enum PayFlowCallbacks {
    INSTANCE;

    public enum PayResultCode {
        SUCCESS, FAILURE, ONGOING, LOCERROR, QT_INVALID, VERIFY_MOBILE_PAY_PWD_SUCCESS, MOBILE_PAY_PWD_ERROR,
        MOBILE_PAY_PWD_ERROR_LOCK
    }

    /** How a pay goes; each step does nothing unless overridden. */
    public abstract static class Callback {
        public void onStart() {
        }

        public void onFinish(PayResultCode code, String message, String extraInfo) {
        }

        public void onFinishWithResult(PayResultCode code, String message, String extraInfo,
                PayQueryResult.Info payQueryResult) {
            onFinish(code, message, extraInfo);
        }

        public void onSignReturned(String signOrderId, boolean isSuccess, String errorMsg) {
        }

        public void onProgress(boolean isSuccess, String errorMsg) {
        }
    }

    /** A step of the password settings: its start, its end (code, result, message) and its loading. */
    public interface FlowCallback {
        void onStart();

        void onResult(PayResultCode code, String result, String message);

        void onLoading(boolean finished, String message);
    }

    private final List<AsyncTask<?, ?, ?>> running = new ArrayList<AsyncTask<?, ?, ?>>();

    /**
     * Pays: SUCCESS with the order id and the paid order (JSON); ONGOING with the bank's token
     * when the bank asks for the SMS code of a quick pay; a pay with Alipay withholding chosen
     * and no contract yet signs it: the callback hears the sign and Alipay opens its sign page,
     * and the result is asked for on coming back; a pay the service took but did
     * not settle is FAILURE with its message, the order id and the service's tip; a refused one
     * FAILURE with the service's message and code (QT_INVALID for an expired login).
     */
    public void startPay(Object container, Activity activity, Intent intent, PayOrderInfo channel, String[] payArgs,
            final Callback callback, String... params) {
        List<String> query = new ArrayList<String>();
        String[] order = {"channel", channel.getChannelId(), "amount", intent.getStringExtra("amount"),
                "app_order_id", intent.getStringExtra("app_order_id"), "product_name",
                intent.getStringExtra("product_name"), "daikou",
                intent.getBooleanExtra("daikou_is_choosed", false) ? "1" : null};
        for (String s : order)
            query.add(s);
        if (payArgs != null)
            for (String s : payArgs)
                query.add(s);
        final String url = AsyncCallbackTask.payUrl("pay", query.toArray(new String[0]));
        callback.onStart();
        running.removeIf(task -> task.getStatus() == AsyncTask.Status.FINISHED);
        running.add(AsyncCallbackTask.request(activity, url, new AsyncCallbackTask.AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (answer == null) {
                    callback.onFinish(PayResultCode.FAILURE, "网络环境不通", null);
                    return;
                }
                int errno = answer.optInt("errno", -1);
                JSONObject data = answer.optJSONObject("data");
                if (errno == 4010)
                    callback.onFinish(PayResultCode.QT_INVALID, answer.optString("errmsg"), null);
                else if (errno != 0 || data == null)
                    callback.onFinish(PayResultCode.FAILURE, answer.optString("errmsg"), String.valueOf(errno));
                else if (data.has("sign_order_id")) {
                    callback.onSignReturned(data.optString("sign_order_id"), true, null);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("sign_url")))
                            .setPackage("com.eg.android.AlipayGphone"));
                } else if ("sms".equals(data.optString("status")))
                    callback.onFinish(PayResultCode.ONGOING, data.optString("message"), data.optString("bank_token"));
                else if ("paid".equals(data.optString("status")))
                    callback.onFinish(PayResultCode.SUCCESS, data.optString("order_id"), data.toString());
                else
                    callback.onFinishWithResult(PayResultCode.FAILURE, data.optString("message"),
                            data.optString("order_id"), new PayQueryResult.Info(data.optString("tip"),
                                    data.optString("detail")));
            }
        }));
    }

    /** Drops the pays still going: their callbacks are not called. */
    public void reset() {
        for (AsyncTask<?, ?, ?> task : running)
            task.cancel(true);
        running.clear();
    }
}
