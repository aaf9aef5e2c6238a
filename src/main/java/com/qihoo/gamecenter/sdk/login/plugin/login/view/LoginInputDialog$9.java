package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class LoginInputDialog$9
        implements TextWatcher {
    final LoginInputDialog dialog;

    LoginInputDialog$9(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // Any user-name change clears the password and the stored-password state, so a saved
        // password is never sent with a different name. The adapter's selected user is then set to
        // null.
        dialog.passwordInput.setText("");
        if (dialog.isStoredPasswordUsed) {
            dialog.isStoredPasswordUsed = false;
            dialog.accountManager.resetStoredPassword();
        }
        if (!TextUtils.isEmpty(paramCharSequence)) {
            if (dialog.userNameInput.isFocused())
                dialog.clearUserNameButton.setVisibility(View.VISIBLE);
        } else
            dialog.clearUserNameButton.setVisibility(View.GONE);

        LoginInputDialog.callSetUserListVisible(dialog, false);
        LoginInputDialog.callRemoveUserFromList(dialog, null);
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        dialog.hideErrorView();
    }
}
