/*
 * Handles taps on the refresh button: each tap reruns the owning panel's wallet query through
 * refresh(false), which restarts the spinner.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class WalletRefreshClickListener implements View.OnClickListener {
    private final QihooWalletContent content;

    WalletRefreshClickListener(QihooWalletContent qihooWalletContent) {
        this.content = qihooWalletContent;
    }

    @Override
    public void onClick(View arg0) {
        content.refresh(false);
    }
}
