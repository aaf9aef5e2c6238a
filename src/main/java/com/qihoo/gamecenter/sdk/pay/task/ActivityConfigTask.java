/*
 * Fetches the running offer from the pay service and exposes it through thin wrappers over the
 * answer's JSON. url builds the request from the first and third arguments, and parse wraps the
 * data object unchanged. The result's getters read fields on demand, so setActivityInfo writes
 * into the same object they read. The tier and channel arrays are wrapped element by element on
 * each call.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

/**
 * The pay service's running offer for this game (args app key, user id, kind "2" for 360 coins).
 */
public class ActivityConfigTask extends AsyncCallbackTask<ActivityConfigTask.ActivityConfigResult> {
    /**
     * The offer: the server's time, its kind ("2": a timed discount), its window, the discount
     * (percent) per amount range (yuan) and the channels' ad windows. Times are "yyyy-MM-dd HH:mm:ss".
     */
    public static class ActivityConfigResult {
        /**
         * The answer object itself, shared by the getters and setActivityInfo; nothing copies it.
         */
        final JSONObject data;

        ActivityConfigResult(JSONObject data) {
            this.data = data;
        }

        public String getServerTime() {
            // Null, not an empty string, when absent; the other time getters here behave the same
            // way.
            return data.optString("server_time", null);
        }

        public String getActivityType() {
            return data.optString("type", null);
        }

        public String getStartTime() {
            return data.optString("start_time", null);
        }

        public String getEndTime() {
            return data.optString("end_time", null);
        }

        public void setActivityInfo(String info) {
            try {
                // Android's JSONObject.put removes the key when info is null; the checked
                // JSONException is rethrown unchecked so callers need no try.
                data.put("info", info);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public DiscountTier[] getDiscountTiers() {
            org.json.JSONArray tiers = data.optJSONArray("tiers");
            // A missing tiers array gives an empty array; each call builds new wrappers over the
            // same JSON.
            DiscountTier[] result = new DiscountTier[tiers == null ? 0 : tiers.length()];
            for (int i = 0; i < result.length; i++)
                result[i] = new DiscountTier(tiers.optJSONObject(i));
            return result;
        }

        public ChannelInfo[] getChannels() {
            org.json.JSONArray channels = data.optJSONArray("channels");
            ChannelInfo[] result = new ChannelInfo[channels == null ? 0 : channels.length()];
            for (int i = 0; i < result.length; i++)
                result[i] = new ChannelInfo(channels.optJSONObject(i));
            return result;
        }
    }

    /** A discount: amounts from min to max (yuan, both included) pay rate percent. */
    public static class DiscountTier {
        private final JSONObject json;

        DiscountTier(JSONObject json) {
            this.json = json;
        }

        public String getMinAmount() {
            // Returned as a string, empty when absent, unlike the null of the time getters;
            // callers must parse it.
            return json.optString("min");
        }

        public String getMaxAmount() {
            return json.optString("max");
        }

        public String getRate() {
            return json.optString("rate");
        }
    }

    /** A channel's ad window. */
    public static class ChannelInfo {
        private final JSONObject json;

        ChannelInfo(JSONObject json) {
            this.json = json;
        }

        public String getStartTime() {
            return json.optString("start_time", null);
        }

        public String getEndTime() {
            return json.optString("end_time", null);
        }
    }

    public ActivityConfigTask(Context context, ResultCallback<ActivityConfigResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        // params[1], the user id, is not put in the URL; only indexes 0 and 2 fill app_key and
        // kind.
        return payUrl("activity_config", "app_key", arg(params, 0), "kind", arg(params, 2));
    }

    @Override
    protected ActivityConfigResult parse(JSONObject data) {
        return new ActivityConfigResult(data);
    }
}
