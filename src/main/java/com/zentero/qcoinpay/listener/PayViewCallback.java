/*
 * Lists what the pay pages hand to their controller: buying, opening and leaving sub-pages, asking
 * for SMS codes, and setting or resetting passwords. Where a target view is passed, it is the
 * button that was tapped.
 */
package com.zentero.qcoinpay.listener;

import android.view.View;

/**
 * What the pay screen's pages ask of their controller.
 */
public interface PayViewCallback {
	void clickSetMobilePwd(String mobile, String pwd, String mobile_phone_wallet_pwd, boolean isResetMobilePwd);

	void clickRequestSMSCode(String type, String phoneNum);

	void showNewWindow(String type, String phoneNum, View target);

	void showNewWindow(String type, String phoneNum, String user_bindPhone, String verifyCode, String smsCodeLen,
			View target);

	/**
	 * PayPwdPage passes its class name and 200.
	 */
	void goBack(String currentPage, int fanhui);

	void clickResetPwd(String cardNo, String validTill, String cvv2);

	void clickResetPwd(String answer, String question);

	void clickSetPwd(String pwd1, String pwd2, String questionNum, String answer);

	/**
	 * The Q-coin pay view passes false on its first buy and true on each buy after that.
	 */
	void clickBuy(View target, String payType, String cardNo, String payPwd, String cvv2, boolean isRePay);

	void showExitPop();
}
