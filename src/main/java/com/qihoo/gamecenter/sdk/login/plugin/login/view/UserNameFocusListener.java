/*
 * Focus handler for the name field. Gaining focus closes the drop-down and hides the error; any
 * focus change records field 1 and updates the clear buttons and padding.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.view.View;

class UserNameFocusListener
        implements View.OnFocusChangeListener {
    final LoginInputDialog dialog;

    UserNameFocusListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            LoginInputDialog.callSetUserListVisible(dialog, false);
            dialog.hideErrorView();
        }
        dialog.focusedField = 1;
        LoginInputDialog.callSetUserNameFocusState(dialog, hasFocus);
    }
}
