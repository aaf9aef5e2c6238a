package com.qihoo.gamecenter.sdk.support.component;

import android.content.Context;
import android.app.ProgressDialog;

/**
 * The one loading dialog of the SDK's screens.
 */
public enum LoadingDialogManager {
    INSTANCE;

    /** Told when the loading ends. */
    public interface LoadingListener {
        void onFinish(boolean finished);
    }

    private ProgressDialog dialog;
    private LoadingListener listener;

    public void show(Context activity, String message) {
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
        LoadingListener finished = listener;
        listener = null;
        if (finished != null)
            finished.onFinish(true);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The listener hears the end of the loading shown now, or at once when none is shown. */
    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
        if (!isShowing())
            dismiss();
    }
}
