package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponExchanger;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;

/**
 * Coupon exchange callback.
 */
class CouponExchangeCallback
        implements AsyncCallbackTask.ResultCallback<CouponExchanger.CouponExchangeResult>
{
    final QiHooCouponRecordView view;

    CouponExchangeCallback(QiHooCouponRecordView outer)
    {
        this.view = outer;
    }

    /** The exchange's answer in a dialog; a new coupon joins the usable list (UsableCouponsReloadCallback). */
    public void onResult(int code, String message, CouponExchanger.CouponExchangeResult result)
    {
        if (result == null) {
            this.view.showExchangeDialog(message);
            return;
        }
        this.view.couponCodeInput.setText("");
        this.view.showExchangeDialog("兑换成功，获得" + com.qihoo.gamecenter.sdk.common.util.DisplayUtil.toLong(result.coupon.getAmount()) / 100.0 + "元代金券");
        new CouponListTask(this.view.getContext(), new UsableCouponsReloadCallback(this.view)).execute(
                com.qihoo.gamecenter.sdk.common.config.SdkConfig.getAppKey(),
                com.qihoo.gamecenter.sdk.common.config.SdkConfig.getUserId(), "1", "1", "0");
    }
}
