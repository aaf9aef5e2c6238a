package com.qihoo.gamecenter.sdk.support.component;

import android.view.View;

/**
 * A page of a CustomTabView.
 */
public interface TabPage {
    View getView();

    void onShow();

    void onHide();
}
