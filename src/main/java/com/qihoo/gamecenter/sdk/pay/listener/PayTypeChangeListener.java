/*
 * Callback that receives the order info of a newly chosen pay type.
 */
package com.qihoo.gamecenter.sdk.pay.listener;

import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;

public interface PayTypeChangeListener {
    void onPayTypeChanged(PayOrderInfo payType);
}
