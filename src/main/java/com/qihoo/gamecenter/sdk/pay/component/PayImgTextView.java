package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.widget.TextView;

/**
 * A line of text with a picture beside it.
 */
public class PayImgTextView extends TextView {
    public PayImgTextView(Context context) {
        super(context);
    }
}
