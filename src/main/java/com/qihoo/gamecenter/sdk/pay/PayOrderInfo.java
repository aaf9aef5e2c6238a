package com.qihoo.gamecenter.sdk.pay;

/**
 * A way to pay (a channel such as 360bi, zfb or BANK_QUICKPAY) with its limits and switches.
 */
public class PayOrderInfo {
    private final String channelId;
    private final String channelName;
    private final long maxAmount;
    private final int rateValue;
    private final int daikouFlag;
    private final int pwdFlag;

    public PayOrderInfo(String channelId, String channelName, long maxAmount, int rateValue, int daikouFlag,
            int pwdFlag) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.maxAmount = maxAmount;
        this.rateValue = rateValue;
        this.daikouFlag = daikouFlag;
        this.pwdFlag = pwdFlag;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    /** The largest amount, in fen, this channel pays at once. */
    public long getMaxAmount() {
        return maxAmount;
    }

    public int getRateValue() {
        return rateValue;
    }

    /** 1 when the channel can withhold (daikou). */
    public int getDaikouFlag() {
        return daikouFlag;
    }

    /** 1 when paying through the channel asks for the pay password. */
    public int getPwdFlag() {
        return pwdFlag;
    }

    /** 1 for the 360-coin channel. */
    public int getCoinFlag() {
        return "360bi".equalsIgnoreCase(channelId) ? 1 : 0;
    }

    @Override
    public String toString() {
        return channelId;
    }
}
