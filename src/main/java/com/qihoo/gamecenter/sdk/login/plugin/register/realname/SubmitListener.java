/*
 * Forwards clicks on the submit button to RealNameRegisterView.submit.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.view.View;

class SubmitListener implements View.OnClickListener {

    final RealNameRegisterView view;

    SubmitListener(RealNameRegisterView v) {
        view = v;
    }

    @Override
    public void onClick(View v) {
        view.submit();
    }
}
