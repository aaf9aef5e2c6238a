/*
 * Builds the coupon page when the host activity starts. It drops the window title, applies the
 * orientation from the intent, and installs a control. That control's create step lays out the
 * title-bar page with the coupon record view and then asks that view to load.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry.ActivityCallback;
import com.qihoo.gamecenter.sdk.pay.view.QiHooCouponRecordView;
import com.qihoo.gamecenter.sdk.support.component.CustomTitleBar;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * "My coupons" (function code 1031): the user's usable coupons and their history under a title bar.
 */
public class CouponLauncher implements ActivityCallback {
    @Override
    public void run(ActivityHost host, final Intent intent) {
        final Activity activity = (Activity) host;
        // Android needs requestWindowFeature before any content is set, so it runs here, ahead of
        // the setContentView in onCreateControl.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A missing screen_orientation extra counts as true.
        ScreenUtils.applyOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
        ((CallbackActivity) activity).setActivityControl(new BaseActivityControl(host) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                LinearLayout root = CustomTitleBar.createPage(activity, "我的代金券");
                // -1 is the ARGB int 0xFFFFFFFF, an opaque white background.
                root.setBackgroundColor(-1);
                QiHooCouponRecordView coupons = new QiHooCouponRecordView(activity, intent, new Handler());
                root.addView(coupons);
                activity.setContentView(root);
                // The refresh is asked for only once the view is in the layout and set as the
                // content.
                coupons.refresh();
            }
        });
    }
}
