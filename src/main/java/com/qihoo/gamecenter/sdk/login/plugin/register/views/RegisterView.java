package com.qihoo.gamecenter.sdk.login.plugin.register.views;

import android.view.View;

/**
 * A page of the register screen's tabs.
 */
public interface RegisterView {
    View getView();

    void onShow();

    void onHide();
}
