package com.qihoo.gamecenter.sdk.pay.config;

/**
 * The user's pay settings as the pay service last told them: the pay-password switches (1 on, 0
 * off), whether the mobile pay password is set (pwd state 1) and the password-free limit (fen).
 */
public final class PayConfig {
    private static int payPwdSwitch;
    private static int qcoinPwdSwitch;
    private static int pwdState;
    private static boolean limitEnabled;
    private static long limitAmount;
    private static int payMode;

    private PayConfig() {
    }

    public static int getPayPwdSwitch() {
        return payPwdSwitch;
    }

    public static void setPayPwdSwitch(int value) {
        payPwdSwitch = value;
    }

    public static int getQcoinPwdSwitch() {
        return qcoinPwdSwitch;
    }

    public static void setQcoinPwdSwitch(int value) {
        qcoinPwdSwitch = value;
    }

    /** The menu offers the mobile pay password once the pay-password switch is on. */
    public static boolean isPayPasswordEnabled() {
        return payPwdSwitch == 1;
    }

    public static int getPwdState() {
        return pwdState;
    }

    public static void setPwdState(int state) {
        pwdState = state;
    }

    public static boolean isLimitEnabled() {
        return limitEnabled;
    }

    public static long getLimitAmount() {
        return limitAmount;
    }

    /** The password-free limit in fen, 0 while it is off. */
    public static long getPwdLimit() {
        return limitEnabled ? limitAmount : 0L;
    }

    public static void setLimit(boolean enabled, long amount) {
        limitEnabled = enabled;
        limitAmount = amount;
    }

    /** 1 while a pay (1025) is going on, 0 otherwise. */
    public static int getPayMode() {
        return payMode;
    }

    public static void setPayMode(int mode) {
        payMode = mode;
    }
}
