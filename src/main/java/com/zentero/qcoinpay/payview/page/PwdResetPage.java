/*
 * Builds a scrolling column with a back button and three ways to reset the pay password: bank card
 * details, an answer to the verifyCode question, and an SMS code for the bound phone. Each button
 * only forwards what was typed to the PayViewCallback, and the page keeps no result itself.
 * Afterwards the host drives the code button through onCodeRequesting, onCodeSent or onCodeFailed,
 * and can limit or fill the code field.
 */
package com.zentero.qcoinpay.payview.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zentero.qcoinpay.common.StringRes;
import com.zentero.qcoinpay.listener.PayViewCallback;

/**
 * Resets the Q-coin pay password once the user has proved who he is: by bank card, by the
 * security question (verifyCode), or by an SMS code sent to the bound phone.
 */
public class PwdResetPage {
	private final ScrollView view;
	/**
	 * Kept as fields, unlike the other inputs, because methods called after construction change
	 * them.
	 */
	private final EditText smsCode;
	private final Button getCode;

	public PwdResetPage(Activity activity, String phoneNum, final String userBindPhone, final String verifyCode,
			String smsCodeLen, final PayViewCallback callback) {
		LinearLayout column = PageViews.column(activity);
		view = new ScrollView(activity);
		view.addView(column);
		PageViews.button(column, StringRes.Key.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.goBack(PwdResetPage.class.getName(), 200);
			}
		});

		PageViews.text(column, StringRes.get(StringRes.Key.reset_by_card));
		final EditText cardNo = PageViews.edit(column, StringRes.Key.card_no_hint, InputType.TYPE_CLASS_NUMBER);
		final EditText validTill = PageViews.edit(column, StringRes.Key.valid_till_hint, InputType.TYPE_CLASS_NUMBER);
		final EditText cvv2 = PageViews.edit(column, StringRes.Key.cvv2_hint, PageViews.NUMBER_PASSWORD);
		PageViews.button(column, StringRes.Key.submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.clickResetPwd(cardNo.getText().toString(), validTill.getText().toString(),
						cvv2.getText().toString());
			}
		});

		PageViews.text(column, StringRes.get(StringRes.Key.reset_by_question) + " " + verifyCode);
		final EditText answer = PageViews.edit(column, StringRes.Key.answer_hint, InputType.TYPE_CLASS_TEXT);
		PageViews.button(column, StringRes.Key.submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.clickResetPwd(answer.getText().toString(), verifyCode);
			}
		});

		PageViews.text(column, StringRes.get(StringRes.Key.reset_by_sms) + " " + userBindPhone);
		smsCode = PageViews.edit(column, StringRes.Key.sms_code_hint, InputType.TYPE_CLASS_NUMBER);
		getCode = PageViews.button(column, StringRes.Key.get_sms_code, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.clickRequestSMSCode("MOBILE_QCOIN_RESET", userBindPhone);
			}
		});
		PageViews.button(column, StringRes.Key.submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the two-string clickResetPwd of the question section, with the typed code
				// first and the fixed value sms_code where the question goes.
				callback.clickResetPwd(smsCode.getText().toString(), "sms_code");
			}
		});
		// With no bound phone, the last four children are hidden: the SMS heading, code field,
		// request button and submit. This relies on each PageViews call adding one child, so views
		// added after this section would shift what gets hidden.
		if (TextUtils.isEmpty(userBindPhone))
			for (int i = column.getChildCount() - 4; i < column.getChildCount(); i++)
				column.getChildAt(i).setVisibility(View.GONE);
		// When smsCodeLen is not empty it must be a decimal integer, or parseInt throws. An empty
		// value leaves the field unlimited.
		if (!TextUtils.isEmpty(smsCodeLen))
			setCodeLength(Integer.parseInt(smsCodeLen));
	}

	public View getView() {
		return view;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		view.requestLayout();
	}

	public void onCodeRequesting() {
		// A disabled button takes no clicks, so a second request cannot start until onCodeSent or
		// onCodeFailed enables it again.
		getCode.setEnabled(false);
		getCode.setText(StringRes.get(StringRes.Key.requesting));
	}

	public void onCodeSent() {
		getCode.setEnabled(true);
		getCode.setText(StringRes.get(StringRes.Key.get_sms_code));
	}

	public void onCodeFailed() {
		onCodeSent();
	}

	/** A length of the code; -1 while the service has not told it. */
	public void setCodeLength(int length) {
		// setFilters replaces any filters the field had. For example, 6 allows at most six
		// characters, while -1 or 0 removes every limit.
		smsCode.setFilters(length > 0 ? new InputFilter[] {new InputFilter.LengthFilter(length)} : new InputFilter[0]);
	}

	public void fillSmsCode(String code) {
		smsCode.setText(code);
	}
}
