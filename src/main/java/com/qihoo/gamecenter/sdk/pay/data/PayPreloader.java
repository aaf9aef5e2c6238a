package com.qihoo.gamecenter.sdk.pay.data;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.e.PayChannel;
import com.qihoo.gamecenter.sdk.pay.model.BankCard;
import com.qihoo.gamecenter.sdk.pay.task.PayQueryResult;
import com.qihoo.gamecenter.sdk.pay.task.UserQueryTask;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's pay data fetched before the pay shows (the bank cards for quick pay), and the query
 * of an order's pay result.
 */
public final class PayPreloader {
    public interface QueryCallback {
        /** code 0 paid, 1 failed, 2 still going, other: unknown. */
        void onResult(int code, String message, PayQueryResult.Info result);
    }

    private static final ArrayList<BankCard> cards = new ArrayList<BankCard>();
    private static boolean preloaded;
    private static String preloadedToken;
    private static boolean cardsDirty;

    private PayPreloader() {
    }

    /** Whether the data is there for the user logged in now. */
    public static synchronized boolean isPreloaded() {
        return preloaded && SdkConfig.getAccessToken() != null && SdkConfig.getAccessToken().equals(preloadedToken);
    }

    /** Fetches the user's data for quick pay ("user_query"), then tells the callback. */
    public static void preload(Context context, String appKey, final String token, String what,
            final AsyncCallbackTask.ResultCallback<UserQueryTask.UserQueryResult> callback) {
        new UserQueryTask(context, new AsyncCallbackTask.ResultCallback<UserQueryTask.UserQueryResult>() {
            @Override
            public void onResult(int code, String message, UserQueryTask.UserQueryResult result) {
                if (result != null)
                    synchronized (PayPreloader.class) {
                        cards.clear();
                        cards.addAll(result.cards);
                        preloaded = true;
                        preloadedToken = token;
                    }
                callback.onResult(code, message, result);
            }
        }).execute(appKey, token);
    }

    public static synchronized ArrayList<BankCard> getBankCards() {
        return new ArrayList<BankCard>(cards);
    }

    /** The bank cards as channels of the floating pay panel. */
    public static synchronized ArrayList<PayChannel> getChannels() {
        return new ArrayList<PayChannel>(cards);
    }

    public static synchronized boolean isCardsDirty() {
        return cardsDirty;
    }

    public static synchronized void setCardsDirty(boolean dirty) {
        cardsDirty = dirty;
    }

    /** Asks the pay service how an order's pay ended. */
    public static void queryPayResult(final Context context, String userId, String orderId, String token,
            final QueryCallback callback) {
        final String url = AsyncCallbackTask.payUrl("pay_query", "order_id", orderId);
        AsyncCallbackTask.request(context, url, new AsyncCallbackTask.AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (answer == null || answer.optInt("errno", -1) != 0) {
                    callback.onResult(-1, answer == null ? "网络环境不通" : answer.optString("errmsg"), null);
                    return;
                }
                JSONObject data = answer.optJSONObject("data");
                callback.onResult(data.optInt("code", -1), data.optString("message"),
                        new PayQueryResult.Info(data.optString("tip"), data.optString("detail")));
            }
        });
    }
}
