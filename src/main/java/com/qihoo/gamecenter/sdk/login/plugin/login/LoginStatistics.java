package com.qihoo.gamecenter.sdk.login.plugin.login;

/**
 * One login's parameters as the account manager sends them: whether it runs on its own, the
 * security code with its token, and how the user came to it (the stat code).
 */
public class LoginStatistics {
    private static String statCode = "2";
    private final boolean autoLogin;
    public final boolean fillCredentials;
    public final String securityToken;
    public final String securityCode;
    public final String code;

    public LoginStatistics(boolean autoLogin, boolean fillCredentials, String securityToken, String securityCode) {
        this.autoLogin = autoLogin;
        this.fillCredentials = fillCredentials;
        this.securityToken = securityToken;
        this.securityCode = securityCode;
        this.code = statCode;
    }

    public static void setStatCode(String code) {
        statCode = code;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }
}
