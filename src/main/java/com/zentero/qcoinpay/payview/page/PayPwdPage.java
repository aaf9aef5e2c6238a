/*
 * Builds the page for setting the pay password: a back button, the password and its confirmation,
 * a question picker, an answer field and a submit button. Every check is left to the callback,
 * since submit passes both passwords, the chosen question number and the answer just as they are.
 * Back tells the callback which page is leaving. The page only builds the views, and showing them
 * is left to whoever calls getView.
 */
package com.zentero.qcoinpay.payview.page;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zentero.qcoinpay.common.StringRes;
import com.zentero.qcoinpay.listener.PayViewCallback;

/**
 * Sets the Q-coin pay password: twice the password, a security question and its answer.
 */
public class PayPwdPage {
	private final LinearLayout view;

	public PayPwdPage(Activity activity, String phoneNum, final PayViewCallback callback) {
		view = PageViews.column(activity);
		PageViews.button(view, StringRes.Key.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page names itself by class name, with 200 as the code for a plain back.
				callback.goBack(PayPwdPage.class.getName(), 200);
			}
		});
		final EditText pwd1 = PageViews.edit(view, StringRes.Key.pay_pwd_hint, PageViews.NUMBER_PASSWORD);
		final EditText pwd2 = PageViews.edit(view, StringRes.Key.pwd_confirm_hint, PageViews.NUMBER_PASSWORD);
		PageViews.text(view, StringRes.get(StringRes.Key.question));
		final Spinner question = new Spinner(activity);
		question.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
				new String[] {"1", "2", "3"}));
		view.addView(question);
		final EditText answer = PageViews.edit(view, StringRes.Key.answer_hint, InputType.TYPE_CLASS_TEXT);
		PageViews.button(view, StringRes.Key.submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast holds because the adapter contains only Strings, and the two passwords
				// are not compared here.
				callback.clickSetPwd(pwd1.getText().toString(), pwd2.getText().toString(),
						(String) question.getSelectedItem(), answer.getText().toString());
			}
		});
	}

	public View getView() {
		return view;
	}
}
