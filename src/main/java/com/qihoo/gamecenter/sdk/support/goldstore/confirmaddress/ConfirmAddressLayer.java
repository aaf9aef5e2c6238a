/*
 * Plugs the address form into a host activity. run prepares the window and installs a control
 * object, and the host later drives that control through its lifecycle callbacks. The host and the
 * launch intent are kept in fields so that the control, created later, can read the gift extras
 * and build the view. The window features are requested in run, before onCreateControl calls
 * setContentView.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * 输入收货地址的Layer
 */
public class ConfirmAddressLayer implements PluginEntry.ActivityCallback {

    private Activity activity;
    private Intent intent;

    /**
     * Lifecycle control that the callback activity forwards its events to; it reads the enclosing
     * layer's activity and intent fields rather than holding its own copies.
     */
    private class ConfirmAddressControl extends BaseActivityControl {

        private ConfirmAddressView addressView;

        public ConfirmAddressControl(ActivityHost host) {
            super(host);
        }

        /**
         * Extras missing from the intent come back from getStringExtra as null, so any gift field
         * passed on may be null even when the intent exists.
         */
        protected ConfirmAddressView createAddressView() {
            String giftId = "";
            String giftName = "";
            String giftIcon = "";
            String giftType = "";
            if (intent != null) {
                giftId = intent.getStringExtra("gift_id");
                giftName = intent.getStringExtra("gift_name");
                giftIcon = intent.getStringExtra("gift_icon");
                giftType = intent.getStringExtra("gift_type");
            }
            ConfirmAddressView addressView = new ConfirmAddressView(activity, giftId, giftName, giftIcon, giftType);
            return addressView;
        }

        @Override
        public void onBackPressedControl() {
            super.onBackPressedControl();
        }

        @Override
        public void onCreateControl(Bundle savedInstanceState) {
            Logger.debug("ConfirmAddressLayer", "onCreateControl Entry!");
            super.onCreateControl(savedInstanceState);
            // Without that extra, the window's background drawable is cleared before the content
            // view is set.
            if (!intent.hasExtra("ui_background_pictrue")) {
                activity.getWindow().setBackgroundDrawable(null);
            }

            /* create address view */
            addressView = createAddressView();
            activity.setContentView(addressView);
        }

        @Override
        public void onDestroyControl() {
            Logger.debug("ConfirmAddressLayer", "onDestroyControl Entry!");
            super.onDestroyControl();
        }

    }

    @Override
    public void run(ActivityHost host, Intent intent) {
        this.activity = (Activity) host;
        this.intent = intent;
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        ScreenUtils.setFullScreen(false, activity);
        // If the host is not a CallbackActivity, the cast throws; the error is logged and no
        // control is installed.
        try {
            CallbackActivity activity = (CallbackActivity) this.activity;
            activity.setActivityControl(new ConfirmAddressControl(host));
        } catch (Throwable tr) {
            Logger.error("ConfirmAddressLayer", "error on set control", tr.getLocalizedMessage());
            tr.printStackTrace();
        }
    }

}
