/*
 * Watches password edits. Each change resets the stat code, shows or hides the password clear
 * button and marks isNameEdited. While the field has focus, it also drops stored-password mode so
 * the typed text is sent.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginStatistics;

class LoginPasswordTextWatcher
        implements TextWatcher {
    final LoginInputDialog dialog;

    LoginPasswordTextWatcher(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LoginStatistics.setStatCode("2");
        if (!TextUtils.isEmpty(s)) {
            if (dialog.passwordInput.isFocused())
                dialog.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            dialog.clearPasswordButton.setVisibility(View.GONE);
        }
        dialog.isNameEdited = true;
        // The focus test keeps setText calls made while the name field has focus, as in
        // fillAccountAndPassword, from turning stored-password mode off.
        if ((dialog.isStoredPasswordUsed) && (dialog.passwordInput.isFocused())) {
            dialog.isStoredPasswordUsed = false;
            dialog.accountManager.resetStoredPassword();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The error clears only while a name exists and the user is typing in the password field.
        if ((!TextUtils.isEmpty(dialog.userNameInput.getText())) && (dialog.passwordInput.isFocused()))
            dialog.hideErrorView();
    }
}
