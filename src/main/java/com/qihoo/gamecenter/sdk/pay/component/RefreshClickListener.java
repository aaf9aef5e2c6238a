/*
 * Starts a balance query on the owning line when its refresh button is tapped, passing false as
 * the manual flag.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener{
    final PayHeaderBalanceView owner;

    RefreshClickListener(PayHeaderBalanceView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.refresh(false);
    }
}
