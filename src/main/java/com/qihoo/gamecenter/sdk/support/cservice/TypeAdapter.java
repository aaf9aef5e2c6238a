/*
 * Supplies the feedback form's contact types to its spinner as plain labels. Counts, items and
 * labels come straight from the layout's types array, so that array alone decides which positions
 * exist.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;

class TypeAdapter extends BaseAdapter {
	final FeedBackLayout layout;

	TypeAdapter(FeedBackLayout layout) {
		this.layout = layout;
	}

	public int getCount() {
		return layout.types.length;
	}

	public Object getItem(int position) {
		return layout.types[position];
	}

	public long getItemId(int position) {
		// Adding the position keeps the ids of two equal labels apart.
		return layout.types[position].hashCode() + position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = null;
		// A recycled label is reused.
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			// Padding and text style are set only on new labels; a recycled one already carries
			// them, so only its text changes.
			int p = DisplayUtil.dipToPx(layout.activity, 8.0F);
			view = new TextView(layout.activity);
			view.setTextColor(Color.BLACK);
			view.setSingleLine();
			view.setPadding(p, p, p, p);
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					DisplayUtil.scaleTextSize(layout.getContext(), 12.0F));
		}
		view.setText(layout.types[position]);

		return view;
	}
}
