/*
 * Holds radio buttons and keeps at most one of them checked: a button that becomes checked calls
 * uncheckOthers, and the getters scan the children in order.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of radio buttons (each tagged with its value) of which one at most is checked.
 */
public class PayPwdRadioContainerView extends LinearLayout {
    public PayPwdRadioContainerView(Context context) {
        super(context);
    }

    void uncheckOthers(PayPwdCustomRadioButton checked) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Unchecking never calls back into this method, so it does not recurse; buttons that
            // are already unchecked return early without firing their listener.
            if (child != checked && child instanceof PayPwdCustomRadioButton)
                ((PayPwdCustomRadioButton) child).setChecked(false);
        }
    }

    public PayPwdCustomRadioButton getCheckedButton() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Returns the first checked button in child order, or null when none is checked.
            if (child instanceof PayPwdCustomRadioButton && ((PayPwdCustomRadioButton) child).isChecked())
                return (PayPwdCustomRadioButton) child;
        }
        return null;
    }

    public boolean hasChecked() {
        return getCheckedButton() != null;
    }

    public void setCheckedByTag(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A missing tag reads as the text null. If several children match, each is checked in
            // turn, so only the last match stays checked.
            if (child instanceof PayPwdCustomRadioButton && tag.equals(String.valueOf(child.getTag())))
                ((PayPwdCustomRadioButton) child).setChecked(true);
        }
    }

    public void clearChecked() {
        PayPwdCustomRadioButton checked = getCheckedButton();
        if (checked != null)
            checked.setChecked(false);
    }
}
