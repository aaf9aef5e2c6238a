/*
 * Click handler for the wallet panel's coupon row. It logs the coupon-click event to both event
 * trackers, checks whether the activity is currently in landscape, and asks the owning panel to
 * open the coupon screen in that orientation.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.res.Configuration;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.stat.QHStatDo;

class CouponClickListener implements View.OnClickListener {

    private final QihooWalletContent content;

    CouponClickListener(QihooWalletContent qihooWalletContent) {
        this.content = qihooWalletContent;
    }

    @Override
    public void onClick(View arg0) {
        QHStatDo.event("360sdk_wallet_coupon_click", null);
        EventTracker.onEvent(content.getContext(), "360sdk_wallet_coupon_click");
        boolean isScreenLandscape = content.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        content.openCoupon(isScreenLandscape);
    }

}
