package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the pay service to send an SMS verify code for a pay (args: the pay's code, the phone).
 * The answer's countdown and tips are kept per verify key, so a box shown again resumes them.
 */
public class SmsVerifyTask extends AsyncCallbackTask<SmsVerifyTask.Result> {
    public static class Result {
        private static final Map<String, Long> ends = new HashMap<String, Long>();
        private static final Map<String, String> tips = new HashMap<String, String>();
        private int code;
        private String message;
        long countdown;

        public static synchronized long getRemainingSeconds(String key) {
            Long end = ends.get(key);
            return end == null ? 0L : Math.max(0L, (end - SystemClock.elapsedRealtime() + 999) / 1000);
        }

        public static synchronized String getTips(String key) {
            return tips.get(key);
        }

        public static synchronized void setTips(String key, String text) {
            tips.put(key, text);
        }

        /** Starts a countdown of this many seconds for the key; the first text, if any, becomes its tips. */
        public static synchronized void setCountdown(String key, long seconds, String... texts) {
            ends.put(key, SystemClock.elapsedRealtime() + seconds * 1000);
            if (texts.length > 0)
                tips.put(key, texts[0]);
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public long getCountdown() {
            return countdown;
        }
    }

    private final Intent intent;

    public SmsVerifyTask(Context context, Intent intent, ResultCallback<Result> callback) {
        super(context, callback);
        this.intent = intent;
    }

    @Override
    protected String url(String... params) {
        return payUrl("sms_verify", "code", arg(params, 0), "phone", arg(params, 1), "amount",
                intent == null ? null : intent.getStringExtra("amount"));
    }

    @Override
    protected Result parse(JSONObject data) {
        Result result = new Result();
        result.setMessage(data.optString("tips"));
        result.countdown = data.optLong("countdown", 60);
        return result;
    }
}
