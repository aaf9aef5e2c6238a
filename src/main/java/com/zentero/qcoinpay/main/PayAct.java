/*
 * Runs one payment screen from order fetch to result. onCreate reads the token and sign key from
 * the launching intent and posts a signed getOrder request; its answer is sign-checked, parsed
 * into mOrderModel, required to offer MOBILE_QCOIN and then shown. The pages report user actions
 * back through the PayViewCallback methods, and each action starts a request signed with the same
 * token and key. Every answer except the SMS-code one passes through answerData, which hides the
 * loading view and shows errors. The screen ends with a result intent carrying pay_state. Two
 * receivers (password-set result, incoming SMS) are registered on demand and released on exit or
 * destroy.
 */
package com.zentero.qcoinpay.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.zentero.framework.LogUtil;
import com.zentero.framework.net.http.HttpRequester;
import com.zentero.framework.net.http.core.HttpCallback;
import com.zentero.framework.net.http.core.HttpMethod;
import com.zentero.framework.net.http.core.HttpTask;
import com.zentero.qcoinpay.ActView;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.QcoinActivity;
import com.zentero.qcoinpay.QcoinUtil;
import com.zentero.qcoinpay.common.StringRes;
import com.zentero.qcoinpay.json.models.OrderInfo;
import com.zentero.qcoinpay.json.models.OrderModel;
import com.zentero.qcoinpay.listener.PayViewCallback;
import com.zentero.qcoinpay.payview.customview.PayDialog;
import com.zentero.qcoinpay.payview.page.PayMainPage;
import com.zentero.qcoinpay.payview.page.PayPwdPage;
import com.zentero.qcoinpay.payview.page.PwdResetPage;
import com.zentero.qcoinpay.request.PayRequest;
import com.zentero.qcoinpay.request.ResetPwdRequest;
import com.zentero.qcoinpay.request.SetPwdRequest;
import com.zentero.qcoinpay.request.SmsCodeRequest;
import com.zentero.qcoinpay.state.PayState;
import com.zentero.qcoinpay.utils.PayUtils;
import com.zentero.qcoinpay.utils.RiuManager;
import com.zentero.qcoinpay.utils.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PayAct implements ActView, PayViewCallback {

	private static final String TAG = "PayAct";

	/**
	 * Host activity, used to register receivers, set the result and finish.
	 */
	private QcoinActivity mContainer;

	private RiuManager mRiu;
	
	/**
	 * Set only by getOrderCallback after the sign check passes; setPwdCallback later updates
	 * hasPwd and pwdQuestion in place.
	 */
	private OrderModel mOrderModel;

	private Intent mIntent;

	/**
	 * Order id from the order answer, returned as pay_order_id in the result intent.
	 */
	private String mOrderNum;

	private PayMainPage mPayMainPage;

	/**
	 * Built on first use and then reused; whether its view is shown decides if SMS-code events
	 * reach it.
	 */
	private PwdResetPage mPassWordResetPayPage;

	private PayPwdPage passWordPage;

	/**
	 * Token and sign key from the launching intent; every request uses them, so they must be set
	 * in onCreate before any request.
	 */
	private OrderInfo createOrderInfo;
	
	/**
	 * Non-null only while registered: set to null after a successful unregister or a failed
	 * register.
	 */
	private PayReceiver mReceiver;
	
   private PayDialog errorDialog;
  
   private PayDialog exitDialog;

	public static final String RECEIVE_MESSAGE = "android.provider.Telephony.SMS_RECEIVED"; // 短信息字符串常量

	private MessageReceivedManager mMessageReceivedManager; // 自定义接收SMS类

	public PayAct(QcoinActivity container) {
		mContainer = container;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		LogUtil.error("PayAct", "finalize");
	}

	@Override
	public ViewGroup getRootViewGroup() {
		return mPayMainPage.getRootView();
	}

	@Override
	public void clickSetMobilePwd(String mobile, String pwd,
			String mobile_phone_wallet_pwd, boolean isResetMobilePwd) {
		// Registered before the call so the result can be received; the null check makes repeated
		// registration a no-op.
		registSetMobilePwdResultReceiver();
		QcoinUtil.setMobilePwd(mContainer, mobile, pwd, mobile_phone_wallet_pwd,
				isResetMobilePwd, "pay_is_caller", "");
	}

	private void registSetMobilePwdResultReceiver() {
		if (null == mReceiver) {
			try {
				// The action is the package name plus "pay_is_caller", the same caller tag passed
				// to QcoinUtil.setMobilePwd.
				IntentFilter filter = new IntentFilter(mContainer.getPackageName()
						+ "pay_is_caller");
				mReceiver = new PayReceiver();
				mContainer.registerReceiver(mReceiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
				// Left null on failure so the next call tries to register again.
				mReceiver = null;
			}
		}
	}

	private void unregistSetMobilePwdResultReceiver() {
		if (null != mReceiver) {
			try {
				mContainer.unregisterReceiver(mReceiver);
				mReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 广播接收者
	private class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// One-shot: the receiver removes itself on its first broadcast.
			unregistSetMobilePwdResultReceiver();
			// A missing extra reads as 0 and counts as failure. The pay view gets 200 for state 1
			// and the raw state otherwise, e.g. 0 for the missing extra.
			int state = intent.getIntExtra("set_pwd_state", 0);
			if (state != 1)
				ToastUtil.show(mContainer, intent.getStringExtra("errmsg"));
			if (mPayMainPage.payWay != null)
				mPayMainPage.payWay.payView.refresh(state == 1 ? 200 : state);
		}
	}

	/**
	 * Plain substring test: "CARD,MOBILE_QCOIN" gives true, while null or "" gives false.
	 */
	private boolean ifSupportQcoin(String payWayInfo) {
		if (TextUtils.isEmpty(payWayInfo))
			return false;
		if (payWayInfo.contains("MOBILE_QCOIN")) {
			return true;
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The pay view and the reset page relayout only while the active pay way is MOBILE_QCOIN;
		// the main page always follows.
		if ("MOBILE_QCOIN".equals(mPayMainPage.payWay.type)) {
			mPayMainPage.payWay.payView.relayout();
			if (null != mPassWordResetPayPage) {
				mPassWordResetPayPage.onConfigurationChanged(newConfig);
			}
		}

		mPayMainPage.onConfigurationChanged(newConfig);
	}

	@Override
	public void clickRequestSMSCode(String type, String phoneNum) {
		// Only the reset type sends a code; other types are ignored.
		if ("MOBILE_QCOIN_RESET".equals(type)) {
			if (null != mPassWordResetPayPage) {
				mPassWordResetPayPage.onCodeRequesting();
			}
			// The answer goes to requestSMSCode, which updates the reset page only if it is still
			// visible.
			SmsCodeRequest smsRequest = new SmsCodeRequest(
					mContainer, requestSMSCode);
			HttpTask order = smsRequest
					.requestCode(phoneNum,
							SmsCodeRequest.CodeType.reset_qcoin_paypwd,
							createOrderInfo.token, createOrderInfo.signKey);
			order.execute();
		}
	}

	/**
	 * Code length from the SMS-code answer, -1 until one arrives or when the answer omits it; it
	 * is given to the reset page and to the SMS parser.
	 */
	private int mMessageLength = -1; // 默认长度为-1

	@Override
	public void showNewWindow(String type, String phoneNum, View target) {
		if ("MOBILE_QCOIN".equals(type)) {
			// A fresh password page for each call, unlike the reset page, which is reused.
			passWordPage = new PayPwdPage(mContainer, phoneNum, this);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			passWordPage.getView().setLayoutParams(lp);
			mPayMainPage.showSubPage(passWordPage.getView());
			target.setEnabled(true);
		}
	}

	@Override
	public void showNewWindow(String type, String phoneNum,
			String user_bindPhone, String verifyCode, String smsCodeLen,
			View target) {
		if ("MOBILE_QCOIN_RESET".equals(type)) {

			// Later calls reuse the first page, so their phone, code and length arguments are not
			// applied to it.
			if (null == mPassWordResetPayPage) {
				mPassWordResetPayPage = new PwdResetPage(mContainer,
						phoneNum, user_bindPhone, verifyCode, smsCodeLen, this);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
				mPassWordResetPayPage.getView().setLayoutParams(lp);
			}

			mPayMainPage.showSubPage(mPassWordResetPayPage.getView());
			// SMS listening starts only when a bound phone is given; goBack stops it based on
			// mOrderModel.userBindPhone.
			if (!TextUtils.isEmpty(user_bindPhone)) {
				LogUtil.error(TAG, "showNewWindow user_bindphone is not empty.");
				// 不为空则进行注册。
				myRegisterBroadcast();
			}
			target.setEnabled(true);
		}
	}

	@Override
	public void goBack(String currentPage, int fanhui) {
		PayUtils.hideKeyboard(mContainer);
		// Only fanhui 200 closes a page; any other value leaves it open.
		if (currentPage.equals(PayPwdPage.class.getName())) {
			if (fanhui == 200) {
				mPayMainPage.closeSubPage();
			}
		} else if (currentPage.equals(PwdResetPage.class.getName())) {
			if (fanhui == 200) {
				mPayMainPage.closeSubPage();
				if (!TextUtils.isEmpty(mOrderModel.userBindPhone)) {
					// 不为空则进行反注册
					myUnRegisterBroadcast();
				}
			}
		}
	}

	@Override
	public void clickResetPwd(String cardNo, String validTill, String cvv2) {
        PayUtils.hideKeyboard(mContainer);
		ResetPwdRequest resetRequest = new ResetPwdRequest(mContainer,
				resetPwdCallback);
		// Loading stays up until answerData hides it when the answer arrives.
		mPayMainPage.showLoading();
		HttpTask order = resetRequest.resetPwd(cardNo, validTill, cvv2,
				createOrderInfo.token, createOrderInfo.signKey);
		order.execute();
	}

	private String curQuestion = null;

	@Override
	public void clickSetPwd(String pwd1, String pwd2, String questionNum,
			String answer) {
		PayUtils.hideKeyboard(mContainer);
		SetPwdRequest setPwdRequest = new SetPwdRequest(mContainer,
				setPwdCallback);
		mPayMainPage.showLoading();
		HttpTask order = setPwdRequest.setPwd(
				pwd1, pwd2, questionNum, answer,
				createOrderInfo.token, createOrderInfo.signKey);
		// Kept so that setPwdCallback can store the chosen question in the order model on success.
		curQuestion = questionNum;
		order.execute();
	}

	@Override
	public void clickResetPwd(String answer, String question) {
		PayUtils.hideKeyboard(mContainer);
		ResetPwdRequest resetRequest = new ResetPwdRequest(mContainer,
				resetPwdCallback);
		mPayMainPage.showLoading();
		HttpTask order = resetRequest.resetPwd(
				question, answer, createOrderInfo.token, createOrderInfo.signKey);
		order.execute();
	}

	@Override
	public void clickBuy(View target, String payType, String cardNo,
			String payPwd, String cvv2, boolean isRePay) {
		// Only MOBILE_QCOIN pays. isRePay picks rePay over pay, and both send the same password
		// and credentials, with the answer handled by handlePayResult.
		if ("MOBILE_QCOIN".equals(payType)) {
			PayUtils.hideKeyboard(mContainer);
			PayRequest makePayment = new PayRequest(
					mContainer, new HttpCallback() {

						@Override
						public void a(int requestCode, JSONObject result) {
							handlePayResult(requestCode, result);
						}

					});
			mPayMainPage.showLoading();

			HttpTask order = null;
			if (isRePay) {
				order = makePayment.rePay(payPwd,
						createOrderInfo.token, createOrderInfo.signKey);
			} else {
				order = makePayment.pay(payPwd,
						createOrderInfo.token, createOrderInfo.signKey);
			}
			order.execute();
		}
	}

	private void showResultPage(String pay_state, String pay_order_id,
			boolean success) {
		final Intent resultIntent = new Intent();
		// The outcome comes from PayState.payFlag: "Y" gives pay_state 700, anything else gives
		// 800. The result code is 100 and the activity finishes.
		if ("Y".equals(PayState.payFlag)) {
			resultIntent.putExtra("pay_state", 700);
		} else {
			resultIntent.putExtra("pay_state", 800);
		}
		resultIntent.putExtra("pay_order_id", pay_order_id);
		mContainer.setResult(100, resultIntent);
		mContainer.finish();
		return;

	}

	private HttpCallback getOrderCallback = new HttpCallback() {

		@Override
		public void a(int requestCode, JSONObject result) {
			// finishOnNetworkError is true here, so a network failure on the order fetch closes
			// the screen after confirmation.
			JSONObject data = answerData(requestCode, result, true);
			if (data == null)
				return;
			// All values are flattened to strings with optString, so the sign is checked over
			// their text forms.
			HashMap map = new HashMap();
			for (java.util.Iterator<String> keys = data.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, data.optString(key));
			}
			// The sign is checked before parsing; on mismatch the dialog finishes the screen on
			// confirm.
			if (!verifyGetOrderSign(map)) {
				showErrorDialog(StringRes.get(StringRes.Key.order_sign_error));
				return;
			}
			mOrderModel = OrderModel.parse(data);
			mOrderNum = mOrderModel.orderId;
			// mOrderNum is already set when this check fails.
			if (!ifSupportQcoin(mOrderModel.payWayInfo)) {
				showErrorDialog(StringRes.get(StringRes.Key.qcoin_not_supported));
				return;
			}
			mPayMainPage.showOrder(mOrderModel);
		}

	};

	/**
	 * 用于设置支付密码
	 */
	private HttpCallback setPwdCallback = new HttpCallback() {

		@Override
		public void a(int requestCode, JSONObject result) {
			if (answerData(requestCode, result, false) == null)
				return;
			// The local model is updated so the refreshed pay view sees that a password now
			// exists, with the chosen question.
			mOrderModel.hasPwd = true;
			mOrderModel.pwdQuestion = curQuestion;
			goBack(PayPwdPage.class.getName(), 200);
			mPayMainPage.payWay.payView.refresh(200);
		}
	};

	/**
	 * 忘记支付密码
	 */
	private HttpCallback resetPwdCallback = new HttpCallback() {
		@Override
		public void a(int requestCode, JSONObject result) {
			JSONObject data = answerData(requestCode, result, false);
			if (data == null)
				return;
			// The service issues a new pay password; the order is paid with it at once.
			goBack(PwdResetPage.class.getName(), 200);
			// Shown again because answerData hid it; it stays until handlePayResult handles the
			// pay answer.
			mPayMainPage.showLoading();
			// A missing pay_pwd is passed as "" through optString's default.
			PayAfterResetPwd(data.optString("pay_pwd"));
		}
	};

	private void PayAfterResetPwd(String paypwd) {
		
		PayRequest makePayment = new PayRequest(
				mContainer, new HttpCallback() {

					@Override
					public void a(int requestCode, JSONObject result) {
						handlePayResult(requestCode, result);
					}

				});
		HttpTask order = makePayment.pay(paypwd,
				createOrderInfo.token, createOrderInfo.signKey);

		order.execute();
	}

	/**
	 * 发送短信回调
	 */
	private HttpCallback requestSMSCode = new HttpCallback() {
		@Override
		public void a(int requestCode, JSONObject result) {
			// Bypasses answerData: a failure is only a toast plus a page update, with no dialog
			// and no change to the loading view.
			if (requestCode != 200 || result == null || result.optInt("errno", -1) != 0) {
				handleRequestSMSCodeError();
				return;
			}
			// A missing code_len leaves the length at -1.
			mMessageLength = result.optJSONObject("data").optInt("code_len", -1);
			handleRequestSMSCodeSuccess();
		}
	};

	/**
	 * The answer's data, or null after showing what went wrong: a network failure in a dialog
	 * (closing the screen when finishOnNetworkError), a service error as the service asks.
	 */
	private JSONObject answerData(int requestCode, JSONObject result, boolean finishOnNetworkError) {
		// Hidden first so every outcome, success or failure, clears the loading view.
		mPayMainPage.hideLoading();
		if (requestCode != 200 || result == null) {
			showErrorDialog(StringRes.get(StringRes.Key.network_error), finishOnNetworkError);
			return null;
		}
		// A missing errno reads as -1 and counts as an error. Without msg_type the error uses "3",
		// which is a dialog that closes the screen.
		if (result.optInt("errno", -1) != 0) {
			showErrorMsgByServer(result.optString("msg_stay_type"), result.optString("msg_type",
					ResultType.TYPE_DIALOG_EXIT), result.optString("errmsg"));
			// The pay state is reset only once a pay way exists.
			if (mPayMainPage.payWay != null)
				mPayMainPage.resetPayState();
			return null;
		}
		JSONObject data = result.optJSONObject("data");
		// An answer without data gives an empty object, so null always means a failure that has
		// already been shown.
		return data == null ? new JSONObject() : data;
	}

	private void handlePayResult(int requestCode, JSONObject result) {
		JSONObject data = answerData(requestCode, result, false);
		if (data == null)
			return;
		// Missing pay_flag becomes "N". The static flag is also read by the exit and error
		// dialogs.
		PayState.payFlag = data.optString("pay_flag", "N");
		showResultPage(PayState.payFlag, mOrderNum, "Y".equals(PayState.payFlag));
	}

	private void handleRequestSMSCodeError() {
		ToastUtil.show(mContainer, StringRes.get(StringRes.Key.request_sms_failed));
		// The toast is always shown; the page changes only while it is visible.
		if (null != mPassWordResetPayPage && mPassWordResetPayPage.getView().isShown()) {
			mPassWordResetPayPage.onCodeFailed();
		}
	}

	private void handleRequestSMSCodeSuccess() {
		ToastUtil.show(mContainer, StringRes.get(StringRes.Key.request_sms_success));
		if (null != mPassWordResetPayPage && mPassWordResetPayPage.getView().isShown()) {
			mPassWordResetPayPage.onCodeSent();
			// Set after onCodeSent; it is -1 when the answer lacked code_len.
			mPassWordResetPayPage.setCodeLength(mMessageLength);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mIntent = mContainer.getIntent();
		mRiu = new RiuManager(mContainer);
		// Must exist before requestOrderInfo, which shows its loading view.
		mPayMainPage = new PayMainPage(mContainer, this);
		createOrderInfo = new OrderInfo();
		createOrderInfo.token = mIntent.getStringExtra("token");
		createOrderInfo.signKey = mIntent.getStringExtra("sign_key");
		// The static flag is reset so a value from an earlier payment does not set this screen's
		// pay_state.
		PayState.payFlag = "N";
		requestOrderInfo(mContainer, createOrderInfo, getOrderCallback);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys are not consumed. Back is swallowed while loading; with a subpage open it
		// leaves the visible one (the reset page if shown, else the password page); otherwise it
		// asks to exit.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		if (mPayMainPage.isLoadingShown())
			return true;
		if (mPayMainPage.isSubPageShown()) {
			boolean resetShown = null != mPassWordResetPayPage && mPassWordResetPayPage.getView().isShown();
			goBack(resetShown ? PwdResetPage.class.getName() : PayPwdPage.class.getName(), 200);
		} else {
			showExitPop();
		}
		return true;
	}

	/** The order answer's sign, over its other entries in key order, with the order's sign key. */
	private boolean verifyGetOrderSign(HashMap map) {
		// sign is taken out of the map before sorting so it is not part of its own input. Example:
		// {b=2, a=1, sign=x} becomes {a=1, b=2}, signed with the sign key and compared to x; a
		// missing sign fails.
		Object sign = map.remove("sign");
		java.util.List entries = new java.util.ArrayList(map.entrySet());
		java.util.Collections.sort(entries, new EntryKeyComparator(this));
		LinkedHashMap sorted = new LinkedHashMap();
		for (Object entry : entries)
			sorted.put(((java.util.Map.Entry) entry).getKey(), ((java.util.Map.Entry) entry).getValue());
		return sign != null && sign.equals(PayUtils.sign(sorted, createOrderInfo.signKey));
	}

	public void showErrorDialog(String val) {
		// The one-argument form always finishes the screen on confirm.
		showErrorDialog(val, true);
	}

	public void showErrorDialog(String val, final boolean needFinish) {
		final PayDialog.Builder builder = new PayDialog.Builder(mContainer);
		builder.setMessage(val);
		builder.setPositiveButton(StringRes.get(StringRes.Key.confirm),
		new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Finishing releases both receivers and returns result code 200 with pay_state 700
				// or 800; otherwise the pay state is reset so the user can try again.
				if (needFinish) {
					myUnRegisterBroadcast();
					unregistSetMobilePwdResultReceiver();
					Intent resultIntent = new Intent();
					if ("Y".equals(PayState.payFlag)) {
						resultIntent.putExtra("pay_state", 700);
					} else {
						resultIntent.putExtra("pay_state", 800);
					}
					mContainer.setResult(200, resultIntent);
					QcoinActivity.finishPay();
				} else {
					if (null != mPayMainPage)
						mPayMainPage.resetPayState();
				}
			}
		});
		errorDialog = builder.create();
		// Not cancelable, so only the button closes it and its finish or reset step always runs.
		errorDialog.setCancelable(false);
		errorDialog.show();
	}

	/**
	 * 根据服务器的返回来判断显示方式，统一到本地处理
	 * 
	 * @param msgStayType
	 *            服务器返回的提示类型, 不为空时优先于msgType
	 * @param msgType
	 *            服务器返回的显示类型, "1", "2", "3"
	 * @param msg
	 *            服务器返回的提示语
	 */
	public void showErrorMsgByServer(String msgStayType, String msgType,
			String msg) {
		// Example: msgStayType "" with msgType "1" gives a toast. A non-empty msgStayType
		// overrides msgType, and unknown values show nothing.
		if (!TextUtils.isEmpty(msgStayType)) {
			msgType = msgStayType;
		}
		if (msgType.equals(ResultType.TYPE_DIALOG_STAY)) {
			// "2" 对话框显示，但是不用finish
			showErrorDialog(msg, false);
		} else if (msgType.equals(ResultType.TYPE_DIALOG_EXIT)) {
			// "3" 对话框显示，并且finish
			showErrorDialog(msg, true);
		} else if (msgType.equals(ResultType.TYPE_TOAST)) {
			// "1" Toast显示
			ToastUtil.show(mContainer, msg);
		}
	}

	/**
	 * Values of the answer's msg_type and msg_stay_type.
	 */
	public class ResultType {

		public static final String TYPE_TOAST = "1";

		public static final String TYPE_DIALOG_STAY = "2";

		public static final String TYPE_DIALOG_EXIT = "3";
	}

	public void requestOrderInfo(Activity activity, OrderInfo orderInfo,
			HttpCallback callback) {
		// Timestamp in milliseconds as text, sent as ts and covered by the sign.
		String timeStamp = System.currentTimeMillis() + "";
		LinkedHashMap param = new LinkedHashMap();
		param.put("token", orderInfo.token);
		param.put("ts", timeStamp);

		try {
			// The encrypted token and ts are added as secure_url_paras; if encryption throws, the
			// error is logged and the request goes without it.
			String postBody = PayUtils.encryptParams(activity, param, orderInfo.signKey);
			param.put("secure_url_paras", postBody);
		} catch (Exception e) {
			LogUtil.error(TAG, "Exception", e);
		}

		// Signed over token, ts and secure_url_paras in insertion order, which the LinkedHashMap
		// keeps; the sign itself is added afterwards.
		String paramSign = PayUtils.sign(param, orderInfo.signKey);
		param.put("sign", paramSign);
		mPayMainPage.showLoading();
		HttpRequester request = new HttpRequester();
		HttpTask postReq = request.request(activity,
				HttpMethod.POST, "https://order-service.example/securePay/getOrder", param, null,
				callback, true, PayConfig.CONNECT_TIMEOUT, PayConfig.READ_TIMEOUT);
		postReq.execute();
	}

	private void dismissDialog() {
		// Each dialog is dismissed and cleared, so repeated calls do nothing once both fields are
		// null.
		if (null != exitDialog) {
			exitDialog.dismiss();
			exitDialog = null;
		}
		if (null != errorDialog) {
			errorDialog.dismiss();
			errorDialog = null;
		}
	}

	@Override
	public void onDestroy() {
		dismissDialog();
		// Receivers still registered when the pay ends go with the screen.
		myUnRegisterBroadcast();
		unregistSetMobilePwdResultReceiver();
		// A failure in the reset is only logged, so destroy still completes.
		try {
			OperatorInterface.reset();
		} catch (Exception e) {
			LogUtil.error(TAG, "Exception", e);
		}
	}

	@Override
	public void onFinish() {
		dismissDialog();
		if (mPayMainPage != null && mPayMainPage.isLoadingShown()) {
			mPayMainPage.hideLoading();
		}
	}

	@Override
	public void onPause() {
		mRiu.onPause();
	}

	@Override
	public void onResume() {
		if (mPayMainPage != null && mPayMainPage.payWay != null
				&& mPayMainPage.payWay.payView != null) {
			// The refresh is skipped while a request is loading or a subpage is open.
			if (!mPayMainPage.isLoadingShown() && !mPayMainPage.isSubPageShown()) {
				mPayMainPage.payWay.payView.refresh(200);
			}
		} else {
			LogUtil.debug(TAG, "onResume res not ready.");
		}
	}

	@Override
	public void showExitPop() {
		
		PayDialog.Builder builder = new PayDialog.Builder(mContainer);
		builder.setMessage(StringRes.get(StringRes.Key.dialog_exit));
		// Confirming exit returns the same result as a finishing error dialog: code 200 with
		// pay_state 700 or 800.
		builder.setPositiveButton(StringRes.get(StringRes.Key.confirm),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								myUnRegisterBroadcast();
								unregistSetMobilePwdResultReceiver();
								Intent resultIntent = new Intent();
								if ("Y".equals(PayState.payFlag)) {
									resultIntent.putExtra("pay_state", 700);
								} else {
									resultIntent.putExtra("pay_state", 800);
								}
								mContainer.setResult(200, resultIntent);
								QcoinActivity.finishPay();
							}
						});
		builder.setNegativeButton(StringRes.get(StringRes.Key.cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

		exitDialog = builder.create();
		exitDialog.setCancelable(false);
		exitDialog.show();
	}

	public void myRegisterBroadcast() {
		LogUtil.error("PayAct", "enter myRegisterBroadcast()");
		// The receiver object is created once and kept until it is unregistered; isSMSReceiverReg
		// prevents a second registration.
		if (null == mMessageReceivedManager) {
			try {
				mMessageReceivedManager = new MessageReceivedManager();
			} catch (Exception e) {
				LogUtil.error("PayAct", "new MessageReceivedManager failed.");
			}
		}
		if (null != mMessageReceivedManager && !isSMSReceiverReg) {
			try {
				mContainer.registerReceiver(mMessageReceivedManager,
						new IntentFilter(RECEIVE_MESSAGE));
				isSMSReceiverReg = true;
				LogUtil.error("PayAct", "register MessageReceivedManager success.");
			} catch (Exception e) {
				LogUtil.error("PayAct", "register MessageReceivedManager failed.");
			}
		}

	}

	public void myUnRegisterBroadcast() {
		LogUtil.error("PayAct", "enter myUnRegisterBroadcast()");
		// On success the object is dropped, so the next registration builds a new one; on failure
		// the flag stays true.
		if (null != mMessageReceivedManager && isSMSReceiverReg) {
			try {
				mContainer.unregisterReceiver(mMessageReceivedManager);
				mMessageReceivedManager = null;
				isSMSReceiverReg = false;
				LogUtil.error("PayAct", "unregister MessageReceivedManager success.");
			} catch (Exception e) {
				LogUtil.error("PayAct", "unregister MessageReceivedManager failed.");
			}
		}
	}

	public class MessageReceivedManager extends BroadcastReceiver {
		private String tag = "MyReceivedManagerPWP";

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				LogUtil.error("TAG", "MessageReceivedManager onReceive");
				if (intent.getAction().equals(RECEIVE_MESSAGE)) {
					// The "pdus" extra holds the raw PDUs; each is turned into an SmsMessage.
					Object[] pdus = (Object[]) intent.getExtras().get("pdus");
					if (pdus == null || pdus.length <= 0) {
						return;
					}
					LogUtil.info(tag, "pdus.length is : " + pdus.length);
					SmsMessage[] message = new SmsMessage[pdus.length];
					for (int i = 0; i < pdus.length; i++) {
						message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					for (SmsMessage currentMessage : message) {
						String modelType = currentMessage.getMessageBody();
						// 短信内容含验证码，不写入日志
						LogUtil.error(tag, "get message content.");
						// The body is parsed with the expected code length; null means no code was
						// found.
						String appSmsCode = PayUtils.SmsCodeParser.parse(
								context, modelType, mMessageLength);
						// Every message that yields a code fills the field, so the last one wins.
						if (appSmsCode != null) {
							handleSMSCodeAutoInput(appSmsCode);
						}
					}
				} else {
					LogUtil.error(tag, "not our message.");
				}
			} catch (Exception e) {
				LogUtil.error(tag, "Exception", e);
			} catch (OutOfMemoryError oom) {
				LogUtil.error(tag, "catch OutOfMemoryError");
				return;
			}
		}
	}

	/**
	 * True only between a successful registration and a successful unregistration of the SMS
	 * receiver.
	 */
	private boolean isSMSReceiverReg = false;

	private void handleSMSCodeAutoInput(String smsCode) {
		ToastUtil.show(mContainer, StringRes.get(StringRes.Key.sms_auto_input));

		// The toast always shows; the code is filled in only while the reset page is visible.
		if (null != mPassWordResetPayPage && mPassWordResetPayPage.getView().isShown()) {
			mPassWordResetPayPage.fillSmsCode(smsCode);
		}
	}

}
