package com.qihoo.gamecenter.sdk.pay.util;

import android.view.View;

/**
 * An action of a pay view: its code, the view it came from, and the values it carries.
 */
public interface ButtonClickListener {
    void onButtonClick(int actionCode, View sender, Object... params);
}
