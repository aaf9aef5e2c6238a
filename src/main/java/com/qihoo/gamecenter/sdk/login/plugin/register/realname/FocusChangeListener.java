/*
 * When the name field gains focus, sets the window to show the soft keyboard and asks the input
 * method service to show it for that field. Losing focus does nothing.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class FocusChangeListener implements View.OnFocusChangeListener {

    final RealNameRegisterView view;

    FocusChangeListener(RealNameRegisterView v) {
        view = v;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager) view.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Always targets nameEdit whatever v is, which matches createForm attaching this
                // listener only to the name field.
                imm.showSoftInput(view.nameEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
