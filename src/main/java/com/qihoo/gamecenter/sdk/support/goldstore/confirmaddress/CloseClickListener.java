/*
 * Handles a tap on the header's close mark by finishing the activity passed in at construction; a
 * null or non-Activity context makes the tap do nothing.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 关闭按钮的事件
 */
class CloseClickListener implements View.OnClickListener {

    final ConfirmAddressView confirmView;
    final Context context;

    CloseClickListener(ConfirmAddressView view, Context context) {
        this.confirmView = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Context context = this.context;
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

}
