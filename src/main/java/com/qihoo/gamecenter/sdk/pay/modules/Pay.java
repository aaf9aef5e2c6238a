/*
 * Runs a payment screen inside a host activity. run sets the window and orientation and installs
 * PayControl. Its onCreateControl builds a frame, stops if the game has no pay types, and either
 * asks for an amount or calls startPay. startPay may check the Qiku token first. prepareAndPay
 * then picks a quick-pay type and may preload user data, queryCouponList loads coupons and chains
 * to a balance query or to queryContractStatus, and queryContractStatus puts either the cashier or
 * the pay center into contentLayout. The two views are always swapped through removeAllViews, so
 * the frame holds one view at a time. The shared fields selectedPayType, couponList, payCenter and
 * cashierView carry state between these asynchronous steps.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.pay.task.PwdCheckTask;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;
import com.qihoo.gamecenter.sdk.common.PluginEntry.ActivityCallback;
import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask.ResultCallback;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.login.plugin.qiku.QikuLoginManager;
import com.qihoo.gamecenter.sdk.login.plugin.qiku.QikuTokenListener;
import com.qihoo.gamecenter.sdk.pay.PayFlowCallbacks;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.data.PayPreloader;
import com.qihoo.gamecenter.sdk.support.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.component.PayAmountSelectorGrid;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.task.ActivityConfigTask;
import com.qihoo.gamecenter.sdk.pay.task.BalanceQueryTask;
import com.qihoo.gamecenter.sdk.pay.task.ContractStatusTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;
import com.qihoo.gamecenter.sdk.pay.task.UserQueryTask;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.pay.util.ChannelUtil;
import com.qihoo.gamecenter.sdk.pay.util.PayEventParams;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.pay.util.PayTypeUtil;
import com.qihoo.gamecenter.sdk.pay.view.APayContainer;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.view.CashierView;
import com.qihoo.gamecenter.sdk.pay.view.PayCenter;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.List;

public class Pay implements ActivityCallback {
    private LinearLayout rootLayout;
    private CashierView cashierView;
    private PayCenter payCenter;
    Activity activity;
    private FrameLayout contentLayout;
    /**
     * This fixed value is passed to setUserInputAmount when queryContractStatus first opens the
     * pay center; nothing in this class reassigns it.
     */
    private long presetAmount = -999999999L;
    Intent intent;
    /**
     * Stays null until a CouponListTask returns a result, and is handed to CashierView and
     * PayCenter as it stands.
     */
    private ArrayList couponList;
    private PayOrderInfo selectedPayType;
    /**
     * Holds the running BalanceQueryTask, so that a later coupon result can cancel it before
     * starting another.
     */
    private AsyncTask couponTask;
    private ActivityConfigTask activityConfigTask;
    PayAmountSelectorGrid valueGrid = null;
    PayDialog dialog = null;
    private Button submitButton = null;

    /**
     * The last matching pay type wins. Example: with types [360bi, BANK_QUICKPAY] and needQuickPay
     * true, BANK_QUICKPAY is chosen; if pay_type_definition is ["360bi"], definedQuickPay becomes
     * false and the choice is cleared to null. With needQuickPay false, the definitions are not
     * consulted.
     */
    private void loadPayTypes(boolean needQuickPay) {
        boolean definedQuickPay = true;
        selectedPayType = null;
        boolean hasBiPay = false;
        boolean hasQkPay = false;
        // 先取默认支付方式
        for (PayOrderInfo payType : (List<PayOrderInfo>) PayTypeUtil.getPayTypes(activity, intent)) {
            String payName = payType.getChannelId();
            if (needQuickPay && "BANK_QUICKPAY".equalsIgnoreCase(payName)) {
                selectedPayType = payType;
                hasQkPay = true;
            } else if (!needQuickPay && "360bi".equalsIgnoreCase(payName)) {
                selectedPayType = payType;
                hasBiPay = true;
            }
        }
        //然后取定义的支付方式
        String[] payTypeDefinations = intent.getStringArrayExtra("pay_type_definition");
        // A non-empty definition list must name BANK_QUICKPAY to allow quick pay; a missing or
        // empty list allows it.
        if (payTypeDefinations != null && payTypeDefinations.length != 0) {
            definedQuickPay = false;
            for (String payName : payTypeDefinations) {
                if (needQuickPay && "BANK_QUICKPAY".equalsIgnoreCase(payName)) {
                    definedQuickPay = true;
                }
            }
        }
        if (needQuickPay) {
            selectedPayType = hasQkPay && definedQuickPay ? selectedPayType : null;
        } else {
            selectedPayType = hasBiPay ? selectedPayType : null;
        }
    }

    /**
     * Ends the pay for this action code: a cancelled amount dialog (-1) reports the cancel at
     * once; an expired login (4009911) offers to log in again (ReloginClickListener) or to leave with the code;
     * any other code says the pay stopped and leaves with it (ErrorResultClickListener).
     */
    final void endPay(boolean isFromLogin, int actionCode) {
        LoadingDialogManager.INSTANCE.dismiss();
        // The cancel code skips the dialog and invokes the result listener directly, with a null
        // view.
        if (actionCode == -1) {
            new ErrorResultClickListener(this, actionCode).onClick(null);
            return;
        }
        PayDialog errorDialog = new PayDialog(activity);
        // The screen_orientation extra defaults to true and picks one of two screen modes; the
        // cashier and the amount dialog use the same choice.
        errorDialog.setScreenMode(intent.getBooleanExtra("screen_orientation", true) ? 65282 : 65281);
        // The dialog is not cancelable, so the user has to leave through one of its buttons.
        errorDialog.setCancelable(false);
        if (actionCode == 4009911) {
            errorDialog.setMessage("登录已失效，请重新登录", new LinearLayout.LayoutParams(-2, -2));
            errorDialog.setLeftButton("重新登录", new ReloginClickListener(this, errorDialog));
            errorDialog.setRightButton("退出", new ErrorResultClickListener(this, actionCode));
        } else {
            errorDialog.setMessage("支付已中断，请重新发起支付", new LinearLayout.LayoutParams(-2, -2));
            errorDialog.setLeftButton("确定", new ErrorResultClickListener(this, actionCode));
        }
        errorDialog.show();
    }

    private void fetchActivityConfig(boolean isSecondFromCashier, final long orderAmount) {
        Logger.debug("Pay", "\u83b7\u53d6\u6d3b\u52a8\u914d\u7f6e");
        ResultCallback<ActivityConfigTask.ActivityConfigResult> callback = new ResultCallback<ActivityConfigTask.ActivityConfigResult>() {

            // The code and result are not read: once the task answers, in any way, the pay center
            // opens with the amount the cashier passed in.
            public void onResult(int code, String message, ActivityConfigTask.ActivityConfigResult result) {
                activityConfigTask = null;
                showPayCenter(false, orderAmount);
            }
        };
        // The task is kept in a field so that its callback can clear it.
        activityConfigTask = new ActivityConfigTask(activity, callback);
        // The task is called with the app key, the user id and the value "2".
        activityConfigTask.execute(new String[]{
                SdkConfig.getAppKey(),
                SdkConfig.getUserId(), "2"});
    }

    private void showCashierView() {
    	LoadingDialogManager.INSTANCE.dismiss();
        // The cashier is built once and reused; later calls only hand it the current coupon list
        // and attach it again.
        if (cashierView == null) {
            cashierView = new CashierView(activity, intent, selectedPayType, isOnlyBiPayType());
            boolean isScreenLandscape = intent.getBooleanExtra("screen_orientation", true);
            cashierView.setScreenMode(isScreenLandscape
                    ? 65282 : 65281);
            cashierView.setButtonClickListener(new ButtonClickListener() {
                public void onButtonClick(int key, View v, Object... args) {
                    if (key == 65286) {
                        long amount = 0;
                        // The amount travels as the first extra argument. A missing or non-Long
                        // argument gives 0.
                        if ((args != null) && (args.length >= 1) && ((args[0] instanceof Long))) {
                            amount = ((Long) args[0]).longValue();
                        }
                        fetchActivityConfig(false, amount);
                    }
                }
            });
        }
        if (payCenter != null) {
            // The pay center, if it exists, loses focus before removeAllViews detaches it.
            payCenter.clearFocus();
        }
        contentLayout.removeAllViews();
        cashierView.setCouponList(couponList);
        contentLayout.addView(cashierView.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Opening the cashier reports two events, one with no parameters and one built from "2";
        // showPayCenter reports "1".
        PayTypeUtil.reportEvent(activity, intent, null);
        PayTypeUtil.reportEvent(activity, intent, PayEventParams.build("2"));
    }

    private void showPayCenter(boolean isFirstEntry, long amount) {
    	if (payCenter == null) {
    		// The soft-input mode is set only when the pay center is first built: the window
    		// resizes for the keyboard, and the keyboard is shown when the window gains focus.
    		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    		payCenter = new PayCenter(activity, intent, couponList);
        }
        // The amount is updated on every call, even when the existing pay center is reused.
        // isFirstEntry is not read.
        payCenter.setUserInputAmount(amount);
        contentLayout.removeAllViews();
        contentLayout.addView(payCenter, new FrameLayout.LayoutParams(-1, -1));
        QHStatDo.event("360sdk_go_pay_center", null);
        // 这里记录支付中心开启event
        PayTypeUtil.reportEvent(activity, intent, PayEventParams.build("1"));
    }

    private boolean isPayTypeSelected(boolean needQuickPay) {
    	if (needQuickPay) {
    		return (this.selectedPayType != null) && ("BANK_QUICKPAY".equalsIgnoreCase(this.selectedPayType.getChannelId()));
    	}
    	return (this.selectedPayType != null) && ("360bi".equalsIgnoreCase(this.selectedPayType.getChannelId()));
    }

    private void checkPayAvailable() {
        List payTypes = PayTypeUtil.getPayTypes(activity, intent);
        if ((payTypes == null) || (payTypes.size() <= 0)) {
            ToastUtil.show(activity, "\u8be5\u6e38\u620f\u4e0d\u80fd\u652f\u4ed8");
            // finish does not stop onCreateControl, which checks isFinishing right after this
            // call.
            activity.finish();
        }
    }

    private boolean isOnlyBiPayType() {
        String[] payTypeDefinations = intent.getStringArrayExtra("pay_type_definition");
        // True only when the definitions hold exactly one entry, and that entry is 360bi.
        return (payTypeDefinations != null) && (payTypeDefinations.length == 1) && ("360bi".equalsIgnoreCase(payTypeDefinations[0]));
    }

    private boolean isAmountWithinLimit() {
        if (this.selectedPayType != null) {
            // The amount extra is parsed with DisplayUtil.toLong and compared with the selected
            // type's maximum. With no selection the result is false, so prepareAndPay skips
            // preloading.
            return DisplayUtil.toLong(intent.getStringExtra("amount")) <= this.selectedPayType.getMaxAmount();
        }
        return false;
    }

    private boolean isQuickPayOrUnset() {
        String channel = ChannelUtil.getSavedPayType(activity);
        // An empty saved channel also counts, so a user with no saved choice is treated as a
        // quick-pay user.
        return ("BANK_QUICKPAY".equalsIgnoreCase(channel)) || (TextUtils.isEmpty(channel));
    }

    // Loads the coupon list, then queries balance info or the Alipay contract status
    private void queryCouponList() {
        // This loading dialog stays up across the chained tasks; queryContractStatus,
        // showCashierView or endPay dismiss it.
        LoadingDialogManager.INSTANCE.show(activity, "\u6b63\u5728\u8fdb\u5165...");
        new CouponListTask(activity, new ResultCallback<CouponListTask.CouponListResult>() {
            public void onResult(int code, String message, CouponListTask.CouponListResult result) {
                // A null result keeps whatever couponList was already there.
                if (result != null) {
                    Pay.this.couponList = result.getCouponList();
                    Logger.debug("Pay",
                            "QueryCouponTask get couponList.size:" + Pay.this.couponList.size());
                }
                // Cancelling an earlier balance query keeps two balance callbacks from each
                // starting a PwdCheckTask.
                if (Pay.this.couponTask != null) {
                    Pay.this.couponTask.cancel(true);
                }
                // A non-Qiku login takes the balance and password-check path, while a Qiku login
                // goes straight to the contract status query.
                if (!SdkConfig.isQikuLogin()) {
                    Pay.this.couponTask = new BalanceQueryTask(Pay.this.activity, new ResultCallback<BalanceQueryTask.PayInfoResult>() {
                        public void onResult(int code, String message, BalanceQueryTask.PayInfoResult result) {
                            // The 360-coin balance (fen) goes with the pay, for the pay center's header.
                            if (result != null)
                                Pay.this.intent.putExtra("qihoo_amount", String.valueOf(result.balance));
                            new PwdCheckTask(Pay.this.activity, new PwdSwitchResultCallback(Pay.this)).execute(SdkConfig.getUserId());
                        }
                    }).execute(new String[]{SdkConfig.getAppKey(),
                            SdkConfig.getUserId()});
                } else {
                    Pay.this.queryContractStatus();
                }
            }
        }).execute(new String[]{SdkConfig.getAppKey(), SdkConfig.getUserId(), "1",
                "1", "0"});
    }

    /** The amount dialog: an amount picked or typed, then submitted from its button or the keyboard (AmountChosenListener). */
    private void showAmountDialog() {
        LoadingDialogManager.INSTANCE.dismiss();
        // dialog, valueGrid and submitButton are kept in fields rather than locals, so they stay
        // reachable after this method returns.
        dialog = new PayDialog(activity);
        dialog.setScreenMode(intent.getBooleanExtra("screen_orientation", true) ? 65282 : 65281);
        dialog.setTitle("请选择支付金额");
        valueGrid = new PayAmountSelectorGrid(activity);
        // The grid's action and the submit button each get their own AmountChosenListener, so
        // either one submits the amount.
        valueGrid.setOnActionListener(new AmountChosenListener(this));
        submitButton = new Button(activity);
        submitButton.setText("确定");
        submitButton.setOnClickListener(new AmountChosenListener(this));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(valueGrid);
        content.addView(submitButton);
        // The content is 300dp wide, and its height wraps the grid and the button.
        dialog.setContentWithSize(content, DisplayUtil.dipToPx(activity, 300.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setOnCancelListener(new AmountDialogCancelListener(this));
        dialog.show();
    }

    final void startPay() {
        // A Qiku login whose token needs checking waits for the check. On an invalid token
        // prepareAndPay is not called, and this method shows nothing more.
        if (SdkConfig.isQikuLogin() && QikuLoginManager.getInstance().isTokenCheckNeeded()) {
            Logger.debug("Pay", "check qiku token before pay!");
            QikuLoginManager.getInstance().checkToken(activity, new QikuTokenListener() {
                @Override
                public void onTokenChecked(boolean valid) {
                    if (valid)
                        prepareAndPay();
                }
            });
        }
        else {
            prepareAndPay();
        }
    }

    private void prepareAndPay() {
        loadPayTypes(true);
        // Preloaded data is needed only when all three hold: quick pay is selected, the saved
        // channel is quick pay or unset, and the amount is within the type's limit.
        // queryContractStatus later reads the preloaded bank cards. In every other case the flow
        // goes straight to the coupons.
        if (isPayTypeSelected(true) && isQuickPayOrUnset() && isAmountWithinLimit()) {
            if (PayPreloader.isPreloaded()) {
                Logger.debug("Pay", "预取数据成功");
                queryCouponList();
            } else {
                Logger.debug("Pay", "预取数据...");
                LoadingDialogManager.INSTANCE.show(activity, "正在打开支付,请稍候...");
                ResultCallback<UserQueryTask.UserQueryResult> callback = new ResultCallback<UserQueryTask.UserQueryResult>() {

                    public void onResult(int code, String json, UserQueryTask.UserQueryResult result) {
                        // The listener is registered before dismiss, so that the dismissal can
                        // trigger it. The preload's code and result are not checked: the flow
                        // moves on to the coupons either way.
                        LoadingDialogManager.INSTANCE.setLoadingListener(new LoadingDialogManager.LoadingListener() {
                            public void onFinish(boolean isTrue) {
                                Logger.debug("Pay", "预取数据成功");
                                queryCouponList();
                            }
                        });
                        LoadingDialogManager.INSTANCE.dismiss();
                    }
                };
                // The preload uses the access_token extra, which relogin refreshes.
                PayPreloader.preload(activity, SdkConfig.getAppKey(), intent.getStringExtra("access_token"), "user_query", callback);
            }
        } else {
            queryCouponList();
        }
    }

    /** Logs in again (function code 257), then starts the pay over with the new session. */
    final void relogin() {
        Intent login = new Intent();
        login.putExtra("function_code", 257);
        // The login screen is opened in the same orientation as the pay.
        login.putExtra("screen_orientation", intent.getBooleanExtra("screen_orientation", true));
        AppUtils.startSdkActivity(activity, login, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if (SdkConfig.getAccessToken() == null) {
                    // A null token after login brings back the expired-login dialog, so the user
                    // can try again or leave.
                    endPay(false, 4009911);
                    return;
                }
                // The new session is written into the pay intent, because later steps read
                // access_token and qihoo_user_id from it.
                intent.putExtra("access_token", SdkConfig.getAccessToken());
                intent.putExtra("qihoo_user_id", SdkConfig.getUserId());
                startPay();
            }
        });
    }

    public void queryContractStatus() {
        Logger.debug("Pay",
                "\u67e5\u8be2\u7528\u6237 \u652f\u4ed8\u5b9d\u7b7e\u7ea6\u72b6\u6001\uff0cbegin.");
        new ContractStatusTask(activity, new ResultCallback<ContractStatusTask.ContractStatusResult>() {
            public void onResult(int code, String message, ContractStatusTask.ContractStatusResult result) {
                LoadingDialogManager.INSTANCE.dismiss();
                // Code 4010 from the contract query is handled as an expired login.
                if (code == 4010) {
                    endPay(false, 4009911);
                    return;
                }
                // The flag is stored per user id. It is true only for result code 0 with a
                // non-empty account, and a null result leaves any stored value unchanged.
                if (result != null)
                    PreferenceUtil.putBoolean(activity, "IsSignAliPayDaiKou" + intent.getStringExtra("qihoo_user_id"),
                            result.getCode() == 0 && !TextUtils.isEmpty(result.getAccount()));
                // Quick pay with a bound card goes to the cashier; anything else to the pay center.
                if (isPayTypeSelected(true) && !PayPreloader.getBankCards().isEmpty())
                    showCashierView();
                else
                    showPayCenter(true, presetAmount);
            }
        }).execute(new String[]{SdkConfig.getAppKey()});
    }

    @Override
    public void run(ActivityHost activityHost, Intent intent) {
        this.activity = (Activity) activityHost;
        this.intent = intent;
        // requestWindowFeature has to come before content is set; onCreateControl sets the content
        // later.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.applyOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
        ((CallbackActivity) activity).setActivityControl(new PayControl(activityHost));
        // Pay mode 1 is kept while this screen lives; onDestroyControl sets it back to 0.
        PayConfig.setPayMode(1);
    }

    private class PayControl
            extends BaseActivityControl {
        /**
         * Lets onWindowFocusChangedControl resume the cashier only on the first focus change.
         */
        private boolean focusHandled = false;

        public PayControl(ActivityHost activity) {
            super(activity);
        }

        public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
            super.onActivityResultControl(requestCode, resultCode, data);
            Logger.debug("Pay", "onActivityResult --> requestCode = ", Integer.valueOf(requestCode), ", resultCode = ", Integer.valueOf(resultCode));
            // A pay center with a parent is the one on screen. Otherwise the result goes to the
            // cashier if one was ever built, even if it is detached.
            if ((Pay.this.payCenter != null) && (Pay.this.payCenter.getParent() != null)) {
                Pay.this.payCenter.onActivityResult(requestCode, resultCode, data);
            } else if (Pay.this.cashierView != null) {
                Pay.this.cashierView.onActivityResult(requestCode, resultCode, data);
            }
        }

        public void onBackPressedControl() {
            // Default back handling runs only when the attached pay center's onBackPressed returns
            // true. The cashier, if built, is told about the back press as well, whatever the pay
            // center did.
            if ((Pay.this.payCenter != null) && (Pay.this.payCenter.getParent() != null) && Pay.this.payCenter.onBackPressed()) {
                super.onBackPressedControl();
            }
            if (Pay.this.cashierView != null) {
                Pay.this.cashierView.onBackPressed();
            }
        }

        /** Shows the pay's frame; a pay without amount asks for one first. */
        @Override
        public void onCreateControl(Bundle savedInstanceState) {
            // contentLayout fills the root and is the only container that the cashier and the pay
            // center are swapped into.
            Pay.this.rootLayout = new LinearLayout(Pay.this.activity);
            contentLayout = new FrameLayout(Pay.this.activity);
            Pay.this.rootLayout.addView(Pay.this.contentLayout, new LinearLayout.LayoutParams(-1, -1));
            Pay.this.activity.setContentView(Pay.this.rootLayout);
            checkPayAvailable();
            if (Pay.this.activity.isFinishing())
                return;
            // An amount that parses to zero or less opens the amount dialog first; a positive
            // amount starts the pay at once.
            if (DisplayUtil.toLong(Pay.this.intent.getStringExtra("amount")) <= 0)
                showAmountDialog();
            else
                startPay();
        }

        public void onDestroyControl() {
            super.onDestroyControl();
            PayConfig.setPayMode(0);
        }

        public void onNewIntentControl(Intent intent) {
            super.onNewIntentControl(intent);
            if (intent != null) {
                int actionCode = intent.getIntExtra("action_code", -1);
                // These are the same action codes AccountSettingLauncher handles, but here the pay
                // ends in place instead of restarting the activity.
                if ((actionCode == 4010201) || (actionCode == 4009911)) {
                	// The pay-flow callbacks are reset before the dialogs are torn down and the
                	// pay ends.
                	PayFlowCallbacks.INSTANCE.reset();
                    LoadingDialogManager.INSTANCE.dismiss();
                    PayDialog currentDialog = PayDialog.getCurrent();
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                    if (Pay.this.cashierView != null) {
                        // Once a cashier has been built, the frame is emptied, whichever view it
                        // holds at the moment.
                        Pay.this.contentLayout.removeAllViews();
                    }
                    Pay.this.endPay(false, actionCode);
                }
            }
        }

        public void onPauseControl() {
            super.onPauseControl();
            boolean isScreenLandscape = Pay.this.intent.getBooleanExtra("screen_orientation", true);
            // Views are paused only when the orientation extra is true, which is also its default.
            if (isScreenLandscape) {
                if ((Pay.this.payCenter != null) && (Pay.this.payCenter.getParent() != null)) {
                    Pay.this.payCenter.onPause();
                }
                if (Pay.this.cashierView != null) {
                    Pay.this.cashierView.onPause();
                }
            }
        }

        public void onResumeControl() {
        	super.onResumeControl();
        	if (Pay.this.payCenter != null && Pay.this.payCenter.getParent() != null) {
        		// The pay center resumes only while attached; the cashier resumes whenever it
        		// exists.
        		Pay.this.payCenter.resumePay();
        	}
        	if (Pay.this.cashierView != null) {
                Pay.this.cashierView.onResume();
            }
        	if(Pay.this.payCenter != null)
        	{
        		APayContainer aPayContainer = Pay.this.payCenter.getPayContainer();
        		if(aPayContainer != null)
        		{
        			// A signing in progress sends a sign-status query. Because hasUnSigned is true
        			// inside this branch, the flag is then cleared, so the query runs once per
        			// signing. Any loading dialog is dismissed before the query.
        			boolean hasUnSigned = aPayContainer.isSigning();
        			if(hasUnSigned)
        			{
        				if(LoadingDialogManager.INSTANCE.isShowing()) {
        					LoadingDialogManager.INSTANCE.dismiss();
        	            }
        				aPayContainer.querySignStatus();
        				aPayContainer.setSigning(!hasUnSigned);
        			}
        		}
        	}

        }

        @Override
        public void onWindowFocusChangedControl(boolean hasFocus) {
            super.onWindowFocusChangedControl(hasFocus);
            // Only the first focus change resumes the cashier, on top of the resume done in
            // onResumeControl.
            if (!this.focusHandled) {
            	if (Pay.this.cashierView != null) {
                    Pay.this.cashierView.onResume();
                }
                this.focusHandled = true;
            }
        }
    }
}
