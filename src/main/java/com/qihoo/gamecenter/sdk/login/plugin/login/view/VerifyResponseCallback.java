/*
 * Finishes the account check by hiding the progress and then parsing the reply handed on by
 * VerifyRequestListener.onPostExecute. On errno 0 it passes the phone number found there and the
 * typed account to the dialog's callback as action 11; on any other errno it shows errmsg under
 * the input.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.login.plugin.api.ResponseCallback;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings.StringKey;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

class VerifyResponseCallback implements ResponseCallback {
	
	final FindPasswordInputDlg.VerifyRequestListener listener;
	
	VerifyResponseCallback(FindPasswordInputDlg.VerifyRequestListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onResponse(String response)
	{
		this.listener.dlg.loginProgress.hideProgress();
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			int errcode = jsonObject.getInt("errno");
			if (errcode == 0) {
				HashMap localHashMap = new HashMap();
				localHashMap.put("phone_number", this.listener.dlg.phoneNumber);
				localHashMap.put("login_account", this.listener.dlg.accountInput
						.getText().toString());
				this.listener.dlg.callback.handleAction(11, localHashMap);
			}
			else
			{
				String str4 = jsonObject.getString("errmsg");
				this.listener.dlg.showErrorTip(str4);
			}
		}
		catch (Exception localException)
		{
			// A null or unparsable reply, or one without errno or errmsg, ends here with the I/O
			// error toast.
			Logger.error(FindPasswordInputDlg.TAG, "find pwd res2 error!", localException);
			ToastUtil.show(this.listener.dlg.activity, LoginStrings.get(StringKey.io_exception),
					0, 80);
		}
	}

}
