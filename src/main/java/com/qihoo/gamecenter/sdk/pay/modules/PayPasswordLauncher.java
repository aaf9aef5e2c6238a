/*
 * Opens the password-setting dialog over the host activity and ends the activity on its outcome.
 * The button callback records the switch as on, both in PayConfig in memory and in preferences,
 * before setting the result and finishing. A cancel only finishes, so Android's default result,
 * RESULT_CANCELED, reaches the caller.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.PluginEntry.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtil;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.flow.PayDialog2;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * Setting the mobile pay password (function code 1034): once set, the pay-password switch is on
 * and the page ends with RESULT_OK; leaving it ends with RESULT_CANCELED.
 */
public class PayPasswordLauncher implements ActivityCallback {
    @Override
    public void run(ActivityHost host, Intent intent) {
        final Activity activity = (Activity) host;
        PayDialog2 dialog = new PayDialog2(activity);
        dialog.setListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(int actionCode, View sender, Object... params) {
                // Every action code from the dialog is taken as success; actionCode and params are
                // not read.
                PayConfig.setPayPwdSwitch(1);
                // Kept in step with the in-memory switch: the same value 1 is written to
                // preferences.
                PreferenceUtil.putInt(activity, "pay_pwd_switch", 1);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                activity.finish();
            }
        });
        // Called last, after both listeners are attached.
        dialog.start(false);
    }
}
