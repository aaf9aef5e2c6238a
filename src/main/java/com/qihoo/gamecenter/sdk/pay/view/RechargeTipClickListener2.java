/*
 * Opens the recharge help dialog for the current channel when clicked; currentChannel must be set,
 * since the title uses its name.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

/**
 * 充值说明按钮
 */
class RechargeTipClickListener2 implements View.OnClickListener {

    private final APayContainer container;

    RechargeTipClickListener2(APayContainer parent) {
        container = parent;
    }

    @Override
    public void onClick(View v) {
        container.showRechargeTip();
    }
}
