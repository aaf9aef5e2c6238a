package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IntentArgs;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One-key register: the SIM's number sends "digest##code##certificate" to the service's SMS number,
 * then the service is asked for the account it made for that phone. The result map holds
 * isRegisterSucc, mobile_phone_number, mobile_password (a temporary one), registered, rand_code and
 * regist_errno.
 */
public class SmsRegister {
    static final String SMS_NUMBER = "5550100";

    public void register(Activity activity, Intent intent, final RegisterResultCallback callback) {
        String phone = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        final String randCode = String.valueOf(1000 + new SecureRandom().nextInt(9000));
        String cert = AccountUtil.getCertificate(activity);
        String digest = phone == null ? "" : AppUtils.digest(phone).toLowerCase();
        try {
            SmsManager.getDefault().sendTextMessage(SMS_NUMBER, null, digest + "##" + randCode + "##" + cert, null, null);
        } catch (Exception e) {
            // Without SMS the service can still be asked; it answers from the phone number.
        }
        AccountManager.request(LoginUrlBuilder.url("smsreg", IntentArgs.parse(intent), "phone", phone, "code", randCode,
                "cert", cert), new AccountManager.Answer() {
                    @Override
                    public void onAnswer(JSONObject answer) {
                        Map result = new HashMap();
                        JSONObject data = answer.optJSONObject("data");
                        if (data != null)
                            for (Iterator<String> keys = data.keys(); keys.hasNext();) {
                                String key = keys.next();
                                result.put(key, data.optString(key));
                            }
                        result.put("isRegisterSucc", answer.optInt("errno", -1) == 0 ? "yes" : "no");
                        result.put("rand_code", randCode);
                        result.put("regist_errno", String.valueOf(answer.optInt("errno", -1)));
                        result.put("errmsg", answer.optString("errmsg"));
                        callback.onResult(result);
                    }
                }, activity);
    }
}
