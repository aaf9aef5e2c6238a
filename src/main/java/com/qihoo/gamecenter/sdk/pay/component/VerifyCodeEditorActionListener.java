/*
 * Submits the SMS code from the keyboard: on Done or Enter, a code of exactly the box's verify
 * length is reported to the box's listener as key 65291.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class VerifyCodeEditorActionListener
        implements TextView.OnEditorActionListener {
    final PaySMSVerifyBox box;

    VerifyCodeEditorActionListener(PaySMSVerifyBox owner) {
        this.box = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = true;
        // IME_NULL covers Enter with no IME action.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
            String code = box.getVerifyText();
            // With verifyLength 6, a five-digit code fails this check, falls through to false and
            // is not submitted.
            if ((!TextUtils.isEmpty(code)) && (code.length() == box.verifyLength)) {
                // Consumes the key-down without reporting, so a hardware Enter reports 65291 once,
                // on key-up.
                if ((event != null) && (event.getAction() != KeyEvent.ACTION_UP)) {
                    return handled;
                }
                if (box.listener != null) {
                    box.listener.onButtonClick(65291, textView);
                }
                return handled;
            }
        }
        // Returning false leaves other actions and incomplete codes to the text view's default
        // handling.
        return false;
    }
}
