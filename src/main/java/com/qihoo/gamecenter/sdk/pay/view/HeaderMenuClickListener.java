/*
 * Handles the header's menu button: hides the input method for the tapped view, logs a statistics
 * event and shows the pay center's popup menu.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.stat.QHStatDo;

class HeaderMenuClickListener
        implements PayHeaderView.HeaderButtonListener
{
    final PayCenter payCenter;

    HeaderMenuClickListener(PayCenter owner)
    {
        this.payCenter = owner;
    }

    @Override
    public void onButtonClick(View view)
    {
        this.payCenter.hideInputMethod(view);
        QHStatDo.event("360sdk_account_manage_click", null);
        this.payCenter.popupMenu.show();
    }
}
