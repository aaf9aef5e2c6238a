/*
 * Runs the dialog's login request off the main thread and applies the answer back on it.
 * doInBackground encodes the password, builds the login URL from the dialog's activity, account
 * name, token and parsed intent, then posts it. onPostExecute hands the response text to
 * handleResponse. handleResponse hides the dialog's progress, then either starts the session and
 * tells the callback, or shows an error tip.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.handler.CallbackHandler;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IntentArgs;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

/**
 * 执行登录动作
 */
class LoginTask extends AsyncTask<Void, Void, String> {
	final PhoneRegistedDialog dialog;
	final String password;
	LoginTask(PhoneRegistedDialog dialog, String password) {
		this.dialog = dialog;
		this.password = password;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		// Any exception leaves this null, so handleResponse receives null when the request fails.
		String responseText = null;
		try {
			// LoginUrlBuilder receives only the encoded password, never the typed text.
			String encrypt = PasswordEncryptor
					.encode(password);
			String fullUrl = LoginUrlBuilder.build(
					dialog.activity, dialog.accountName,
					dialog.accountToken, encrypt,
					IntentArgs.parse(dialog.intent));
			responseText = HttpClient.post(dialog.activity,
					fullUrl, null);
		} catch (Exception e) {
			Logger.error("LoginTask", "login request failed", e);
		}
		return responseText;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}
	
	/**
	 * A login the service accepted starts the session and goes to the caller; a refused one shows
	 * the service's error as a tip.
	 */
	protected void handleResponse(String responseText) {
		if (dialog.loginProgress != null)
			dialog.loginProgress.hideProgress();
		try {
			// A null response from a failed request, or any non-JSON text, throws here, and the
			// catch shows the io_exception tip.
			JSONObject answer = new JSONObject(responseText);
			// A missing errno reads as -1 and takes the else branch, as does errno 0 without a
			// data object; serverErrorText then returns errmsg, which is empty when absent.
			int errno = answer.optInt("errno", -1);
			JSONObject data = answer.optJSONObject("data");
			if (errno == 0 && data != null) {
				// The callback must be a CallbackHandler: any other type makes the cast below
				// throw, and the catch reports it as the io_exception tip.
				LoginSession.start(data.optString("access_token"), data.optString("user_id"),
						data.optString("user_name"));
				((CallbackHandler) dialog.callback).onLoginResult(dialog.activity, responseText);
			} else {
				dialog.showTip(dialog.serverErrorText(errno, answer.optString("errmsg")));
			}
		} catch (Exception e) {
			dialog.showTip(LoginStrings.get(LoginStrings.StringKey.io_exception));
		}
	}
}
