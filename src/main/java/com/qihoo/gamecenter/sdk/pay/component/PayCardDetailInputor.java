/*
 * Stacks three numeric fields, indexed by the FIELD_ constants, above a row of three text links
 * and a confirm button. The links and the button do nothing until their listeners are set. Each
 * link calls its own method on the action listener, while confirm sends 65291 with Boolean.FALSE
 * to the confirm listener. getValue and setValue reach a field by its index, and focusInput moves
 * focus to the first field that is still empty.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * The bank card form of quick pay: card number, the bank's phone and the SMS verify code, with
 * the agreement and the two tips as links.
 */
public class PayCardDetailInputor extends LinearLayout {
    /**
     * These are indexes into fields; getValue and setValue take only 0 to 2, and any other index
     * throws.
     */
    public static final int FIELD_CARD_NUMBER = 0;
    public static final int FIELD_PHONE = 1;
    public static final int FIELD_VERIFY_CODE = 2;

    public interface OnActionListener {
        void onAgreementClick();

        void onBindTipClick();

        void onPhoneTipClick();
    }

    /**
     * One field for each FIELD_ index, in the same order as the hints.
     */
    private final EditText[] fields = new EditText[3];
    /**
     * The channel passed at creation, which getChannel returns unchanged.
     */
    private PayOrderInfo channel;
    private OnActionListener actionListener;
    private ButtonClickListener confirmListener;

    public PayCardDetailInputor(Context context, PayOrderInfo channel) {
        super(context);
        this.channel = channel;
        setOrientation(VERTICAL);
        // The hints follow the FIELD_ order, so hint i goes to field i.
        String[] hints = {"请输入银行卡号", "请输入银行预留手机号", "请输入短信校验码"};
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new EditText(context);
            fields[i].setHint(hints[i]);
            // All three fields, the phone included, take digits only.
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            addView(fields[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        LinearLayout links = new LinearLayout(context);
        String[] texts = {"《服务协议》", "绑卡说明", "预留手机号说明"};
        for (int i = 0; i < texts.length; i++) {
            // Copied into a final variable so each click handler keeps its own link's index.
            final int which = i;
            TextView link = new TextView(context);
            link.setText(texts[i]);
            link.setTextColor(0xff0066cc);
            link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener == null)
                        return;
                    // Index 0 is the agreement, 1 the bind tip, and anything else the phone tip.
                    if (which == 0)
                        actionListener.onAgreementClick();
                    else if (which == 1)
                        actionListener.onBindTipClick();
                    else
                        actionListener.onPhoneTipClick();
                }
            });
            // Zero width with weight 1 splits the row evenly among the links.
            links.addView(link, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(links);
        Button confirm = new Button(context);
        confirm.setText("确认");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null)
                    confirmListener.onButtonClick(65291, v, Boolean.FALSE);
            }
        });
        addView(confirm);
    }

    public String getValue(int field) {
        // The field's current text as a string; an empty field gives an empty string.
        return fields[field].getText().toString();
    }

    public void setValue(int field, String value) {
        fields[field].setText(value);
    }

    public PayOrderInfo getChannel() {
        return channel;
    }

    /**
     * Focus goes to the first empty field in FIELD_ order; when all are filled, focus stays where
     * it is.
     */
    public void focusInput() {
        for (EditText field : fields)
            if (field.getText().length() == 0) {
                field.requestFocus();
                return;
            }
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    /** Hears the form's confirm (false: the right button, go on). */
    public void setConfirmListener(ButtonClickListener listener) {
        confirmListener = listener;
    }
}
