package com.qihoo.gamecenter.sdk.support.component;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog of the SDK's screens.
 */
public enum LoadingDialogManager {
    INSTANCE;

    private ProgressDialog dialog;

    public void show(Activity activity, String message) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }
}
