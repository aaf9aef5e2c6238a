/*
 * Handles a tap on the action text under an open message row. It finds the message in the adapter
 * by the row's position. It then passes the message's detail link to the adapter's listener or, if
 * there is no link, its share id and slot. Each branch logs its own stat event, and a message with
 * neither a link nor a share id does nothing.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;
import com.qihoo.stat.QHStatDo;

class MessageActionClickListener implements View.OnClickListener {
    final int position;
    final SystemMessageAdapter adapter;

    MessageActionClickListener(SystemMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        SystemMessage message = (SystemMessage)this.adapter.messages.get(this.position);
        // A message with both a detail link and a share id takes the detail branch only.
        if (!TextUtils.isEmpty(message.detailUrl)) {
            if (this.adapter.listener != null) {
                this.adapter.listener.onDetail(message.detailUrl);
            }
            QHStatDo.event(this.adapter.context, "360sdk_system_message_detail_button_click", null);
        } else if (!TextUtils.isEmpty(message.getExtra("share_id"))) {
            if (this.adapter.listener != null) {
                String shareId = message.getExtra("share_id");
                String slot = message.getExtra("slot");
                this.adapter.listener.onShare(shareId, slot);
            }
            QHStatDo.event(this.adapter.context, "360sdk_system_message_share_button_click", null);
        }
    }
}
