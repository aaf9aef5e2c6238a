package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click handler that reports 65286 with the parent container. It does nothing while no listener is
 * set.
 */
class PayResponseContent$1
        implements View.OnClickListener {
    final PayResponseContent content;

    PayResponseContent$1(PayResponseContent paramPayResponseContent) {
        this.content = paramPayResponseContent;
    }

    @Override
    public void onClick(View paramView) {
        if (content.listener != null) {
            content.listener.onButtonClick(65286, (ViewGroup) content.getParent());
        }
    }
}
