package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;

/**
 * Coupon list callback.
 */
class UsableCouponsReloadCallback
        implements AsyncCallbackTask.ResultCallback<CouponListTask.CouponListResult>
{
    final QiHooCouponRecordView view;

    UsableCouponsReloadCallback(QiHooCouponRecordView outer)
    {
        this.view = outer;
    }

    /** The usable coupons again from their first page, after an exchange added one. */
    public void onResult(int code, String message, CouponListTask.CouponListResult result)
    {
        this.view.onPageLoaded(true, 0, message, result);
    }
}
