package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;
import com.qihoo.stat.QHStatDo;

class SystemMessageAdapter$1 implements View.OnClickListener {
    final int position;
    final SystemMessageAdapter adapter;

    SystemMessageAdapter$1(SystemMessageAdapter paramSystemMessageAdapter, int paramInt) {
        this.adapter = paramSystemMessageAdapter;
        this.position = paramInt;
    }

    /**
     * A detail link takes precedence over sharing. If a message has neither, the click does
     * nothing. The statistic is sent even without a listener.
     */
    public void onClick(View paramView) {
        SystemMessage localSystemMessage = (SystemMessage)this.adapter.messages.get(this.position);
        if (!TextUtils.isEmpty(localSystemMessage.detailUrl)) {
            if (this.adapter.listener != null) {
                this.adapter.listener.onDetail(localSystemMessage.detailUrl);
            }
            QHStatDo.event(this.adapter.context, "360sdk_system_message_detail_button_click", null);
        } else if (!TextUtils.isEmpty(localSystemMessage.getExtra("share_id"))) {
            if (this.adapter.listener != null) {
                String str1 = localSystemMessage.getExtra("share_id");
                // The slot may be empty; share() maps it to an empty string.
                String str2 = localSystemMessage.getExtra("slot");
                this.adapter.listener.onShare(str1, str2);
            }
            QHStatDo.event(this.adapter.context, "360sdk_system_message_share_button_click", null);
        }
    }
}
