/*
 * Sets up the recharge activity with no title bar and the orientation from the intent. A control
 * places the recharge header inside a scroll view under a title-bar page. The control keeps the
 * header so that activity results delivered to the host reach it through onActivityResultControl.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry.ActivityCallback;
import com.qihoo.gamecenter.sdk.pay.view.QihooBiChargeHeader;
import com.qihoo.gamecenter.sdk.support.component.CustomTitleBar;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * 360-coin recharge (function code 1029): the recharge header, which answers the set-password
 * page it may open first (request 1009).
 */
public class RechargeLauncher implements ActivityCallback {
    @Override
    public void run(ActivityHost host, final Intent intent) {
        final Activity activity = (Activity) host;
        // Must come before setContentView in onCreateControl, as Android requires.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.applyOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
        ((CallbackActivity) activity).setActivityControl(new BaseActivityControl(host) {
            private QihooBiChargeHeader header;

            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                LinearLayout root = CustomTitleBar.createPage(activity, "360币充值");
                // -1 is opaque white as an ARGB int.
                root.setBackgroundColor(-1);
                // Wrapping the header lets it scroll when it is taller than the page.
                ScrollView scroll = new ScrollView(activity);
                header = new QihooBiChargeHeader(activity, intent);
                scroll.addView(header);
                root.addView(scroll);
                activity.setContentView(root);
            }

            @Override
            public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
                // Relies on onCreateControl having run, since header is only assigned there;
                // request code, result code and data are passed through unchanged.
                header.setOnresult(requestCode, resultCode, data);
            }
        });
    }
}
