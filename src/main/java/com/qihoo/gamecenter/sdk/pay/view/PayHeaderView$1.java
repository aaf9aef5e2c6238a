package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

/**
 * Back button click. Does nothing until setBackBtn supplies a listener.
 */
class PayHeaderView$1
        implements View.OnClickListener
{
    final PayHeaderView headerView;

    PayHeaderView$1(PayHeaderView paramPayHeaderView)
    {
        this.headerView = paramPayHeaderView;
    }

    @Override
    public void onClick(View v)
    {
        if (this.headerView.backListener != null)
            this.headerView.backListener.onButtonClick(v);
    }
}
