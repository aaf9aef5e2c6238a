/*
 * Sends one create-order request built from the intent's amount and product_name extras and
 * reports the outcome to the listener. setListener must be called before start, because the answer
 * handler calls the listener directly.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

import org.json.JSONObject;

/**
 * Opens an order for a recharge (the pay intent's amount and product) at the pay service; the
 * listener gets 65313 with the order id, or 65314 when none was given.
 */
public class CreateOrderTask {
    private final Activity activity;
    private final Intent intent;
    /**
     * Not final, because it is supplied after construction through setListener.
     */
    private ButtonClickListener listener;

    public CreateOrderTask(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        final String url = AsyncCallbackTask.payUrl("create_order", "amount", intent.getStringExtra("amount"),
                "product_name", intent.getStringExtra("product_name"));
        AsyncCallbackTask.request(activity, url, new AsyncCallbackTask.AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // A null answer, a non-zero errno or a missing errno, read as -1, all leave data
                // null.
                JSONObject data = answer == null || answer.optInt("errno", -1) != 0 ? null : answer.optJSONObject("data");
                // The null fallback keeps an absent order_id null, so it takes the 65314 branch
                // rather than passing an empty id.
                String orderId = data == null ? null : data.optString("order_id", null);
                if (orderId != null)
                    listener.onButtonClick(65313, null, orderId);
                else
                    listener.onButtonClick(65314, null);
            }
        });
    }
}
