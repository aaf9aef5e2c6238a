/*
 * Shows the pay's coupon list for picking and returns the choice through the activity result when
 * the user presses back. The orientation flag is read once and used both for the activity and to
 * choose the list's setup mode. The picker view is kept in the control so the back handler can
 * read its selection later.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry.ActivityCallback;
import com.qihoo.gamecenter.sdk.pay.Coupon;
import com.qihoo.gamecenter.sdk.pay.view.CouponListView;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * The coupon picker of a pay (function code 1032, started for a result): leaving it hands the
 * coupon picked, or none, back to the pay form as coupon_id, coupon_amount and coupon_limit.
 */
public class CouponPickLauncher implements ActivityCallback {
    @Override
    public void run(ActivityHost host, final Intent intent) {
        final Activity activity = (Activity) host;
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Defaults to true when the extra is absent; final so the control below can use it.
        final boolean landscape = intent.getBooleanExtra("screen_orientation", true);
        ScreenUtils.applyOrientation(landscape, activity);
        ((CallbackActivity) activity).setActivityControl(new BaseActivityControl(host) {
            // Assigned in onCreateControl and read by onBackPressedControl, so creation must come
            // first.
            private CouponListView picker;

            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                picker = new CouponListView(activity, intent);
                activity.setContentView(picker);
                picker.setup(landscape ? 65282 : 65281);
            }

            @Override
            public void onBackPressedControl() {
                // With no coupon picked, the result is still RESULT_OK with an empty intent, so
                // the pay form sees no coupon extras rather than a cancel.
                Coupon coupon = picker.getSelectedCoupon();
                Intent result = new Intent();
                if (coupon != null)
                    result.putExtra("coupon_id", coupon.getId()).putExtra("coupon_amount", coupon.getAmount())
                            .putExtra("coupon_limit", coupon.getLimit());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        });
    }
}
