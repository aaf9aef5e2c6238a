/*
 * Lays the fixed yuan amounts out in rows of three buttons above a numeric field for another
 * amount, and keeps the current choice, in fen, in one field. A button clears the typed amount,
 * then selects its own amount and tells the select listener. Typing a number overwrites the amount
 * without telling that listener. The keyboard action on the field goes to the action listener,
 * which can read the amount through getEditPayAmount.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * Picks an amount to pay: a few fixed amounts, or one the user types in yuan. The amount is
 * told in fen.
 */
public class PayAmountSelectorGrid extends LinearLayout {
    public interface OnSelectListener {
        /** The picked amount in fen, as text. */
        void onSelect(String amount);
    }

    /**
     * Values in yuan; six entries make two rows of three.
     */
    private static final int[] AMOUNTS = {1, 6, 30, 68, 128, 328};
    private final EditText otherAmount;
    private int amount;
    private OnSelectListener listener;
    private ButtonClickListener actionListener;

    public PayAmountSelectorGrid(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < AMOUNTS.length; i++) {
            // A new row starts at every third button (i = 0 and i = 3).
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final int yuan = AMOUNTS[i];
            Button button = new Button(context);
            button.setText(yuan + "元");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared first; its watcher skips empty text, so the button's
                    // amount is not overwritten afterwards.
                    otherAmount.setText("");
                    select(yuan * 100);
                }
            });
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        otherAmount = new EditText(context);
        otherAmount.setHint("其他金额（元）");
        otherAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        otherAmount.setPadding(DisplayUtil.dipToPx(context, 8f), 0, 0, 0);
        otherAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                    amount = (int) Math.min(Integer.MAX_VALUE / 100, DisplayUtil.toLong(s.toString())) * 100;
            }
        });
        otherAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionListener != null)
                    actionListener.onButtonClick(65291, v);
                // The action is consumed only when there is a listener to hear it.
                return actionListener != null;
            }
        });
        addView(otherAmount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void select(int fen) {
        amount = fen;
        if (listener != null)
            listener.onSelect(String.valueOf(fen));
    }

    /** The amount picked or typed, in fen; 0 when none. */
    public int getEditPayAmount() {
        return amount;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Hears the keyboard's done on the typed amount (65291). */
    public void setOnActionListener(ButtonClickListener listener) {
        actionListener = listener;
    }
}
