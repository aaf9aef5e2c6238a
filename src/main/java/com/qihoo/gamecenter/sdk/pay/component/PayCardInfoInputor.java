/*
 * Builds a vertical form for a bank card: an optional holder-name field, a digits-only card number
 * field and a next button. The click goes to the listener set by setOnActionListener, with 65291,
 * the button and the card number's text.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * A new bank card's number (with its holder's name when asked), and a button that sends 65291.
 */
public class PayCardInfoInputor extends LinearLayout {
    private final EditText cardNumber;
    private ButtonClickListener listener;

    public PayCardInfoInputor(Activity activity, boolean withHolder) {
        super(activity);
        setOrientation(VERTICAL);
        // The holder field sits above the card number only when withHolder is true, and it is kept
        // in no field of this class.
        if (withHolder) {
            EditText holder = new EditText(activity);
            holder.setHint("持卡人姓名");
            addView(holder);
        }
        cardNumber = new EditText(activity);
        cardNumber.setHint("请输入银行卡号");
        cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(cardNumber);
        Button next = new Button(activity);
        next.setText("下一步");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if (listener != null)
                    listener.onButtonClick(65291, v, cardNumber.getText().toString());
            }
        });
        addView(next);
    }

    /**
     * Mode 65282 centers the children horizontally; every other mode aligns them to the start.
     */
    public void setScreenMode(int mode) {
        setGravity(mode == 65282 ? android.view.Gravity.CENTER_HORIZONTAL : android.view.Gravity.START);
    }

    public void setOnActionListener(ButtonClickListener listener) {
        this.listener = listener;
    }
}
