/*
 * Click handler that dismisses the owning card's confirm dialog, but only while popupContentLayout
 * exists and has a parent, and confirmDialog is set.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.view.View;

class ConfirmDialogCloseListener
        implements View.OnClickListener {
    final LoginInputDialog dialog;

    ConfirmDialogCloseListener(LoginInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if ((dialog.popupContentLayout != null) && (dialog.popupContentLayout.getParent() != null) && (dialog.confirmDialog != null))
            dialog.confirmDialog.dismiss();
    }
}
