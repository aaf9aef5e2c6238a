package com.qihoo.gamecenter.sdk.pay.component;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action handler that submits only when the input holds exactly verifyLength characters.
 */
class PaySMSVerifyBox$2
        implements TextView.OnEditorActionListener {
    final PaySMSVerifyBox box;

    PaySMSVerifyBox$2(PaySMSVerifyBox paramPaySMSVerifyBox) {
        this.box = paramPaySMSVerifyBox;
    }

    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        boolean bool = true;
        // 6 is IME_ACTION_DONE; 0 covers Enter with no IME action.
        if ((paramInt == 6) || (paramInt == 0)) {
            String str = box.getVerifyText();
            if ((!TextUtils.isEmpty(str)) && (str.length() == box.verifyLength)) {
                // Consumes the key-down without reporting, so a hardware Enter reports 65291 once,
                // on key-up (action 1).
                if ((paramKeyEvent != null) && (paramKeyEvent.getAction() != 1)) {
                    return bool;
                }
                if (box.listener != null) {
                    box.listener.onButtonClick(65291, paramTextView);
                }
                return bool;
            }
        }
        return false;
    }
}
