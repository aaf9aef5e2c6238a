/*
 * Handles the answer to a coupon-code exchange for QiHooCouponRecordView. A failure only shows the
 * service's message. A success clears the code box, shows the coupon's value and reloads the
 * usable coupon list.
 */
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
    final QiHooCouponRecordView recordView;

    CouponExchangeCallback(QiHooCouponRecordView outer)
    {
        this.recordView = outer;
    }

    /** The exchange's answer in a dialog; a new coupon joins the usable list, loaded again from its first page. */
    public void onResult(int code, String message, CouponExchanger.CouponExchangeResult result)
    {
        // A null result counts as a failed exchange, and the input keeps its text so the user can
        // correct the code.
        if (result == null) {
            this.recordView.showExchangeDialog(message);
            return;
        }
        this.recordView.couponCodeInput.setText("");
        // The coupon amount is divided by 100.0, so an amount of 500 reads as 5.0.
        this.recordView.showExchangeDialog("兑换成功，获得" + com.qihoo.gamecenter.sdk.common.util.DisplayUtil.toLong(result.coupon.getAmount()) / 100.0 + "元代金券");
        // The reload goes through a CouponPageCallback marked current with index 0, so
        // onPageLoaded handles the answer as the usable list's first page.
        new CouponListTask(this.recordView.getContext(), new CouponPageCallback(this.recordView, true, 0)).execute(
                com.qihoo.gamecenter.sdk.common.config.SdkConfig.getAppKey(),
                com.qihoo.gamecenter.sdk.common.config.SdkConfig.getUserId(), "1", "1", "0");
    }
}
