/*
 * Builds an overlay that stacks a spinner above one line of text on a see-through dark background,
 * and starts it hidden. Callers set the text with setViewTips and switch the overlay with show and
 * dismiss. isShowing is true only while visibility is VISIBLE, so GONE and INVISIBLE both read as
 * not showing.
 */
package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text, covering what is under it while something runs.
 */
public class ProgressView extends LinearLayout {
    private final TextView tips;

    public ProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        // Being clickable makes the overlay take taps itself, so views under it get no clicks
        // while it shows.
        setClickable(true);
        addView(new ProgressBar(context));
        tips = new TextView(context);
        tips.setTextColor(Color.WHITE);
        addView(tips);
        setVisibility(View.GONE);
    }

    public void setViewTips(String text) {
        tips.setText(text);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
