package com.qihoo.gamecenter.sdk.pay.result;

import org.json.JSONObject;

/**
 * What the pay service says of a pay.
 */
public final class PayResult {
    private PayResult() {
    }

    /** A paid order: its id, amount (fen), product and the channel it went through. */
    public static class Data {
        public final String orderId;
        public final long amount;
        public final String productName;
        public final String channel;

        public Data(JSONObject json) {
            orderId = json.optString("order_id");
            amount = json.optLong("amount");
            productName = json.optString("product_name");
            channel = json.optString("channel");
        }
    }

    /** The help text shown beside a pay's result. */
    public static class Detail {
        private final String helpText;

        public Detail(String helpText) {
            this.helpText = helpText;
        }

        public String getHelpText() {
            return helpText;
        }
    }
}
