/*
 * Opens the header's usage-help dialog when the help icon next to the amount is tapped.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;

final class UsageClickListener implements View.OnClickListener {
    final PayFixHeader owner;

    UsageClickListener(PayFixHeader owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.showUsageDialog();
    }
}
