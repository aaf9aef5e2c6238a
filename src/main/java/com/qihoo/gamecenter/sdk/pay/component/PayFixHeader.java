/*
 * Builds the pay center's header: a title row with the product name, the amount to pay and a help
 * icon, then a GoldsRow pairing a PayHeaderBalanceView (the 360-coin check box, balance and
 * refresh button) with a voucher link. Nothing is built until setMode runs, and each setMode
 * creates new views, so listeners set through setOnGoldsChangedListener,
 * setOnClickVouchersListener or setOnCurrentPayAmountChangeListsener must be set again after it.
 * updateHeader stores the amount and rewrites its text when it changes, and the amount watcher
 * turns that into an AmountChangeListener call; check taps and finished balance queries reach
 * OnGoldsChangedListener through GoldsCheckClickListener and GoldsQueryListener.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.listener.AmountChangeListener;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

/**
 * 该类是一个线性布局，用以实现支付中心顶部余额那一行布局的发展。
 */
public class PayFixHeader extends LinearLayout implements View.OnClickListener{
    /**
     * Called when the 360-coin check box is tapped or a balance query finishes, so the caller can
     * recompute what to pay.
     */
    public static interface OnGoldsChangedListener {
        public abstract void onGoldsChanged();
    }

    /**
     * One row holding the balance line and the voucher link; its views exist only after
     * buildContent, and the methods that use them skip the work or return false or 0 while they
     * are null.
     */
    class GoldsRow extends LinearLayout {
        private final ColorStateList enabledColors;
        private final ColorStateList selectedColors;
        private TextView voucherView;
        private PayHeaderBalanceView balanceView;
        /**
         * Read at event time by GoldsCheckClickListener and GoldsQueryListener, so it may be set
         * after buildContent.
         */
        PayFixHeader.OnGoldsChangedListener changeListener;

        public GoldsRow(Context context) {
            super(context);
            // Color lists keyed by state: enabled and not pressed, enabled and pressed, then
            // disabled; Android uses the first entry that matches.
            this.enabledColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[]{-android.R.attr.state_enabled}}, new int[]{-16750900, -10066330, -10066330});
            this.selectedColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[]{-android.R.attr.state_enabled}}, new int[]{-13421773, -13421773, -10066330});
        }

        public void setGolds(long golds) {
            if(this.balanceView != null) {
                // The view keeps the raw amount while the text shows whole yuan by integer
                // division, so 1999 becomes "19" and setBalance appends the unit.
                this.balanceView.setAmount(golds);
                String balance = String.valueOf(golds / 100L);
                this.balanceView.setBalance(balance);
            }
        }

        /**
         * The balance and whether it is used; the voucher link says the coupon state (text: the
         * pay's coupon tag) and the coupon's value (extra, fen).
         */
        public void showGolds(long golds, boolean checked, String text, long extra) {
            this.setGolds(golds);
            this.setChecked(checked);
            if (this.voucherView != null) {
                // Only the exact tag coupon_has_select shows the deduction, e.g. extra 550 gives
                // "代金券抵扣5.5元"; coupon_has offers a choice, and any other tag, null included, shows
                // the no-coupon text.
                if ("coupon_has_select".equals(text)) {
                    this.voucherView.setText("代金券抵扣" + extra / 100.0 + "元");
                } else if ("coupon_has".equals(text)) {
                    this.voucherView.setText("选择代金券");
                } else {
                    this.voucherView.setText("无可用代金券");
                }
                // Only coupon_no disables the link; its text color follows through selectedColors.
                this.voucherView.setEnabled(!"coupon_no".equals(text));
            }
        }

        public void bindGolds(long golds, boolean checked, boolean enabled, String text, long extra, boolean hideWhenEmpty, boolean forceDisabled) {
            // Values first, state second: updateState reads getBalanceValue, which must already
            // hold the amount showGolds just set.
            this.showGolds(golds, checked, text, extra);
            this.updateState(enabled, hideWhenEmpty, forceDisabled);
        }

        /** The 360-coin balance line (its check and query heard here) and the voucher link. */
        public void buildContent(int mode) {
            this.setOrientation(mode == '\uff01' ? VERTICAL : HORIZONTAL);
            // The true flag shows the refresh button; both listeners hold this row, not its change
            // listener.
            this.balanceView = new PayHeaderBalanceView(PayFixHeader.this.activity, PayFixHeader.this.intent, true);
            this.balanceView.setCheckclickListener(new GoldsCheckClickListener(this));
            this.balanceView.setOnQueryListener(new GoldsQueryListener(this));
            this.addView(this.balanceView, new LinearLayout.LayoutParams(-2, -2));
            this.voucherView = new TextView(this.getContext());
            this.voucherView.setTextColor(this.selectedColors);
            this.voucherView.setPadding(0, DisplayUtil.dipToPx(this.getContext(), 6.0F), 0, 0);
            this.addView(this.voucherView, new LinearLayout.LayoutParams(-2, -2));
        }

        public void setVoucherClickListener(View.OnClickListener listener) {
            // A null listener is ignored, so the earlier one stays attached.
            if(this.voucherView != null && listener != null) {
                this.voucherView.setOnClickListener(listener);
            }

        }

        public void setChangeListener(PayFixHeader.OnGoldsChangedListener listener) {
            this.changeListener = listener;
        }

        public void setChecked(boolean checked) {
            if(this.balanceView != null) {
                this.balanceView.setChecked(checked);
            }

        }

        public void updateState(boolean enabled, boolean hideWhenEmpty, boolean forceDisabled) {
            if(this.balanceView != null) {
                // A zero balance, which includes an unloaded or negative amount because
                // getBalanceValue clamps it, either hides the line or disables its check box and
                // text while the refresh button still follows enabled, so the user can query
                // again.
                if(this.getBalanceValue() == 0L) {
                    if(hideWhenEmpty) {
                        // GONE frees the space; this method never shows the line again,
                        // setPayTypeAndQuery does.
                        this.balanceView.setVisibility(8);
                    } else {
                        this.balanceView.setCheckBoxEnabled(false);
                        this.balanceView.setBalanceEnabled(false);
                        this.balanceView.setRefreshEnabled(enabled);
                    }
                } else if(forceDisabled) {
                    this.balanceView.setEnabledState(false);
                } else {
                    this.balanceView.setEnabledState(enabled);
                }
            }

        }

        public boolean isVoucherVisible() {
            // 0 is View.VISIBLE; INVISIBLE and GONE both count as hidden.
            return this.voucherView != null && this.voucherView.getVisibility() == 0;
        }

        public boolean isBalanceVisible() {
            return this.balanceView != null && this.balanceView.getVisibility() == 0;
        }

        public boolean isPositive(long value) {
            return value > 0L;
        }

        public long getAvailable() {
            // The raw stored amount when the box is checked, else 0; unlike getBalanceValue it
            // does not clamp negative values.
            return this.balanceView != null && this.balanceView.isChecked()?this.balanceView.getAmount():0L;
        }

        public long getBalanceValue() {
            // Clamps at zero, so the view's not-loaded marker and any negative amount read as 0.
            long balance = 0L;
            if(this.balanceView != null) {
                long amount = this.balanceView.getAmount();
                balance = amount < 0L?0L:amount;
            }

            return balance;
        }

        public boolean isBalanceChecked() {
            return this.balanceView == null?false:this.balanceView.isChecked();
        }
    }

    private Intent intent;
    private Activity activity;
    /**
     * The amount to pay as last passed to updateHeader, in fen; the amount watcher reads it when
     * the text changes.
     */
    private double amount;
    private ThemeManager resources;
    private View divider;
    private int mode;
    private String logTag;
    private PayFixHeader.GoldsRow balanceRow;
    private TextView titleView;
    private ImageView iconView;
    private TextView amountView;
    private ButtonClickListener payListener;

    public PayFixHeader(Context context, Intent intent, Activity activity) {
        super(context);
        this.mode = '\uff01';
        this.logTag = "PayFixHeader";
        this.divider = null;
        this.resources = ThemeManager.getInstance(context);
        this.setOrientation(1);
        this.intent = intent;
        this.activity = activity;
    }

    /** The title row: the product, the amount to pay and the usage help (UsageClickListener). */
    protected View createTitleRow() {
        LinearLayout row = new LinearLayout(this.getContext());
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        this.titleView = new TextView(this.getContext());
        String product = this.intent.getStringExtra("product_name");
        // Without a product_name extra the title reads only "支付金额："; with a name X it reads "X
        // 支付金额：".
        this.titleView.setText(product == null ? "支付金额：" : product + "  支付金额：");
        this.titleView.setTextColor(-13421773);
        row.addView(this.titleView);
        this.amountView = new TextView(this.getContext());
        this.amountView.setTextColor(-300544);
        row.addView(this.amountView);
        this.iconView = new ImageView(this.getContext());
        this.resources.setDrawable(this.iconView, -1073741722);
        this.iconView.setOnClickListener(new UsageClickListener(this));
        // The help icon is a 20dp square, with half its size as the gap to the amount.
        int size = DisplayUtil.dipToPx(this.getContext(), 20.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = size / 2;
        row.addView(this.iconView, params);
        return row;
    }

    final void showUsageDialog() {
        PayDialog dialog = new PayDialog(this.getContext());
        dialog.setScreenMode(this.mode);
        dialog.setBackgroundStyle(-1073741722);
        dialog.setTitle("使用说明");
        dialog.setSingleButton("知道了", -300544);
        String message = "";
        // The help text names only vouchers when the SDK is configured voucher-only, and vouchers
        // or 360 coins otherwise.
        if(SdkConfig.isVoucherOnly()) {
            message = "若代金券为灰色且不能点击，说明当前支付方式不支持组合支付，请尝试其他支付方式。";
        } else {
            message = "若代金券或360币为灰色且不能点击，说明当前支付方式不支持组合支付，请尝试其他支付方式。";
        }

        dialog.setMessage(message, new LinearLayout.LayoutParams(-2, -2));
        dialog.show();
    }

    public void onClick(View view) {

    }

    public double getAmount() {
        return this.amount;
    }

    public final void setMode(int mode) {
        // Without a context or theme the call does nothing, mode included.
        if(this.getContext() != null && this.resources != null) {
            // Old views go first so each call rebuilds the header instead of stacking a second
            // copy.
            this.removeAllViews();
            this.mode = mode;
            if(this.mode == '\uff01') {
                this.buildGoldsLayout();
            } else {
                this.buildDefaultLayout();
            }

        }
    }

    /**
     * The amount to pay (fen), and the balance line: usable only where the channel joins 360
     * coins with another way (combine), with the coupon state and value; hidden when empty on
     * the first build (hideWhenEmpty).
     */
    public void updateHeader(long golds, boolean visible, boolean checked, boolean enabled, String text, long extra, boolean hideWhenEmpty, boolean forceDisabled) {
        // Stored before the text changes, so the amount watcher's getAmount call already sees the
        // new value.
        this.amount = golds;
        // Fen to yuan as a double: 1999 gives "19.99元" and 100 gives "1.0元".
        String shown = golds / 100.0 + "元";
        // An unchanged amount keeps its text: the amount watcher would start the header's round again.
        if (this.amountView != null && !shown.contentEquals(this.amountView.getText())) {
            this.amountView.setText(shown);
        }
        if (this.balanceRow != null) {
            // The row keeps its own balance and check state; only enabled, the coupon tag and
            // value and the flags change, and visible false forces a non-zero balance line
            // disabled.
            this.balanceRow.bindGolds(this.balanceRow.getBalanceValue(), this.balanceRow.isBalanceChecked(), enabled, text, extra, hideWhenEmpty, !visible);
        }
    }

    public void setPayListener(ButtonClickListener listener) {
        this.payListener = listener;
    }

    protected void buildGoldsLayout() {
        if(this.getContext() != null && this.resources != null) {
            // The outer background shows only through the 1px bottom padding set below, drawing a
            // line under the container.
            this.setBackgroundColor(-2236963);
            int spacing = DisplayUtil.dipToPx(this.getContext(), 12.0F);
            LinearLayout container = new LinearLayout(this.getContext());
            new LinearLayout.LayoutParams(-1, -2);
            container.setOrientation(1);
            container.setBackgroundColor(-1);
            this.setPadding(0, 0, 0, 1);
            this.addView(container);
            // Left padding is 12dp plus 6 raw pixels, and the bottom gets the same extra.
            container.setPadding(spacing + 6, spacing, 0, spacing + 6);
            View titleRow = this.createTitleRow();
            container.addView(titleRow);
            // A 1px rule between the title and balance rows, 12dp below the title.
            this.divider = new View(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
            params.topMargin = spacing;
            this.divider.setLayoutParams(params);
            this.divider.setBackgroundColor(-2236963);
            container.addView(this.divider);
            params = new LinearLayout.LayoutParams(-1, -2);
            this.balanceRow = new PayFixHeader.GoldsRow(this.getContext());
            this.balanceRow.buildContent('\uff01');
            this.balanceRow.setLayoutParams(params);
            container.addView(this.balanceRow);
        }

    }

    protected void buildDefaultLayout() {
        if(this.getContext() != null && this.resources != null) {
            this.setBackgroundColor(-1);
            int spacing = DisplayUtil.dipToPx(this.getContext(), 12.0F);
            LinearLayout container = new LinearLayout(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            container.setOrientation(1);
            container.setBackgroundColor(-1);
            this.addView(container);
            // Only 1dp side padding here; vertical spacing comes from the balance row's top
            // margin.
            container.setPadding(DisplayUtil.dipToPx(this.getContext(), 1.0F), 0, DisplayUtil.dipToPx(this.getContext(), 1.0F), 0);
            View view = this.createTitleRow();
            container.addView(view);
            params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = spacing;
            this.balanceRow = new PayFixHeader.GoldsRow(this.getContext());
            this.balanceRow.buildContent('\uff02');
            this.balanceRow.setLayoutParams(params);
            container.addView(this.balanceRow);
            // A 2px rule 12dp below the container, added to the header itself rather than to the
            // container.
            params = new LinearLayout.LayoutParams(-1, 2);
            params.topMargin = spacing;
            view = new View(this.getContext());
            view.setLayoutParams(params);
            view.setBackgroundColor(-3355444);
            this.addView(view);
        }

    }

    public boolean isChecked() {
        return this.balanceRow == null?false:this.balanceRow.isBalanceChecked();
    }

    public long getGolds() {
        // Clamped at zero by getBalanceValue, and 0 before setMode.
        return this.balanceRow == null?0L:this.balanceRow.getBalanceValue();
    }

    public void set360Golds(long golds) {
        // Stores the raw amount and shows whole yuan, but does not run updateState, so enabled and
        // hidden states stay as they were.
        if(this.balanceRow != null) {
            this.balanceRow.setGolds(golds);
        }

    }

    public void set360GoldsCheck(boolean checked) {
        if(this.balanceRow != null) {
            this.balanceRow.setChecked(checked);
        }

    }

    public void setOnClickVouchersListener(OnClickListener listener) {
        // A null listener or a missing row leaves any earlier listener in place.
        if(this.balanceRow != null && listener != null) {
            this.balanceRow.setVoucherClickListener(listener);
        }

    }

    public void setOnCurrentPayAmountChangeListsener(final AmountChangeListener listener) {
        // Each call adds one more watcher and earlier ones stay; every change to the amount text,
        // the first setText in updateHeader included, reports getAmount, and nothing is attached
        // before setMode creates the amount view.
        if(this.amountView != null) {
            this.amountView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    listener.onAmountChanged(PayFixHeader.this.getAmount());
                }

                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }
            });
        }

    }

    public void setOnGoldsChangedListener(PayFixHeader.OnGoldsChangedListener listener) {
        // Does nothing before setMode; the row hands it on to the check box and query listeners
        // through its own field.
        if(this.balanceRow != null) {
            this.balanceRow.setChangeListener(listener);
        }

    }

}
