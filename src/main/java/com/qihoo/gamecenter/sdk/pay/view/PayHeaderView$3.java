package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class PayHeaderView$3
        implements View.OnClickListener
{
    final PayHeaderView headerView;

    PayHeaderView$3(PayHeaderView paramPayHeaderView)
    {
        this.headerView = paramPayHeaderView;
    }

    @Override
    public void onClick(View v)
    {
        // Hides the tip before the menu listener runs.
        PayHeaderView.updateNewTipOf(this.headerView, false);
        if (this.headerView.menuListener != null)
            this.headerView.menuListener.onButtonClick(v);
    }
}
