/*
 * A vertical LinearLayout that serves as the click listener for its items and keeps one of them
 * selected. It reports each change to an OnItemSelectListener as the item's tagged string and
 * integer. A click first deselects the previous item, then selects the clicked one.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;

public final class PaySelectorGrid
        extends LinearLayout
        implements View.OnClickListener {
    private OnItemSelectListener listener;
    private boolean separatorBorderEnabled;
    private int separatorLineColor = -3355444;
    private int separatorLineSize = 1;
    private View selectedView;
    private int itemPadding;
    private int columnCount = 4;

    public PaySelectorGrid(Context paramContext) {
        super(paramContext, null);
        this.separatorBorderEnabled = true;
        // Default vertical item padding is 9dp; setItemPadding replaces it.
        this.itemPadding = DisplayUtil.dipToPx(paramContext, 9.0F);
        setOrientation(VERTICAL);
    }

    @Override
    public void onClick(View paramView) {
        Pair localPair;
        if (selectedView != null) {
            // Every item's tag must be a Pair of String and Integer, as the casts here and below
            // require.
            localPair = (Pair) selectedView.getTag();
            listener.onItemDeselected(selectedView, (String) localPair.first, ((Integer) localPair.second).intValue());
            selectedView.setPadding(0, itemPadding, 0, itemPadding);
        }
        localPair = (Pair) paramView.getTag();
        // Clicking the selected view again deselects it and then reselects it; the booleans the
        // listener returns are ignored.
        selectedView = paramView;
        listener.onItemSelected(paramView, (String) localPair.first, ((Integer) localPair.second).intValue());
        paramView.setPadding(0, itemPadding, 0, itemPadding);
    }

    public void setItemPadding(int paramInt) {
        // The dp value is raised to at least 2 before conversion, so 0 gives 2dp.
        itemPadding = DisplayUtil.dipToPx(getContext(), Math.max(paramInt, 2));
    }

    public void setSeparatorBorderEnable(boolean paramBoolean) {
        this.separatorBorderEnabled = paramBoolean;
    }

    public void setSeparatorLineColor(int paramInt) {
        this.separatorLineColor = paramInt;
        setBackgroundColor(this.separatorLineColor);
    }

    public void setSeparatorLineSize(int paramInt) {
        // Zero or negative sizes become 1.
        this.separatorLineSize = Math.max(1, paramInt);
    }

    public static abstract interface OnItemSelectListener {
        public abstract boolean onItemSelected(View paramView, String paramString, int paramInt);

        public abstract boolean onItemDeselected(View paramView, String paramString, int paramInt);
    }
}
