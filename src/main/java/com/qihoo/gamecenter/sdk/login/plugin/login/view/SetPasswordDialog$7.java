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

class SetPasswordDialog$7 extends AsyncTask<Void,Void,String> {
  final SetPasswordDialog this$0;
  final String password;

  SetPasswordDialog$7(SetPasswordDialog this$0, String paramString) {
    super();
    this.this$0 = this$0;
    this.password = paramString;
  }

  /**
   * Runs off the UI thread and reads the dialog's number, temporary password and intent at that
   * moment.
   */
  protected String doInBackground(Void[] voids) {
    String response = null;
    try {
      String url = AccountUtil.buildRequest(this.this$0.activity, this.this$0.mobileNumber, this.this$0.mobilePassword, password, IntentArgs.parse(this.this$0.intent));
      response = HttpClient.post(this.this$0.activity, url, null);
    } catch (Exception e) {
      Logger.error("SetPasswordDialog", "set password request failed", e);
    }
    return response;
  }

  protected void onPostExecute(String result) {
    a(result);
  }

  /**
   * The password set, the card logs in with it; otherwise the login card shows the service's error.
   */
  protected void a(String result) {
    ManualLoginProgress progress = SetPasswordDialog.access$3800(this.this$0);
    if (progress != null)
      progress.hideProgress();
    Map params = new HashMap();
    try {
      JSONObject answer = new JSONObject(result);
      if (answer.optInt("errno", -1) == 0) {
        params.put("login_name", this.this$0.mobileNumber);
        params.put("login_pwd", this.password);
      } else {
        params.put("show_error_msg", answer.optString("errmsg"));
        params.put("show_error_code", String.valueOf(answer.optInt("errno", -1)));
      }
    } catch (Exception e) {
      params.put("show_error_msg", LoginStrings.get(LoginStrings.StringKey.io_exception));
    }
    SetPasswordDialog.access$3900(this.this$0).handleAction(2, params);
  }
}
