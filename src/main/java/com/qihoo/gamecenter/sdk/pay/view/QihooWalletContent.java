/*
 * Builds a wallet panel entirely in code. A frame holds a coin-balance row, a divider, a coupon
 * row and a hidden set-password link, with an ad image below the frame. The constructor parses the
 * server time, builds the views and then starts a wallet query. Each query cancels the previous
 * task, shows a spinner and notifies the listener; QueryCallback then fills the rows or shows a
 * failure text and reports back. Clicks on the charge button and the coupon row open screens in
 * ContainerActivity through intents, and an ad click hands the ad's target to BbsLauncher. The
 * sibling listener classes keep a reference to this view and use its package-visible members.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.download.ImageDownloader;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.net.WalletQueryTask;
import com.qihoo.gamecenter.sdk.pay.net.model.AdInfo;
import com.qihoo.gamecenter.sdk.pay.net.model.WalletConfig;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.pay.util.DateUtil;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;
import com.qihoo.stat.QHStatDo;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

public class QihooWalletContent extends LinearLayout implements View.OnClickListener {

    /**
     * Package-visible so the click listeners in this package can read the activity's orientation
     * and build dialogs on it.
     */
    Activity activity;
    private WalletConfig payInfo;
    TextView biValue;
    private FrameLayout container;
    private ImageView spinnerImage;
    private ImageView adImage;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private TextView messageText;
    private ImageButton refreshButton;
    private TextView coupon;
    private TextView statusText;
    private CustButton qihooBiButton;
    private OnQueryListener queryListener;
    /**
     * Holds the last started query so that a new query can cancel it first.
     */
    private AsyncTask queryTask;

    /**
     * Server time in milliseconds, parsed once at construction; it stays 0 when the config has no
     * server time. Both time-window checks compare against this value, not the device clock.
     */
    private long currentTime = 0L;
    /**
     * 为 -999999999 时表示尚未查询到券信息
     */
    private long couponTime = -999999999L;
    /**
     * Package-visible so PayDialogClickListener can hide the whole coupon row.
     */
    LinearLayout couponLayout;
    private TextView setPasswordLink;
    /**
     * Stays null until startQuery finds at least one ad, so showAd does nothing before that.
     */
    private String adPicturePath = null;
    private ThemeManager resourceHelper;

    private boolean pending = false;
    private String payType;

    /**
     * The fields are assigned before createContent() and startQuery() run, so both can already read activity,
     * resourceHelper, payInfo and currentTime.
     */
    public QihooWalletContent(Activity context, WalletConfig payInfo) {
        // Must come first: it runs the private constructor, which only calls the LinearLayout
        // super constructor.
        this(context);
        activity = context;
        resourceHelper = ThemeManager.getInstance(activity);
        this.payInfo = payInfo;
        // With no server time, currentTime stays 0, and an ad or activity window with real dates
        // can then never contain it.
        if (this.payInfo != null && this.payInfo.getServerTime() != null) {
            this.currentTime = parseTime(this.payInfo.getServerTime());
        }

        // createContent must run before startQuery, because query and showAd touch loadingIcon,
        // refreshButton, statusText and adImage.
        createContent();
        startQuery();
    }

    private QihooWalletContent(Context context) {
        super(context);
    }

    /**
     * Returns a full-width, 1dp-high grey line with a 5dp left margin, used between the coin row
     * and the coupon row.
     */
    private View createDivider(Activity context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(context, 1.0F));
        params.leftMargin = DisplayUtil.dipToPx(activity, 5.0F);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(0xffdfdfdf);
        return imageView;
    }

    /**
     * 通过论坛模块打开活动
     */
    private void launchAd(String channelId) {
        BbsLauncher.launch(activity, new Intent(), channelId, "huodong");
    }

    /**
     * An empty url does nothing. Otherwise the download runs on a background thread and showAd
     * runs on the UI thread afterwards.
     */
    private void downloadAd(final String url, final String savePath) {
        if (!TextUtils.isEmpty(url)) {
            Logger.debug("QihooWalletContent", "ad picture Path: ", savePath);
            final ImageDownloader imageDownloader = ImageDownloader.getInstance(activity);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return download((String[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    handleResult((String) result);
                }

                protected String download(String... params) {

                    String url = DisplayUtil.getArg(0, params);
                    String savePath = DisplayUtil.getArg(1, params);

                    // Returns a message string instead of calling the downloader when either
                    // argument is missing.
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
                        return "Url or savePath is null";
                    }

                    return imageDownloader.download(url, savePath);
                }

                protected void handleResult(String result) {
                    Logger.debug("QihooWalletContent", "");
                    // The result string is not inspected; showAd itself checks the time window and
                    // whether the file now exists.
                    showAd();
                }
            }.execute(new String[]{url, savePath});
        }
    }

    /**
     * A null or unparseable string yields 0. The window checks treat 0 as a time that is not
     * configured.
     */
    private long parseTime(String s) {
        long time = 0L;
        try {
            if (s != null) {
                Date date = DateUtil.parse(s);
                time = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * The panel: the 360-coin line (d), the coupon line (e) and the link that sets the mobile pay
     * password (PayDialogClickListener, shown while the wallet says none is set), in a frame with
     * the ad under them.
     */
    private void createContent() {
        // Vertical orientation puts the frame above the ad image.
        setOrientation(VERTICAL);
        container = new FrameLayout(activity);
        LinearLayout lines = new LinearLayout(activity);
        lines.setOrientation(VERTICAL);
        lines.addView(createCoinView());
        lines.addView(createDivider(activity));
        lines.addView(createCouponView());
        setPasswordLink = new TextView(activity);
        setPasswordLink.setText("设置手机支付密码");
        setPasswordLink.setTextColor(0xff3399ff);
        // Hidden until a successful query reports a pwdState other than 1.
        setPasswordLink.setVisibility(GONE);
        setPasswordLink.setOnClickListener(new PayDialogClickListener(this));
        lines.addView(setPasswordLink);
        container.addView(lines);
        addView(container);
        // This subclass forces its height from its width; see onMeasure below.
        adImage = new QihooBiChargeTipImageView(activity);
        adImage.setVisibility(GONE);
        // Routed to this class's onClick, which tells the sources apart by comparing the view
        // references.
        adImage.setOnClickListener(this);
        addView(adImage);
    }

    /** 360 coins: the balance (refresh: WalletRefreshClickListener, spinning while it loads) and 充值. */
    private View createCoinView() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(activity);
        label.setText("360币：");
        row.addView(label);
        biValue = new TextView(activity);
        row.addView(biValue);
        statusText = new TextView(activity);
        row.addView(statusText);
        loadingLayout = new LinearLayout(activity);
        loadingIcon = new ImageView(activity);
        // spinnerImage and loadingIcon are the same ImageView, so the visibility calls on either
        // one affect that single view.
        spinnerImage = loadingIcon;
        // The spinner is a 16dp by 16dp square.
        loadingLayout.addView(loadingIcon, new LinearLayout.LayoutParams(DisplayUtil.dipToPx(activity, 16.0F),
                DisplayUtil.dipToPx(activity, 16.0F)));
        loadingLayout.setVisibility(GONE);
        row.addView(loadingLayout);
        refreshButton = new ImageButton(activity);
        resourceHelper.setDrawable(refreshButton, 1073742002);
        // Each tap calls refresh(false), which runs query again.
        refreshButton.setOnClickListener(new WalletRefreshClickListener(this));
        row.addView(refreshButton);
        qihooBiButton = new CustButton(activity);
        qihooBiButton.setText("充值");
        qihooBiButton.setOnClickListener(this);
        row.addView(qihooBiButton);
        return row;
    }

    /** Coupons: how many are usable; a tap opens them (CouponClickListener). */
    private View createCouponView() {
        couponLayout = new LinearLayout(activity);
        couponLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(activity);
        label.setText("代金券：");
        couponLayout.addView(label);
        coupon = new TextView(activity);
        couponLayout.addView(coupon);
        messageText = new TextView(activity);
        messageText.setText("  查看");
        messageText.setTextColor(0xffff6c00);
        couponLayout.addView(messageText);
        // The listener is set on the whole row, so a tap anywhere on it opens coupons, not only on
        // the text.
        couponLayout.setOnClickListener(new CouponClickListener(this));
        return couponLayout;
    }

    /**
     * 显示loading
     */
    private void showLoading() {
        // Uses the same drawable id as the refresh button, so the spinner shows that image
        // rotating.
        resourceHelper.setDrawable((View) loadingIcon, 1073742002);
        /** 获取网络数据过程中，显示轮转动画 */
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        /** loading图片，转动图片 */
        animation.setRepeatCount(Animation.INFINITE);
        // Rotates about the view's centre (0.5 of its own size), one full turn every 1000 ms,
        // forever and at constant speed because of the linear interpolator. It keeps turning until
        // stopLoading clears it.
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        refreshButton.setVisibility(View.VISIBLE);
        loadingIcon.setAnimation(animation);
        // The status text is hidden while loading; stopLoading shows it again.
        statusText.setVisibility(GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        //显示loading动画
        spinnerImage.setVisibility(View.VISIBLE);
    }

    /** Starts the panel: the wallet's query, then the ad when the offer has one. */
    private void startQuery() {
        // The balance query always runs, whether or not there is an ad.
        query(false);
        AdInfo[] ads = payInfo == null ? null : payInfo.getAds();
        if (ads != null && ads.length > 0) {
            // The ad image is expected in the app cache directory as wallet_ad.png. showAd
            // displays it only if a file already exists there.
            adPicturePath = new File(activity.getCacheDir(), "wallet_ad.png").getPath();
            showAd();
        }
    }

    /**
     * 加载广告
     */
    private void showAd() {
        // Example: an active window with the file present shows the image. An inactive window
        // hides it. An active window with no file leaves the visibility unchanged, and it starts
        // out GONE.
        if (isAdActive()) {
            if (this.adPicturePath != null && (new File(this.adPicturePath)).exists()) {
                QHStatDo.event("360sdk_wallet_show_ad", null);
                EventTracker.onEvent(getContext(), "360sdk_wallet_show_ad");
                new BitmapDrawable();
                Drawable d = BitmapDrawable.createFromPath(this.adPicturePath);
                this.adImage.setImageDrawable(d);
                this.adImage.setVisibility(View.VISIBLE);
            }
        } else {
            this.adImage.setVisibility(View.GONE);
        }
    }

    /**
     * 是否在活动期间内
     */
    private boolean isWithinPeriod() {
        // Start is inclusive and end is exclusive. Example: start 1000, end 2000, now 2000 gives
        // false. If either time is missing or unparseable (0), the result is false.
        boolean withinPeriod = false;
        if (this.payInfo != null) {
            long now = this.currentTime;
            long startTime = parseTime(this.payInfo.getActivityStartTime());
            long endTime = parseTime(this.payInfo.getActivityEndTime());

            if (startTime != 0 && endTime != 0) {//配置了开始结束时间
                if (startTime <= now && now < endTime) {
                    withinPeriod = true;
                }
            }
        }
        return withinPeriod;
    }

    // 广告是否在有效期内
    private boolean isAdActive() {
        // Only the first ad is checked, and both ends are exclusive, so now equal to the start
        // gives false. With no ads both bounds stay 0, and 0 < now < 0 can never hold.
        boolean adAlive = false;
        if (this.payInfo != null) {
            long now = this.currentTime;
            long adStartTime = 0;
            long adEndTime = 0;
            AdInfo[] infos = payInfo.getAds();
            if (infos != null && infos.length > 0) {
                adStartTime = parseTime(infos[0].getStartTime());
                adEndTime = parseTime(infos[0].getEndTime());
                if ((adStartTime == 0) || (adEndTime == 0)) {
                    return adAlive;
                }
            }
            if (adStartTime < now && now < adEndTime) {
                adAlive = true;
            }
        }
        return adAlive;
    }

    /**
     * 停止显示loading
     */
    public void stopLoading() {
        // Reverses showLoading. It also runs first in QueryCallback, on both the success and the
        // failure path.
        loadingLayout.setVisibility(View.GONE);
        statusText.setVisibility(VISIBLE);
        refreshButton.setEnabled(true);
        // Ends the endless rotation that showLoading set.
        loadingIcon.clearAnimation();
        spinnerImage.setVisibility(ImageView.GONE);
    }

    public void query(boolean showDialog) {
        // Cancels the earlier task so that an older query does not keep running alongside the new
        // one.
        if (queryTask != null)
            queryTask.cancel(true);
        Logger.debug("QihooWalletContent", "qid = " + SdkConfig.getUserId());
        // Resets the sentinel so isCouponLoaded reports false until this query succeeds.
        this.couponTime = -999999999L;
        showLoading();
        if (queryListener != null)
            queryListener.onStart();

        // The user id and access token are passed as string parameters, and the result arrives in
        // QueryCallback.
        queryTask = new WalletQueryTask(activity, new QueryCallback()).execute(new String[]{SdkConfig.getUserId(), SdkConfig.getAccessToken()});
    }

    /**
     * 异步获取数据做页面显示
     */
    @Deprecated
    public void refresh(boolean showDialog) {
        query(showDialog);
    }

    public boolean isCouponLoaded() {
        // Becomes true only when QueryCallback gets a non-null result; a failed query leaves the
        // sentinel in place.
        return couponTime != -999999999L;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("QihooWalletContent", "click = ", v);
        if (v == this.qihooBiButton) {
            QHStatDo.event("360sdk_wallet_qihoobi_click", null);
            EventTracker.onEvent(getContext(), "360sdk_wallet_qihoobi_click");
            // Orientation is read at click time and passed on as the screen_orientation extra.
            boolean isScreenLandscape = (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            openBiCharge(isScreenLandscape);
        } else if (v == this.adImage) {
            // isAdActive being true means the ads array has at least one element, so index 0 below
            // exists.
            if (isAdActive()) {
                // The ad click logs the same event name as the charge button.
                QHStatDo.event("360sdk_wallet_qihoobi_click", null);
                EventTracker.onEvent(getContext(), "360sdk_wallet_qihoobi_click");
                String channelId = payInfo.getAds()[0].getTarget();
                channelId = channelId == null ? null : channelId.trim();
                // A null or blank target ends the click without launching anything.
                if (channelId != null && !channelId.equals("")) {
                    launchAd(channelId);
                }
            }
        }
    }

    /**
     * 打开奇点充值
     */
    protected void openBiCharge(boolean isScreenLandscape) {
        // Without a network it only shows a toast that joins two resource strings with a comma.
        if (!AppUtils.isNetworkAvailable(this.activity)) {
            ToastUtil.show(this.activity, StringRes.getString(StringRes.StringKeys.network_not_connected) + ","
                    + StringRes.getString(StringRes.StringKeys.pls_check_net_then_retry));
        } else {
            Intent intent = new Intent();
            intent.putExtra("screen_orientation", isScreenLandscape);
            intent.putExtra("is_in_sdk_call", true);
            intent.putExtra("function_code", 1029);
            intent.putExtra("insdk_version", String.valueOf(492));
            // setClassName with a Context addresses ContainerActivity inside this app's own
            // package.
            intent.setClassName(this.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            this.activity.startActivity(intent);
        }
    }

    /**
     * 跳转到券页面
     */
    protected void openCoupon(boolean isScreenLandscape) {
        if (!AppUtils.isNetworkAvailable(this.activity)) {
            ToastUtil.show(this.activity, StringRes.getString(StringRes.StringKeys.network_not_connected) + ","
                    + StringRes.getString(StringRes.StringKeys.pls_check_net_then_retry));
        } else {
            Intent intent = new Intent();
            intent.putExtra("screen_orientation", isScreenLandscape);
            intent.putExtra("is_in_sdk_call", true);
            intent.putExtra("function_code", 1031);
            intent.putExtra("insdk_version", String.valueOf(492));
            // Unlike the charge intent, this one also carries the current user id and access
            // token.
            intent.putExtra("qihoo_user_id", SdkConfig.getUserId());
            intent.putExtra("access_token", SdkConfig.getAccessToken());
            intent.setClassName(this.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            this.activity.startActivity(intent);
        }
    }

    public void setOnQueryListener(OnQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    /**
     * onStart fires before each query task starts. onResult receives future false on failure and
     * true on success, together with the construction-time server time; no extras are passed from
     * this class.
     */
    public interface OnQueryListener {
        void onStart();

        void onResult(String errMsg, long currentTime, boolean future, String... extras);
    }

    private class QueryCallback implements AsyncCallbackTask.ResultCallback<WalletQueryTask.Result> {
        /** The balance (yuan), the usable coupons and the password link show; the listener hears the answer. */
        public void onResult(int arg1, String arg2, WalletQueryTask.Result result) {
            // The spinner stops before either branch, so a failure also restores the status text
            // and the refresh button.
            stopLoading();
            if (result == null) {
                statusText.setText("查询失败");
                if (queryListener != null)
                    queryListener.onResult(arg2, currentTime, false);
                return;
            }
            statusText.setText("");
            // The balance is in hundredths and printed as a double. Example: 1234 shows "12.34元",
            // and 1200 shows "12.0元".
            biValue.setText(result.balance / 100.0 + "元");
            coupon.setText(result.couponCount + "张可用");
            // Stored in PayConfig so that code outside this view can read the password state.
            PayConfig.setPwdState(result.pwdState);
            // pwdState 1 hides the set-password link; any other value shows it.
            setPasswordLink.setVisibility(result.pwdState == 1 ? GONE : VISIBLE);
            // A wall-clock stamp whose only use here is to move couponTime off the sentinel.
            couponTime = System.currentTimeMillis();
            if (queryListener != null)
                queryListener.onResult(arg2, currentTime, true);
        }
    }

    public class QihooBiChargeTipImageView extends ImageView {
        public QihooBiChargeTipImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int arg1, int arg2) {
            // Height is set exactly to width × 78 / 481 in integer arithmetic, and the parent's
            // height spec is ignored. Example: width 962 gives 75036 / 481 = 156.
            super.onMeasure(
                    arg1,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(arg1) * 78 / 481,
                            MeasureSpec.EXACTLY));
        }
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
