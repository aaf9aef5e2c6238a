package com.qihoo.gamecenter.sdk.login.plugin.component;

import android.content.Context;
import android.widget.ImageView;

/**
 * A check box drawn as a picture; a tap turns it over before the click listener runs.
 */
public class ImageCheckBox extends ImageView {
    private boolean checked;

    public ImageCheckBox(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
    }

    public boolean getCheckedState() {
        return checked;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }
}
