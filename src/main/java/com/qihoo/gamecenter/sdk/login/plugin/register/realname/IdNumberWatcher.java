/*
 * Watches the ID number field. It shows the clear icon only while text is present, and for an
 * invalid number it posts message 105 to the view's handler 500 ms later, so the tip appears only
 * after typing pauses. Once the text is valid, afterTextChanged cancels any pending 105 and hides
 * a tip already shown.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.util.LogUtil;

class IdNumberWatcher implements TextWatcher {

    final RealNameRegisterView view;

    final ImageView clearButton;

    IdNumberWatcher(RealNameRegisterView v, ImageView img) {
        view = v;
        clearButton = img;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.debug("RealNameRegisterView", "onTextChanged,current id number is " + s);
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // Removing before posting keeps at most one 105 pending, so only the latest edit can raise
        // the tip.
        view.handler.removeMessages(105);
        String id = String.valueOf(s);
        // Unlike NameWatcher, empty text counts as invalid here, so clearing the field still
        // schedules the ID tip.
        if (view.isInvalidIdNumber(id)) {
            Message m = view.handler.obtainMessage(105);
            view.handler.sendMessageDelayed(m, 500);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String id = String.valueOf(s);
        if (!view.isInvalidIdNumber(id)) {
            view.handler.removeMessages(105);
            view.hideTip();
        }
    }
}
