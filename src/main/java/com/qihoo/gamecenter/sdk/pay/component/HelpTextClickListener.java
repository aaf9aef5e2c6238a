/*
 * On a tap, hands a pay result detail's help text to the BBS launcher, which is started from the
 * response content's context.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.pay.result.PayResult;
import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;

class HelpTextClickListener
        implements View.OnClickListener {
    final PayResponseContent content;
    final PayResult.Detail info;

    HelpTextClickListener(PayResponseContent owner, PayResult.Detail info) {
        this.content = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // A new, empty intent is passed, with "helptext" as the last argument.
        BbsLauncher.launch(content.getContext(), new Intent(), info.getHelpText(), "helptext");
    }
}
