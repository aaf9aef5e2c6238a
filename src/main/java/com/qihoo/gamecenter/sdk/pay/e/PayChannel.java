package com.qihoo.gamecenter.sdk.pay.e;

/**
 * A way to pay that the user set up before the pay (a bound bank card): the floating pay panel
 * pays through the first one that is available.
 */
public abstract class PayChannel {
    public abstract boolean isAvailable();

    public abstract String getChannelId();
}
