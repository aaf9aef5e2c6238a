package com.qihoo.gamecenter.sdk.login.plugin.utils;

/**
 * The user logged in now: the account service's token and the user's id and name.
 */
public final class LoginSession {
    private static LoginSession current;
    private final String token;
    private final String userId;
    private final String userName;

    private LoginSession(String token, String userId, String userName) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }

    /** Starts the session of a login the service accepted. */
    public static synchronized LoginSession start(String token, String userId, String userName) {
        current = new LoginSession(token, userId, userName);
        return current;
    }

    /** The session, or null while nobody is logged in. */
    public static synchronized LoginSession current() {
        return current;
    }

    public static synchronized void end() {
        current = null;
    }

    private static boolean loginCalled;
    private static boolean bulletinChecked;

    /** The session as a cookie for the service's pages, or null. */
    public static String getCookie() {
        String token = getToken();
        return token == null ? null : "T=" + token;
    }

    /** Whether a login has reported its result in this run of the game. */
    public static synchronized boolean isLoginCalled() {
        return loginCalled;
    }

    public static synchronized void setLoginCalled(boolean called) {
        loginCalled = called;
    }

    public static synchronized void setBulletinChecked(boolean checked) {
        bulletinChecked = checked;
    }

    public static String getToken() {
        LoginSession s = current();
        return s == null ? null : s.token;
    }

    public static String getUserId() {
        LoginSession s = current();
        return s == null ? null : s.userId;
    }

    public static String getUserName() {
        LoginSession s = current();
        return s == null ? null : s.userName;
    }
}
