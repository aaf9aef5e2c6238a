package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IntentArgs;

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
    }
    return response;
  }

  protected void onPostExecute(String result) {
    a(result);
  }

  protected native void a(String result);
}
