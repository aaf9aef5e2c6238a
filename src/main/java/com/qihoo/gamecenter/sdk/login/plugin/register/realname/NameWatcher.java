/*
 * Watches the name field. It toggles the clear icon and, while the text is a non-empty invalid
 * name, posts message 104 to the view's handler 500 ms later so the name tip shows after a pause.
 * Empty text hides the tip at once. A valid name cancels the pending message and hides any tip.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.util.LogUtil;

class NameWatcher implements TextWatcher {
    final RealNameRegisterView view;
    final ImageView clearButton;

    NameWatcher(RealNameRegisterView v, ImageView imageView) {
        view = v;
        clearButton = imageView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.debug("RealNameRegisterView", "onTextChanged,current string is " + s);
        // Cancelled first on every change, so a pause after the last keystroke is what lets the
        // tip show.
        view.handler.removeMessages(104);
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
            // An empty field is treated as not yet filled in, so no tip is kept or scheduled.
            view.hideTip();
        } else {
            clearButton.setVisibility(View.VISIBLE);
            String n = String.valueOf(s);
            if (view.isInvalidName(n)) {
                Message m = view.handler.obtainMessage(104);
                view.handler.sendMessageDelayed(m, 500);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = String.valueOf(s);
        // Checked again after the edit lands. For "张三", isInvalidName is false, so any tip goes
        // away.
        if (!view.isInvalidName(name)) {
            view.handler.removeMessages(104);
            view.hideTip();
        }
    }

}
