/*
 * Builds the 360 coin recharge panel. It holds a balance row with a refresh button, the offer
 * countdown and ad image, and a pay area with three amount tiers, a typed amount, the price with
 * any discount, and a confirm button. Construction builds the fixed views and starts
 * ActivityConfigTask. That result sets chargeInfo and serverTime, reads the tier amounts, and
 * rebuilds the pay area (after a PwdCheckTask when the stored pay_pwd_switch is 2); it then
 * queries the balance and restarts the countdown. rechargeAmount is the shared picked amount: tier
 * clicks, typing and the countdown all reprice through updateAmountViews, and every price comes
 * from getDiscountRate. Confirming either sends the user to set a pay password first (request
 * 1009, resumed in setOnresult) or starts the recharge at once.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.download.ImageDownloader;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.task.ActivityConfigTask;
import com.qihoo.gamecenter.sdk.pay.task.BalanceQueryTask;
import com.qihoo.gamecenter.sdk.pay.task.PwdCheckTask;
import com.qihoo.gamecenter.sdk.pay.util.DateUtil;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;
import com.qihoo.stat.QHStatDo;

import java.io.File;
import java.text.ParseException;

public class QihooBiChargeHeader extends LinearLayout implements View.OnClickListener {

    private OnQueryListener queryListener;
    private ThemeManager resHelper;
    private LinearLayout payContainer;

    /**
     * -999999999 marks that no balance query has succeeded yet; requestQuery resets it before each
     * query and hasQueryTime tests it.
     */
    private long activeTime = -999999999L;
    /**
     * Cleared by loadChargeInfo and set by initWithPayType once the pay area is built.
     */
    private boolean loaded = false;
    private String payType;
    private LinearLayout loadingLayout;
    Activity activity;
    /**
     * Amount in yuan, and so in coins at 1 yuan per coin. Apart from this initializer,
     * updateAmountViews is its only writer; the default 10 matches the default first tier.
     */
    int rechargeAmount = 10;
    /**
     * Once showRechargeOver sets it, nothing clears it, and getDiscountRate then gives 100 for
     * every amount.
     */
    private boolean rechargeOver = false; // 充值活动是否结束

    private AsyncTask queryTask; // 当前的查询任务
    private TextView loadingText;
    /**
     * updateDiscountText fills %1$s with the rate, e.g. 9 for a rate of 90; Html.fromHtml then
     * renders the number in orange.
     */
    private String discountFormat = "充值享<font color='#ff6c00'>%1$s</font>折";

    private TextView hintText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView amountText;
    private TextView discountText;
    private TextView realPriceText;
    private TextView priceTipText;

    private TextView countdownText;

    TextView payTipText;
    LinearLayout tipLayout;
    private EditText amountInput;
    private CustButton confirmButton;
    private ImageButton refreshButton;
    private TextView balanceText;
    private TextView balanceLabelText;
    private ImageView loadingIcon;
    private ImageView adImage;
    private String adPicPath = null;
    private ActivityConfigTask.ActivityConfigResult chargeInfo;
    /**
     * Milliseconds parsed from the config's server time. Every period check compares against this
     * value instead of the device clock, and the countdown's onFinish moves it to the offer start.
     */
    private long serverTime = 0;
    private FrameLayout adLayout;
    private FrameLayout discountFrame;
    private View discountDivider;

    /**
     * Tier amounts in yuan for the three buttons; loadPayConfig may replace all three from
     * preferences.
     */
    private int tierOne = 10;
    private int tierTwo = 50;
    private int tierThree = 100;
    private ActivityCountdownTimer countdownTimer;

    /**
     * Taken from the launching intent's callback_id extra; dispatcherCallback uses it to find the
     * callback to notify.
     */
    private long callbackId;

    /**
     * Forwards the recharge result to whichever callback is registered under callbackId; if none
     * is registered, the result goes nowhere.
     */
    protected IDispatcherCallback dispatcherCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            IDispatcherCallback cb = CallbackRegistry.getCallback(callbackId);
            if (cb != null) {
                cb.onFinished(data);
            }
        }
    };

    private QihooBiChargeHeader(Context context) {
        super(context);
    }

    /**
     * callback_id defaults to 0 when absent. buildPage ends by loading the offer config, so the
     * view starts working as soon as it is constructed.
     */
    public QihooBiChargeHeader(Activity activity, Intent intent) {
        this(activity);
        this.activity = activity;
        resHelper = ThemeManager.getInstance(this.activity);
        callbackId = intent.getLongExtra("callback_id", 0L);
        buildPage();
    }

    /**
     * The page: its title, the balance line (refresh: RefreshClickListener), the offer's
     * countdown and ad, then the pay part, which shows once the offer is known.
     */
    private void buildPage() {
        setOrientation(VERTICAL);
        int pad = DisplayUtil.dipToPx(activity, 12);
        setPadding(pad, pad, pad, pad);
        titleText = new TextView(activity);
        titleText.setText("360币充值");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        addView(titleText);
        LinearLayout balanceRow = new LinearLayout(activity);
        balanceRow.setGravity(Gravity.CENTER_VERTICAL);
        balanceLabelText = new TextView(activity);
        balanceLabelText.setText("360币余额：");
        balanceRow.addView(balanceLabelText);
        balanceText = new TextView(activity);
        balanceRow.addView(balanceText);
        loadingLayout = new LinearLayout(activity);
        loadingIcon = new ImageView(activity);
        loadingLayout.addView(loadingIcon, new LinearLayout.LayoutParams(DisplayUtil.dipToPx(activity, 16),
                DisplayUtil.dipToPx(activity, 16)));
        loadingLayout.setVisibility(GONE);
        balanceRow.addView(loadingLayout);
        refreshButton = new ImageButton(activity);
        resHelper.setDrawable(refreshButton, 1073742002);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        balanceRow.addView(refreshButton);
        addView(balanceRow);
        countdownText = new TextView(activity);
        countdownText.setVisibility(GONE);
        addView(countdownText);
        adLayout = new FrameLayout(activity);
        // This image keeps the ad's fixed aspect ratio at any width (see onMeasure below).
        adImage = new QihooBiChargeTipImageView(activity);
        adImage.setVisibility(GONE);
        adLayout.addView(adImage);
        addView(adLayout);
        // The loading text sits between the ad and payContainer; showLoadingView and
        // hideLoadingView show exactly one of the two.
        addView(createLoadingView());
        payContainer = new LinearLayout(activity);
        payContainer.setOrientation(VERTICAL);
        addView(payContainer);
        post(new HeightLogRunnable(this));
        // This comes last because the config callback fills payContainer and updates the views
        // built above.
        loadChargeInfo();
    }

    private View createLoadingView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dipToPx(mContext, 35));
        params.gravity = Gravity.CENTER;
        loadingText = new TextView(mContext);
        loadingText.setLayoutParams(params);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setText(StringRes.getString(StringRes.StringKeys.loading_tip));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(mContext, 14));
        loadingText.setTextColor(0xff4b4b47);
        return loadingText;
    }

    /** The hint to set a pay password (TipClickListener), shown while the pay password is off. */
    private View createPwdTip() {
        tipLayout = new LinearLayout(activity);
        payTipText = new TextView(activity);
        payTipText.setText("设置手机支付密码，支付更安全");
        payTipText.setTextColor(0xffff6c00);
        tipLayout.addView(payTipText);
        tipLayout.setOnClickListener(new TipClickListener(this));
        return tipLayout;
    }

    /**
     * Adds the pay password hint and then a 12dp spacer to payContainer. refreshPayViews calls it
     * right after removeAllViews, before the amounts and price are added.
     */
    private void initPayLayout() {
        setOrientation(LinearLayout.VERTICAL);
        View payView = createPwdTip();
        payContainer.addView(payView);

        // The hint shows for any stored value other than 1, including the 2 kept when the password
        // check fails.
        if (1 != PreferenceUtil.getInt(activity, "pay_pwd_switch")) {
            payView.setVisibility(View.VISIBLE);
        } else {
            payView.setVisibility(View.GONE);
        }

        // 底部空白区域
        LinearLayout emptyHeight = new LinearLayout(activity);
        emptyHeight
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(activity, 12)));
        payContainer.addView(emptyHeight);
    }

    /**
     * Reads the tiers from the preference qihubinums as '#'-separated yuan amounts, e.g.
     * "20#50#200" gives tiers 20, 50 and 200. With no value or fewer than three parts, the current
     * tiers stay. loadChargeInfo calls it before refreshPayViews, so buildAmounts sees the new
     * values.
     */
    private void loadPayConfig() {
        String options = PreferenceUtil.getString(activity, "qihubinums");
        if (options != null) {
            String[] array = options.split("#");
            Logger.debug("QihooBiChargeHeader", "options = " + array);
            if (array.length >= 3) {
                tierOne = Integer.parseInt(array[0]);
                tierTwo = Integer.parseInt(array[1]);
                tierThree = Integer.parseInt(array[2]);
            }
        }
    }

    /** The amounts: the three tiers and one typed (AmountTextWatcher, focus and keyboard done). */
    private void buildAmounts() {
        LinearLayout tiers = new LinearLayout(activity);
        // Each label is the amount followed by 元; onClick strips the 元 to read the amount back.
        for (int tier : new int[] { tierOne, tierTwo, tierThree }) {
            tiers.addView(createPayButton(activity, tier + "元"));
        }
        payContainer.addView(tiers);
        amountInput = new EditText(activity);
        amountInput.setHint("其他金额（元）");
        // Number input keeps the keyboard to digits, which DisplayUtil.toLong then parses.
        amountInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        amountInput.setOnFocusChangeListener(new AmountFocusListener(this));
        amountInput.setOnEditorActionListener(new AmountEditorActionListener(this));
        payContainer.addView(amountInput);
    }

    /** The price: the amount, its discount, what is paid, and the confirm button. */
    private void buildPrice() {
        LinearLayout priceRow = new LinearLayout(activity);
        priceRow.setGravity(Gravity.CENTER_VERTICAL);
        hintText = new TextView(activity);
        hintText.setText("应付：");
        priceRow.addView(hintText);
        realPriceText = new TextView(activity);
        realPriceText.setTextColor(0xffff6c00);
        priceRow.addView(realPriceText);
        priceTipText = new TextView(activity);
        priceTipText.setText("元");
        priceRow.addView(priceTipText);
        discountFrame = new FrameLayout(activity);
        amountText = new TextView(activity);
        discountFrame.addView(amountText);
        discountDivider = new View(activity);
        discountDivider.setBackgroundColor(0xff999999);
        // A 1px line across the full width of the amount text strikes it through; it is seen only
        // while discountFrame is visible.
        discountFrame.addView(discountDivider, new FrameLayout.LayoutParams(-1, 1, Gravity.CENTER_VERTICAL));
        discountFrame.setVisibility(GONE);
        priceRow.addView(discountFrame);
        discountText = new TextView(activity);
        discountText.setVisibility(GONE);
        priceRow.addView(discountText);
        payContainer.addView(priceRow);
        subtitleText = new TextView(activity);
        subtitleText.setText("1元=1个360币");
        payContainer.addView(subtitleText);
        confirmButton = new CustButton(activity);
        confirmButton.setText("立即充值");
        confirmButton.initTextStyle();
        confirmButton.setOnClickListener(this);
        payContainer.addView(confirmButton);
        // Prices the current rechargeAmount right away, so a rebuilt pay area keeps the last
        // picked amount.
        updateAmountViews(rechargeAmount);
    }

    /** A typed amount (yuan) is the one to recharge; the tiers are no longer picked. */
    void onAmountTyped(String text) {
        // The 100000 cap is applied before the int cast, e.g. "250000" becomes 100000. Zero or
        // below means no usable number, so the current amount and tier styles stay.
        int amount = (int) Math.min(100000, DisplayUtil.toLong(text));
        if (amount <= 0) {
            return;
        }
        clearTierStyles();
        updateAmountViews(amount);
    }

    private void clearTierStyles() {
        LinearLayout tiers = (LinearLayout) payContainer.getChildAt(1);
        for (int i = 0; i < tiers.getChildCount(); i++) {
            setButtonStyle((TextView) tiers.getChildAt(i), false);
        }
    }

    /**
     * Reprices the current amount so the views pick up the discount state that has just changed.
     */
    private void reapplyAmount() {
        if (rechargeAmount > 0) {
            // 之前有选中充值档次, 继续使用
            updateAmountViews(rechargeAmount);
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds and skips zero parts. For example,
     * 90061000 gives 1天1时1分1秒 and 3600000 gives 1时; anything under a second gives an empty string.
     */
    private String formatDuration(long remainTime) {
        long time = remainTime;
        StringBuffer sb = new StringBuffer();
        int days = (int) (time / DateUtils.DAY_IN_MILLIS);
        if (days > 0) {
            time %= DateUtils.DAY_IN_MILLIS;
            sb.append(days).append("天");
        }
        int hours = (int) (time / DateUtils.HOUR_IN_MILLIS);
        if (hours > 0) {
            time %= DateUtils.HOUR_IN_MILLIS;
            sb.append(hours).append("时");
        }
        int minutes = (int) (time / DateUtils.MINUTE_IN_MILLIS);
        if (minutes > 0) {
            time %= DateUtils.MINUTE_IN_MILLIS;
            sb.append(minutes).append("分");
        }
        long seconds = (int) (time / DateUtils.SECOND_IN_MILLIS);
        if (seconds > 0) {
            sb.append(seconds).append("秒");
        }
        return sb.toString();
    }

    /**
     * Counts down from serverTime to the given date, ticking once a second. An unparsable date
     * becomes 0, and an end not after serverTime starts no timer.
     */
    private void startCountdown(String dateStr) {
        long endTime;
        try {
            endTime = DateUtil.parse(dateStr).getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
            endTime = 0;
        }
        long currentTime = serverTime;
        if (endTime > currentTime) {
            long duration = endTime - currentTime;
            countdownTimer = new ActivityCountdownTimer(duration, DateUtils.SECOND_IN_MILLIS);
            countdownTimer.start();
        }
    }

    /**
     * rechargeOver is set before the price is redrawn, so getDiscountRate gives 100 and the full
     * amount shows, e.g. 50 shows "50". The offer text in chargeInfo is blanked as well.
     */
    private void showRechargeOver() {
        rechargeOver = true;
        countdownText.setVisibility(GONE);
        adImage.setVisibility(GONE);
        discountText.setVisibility(GONE);
        discountFrame.setVisibility(GONE);
        if (rechargeAmount > 0) {
            // 之前有选中充值档次, 继续使用
            realPriceText.setVisibility(VISIBLE);
            realPriceText.setText(calcRealAmount(rechargeAmount));
            priceTipText.setVisibility(VISIBLE);
            if (chargeInfo != null) {
                chargeInfo.setActivityInfo("");
            }
        }
    }

    /**
     * A null or unparsable time gives 0, which every caller reads as "not set".
     */
    private long parseTime(String time) {
        long parseTime = 0;
        if (time != null) {
            try {
                parseTime = DateUtil.parse(time).getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return parseTime;
    }

    /**
     * 折扣时间内
     */
    private boolean isInDiscountPeriod() {
        boolean inPeriod = false;
        if (chargeInfo != null) {
            long current = serverTime;
            long start = parseTime(chargeInfo.getStartTime());
            long end = parseTime(chargeInfo.getEndTime());
            // The start is inclusive and the end exclusive; if either bound is missing, the period
            // does not apply.
            if (start != 0 && end != 0 && start <= current && current < end) {
                inPeriod = true;
            }
        }
        return inPeriod;
    }

    // 折扣时间前
    private boolean isBeforeDiscount() {
        long currentTime = serverTime;
        long startTime = parseTime(chargeInfo.getStartTime());
        // True only when a start time is set and serverTime is still earlier than it.
        if (startTime != 0 && currentTime < startTime) {
            return true;
        }
        return false;
    }

    /**
     * 广告时间内
     */
    private boolean isAdPeriod() {
        boolean inPeriod = false;
        if (chargeInfo != null) {
            long current = serverTime;
            ActivityConfigTask.ChannelInfo[] channelInfos = chargeInfo.getChannels();
            long start = 0;
            long end = 0;
            // Only the first channel's window counts. With no channels, both bounds stay 0 and the
            // check below can never hold.
            if (channelInfos != null && channelInfos.length > 0) {
                start = parseTime(channelInfos[0].getStartTime());
                end = parseTime(channelInfos[0].getEndTime());
                if (start == 0 || end == 0) {
                    return inPeriod;
                }
            }

            // Both ends are exclusive here, unlike the discount period.
            if (start < current && current < end) {
                inPeriod = true;
            }
        }
        return inPeriod;
    }

    /**
     * 更新活动广告图
     */
    private void loadAdImage() {

        // The ad shows only inside the ad window and only if a file exists at adPicPath, and each
        // showing is reported to both stat trackers. Outside the window the image is hidden.
        if (isAdPeriod()) {

            if (adPicPath != null && new File(adPicPath).exists()) {
                QHStatDo.event("360sdk_360bi_show_ad", null);
                EventTracker.onEvent(mContext, "360sdk_360bi_show_ad");

                Drawable drawable = new BitmapDrawable();
                drawable = BitmapDrawable.createFromPath(adPicPath);
                adImage.setImageDrawable(drawable);
                adImage.setVisibility(VISIBLE);
            }
        } else {
            adImage.setVisibility(GONE);
        }
    }

    /** In the discount: the full amount struck through beside what is paid. */
    private void buildDiscount() {
        // The grey colour goes with the divider line, so the full amount reads as the old price
        // beside realPriceText.
        amountText.setTextColor(0xff999999);
        discountDivider.setVisibility(VISIBLE);
    }

    /**
     * 启动加载动画
     */
    private void startLoadingAnimation() {
        // Swaps the balance text for the loading icon, which turns once a second around its centre
        // and repeats until stopLoading clears the animation.
        resHelper.setDrawable(loadingIcon, 1073742002);
        RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(1000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        refreshButton.setVisibility(VISIBLE);
        loadingIcon.setAnimation(rotateAnim);
        balanceText.setVisibility(View.GONE);

        loadingLayout.setVisibility(VISIBLE);
    }

    /**
     * Recharges: a pay (1025) of price fen for rechargeAmount 360 coins, through the ways that
     * are not 360 coins; its result goes to this page's caller.
     */
    protected void recharge(boolean landMode, boolean enable, int price) {
        // If enable is false or the price is zero or below, nothing is launched.
        if (!enable || price <= 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("function_code", 1025);
        intent.putExtra("screen_orientation", landMode);
        intent.putExtra("isRecharge", true);
        intent.putExtra("amount", String.valueOf(price));
        // The product name uses the coin count, not the price, e.g. "10个360币" even when 9.5 yuan
        // is paid.
        intent.putExtra("product_name", rechargeAmount + "个360币");
        // Only these two pay type codes are offered for the recharge.
        intent.putExtra("pay_type_definition", new String[] { "zfb", "BANK_QUICKPAY" });
        intent.putExtra("access_token", SdkConfig.getAccessToken());
        intent.putExtra("qihoo_user_id", SdkConfig.getUserId());
        // The launched pay flow reports through dispatcherCallback, which reaches the callback
        // registered under callbackId.
        AppUtils.startSdkActivity(activity, intent, dispatcherCallback);
    }

    protected void startRechargeActivity(boolean landMode) {
        // Without a network connection, a toast asks the user to check it and retry.
        if (!AppUtils.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, StringRes.getString(StringRes.StringKeys.network_not_connected) + ","
                    + StringRes.getString(StringRes.StringKeys.pls_check_net_then_retry));

        } else {
            Intent intent = new Intent();
            intent.putExtra("screen_orientation", landMode);
            intent.putExtra("is_in_sdk_call", true);
            intent.putExtra("function_code", 1034);
            intent.putExtra("insdk_version", String.valueOf(492));
            intent.setClassName(activity,
                    "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            // Request code 1009 sends the result back through the host into setOnresult, which
            // continues the recharge.
            activity.startActivityForResult(intent, 1009);
        }

    }

    public void requestQuery(boolean startLoading) {

        // Cancels the earlier query so that only the newest one is running.
        if (queryTask != null) {
            queryTask.cancel(true);
        }

        activeTime = -999999999L;

        // The spinner starts and the listener resets before the new query is sent with the token
        // and user id.
        startLoadingAnimation();
        if (queryListener != null) {
            queryListener.onReset();
        }

        queryTask = new BalanceQueryTask(activity, new AsyncCallbackTask.ResultCallback<BalanceQueryTask.PayInfoResult>() {

            /** The balance (yuan) shows; the listener hears it with the price of the picked amount. */
            public void onResult(int localErrCode, String localErrMsg, BalanceQueryTask.PayInfoResult result) {
                stopLoading();
                if (result == null) {
                    if (queryListener != null) {
                        // On failure the listener gets an empty price, time 0 and the error
                        // message.
                        queryListener.onQuery("", 0, false, localErrMsg);
                    }
                    return;
                }
                activeTime = System.currentTimeMillis();
                // The balance is divided by 100.0 for display, e.g. 1234 shows as 12.34.
                setBalance(String.valueOf(result.balance / 100.0));
                if (queryListener != null) {
                    queryListener.onQuery(calcRealAmount(rechargeAmount), activeTime, true);
                }
            }
        }).execute(new String[]{SdkConfig.getAccessToken(), SdkConfig.getUserId()});
    }

    public class QihooBiChargeTipImageView extends ImageView {

        public QihooBiChargeTipImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height follows the width at a 481:78 ratio, e.g. a width of 962px gives exactly
            // 156px.
            int width = 481;
            int height = 78;
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth * height / width,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public interface OnQueryListener {

        /**
         * realPrice is the price text of the picked amount (empty on failure), and qtime is when
         * the balance arrived (0 on failure). On failure, result holds the error message.
         */
        void onQuery(String realPrice, long qtime, boolean isSuccess, String... result);

        /**
         * Called each time a balance query starts, before its result arrives.
         */
        void onReset();
    }

    /**
     * Stops the offer countdown; the host can call it when the page goes away so ticks stop
     * updating the views.
     */
    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    class ActivityCountdownTimer extends CountDownTimer {
        public ActivityCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Ticks never advance serverTime, so this check still sees the config's time, or the
            // start time once the first countdown has moved it there.
            if (isBeforeDiscount()) { // 折扣时间前
                if (chargeInfo != null && chargeInfo.getActivityType() != null && chargeInfo.getActivityType().equals("2")) {

                    // 开始倒计时
                    serverTime = parseTime(chargeInfo.getStartTime());
                    startCountdown(chargeInfo.getEndTime());
                    reapplyAmount();
                }
            } else { // 折扣结束
                // Any other finish means the offer is over.
                showRechargeOver();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String duration = formatDuration(millisUntilFinished);
            // The label shows the time to the end while inside the discount period, and otherwise
            // the time to the start.
            if (isInDiscountPeriod()) {
                countdownText.setVisibility(VISIBLE);
                countdownText.setText("距离活动结束还有：" + duration);
            } else {
                countdownText.setVisibility(VISIBLE);
                countdownText.setText("距离活动开始还有：" + duration);
            }
        }
    }

    @Deprecated
    public void refreshQuery(boolean startLoading) {
        // Kept only as a forwarder to requestQuery.
        requestQuery(startLoading);
    }

    private void showLoadingView() {
        loadingText.setVisibility(VISIBLE);
        payContainer.setVisibility(GONE);
    }

    private void hideLoadingView() {
        loadingText.setVisibility(GONE);
        payContainer.setVisibility(VISIBLE);
    }

    /**
     * True from a successful balance result until the next requestQuery.
     */
    public boolean hasQueryTime() {
        return activeTime != -999999999L;
    }

    /**
     * Undoes startLoadingAnimation and re-enables the refresh button.
     */
    public void stopLoading() {
        loadingLayout.setVisibility(GONE);
        balanceText.setVisibility(VISIBLE);
        refreshButton.setEnabled(true);

        loadingIcon.clearAnimation();

    }

    /** A tier picks its amount; the confirm button recharges the amount picked. */
    @Override
    public void onClick(View view) {
        // Besides confirmButton, the only views that route here in the shown code are the tier
        // buttons.
        if (view == confirmButton) {
            openRecharge();
            return;
        }
        clearTierStyles();
        setButtonStyle((TextView) view, true);
        if (amountInput != null && amountInput.getText().length() > 0) {
            // Clearing the field fires AmountTextWatcher with empty text, which onAmountTyped
            // ignores, so the tier's amount set below stands.
            amountInput.setText("");
        }
        // The amount comes from the label minus 元, e.g. "50元" gives 50.
        updateAmountViews((int) DisplayUtil.toLong(((TextView) view).getText().toString().replace("元", "")));
    }

    public void setBalance(String balance) {
        balanceText.setText(balance + StringRes.getString(StringRes.StringKeys.yuan));
    }

    public void setBalanceLable(CharSequence label) {
        balanceLabelText.setText(label);
    }

    public void setOnQueryListener(OnQueryListener listener) {
        this.queryListener = listener;
    }

    /**
     * The host forwards onActivityResult here. Only request 1009 counts, and the recharge starts
     * only if the stored pay_pwd_switch now reads 1.
     */
    public void setOnresult(int reqeustCode, int resultCode, Intent data) {

        switch (reqeustCode) {
            case 1009:
                if (1 == PreferenceUtil.getInt(activity, "pay_pwd_switch")) {
                    recharge(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true
                            : false, true, getDiscountRate(rechargeAmount) * rechargeAmount);
                }
                break;
        }
    }

    protected void openRecharge() {
        // With the pay password not on, the user sets it first; otherwise the price in fen (rate
        // times amount) goes straight to recharge.
        if (1 != PreferenceUtil.getInt(activity, "pay_pwd_switch")) {
            startRechargeActivity(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false);

        } else {
            recharge(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false, true, getDiscountRate(rechargeAmount) * rechargeAmount);
        }
    }

    private void openActivityPage(String amount) {
        Intent intent = new Intent();
        intent.putExtra("screen_orientation", activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false);
        BbsLauncher.launch(activity, intent, amount, "huodong");

    }

    /**
     * Builds the price text in yuan as rate percent times amount over 100, dropping a trailing
     * ".0". For example, rate 95 and amount 10 give "9.5", and rate 90 gives "9". Outside the
     * discount period the rate is 100.
     */
    private String calcRealAmount(int amount) {
        // 有折扣
        String realAmount = (isInDiscountPeriod() ? getDiscountRate(amount) : 100) * amount / 100.0 + "";
        Logger.debug("QihooBiChargeHeader", "mReal = ", realAmount);
        realAmount = realAmount.endsWith(".0") ? realAmount.substring(0, realAmount.indexOf(".")) : realAmount;
        return realAmount;
    }

    // 去掉开头的0
    private String trimLeadingZeros(String value) {
        String result;
        if (TextUtils.isEmpty(value)) {
            result = "";
        } else {
            char[] chars = value.toCharArray();
            int i;
            for (i = 0; i < chars.length && chars[i] == '0'; i++) {
            }
            result = value.substring(i);
        }
        return result;
    }

    /**
     * All amount sources go through here, so the label, strike-through, price and discount note
     * always show the same amount.
     */
    private void updateAmountViews(int amount) {
        rechargeAmount = amount;
        amountText.setText(amount + "元");

        // 有折扣
        if (isInDiscountPeriod()) {
            discountFrame.setVisibility(VISIBLE);
            amountText.setVisibility(VISIBLE);
            discountDivider.setVisibility(VISIBLE);
            buildDiscount();
        } else {
            amountText.setVisibility(GONE);
            discountDivider.setVisibility(GONE);
        }

        // 价格总是显示
        realPriceText.setVisibility(VISIBLE);
        String realAmount = calcRealAmount(amount);
        realPriceText.setText(realAmount);

        priceTipText.setVisibility(VISIBLE);

        // The discount note is updated last, from the same amount.
        updateDiscountText(amount); // 更新折扣信息
    }

    private void updateDiscountText(int amount) {
        // Rates are percent. A multiple of ten shows as one digit, e.g. 80 shows 8, while 85 stays
        // 85 and 100 hides the note.
        if (isInDiscountPeriod()) {
            int discount = getDiscountRate(amount);
            discountText.setVisibility(VISIBLE);
            if (discount == 100) {
                discountText.setVisibility(GONE);
            } else if (discount % 10 == 0) {
                discount /= 10;
            }
            discountText.setText(Html.fromHtml(String.format(discountFormat, discount)));
        } else {
            discountText.setVisibility(GONE);
        }
    }

    /**
     * A picked tier gets white text on the selected background; any other gets dark text on the
     * background createPayButton starts with.
     */
    private void setButtonStyle(TextView button, boolean selected) {
        if (selected) {

            button.setBackgroundDrawable(resHelper.getDrawable(-1073741778));
            button.setTextColor(0xffffffff);
        } else {
            button.setBackgroundDrawable(resHelper.getDrawable(-1073741779));
            button.setTextColor(0xff4a463b);

        }
    }

    /**
     * Returns the rate (percent) of the first tier whose inclusive min and max hold the amount,
     * e.g. tiers 10–49 at 95 and 50–99 at 90 give 90 for 50. It returns 100 with no config, no
     * tiers, no match, or after the offer has ended.
     */
    private int getDiscountRate(int amount) {

        int discountRate = 100;

        Logger.debug("QihooBiChargeHeader", "isRechargeOve= ", rechargeOver);

        if (chargeInfo != null && !rechargeOver) {
            ActivityConfigTask.DiscountTier[] discountTiers = chargeInfo.getDiscountTiers();

            if (discountTiers == null || discountTiers.length == 0) {
                return discountRate;
            }

            for (int i = 0; i < discountTiers.length; i++) {
                if (amount >= Integer.parseInt(discountTiers[i].getMinAmount())
                        && amount <= Integer.parseInt(discountTiers[i].getMaxAmount())) {
                    discountRate = Integer.parseInt(discountTiers[i].getRate());
                    break;
                }
            }
        }

        return discountRate;
    }

    /**
     * Static bridge for AmountEditorActionListener, since getDiscountRate is private.
     */
    static int discountRateOf(QihooBiChargeHeader header, int amount) {
        return header.getDiscountRate(amount);
    }

    private void downloadAdImage(String url, String savePath) {
        // An empty url starts no download. Otherwise the image is fetched on a background thread,
        // and the ad is re-checked on the UI thread whatever the result.
        if (!TextUtils.isEmpty(url)) {
            Logger.debug("QihooBiChargeHeader", "ad picture Path: ", savePath);
            final ImageDownloader downloader = ImageDownloader.getInstance(activity);
            new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... args) {
                    String imageUrl = DisplayUtil.getArg(0, args);
                    String path = DisplayUtil.getArg(1, args);
                    return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(path)
                            ? downloader.download(imageUrl, path) : "Url or savePath is null";
                }

                @Override
                protected void onPostExecute(String result) {
                    Logger.debug("QihooBiChargeHeader", "");
                    loadAdImage();
                }
            }.execute(url, savePath);
        }
    }

    public void loadChargeInfo() {
        // The pay area stays hidden behind the loading text until the config answers.
        showLoadingView();
        loaded = false;
        new ActivityConfigTask(activity, new AsyncCallbackTask.ResultCallback<ActivityConfigTask.ActivityConfigResult>() {

            @Override
            public void onResult(int localErrCode, String localErrMsg, ActivityConfigTask.ActivityConfigResult chargeInfo) {

                Logger.debug("QihooBiChargeHeader", "localErrCode = ", localErrCode, " localErrMsg = ", localErrMsg);
                // A null result leaves chargeInfo null, so every check here sees no offer and
                // prices stay full.
                QihooBiChargeHeader.this.chargeInfo = chargeInfo;

                if (QihooBiChargeHeader.this.chargeInfo != null && QihooBiChargeHeader.this.chargeInfo.getServerTime() != null) {
                    serverTime = parseTime(QihooBiChargeHeader.this.chargeInfo.getServerTime());
                }

                // This must come before refreshPayViews so that buildAmounts uses the tier values
                // just read.
                loadPayConfig();

                refreshPayViews();
            }
        }).execute(new String[]{SdkConfig.getAccessToken(), SdkConfig.getUserId(), "2"});
    }

    private void restartCountdown() {
        // Only activity type "2" counts down: to the end while in the period and to the start
        // before it. Once the period is over, no timer starts.
        if (chargeInfo != null && chargeInfo.getActivityType() != null && chargeInfo.getActivityType().equals("2")) {

            if (isInDiscountPeriod()) { //活动中
                startCountdown(chargeInfo.getEndTime());
            } else if (isBeforeDiscount()) {//活动未开始
                startCountdown(chargeInfo.getStartTime());
            }

        }
    }

    private void refreshPayViews() {
        // A stored 2 means the password state is fetched first. A successful answer stores 1 or 0,
        // which initPayLayout then reads for the hint; on failure the 2 stays and the hint shows.
        if (PreferenceUtil.getInt(activity, "pay_pwd_switch") == 2) {

            new PwdCheckTask(activity, new AsyncCallbackTask.ResultCallback<PwdCheckTask.PwdSwitchResult>() {

                @Override
                public void onResult(int code, String msg, PwdCheckTask.PwdSwitchResult result) {

                    hideLoadingView();

                    if (result != null && result.isSuccess()) {
                        PayConfig.setPayPwdSwitch(result.isPayPwdOn() ? 1 : 0);
                        PayConfig.setQcoinPwdSwitch(result.isQcoinPwdOn() ? 1 : 0);

                        PreferenceUtil.putInt(activity, "pay_pwd_switch", result.isPayPwdOn() ? 1 : 0);
                        PreferenceUtil.putInt(activity, "qcoin_pwd_switch", result.isQcoinPwdOn() ? 1 : 0);
                    }

                    // The pay area is rebuilt from scratch in both branches, in the same order of
                    // hint, amounts, price and balance query.
                    payContainer.removeAllViews();
                    initPayLayout();

                    buildAmounts();

                    buildPrice();
                    initWithPayType("360bi");

                    restartCountdown();
                }
            }).execute(new String[]{SdkConfig.getAccessToken()});
        } else {

            hideLoadingView();

            payContainer.removeAllViews();
            initPayLayout();

            buildAmounts();

            buildPrice();
            initWithPayType("360bi");

            restartCountdown();
        }
    }

    public void initWithPayType(String payType) {
        // Records the pay type and starts the balance query; loaded is true from here on.
        setPayType(payType);
        if (!loaded)
            refreshQuery(true);

        loaded = true;
        refreshQuery(true);
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRefreshButtonEnabled(boolean flag) {
        refreshButton.setEnabled(flag);
    }

    /**
     * 隐藏并清空输入框
     */
    public void hideSoftInput() {
        if (amountInput != null) {
            Logger.debug("QihooBiChargeHeader", "realHideInput");
            // Clearing fires AmountTextWatcher with empty text, which leaves rechargeAmount
            // unchanged.
            if (!amountInput.getText().toString().equals("")) {
                amountInput.setText("");
            }
            // Making the field unfocusable also keeps AmountFocusListener from re-reading it.
            amountInput.setFocusableInTouchMode(false);
            amountInput.setFocusable(false);
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(amountInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftInput2() {
        if (amountInput != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Does nothing if the pay area has not been built yet.
            imm.showSoftInput(amountInput, 0);
        }
    }

    private TextView createPayButton(final Context context, String txt) {
        // Width 0 with weight 1 gives each tier an equal share of the row at a height of 40dp.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                DisplayUtil.dipToPx(mContext, 40));
        params.weight = 1.0f;

        final TextView payButton = new TextView(context);

        payButton.setTextColor(0xFF333333);
        payButton.setText(txt);
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(activity, 13.3f));
        payButton.setLayoutParams(params);
        payButton.setGravity(Gravity.CENTER);

        // Clicks go to this class's onClick, which reads the amount back from the label.
        payButton.setOnClickListener(QihooBiChargeHeader.this);
        payButton.setBackgroundDrawable(ThemeManager.getInstance(mContext).getDrawable(-1073741779));

        return payButton;

    }

}
