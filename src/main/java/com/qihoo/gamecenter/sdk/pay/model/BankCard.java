package com.qihoo.gamecenter.sdk.pay.model;

/**
 * A bank card the user paid with: its (masked) number, the bank's phone for it and whether it
 * is bound to the account.
 */
public class BankCard {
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

    public String getCardNumber() {
        return cardNumber;
    }

    public String getPhone() {
        return phone;
    }
}
