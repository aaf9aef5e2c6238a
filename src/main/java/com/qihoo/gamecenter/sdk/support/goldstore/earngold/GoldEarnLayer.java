/*
 * Runs the earn-gold screen in a host activity. The control created in run builds a GoldEarnWindow
 * as the whole content on create, lets it handle back presses first, and releases it on destroy.
 * Both later callbacks use the window that onCreateControl set.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * The "earn gold" screen: GoldEarnWindow over the game.
 */
public class GoldEarnLayer implements PluginEntry.ActivityCallback {
    private Activity activity;
    private GoldEarnWindow window;

    @Override
    public void run(ActivityHost host, Intent intent) {
        activity = (Activity) host;
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.applyOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
        ((CallbackActivity) activity).setActivityControl(new BaseActivityControl(host) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                window = new GoldEarnWindow(activity);
                activity.setContentView(window);
                // init runs after setContentView, once the window is attached as the content.
                window.init();
            }

            @Override
            public void onBackPressedControl() {
                // The window returns true when it handled the back press itself; only otherwise
                // does the default back behaviour run.
                if (!window.onBackPressed())
                    super.onBackPressedControl();
            }

            @Override
            public void onDestroyControl() {
                window.release();
            }
        });
    }
}
