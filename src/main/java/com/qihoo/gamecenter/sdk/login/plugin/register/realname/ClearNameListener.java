/*
 * Empties the name field of the given RealNameRegisterView on click, which makes NameWatcher hide
 * the clear icon and any tip.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.view.View;

class ClearNameListener implements View.OnClickListener {

    final RealNameRegisterView view;

    ClearNameListener(RealNameRegisterView v) {
        view = v;
    }


    @Override
    public void onClick(View v) {
        view.nameEdit.setText("");
    }
}
