package com.qihoo.gamecenter.sdk.pay.task;

/**
 * What the pay service says of an order's pay that did not go through.
 */
public final class PayQueryResult {
    private PayQueryResult() {
    }

    public static class Info {
        private final String tip;
        private final String detail;

        public Info(String tip, String detail) {
            this.tip = tip;
            this.detail = detail;
        }

        /** A hint for the user, or empty. */
        public String getTip() {
            return tip;
        }

        /** A page that explains more, or empty. */
        public String getDetail() {
            return detail;
        }
    }
}
