package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.pay.result.PayResult;
import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;

/**
 * Opens the forum launcher with the help text of the Detail passed at creation, tagged "helptext".
 */
class PayResponseContent$2
        implements View.OnClickListener {
    final PayResponseContent content;
    final PayResult.Detail info;

    PayResponseContent$2(PayResponseContent paramPayResponseContent, PayResult.Detail paramInfo) {
        this.content = paramPayResponseContent;
        this.info = paramInfo;
    }

    @Override
    public void onClick(View paramView) {
        BbsLauncher.launch(content.getContext(), new Intent(), info.getHelpText(), "helptext");
    }
}
