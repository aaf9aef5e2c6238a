/*
 * Builds a translucent one-line bar added over the top of an activity. It holds a marquee text
 * that reports taps to an OnLampListener, and a close mark that detaches the bar and then reports
 * the close. The listener may be set at any time, since both clicks read it only when they happen.
 */
package com.qihoo.gamecenter.sdk.support.horselamp.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;

/**
 * A horse lamp: a line at the top of the screen whose text runs across it. A tap opens its page; X
 * closes it.
 */
public class HorselampView extends LinearLayout {
    public interface OnLampListener {
        void onLampClicked();

        void onCloseClicked();
    }

    private OnLampListener listener;
    private final TextView text;

    public HorselampView(Activity activity) {
        super(activity);
        setBackgroundColor(0xCC000000);
        setGravity(Gravity.CENTER_VERTICAL);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setSingleLine(true);
        // Marquee scrolling runs only while the view is selected, hence setSelected(true) below; a
        // repeat limit of -1 keeps it scrolling forever.
        text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        text.setMarqueeRepeatLimit(-1);
        text.setSelected(true);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLampClicked();
            }
        });
        // Zero width with weight 1 gives the text all the space the close mark leaves, which keeps
        // the mark at the right end.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        int pad = DisplayUtil.dipToPx(activity, 8);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(HorselampView.this);
                // The bar is already gone from the screen by the time the listener hears of the
                // close.
                if (listener != null)
                    listener.onCloseClicked();
            }
        });
        addView(close);
    }

    public void setListener(OnLampListener listener) {
        this.listener = listener;
    }

    /** Puts the lamp over the top of the activity: "title: content". */
    public void show(Activity activity, String type, String title, String content, String url) {
        // An empty or null title leaves only the content; otherwise the two are joined by a
        // full-width colon, e.g. "Event" and "Starts now" become "Event：Starts now".
        text.setText(TextUtils.isEmpty(title) ? content : title + "：" + content);
        // The bar is 32dp high and pinned over the top of the content. A lamp can be shown only
        // once, since a view that already has a parent cannot be added again.
        activity.addContentView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dipToPx(activity, 32), Gravity.TOP));
    }
}
