package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class CouponCodeClickListener implements View.OnClickListener
{
    final QiHooCouponRecordView view;

    CouponCodeClickListener(QiHooCouponRecordView outer)
    {
        this.view = outer;
    }

    @Override
    public void onClick(View view)
    {
        // The input is made focusable before requestFocus, which has no effect on a view that
        // cannot take focus. Then the keyboard is shown.
        this.view.couponCodeInput.setFocusableInTouchMode(true);
        this.view.couponCodeInput.setFocusable(true);
        this.view.couponCodeInput.requestFocus();
        this.view.showKeyboard();
    }
}
