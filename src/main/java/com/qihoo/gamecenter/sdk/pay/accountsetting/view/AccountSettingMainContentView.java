/*
 * Builds the account settings screen as a white frame holding a vertical list: the account line,
 * the wallet, and three tappable entries. Tapping an entry calls open with that entry's index.
 * open builds the matching page and adds it on top of the list, filling the frame, and the page
 * field keeps it. handleBackPressed removes the page held in that field, and any button action on
 * the limit page also goes there. refresh only asks the wallet again, so the list stays current
 * while pages come and go.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.pay.view.QihooWalletContent;

/**
 * Account settings: the account, its wallet, and the pages of the mobile pay password, the
 * password-free limit and the recharge, each opened over the list; back closes the page open.
 */
public class AccountSettingMainContentView extends FrameLayout {
    private final Activity activity;
    private final Intent intent;
    private final QihooWalletContent wallet;
    /**
     * The page last laid over the list, or null when none is; handleBackPressed removes only this
     * one.
     */
    private View page;

    public AccountSettingMainContentView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        setBackgroundColor(0xffffffff);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(new AccountNameView(activity));
        wallet = new QihooWalletContent(activity, null);
        list.addView(wallet);
        // The indexes 0, 1 and 2 passed here choose the page in open; any other value would also
        // open the recharge page.
        addEntry(list, "手机支付密码", 0);
        addEntry(list, "小额免密支付", 1);
        addEntry(list, "账户充值", 2);
        addView(list);
    }

    private void addEntry(LinearLayout list, String title, final int which) {
        TextView entry = new TextView(activity);
        entry.setText(title);
        // 12 dp in pixels for the screen's density, e.g. 36 px at density 3.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        entry.setPadding(pad, pad, pad, pad);
        entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(which);
            }
        });
        list.addView(entry);
    }

    /**
     * Builds the page for an entry index: 0 the password management, 1 the password-free limit,
     * anything else the recharge.
     */
    private void open(int which) {
        if (which == 0) {
            page = new PayPwdManageView(activity, intent);
        } else if (which == 1) {
            final PayPwdLimitSetView limit = new PayPwdLimitSetView(activity);
            // The stored limit is passed on divided by 100, e.g. 50000 is passed as 500.
            limit.setParams(PayConfig.isLimitEnabled(), PayConfig.getLimitAmount() / 100);
            limit.setOnBtnClickListener(new ButtonClickListener() {
                @Override
                public void onButtonClick(int actionCode, View sender, Object... params) {
                    // Any button action of the limit page closes it, whatever its action code.
                    handleBackPressed();
                }
            });
            Button save = new Button(activity);
            save.setText("保存");
            save.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving hands the screen's intent to the limit page.
                    limit.startWithIntent(intent);
                }
            });
            // The save button is appended after the limit page's own views, and the page is then
            // set vertical so the button sits below them.
            limit.addView(save);
            limit.setOrientation(LinearLayout.VERTICAL);
            page = limit;
        } else {
            page = new RechargeContentView(activity, intent);
        }
        // The white background keeps the list from showing through the page laid over it.
        page.setBackgroundColor(0xffffffff);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Closes the page open; false when none is. */
    public boolean handleBackPressed() {
        if (page == null)
            return false;
        removeView(page);
        page = null;
        return true;
    }

    /** The wallet is asked again (back from a recharge or the coupons). */
    public void refresh() {
        wallet.query(false);
    }
}
