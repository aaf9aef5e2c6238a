package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.stat.QHStatDo;

class PayCenter$10
        implements PayHeaderView.HeaderButtonListener
{
    final PayCenter payCenter;

    PayCenter$10(PayCenter paramPayCenter)
    {
        this.payCenter = paramPayCenter;
    }

    @Override
    public void onButtonClick(View paramView)
    {
        this.payCenter.hideInputMethod(paramView);
        QHStatDo.event("360sdk_account_manage_click", null);
        // The keyboard is hidden before the menu opens. popupMenu is set in the constructor, so it
        // is non-null here.
        this.payCenter.popupMenu.show();
    }
}
