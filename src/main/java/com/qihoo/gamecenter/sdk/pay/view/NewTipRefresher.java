/*
 * Runnable that, when run, asks the PayHeaderView it was built with to refresh its new tip.
 */
package com.qihoo.gamecenter.sdk.pay.view;

class NewTipRefresher
        implements Runnable
{
    final PayHeaderView headerView;

    NewTipRefresher(PayHeaderView owner)
    {
        this.headerView = owner;
    }

    @Override
    public void run()
    {
        this.headerView.refreshNewTip();
    }
}
