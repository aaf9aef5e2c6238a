/*
 * Builds one drop-down row: a user's name filling the width and a fixed-size delete icon at the
 * right. setUserName stores the name that the icon's click reports, so a reused row reports its
 * latest name. getItemHeight gives the row's minimum height and is static, so a list's height can
 * be worked out without building a row.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;

/**
 * A saved account in the login card's drop-down: its name and a delete icon.
 */
public class DropDownItemView extends LinearLayout {
    public interface UserDeleteListener {
        void onDelete(String userName);
    }

    private final TextView nameView;
    private String userName;

    public DropDownItemView(Context context, final UserDeleteListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The minimum height comes from getItemHeight so rows match anyone sizing a list by that
        // value.
        setMinimumHeight(getItemHeight(context));
        int pad = AppUtils.dipToPx(context, 10);
        setPadding(pad, 0, pad, 0);
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(TextSizes.NORMAL);
        // Width 0 with weight 1 gives the name all the space the icon leaves.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView delete = new ImageView(context);
        ThemeManager.getInstance(context).setStateDrawable(delete, 0x40000009, 0x4000000A, 0x4000000A);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the report is null if setUserName was never
                // called.
                listener.onDelete(userName);
            }
        });
        int size = AppUtils.dipToPx(context, 20);
        addView(delete, new LayoutParams(size, size));
    }

    public void setUserName(String userName) {
        this.userName = userName;
        nameView.setText(userName);
    }

    public static int getItemHeight(Context context) {
        // Converts 40 dp to pixels for the screen's density.
        return AppUtils.dipToPx(context, 40);
    }
}
