/*
 * Handles a tap on a message row by changing state the adapter owns. The tap opens the row or
 * closes it, and since the adapter keeps a single open id, opening one row closes any other. The
 * first open of an unread message records its id as read. The tap logs whether a detail or a share
 * button came into view, then redraws the list so the new state shows.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;
import com.qihoo.stat.QHStatDo;

class MessageRowClickListener implements View.OnClickListener {
    final String id;
    final int position;
    final SystemMessageAdapter adapter;

    MessageRowClickListener(SystemMessageAdapter adapter, int position, String id) {
        this.adapter = adapter;
        this.position = position;
        this.id = id;
    }

    public void onClick(View view) {
        boolean newlyRead = false;
        SystemMessage message = (SystemMessage)this.adapter.messages.get(this.position);
        if ((!TextUtils.isEmpty(this.adapter.expandedMsgId)) &&
                (this.adapter.expandedMsgId.equals(this.id))) {
            this.adapter.expandedMsgId = null;
        } else {
            this.adapter.expandedMsgId = this.id;
            // A message already read on the server, or already opened in this list, is skipped, so
            // onExpand fires at most once for each id.
            if (!this.adapter.readIds.contains(this.id) && !message.read) {
                newlyRead = true;
                this.adapter.readIds.add(this.id);
            }
            if (!TextUtils.isEmpty(message.detailUrl)) {
                QHStatDo.event(this.adapter.context, "360sdk_system_message_detail_button_show", null);
            } else if (!TextUtils.isEmpty(message.getExtra("share_id"))) {
                QHStatDo.event(this.adapter.context, "360sdk_system_message_share_button_show", null);
            }
        }
        this.adapter.notifyDataSetChanged();
        // Closing a row never sets newlyRead, so onExpand can only follow an open, and it comes
        // after the redraw.
        if ((newlyRead) &&
                (this.adapter.listener != null))
            this.adapter.listener.onExpand(this.id);
    }
}
