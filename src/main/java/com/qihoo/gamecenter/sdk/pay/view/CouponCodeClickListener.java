/*
 * On a click, makes the record view's coupon code field focusable in touch mode, gives it focus
 * and shows the keyboard.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class CouponCodeClickListener implements View.OnClickListener
{
    final QiHooCouponRecordView recordView;

    CouponCodeClickListener(QiHooCouponRecordView outer)
    {
        this.recordView = outer;
    }

    @Override
    public void onClick(View view)
    {
        // Focus is enabled first, since requestFocus fails on a view that cannot take it.
        this.recordView.couponCodeInput.setFocusableInTouchMode(true);
        this.recordView.couponCodeInput.setFocusable(true);
        this.recordView.couponCodeInput.requestFocus();
        this.recordView.showKeyboard();
    }
}
