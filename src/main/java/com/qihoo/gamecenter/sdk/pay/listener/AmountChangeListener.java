/*
 * Callback that receives the current pay amount each time it changes.
 */
package com.qihoo.gamecenter.sdk.pay.listener;

public interface AmountChangeListener {
    void onAmountChanged(double currentAmount);
}
