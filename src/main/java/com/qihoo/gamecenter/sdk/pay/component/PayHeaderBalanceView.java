/*
 * Lays out one balance line and fetches the 360-coin balance for it. queryBalance cancels any
 * running BalanceQueryTask, shows a spinner for the 360bi pay type, and on the result stores the
 * amount, shows it in yuan, writes it into the intent as qihoo_amount and tells the QueryListener.
 * amount starts at a marker meaning not loaded, which hasAmount tests. Only the public constructor
 * sets the activity, intent and theme that buildLine and the query use.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.Gravity;
import android.widget.Button;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.BalanceQueryTask;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

/**
 * 用于展现一行与余额相关的UI，包括余额文字，余额勾选框、余额刷新按钮等，本质上是一个线性布局。
 */
public class PayHeaderBalanceView extends LinearLayout {
    public interface QueryListener {
        void onStart();

        void onComplete(String errorMsg, long amount, boolean success, String... extras);
    }

    private ImageView refreshIcon;
    private FrameLayout loadingLayout;
    private TextView balanceText;
    private PayHeaderCheckBox checkBox;
    private Button refreshButton;
    private Activity activity;
    private ThemeManager resources;
    private Intent intent;
    private String phone;
    private QueryListener queryListener;
    private String payType;
    /**
     * Fen; this starting value marks an amount not yet set, as hasAmount checks.
     */
    private long amount = -999999999L;
    /**
     * Set by the first setPayTypeAndQuery, after which that method never queries again.
     */
    private boolean loaded = false;
    /**
     * The query in flight, cancelled when a new one starts.
     */
    private AsyncTask queryTask;
    private final ColorStateList enabledColors;
    private final ColorStateList disabledColors;

    public PayHeaderBalanceView(Activity activity, Intent intent, boolean refreshEnabled) {
        this(activity);
        // Activity and intent are assigned before buildLine, which creates its child views from
        // the activity.
        this.intent = intent;
        this.activity = activity;
        this.resources = ThemeManager.getInstance(activity);
        this.buildLine(refreshEnabled);
    }

    private PayHeaderBalanceView(Context context) {
        super(context);
        // Text colors for the check box label and the balance; the second list keeps one color in
        // both states.
        this.enabledColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, new int[]{-13421773, -10066330});
        this.disabledColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, new int[]{-10066330, -10066330});
    }

    /** The line: the "use 360 coins" check, the balance, the spinner while it loads and refresh. */
    private void buildLine(boolean refreshEnabled) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.checkBox = new PayHeaderCheckBox(this.activity);
        this.checkBox.setText("使用360币");
        this.checkBox.setTextColor(this.enabledColors);
        this.addView(this.checkBox);
        this.balanceText = new TextView(this.activity);
        this.balanceText.setTextColor(this.disabledColors);
        this.addView(this.balanceText);
        this.loadingLayout = new FrameLayout(this.activity);
        this.refreshIcon = new ImageView(this.activity);
        int size = DisplayUtil.dipToPx(this.activity, 16.0F);
        this.loadingLayout.addView(this.refreshIcon, new FrameLayout.LayoutParams(size, size));
        // Hidden until showLoading; it holds the rotating icon.
        this.loadingLayout.setVisibility(View.GONE);
        this.addView(this.loadingLayout);
        this.refreshButton = new Button(this.activity);
        this.refreshButton.setText("刷新");
        this.refreshButton.setOnClickListener(new RefreshClickListener(this));
        // refreshEnabled decides whether the button is shown at all, but showLoading shows it
        // regardless.
        this.refreshButton.setVisibility(refreshEnabled ? View.VISIBLE : View.GONE);
        this.addView(this.refreshButton);
    }

    private void showLoading() {
        this.resources.setDrawable((View) this.refreshIcon, 1073742002);
        // A full turn around the icon's own center each second, repeating without end at constant
        // speed.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        animation.setRepeatCount(-1);
        animation.setDuration(1000L);
        animation.setInterpolator(new LinearInterpolator());
        this.refreshIcon.setAnimation(animation);
        // INVISIBLE keeps the balance's space, so the line does not shift while the spinner shows.
        this.balanceText.setVisibility(4);
        this.refreshButton.setVisibility(View.VISIBLE);
        // Disabled during a load so a tap cannot start another query; hideLoading enables it
        // again.
        this.refreshButton.setEnabled(false);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
        this.balanceText.setVisibility(View.VISIBLE);
        this.refreshButton.setEnabled(true);
        this.refreshIcon.clearAnimation();
    }

    public void setPayTypeAndQuery(String payType, boolean query) {
        this.setPayType(payType);
        // Makes the line visible again even if updateState had hidden it.
        this.setVisibility(VISIBLE);
        // Queries only on the first call, only for the 360bi pay type and only with query set;
        // loaded is set either way, so a first call with another type rules out the automatic
        // query.
        if(!this.loaded && "360bi".equalsIgnoreCase(payType) && query) {
            this.refresh(true);
        }

        this.loaded = true;
    }

    public void setEnabledState(boolean enabled) {
        // Unlike the single setters, this switches the check box, refresh button and balance text
        // together.
        if(this.checkBox != null) {
            this.checkBox.setEnabled(enabled);
        }

        if(this.refreshButton != null) {
            this.refreshButton.setEnabled(enabled);
        }

        if(this.balanceText != null) {
            this.balanceText.setEnabled(enabled);
        }

    }

    public long getAmount() {
        return this.amount;
    }

    public void setCheckBoxEnabled(boolean enabled) {
        if(this.checkBox != null) {
            this.checkBox.setEnabled(enabled);
        }

    }

    public void setRefreshEnabled(boolean enabled) {
        if(this.refreshButton != null) {
            this.refreshButton.setEnabled(enabled);
        }

    }

    public boolean hasAmount() {
        return this.amount != -999999999L;
    }

    public void setBalanceEnabled(boolean enabled) {
        if(this.balanceText != null) {
            this.balanceText.setEnabled(enabled);
        }

    }

    public boolean isChecked() {
        return this.checkBox == null?false:this.checkBox.isChecked();
    }

    public void queryBalance(boolean manual) {
        if(this.queryTask != null) {
            // cancel(true) asks the earlier task to stop, interrupting its thread if it is
            // running.
            this.queryTask.cancel(true);
        }

        // The spinner runs only for the 360bi type, though hideLoading runs on every result.
        if(!TextUtils.isEmpty(this.payType) && "360bi".equalsIgnoreCase(this.payType)) {
            this.showLoading();
        }

        if(this.queryListener != null) {
            this.queryListener.onStart();
        }

        this.queryTask = new BalanceQueryTask(this.activity, new AsyncCallbackTask.ResultCallback<BalanceQueryTask.PayInfoResult>() {
            /** The balance (fen) shows in yuan, and goes with the pay; the listener hears the end. */
            public void onResult(int code, String message, BalanceQueryTask.PayInfoResult result) {
                PayHeaderBalanceView.this.hideLoading();
                // A failed query leaves the old amount and text; the listener then gets the old
                // amount and success false.
                if (result != null) {
                    PayHeaderBalanceView.this.setAmount(result.balance);
                    // Integer division: 1999 fen shows as "19元".
                    PayHeaderBalanceView.this.setBalance(String.valueOf(result.balance / 100));
                    PayHeaderBalanceView.this.intent.putExtra("qihoo_amount", String.valueOf(result.balance));
                }
                if (PayHeaderBalanceView.this.queryListener != null) {
                    PayHeaderBalanceView.this.queryListener.onComplete(message, PayHeaderBalanceView.this.amount, result != null);
                }
            }
        });
        // The task gets the user id and then the access token from the intent extras.
        this.queryTask.execute(new String[]{this.intent.getStringExtra("qihoo_user_id"), this.intent.getStringExtra("access_token")});
    }

    @Deprecated
    public void refresh(boolean manual) {
        // RefreshClickListener and the first setPayTypeAndQuery both start queries through here.
        this.queryBalance(manual);
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBalance(String balance) {
        // balanceText exists only after buildLine.
        this.balanceText.setText(balance + "元");
    }

    public void setBalanceLable(CharSequence label) {
    }

    public void setCheckclickListener(OnClickListener listener) {
        // A null listener is ignored and the earlier one stays.
        if(this.checkBox != null && listener != null) {
            this.checkBox.setOnCheckListener(listener);
        }

    }

    public void setChecked(boolean checked) {
        if(this.checkBox != null) {
            this.checkBox.setChecked(checked);
        }

    }

    public void setMo9InputPhoneNum(String phone) {
        this.phone = phone;
    }

    public void setOnQueryListener(QueryListener listener) {
        this.queryListener = listener;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRefreshButtonEnabled(boolean enabled) {
        this.refreshButton.setEnabled(enabled);
    }

}
