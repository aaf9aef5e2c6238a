/*
 * Listener that handles a change of pay type. It hides the soft keyboard, then hands the new
 * PayOrderInfo, together with the PayCenter's intent, to the PayCenter's own onPayTypeChanged.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.listener.PayTypeChangeListener;

class PayTypeSwitchListener
        implements PayTypeChangeListener
{
    final PayCenter payCenter;

    PayTypeSwitchListener(PayCenter owner)
    {
        this.payCenter = owner;
    }

    @Override
    public void onPayTypeChanged(PayOrderInfo currenttype)
    {
        AppUtils.hideSoftInput(this.payCenter.activity);
        this.payCenter.onPayTypeChanged(currenttype, this.payCenter.intent);
    }
}
