/*
 * Resets the password side whenever the name changes. The password is cleared, stored-password
 * mode is dropped, the drop-down is closed and its selected user is cleared.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class UserNameTextWatcher
        implements TextWatcher {
    final LoginInputDialog dialog;

    UserNameTextWatcher(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This clearing is why callers set the name before the password; a password set first
        // would be wiped here.
        dialog.passwordInput.setText("");
        if (dialog.isStoredPasswordUsed) {
            dialog.isStoredPasswordUsed = false;
            dialog.accountManager.resetStoredPassword();
        }
        if (!TextUtils.isEmpty(s)) {
            if (dialog.userNameInput.isFocused())
                dialog.clearUserNameButton.setVisibility(View.VISIBLE);
        } else
            dialog.clearUserNameButton.setVisibility(View.GONE);

        // Every keystroke closes the list, so a stale selection is never shown while typing.
        LoginInputDialog.callSetUserListVisible(dialog, false);
        LoginInputDialog.callRemoveUserFromList(dialog, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change to the name hides the error line.
        dialog.hideErrorView();
    }
}
