/*
 * Sends a new password off the UI thread and reports the outcome on it. doInBackground builds a
 * request from the dialog's mobile number and mobilePassword, the new password and the intent's
 * arguments, then posts it; onPostExecute hides the progress and hands action 2 to the dialog's
 * listener, carrying either the number and new password to log in with or an error.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IntentArgs;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

class SetPasswordTask extends AsyncTask<Void,Void,String> {
  final SetPasswordDialog dialog;
  final String password;

  SetPasswordTask(SetPasswordDialog dialog, String password) {
    super();
    this.dialog = dialog;
    this.password = password;
  }

  /**
   * Runs off the UI thread and reads the dialog's number, temporary password and intent at that
   * moment.
   */
  protected String doInBackground(Void[] voids) {
    // Stays null if building or posting the request throws.
    String response = null;
    try {
      String url = AccountUtil.buildRequest(this.dialog.activity, this.dialog.mobileNumber, this.dialog.mobilePassword, password, IntentArgs.parse(this.dialog.intent));
      response = HttpClient.post(this.dialog.activity, url, null);
    } catch (Exception e) {
      Logger.error("SetPasswordDialog", "set password request failed", e);
    }
    return response;
  }

  protected void onPostExecute(String result) {
    handleResponse(result);
  }

  /**
   * The password set, the card logs in with it; otherwise the login card shows the service's error.
   */
  protected void handleResponse(String result) {
    ManualLoginProgress progress = this.dialog.getLoginProgress();
    if (progress != null)
      progress.hideProgress();
    Map params = new HashMap();
    try {
      // A null or non-JSON response throws here and falls to the generic I/O error message.
      JSONObject answer = new JSONObject(result);
      // A missing errno reads as -1 and counts as failure; for {"errno":5,"errmsg":"x"} the login
      // card gets message x and code "5".
      if (answer.optInt("errno", -1) == 0) {
        params.put("login_name", this.dialog.mobileNumber);
        params.put("login_pwd", this.password);
      } else {
        params.put("show_error_msg", answer.optString("errmsg"));
        params.put("show_error_code", String.valueOf(answer.optInt("errno", -1)));
      }
    } catch (Exception e) {
      params.put("show_error_msg", LoginStrings.get(LoginStrings.StringKey.io_exception));
    }
    this.dialog.getListener().handleAction(2, params);
  }
}
