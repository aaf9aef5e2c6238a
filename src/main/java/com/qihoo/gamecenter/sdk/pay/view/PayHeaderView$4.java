package com.qihoo.gamecenter.sdk.pay.view;

/**
 * Posted task that re-reads the new-message state for the tip.
 */
class PayHeaderView$4
        implements Runnable
{
    final PayHeaderView headerView;

    PayHeaderView$4(PayHeaderView paramPayHeaderView)
    {
        this.headerView = paramPayHeaderView;
    }

    @Override
    public void run()
    {
        this.headerView.refreshNewTip();
    }
}
