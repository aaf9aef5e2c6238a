/*
 * Runs the Q-coin module's account actions: setting a wallet password, binding a phone with an SMS
 * code, and managing the mobile pay password. Each action posts its form parameters to an
 * order-service path through request, and the HttpCallback passed with them turns the answer into
 * an outcome, with ok deciding success from the HTTP code and errno. Results reach the caller as a
 * broadcast whose action is the app's package name followed by callerTag, so the caller must
 * register a receiver for exactly that action. The two dialog methods build their forms in code
 * and show them, so they run on the UI thread.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zentero.framework.net.http.HttpRequester;
import com.zentero.framework.net.http.core.HttpCallback;
import com.zentero.framework.net.http.core.HttpMethod;
import com.zentero.qcoinpay.common.StringRes;
import com.zentero.qcoinpay.payview.customview.PayDialog;
import com.zentero.qcoinpay.utils.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * The Q-coin module's calls for the SDK. Results go back as a broadcast to the package name plus
 * the caller's tag.
 */
public final class QcoinUtil {
	private QcoinUtil() {
	}

	/** Broadcasts how a password change ended to callerTag's receiver: "set_pwd_state" 1 or 0, and "errmsg". */
	private static HttpCallback pwdStateBroadcast(final Activity activity, final String callerTag) {
		return new HttpCallback() {
			@Override
			public void a(int requestCode, JSONObject result) {
				// The tag is appended as is: package com.game with tag .pwd gives the action
				// com.game.pwd.
				Intent intent = new Intent(activity.getPackageName() + callerTag);
				// The value is 1 only when ok holds, and no response or any non-zero errno gives
				// 0.
				intent.putExtra("set_pwd_state", ok(requestCode, result) ? 1 : 0);
				// With no response, errmsg is sent as an empty string.
				intent.putExtra("errmsg", result == null ? "" : result.optString("errmsg"));
				activity.sendBroadcast(intent);
			}
		};
	}

	/** Sets (or, with isReset, resets) the mobile wallet password; broadcasts "set_pwd_state" 1 or 0. */
	public static void setMobilePwd(Activity activity, String mobile, String pwd, String walletPwd,
			boolean isReset, String callerTag, String extra) {
		// The result comes back only as the set_pwd_state broadcast, and isReset is sent as the
		// text true or false.
		request(activity, "setMobilePwd", pwdStateBroadcast(activity, callerTag), "mobile", mobile, "pwd", pwd,
				"wallet_pwd", walletPwd, "reset", String.valueOf(isReset));
	}

	/**
	 * Binds a phone to the logged-in account: the user checks the number, gets an SMS code and types
	 * it. Broadcasts "bind_state" 1700 when bound, 0 otherwise, with "error_msg".
	 */
	public static void bindPhoneNunmber(final Activity activity, final String token, String phone, String username,
			final String callerTag, String tip, final String smsTip, String extra) {
		// The form holds the phone number (prefilled and editable), the SMS code field and a
		// button that asks for the code.
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText phoneEdit = new EditText(activity);
		phoneEdit.setHint(StringRes.get(StringRes.Key.phone_hint));
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.setText(phone);
		form.addView(phoneEdit);
		final EditText codeEdit = new EditText(activity);
		codeEdit.setHint(StringRes.get(StringRes.Key.sms_code_hint));
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		form.addView(codeEdit);
		Button getCode = new Button(activity);
		getCode.setText(StringRes.get(StringRes.Key.get_sms_code));
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sends the number as it is typed at that moment.
				request(activity, "bindSms", new HttpCallback() {
					@Override
					public void a(int requestCode, JSONObject result) {
						// On success the toast is smsTip followed by the number, and on failure it
						// is the server's errmsg, or the network-error text when there is no
						// response.
						ToastUtil.show(activity, ok(requestCode, result) ? smsTip + phoneEdit.getText()
								: result == null ? StringRes.get(StringRes.Key.network_error) : result.optString("errmsg"));
					}
				}, "token", token, "phone", phoneEdit.getText().toString());
			}
		});
		form.addView(getCode);
		// Confirm sends the typed number and code, and the caller learns the outcome only through
		// the broadcast.
		PayDialog dialog = new PayDialog.Builder(activity).setMessage(tip)
				.setPositiveButton(StringRes.get(StringRes.Key.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request(activity, "bindPhone", new HttpCallback() {
							@Override
							public void a(int requestCode, JSONObject result) {
								// 1700 marks a bound phone, and every failure, including no
								// response, gives 0.
								sendBindState(activity, callerTag, ok(requestCode, result) ? 1700 : 0,
										result == null ? "" : result.optString("errmsg"));
							}
						}, "token", token, "phone", phoneEdit.getText().toString(), "code",
								codeEdit.getText().toString());
					}
				}).setNegativeButton(StringRes.get(StringRes.Key.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel also broadcasts, with state 0 and the cancel text as message, so
						// the caller hears of it.
						sendBindState(activity, callerTag, 0, StringRes.get(StringRes.Key.cancel));
					}
				}).create();
		// The form is set before show so that it appears inside the dialog.
		dialog.setView(form);
		dialog.show();
	}

	/**
	 * Sets the user's mobile pay password (isSet: changes it, asking the current one first) through
	 * the order service as the account of these session tokens. Broadcasts "set_pwd_state" 1 when
	 * it was set, 0 otherwise, with "errmsg".
	 */
	public static void gotoMobilePwdManage(final Activity activity, final String accountId, final String q,
			final String t, final boolean isSet, final String callerTag) {
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText oldEdit = new EditText(activity);
		final EditText newEdit = new EditText(activity);
		oldEdit.setHint(StringRes.get(StringRes.Key.pay_pwd_hint));
		newEdit.setHint(StringRes.get(StringRes.Key.set_pay_pwd));
		for (EditText edit : new EditText[] {oldEdit, newEdit}) {
			// Both fields take digits and hide them as a password.
			edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			// The old-password field is added only when isSet, that is when an existing password
			// is being changed, and the new-password field is always added.
			if (edit != oldEdit || isSet)
				form.addView(edit);
		}
		PayDialog dialog = new PayDialog.Builder(activity)
				.setPositiveButton(StringRes.get(StringRes.Key.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without isSet, old_pwd is sent empty, and qid with the session tokens q
						// and t names the account.
						request(activity, "manageMobilePwd", pwdStateBroadcast(activity, callerTag), "qid", accountId, "q", q, "t", t, "old_pwd", isSet ? oldEdit.getText().toString() : "",
								"pwd", newEdit.getText().toString());
					}
				}).setNegativeButton(StringRes.get(StringRes.Key.cancel), null).create();
		dialog.setView(form);
		dialog.show();
	}

	/**
	 * Uses the same action scheme as pwdStateBroadcast, but with the bind_state and error_msg
	 * extras.
	 */
	private static void sendBindState(Activity activity, String callerTag, int state, String msg) {
		Intent intent = new Intent(activity.getPackageName() + callerTag);
		intent.putExtra("bind_state", state);
		intent.putExtra("error_msg", msg);
		activity.sendBroadcast(intent);
	}

	/**
	 * Success needs HTTP 200, a body and errno 0, and a body without errno reads as -1. For
	 * example, 200 with errno 3 gives false.
	 */
	static boolean ok(int requestCode, JSONObject result) {
		return requestCode == 200 && result != null && result.optInt("errno", -1) == 0;
	}

	/** A request to the order service; keyValues are name, value, name, value... */
	private static void request(Activity activity, String path, HttpCallback callback, String... keyValues) {
		// The LinkedHashMap keeps the parameters in the order they were given.
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		// Pairs are read two at a time, so a trailing name without a value is dropped: (a, 1, b)
		// gives {a=1}.
		for (int i = 0; i + 1 < keyValues.length; i += 2)
			param.put(keyValues[i], keyValues[i + 1]);
		// Posts to the base plus path with the configured timeouts, and the callback gets the code
		// and the JSON result.
		new HttpRequester().request(activity, HttpMethod.POST, PayConfig.ORDER_SERVICE + path, param, null, callback,
				true, PayConfig.CONNECT_TIMEOUT, PayConfig.READ_TIMEOUT).execute();
	}
}
