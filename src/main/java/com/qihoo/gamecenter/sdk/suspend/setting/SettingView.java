/*
 * Builds the settings panel in code and ties its three switches to stored preferences. Only the
 * Activity constructor builds anything. Its init runs setupRoot, which tints the view and adds the
 * card from createRootLayout; the create helpers each return null when activity is null.
 * createRootLayout computes iconSize before createMenuLayout and createCloseButton read it.
 * createCheckboxArea keeps the three SettingCheckbox fields, gives each one a listener built with
 * this view, and loads each starting state from SettingPrefs.
 */
package com.qihoo.gamecenter.sdk.suspend.setting;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.suspend.prefs.SettingPrefs;

/**
 * Settings panel: a dimmed backdrop behind a card with a title, the view from createCheckboxArea() and a filler,
 * plus a close button at the card's top-right.
 */
public class SettingView extends FrameLayout {
	
	private boolean isCompact = false;
	
	Activity activity = null;
	
	private int iconSize = 0;
	
	/**
	 * This constructor skips init, so the view stays empty and activity stays null.
	 */
	public SettingView(Context context){
		super(context);
	}
	
	public SettingView(Activity activity, boolean isCompact){
		super(activity);
		this.activity = activity;
		this.isCompact = isCompact;
		init();
	}
	
	protected void init(){
		setupRoot();
		onInitDone();
	}
	
	protected void setupRoot(){
		// An alpha of 0x40 lays black at roughly a quarter opacity over whatever lies beneath the
		// view.
		setBackgroundColor(0x40000000);
		View rootLayout = createRootLayout();
		if(rootLayout != null){
			addView(rootLayout);
		}
	}
	
	protected void onInitDone(){
		if(activity == null) return;
	}
	
	protected View createRootLayout(){
		if(activity == null) return null;
		// This has to run before createMenuLayout and createCloseButton, which size the close icon
		// and the card inset from it; at density 2, 28dp gives 56px.
		iconSize = DisplayUtil.dipToPx(mContext, 28f);
		FrameLayout rootLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams rootParams = createContentParams();
		rootLayout.setLayoutParams(rootParams);
		View menuLayout = createMenuLayout();
		rootLayout.addView(menuLayout);
		View closeButton = createCloseButton();
		rootLayout.addView(closeButton);
		return rootLayout;
	}
	
	private View createCloseButton(){
		if(activity == null) return null;
		ImageView closeButton = new ImageView(activity);
		// The 28dp icon sits at the top-right of the root frame; because the card is inset by a
		// quarter of that size, the icon overlaps the card's corner.
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.RIGHT);
		closeButton.setLayoutParams(closeParams);
		ThemeManager.getInstance(mContext).setStateDrawable(closeButton, 4194515,
				4194516, 4194515);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing finishes the host activity, which ends the whole settings screen.
				if(activity != null) activity.finish();
			}
		});
		return closeButton;
	}
	
	private FrameLayout.LayoutParams createContentParams(){
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentParams.leftMargin = DisplayUtil.dipToPx(mContext, 5f);
		contentParams.rightMargin = DisplayUtil.dipToPx(mContext, 5f);
		contentParams.topMargin = DisplayUtil.dipToPx(mContext, 45f);
		contentParams.bottomMargin = DisplayUtil.dipToPx(mContext, 45f);
		
		// Compact mode replaces all four defaults: the 5dp side and 45dp top and bottom margins
		// become 60dp and 15dp.
		if(isCompact){
			contentParams.leftMargin = DisplayUtil.dipToPx(mContext, 60f);
			contentParams.rightMargin = DisplayUtil.dipToPx(mContext, 60f);
			contentParams.topMargin = DisplayUtil.dipToPx(mContext, 15f);
			contentParams.bottomMargin = DisplayUtil.dipToPx(mContext, 15f);
		}
		
		return contentParams;
	}
	
	protected View createDivider(int height, int color){
		if(activity == null) return null;
		View divider = new View(activity);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(color);
		return divider;
	}
	
	protected View createMenuLayout(){
		if(activity == null) return null;
		LinearLayout menuRoot = new LinearLayout(activity);
		menuRoot.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Integer division: an iconSize of 56px insets the card 14px on every side, and 57px still
		// gives 14px.
		int padding = iconSize/4;
		rootParams.setMargins(padding, padding, padding, padding);
		menuRoot.setLayoutParams(rootParams);
		ThemeManager.getInstance(activity).setDrawable(menuRoot, 201326719);
		menuRoot.addView(createTitleView());
		// Under the title come a 2px line, a 10dp grey band, another 2px line, the switches, a
		// last 2px line, and then the spacer that fills the rest.
		menuRoot.addView(createDivider(2, 0xffdddddd));
		menuRoot.addView(createDivider(DisplayUtil.dipToPx(activity, 10f), 0xfff4f4f4));
		menuRoot.addView(createDivider(2, 0xffdddddd));
		View checkboxArea = createCheckboxArea();
		menuRoot.addView(checkboxArea);
		menuRoot.addView(createDivider(2, 0xffdddddd));
		View spacer = createSpacer();
		menuRoot.addView(spacer);
		return menuRoot;
	}
	
	protected View createTitleView(){
		if(activity == null) return null;
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(activity, 55f));
		titleParams.gravity = Gravity.CENTER;
		TextView titleView = new TextView(activity);
		titleView.setGravity(Gravity.CENTER);
		titleView.setLayoutParams(titleParams);
		titleView.setTextColor(0xff333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(mContext, 18f));
		titleView.setText("设置");
		return titleView;
	}
	
	/**
	 * The three switches, each showing its saved state: login, red packet and speed-up.
	 */
	protected View createCheckboxArea(){
		if(activity == null) return null;
		LinearLayout checkArea = new LinearLayout(activity);
		checkArea.setOrientation(LinearLayout.VERTICAL);
		checkArea.setPadding(DisplayUtil.dipToPx(activity, 15f), 0, 0, 0);
		loginCheckbox = new SettingCheckbox(activity, new LoginSwitchListener(this));
		redPacketCheckbox = new SettingCheckbox(activity, new RedPacketSwitchListener(this));
		speedUpCheckbox = new SettingCheckbox(activity, new SpeedUpSwitchListener(this));
		checkArea.addView(createCheckItem("登录提示", loginCheckbox));
		checkArea.addView(createCheckItem("红包提醒", redPacketCheckbox));
		checkArea.addView(createCheckItem("游戏加速", speedUpCheckbox));
		// Saved states are applied after the rows are built. With a default of true, a switch
		// shows as on until a preference says otherwise. setCheck only redraws the icon and never
		// calls the listener, so loading the saved state fires no switch listener.
		loginCheckbox.setCheck(SettingPrefs.getBoolean(activity, SettingPrefs.LOGIN, true));
		redPacketCheckbox.setCheck(SettingPrefs.getBoolean(activity, SettingPrefs.RED_PACKET, true));
		speedUpCheckbox.setCheck(SettingPrefs.getBoolean(activity, SettingPrefs.SPEED_UP, true));
		return checkArea;
	}
	
	/**
	 * These stay null until createCheckboxArea runs.
	 */
	SettingCheckbox loginCheckbox = null;
	SettingCheckbox redPacketCheckbox = null;
	SettingCheckbox speedUpCheckbox = null;
	
	protected View createCheckItem(String title, SettingCheckbox settingCheckbox){
		// Returns null if activity is null or no checkbox was passed.
		if(activity == null || settingCheckbox == null) return null;
		LinearLayout checkItem = new LinearLayout(activity);
		checkItem.setOrientation(LinearLayout.HORIZONTAL);
		checkItem.setGravity(Gravity.CENTER_VERTICAL);
		checkItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		checkItem.setPadding(0, 0, DisplayUtil.dipToPx(activity, 15f), 0);
		
		// Zero width with weight 1 lets the label take all the leftover width, which pushes the
		// 70x25dp switch against the row's 15dp right padding.
		LinearLayout.LayoutParams titileParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		titileParams.weight = 1;
		TextView titleView = new TextView(activity);
		titleView.setLayoutParams(titileParams);
		titleView.setTextColor(0xff333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.scaleTextSize(mContext, 16f));
		titleView.setText(title);
		checkItem.addView(titleView);
		
		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(activity, 70f), DisplayUtil.dipToPx(activity, 25f));
		// The 10dp margins above and below the 25dp switch make each row at least 45dp tall.
		checkParams.topMargin = DisplayUtil.dipToPx(activity, 10f);
		checkParams.bottomMargin = DisplayUtil.dipToPx(activity, 10f);
		settingCheckbox.setLayoutParams(checkParams);
		checkItem.addView(settingCheckbox);
		return checkItem;
	}
	
	/**
	 * An ImageView that acts as a two-state switch: its state lives in checked and is shown by
	 * swapping between two theme drawables.
	 */
	protected class SettingCheckbox extends ImageView{
		private boolean checked = false;
		
		private OnClickListener clickListener = null;
		
		public SettingCheckbox(Context context, OnClickListener clickListener) {
			super(context);
			this.clickListener = clickListener;
			bindClickListener();
		}
		
		public boolean isChecked(){
			return checked;
		}
		
		protected void bindClickListener(){
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state flips and the icon redraws before the outer listener runs, so a
					// listener that reads isChecked sees the new value.
					checked = !checked;
					refreshIcon();
					
					if(clickListener != null) clickListener.onClick(v);
				}
			});
		}
		
		protected void refreshIcon(){
			// With no activity the icon is left unchanged, although checked has already been
			// updated.
			if(activity == null) return;
			int res;
			if(checked) res = 67109008;
			else res = 67109007;
			ThemeManager.getInstance(activity).setDrawable(this, res);
		}
		
		public void setCheck(boolean checked) {
			this.checked = checked;
			refreshIcon();
		}
	}
	
	protected View createSpacer(){
		if(activity == null) return null;
		View spacer = new View(activity);
		// Zero height with weight 1 lets the spacer take all vertical space left in the card,
		// which keeps the switches near the top.
		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		spacerParams.weight = 1;
		spacer.setLayoutParams(spacerParams);
		spacer.setBackgroundColor(0xfff4f4f4);
		return spacer;
	}
}
