/*
 * Click handler for the name field's clear button: it empties the name field of the card it holds
 * and hides the error line.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.view.View;

class ClearUserNameClickListener
        implements View.OnClickListener {
    final LoginInputDialog dialog;

    ClearUserNameClickListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.userNameInput.setText("");
        dialog.hideErrorView();
    }
}
