/*
 * Runs the login screen inside a host activity: run keeps the activity and intent and installs
 * LoginControl, whose onCreateControl either shows the register layout alone or builds a dimmed
 * FrameLayout holding the login card beneath a full-size progress overlay. Later cards are
 * inserted at index 0, so the progress draws over them, and otherCard tracks the single non-login
 * card on screen. Cards report through handleAction, which swaps cards or shows and hides the
 * progress, and back presses either return to the login card or cancel with an error callback.
 * onLoginResult ends the flow by passing the result to the activity and finishing it.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountManager;
import com.qihoo.gamecenter.sdk.login.plugin.handler.CallbackHandler;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The login screen (function codes 257 login, 258 silent login, 259 register): shows one card at a
 * time over the game, hands each its progress, and switches cards on their actions.
 */
public class LoginHost implements PluginEntry.ActivityCallback, LoginCallback, CallbackHandler {
    private Activity activity;
    private Intent intent;
    private FrameLayout root;
    private ManualLoginProgress progress;
    private AccountManager accountManager;
    private LoginInputDialog loginDialog;
    /**
     * The one card shown instead of the login card, or null while the login card is up; back
     * presses and action 2 test it.
     */
    private View otherCard;
    private RegisterMainLayout registerLayout;
    /**
     * Kept so dismissDialog can close the last confirm dialog shown.
     */
    private AlertDialog confirmDialog;

    @Override
    public void run(ActivityHost host, Intent intent) {
        this.activity = (Activity) host;
        this.intent = intent;
        ((CallbackActivity) activity).setActivityControl(new LoginControl(host));
    }

    private class LoginControl extends BaseActivityControl {
        LoginControl(ActivityHost host) {
            super(host);
        }

        @Override
        public void onCreateControl(Bundle savedInstanceState) {
            // A missing function_code reads as -1 and takes the login path below.
            if (intent.getIntExtra("function_code", -1) == 259) {
                registerLayout = new RegisterMainLayout(activity, intent);
                activity.setContentView(registerLayout);
                return;
            }
            root = new FrameLayout(activity);
            // ARGB with alpha 0x66, a translucent black that dims the game behind the cards.
            root.setBackgroundColor(0x66000000);
            progress = new ManualLoginProgress(activity);
            accountManager = new AccountManager(activity, intent, LoginHost.this);
            String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            loginDialog = new LoginInputDialog(activity, appName, intent, LoginHost.this);
            loginDialog.setManualLoginProgress(progress);
            LoginInputDialog.callInitAllViews(loginDialog);
            addCard(loginDialog);
            // Appended after the login card and matching the parent in both directions, so it
            // covers every card, which addCard puts at index 0.
            root.addView(progress, new FrameLayout.LayoutParams(-1, -1));
            activity.setContentView(root);
            loginDialog.loadRemoteNames();
            loginDialog.show(null);
        }

        @Override
        public void onBackPressedControl() {
            if (registerLayout != null) {
                // handleBackPress returning false means the layout did not use the press, so the
                // default back handling runs.
                if (!registerLayout.handleBackPress())
                    super.onBackPressedControl();
                return;
            }
            // Back from any other card returns to the login card instead of closing the screen.
            if (otherCard != null) {
                handleAction(2, null);
                return;
            }
            // From the login card itself, the running login is cancelled and the caller gets errno
            // -1 before the screen closes.
            loginDialog.cancelLogin();
            ((CallbackActivity) activity).execCallback("{\"errno\":-1,\"errmsg\":\"cancelled\"}");
            super.onBackPressedControl();
        }

        @Override
        public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
            // The register screen (102) hands back the account it made, to log in with; without
            // one, the login card shows again.
            if (requestCode == 102 && data != null && data.hasExtra("login_name")) {
                Map params = new HashMap();
                params.put("login_name", data.getStringExtra("login_name"));
                params.put("login_pwd", data.getStringExtra("login_pwd"));
                handleAction(2, params);
            } else if (requestCode == 102) {
                handleAction(2, null);
            }
        }
    }

    private void addCard(View card) {
        // The card's own layout width is read, so it must already carry layout params; the height
        // wraps its content (-2) and the card is centred.
        root.addView(card, 0, new FrameLayout.LayoutParams(card.getLayoutParams().width, -2, Gravity.CENTER));
    }

    /** Shows a card instead of the login card. */
    private void showCard(View card) {
        // Removes the previous other card and hides the login card, so at most one other card is
        // attached at a time.
        closeDialog();
        otherCard = card;
        addCard(card);
    }

    @Override
    public AccountManager getAccountManager() {
        return accountManager;
    }

    @Override
    public void handleAction(int action, Map params) {
        switch (action) {
            case 0:
                progress.hideProgress();
                break;
            // For a random account just registered, the finish card shows first; its buttons call
            // action 2 again with the same params, and since otherCard is then the finish card the
            // check fails and the login card shows them. Example: login_random_account "true" with
            // login_name "a1" shows the finish card, then the login card with a1.
            case 2:
                progress.hideProgress();
                if (params != null && "true".equals(params.get("login_random_account"))
                        && !(otherCard instanceof RandomAccountLoginFinishDialog)) {
                    showRegistered(params);
                    return;
                }
                // Any other card is removed before the login card is shown again with params.
                closeDialog();
                loginDialog.showView();
                loginDialog.show(params);
                break;
            case 4:
                progress.showProgress(LoginStrings.get(LoginStrings.StringKey.login_ongoing));
                break;
            case 7:
                showDialog(params);
                break;
            case 11:
                // The account's password is reset by its phone, on the find-password page.
                AppUtils.callFramedWebView(activity, LoginUrlBuilder.getFindPasswordUrl(activity,
                        (String) params.get("login_account")), null);
                break;
            case 15:
                // The random-account card shares the host's progress so its login can show it.
                RandomAccountInputDialog random = new RandomAccountInputDialog(activity, intent, this);
                random.setManualLoginProgress(progress);
                showCard(random);
                break;
            default:
                break;
        }
    }

    /** The new random account is shown, then logged in with. */
    private void showRegistered(final Map params) {
        final RandomAccountLoginFinishDialog finish = new RandomAccountLoginFinishDialog(activity,
                new RandomAccountLoginFinishDialog.FinishCallback() {
                    @Override
                    public void onCancel() {
                        // Both choices lead to action 2 with the registration params, so either
                        // way the login card gets the new account.
                        handleAction(2, params);
                    }

                    @Override
                    public void onBindPhone() {
                        handleAction(2, params);
                    }
                });
        finish.setAccountName((String) params.get("login_name"));
        showCard(finish);
    }

    /** Action 7: the card or dialog named by dlgtype. */
    private void showDialog(Map params) {
        // params must be non-null; an unknown or missing dlgtype shows nothing and leaves the
        // current card as it is.
        String type = (String) params.get("dlgtype");
        if ("nosim".equals(type)) {
            // A plain system alert, not a card, so the current card stays under it.
            new AlertDialog.Builder(activity).setMessage("未检测到SIM卡，请插卡后再试").setPositiveButton("确定", null).show();
        } else if ("findpwd".equals(type)) {
            FindPasswordInputDlg find = new FindPasswordInputDlg(activity, "login", intent, this);
            find.setManualLoginProgress(progress);
            showCard(find);
            find.show(params);
        } else if ("phoneregisted".equals(type)) {
            PhoneRegistedDialog registered = new PhoneRegistedDialog(activity,
                    (String) params.get("mobile_phone_number"), intent, this);
            // The token is handed over by field, not by the constructor.
            registered.accountToken = (String) params.get("token");
            registered.setManualLoginProgress(progress);
            showCard(registered);
        } else if ("setpwd".equals(type)) {
            SetPasswordDialog setPassword = new SetPasswordDialog(activity, (String) params.get("mobile_phone_number"),
                    intent, this);
            setPassword.setManualLoginProgress(progress);
            showCard(setPassword);
            setPassword.displayData(params);
        }
    }

    @Override
    public void showConfirmDialog(String msg, String cancel, String ok, final ConfirmDialogListener listener) {
        // The negative button maps to onCancel, the positive to onConfirm, and a cancel such as
        // the back key to onDismiss; the dialog is kept so dismissDialog can close it.
        confirmDialog = new AlertDialog.Builder(activity).setMessage(msg)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                }).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onDismiss();
                    }
                }).show();
    }

    @Override
    public void dismissDialog() {
        // Repeated calls do nothing once the reference is cleared.
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        confirmDialog = null;
    }

    /** Takes every card off the screen. */
    @Override
    public void closeDialog() {
        // Only the other card is removed; the login card stays attached and is just hidden, for
        // action 2 to show again.
        if (otherCard != null)
            root.removeView(otherCard);
        otherCard = null;
        loginDialog.hideView();
    }

    @Override
    public void onLeave() {
        // Same as action 2 without params: back to a plain login card.
        handleAction(2, null);
    }

    @Override
    public void onLoginResult(Activity activity, String result) {
        ((CallbackActivity) activity).execCallback(result);
        activity.finish();
    }
}
