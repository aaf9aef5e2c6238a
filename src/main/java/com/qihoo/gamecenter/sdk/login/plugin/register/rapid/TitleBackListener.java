/*
 * Forwards a click on the title bar's back image as "to_back_by_titlebar" to the bar's listener
 * read at click time, doing nothing while none is set.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.view.View;

class TitleBackListener implements View.OnClickListener {
    final RegisterTitleBar titleBar;

    TitleBackListener(RegisterTitleBar titleBar2) {
        this.titleBar = titleBar2;
    }

    @Override
    public void onClick(View v) {
        if (this.titleBar.operationListener != null) {
            this.titleBar.operationListener.doRequest("to_back_by_titlebar", "", null);
        }
    }
}
