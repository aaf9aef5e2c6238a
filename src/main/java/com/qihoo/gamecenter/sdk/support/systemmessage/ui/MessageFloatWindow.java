/*
 * Builds the one-line bar that shows a message's title and content, and hands the whole message to
 * a FloatWindowListener when the bar is tapped. setMsg must come first: a tap with no message or
 * no listener does nothing.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessage;

/**
 * The line a new message shows in over the game: its title and text; a tap opens it.
 */
public class MessageFloatWindow extends LinearLayout {
    public interface FloatWindowListener {
        void onMessageClick(Context context, SystemMessage message);
    }

    private final TextView text;
    private SystemMessage message;
    private FloatWindowListener listener;

    public MessageFloatWindow(final Context context) {
        super(context);
        setBackgroundColor(0xCC333333);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DisplayUtil.dipToPx(context, 10);
        setPadding(pad, 0, pad, 0);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setSingleLine(true);
        addView(text);
        // The click listener sits on the whole bar, not just the text, and passes the
        // constructor's context along with the message.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && message != null)
                    listener.onMessageClick(context, message);
            }
        });
    }

    public void setListener(FloatWindowListener listener) {
        this.listener = listener;
    }

    public void setMsg(SystemMessage message) {
        this.message = message;
        // The text is rebuilt on each call, so the bar always shows the last message it was given,
        // the same one getMsg returns.
        text.setText(message.title + "：" + message.content);
    }

    public SystemMessage getMsg() {
        return message;
    }
}
