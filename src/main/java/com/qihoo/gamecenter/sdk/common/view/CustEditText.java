/*
 * Sets a plain EditText up once, when it is built, as a one-line field with black text and gray
 * hint text.
 */
package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

/**
 * The SDK's one-line input field.
 */
public class CustEditText extends EditText {
    public CustEditText(Context context) {
        super(context);
        setSingleLine(true);
        setTextColor(Color.BLACK);
        setHintTextColor(Color.GRAY);
    }
}
