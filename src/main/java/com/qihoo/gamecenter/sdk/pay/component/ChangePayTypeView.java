/*
 * Shows one button for each bound card, labelled with its card number, followed by a button for a
 * new card. A tap is reported to the action listener set on the view. setBoundCardList rebuilds
 * all the buttons on each call, so it can be called again with a fresh list.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.pay.model.BankCard;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

import java.util.List;

/**
 * Changes the bank card of quick pay: the user's bound cards and a new card. A pick sends 65286
 * with the card (null for a new one).
 */
public class ChangePayTypeView extends LinearLayout {
    public static final String BANK_PAGE = "bank_page";
    private ButtonClickListener listener;
    private int pageType;

    public ChangePayTypeView(Activity activity, Intent intent, String page) {
        super(activity);
        setOrientation(VERTICAL);
    }

    public void setPageType(int type) {
        pageType = type;
    }

    public void setBoundCardList(List cards, String page) {
        // Old buttons are removed first so repeated calls do not stack choices; a null list leaves
        // only the new-card button.
        removeAllViews();
        if (cards != null)
            for (Object card : cards)
                addChoice(((BankCard) card).getCardNumber(), (BankCard) card);
        addChoice("使用新卡支付", null);
    }

    private void addChoice(String text, final BankCard card) {
        Button choice = new Button(getContext());
        choice.setText(text);
        choice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while no listener is set; a new-card tap passes null as the
                // card.
                if (listener != null)
                    listener.onButtonClick(65286, v, card);
            }
        });
        addView(choice);
    }

    public void setOnActionListener(ButtonClickListener listener) {
        this.listener = listener;
    }
}
