package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

/**
 * The SDK's button: white bold text on the SDK's button picture, darker while pressed.
 */
public class CustButton extends Button {
    public CustButton(Context context) {
        super(context);
    }

    public void initTextStyle() {
        setTextColor(Color.WHITE);
        getPaint().setFakeBoldText(true);
    }

    public void initClickEffect() {
        ThemeManager.getInstance(getContext()).setStateDrawable(this, 0xC0000025, 0xC0000026, 0xC0000026);
    }
}
