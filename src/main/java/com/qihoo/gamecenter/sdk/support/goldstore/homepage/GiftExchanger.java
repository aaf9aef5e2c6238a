/*
 * Exchanges gold for a gift. exchange tells the callback it has started and builds the gift,
 * address and contact parameters with a nonce. Then, on a worker thread, it signs and posts the
 * request with the login token and decodes the answer. Back on the main thread it shows a toast
 * and passes the same Result to the callback.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.request.RequestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchanges gold for a gift sent to an address. The service's answer is shown to the user.
 */
public final class GiftExchanger {
    public interface Callback {
        void onStart();

        void onResult(Result result);
    }

    public static class Result {
        public final int errno;
        public final String message;

        Result(int errno, String message) {
            this.errno = errno;
            this.message = message;
        }
    }

    private GiftExchanger() {
    }

    public static void exchange(final Context context, GiftExchangeInfo gift, String address, String name, String phone,
            final Callback callback) {
        final List<RequestUtils.Param> query = new ArrayList<RequestUtils.Param>();
        query.add(new RequestUtils.Param("gift_id", gift.id));
        query.add(new RequestUtils.Param("gift_type", gift.type));
        query.add(new RequestUtils.Param("address", address));
        query.add(new RequestUtils.Param("name", name));
        query.add(new RequestUtils.Param("phone", phone));
        query.add(new RequestUtils.Param("nonce", RequestUtils.createNonce()));
        final List<RequestUtils.Param> signed = new ArrayList<RequestUtils.Param>();
        signed.add(new RequestUtils.Param("access_token", LoginSession.getToken()));
        // onStart runs at once on the caller's thread, before the request begins.
        callback.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result;
                try {
                    String key = RequestUtils.getPrivateKey();
                    JSONObject answer = new JSONObject(RequestUtils.decodeResponse(HttpClient.post(context,
                            RequestUtils.buildUrl("http://api.store.example/10/ucenter/exchange?", query, signed, signed,
                                    key), key), key));
                    // A missing errno reads as -1. For example, an answer of {"errno":0} gives
                    // Result(0, ""), while one lacking errno counts as a failure.
                    result = new Result(answer.optInt("errno", -1), answer.optString("errmsg"));
                } catch (Exception e) {
                    // Any network, key, decoding or JSON failure becomes errno -1 with a fixed
                    // message for the user.
                    result = new Result(-1, "网络异常，请稍后再试");
                }
                final Result done = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast comes first: a fixed success text for errno 0, otherwise the
                        // service's message or the fixed failure message. The callback hears the
                        // result after it.
                        ToastUtil.show(context, done.errno == 0 ? "兑换成功" : done.message);
                        callback.onResult(done);
                    }
                });
            }
        }).start();
    }
}
