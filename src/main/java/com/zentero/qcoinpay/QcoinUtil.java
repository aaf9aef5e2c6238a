package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.Intent;

import com.zentero.framework.net.http.HttpRequester;
import com.zentero.framework.net.http.core.HttpCallback;
import com.zentero.framework.net.http.core.HttpMethod;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * The Q-coin module's calls for the SDK. Results go back as a broadcast to the package name plus
 * the caller's tag.
 */
public final class QcoinUtil {
	private QcoinUtil() {
	}

	/** Sets (or, with isReset, resets) the mobile wallet password; broadcasts "set_pwd_state" 1 or 0. */
	public static void setMobilePwd(final Activity activity, String mobile, String pwd, String walletPwd,
			boolean isReset, final String callerTag, String extra) {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("mobile", mobile);
		param.put("pwd", pwd);
		param.put("wallet_pwd", walletPwd);
		param.put("reset", String.valueOf(isReset));
		new HttpRequester().request(activity, HttpMethod.POST, PayConfig.ORDER_SERVICE + "setMobilePwd", param, null,
				new HttpCallback() {
					@Override
					public void a(int requestCode, JSONObject result) {
						boolean ok = requestCode == 200 && result != null && result.optInt("errno", -1) == 0;
						Intent intent = new Intent(activity.getPackageName() + callerTag);
						intent.putExtra("set_pwd_state", ok ? 1 : 0);
						intent.putExtra("errmsg", result == null ? "" : result.optString("errmsg"));
						activity.sendBroadcast(intent);
					}
				}, true, PayConfig.CONNECT_TIMEOUT, PayConfig.READ_TIMEOUT).execute();
	}
}
