/*
 * A popup menu anchored at the bottom of a full-size backdrop. The constructor builds the rows
 * once from buildMenuItems; show() refreshes the new-message badge and makes the menu visible.
 * Tapping the backdrop or any row calls hide(), which tells the close listener. All rows share one
 * ItemClickHandler, which finds each row's item through its tag and passes the item's key and the
 * badge's tag to the item listener.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.support.feature.FeatureSwitch;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopupMenuView
        extends LinearLayout {
    private LinearLayout menuContainer;
    private TextView badgeView;
    private ThemeManager resourceManager;
    /**
     * Chooses 45dp rows instead of 50dp. The public constructor sets it before setupViews builds
     * the rows.
     */
    private boolean compact;
    private OnItemClickListener itemClickListener;
    private OnCloseListener closeListener;
    private ItemClickHandler clickHandler;
    private Intent intent;
    /**
     * Same context as the constructor's; it is used for the feature check and for the broadcast
     * and its package name.
     */
    private Context this_context;

    private PopupMenuView(Context context) {
        super(context);
        this.compact = false;
        this.clickHandler = new ItemClickHandler();
    }

    public PopupMenuView(Context context, Intent paramIntent, boolean compact) {
        this(context);
        this.this_context = context;
        this.intent = paramIntent;
        this.resourceManager = ThemeManager.getInstance(context);
        this.compact = compact;
        setupViews();
    }

    /** A row of the menu: its label, tagged with the item; the service row also holds the new-message badge (tag 0: none). */
    private View createRow(MenuItem paramMenuItem) {
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(-1);
        // The tag is how ItemClickHandler learns which item the row stands for.
        row.setTag(paramMenuItem);
        row.setOnClickListener(clickHandler);
        TextView label = new TextView(mContext);
        label.setText(paramMenuItem.getLabel());
        label.setTextColor(-13421773);
        label.setTextSize(16.0F);
        row.addView(label);
        if ("service".equalsIgnoreCase(paramMenuItem.getKey())) {
            badgeView = new TextView(mContext);
            // Becomes 1 once refreshBadge sees a new message; onItemClick receives this tag as its
            // second argument.
            badgeView.setTag(Integer.valueOf(0));
            badgeView.setBackgroundColor(-41654);
            badgeView.setVisibility(View.GONE);
            int size = DisplayUtil.dipToPx(mContext, 8.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            row.addView(badgeView, params);
        }
        return row;
    }

    private void setupViews() {
        setClickable(true);
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(1073741824);
        setVisibility(GONE);
        // Clicks on the dimmed area outside the rows close the menu. menuContainer is clickable,
        // so taps on it stop there instead of reaching this handler.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                hide();
            }
        });
        menuContainer = new LinearLayout(mContext);
        menuContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        menuContainer.setOrientation(VERTICAL);
        menuContainer.setGravity(17);
        menuContainer.setBackgroundColor(-723724);
        menuContainer.setClickable(true);
        addView(menuContainer);
        refreshMenuItems();
    }

    private void refreshMenuItems() {
        List localList = buildMenuItems();
        // buildMenuItems as written always returns at least zfbdk, bank, record and cancel, so the
        // list is never empty.
        if ((localList == null) || (localList.isEmpty())) {
            return;
        }
        menuContainer.removeAllViews();
        int i;
        if (compact) {
            i = 45;
        } else {
            i = 50;
        }
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(mContext, i));
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(mContext, i));
        // Only the cancel row uses these params; their 10dp top margin sets it apart from the rows
        // above. Keys are matched ignoring case.
        localLayoutParams2.topMargin = DisplayUtil.dipToPx(mContext, 10.0F);
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext()) {
            MenuItem localA = (MenuItem) localIterator.next();
            if (localA != null) {
                ViewGroup.LayoutParams localLayoutParams;
                if (localA.key.equalsIgnoreCase("cancel")) {
                    localLayoutParams = localLayoutParams2;
                } else {
                    localLayoutParams = localLayoutParams1;
                }
                menuContainer.addView(createRow(localA), localLayoutParams);
            }
        }
    }

    private void refreshBadge() {
        if (SystemMessageManager.getInstance(mContext).hasNewMessage()) {
            badgeView.setTag(Integer.valueOf(1));
            badgeView.setText("");
            badgeView.setVisibility(View.VISIBLE);
            return;
        }
        // Without a new message the badge is hidden, but its tag is not set back to 0.
        badgeView.setVisibility(View.GONE);
    }

    public void hide() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        setVisibility(View.GONE);
    }

    public void show() {
        refreshBadge();
        setVisibility(View.VISIBLE);
    }

    public List<MenuItem> buildMenuItems() {
        List localArrayList = new ArrayList();
        localArrayList.add(new MenuItem("zfbdk", StringRes.getString(StringRes.StringKeys.manage_zfb_dk)));
        localArrayList.add(new MenuItem("bank", StringRes.getString(StringRes.StringKeys.manage_bind_bank_card)));
        // The phone row appears only when the phone menu isn't hidden, and paypwd additionally
        // needs PayConfig. With everything on there are seven rows: zfbdk, bank, phone, paypwd,
        // record, service, cancel. With phone hidden and service off there are four.
        if (!SdkConfig.isPhoneMenuHidden()) {
            localArrayList.add(new MenuItem("phone", StringRes.getString(StringRes.StringKeys.manage_bind_phone_num)));
            if (PayConfig.isPayPasswordEnabled()) {
                localArrayList.add(new MenuItem("paypwd", "手机支付密码"));
            }
        }
        localArrayList.add(new MenuItem("record", "交易记录"));
        if (FeatureSwitch.isServiceEnabled(this_context)) {
            localArrayList.add(new MenuItem("service", "客户服务"));
        }
        localArrayList.add(new MenuItem("cancel", "取消"));
        return localArrayList;
    }

    public void setOnCloseListener(OnCloseListener paramOnCloseListener) {
        this.closeListener = paramOnCloseListener;
    }

    public void setOnItemClickListener(OnItemClickListener paramOnItemClickListener) {
        this.itemClickListener = paramOnItemClickListener;
    }

    public static class MenuItem {
        private String key;
        private String label;

        public MenuItem(String paramString1, String paramString2) {
            key = paramString1;
            label = paramString2;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }
    }

    public static abstract interface OnItemClickListener {
        public abstract void onItemClick(String paramString, int paramInt);
    }

    public static abstract interface OnCloseListener {
        public abstract void onClose();
    }

    private class ItemClickHandler implements OnClickListener {
        private ItemClickHandler() {
        }

        @Override
        public void onClick(View paramView) {
            // Hiding comes first, so the close listener runs before onItemClick. With no item
            // listener, only the hide happens and the service handling below is skipped as well.
            hide();
            PopupMenuView.MenuItem localMenuItem = (PopupMenuView.MenuItem) paramView.getTag();
            if (itemClickListener != null) {
                String str = null;
                if (localMenuItem != null) {
                    str = localMenuItem.getKey();
                    if (str.equalsIgnoreCase("service")) {
                        badgeView.setVisibility(View.GONE);
                        // Hides the badge, broadcasts that there is no new service message along
                        // with this app's package name, and clears the flag in
                        // SystemMessageManager.
                        Intent localIntent = new Intent("action_no_new_service_message");
                        localIntent.putExtra("packagename", this_context.getPackageName());
                        this_context.sendBroadcast(localIntent);
                        SystemMessageManager.getInstance(mContext).setHasNewMessage(false);
                    }
                }
                // 0 when no service row was built; otherwise the badge's tag, which is 1 if
                // refreshBadge has ever found a new message.
                int i = 0;
                if (badgeView != null) {
                    i = ((Integer) badgeView.getTag()).intValue();
                }
                itemClickListener.onItemClick(str, i);
                // Clicks on the zfbdk item are also logged as an event, after the listener has
                // run.
                if ("zfbdk".equalsIgnoreCase(str)) {
                    EventTracker.onEvent(mContext, "360sdk_pay_alipay_daikou_popupmenu_click");
                }
            }
        }
    }
}
