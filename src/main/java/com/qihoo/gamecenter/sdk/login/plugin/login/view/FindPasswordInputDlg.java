/*
 * Builds a find-password panel and runs its account check. A padded content layout holds a title,
 * a first tip, the account input row, the check button and a second tip link, and a corner button
 * sits on the outer layout. verifyAccount tests the typed account locally and shows a tip above
 * the input on failure; otherwise it starts VerifyRequestListener, whose reply either opens the
 * find-password web page or goes to VerifyResponseCallback. The listener classes reach into
 * accountInput, phoneNumber, callback and loginProgress, so setManualLoginProgress must be called
 * and callback must be non-null before a check runs.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings.StringKey;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.request.RequestSigner;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IntentArgs;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;
import com.qihoo.stat.QHStatDo;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FindPasswordInputDlg extends RelativeLayout implements AccountInputView{
	
	static final String TAG = "FindPasswordInputDlg";
	private static int defaultMode = 2;
	/**
	 * Handed to AppUtils.checkNetwork together with the no-network message.
	 */
	private String sourceTag;
	/**
	 * Read by the listener classes and the request task for the window, network requests and
	 * toasts.
	 */
	Activity activity;
	private ThemeManager themeManager;
	/**
	 * Read and written directly by the listener classes, the request task and the response
	 * callback.
	 */
	CustEditText accountInput;
	private RelativeLayout contentLayout;
	/**
	 * Non-null exactly while a tip is attached to contentLayout; showErrorTip sets it and
	 * removeErrorTip clears it.
	 */
	private View errorTipLayout;
	private CustButton checkButton;
	private TextView firstChoiceText, secondChoiceText;
	private ImageView clearButton;
	/**
	 * Records which wording the first tip shows; updateTipText compares against it to skip updates
	 * that would change nothing.
	 */
	private boolean phoneMode = false;
	/**
	 * The launching intent; its extras are copied into the register intent, and IntentArgs.parse
	 * turns it into request arguments.
	 */
	private Intent intent;
	
	
	/**
	 * Builds the whole view tree through initView; the progress display is not created here and
	 * must be supplied later through setManualLoginProgress.
	 */
	public FindPasswordInputDlg(Activity activity, String sourceTag,Intent intent ,LoginCallback callback){
		super(activity);
		this.activity = activity;
		this.sourceTag = sourceTag;
		this.intent = intent;
		this.callback = callback;
		this.themeManager = ThemeManager.getInstance(this.activity);
		initView();
	}
	
	/**
	 * A field initializer runs before the constructor body, so this listener already exists when
	 * initView attaches it to the check and corner buttons.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (checkButton == v) {
				verifyAccount();
			} else if (clearButton == v) {
				// The corner button built by createClearButton forwards action 2 only when a
				// callback is set; the icon inside the input row has its own ClearButtonListener.
				if (callback != null) {
					callback.handleAction(2, null);
				}
			}
		}
	};
	
	/**
	 * Maps known service error numbers to local strings and returns the given text for any other
	 * number; for example errno 1036 yields the account-not-exist string, while 9999 returns
	 * paramString unchanged.
	 */
	private String getErrorMessage(int paramInt, String paramString)
	{
		switch (paramInt)
		{
		default:
			break;
		case 1030:
			paramString = LoginStrings.get(StringKey.serverret_account_empty);
			break;
		case 1034:
			paramString = LoginStrings.get(StringKey.serverret_account_length);
			break;
		case 1036:
			paramString = LoginStrings.get(StringKey.serverret_account_not_exist);
			break;
		case 1090:
			paramString = LoginStrings.get(StringKey.serverret_pwd_set_toomuch_times);
			break;
		case 1350:
			paramString = LoginStrings.get(StringKey.serverret_smscode_empty);
			break;
		case 1351:
			paramString = LoginStrings.get(StringKey.serverret_smscode_wrong);
			break;
		case 1353:
			paramString = LoginStrings.get(StringKey.serverret_smscode_wrong_toomuch_times);
		}
		return paramString;
	}
	
	/**
	 * Reset at the start of every check and filled only from a successful reply's data.phone;
	 * VerifyResponseCallback sends it on as phone_number.
	 */
	String phoneNumber;
	/**
	 * Accepts a non-empty name of at least 2 characters that is not all digits and does not start
	 * with the reserved prefix, tested in upper case; an e-mail may then be up to 100 characters,
	 * while any other name may be at most 14 and must pass AccountUtil.isValidName. For example, a
	 * 5-digit string fails at once, and a 20-character name that is not an e-mail fails the length
	 * limit.
	 */
	private boolean isValidUsername(String input)
	{
		boolean isValid = false;
		Logger.debug(TAG, new Object[] { "to check username for register +++++++ " + input });
		if (!TextUtils.isEmpty(input) && input.length() >= 2 && !TextUtils.isDigitsOnly(input)
				&& !input.toUpperCase(Locale.getDefault()).startsWith("360U"))
		{
			if (AccountUtil.isEmail(input))
			{
				if (input.length() <= 100)
					isValid = true;
			}
			else if (input.length() <= 14 && AccountUtil.isValidName(input))
				isValid = true;
		}
		return isValid;
	}
	
	
	/**
	 * Leaves this panel through callback.onLeave, then restarts the current activity class for a
	 * result with request code 102, carrying the typed name for registration, and records the
	 * register screen as shown in both stat trackers.
	 */
	private void jumpToRegister(String accountName)
	{
		this.callback.onLeave();
		Intent localIntent = new Intent(this.activity, this.activity.getClass());
		localIntent.putExtras(this.intent.getExtras());
		// These extras are put after the copied ones, so they replace any copied extra with the
		// same key.
		localIntent.putExtra("function_code", 259);
		localIntent.putExtra("register_name", accountName);
		localIntent.putExtra("callback_id", 0L);
		localIntent.putExtra("is_in_sdk_call", true);
		this.activity.startActivityForResult(localIntent, 102);
		QHStatDo.event("360sdk_login_reg_ui_show", null);
		EventTracker.onEvent(this.activity, "360sdk_login_reg_ui_show");
	}
	
	/**
	 * An account name (not a phone number) must hold none of the characters the service refuses and
	 * be a valid name or e-mail; otherwise a tip shows and false is returned.
	 */
	private boolean checkAccountName(String account) {
		if (containsIllegalChar(account)) {
			showErrorTip(LoginStrings.get(StringKey.reg_name_with_special));
			return false;
		}
		if (!isValidUsername(account)) {
			showErrorTip(LoginStrings.get(StringKey.serverret_account_invalid));
			return false;
		}
		return true;
	}

	/**
	 * Runs only when the network check passes. The input must be 2 to 100 characters; an all-digit
	 * input must also be exactly 11 digits in phone format, and any other input must pass
	 * checkAccountName. Each failure shows one tip and stops; success hides the keyboard, shows
	 * progress and starts a new request task.
	 */
	final void verifyAccount() {
		if (AppUtils.checkNetwork(this.activity, LoginStrings.get(StringKey.network_not_connected), this.sourceTag)) {
			String account = this.accountInput.getText().toString();
			this.phoneNumber = "";
			if (TextUtils.isEmpty(account)) {
				showErrorTip(LoginStrings.get(StringKey.serverret_account_empty));
			} else if (account.length() >= 2 && account.length() <= 100) {
				// An all-digit input is treated as a phone number: 10 digits get the length tip,
				// and 11 digits go on to the phone-format test.
				if (AppUtils.isNumeric(account)) {
					if (account.length() != 11) {
						showErrorTip(LoginStrings.get(StringKey.serverret_account_length));
						return;
					}
					if (!AppUtils.isPhoneNumber(account)) {
						showErrorTip(LoginStrings.get(StringKey.serverret_account_format_wronge));
						return;
					}
				} else if (!checkAccountName(account)) {
					return;
				}
				AppUtils.hideSoftInput(this.activity);
				this.loginProgress.showProgress("\u6b63\u5728\u9a8c\u8bc1...");
				// An AsyncTask instance can run only once, so every check builds a new one.
				new VerifyRequestListener(this).execute(new Void[0]);
			} else {
				showErrorTip(LoginStrings.get(StringKey.serverret_account_length));
			}
		}
	}

	/**
	 * Sends the check request off the UI thread and routes the reply on the UI thread; the
	 * callbacks it creates reach the dialog through dlg.
	 */
	static class VerifyRequestListener extends AsyncTask<Void, Void, String> {

		final FindPasswordInputDlg dlg;

		VerifyRequestListener(FindPasswordInputDlg dlg) {
			this.dlg = dlg;
		}

		// Any failure while requesting leaves the result null
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				String account = this.dlg.accountInput.getText().toString();
				// The signed URL carries the account, the fixed "q" argument and the arguments
				// parsed from the launching intent.
				String url = RequestSigner.buildUrl(this.dlg.activity, account,
						"q", IntentArgs.parse(this.dlg.intent));
				result = HttpClient.post(this.dlg.activity, url, null);
			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * An account with a bound phone goes on with that phone (action 11); one without opens the
		 * find-password page; an error shows its text under the input. response is null whenever
		 * the request threw.
		 */
		@Override
		protected void onPostExecute(String response) {
			JSONObject answer = null;
			try {
				answer = new JSONObject(response);
			} catch (Exception e) {
				// A missing or broken answer is reported by the response callback.
			}
			// A reply without errno reads as -1 and counts as a failure.
			if (answer != null && answer.optInt("errno", -1) == 0) {
				JSONObject data = answer.optJSONObject("data");
				// A reply without a data object gives an empty phone, which takes the web-page
				// path below.
				this.dlg.phoneNumber = data == null ? "" : data.optString("phone");
				if (TextUtils.isEmpty(this.dlg.phoneNumber)) {
					// Progress is hidden here because this path returns before
					// VerifyResponseCallback, which hides it on every other path.
					this.dlg.loginProgress.hideProgress();
					AppUtils.callFramedWebView(this.dlg.activity, LoginUrlBuilder.getFindPasswordUrl(this.dlg.activity,
							this.dlg.accountInput.getText().toString()), new WebViewFinishedCallback(this));
					return;
				}
			} else if (answer != null) {
				try {
					// Known error numbers get local text written back into errmsg, for example
					// errno 1030 becomes the empty-account string; other numbers keep the
					// service's errmsg, or an empty string when there was none.
					answer.put("errmsg", this.dlg.getErrorMessage(answer.optInt("errno", -1), answer.optString("errmsg")));
				} catch (Exception e) {
					// errmsg stays the service's own text.
				}
				// The rewritten JSON goes on in place of the raw reply.
				response = answer.toString();
			}
			// A null or unparsable reply is passed on unchanged, so VerifyResponseCallback fails
			// to parse it and shows its I/O error toast.
			new VerifyResponseCallback(this).onResponse(response);
		}

	}

	// Returns true if the text holds a character the server rejects
	private boolean containsIllegalChar(String input) {
		boolean found = false;
		// The scan stops at the first match; an empty string holds none of these characters.
		for (char ch : input.toCharArray()) {
			if (ch == '=' || ch == '%' || ch == '<' || ch == '>' || ch == '\'' || ch == '"' || ch == '&' || ch == '^') {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Reuses a tip that is already shown by finding its text view through id 10001 and swapping
	 * the text; otherwise it builds a tip above the input row and remembers it in errorTipLayout.
	 */
	void showErrorTip(String errorMsg) {
		if (this.errorTipLayout != null) {
			((TextView) this.errorTipLayout.findViewById(10001)).setText(errorMsg);
		} else {
			RelativeLayout tipLayout = new RelativeLayout(this.activity);
			RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tipLayoutParams.addRule(RelativeLayout.ABOVE,
					ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());
			// A negative bottom margin of 14 dp pulls the tip down toward the input row.
			tipLayoutParams.bottomMargin = AppUtils.dipToPx(this.activity, -14.0F);
			this.contentLayout.addView(tipLayout, tipLayoutParams);

			final TextView tipText = new TextView(this.activity);
			// This is the id that the reuse branch above looks up.
			tipText.setId(10001);
			tipText.setText(errorMsg);
			tipText.setTextColor(Color.parseColor("#e46052"));
			this.themeManager.setDrawable(tipText, -1073741772);
			tipText.setPadding(4, 0, 4, 0);
			tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.ERROR);
			tipLayout.addView(tipText, new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Shown only after the first layout pass
			tipText.setVisibility(View.INVISIBLE);
			tipText.post(new Runnable() {
				@Override
				public void run() {
					tipText.setVisibility(View.VISIBLE);
				}
			});
			this.errorTipLayout = tipLayout;
		}
	}
	
	/**
	 * Receives actions 2 and 11 as well as onLeave; it is set only in the constructor.
	 */
	LoginCallback callback;
	
	/**
	 * The account input under the first tip, with its clear icon.
	 */
	private LinearLayout createAccountView(Context context) {
		// The row is 44 dp tall and sits 10 dp below the first tip.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				AppUtils.dipToPx(context, 44.0F));
		params.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_FIRST_CHOICE_TIP_ID.ordinal());
		params.topMargin = AppUtils.dipToPx(context, 10.0F);
		LinearLayout row = new LinearLayout(context);
		// The tip's ABOVE rule and the check button's BELOW rule both point at this id.
		row.setId(ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());
		row.setLayoutParams(params);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(Color.parseColor("#f5f5f5"));
		this.accountInput = new CustEditText(context);
		this.accountInput.setHint(LoginStrings.get(StringKey.find_pwd_input_tip1_1));
		this.accountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
		// Matches the DONE action (6), which EditorActionListener turns into a check.
		this.accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Weight 1 with zero width lets the input take the width that the 24 dp icon leaves over.
		row.addView(this.accountInput, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		ImageView clearIcon = new ImageView(context);
		this.themeManager.setStateDrawable(clearIcon, 1073741833, 1073741834, 1073741834);
		// Hidden until AccountTextWatcher sees text.
		clearIcon.setVisibility(View.GONE);
		clearIcon.setOnClickListener(new ClearButtonListener(this));
		int size = AppUtils.dipToPx(context, 24.0F);
		row.addView(clearIcon, new LinearLayout.LayoutParams(size, size));
		this.accountInput.addTextChangedListener(new AccountTextWatcher(this, clearIcon));
		this.accountInput.setOnEditorActionListener(new EditorActionListener(this));
		this.accountInput.setOnFocusChangeListener(new FocusChangeListener(this, context));
		return row;
	}
	
	/**
	 * Builds a full-width, 47 dp check button 16 dp below the input row; its click goes through
	 * clickListener to verifyAccount.
	 */
	private LinearLayout createCheckButtonLayout(Context context) {

		RelativeLayout.LayoutParams paramLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramLayoutParams.addRule(RelativeLayout.BELOW,
				ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());
		paramLayoutParams.topMargin = AppUtils.dipToPx(context, 16.0F);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(paramLayoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setId(ViewId.FIND_PWD_INPUT_CHECK_PHONENUMBER_ID.ordinal());

		checkButton = new CustButton(context);
		checkButton.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppUtils
						.dipToPx(this.activity, 47.0F)));
		checkButton.setGravity(Gravity.CENTER);
		checkButton.setTextColor(Color.WHITE);
		checkButton.setText(LoginStrings.get(StringKey.find_pwd_input_btn_txt));
		checkButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.BUTTON);
		checkButton.initTextStyle();
		checkButton.initClickEffect();
		checkButton.setOnClickListener(this.clickListener);
		this.themeManager
				.setStateDrawable(checkButton, -1073741787, -1073741786, -1073741786);
		linearLayout.addView(checkButton);
		return linearLayout;
	}
	
	/**
	 * Builds the first tip row directly below the title; updateTipText sets its text.
	 */
	private LinearLayout createFirstChoiceLayout(Context context) {

		RelativeLayout.LayoutParams paramLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramLayoutParams.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_TITLE_ID.ordinal());

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(paramLayoutParams);
		linearLayout.setId(ViewId.FIND_PWD_INPUT_FIRST_CHOICE_TIP_ID.ordinal());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.TOP);

		this.firstChoiceText = new TextView(context);
		this.firstChoiceText.setGravity(Gravity.CENTER_VERTICAL);
		this.firstChoiceText.setTextColor(Color.BLACK);
		this.firstChoiceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
		// Forced with false because the phone branch reads accountInput, which initLayout creates
		// only after this layout.
		updateTipText(false, true);
		
		linearLayout.addView(this.firstChoiceText);
		return linearLayout;
	}
	
	/**
	 * Sets the first tip's wording, and does nothing when the mode is unchanged unless isUpdate
	 * forces it. Phone mode shows a text with a registration link when the typed text is a valid
	 * register name, and a plain text otherwise; non-phone mode shows the same hint as the input.
	 */
	void updateTipText(boolean isPhoneMode, boolean isUpdate) {
		if (!isUpdate && this.phoneMode == isPhoneMode) {
			return;
		}
		this.phoneMode = isPhoneMode;
		
		if (isPhoneMode) {
			String userName = accountInput.getText().toString();
			if (isValidUsername(userName)) {
				SpannableString str = new SpannableString(
						LoginStrings.get(StringKey.find_pwd_input_tip1_2));
				AppUtils.setClickableSpan(firstChoiceText, str,
						new ClickableLinkSpan(Color.BLACK, 1, -1), 12, 16, 11,
						17);
			} else {
				this.firstChoiceText.setText(LoginStrings
						.get(StringKey.find_pwd_input_tip1_3));
			}
		} else {
			this.firstChoiceText.setText(LoginStrings.get(StringKey.find_pwd_input_tip1_1));
		}
	}

	/**
	 * Builds the second tip row 16 dp below the check button with 10 dp bottom padding; its link
	 * span opens the find-password web page through ClickableLinkSpan.
	 */
	private LinearLayout createSecondChoiceLayout(Context context) {

		RelativeLayout.LayoutParams paramLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramLayoutParams.addRule(RelativeLayout.BELOW,
				ViewId.FIND_PWD_INPUT_CHECK_PHONENUMBER_ID.ordinal());
		paramLayoutParams.topMargin = AppUtils.dipToPx(context, 16.0F);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(paramLayoutParams);
		linearLayout.setId(ViewId.FIND_PWD_INPUT_SECOND_CHOICE_ID.ordinal());
		linearLayout.setGravity(Gravity.TOP);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		this.secondChoiceText = new TextView(context);
		this.secondChoiceText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.secondChoiceText.setGravity(Gravity.CENTER_VERTICAL);
		this.secondChoiceText.setTextColor(Color.BLACK);
		this.secondChoiceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				TextSizes.NORMAL);
		SpannableString localSpannableString = new SpannableString(
				LoginStrings.get(StringKey.find_pwd_input_tip2));
		AppUtils.setClickableSpan(
				this.secondChoiceText,
				localSpannableString,
				new ClickableLinkSpan(Color.BLACK, 1, -1), 9, 13,
				8, 14);
		linearLayout.addView(this.secondChoiceText);
		linearLayout.setPadding(0, 0, 0, AppUtils.dipToPx(context, 10.0F));
		return linearLayout;
	}
	
	/**
	 * Does nothing when no tip is shown; clearing the field makes the next showErrorTip build a
	 * new tip.
	 */
	final void removeErrorTip() {
		if (this.errorTipLayout != null) {
			this.contentLayout.removeView(this.errorTipLayout);
			this.errorTipLayout = null;
		}
	}

	/**
	 * Builds a 20 by 28 dp corner button, 12 dp from the left and 16 dp from the top, with 4 dp
	 * padding and its image stretched to fit; clicks go to clickListener.
	 */
	private View createClearButton(Context context) {
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				AppUtils.dipToPx(context, 20.0F), AppUtils.dipToPx(context,
						28.0F));
		localLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, -1);

		localLayoutParams.leftMargin = AppUtils.dipToPx(context, 12.0F);
		localLayoutParams.topMargin = AppUtils.dipToPx(context, 16.0F);

		this.clearButton = new ImageView(context);
		this.clearButton.setLayoutParams(localLayoutParams);
		this.clearButton.setOnClickListener(this.clickListener);
		int padding = AppUtils.dipToPx(context, 4.0F);
		this.clearButton.setPadding(padding, padding, padding, padding);
		this.clearButton.setScaleType(ImageView.ScaleType.FIT_XY);
		this.themeManager.setStateDrawable(this.clearButton, 1073741871, 1073741872, 1073741872);
		return this.clearButton;
	}
	
	/**
	 * Gives the content 16 dp margins on every side. The first tip is built before the account
	 * row, which updateTipText relies on, and the corner button is added to the outer layout after
	 * the content, so it draws on top.
	 */
	private void initLayout(Context context) {
		int padding = AppUtils.dipToPx(context, 16.0F);

		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
		localLayoutParams.leftMargin = padding;
		localLayoutParams.rightMargin = padding;
		localLayoutParams.topMargin = padding;
		localLayoutParams.bottomMargin = padding;

		this.contentLayout = new RelativeLayout(context);
		this.contentLayout.setLayoutParams(localLayoutParams);

		addView(this.contentLayout);
		this.contentLayout.addView(createTitleLayout(context));

		this.contentLayout.addView(createFirstChoiceLayout(context));
		this.contentLayout.addView(createAccountView(context));
		this.contentLayout.addView(createCheckButtonLayout(context));
		this.contentLayout.addView(createSecondChoiceLayout(context));

		addView(createClearButton(context));
	}

	private View createTitleLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams paramLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramLayoutParams.topMargin = AppUtils.dipToPx(context, 6.0F);
		paramLayoutParams.bottomMargin = AppUtils.dipToPx(context, 15.0F);
		linearLayout.setLayoutParams(paramLayoutParams);
		linearLayout.setId(ViewId.FIND_PWD_INPUT_TITLE_ID.ordinal());
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView titleView = new TextView(context);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		titleView.setLayoutParams(linearLayoutParams);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
		titleView.setTextColor(0xff333333);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(com.qihoo.gamecenter.sdk.login.plugin.LoginStrings.get(StringKey.findpwd_dlg_title));
		linearLayout.addView(titleView);

		ImageView lineView = new ImageView(context);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		layoutParams2.topMargin = AppUtils.dipToPx(context, 15.0F);
		lineView.setLayoutParams(layoutParams2);
		lineView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.themeManager
				.setDrawable(lineView, 1073741873);
		linearLayout.addView(lineView);
		return linearLayout;
	}
	
	/**
	 * Sets the themed background, a fixed width of 320 dp and a content-sized height, then builds
	 * the children.
	 */
	private void initView() {
		Drawable background = this.themeManager
				.getDrawable(-1073741793);
		setBackgroundDrawable(background);
		
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				AppUtils.dipToPx(this.activity, 320.0F),
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(localLayoutParams);
		setGravity(Gravity.CENTER);
		initLayout(activity);
		
	}

	
	/**
	 * One span type serves both tip links; onClick tells them apart by the view that was clicked,
	 * and the colour argument sets the link text colour.
	 */
	private class ClickableLinkSpan extends SpanBase {

		private int color = Color.BLACK;
		public ClickableLinkSpan(int paramInt1, int paramInt2, int paramInt3)
		{
			super(paramInt2, paramInt3);
			this.color = paramInt1;
		}

		@Override
		public void onClick(View param)
		{
			if (FindPasswordInputDlg.this.secondChoiceText == param)
			{
				String url = null;
				// When checkNetwork fails, the click only logs; otherwise the find-password page
				// opens for the typed account and its result is only logged.
				if (!AppUtils
						.checkNetwork(
								FindPasswordInputDlg.this.activity,
								LoginStrings
										.get(StringKey.network_not_connected),
								FindPasswordInputDlg.this.sourceTag))
					Logger.debug(FindPasswordInputDlg.TAG,
							new Object[] { "net work inavailable return" });
				else
				{
					String filledAccount = FindPasswordInputDlg.this.accountInput.getText()
							.toString();
					url = LoginUrlBuilder.getFindPasswordUrl(FindPasswordInputDlg.this.activity,
							filledAccount);
					AppUtils.callFramedWebView(FindPasswordInputDlg.this.activity, url,
							new IDispatcherCallback()
							{
								@Override
								public void onFinished(String result)
								{
									Logger.debug(FindPasswordInputDlg.TAG,
											"callFramedWebView finished: ", result);
								}
							});
				}
			}
			else if (FindPasswordInputDlg.this.firstChoiceText == param)
			{
				// The first tip link sends the typed text, which may be empty, to registration.
				String str1 = FindPasswordInputDlg.this.accountInput.getText()
						.toString();
				if (str1 == null)
					str1 = "";
				FindPasswordInputDlg.this.jumpToRegister(str1);
			}
		}

		@Override
		public void updateDrawState(TextPaint paramTextPaint)
		{
			// Keeps the link in the given colour, without an underline and with a transparent
			// background.
			paramTextPaint.setColor(this.color);
			paramTextPaint.setUnderlineText(false);
			paramTextPaint.bgColor = 0;
		}
	}
	
	/**
	 * Hides the panel, the progress if one was supplied, and any error tip, so the next showing
	 * starts without an old tip.
	 */
	@Override
	public void hideView() {
		setVisibility(View.GONE);
		
		if (this.loginProgress != null) {
			this.loginProgress.hideProgress();
		}
		removeErrorTip();
	}

	/**
	 * Shows the panel and refills the input from map.
	 */
	public void show(Map map) {
		setVisibility(View.VISIBLE);
		fillAccount(map);
	}

	@Override
	public void showView() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * Always clears the input first; a non-empty String under find_pwd_account then fills it with
	 * the cursor at the end, and any other value type makes the cast throw. Focusing the input
	 * makes FocusChangeListener ask for the keyboard.
	 */
	public void fillAccount(Map map) {
		this.accountInput.setText("");
		if (null != map) {
			String str = (String) map.get("find_pwd_account");
			if (!TextUtils.isEmpty(str)) {
				this.accountInput.setText(str);
				int i = str.length();
				Selection.setSelection(this.accountInput.getText(), i);
			}
		}
		this.accountInput.requestFocus();
	}

	/**
	 * Shared with the request task and VerifyResponseCallback, which show and hide it; it is set
	 * through setManualLoginProgress.
	 */
	ManualLoginProgress loginProgress;
	
	public void setManualLoginProgress(ManualLoginProgress progress) {
		this.loginProgress = progress;
	}


}
