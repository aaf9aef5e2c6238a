/*
 * Lays out one chat line as a time label above a text bubble; bind fills both from a ChatItem and
 * returns the same view, so one instance can be bound again for each line.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;

/**
 * A chat line: the user's on the right, support's on the left, with its time.
 */
class RepliedListItemView extends LinearLayout {
    private final TextView text;
    private final TextView time;

    RepliedListItemView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        int pad = DisplayUtil.dipToPx(activity, 8);
        // Vertical padding is half the horizontal, e.g. 8 dip at the sides and 4 dip at top and
        // bottom.
        setPadding(pad, pad / 2, pad, pad / 2);
        time = new TextView(activity);
        time.setTextColor(0xff999999);
        time.setTextSize(11);
        addView(time);
        text = new TextView(activity);
        text.setTextColor(Color.BLACK);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        addView(text);
    }

    View bind(ChatItem item) {
        // Gravity moves both labels to the writer's side, and the bubble colour tells the user's
        // lines from support's.
        int side = item.fromUser ? Gravity.RIGHT : Gravity.LEFT;
        setGravity(side);
        text.setBackgroundColor(item.fromUser ? 0xffd9f0ff : 0xfff0f0f0);
        text.setText(item.text);
        time.setText(item.time);
        return this;
    }
}
