/*
 * Reports a tap on the response content to its listener as key 65286.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;
import android.view.ViewGroup;

class OtherButtonClickListener
        implements View.OnClickListener {
    final PayResponseContent content;

    OtherButtonClickListener(PayResponseContent owner) {
        this.content = owner;
    }

    @Override
    public void onClick(View view) {
        if (content.listener != null) {
            // The content's parent is cast to ViewGroup, so it must be one.
            content.listener.onButtonClick(65286, (ViewGroup) content.getParent());
        }
    }
}
