package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import com.qihoo.gamecenter.sdk.login.plugin.account.AccountManager;

import java.util.Map;

/**
 * What the login cards ask of their host. Actions: 0 logged in, 2 back to the login card (with
 * what it should show or log in with), 4 a login that fills the card, 7 a dialog by "dlgtype",
 * 11 found the phone of an account, 15 register a random account.
 */
public interface LoginCallback {
    AccountManager getAccountManager();

    void handleAction(int action, Map params);

    void showConfirmDialog(String msg, String cancel, String ok, ConfirmDialogListener listener);

    void dismissDialog();

    /** Closes the login screen without a result. */
    void closeDialog();

    /** The user leaves the card he is on for the login card. */
    void onLeave();
}
