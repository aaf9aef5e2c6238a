package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A round choice: a tap checks it, or unchecks it when that is allowed; inside a radio container
 * only one stays checked.
 */
public class PayPwdCustomRadioButton extends TextView {
    public interface OnCheckedListener {
        void onCheckedChanged(PayPwdCustomRadioButton radioButton, boolean isChecked);
    }

    private boolean checked;
    private boolean cancelable;
    private OnCheckedListener listener;

    public PayPwdCustomRadioButton(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checked || cancelable)
                    setChecked(!checked);
            }
        });
    }

    /** Whether a tap on the checked button unchecks it. */
    public void setCancleCheckedAble(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnCheckedChangeListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked)
            return;
        this.checked = checked;
        setSelected(checked);
        if (checked && getParent() instanceof PayPwdRadioContainerView)
            ((PayPwdRadioContainerView) getParent()).uncheckOthers(this);
        if (listener != null)
            listener.onCheckedChanged(this, checked);
    }
}
