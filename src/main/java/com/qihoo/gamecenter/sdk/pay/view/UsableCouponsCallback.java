package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;

/**
 * Coupon list callback that also keeps the index given at creation.
 */
class UsableCouponsCallback
        implements AsyncCallbackTask.ResultCallback<CouponListTask.CouponListResult>
{
    final QiHooCouponRecordView view;
    final int index;

    UsableCouponsCallback(QiHooCouponRecordView outer, int index)
    {
        this.view = outer;
        this.index = index;
    }

    public void onResult(int code, String message, CouponListTask.CouponListResult result)
    {
        this.view.onPageLoaded(true, this.index, message, result);
    }
}
