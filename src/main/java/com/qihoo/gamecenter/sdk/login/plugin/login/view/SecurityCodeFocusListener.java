/*
 * Records the security code field as the one to refocus (value 3) on any focus change, gained or
 * lost.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.view.View;

class SecurityCodeFocusListener
        implements View.OnFocusChangeListener {
    final LoginInputDialog dialog;

    SecurityCodeFocusListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        dialog.focusedField = 3;
    }
}
