/*
 * Builds a selectable list of pay channels from an Intent's extras and reports which one is
 * chosen. The constructor reads the default channel id and the "screen_orientation" flag. Only
 * when that flag is true does initLayout build the divider, scroller, divider strip; setPayTypes
 * fills that strip's vertical container, so with the flag false setPayTypes returns at once. Each
 * item carries its PayOrderInfo as its tag. A tap goes through ItemClickListener to selectItem,
 * which restyles the old and new item, hides the badge when the 360bi channel is picked, and
 * passes the PayOrderInfo to the registered PayTypeChangeListener.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.PayTypeItemId;
import com.qihoo.gamecenter.sdk.pay.listener.PayTypeChangeListener;
import com.qihoo.gamecenter.sdk.pay.res.PayDividerFactory;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayTypeView extends LinearLayout {

	/**
	 * Dot added to the first 360bi item created; selectItem hides it once that channel is
	 * selected.
	 */
	private ImageView badgeView;
	private PayTypeChangeListener changeCallback;
	private Context context;
	/**
	 * Item currently styled as selected; stays null until setPayTypes or a tap selects one.
	 */
	protected View selectedView;
	private boolean orientationEnabled = true;
	private ItemClickListener itemClickListener = new ItemClickListener();
	/**
	 * Items in display order with ZFB_DAIKOU entries skipped, so an index here need not match a
	 * position in the list given to setPayTypes.
	 */
	private ArrayList itemViews = new ArrayList();
	/**
	 * Index into itemViews of the initially selected item, or -1 when there are none; taps do not
	 * update it.
	 */
	private int selectedIndex;
	private ThemeManager resourceManager;
	/**
	 * Compared case-insensitively against each channel id in setPayTypes to pick the initial item.
	 */
	private String defaultPayType;
	private List payTypes = new ArrayList();
	private LinearLayout itemContainer;


	private PayTypeView(Context context) {
		super(context);
	}

	public PayTypeView(Intent intent, Context context) {
		this(context);
		this.context = context;
		this.resourceManager = ThemeManager.getInstance(context);
		Intent i = intent;
		this.defaultPayType = i.getStringExtra("pay_type_default");
		this.orientationEnabled = i.getBooleanExtra(
				"screen_orientation", true);

		// Caller-defined channel ids are copied in order, and "360bi" is appended after them when
		// MOBILE_CARD is among them.
		String[] definition = i.getStringArrayExtra("pay_type_definition");
		if (definition != null) {
			payTypes.clear();
			for (int idx = 0; idx < definition.length; idx++) {
				payTypes.add(definition[idx]);
			}
			if (payTypes.contains("MOBILE_CARD")) {
				payTypes.add("360bi");
			}
			Logger.debug("PayTypeView",
					"User defined pay type -- > ", Arrays.toString(definition));
		}
		if (this.orientationEnabled){
			initLayout();
		}
	}


	/**
	 * Finds the tip text by the ordinal id that createItem gives it and recolors it; the
	 * background changes only when orientationEnabled is set. A null view is ignored.
	 */
	private void setItemSelected(View v, boolean selected) {
		if (v != null) {
			TextView tips = (TextView) v
					.findViewById(PayTypeItemId.PAY_TYPE_ITEM_TIP_TEXT_ID
							.ordinal());
			if (selected) {
				if (orientationEnabled){
					resourceManager.setDrawable(v, -1073741732);
				}
				tips.setTextColor(-300544);
			} else {
				if (this.orientationEnabled)
					v.setBackgroundColor(16777215);
				tips.setTextColor(-10066330);
			}
		}
	}
	//初始化支付列表.
	private void initLayout() {
		// Strip and inner container both fill their parent; the scroller gets width 0 with weight
		// 1, so it takes the space left between the two dividers.
		LayoutParams titleParams = new LayoutParams(-1, -1);
		setLayoutParams(titleParams);
		setOrientation(HORIZONTAL);
		View v=PayDividerFactory.createDivider(context, 2,
				-300544);
		addView(v);
		itemContainer = new LinearLayout(context);
		itemContainer.setLayoutParams(titleParams);
		itemContainer.setGravity(Gravity.CENTER);
		LayoutParams pl = new LayoutParams(0, -1);
		pl.weight = 1.0F;
		ScrollView scroller = new ScrollView(context);
		scroller.setLayoutParams(pl);
		scroller.setVerticalScrollBarEnabled(true);
		scroller.setVerticalFadingEdgeEnabled(false);
		addView(scroller);
		v = PayDividerFactory.createDivider(context, 1, -3355444);
		addView(v);

		itemContainer.setOrientation(LinearLayout.VERTICAL);
		scroller.addView(itemContainer);
	}

	/**
	 * Returns null for any position outside 0..size-1, so setPayTypes can pass -1 for an empty
	 * list without a check.
	 */
	public View getItemView(int position) {
		return itemViews.size() > position && position > -1? (View) itemViews.get(position) : null;
	}

	/**
	 * Reapplies the selected style to the current item and notifies the listener again; it does
	 * nothing while nothing is selected.
	 */
	public void refreshSelection() {
		selectItem(selectedView);
	}

	/**
	 * A null view is ignored. The old item is unstyled before the new one is styled, and the tag
	 * cast holds for views made by createItem.
	 */
	public void selectItem(View view) {
		if (view != null) {
			setItemSelected(selectedView, false);
			selectedView = view;
			setItemSelected(selectedView, true);
			PayOrderInfo info = (PayOrderInfo) selectedView.getTag();
			Logger.debug("PayTypeView", "Selected Pay Type --->", info.getChannelName());
			if ((badgeView != null)
					&& ("360bi".equalsIgnoreCase(info.getChannelId()))) {
				badgeView.setVisibility(8);
			}
			if (changeCallback != null)
				changeCallback.onPayTypeChanged(info);
		}
	}

	/**
	 * One item per pay type, in order; the default type ("pay_type_default", else the first) is
	 * selected. Only the landscape strip has items.
	 */
	public void setPayTypes(List types) {
		if (itemContainer == null || types == null)
			return;
		itemContainer.removeAllViews();
		itemViews.clear();
		// Example: types [A, ZFB_DAIKOU, B] with default "b" give itemViews [A, B] and
		// defaultIndex 1. With no matching id, item 0 is chosen; if several ids match, the last
		// one wins.
		selectedIndex = -1;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DisplayUtil.dipToPx(context, 50.0F));
		int defaultIndex = 0;
		for (Object type : types) {
			// Withholding is a choice on Alipay's page, not a way to pay of its own.
			if ("ZFB_DAIKOU".equalsIgnoreCase(((PayOrderInfo) type).getChannelId()))
				continue;
			View item = createItem((PayOrderInfo) type, params);
			itemContainer.addView(item);
			itemViews.add(item);
			if (((PayOrderInfo) type).getChannelId().equalsIgnoreCase(defaultPayType))
				defaultIndex = itemViews.size() - 1;
		}
		selectedIndex = itemViews.isEmpty() ? -1 : defaultIndex;
		selectItem(getItemView(selectedIndex));
	}

	public int getItemCount() {
		return itemViews.size();
	}

	/**
	 * Maps the -1 of an empty list to 0.
	 */
	public int getSelectedIndex() {
		return selectedIndex == -1 ? 0 : selectedIndex;
	}

	public void setPayTypeItemChangesCallBack(PayTypeChangeListener cb) {
		changeCallback = cb;
	}

	/** An item: the type's name (the tip text), tagged with the type; a tap selects it. */
	private View createItem(PayOrderInfo ppi,
			LinearLayout.LayoutParams layoutParam) {
		LinearLayout item = new LinearLayout(context);
		item.setLayoutParams(layoutParam);
		item.setGravity(Gravity.CENTER);
		item.setTag(ppi);
		item.setOnClickListener(itemClickListener);
		TextView name = new TextView(context);
		name.setId(PayTypeItemId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());
		name.setText(ppi.getChannelName());
		name.setTextColor(-10066330);
		item.addView(name);
		// Only the first 360bi item gets the dot, because badgeView stays set once it exists.
		if ("360bi".equalsIgnoreCase(ppi.getChannelId()) && badgeView == null) {
			badgeView = new ImageView(context);
			badgeView.setBackgroundColor(-41654);
			int dot = DisplayUtil.dipToPx(context, 6.0F);
			item.addView(badgeView, new LinearLayout.LayoutParams(dot, dot));
		}
		return item;
	}

	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A tap on the item already selected is ignored, so the listener is not told again.
			if (v != PayTypeView.this.selectedView)
				selectItem(v);
		}

		private ItemClickListener() {
		}
	}
}
