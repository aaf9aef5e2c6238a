/*
 * Focus handler for the password field. On gaining focus it shows the empty-input error if no name
 * is typed, or clears the error otherwise. On gain or loss it records field 2 and updates the
 * clear buttons and padding.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;

class LoginPasswordFocusListener
        implements View.OnFocusChangeListener {
    final LoginInputDialog dialog;

    LoginPasswordFocusListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            if (TextUtils.isEmpty(dialog.userNameInput.getText()))
                LoginInputDialog.callShowErrorMessage(dialog, LoginStrings.StringKey.pay_username_or_password_null, "");
            else
                dialog.hideErrorView();
        dialog.focusedField = 2;
        LoginInputDialog.callSetPasswordFocusState(dialog, hasFocus);
    }
}
