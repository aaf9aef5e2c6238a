/*
 * Fetches the signed-in user's saved delivery address from the server and turns it into an
 * AddressInfo. requestAddressAsync runs the blocking fetchAddressInfo and parse on a new thread.
 * It then posts the result back through a Handler bound to the calling thread's Looper, so it must
 * be called from a thread with a Looper, and the callback runs there. On any failure, a null
 * AddressInfo reaches the callback.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.request.RequestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取和更新用户地址信息
 */
public class UserAddressInfoRequest {

    public static class AddressInfo {
        public String address;
        public String name;
        public String phone;

        /**
         * Returns null in four cases: an empty body, an errno that is missing or non-zero, a
         * missing data object (getJSONObject throws, caught below), or bad JSON. On errno 0 each
         * absent field becomes "", so {"errno":0,"data":{"phone":"123"}} gives address "", name ""
         * and phone "123".
         */
        public static AddressInfo parse(String retStr) {
            AddressInfo addressInfo = null;
            if (!TextUtils.isEmpty(retStr)) {
                try {
                    JSONObject jsonObj = new JSONObject(retStr);
                    int errno = jsonObj.optInt("errno", -1);
                    if (errno == 0) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        addressInfo = new AddressInfo();
                        addressInfo.address = data.optString("address", "");
                        addressInfo.name = data.optString("name", "");
                        addressInfo.phone = data.optString("phone", "");
                    }
                } catch (Throwable tr) {
                    Logger.error("UserAddressInfoRequest", "parse error", tr.getLocalizedMessage());
                }
            }
            return addressInfo;
        }
    }

    public static interface AddressCallback {
        public void onAddressLoaded(AddressInfo addressInfo);
    }

    public static boolean requestAddressAsync(final Context context, final AddressCallback callback) {
        boolean success = false;
        if (context != null) {
            // Created on the calling thread, so the result posted below runs on that thread's
            // Looper rather than on the worker.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String retStr = fetchAddressInfo(context);
                    final AddressInfo addressInfo = AddressInfo.parse(retStr);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onAddressLoaded(addressInfo);
                            }
                        }
                    });
                }
            }).start();
            // True means only that the thread was started; fetch or parse failures still arrive in
            // the callback as a null AddressInfo.
            success = true;
        }
        return success;
    }

    /**
     * Blocks on a network call, which is why requestAddressAsync runs it on a worker thread.
     * Returns null for a null context or a null HTTP reply, and otherwise the body decoded with
     * the private key.
     */
    public static String fetchAddressInfo(Context context) {
        String retStr = null;
        if (context != null) {
            /* UserAddressInfoRequest */
            final List<RequestUtils.Param> UserAddressInfoRequest_params = new ArrayList<RequestUtils.Param>();
            String appId = DisplayUtil.getAppId(context);
            String nonce = RequestUtils.createNonce();
            UserAddressInfoRequest_params.add(new RequestUtils.Param("appid", appId));
            UserAddressInfoRequest_params.add(new RequestUtils.Param("nonce", nonce));

            /* UserAddressInfoRequest sign */
            final List<RequestUtils.Param> sign_params = new ArrayList<RequestUtils.Param>();
            String access_token = LoginSession.getToken();
            sign_params.add(new RequestUtils.Param("access_token", access_token));
            String mobile_sdk_version = RequestUtils.getSdkVersion();
            sign_params.add(new RequestUtils.Param("sdkver", mobile_sdk_version));
            String privatekey = RequestUtils.getPrivateKey();

            String url_address = RequestUtils.buildUrl(
                    "http://api.store.example/10/ucenter/addressinfo?",
                    UserAddressInfoRequest_params,
                    sign_params,
                    sign_params, privatekey);

            String retString = HttpClient.post(context, url_address, privatekey);
            if (retString != null) {
                String ret = RequestUtils.decodeResponse(retString, privatekey);
                retStr = ret;
                Logger.debug("UserAddressInfoRequest", "getUserAddressInfoFromServer ret = ", ret);
            }
        }
        return retStr;
    }

}
