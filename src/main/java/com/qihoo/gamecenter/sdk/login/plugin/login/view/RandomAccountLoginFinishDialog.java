/*
 * Card confirming a registration: a title with a divider, the account name, a hint to bind a
 * phone, enter-game and bind-phone buttons, and a close icon at the top right. One shared click
 * listener sends the enter-game button and the close icon to doCancel, and the bind button to
 * doBindPhone. Each of those forwards to the FinishCallback when one was given. The account name
 * is filled in afterwards through setAccountName, and hide only makes the card gone.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;

/**
 * 随机帐号注册成功后显示帐号信息的对话框
 */
public class RandomAccountLoginFinishDialog extends RelativeLayout {

	/**
	 * Assigned while the views are built; clickListener tells the clicked view apart by comparing
	 * against these fields by identity.
	 */
	private ImageView closeButton;
	private FinishCallback callback;
	private TextView accountText;
	private CustButton cancelButton;
	private CustButton bindPhoneButton;

	/**
	 * Receives the user's choice; with a null callback, both choices only log.
	 */
	public static interface FinishCallback {

		public void onCancel();

		public void onBindPhone();

	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Enter-game and close give the same result.
			if (cancelButton == v || closeButton == v) {
				doCancel();
			} else if (bindPhoneButton == v) {
				doBindPhone();
			}
		}
	};

	public RandomAccountLoginFinishDialog(Activity context,
			FinishCallback callback) {
		super(context);
		this.callback = callback;
		// Builds every child now; the account text stays empty until setAccountName.
		initViews(context);
	}

    /** 创建对话框的内容 **/
	private void initViews(Context context) {
		// 设置对话框的基本属性
		this.setLayoutParams(new LayoutParams(AppUtils.dipToPx(context, 320f),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setBackgroundDrawable(ThemeManager.getInstance(context)
				.getDrawable(-1073741793));

		LinearLayout contentLayout = new LinearLayout(context);
		LayoutParams contentParam = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int padding = AppUtils.dipToPx(context, 15f);
		// Top, left and right margins are 15dp, and 15dp of bottom padding inside takes the place
		// of a bottom margin.
		contentParam.topMargin = padding;
		contentParam.rightMargin = padding;
		contentParam.leftMargin = padding;
		contentLayout.setLayoutParams(contentParam);
		contentLayout.setPadding(0, 0, 0, AppUtils.dipToPx(context, 15f));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		View successTextView = createSuccessView(context);
		contentLayout.addView(successTextView);

		View accountInfoView = createAccountInfoView(context);
		contentLayout.addView(accountInfoView);

		View buttonRow = createButtonRow(context);
		contentLayout.addView(buttonRow);
		// contentLayout is added before the close icon, so the icon is drawn over it in the shared
		// top-right corner.
		addView(contentLayout);
		View closeView = createCloseButton(context);
		addView(closeView);
	}

	private View createSuccessView(Context context) {
		LinearLayout successLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = AppUtils.dipToPx(context, 6f);
		successLayout.setLayoutParams(layoutParams);
		successLayout.setOrientation(LinearLayout.VERTICAL);

		TextView successTextView = new TextView(context);
		LinearLayout.LayoutParams successParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		successParam.gravity = Gravity.CENTER_HORIZONTAL;
		successTextView.setLayoutParams(successParam);
		successTextView.setGravity(Gravity.CENTER);
		successTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				TextSizes.NORMAL);
		successTextView.setTextColor(0xFF333333);
		successTextView.getPaint().setFakeBoldText(true);
		successTextView
				.setText("注册成功");
		successLayout.addView(successTextView);

		ImageView h1v = new ImageView(context);
		LinearLayout.LayoutParams h1vParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		h1vParam.topMargin = AppUtils.dipToPx(context, 15f);
		h1v.setLayoutParams(h1vParam);
		h1v.setScaleType(ImageView.ScaleType.FIT_XY);
        ThemeManager.getInstance(context).setDrawable(h1v,
                1073741873);
		successLayout.addView(h1v);
		return successLayout;
	}

	private View createCloseButton(Context context) {
		closeButton = new ImageView(context);

		int paddingLeft = AppUtils.dipToPx(context, 16f);
		int paddingRight = AppUtils.dipToPx(context, 16f);
		int paddingTop = AppUtils.dipToPx(context, 13f);
		int paddingBottom = AppUtils.dipToPx(context, 12f);

		closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
		closeButton.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);

		LayoutParams layoutParams = new LayoutParams(
				AppUtils.dipToPx(context, 42f), AppUtils.dipToPx(context, 37f));
		closeButton.setLayoutParams(layoutParams);
		// The rules go into the same params object already set on the view, so they apply at the
		// next layout.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams.topMargin = 0;
		layoutParams.rightMargin = 0;

        ThemeManager.getInstance(context).setStateDrawable(closeButton,
                1073741833, 1073741834,
				1073741834);
		closeButton.setOnClickListener(clickListener);

		return closeButton;
	}

	/**
	 * Reached from the enter-game button, the close icon and the public onCancel.
	 */
	private void doCancel() {
		Logger.debug("RandomAccountRegisterFinishDialog",
				"doCancel entry!");

		if (callback != null) {
			callback.onCancel();
		}
	}

	private View createAccountInfoView(Context context) {
		LinearLayout accountInfoLayout = new LinearLayout(context);
		LinearLayout.LayoutParams accountInfoParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		accountInfoParam.topMargin = AppUtils.dipToPx(context, 20f);
		accountInfoLayout.setLayoutParams(accountInfoParam);
		accountInfoLayout.setOrientation(LinearLayout.VERTICAL);

		accountText = new TextView(context);
		LinearLayout.LayoutParams accountheadTextParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		accountText.setLayoutParams(accountheadTextParam);
		accountText.setPadding(0, 0, 0, 0);
		accountText.setIncludeFontPadding(false);
		// Empty until setAccountName fills it.
		accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.LARGE);

		accountInfoLayout.addView(accountText);

		TextView bindPhoneTipTextView = new TextView(context);
		LinearLayout.LayoutParams bindPhoneTipTextParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bindPhoneTipTextParam.topMargin = AppUtils.dipToPx(context, 10f);
		bindPhoneTipTextView.setLayoutParams(bindPhoneTipTextParam);
		bindPhoneTipTextView.setPadding(0, 0, 0, 0);
		bindPhoneTipTextView.setIncludeFontPadding(false);
		bindPhoneTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				TextSizes.SMALL);
		bindPhoneTipTextView.setTextColor(0xFFFF0707);
		bindPhoneTipTextView
				.setText("绑定手机号码，可在忘记密码或帐号被盗时找回！");
		accountInfoLayout.addView(bindPhoneTipTextView);
		return accountInfoLayout;
	}

	/**
	 * The buttons: enter the game, or bind a phone.
	 */
	private View createButtonRow(Context context) {
		// Two equal-weight buttons share the 44dp-high row, with a 10dp gap after the left one.
		LinearLayout row = new LinearLayout(context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				AppUtils.dipToPx(context, 44f));
		rowParams.topMargin = AppUtils.dipToPx(context, 20f);
		row.setLayoutParams(rowParams);
		// The enter-game button is the cancelButton field, so pressing it reports onCancel.
		cancelButton = button(context, "进入游戏");
		bindPhoneButton = button(context, "绑定手机");
		LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		left.rightMargin = AppUtils.dipToPx(context, 10f);
		row.addView(cancelButton, left);
		row.addView(bindPhoneButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return row;
	}

	/**
	 * Gives each button the shared text style, click effect and clickListener; the caller supplies
	 * its layout params.
	 */
	private CustButton button(Context context, String text) {
		CustButton button = new CustButton(context);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.BUTTON);
		button.initTextStyle();
		button.initClickEffect();
		button.setOnClickListener(clickListener);
		return button;
	}

	/**
	 * 取消对话框
	 */
	public void onCancel() {
		// Lets outside code end the dialog the same way the enter-game button and close icon do.
		doCancel();
	}

	private void doBindPhone() {
		Logger.debug("RandomAccountRegisterFinishDialog",
				"doBindPhone entry!");

		if (callback != null) {
			callback.onBindPhone();
		}
	}

	public void setAccountName(String accountName) {
		String accountText = "<font color=\"#666666\">您的帐号是：</font><font color=\"#fb6a00\">%s</font>";
		// 帐号名按HTML转义后再拼入
		String safeName = accountName == null ? null : TextUtils.htmlEncode(accountName);
		accountText = String.format(accountText, safeName);
		this.accountText.setText(Html.fromHtml(accountText));
	}

	/**
	 * 隐藏对话框
	 */
	public void hide() {
		// Only changes visibility; no callback is called.
		setVisibility(GONE);
	}
}
