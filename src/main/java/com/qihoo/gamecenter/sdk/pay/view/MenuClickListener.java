/*
 * Handles clicks on the pay header's menu view for the header that created it.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class MenuClickListener
        implements View.OnClickListener
{
    final PayHeaderView headerView;

    MenuClickListener(PayHeaderView owner)
    {
        this.headerView = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Hides the tip before the menu listener runs.
        PayHeaderView.updateNewTipOf(this.headerView, false);
        // With no menu listener set, a click only clears the tip. Otherwise the clicked view is
        // passed on unchanged.
        if (this.headerView.menuListener != null)
            this.headerView.menuListener.onButtonClick(v);
    }
}
