package com.qihoo.gamecenter.sdk.pay.model;

import com.qihoo.gamecenter.sdk.pay.e.PayChannel;

/**
 * A bank card the user paid with: its (masked) number, the bank's phone for it and whether it
 * is bound to the account. As a pay channel, a bound card is available under its number.
 */
public class BankCard extends PayChannel {
    private final String cardNumber;
    private final String phone;
    private final boolean bound;

    public BankCard(String cardNumber, String phone, boolean bound) {
        this.cardNumber = cardNumber;
        this.phone = phone;
        this.bound = bound;
    }

    public boolean isBound() {
        return bound;
    }

    @Override
    public boolean isAvailable() {
        return bound;
    }

    @Override
    public String getChannelId() {
        return cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getPhone() {
        return phone;
    }
}
