/*
 * Fills the card from a tapped drop-down entry: it looks up the saved password value for that
 * name, fills both fields and closes the list.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.gamecenter.sdk.support.utils.Logger;

class UserListItemClickListener
        implements AdapterView.OnItemClickListener {
    final LoginInputDialog dialog;

    UserListItemClickListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("LoginInputDialog", new Object[]{"mUserListView onItemClick " + view.toString()});

        String userName = dialog.userListAdapter.getUserName(position);
        String favoredCode = dialog.accountManager.getAccountStore().getPassword(userName);

        // Focusing the name first means the password field is not focused when
        // fillAccountAndPassword sets it, so stored-password mode stays on.
        dialog.userNameInput.requestFocus();

        LoginInputDialog.callFillAccountAndPassword(dialog, userName, favoredCode);
        LoginInputDialog.callSetUserListVisible(dialog, false);
    }
}
