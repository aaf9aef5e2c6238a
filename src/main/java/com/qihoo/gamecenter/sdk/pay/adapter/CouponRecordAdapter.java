/*
 * Turns a raw list of Coupon objects into plain text rows, reusing any TextView passed back as
 * convertView. Each row shows the coupon's value and its least order, converted from fen to yuan.
 * A check box glyph is added when the adapter was built to show one. A used or expired mark
 * follows, and any status at all also greys the text.
 */
package com.qihoo.gamecenter.sdk.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of coupons: value and least order (yuan), the history's state, and a check mark where
 * coupons are picked.
 */
public class CouponRecordAdapter extends BaseAdapter {
    private final Context context;
    private final boolean showCheckBox;
    private List list = new ArrayList();

    public CouponRecordAdapter(Context context, boolean showCheckBox) {
        this.context = context;
        this.showCheckBox = showCheckBox;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        // A null list is replaced by an empty one, so getCount never sees null; the list given is
        // held as it is.
        this.list = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = DisplayUtil.dipToPx(context, 12f);
        row.setPadding(pad, pad, pad, pad);
        // Every element must be a Coupon, or this cast fails.
        Coupon coupon = (Coupon) list.get(position);
        StringBuilder text = new StringBuilder();
        if (showCheckBox)
            text.append(coupon.isChecked() ? "☑ " : "☐ ");
        // Both values are fen divided by 100.0, so a parsed amount of 500 shows as 5.0元.
        text.append(DisplayUtil.toLong(coupon.getAmount()) / 100.0).append("元代金券  满")
                .append(DisplayUtil.toLong(coupon.getLimit()) / 100.0).append("元可用");
        if ("used".equals(coupon.getStatus()))
            text.append("  已使用");
        else if ("expired".equals(coupon.getStatus()))
            text.append("  已过期");
        row.setText(text);
        // Any non-null status greys the row, even one other than used or expired.
        row.setTextColor(coupon.getStatus() == null ? 0xff333333 : 0xff999999);
        return row;
    }
}
