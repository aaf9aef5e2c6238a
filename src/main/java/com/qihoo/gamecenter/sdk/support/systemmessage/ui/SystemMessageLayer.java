/*
 * Fills a host activity with a SystemMessageWindow that lists messages, optionally with one of
 * them expanded, and finishes the activity when the window asks to close. The window is created,
 * shown, given the message to expand and then refreshed, in that order. It is closed when the
 * activity's control is destroyed.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * The message list (function code 2059), opened on a message ("sysmsg_list_expand_msg") or not.
 */
public class SystemMessageLayer implements PluginEntry.ActivityCallback {
    @Override
    public void run(ActivityHost host, final Intent intent) {
        final Activity activity = (Activity) host;
        // The title feature must be requested before onCreateControl calls setContentView. A
        // missing screen_orientation extra means landscape.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.applyOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
        ((CallbackActivity) activity).setActivityControl(new BaseActivityControl(host) {
            private SystemMessageWindow window;

            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                String expand = intent.getStringExtra("sysmsg_list_expand_msg");
                window = new SystemMessageWindow(activity, new SystemMessageWindow.CloseCallback() {
                    @Override
                    public void onClose() {
                        activity.finish();
                    }
                }, !TextUtils.isEmpty(expand));
                activity.setContentView(window);
                window.show();
                if (!TextUtils.isEmpty(expand))
                    window.setExpandMsg(expand);
                window.refresh();
            }

            @Override
            public void onDestroyControl() {
                window.close();
            }
        });
    }
}
