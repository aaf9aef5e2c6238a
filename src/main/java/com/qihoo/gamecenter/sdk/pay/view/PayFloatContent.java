/*
 * Drives a floating payment panel: initView builds a vertical layout (title, amount, pay type,
 * coupon row, hint, pay button), and createContentView fills it from the intent extras, coupon
 * fields and selected card. The pay button and the retry listener call startPay. startPay checks
 * the network, sends coin pays the balance can't cover to commitOrder, and otherwise pays directly
 * or after a checked keyboard password. handlePayResult then passes the order to the host callback
 * or shows a toast or a failure dialog. Coupon fields, password, smsVerifyBox and resultCode are
 * shared by these steps, and finishWithResult reports resultCode to the hosting CallbackActivity.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pp.custom.PwdKeyboardException;
import cn.pp.pwdkeyboard.IPwdKeyboard;
import cn.pp.pwdkeyboard.PPKeyboard;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.stat.UserExperienceSettings;
import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.PayOrderBuilder;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.component.ChangePayTypeView;
import com.qihoo.gamecenter.sdk.pay.component.PayBaseContent;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayFloatFixAmount;
import com.qihoo.gamecenter.sdk.pay.component.PayImgTextView;
import com.qihoo.gamecenter.sdk.pay.component.PaySMSVerifyBox;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.e.PayChannel;
import com.qihoo.gamecenter.sdk.pay.flow.PayDialog2;
import com.qihoo.gamecenter.sdk.pay.flow.PwdSetLauncher;
import com.qihoo.gamecenter.sdk.pay.data.PayPreloader;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.pay.util.ErrorCodeUtil;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.pay.util.PayTypeUtil;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayFloatContent extends PayBaseContent {

	/**
	 * Built on the first SMS dialog and reused afterwards; buildPayParams sends a null sms_code
	 * while it is still null.
	 */
	PaySMSVerifyBox smsVerifyBox;
	private PPKeyboard payKeyboard;
	private TextView titleView;
	private PayFloatFixAmount amountView;
	private PayImgTextView imgTextView;
	private TextView hintView;
	private LinearLayout rowLayout;
	private ChangePayTypeView changePayTypeView;
	private ButtonClickListener payCallback;
	private PayDialog payDialog;
	/**
	 * Starts false and is passed to showPayTypeView by refreshView and reloadView.
	 */
	private boolean needRequest = false;
	/**
	 * Set together by setCoupon and read as numbers through DisplayUtil.toLong; buildPayParams
	 * sends couponId only when the order amount reaches couponLimit.
	 */
	String couponAmount, couponLimit, couponId;
	private TextView couponView;
	String mobilePassword;
	private ArrayList couponList;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			startPay();
		}
	};
	private LinearLayout couponRowLayout;
	private PayOrderInfo payOrderInfo;
	/**
	 * Taken from the order info's channel id; isSelectedCoinPay matches pay types against it, and
	 * the host callbacks carry it as the order tag.
	 */
	String orderId;
	boolean onlyCoinPay;
	/**
	 * Only channels reporting isAvailable, kept in the preloader's order so the first one becomes
	 * the default card.
	 */
	private ArrayList availableChannels;
	PayChannel selectedChannel;
	/**
	 * Holds the keyboard entry only when six characters were typed; any other close resets it to
	 * empty, which startPay treats as cancelled.
	 */
	private String password = "";
	/**
	 * Stays 0 unless set to 4009911 (expired login) or -1 (locked password cancelled);
	 * finishWithResult turns it into the host result.
	 */
	int resultCode;

	public PayFloatContent(Activity activity, Intent intent, PayOrderInfo payOrderInfo) {
		super(activity, intent);
		this.payOrderInfo = payOrderInfo;
		orderId = payOrderInfo.getChannelId();
		onlyCoinPay = false;
		// The list is iterated without a null check, so the preloader must return a list.
		ArrayList list = PayPreloader.getChannels();
		if (availableChannels == null) {
			availableChannels = new ArrayList();
		} else {
			availableChannels.clear();
		}
		selectedChannel = null;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			PayChannel payChannel = (PayChannel) iterator.next();
			if (payChannel.isAvailable())
				availableChannels.add(payChannel);
		}

		// With no available channel selectedChannel stays null, and createContentView then
		// disables the pay button unless coin pay is chosen.
		if (!availableChannels.isEmpty()) {
			selectedChannel = (PayChannel) availableChannels.get(0);
		}
	}

	// Lets the SMS dialog's cancel listener reopen the dialog.
	static void showSmsVerifyDialogFor(PayFloatContent content, String text, boolean needRequest, boolean needSms) {
		content.showSmsVerifyDialog(text, needRequest, needSms);
	}

	/**
	 * Not cancelable, so the only exit is its button, which reports the current resultCode and
	 * closes the activity; callers set resultCode first.
	 */
	private final void showPayFailDialog(CharSequence message) {
		PayDialog dialog = new PayDialog(activity);
		dialog.setScreenMode(dialogTheme);
		dialog.setTitle("支付失败");
		dialog.setRightButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult();
				activity.finish();
			}
		} ,  -1073741796 + 110, -1073741796 + 112);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setBackgroundStyle( -1073741796 + 74);
		// 17 equals Gravity.CENTER; 300 dp wide and -2, the WRAP_CONTENT value, for the height.
		dialog.setContentWithSize(dialog.createMessageView(message, 17), DisplayUtil.dipToPx(activity, 300F), -2);
		dialog.show();
	}

	/**
	 * The SMS verify dialog of the panel's pay: the code box (its data from SmsVerifyDataGetter, its actions to SmsBoxActionListener)
	 * and the confirm (SmsConfirmClickListener); closing clears the code (SmsDialogDismissListener), cancelling asks before leaving (SmsDialogCancelListener).
	 * needRequest sends a code at once.
	 */
	private void showSmsVerifyDialog(String text, boolean needRequest, boolean needSms) {
		PayDialog dialog = new PayDialog(activity);
		dialog.setScreenMode(dialogTheme);
		dialog.setTitle("短信验证");
		// A view can have only one parent, so a box reused from an earlier dialog is detached
		// before this dialog takes it.
		if (smsVerifyBox == null) {
			smsVerifyBox = new PaySMSVerifyBox(activity);
			smsVerifyBox.setParams(intent);
			smsVerifyBox.setVerifyDataGetter(new SmsVerifyDataGetter(this));
			smsVerifyBox.show(dialogTheme);
		} else if (smsVerifyBox.getParent() != null) {
			((ViewGroup) smsVerifyBox.getParent()).removeView(smsVerifyBox);
		}
		// Listener and confirm button are rebound on each call so they act on the new dialog, not
		// a dismissed one.
		smsVerifyBox.setListener(new SmsBoxActionListener(this, dialog));
		smsVerifyBox.setVerifyTips(text);
		dialog.setContentWithSize(smsVerifyBox, DisplayUtil.dipToPx(activity, 300F), -2);
		dialog.setLeftButton("确认支付", new SmsConfirmClickListener(this, dialog));
		dialog.setOnDismissListener(new SmsDialogDismissListener(this));
		dialog.setOnCancelListener(new SmsDialogCancelListener(this, text, needSms));
		dialog.show();
		// The code request goes out after the dialog is shown.
		if (needRequest) {
			smsVerifyBox.sendCode(activity);
		}
	}

	/** The quit dialog: leave the pay (QuitClickListener) or pay another way (OtherPayClickListener); back lets the user pay again. */
	public void showQuitDialog() {
		// Pay stays disabled while the dialog is up; only its listeners can enable it again.
		setPayEnabled(false);
		PayDialog dialog = new PayDialog(activity);
		dialog.setScreenMode(dialogTheme);
		dialog.setTitle("温馨提示");
		dialog.setLeftButton("其他支付方式", new OtherPayClickListener(this));
		dialog.setRightButton("退出", new QuitClickListener(this));
		dialog.setContentWithSize(dialog.createMessageView("确定要放弃本次支付吗？", Gravity.CENTER),
				DisplayUtil.dipToPx(activity, 300F), -2);
		dialog.setOnCancelListener(new CancelConfirmCancelListener(this, false, null));
		dialog.show();
	}

	/**
	 * The "知道啦" button runs cancelAction; back goes to CancelConfirmCancelListener with
	 * runCallback and the same action.
	 */
	public void showCancelConfirm(final boolean runCallback, final Runnable cancelAction) {
		PayDialog dialog = new PayDialog(activity);
		dialog.setScreenMode(dialogTheme);
		dialog.setTitle("温馨提示");
		dialog.setRightButton("知道啦", new RunActionClickListener(this, cancelAction));
		View messageView = dialog.createMessageView("懒得看我就打算离开？", Gravity.CENTER);
		dialog.setContentWithSize(messageView, DisplayUtil.dipToPx(activity, 300F), -2);
		dialog.setOnCancelListener(new CancelConfirmCancelListener(this, runCallback, cancelAction));
		dialog.show();
	}

	/**
	 * If isCancel is true or retryAction is null, the first button ends the payment with result
	 * -1. Otherwise it closes the dialog and runs retryAction. Auto-dismiss is off, so a dialog
	 * shown over it does not close it.
	 */
	private void showPwdErrorDialog(String message, final Runnable retryAction, final boolean isCancel) {
		String s1 = isCancel ? "取消" : "重试";
		if (UserExperienceSettings.isEnabled(activity)) {
			QHStatDo.event("360sdk_pay_process_show_mobile_password_input_error", null);
		}
		final PayDialog dialog = new PayDialog(activity);
		dialog.setScreenMode(dialogTheme);

		dialog.setLeftButton(s1, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Code 2544 calls with null and true, so the button ends the pay with -1; code
				// 2545 passes a retry that re-enables pay.
				if (isCancel || retryAction == null) {
					resultCode = -1;
					finishWithResult();
					activity.finish();
				} else {
					dialog.dismiss();
					retryAction.run();
				}
			}
		}, new int[] {-1073741796 + 47, -1073741796 + 48});
		dialog.setRightButton("忘记密码", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, the buttons are disabled and back closes the dialog, paying again.
				if (!AppUtils.isNetworkAvailable(activity)) {
					ToastUtil.show(activity, "网络环境不通");
					dialog.setButtonsEnabled(false);
					dialog.setDismissAfterClick(false);
					dialog.setCancelable(true);
					dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
						public void onCancel(android.content.DialogInterface d) {
							setPayEnabled(true);
						}
					});
					return;
				}
				if (UserExperienceSettings.isEnabled(activity)) {
					QHStatDo.event("360sdk_pay_process_show_mobile_password_input_error_forget_click", null);
				}
				// The forgot-password flow re-enables pay when its listener is called; the error
				// dialog itself stays open underneath.
				PayDialog2 dialog2 = new PayDialog2(activity);
				dialog2.setListener(new ButtonClickListener() {

					@Override
					public void onButtonClick(int i, View view, Object... args) {
						setPayEnabled(true);
					}
				});
				dialog2.start(true);
				return;
			}
		} ,  -1073741796 + 49, -1073741796 + 50);
		View messageView = dialog.createMessageView(message, Gravity.CENTER);
		dialog.setContentWithSize(messageView, DisplayUtil.dipToPx(activity, 300F), -2);
		dialog.setBackgroundStyle( -1073741796 + 74);
		dialog.setAutoDismiss(false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private LinearLayout.LayoutParams createLayoutParams(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * Balance read from the "qihoo_amount" extra; startPay compares it with getAmount to decide on
	 * a recharge.
	 */
	private long getQihooAmount() {
		return DisplayUtil.toLong(intent.getStringExtra("qihoo_amount"));
	}

	/** The amount (fen) with the chosen coupon, and the coupon line. */
	private void setAmountValue(Long amount) {
		amountView.setCouponAmount(couponAmount, couponLimit);
		// The second argument is true unless the intent marks a recharge.
		amountView.setAmount(amount.longValue(), !intent.getBooleanExtra("isRecharge", false));
		// Three cases: a chosen coupon shows its value in yuan ("500" fen gives 5.0元), no list or
		// an empty list shows none, otherwise the coupon count.
		couponView.setText(!TextUtils.isEmpty(couponAmount) ? "已选代金券：" + DisplayUtil.toLong(couponAmount) / 100.0 + "元"
				: couponList == null || couponList.isEmpty() ? "无可用代金券" : "可用代金券" + couponList.size() + "张");
	}

	@Override
	protected View createContentView(int width) {
		// rowLayout exists only after initView; it is detached first so repeated calls can hand it
		// to a new container.
		if (rowLayout.getParent() != null) {
			((ViewGroup) rowLayout.getParent()).removeView(rowLayout);
		}
		setAmountValue(getAmount());
		imgTextView.setText("支付方式：" + payOrderInfo.getChannelName()
				+ (selectedChannel == null ? "" : "（" + selectedChannel.getChannelId() + "）"));
		hintView.setText(selectedChannel == null && !isSelectedCoinPay() ? "没有可用的银行卡，请选择其他支付方式" : "");
		// Same condition as the hint: pay is possible with a card or with coin pay.
		payButton.setEnabled(selectedChannel != null || isSelectedCoinPay());
		return rowLayout;
	}

	@Override
	protected View.OnClickListener getRetryClickListener() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				// Offline retries only show a toast; pay is not started.
				if (!AppUtils.isNetworkAvailable(activity)) {
					ToastUtil.show(activity, "网络环境不通");
					return;
				} else {
					startPay();
					return;
				}
			}
		};
	}

	/** Title, amount, pay type, coupon row (ChangeCouponClickListener), hint and the pay button. */
	@Override
	protected void initView() {
		// 16 dp padding on every side of the panel.
		int pad = DisplayUtil.dipToPx(activity, 16F);
		rowLayout = new LinearLayout(activity);
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		rowLayout.setBackgroundColor(Color.WHITE);
		rowLayout.setPadding(pad, pad, pad, pad);
		titleView = new TextView(activity);
		titleView.setText("360支付");
		titleView.setTextSize(18F);
		rowLayout.addView(titleView);
		amountView = new PayFloatFixAmount(activity);
		amountView.buildContent(dialogTheme);
		rowLayout.addView(amountView);
		imgTextView = new PayImgTextView(activity);
		rowLayout.addView(imgTextView);
		couponRowLayout = new LinearLayout(activity);
		couponView = new TextView(activity);
		couponView.setTextColor(0xff3399ff);
		couponRowLayout.addView(couponView);
		couponRowLayout.setOnClickListener(new ChangeCouponClickListener(this));
		rowLayout.addView(couponRowLayout, createLayoutParams(-1, -2));
		hintView = new TextView(activity);
		hintView.setTextColor(0xffff6600);
		rowLayout.addView(hintView);
		payButton = new Button(activity);
		payButton.setText("立即支付");
		payButton.setOnClickListener(clickListener);
		rowLayout.addView(payButton, createLayoutParams(-1, -2));
	}

	public void handlePayResult(int code, String message) {
		// Success hands the order to the host through the base callback with key 65291,
		// "do_pay_order" and orderId.
		if (code == 0) {
			callback.onButtonClick(65291, null,
					new Object[] { "do_pay_order", orderId });
			QHStatDo.event("360sdk_pay_floater_go_pay_click", null);
		} else if (code == 1008) { // login expired and need relogin
			// resultCode must be set before the fail dialog, whose button reports it.
			resultCode = 4009911;
			showPayFailDialog("登录已失效，请重新登录");
		} else if (code == 2545) {
			// Wrong password (2545): the retry action re-enables the pay button once the dialog
			// closes.
			setPayEnabled(false);
			showPwdErrorDialog(message, new Runnable() {
				public void run() {
					setPayEnabled(true);
				}
			}, false);
		} else if (code == 2544) {
			// Locked password (2544): no retry, so the dialog's only way forward ends the pay.
			setPayEnabled(false);
			showPwdErrorDialog(message, null, true);
			QHStatDo.event("360sdk_pwd_lock_pay_fail", UserExperienceSettings
					.buildParams("手机支付密码被锁定"));
		} else if (code == 1004) {
			ToastUtil.show(activity, "密码不能为重复数字或者连续数字");
			setPayEnabled(true);
		} else {
			// Any other code shows the server message, or "未知错误" when empty, and lets the user pay
			// again.
			ToastUtil.show(activity, TextUtils.isEmpty(message) ? "未知错误"
					: message);
			setPayEnabled(true);
		}
	}

	/** The pay's arguments (name, value): its step, the password token, the coupon, the 360 coins, the card and the SMS code. */
	protected final String[] buildPayParams(String type, String password) {
		// For example a limit of "1000" with an amount of 800 sends a null coupon_id, even though
		// a coupon was chosen.
		boolean couponFits = !TextUtils.isEmpty(couponId) && getAmount() >= DisplayUtil.toLong(couponLimit);
		// Name and value alternate; null values stand for no fitting coupon, no card or no SMS box
		// yet.
		return new String[] { "step", type, "pwd_token", password, "coupon_id", couponFits ? couponId : null,
				"use_360bi", isSelectedCoinPay() ? "1" : "0",
				"card_no", selectedChannel == null ? null : selectedChannel.getChannelId(),
				"sms_code", smsVerifyBox == null ? null : smsVerifyBox.getVerifyText() };
	}

	public final void setCoupon(String id, String amount, String mount)
	{
		couponId = id;
		couponAmount = amount;
		couponLimit = mount;
		
	}

	public void showSmsVerify(String text, boolean needRequest, int length)
	{
		Logger.debug("@PayFloat", text, " NeedRequest: ", Boolean.valueOf(needRequest), " | Length: ", Integer.valueOf(length));
		setPayEnabled(false);
		// showSmsVerifyDialog creates smsVerifyBox when missing, so the length can be set right
		// after it.
		showSmsVerifyDialog(text, needRequest, true);
		smsVerifyBox.setSMSVerifyLength(length);
	}

	public final void setCouponList( ArrayList coupons)
	{
		couponList = coupons;
	}

	/**
	 * The keyboard is created once; its listener reads payCallback when it closes, so the latest
	 * caller's callback gets the result.
	 */
	public void showPwdKeyboard(ButtonClickListener buttonClickListener) {
		payCallback = buttonClickListener;
		if (payKeyboard == null) {
			payKeyboard = new PPKeyboard(activity);
			payKeyboard.setOnPwdKeyboardListener(new IPwdKeyboard() {

				public void onDismiss(String pwd, int pwdLen, int endFlag) {
					if (pwdLen == 6 && !TextUtils.isEmpty(pwd)) {
						password = pwd;
					} else {
						password = "";
					}
					// endFlag 1 sends false as args[0], which startPay reads as a finished entry;
					// any other flag counts as cancelled.
					boolean canceable = endFlag == 1 ? false : true;
					if (payCallback != null) {
						payCallback.onButtonClick(65301, null, canceable);
					}
				}

				public void onPwdChange(int i, int i1) {

				}

				public void onShow() {

				}
			});
		} else {
			// A keyboard already open is closed before being shown again, so its listener also
			// fires for that close.
			payKeyboard.pwdKeyboardDismiss();
		}
		try {
			payKeyboard.pwdKeyboardShow();
		} catch (PwdKeyboardException e) {
		}
	}

	public final void setMobilePassword(String pwd)
	{
		mobilePassword = pwd;
	}

	public void refreshView() {
		showPayTypeView(this.needRequest);
	}

	/**
	 * Rebuilds the pay type list on each call and returns the coin flag of the entry whose channel
	 * id equals orderId; no match gives false.
	 */
	protected final boolean isSelectedCoinPay() {
		boolean ret = false;
		List payTypeList = PayTypeUtil.getPayTypes(activity, intent);
		for (Iterator iterator = payTypeList.iterator(); iterator.hasNext();) {
			PayOrderInfo payOrderInfo = (PayOrderInfo) iterator.next();
			if (orderId.equals(payOrderInfo.getChannelId())) {
				ret = payOrderInfo.getCoinFlag() == 1;
				return ret;
			}
		}
		return ret;
	}

	protected long getAmount() {
		return DisplayUtil.toLong(intent.getStringExtra("amount"));
	}

	/**
	 * Pays: 360 coins that don't cover the amount go to the recharge (commitOrder); a pay above
	 * the password-free limit asks for the mobile pay password on the keyboard and the service
	 * checks it; then handlePayResult hands the order to the host.
	 */
	public void startPay() {
		if (!AppUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, "网络环境不通");
			return;
		}
		// Coin pay short of funds, for example a balance of 300 against an amount of 500, goes to
		// recharge instead of paying.
		if (isSelectedCoinPay() && getQihooAmount() < getAmount()) {
			commitOrder();
			return;
		}
		setPayEnabled(false);
		// No password when the feature is off or the amount is within the limit; an amount equal
		// to the limit also skips it.
		if (!PayConfig.isPayPasswordEnabled() || getAmount() <= PayConfig.getPwdLimit()) {
			handlePayResult(0, null);
			return;
		}
		showPwdKeyboard(new ButtonClickListener() {
			public void onButtonClick(int key, View view, Object... args) {
				// args[0] true means the keyboard closed without a finished entry; an empty
				// password means fewer than six characters. Both re-enable pay.
				if (Boolean.TRUE.equals(args[0]) || TextUtils.isEmpty(password)) {
					setPayEnabled(true);
					return;
				}
				PwdSetLauncher.check(activity, password, new AsyncCallbackTask.ResultCallback<Void>() {
					public void onResult(int code, String message, Void none) {
						// A successful check's message is kept as mobilePassword before the result
						// is handled.
						if (code == 0)
							setMobilePassword(message);
						handlePayResult(code, message);
					}
				});
			}
		});
	}


	public final void setOnlyCoinPay(boolean flag) {
		onlyCoinPay = flag;
	}

	/**
	 * Writes the amount and coupon into the intent, commits the order, then relaunches the same
	 * intent as an in-SDK call (function code 1029) and closes this activity.
	 */
	public void commitOrder() {
		Logger.debug("PayFloatContent", new StringBuilder("360bi支付金额:").append(getAmount()).toString());
		intent.putExtra("amount", String.valueOf(getAmount()));
		intent.putExtra("coupon_id", couponId);
		intent.putExtra("coupon_amount", couponAmount);
		// The commit runs before app_order_id is logged and before the intent is launched.
		new PayOrderBuilder.Builder(intent).commit();
		Logger.debug("PayFloatContent",
				"PayOrderTemporary.commit.apporder_id:"
						+ intent.getStringExtra("app_order_id"));
		intent.putExtra("is_in_sdk_call", true);
		intent.putExtra("function_code", 1029);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Uses the same host key as a direct pay, but with "do_pay_confirm" and the SMS box as the
	 * view; without a callback it does nothing.
	 */
	public void confirmPay() {
		if (callback != null) {
			callback.onButtonClick(65291, smsVerifyBox, new Object[] {
					"do_pay_confirm", orderId });
		}
	}

	public void updateAmountView() {

		String prefixAmount = couponAmount;
		if (!TextUtils.isEmpty(couponAmount) && !TextUtils.isEmpty(couponLimit)) {
			long result = getAmount() - Long.parseLong(couponLimit);
			if (result > 0) {
				prefixAmount = couponAmount;
			}
		}
		// Pay types are reloaded before the amount view is refreshed.
		setupPayTypes(activity, intent);
		amountView.setCouponAmount(couponAmount, couponLimit);
		// The second flag is false for a recharge or when order_source is "1".
		amountView.setAmount(getAmount(), !(intent.getBooleanExtra("isRecharge",
				false) || "1".equals(intent.getStringExtra("order_source"))));

	}

	public void reloadView() {
		// Rebuilds every view from scratch, so coupon and card text appear again only through
		// showPayTypeView.
		initView();
		showPayTypeView(needRequest);
	}

	public long getPayAmount() {
		return getAmount();
	}

	/**
	 * The hosting activity must be a CallbackActivity; resultCode is converted by ErrorCodeUtil
	 * before being passed to it.
	 */
	public void finishWithResult() {
		((CallbackActivity) activity).execCallback(ErrorCodeUtil
				.buildResult(resultCode));
	}
}
