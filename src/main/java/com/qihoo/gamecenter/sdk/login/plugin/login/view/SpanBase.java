package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link in a text: underlined when underline is not 0, in linkColor (-1 keeps the text's link colour).
 */
abstract class SpanBase extends ClickableSpan {
    private final int underline;
    private final int linkColor;

    SpanBase(int underline, int linkColor) {
        this.underline = underline;
        this.linkColor = linkColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor == -1 ? ds.linkColor : linkColor);
        ds.setUnderlineText(underline != 0);
    }
}
