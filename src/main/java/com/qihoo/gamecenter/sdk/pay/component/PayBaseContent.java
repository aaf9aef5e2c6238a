package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * The content of a floating pay panel in its host activity: the content view at the panel's
 * width, or a retry line while the network is down. The host hears the panel's actions through
 * callback; dialogTheme is the screen mode (65281 portrait, 65282 landscape).
 */
public abstract class PayBaseContent {
    public final Activity activity;
    public final Intent intent;
    public ButtonClickListener callback;
    protected int dialogTheme = 65282;
    /** The content's pay button, enabled while the user may pay. */
    protected Button payButton;
    private final FrameLayout rootView;

    protected PayBaseContent(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        rootView = new FrameLayout(activity);
    }

    protected abstract View createContentView(int width);

    protected abstract View.OnClickListener getRetryClickListener();

    protected abstract void initView();

    public void setScreenMode(int mode) {
        dialogTheme = mode;
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        callback = listener;
    }

    /** The panel; its content is built on the first call. */
    public View getView() {
        if (rootView.getChildCount() == 0) {
            initView();
            showPayTypeView(false);
        }
        return rootView;
    }

    /** Shows the content, or, when it must ask the service and the network is down, the retry line. */
    public void showPayTypeView(boolean needRequest) {
        rootView.removeAllViews();
        if (needRequest && !AppUtils.isNetworkAvailable(activity)) {
            TextView retry = new TextView(activity);
            retry.setText("网络环境不通，点击重试");
            retry.setGravity(Gravity.CENTER);
            retry.setOnClickListener(getRetryClickListener());
            rootView.addView(retry, new FrameLayout.LayoutParams(-1, -1));
            return;
        }
        int width = DisplayUtil.dipToPx(activity, dialogTheme == 65282 ? 400F : 300F);
        rootView.addView(createContentView(width), new FrameLayout.LayoutParams(width, -2, Gravity.CENTER));
    }

    /** Puts view in the panel's place, as the pay's result. */
    protected void showResultView(View view) {
        rootView.removeAllViews();
        rootView.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    public void setPayEnabled(boolean enabled) {
        if (payButton != null)
            payButton.setEnabled(enabled);
    }

    /** Lays the content out again for the pay as the intent now holds it (amount, coupon). */
    protected void setupPayTypes(Activity activity, Intent intent) {
        if (rootView.getChildCount() > 0)
            showPayTypeView(false);
    }
}
