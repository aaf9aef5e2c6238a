/*
 * One listener instance is bound to one coupon record view. The clicked view argument is never
 * read, so the instance could serve any button.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

/**
 * Forwards every click to the outer view's exchangeCoupon().
 */
class ExchangeClickListener implements View.OnClickListener
{
    final QiHooCouponRecordView recordView;

    ExchangeClickListener(QiHooCouponRecordView outer)
    {
        this.recordView = outer;
    }

    @Override
    public void onClick(View view)
    {
        this.recordView.exchangeCoupon();
    }
}
