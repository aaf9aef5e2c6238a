/*
 * Forwards a click to the header's back listener if one is set; with none, the click does nothing.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class BackClickListener
        implements View.OnClickListener
{
    final PayHeaderView headerView;

    BackClickListener(PayHeaderView owner)
    {
        this.headerView = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (this.headerView.backListener != null)
            this.headerView.backListener.onButtonClick(v);
    }
}
