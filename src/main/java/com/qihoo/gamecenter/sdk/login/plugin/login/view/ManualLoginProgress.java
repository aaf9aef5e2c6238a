package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.view.ProgressView;

/**
 * The progress the host shows over its cards while a login or register runs.
 */
public class ManualLoginProgress extends ProgressView {
    public ManualLoginProgress(Context context) {
        super(context);
    }

    public void showProgress(String msg) {
        setViewTips(msg);
        show();
    }

    public void hideProgress() {
        dismiss();
    }

    public boolean isProgressShowing() {
        return isShowing();
    }
}
