package com.qihoo.gamecenter.sdk.pay;

import android.content.Intent;
import android.os.Bundle;

/**
 * A recharge order made from another pay (its extras), held until the recharge has shown its result.
 */
public class PayOrderBuilder {
    private final Bundle extras;

    PayOrderBuilder(Bundle extras) {
        this.extras = extras;
    }

    /** The order's extras (a copy). */
    public Bundle getExtras() {
        return new Bundle(extras);
    }

    public static final class Holder {
        private static PayOrderBuilder held;

        private Holder() {
        }

        public static synchronized PayOrderBuilder get() {
            return held;
        }

        public static synchronized void clear() {
            held = null;
        }

        static synchronized void set(PayOrderBuilder builder) {
            held = builder;
        }
    }

    public static class Builder {
        private final Intent intent;

        public Builder(Intent intent) {
            this.intent = intent;
        }

        /** Holds the order of the intent for the recharge to come. */
        public PayOrderBuilder commit() {
            PayOrderBuilder builder = new PayOrderBuilder(intent.getExtras() == null ? new Bundle() : intent.getExtras());
            Holder.set(builder);
            return builder;
        }
    }
}
