/*
 * Builds a white panel with a task's row above the task's description text. The row is made by the
 * window, so it looks like the rows of the list.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;

/**
 * A task's detail, sliding up over the task list: the task's row and what it asks.
 */
public class GoldEarnDetailView extends LinearLayout {
    public GoldEarnDetailView(Context context, GoldEarnWindow window, TaskInfo task) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the panel are consumed and don't reach the views behind it.
        setClickable(true);
        // FrameLayout params with bottom gravity: the panel must sit in a FrameLayout, pinned to
        // its bottom at the height of its content.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        int pad = DisplayUtil.dipToPx(context, 12);
        setPadding(pad, pad, pad, pad);
        addView(window.createTaskItemView(context, task));
        TextView description = new TextView(context);
        description.setTextColor(0xff666666);
        description.setText(task.description);
        addView(description);
    }
}
