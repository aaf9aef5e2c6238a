/*
 * Handles a tap on the address form's cancel button by logging it and then finishing the activity
 * the listener was built with.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.sdk.support.utils.Logger;

/**
 * 取消按钮的事件
 */
class CancelClickListener implements View.OnClickListener {

    final ConfirmAddressView confirmView;
    final Context context;

    CancelClickListener(ConfirmAddressView view, Context context) {
        this.confirmView = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("ConfirmAddressView", "textViewCancel click");
        Context context = this.context;
        // Only an Activity can be finished, and the instanceof test also rejects null, so any
        // other context makes the tap do nothing.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

}
