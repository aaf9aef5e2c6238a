package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginStatistics;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginCallback;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IntentArgs;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Logs in with the account service and keeps the accounts saved on this device. A refused login
 * goes back to the login host as action 2 with the service's message; an accepted one starts the
 * LoginSession.
 */
public class AccountManager {
    /** Login types: 2 an automatic login with a saved password, 3 a login with a token. */
    public static final int LOGIN_TYPE_AUTO = 2;
    public static final int LOGIN_TYPE_TOKEN = 3;

    /** A login by token: the account, the token the service handed out, and how it was had. */
    public static class AccountRecord {
        final String name;
        final String fetchResult;
        final String type;

        public AccountRecord(String name, String fetchResult, String type) {
            this.name = name;
            this.fetchResult = fetchResult;
            this.type = type;
        }
    }

    private final Activity activity;
    private final Intent intent;
    private final LoginCallback host;
    private final AccountStore store;
    private final boolean silentLogin;
    private String userName;
    private String encodedPassword;
    private AccountRecord accountRecord;
    private int loginType;
    private boolean autoLogin;
    private boolean autoLoginTried;
    private LinkedList userList = new LinkedList();

    public AccountManager(Activity activity, Intent intent, LoginCallback host) {
        this.activity = activity;
        this.intent = intent;
        this.host = host;
        this.store = new AccountStore(activity);
        this.silentLogin = intent.getIntExtra("function_code", -1) == 258;
    }

    public AccountStore getAccountStore() {
        return store;
    }

    public LoginStatistics createLoginParams(boolean userAction, boolean fillCredentials, String securityToken,
            String securityCode) {
        return new LoginStatistics(!userAction, fillCredentials, securityToken, securityCode);
    }

    /** Sends the login; the answer reaches the callback on the main thread. */
    public void login(final LoginResultCallback callback, final LoginStatistics params, boolean autoLogin) {
        final String url;
        Map<String, String> args = IntentArgs.parse(intent);
        if (loginType == LOGIN_TYPE_TOKEN && accountRecord != null)
            url = LoginUrlBuilder.url("login", args, "account", accountRecord.name, "token", accountRecord.fetchResult,
                    "type", accountRecord.type);
        else
            url = LoginUrlBuilder.url("login", args, "account", userName, "pwd", encodedPassword, "sc",
                    params.securityToken, "vc", params.securityCode, "auto", String.valueOf(autoLogin),
                    "device", deviceId());
        request(url, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONObject data = answer.optJSONObject("data");
                if (answer.optInt("errno", -1) == 0 && data != null)
                    LoginSession.start(data.optString("access_token"), data.optString("user_id"),
                            data.optString("user_name"));
                else
                    LoginSession.end();
                callback.onResult(answer);
                if (LoginSession.current() == null && !callback.isCancelled())
                    host.handleAction(2, errorParams(answer));
            }
        });
    }

    /** What the login card shows for a refused login: the message, its code, and the security code row when asked for. */
    static Map<String, String> errorParams(JSONObject answer) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("show_error_msg", answer.optString("errmsg", "login failed"));
        params.put("show_error_code", String.valueOf(answer.optInt("errno", -1)));
        if (answer.optBoolean("need_sc"))
            params.put("show_security_code", "true");
        return params;
    }

    public LoginSession getLoginSession() {
        return LoginSession.current();
    }

    /** Saves the account that logged in, with the typed password encoded, or the one saved before. */
    public void saveLoginResult(JSONObject result, String name, String typedPwd, boolean isNameEdited) {
        String encoded = typedPwd == null || typedPwd.length() == 0 ? encodedPassword
                : com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor.encode(typedPwd);
        store.putAccount(name, encoded == null || encoded.length() == 0 ? "none" : encoded);
    }

    /** The names that logged in on this device as the service knows them. */
    public void loadRemoteNames(final RemoteNamesCallback callback) {
        request(LoginUrlBuilder.url("names", IntentArgs.parse(intent), "device", deviceId()), new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONArray names = answer.optJSONArray("data");
                String[] list = new String[names == null ? 0 : names.length()];
                for (int i = 0; i < list.length; i++)
                    list[i] = names.optString(i);
                callback.onNamesLoaded(list);
            }
        });
    }

    /** The saved names, then the service's names not saved here. */
    public LinkedList mergeRemoteNames(String[] remoteNames) {
        LinkedList merged = new LinkedList();
        String[] local = store.getUserNames();
        if (local != null)
            for (String name : local)
                merged.add(name);
        if (remoteNames != null)
            for (String name : remoteNames)
                if (name != null && !merged.contains(name))
                    merged.add(name);
        return merged;
    }

    public void setUserList(LinkedList list) {
        this.userList = list;
    }

    public LinkedList getUserList() {
        return userList;
    }

    /** Asks the service to forget the account on this device; the listener hears whether it did. */
    public void removeUser(final UserRemoveListener listener, final String name) {
        request(LoginUrlBuilder.url("forget", IntentArgs.parse(intent), "account", name, "device", deviceId()),
                new Answer() {
                    @Override
                    public void onAnswer(JSONObject answer) {
                        listener.onUserRemoved(answer.optInt("errno", -1) == 0, name);
                    }
                });
    }

    /** Takes the last account for an automatic login; true when it has a saved password. */
    public boolean loadAutoLoginAccount(boolean useSaved) {
        if (!useSaved || store.getLastAccount() == null)
            return false;
        userName = store.getLastAccount().getName();
        if (!hasStoredPassword(userName))
            return false;
        encodedPassword = store.getPassword(userName);
        loginType = LOGIN_TYPE_AUTO;
        return true;
    }

    public boolean hasStoredPassword(String name) {
        String pwd = store.getPassword(name);
        return pwd != null && !"none".equals(pwd);
    }

    public void resetStoredPassword() {
        encodedPassword = null;
    }

    public void setEncodedPassword(String encodedPassword) {
        this.encodedPassword = encodedPassword;
    }

    public void setAccountRecord(AccountRecord record) {
        this.accountRecord = record;
    }

    public boolean isAutoLoginTried() {
        return autoLoginTried;
    }

    public void setAutoLoginTried(boolean tried) {
        this.autoLoginTried = tried;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int type) {
        this.loginType = type;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public String getCurrentUserName() {
        return userName;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isSilentLogin() {
        return silentLogin;
    }

    private String deviceId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    interface Answer {
        void onAnswer(JSONObject answer);
    }

    /** Sends a request off the main thread; a failed one answers errno -1. */
    static void request(final String url, final Answer answer, final Activity activity) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    return new JSONObject(HttpClient.post(activity, url, null));
                } catch (Exception e) {
                    try {
                        return new JSONObject().put("errno", -1).put("errmsg", String.valueOf(e.getMessage()));
                    } catch (Exception never) {
                        throw new IllegalStateException(never);
                    }
                }
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                answer.onAnswer(result);
            }
        }.execute();
    }

    private void request(String url, Answer answer) {
        request(url, answer, activity);
    }
}
