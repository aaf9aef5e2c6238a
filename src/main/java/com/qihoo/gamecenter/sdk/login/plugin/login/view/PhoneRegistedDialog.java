/*
 * Card that says a phone number is already registered and asks for that account's password before
 * logging in. The constructor stores the activity, account, intent and callback, then builds the
 * title, account line, guidance, password row and confirm button, stacked by RelativeLayout id
 * rules. PasswordTextWatcher checks typing by posting length checks to PasswordLengthHandler. The
 * confirm button or the keyboard's done action calls submitPassword, which rejects a bad length
 * with a tip and otherwise starts a LoginTask. showTip and hideTip keep at most one tip container,
 * tracked by tipLayout, above the password row.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings.StringKey;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;

/**
 * 手机号码已注册提示的对话框
 */
public class PhoneRegistedDialog extends RelativeLayout implements AccountInputView {

	/**
	 * 密码长度错误的提示
	 */
	private static String[] passwordErrors = new String[2];
	static {
		// Built once when the class loads and shared by every dialog. Index 0 is the too-long text
		// formatted with 20; index 1 is the too-short text formatted with 6. These match the
		// limits in submitPassword and PasswordLengthHandler.
		passwordErrors[0] = String.format(
				LoginStrings.get(LoginStrings.StringKey.reg_pwd_too_long), 20);
		passwordErrors[1] = String.format(
				LoginStrings.get(LoginStrings.StringKey.reg_pwd_too_short), 6);
	}
	/**
	 * Non-null exactly while a tip container is attached to contentLayout; showTip reuses it and
	 * hideTip clears it.
	 */
	private View tipLayout;
	/**
	 * Optional: every use checks for null, so without setManualLoginProgress no progress is shown.
	 */
	ManualLoginProgress loginProgress;

	/**
	 * 登录请求所需的帐号和令牌
	 */
	String accountName = null;
	/**
	 * LoginTask passes this together with accountName to LoginUrlBuilder.
	 */
	String accountToken = null;
	Activity activity;
	CustEditText passwordInput;
	CustButton confirmButton;
	Intent intent;
	private TextView accountView;
	/**
	 * 用于提示密码长度错误
	 */
	Handler handler = new PasswordLengthHandler(this);
	private ThemeManager themeManager;
	private RelativeLayout contentLayout;
	LoginCallback callback;

	/**
	 * Only the confirm button calls submitPassword(). Field initializers run before the constructor body, so
	 * this listener already exists when createButtonRow attaches it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (confirmButton == v) {
				submitPassword();
			}
		}
	};
	private String initialAccount;

	public PhoneRegistedDialog(Activity context, String account,
			Intent intent, LoginCallback callback) {
		super(context);

		// activity and themeManager are assigned before setupDialog because building the views
		// reads both.
		this.activity = context;
		this.accountName = this.initialAccount = account;
		this.intent = intent;
		this.callback = callback;
		themeManager = ThemeManager.getInstance(activity);
		setupDialog();
	}

	/**
	 * Handles message 101 from PasswordTextWatcher by measuring the text carried in obj. Over 20
	 * characters shows the too-long tip and under 6 the too-short tip. A length from 6 to 20
	 * leaves whatever tip is shown as it is.
	 */
	private static class PasswordLengthHandler extends Handler {
		private PhoneRegistedDialog dialog;

		public PasswordLengthHandler(PhoneRegistedDialog context) {
			dialog = context;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101: {
				String passwordString = String.valueOf(msg.obj);
				int validPasswordLength = passwordString.length();
				if (validPasswordLength > 20) {
					dialog.showTip(passwordErrors[0]);
				} else if (validPasswordLength < 6) {
					dialog.showTip(passwordErrors[1]);
				}
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 将服务器返回的错误码转换为提示文字，未知错误码返回原信息
	 */
	String serverErrorText(int errno, String errmsg) {
		// Example: 105000 and 105001 both give the login_failed text, while -1 (no errno in the
		// answer) or any other unlisted code returns errmsg unchanged.
		switch (errno) {
		case 1030:
			return LoginStrings.get(StringKey.serverret_phonenum_empty);
		case 1034:
			return LoginStrings.get(StringKey.serverret_phone_length);
		case 221:
			return LoginStrings.get(StringKey.serverret_account_disabled);
		case 222:
			return LoginStrings.get(StringKey.serverret_account_invalid);
		case 105000:
		case 105001:
			return LoginStrings.get(StringKey.serverret_login_failed);
		}
		return errmsg;
	}

	/**
	 * Each child is placed by id rules against the one before it, so the ids set in the create
	 * methods hold the layout together. createAccountView must run before createPasswordView,
	 * which writes into accountView.
	 */
	private void initViews(Context context) {
		// 16dp on every side keeps the content off the card's edge.
		int padding = AppUtils.dipToPx(context, 16f);
		LayoutParams contentParam = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParam.leftMargin = padding;
		contentParam.rightMargin = padding;
		contentParam.topMargin = padding;
		contentParam.bottomMargin = padding;

		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(contentParam);
		this.addView(contentLayout);

		TextView username = createTitleView(context);
		contentLayout.addView(username);
		TextView account = createAccountView(context);
		contentLayout.addView(account);

		TextView guildTextView = createTipsView(context);
		contentLayout.addView(guildTextView);

		LinearLayout passwordLayout = createPasswordView(context);
		contentLayout.addView(passwordLayout);

		LinearLayout buttonRow = createButtonRow(context);
		contentLayout.addView(buttonRow);
	}

	/**
	 * Set on the tip's TextView so a later showTip can find it inside tipLayout and change only
	 * its text.
	 */
	private static final int TIP_TEXT_VIEW_ID = 10001;

	/**
	 * 在密码框上方显示提示，已显示时只更新提示文字
	 * 
	 * @param tipString
	 *            提示的文字内容
	 */
	void showTip(String tipString) {
		if (tipLayout != null) {
			TextView tipText = (TextView) tipLayout
					.findViewById(TIP_TEXT_VIEW_ID);
			tipText.setText(tipString);
		} else {
			// The container is placed ABOVE the password row (PHONE_REGISTED_VIEW_ID) inside
			// contentLayout.
			RelativeLayout container = new RelativeLayout(activity);
			LayoutParams containerParam = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			containerParam
					.addRule(RelativeLayout.ABOVE, ViewId.PHONE_REGISTED_VIEW_ID.ordinal());
			contentLayout.addView(container, containerParam);

			final TextView resultTextView = new TextView(activity);
			resultTextView.setId(TIP_TEXT_VIEW_ID);
			resultTextView.setText(tipString);
			resultTextView.setTextColor(Color.parseColor("#e46052"));
			themeManager.setDrawable(resultTextView, -1073741772);

			resultTextView.setPadding(4, 0, 4, 0);
			resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					TextSizes.SMALL);
			LayoutParams tipParam1 = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			container.addView(resultTextView, tipParam1);
			// The text stays invisible until the posted runnable runs on the view's queue, which
			// happens after this call returns.
			resultTextView.setVisibility(View.INVISIBLE);
			resultTextView.post(new Runnable() {

				@Override
				public void run() {
					resultTextView.setVisibility(View.VISIBLE);
				}
			});

			tipLayout = container;
		}
	}

	/**
	 * Centered title whose id anchors the account line placed BELOW it.
	 */
	private TextView createTitleView(Context context) {
		TextView titleView = new TextView(context);
		LayoutParams titleParam = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParam.topMargin = AppUtils.dipToPx(context, 6f);
		titleParam.bottomMargin = AppUtils.dipToPx(context, 18f);
		titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleView.setLayoutParams(titleParam);
		titleView.setId(ViewId.PHONE_REGISTED_TITLE_ID.ordinal());
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
		titleView.setTextColor(0xFF333333);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(LoginStrings.get(StringKey.phonenumused_dlg_title));
		return titleView;
	}

	/**
	 * Also stores accountView; the text set here is only the label until createPasswordView
	 * appends the account.
	 */
	private TextView createAccountView(Context context) {
		accountView = new TextView(context);
		LayoutParams accountParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		accountParams.addRule(RelativeLayout.BELOW,
				ViewId.PHONE_REGISTED_TITLE_ID.ordinal());
		accountView.setLayoutParams(accountParams);
		accountView.setId(ViewId.PHONE_REGISTED_ACCOUNT_ID.ordinal());
		accountView.setGravity(Gravity.CENTER_VERTICAL);
		accountView.setText(LoginStrings.get(StringKey.reg_phone_account));
		accountView.setTextColor(Color.BLACK);
		accountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
		return accountView;
	}

	/**
	 * Guidance text BELOW the account line; its id anchors the password row.
	 */
	private TextView createTipsView(Context context) {
		TextView guildTextView = new TextView(context);
		LayoutParams guildParam = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		guildParam.topMargin = AppUtils.dipToPx(context, 16f);
		guildParam.bottomMargin = AppUtils.dipToPx(context, 8f);
		guildParam.addRule(RelativeLayout.BELOW,
				ViewId.PHONE_REGISTED_ACCOUNT_ID.ordinal());
		guildTextView.setLayoutParams(guildParam);
		guildTextView.setId(ViewId.PHONE_REGISTED_TIPS_ID.ordinal());
		guildTextView.setGravity(Gravity.CENTER_VERTICAL);
		guildTextView.setText(LoginStrings
				.get(StringKey.reg_phone_used_dlg_tip));
		guildTextView.setTextColor(Color.parseColor("#666666"));
		guildTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
		return guildTextView;
	}

	/**
	 * 设置对话框的背景和大小，并创建其中的控件
	 */
	private void setupDialog() {
		this.setBackgroundDrawable(themeManager
				.getDrawable(-1073741793));
		// Width is fixed at 320dp converted to pixels; height wraps the content.
		this.setLayoutParams(new LayoutParams(AppUtils.dipToPx(activity, 320f),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);

		initViews(activity);

	}

	/**
	 * The new-password input under the tip, with its clear icon; the account line shows the account.
	 */
	private LinearLayout createPasswordView(Context context) {
		// The account line becomes the reg_phone_account label followed by the account passed to
		// the constructor.
		accountView.setText(LoginStrings.get(StringKey.reg_phone_account) + accountName);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				AppUtils.dipToPx(context, 44f));
		params.addRule(RelativeLayout.BELOW, ViewId.PHONE_REGISTED_TIPS_ID.ordinal());
		LinearLayout row = new LinearLayout(context);
		row.setId(ViewId.PHONE_REGISTED_VIEW_ID.ordinal());
		row.setLayoutParams(params);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(Color.parseColor("#f5f5f5"));
		passwordInput = new CustEditText(context);
		passwordInput.setHint(LoginStrings.get(StringKey.reg_phone_pwd));
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
		passwordInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT
				| android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Width 0 with weight 1 gives the field all the width the 24dp clear icon leaves.
		row.addView(passwordInput, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		ImageView clear = new ImageView(context);
		themeManager.setStateDrawable(clear, 1073741833, 1073741834, 1073741834);
		// Stays hidden until PasswordTextWatcher sees non-empty text.
		clear.setVisibility(View.GONE);
		clear.setOnClickListener(new ClearClickListener(this));
		int size = AppUtils.dipToPx(context, 24f);
		row.addView(clear, new LinearLayout.LayoutParams(size, size));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this, clear));
		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this, context));
		return row;
	}

	/**
	 * 用于清除当前正在展示的提示
	 */
	final void hideTip() {
		// With no tip shown, nothing happens.
		if (tipLayout != null) {
			contentLayout.removeView(tipLayout);
			tipLayout = null;
		}
	}

	private LinearLayout createButtonRow(Context context) {
		LayoutParams buttonRowParam = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sits BELOW the password row with 16dp between them.
		buttonRowParam.addRule(RelativeLayout.BELOW,
				ViewId.PHONE_REGISTED_VIEW_ID.ordinal());
		buttonRowParam.topMargin = AppUtils.dipToPx(context, 16f);
		LinearLayout buttonContainer = new LinearLayout(context);
		buttonContainer.setLayoutParams(buttonRowParam);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonContainer.setGravity(Gravity.CENTER);

		confirmButton = new CustButton(context);
		confirmButton.setId(ViewId.I_KNOW_VIEW_ID.ordinal());
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				AppUtils.dipToPx(activity, 47f));
		confirmButton.setLayoutParams(buttonParam);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextColor(Color.WHITE);
		// Starting text for an empty field; PasswordTextWatcher swaps in the reset-password text
		// while the field has input.
		confirmButton.setText(LoginStrings.get(StringKey.reg_start_game));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.BUTTON);
		confirmButton.initTextStyle();
		confirmButton.initClickEffect();
		confirmButton.setOnClickListener(clickListener);
		themeManager.setStateDrawable(confirmButton, -1073741787, -1073741786,
				-1073741786);

		buttonContainer.addView(confirmButton);
		buttonContainer.setPadding(0, 0, 0, AppUtils.dipToPx(context, 10f));

		return buttonContainer;
	}

	/**
	 * Logs in with the account's token, setting the typed password when there is one.
	 */
	final void submitPassword() {
		String password = passwordInput.getText().toString();
		// && binds tighter than ||, so an empty password passes on to login, while lengths 1 to 5
		// or over 20 stop here. Example: "abc" has length 3, so index 1, the too-short text, is
		// shown and no request is made.
		if (password.length() > 20 || password.length() > 0 && password.length() < 6) {
			showTip(passwordErrors[password.length() > 20 ? 0 : 1]);
			return;
		}
		// The keyboard is hidden and progress shown before the task starts;
		// LoginTask.handleResponse hides the progress when the answer arrives.
		AppUtils.hideSoftInput(activity);
		if (loginProgress != null)
			loginProgress.showProgress(LoginStrings.get(StringKey.login_ongoing));
		// A new task is created for each submit, since an AsyncTask instance can execute only
		// once.
		new LoginTask(this, password).execute();
	}

	/**
	 * 隐藏对话框并清除提示
	 */
	@Override
	public void hideView() {
		// The typed password stays in the field; only visibility, progress and the tip are reset.
		this.setVisibility(GONE);

		if (loginProgress != null) {
			loginProgress.hideProgress();
		}
		hideTip();
	}

	/**
	 * 显示对话框
	 */
	@Override
	public void showView() {
		// Any tip was already removed by hideView, so the card reappears without one.
		this.setVisibility(VISIBLE);
	}

	/**
	 * 设置关联的登录进度条
	 * 
	 * @param loginProgress
	 */
	public void setManualLoginProgress(ManualLoginProgress loginProgress) {
		this.loginProgress = loginProgress;
	}
}
