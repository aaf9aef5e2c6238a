/*
 * Hears how a confirm dialog from LoginCallback.showConfirmDialog ends: cancelled, confirmed or
 * dismissed.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

public interface ConfirmDialogListener {
    void onCancel();

    void onConfirm();

    void onDismiss();
}
