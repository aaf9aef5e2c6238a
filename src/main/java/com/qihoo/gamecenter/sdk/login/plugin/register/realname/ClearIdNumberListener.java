/*
 * Empties the ID number field of the given RealNameRegisterView when its clear icon is clicked.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.view.View;

class ClearIdNumberListener implements View.OnClickListener {

    final RealNameRegisterView view;

    ClearIdNumberListener(RealNameRegisterView v) {
        view = v;
    }

    @Override
    public void onClick(View v) {
        view.idNumberEdit.setText("");
    }

}
