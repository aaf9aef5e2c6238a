/*
 * Builds a fixed-width panel that shows an account number and a temporary password taken from a
 * map, and offers an input for a new password with a clear icon and one submit button. The
 * constructor creates the handler and then calls init, which adds the title, account line,
 * temporary-password line, tip, input row and button row in that order. Each view after the title
 * is placed below an earlier one by id. While the user types, SetPasswordTextWatcher posts length
 * checks to MessageHandler, which calls showError. The submit button goes through clickListener to
 * submitPassword, which uses the number and temporary password stored by the last fillFields call
 * when no new password is typed.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;

import java.util.Map;

public class SetPasswordDialog extends RelativeLayout implements AccountInputView {
  Activity activity;
  /**
   * Receives message 101 from SetPasswordTextWatcher; this and the other package-visible fields
   * are read and written directly by the listener classes in this package.
   */
  Handler handler;
  private ThemeManager styleHelper;
  private RelativeLayout contentLayout;
  /**
   * Assigned in createPasswordView; the clear listener and the text watcher read and rewrite its
   * text directly.
   */
  CustEditText passwordInput;
  CustButton submitButton;
  /**
   * Set only by fillFields, from the map key mobile_phone_number, and reset to null at the start
   * of each call; submitPassword sends it as login_name when the input is empty.
   */
  String mobileNumber;
  String mobilePassword;
  private TextView accountView;
  private TextView tempPwdView;
  /**
   * The holder of the error text currently shown, or null when there is none; showError reuses it
   * and removeError detaches and clears it.
   */
  private View errorView;
  /**
   * Stays null until setManualLoginProgress is called, so every use checks it first.
   */
  private ManualLoginProgress loginProgress;
  private LoginCallback listener;
  Intent intent;
  private String accountName;
  /**
   * Built once at class load: index 0 is the too-long message filled with the limit 20, and index
   * 1 is the too-short message filled with the minimum 6. Both the handler and submitPassword pick
   * a message by this index.
   */
  private static String[] errorMessages = new String[] {
      String.format(
          LoginStrings.get(LoginStrings.StringKey.reg_pwd_too_long),
          20),
      String.format(
          LoginStrings.get(LoginStrings.StringKey.reg_pwd_too_short),
          6) };
  /**
   * Compares the clicked view with submitButton, so any other view given this listener does
   * nothing.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    public void onClick(View v) {
      if (SetPasswordDialog.this.submitButton == v) {
        SetPasswordDialog.this.submitPassword();
      }
    }
  };

  public SetPasswordDialog(Activity activity, String accountName, Intent intent, LoginCallback listener) {
    super(activity);
    this.mobileNumber = null;

    this.mobilePassword = null;

    // The no-argument Handler constructor binds to the calling thread's Looper, so the dialog has
    // to be built on the UI thread, where the handler can touch views.
    this.handler = new MessageHandler(this);

    this.activity = activity;
    this.accountName = accountName;
    this.intent = intent;
    this.listener = listener;
    this.styleHelper = ThemeManager.getInstance(this.activity);
    init();
  }

  /**
   * Wraps all content in a box with a 16 dp margin on every side, then adds the six children;
   * their positions come from the BELOW rules that point at earlier ids.
   */
  private void buildLayout(Context context) {
    int dp16 = AppUtils.dipToPx(context, 16.0F);
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);

    contentParams.leftMargin = dp16;
    contentParams.rightMargin = dp16;
    contentParams.topMargin = dp16;
    contentParams.bottomMargin = dp16;

    this.contentLayout = new RelativeLayout(context);
    this.contentLayout.setLayoutParams(contentParams);
    addView(this.contentLayout);

    this.contentLayout.addView(createTitleView(context));
    this.contentLayout.addView(createAccountView(context));
    this.contentLayout.addView(createTempPwdView(context));
    this.contentLayout.addView(createTipsView(context));
    this.contentLayout.addView(createPasswordView(context));
    this.contentLayout.addView(createButtonRow(context));
  }

  private TextView createTitleView(Context context) {
    TextView titleView = new TextView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    titleView.setLayoutParams(params);
    // This id is the anchor that the account line is placed below.
    titleView.setId(ViewId.SET_PWD_TITLE_ID.ordinal());
    titleView.setGravity(17);
    titleView.setTextSize(1, TextSizes.TITLE);
    titleView.setTextColor(-13421773);
    titleView.getPaint().setFakeBoldText(true);
    titleView.setText(LoginStrings.get(LoginStrings.StringKey.reg_phone_success));
    titleView.setCompoundDrawablePadding(AppUtils.dipToPx(context, 5.0F));

    this.styleHelper.applyCompoundDrawable(titleView, 1073741868, 0, 0, 0);
    return titleView;
  }

  private TextView createAccountView(Context context) {
    this.accountView = new TextView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
    params.topMargin = AppUtils.dipToPx(context, 16.0F);
    // Rule 3 is RelativeLayout.BELOW, so this line sits under the title with a 16 dp gap.
    params.addRule(3, ViewId.SET_PWD_TITLE_ID.ordinal());
    this.accountView.setLayoutParams(params);
    this.accountView.setId(ViewId.SET_PWD_ACCOUNT_ID.ordinal());
    this.accountView.setGravity(16);
    this.accountView.setText(LoginStrings.get(LoginStrings.StringKey.reg_phone_account));
    this.accountView.setTextColor(-16777216);
    return this.accountView;
  }

  private TextView createTempPwdView(Context context) {
    this.tempPwdView = new TextView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
    params.topMargin = AppUtils.dipToPx(context, 16.0F);
    // Placed below the account line; its id is the anchor for the tip.
    params.addRule(3, ViewId.SET_PWD_ACCOUNT_ID.ordinal());
    this.tempPwdView.setLayoutParams(params);
    this.tempPwdView.setId(ViewId.SET_PWD_TEMP_PWD_ID.ordinal());
    this.tempPwdView.setGravity(16);
    this.tempPwdView.setText(LoginStrings.get(LoginStrings.StringKey.reg_phone_pwd));
    this.tempPwdView.setTextColor(-16777216);
    return this.tempPwdView;
  }
  private void init() {
    // Gives the panel a width of 320 dp and wrap-content height, and centres its children (gravity
    // 17) before building them.
    setBackgroundDrawable(this.styleHelper.getDrawable(-1073741793));
    setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dipToPx(this.activity, 320.0F), -2));
    setGravity(17);

    buildLayout(this.activity);
  }

  private TextView createTipsView(Context context) {
    TextView tipsView = new TextView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
    params.topMargin = AppUtils.dipToPx(context, 16.0F);
    params.bottomMargin = AppUtils.dipToPx(context, 8.0F);
    // Below the temporary-password line, with an 8 dp gap under it before the input row.
    params.addRule(3, ViewId.SET_PWD_TEMP_PWD_ID.ordinal());
    tipsView.setLayoutParams(params);
    tipsView.setId(ViewId.SET_PWD_TIPS_ID.ordinal());
    tipsView.setGravity(16);
    tipsView.setText(LoginStrings.get(LoginStrings.StringKey.reg_phone_set_pwd_tip));
    tipsView.setTextColor(Color.parseColor("#666666"));

    return tipsView;
  }

  /**
   * Called when the length becomes valid, when the field is cleared, and on each fillFields; it
   * does nothing while no error is shown.
   */
  final void removeError() {
    if (this.errorView != null) {
      this.contentLayout.removeView(this.errorView);
      this.errorView = null;
    }
  }

  /**
   * When an error is already shown, only its text changes, so no more than one error holder is in
   * the content box at a time.
   */
  private void showError(String message) {
    if (this.errorView != null) {
      TextView log = (TextView) this.errorView.findViewById(10001);
      log.setText(message);
    } else {
      RelativeLayout holder = new RelativeLayout(this.activity);
      RelativeLayout.LayoutParams holderParam = new RelativeLayout.LayoutParams(-2, -2);
      // The error sits just above the SET_PWD_VIEW_ID view.
      holderParam.addRule(RelativeLayout.ABOVE, ViewId.SET_PWD_VIEW_ID.ordinal());
      this.contentLayout.addView(holder, holderParam);

      final TextView log = new TextView(this.activity);
      // The id 10001 lets a later showError call find this view through the holder and replace its
      // text.
      log.setId(10001);
      log.setText(message);
      log.setTextColor(Color.parseColor("#e46052"));
      this.styleHelper.setDrawable(log, -1073741772);
      log.setPadding(4, 0, 4, 0);
      log.setTextSize(1, TextSizes.ERROR);
      holder.addView(log, new RelativeLayout.LayoutParams(-2, -2));
      // Shown only after the next layout pass
      log.setVisibility(4);
      log.post(new Runnable() {
        public void run() {
          log.setVisibility(0);
        }
      });
      this.errorView = holder;
    }
  }

  /**
   * The new-password input under the tip, with its clear icon.
   */
  private LinearLayout createPasswordView(Context context) {
    // A full-width row 44 dp high below the tip; its id anchors the error holder above it and the
    // button row below it.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, AppUtils.dipToPx(context, 44.0F));
    params.addRule(3, ViewId.SET_PWD_TIPS_ID.ordinal());
    LinearLayout row = new LinearLayout(context);
    row.setId(ViewId.SET_PWD_VIEW_ID.ordinal());
    row.setLayoutParams(params);
    row.setGravity(16);
    row.setBackgroundColor(Color.parseColor("#f5f5f5"));
    this.passwordInput = new CustEditText(context);
    this.passwordInput.setHint(LoginStrings.get(LoginStrings.StringKey.reg_phone_pwd));
    this.passwordInput.setTextSize(1, TextSizes.NORMAL);
    // The password variation masks the typed characters.
    this.passwordInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT
        | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // Width 0 with weight 1 lets the input take all the width the 24 dp clear icon leaves.
    row.addView(this.passwordInput, new LinearLayout.LayoutParams(0, -1, 1));
    ImageView clear = new ImageView(context);
    this.styleHelper.setStateDrawable(clear, 1073741833, 1073741834, 1073741834);
    // Starts as GONE; the text watcher shows it once the text is non-empty.
    clear.setVisibility(8);
    clear.setOnClickListener(new SetPasswordClearClickListener(this));
    int size = AppUtils.dipToPx(context, 24.0F);
    row.addView(clear, new LinearLayout.LayoutParams(size, size));
    // The watcher is given the clear icon so it can show or hide it as text appears or disappears.
    this.passwordInput.addTextChangedListener(new SetPasswordTextWatcher(this, clear));
    this.passwordInput.setOnEditorActionListener(new SetPasswordEditorActionListener(this));
    this.passwordInput.setOnFocusChangeListener(new SetPasswordFocusListener(this, context));
    return row;
  }

  private LinearLayout createButtonRow(Context context) {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
    // The row follows the SET_PWD_VIEW_ID view with a 16 dp gap.
    layoutParams.addRule(RelativeLayout.BELOW, ViewId.SET_PWD_VIEW_ID.ordinal());
    layoutParams.topMargin = AppUtils.dipToPx(context, 16.0F);
    LinearLayout rowLayout = new LinearLayout(context);
    rowLayout.setLayoutParams(layoutParams);
    // Orientation 0 is horizontal; the button fills the width at 47 dp high.
    rowLayout.setOrientation(0);
    rowLayout.setGravity(17);

    this.submitButton = new CustButton(context);
    this.submitButton.setId(ViewId.I_KNOW_VIEW_ID.ordinal());
    LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(-1, AppUtils.dipToPx(this.activity, 47.0F));
    this.submitButton.setLayoutParams(buttonParam);

    this.submitButton.setGravity(17);
    this.submitButton.setTextColor(-1);
    this.submitButton.setText(LoginStrings.get(LoginStrings.StringKey.reg_start_game));
    this.submitButton.initTextStyle();
    this.submitButton.initClickEffect();

    // Clicks go through clickListener, which calls submitPassword() only for this button.
    this.submitButton.setOnClickListener(this.clickListener);
    this.styleHelper.setStateDrawable(this.submitButton, -1073741787, -1073741786, -1073741786);
    rowLayout.addView(this.submitButton);
    return rowLayout;
  }

  // Message 101 carries the typed password; shows an error when its length is out of range
  private static class MessageHandler extends Handler {
    private SetPasswordDialog dialog;

    public MessageHandler(SetPasswordDialog dialog) {
      this.dialog = dialog;
    }

    public void handleMessage(Message msg) {
      if (msg.what == 101) {
        // msg.obj is the CharSequence from the watcher. A length of 21 shows the too-long message
        // and a length of 5 shows the too-short one. Lengths from 6 to 20 do nothing here, because
        // the watcher removes the error instead.
        int len = String.valueOf(msg.obj).length();
        if (len > 20) {
          this.dialog.showError(SetPasswordDialog.errorMessages[0]);
        } else if (len < 6) {
          this.dialog.showError(SetPasswordDialog.errorMessages[1]);
        }
      }
    }
  }

  /**
   * Sets the typed password in place of the temporary one and logs in with it; with nothing typed
   * it logs in with the temporary password.
   */
  final void submitPassword() {
    String password = this.passwordInput.getText().toString();
    // Empty input sends action 2 to the callback, with login_name and login_pwd taken from the
    // stored number and temporary password, which may be null.
    if (password.length() == 0) {
      Map params = new java.util.HashMap();
      params.put("login_name", this.mobileNumber);
      params.put("login_pwd", this.mobilePassword);
      this.listener.handleAction(2, params);
      return;
    }
    // Uses the same bounds as the handler: 21 characters selects index 0 and 5 selects index 1.
    // The method then returns without hiding the keyboard or starting the task.
    if (password.length() > 20 || password.length() < 6) {
      showError(errorMessages[password.length() > 20 ? 0 : 1]);
      return;
    }
    // For a valid length, the keyboard is hidden and any progress view is shown before the task is
    // started with this dialog and the typed password.
    AppUtils.hideSoftInput(this.activity);
    if (this.loginProgress != null)
      this.loginProgress.showProgress(LoginStrings.get(LoginStrings.StringKey.reg_account_process));
    new SetPasswordTask(this, password).execute();
  }

  ManualLoginProgress getLoginProgress() {
    return this.loginProgress;
  }

  LoginCallback getListener() {
    return this.listener;
  }

  @Override
  public void hideView() {
    // The progress view, when one was set, is hidden too.
    setVisibility(GONE);
    if (this.loginProgress != null) {
      this.loginProgress.hideProgress();
    }
  }

  /**
   * Calls prepareActivity on the activity, makes the panel visible, and then refills every label
   * and stored value from the map.
   */
  public void displayData(Map map){
    AppUtils.prepareActivity(this.activity);
    setVisibility(0);
    fillFields(map);
  }

  @Override
  public void showView() {
    setVisibility(0);
  }

  /**
   * Resets the button text, the error and both labels first, so nothing from an earlier call
   * remains. For example, a map holding only mobile_password shows the bare account label and the
   * temporary-password label with the password appended.
   */
  public void fillFields(Map map) {
    this.submitButton.setText(LoginStrings.get(LoginStrings.StringKey.reg_start_game));
    removeError();

    this.accountView.setText(LoginStrings.get(LoginStrings.StringKey.reg_phone_account));
    this.tempPwdView.setText(LoginStrings.get(LoginStrings.StringKey.reg_phone_pwd));

    this.mobileNumber = null;
    this.mobilePassword = null;

    if (map != null) {
      this.mobileNumber = ((String)map.get("mobile_phone_number"));
      this.mobilePassword = ((String)map.get("mobile_password"));
    }

    if (this.mobileNumber != null) {
      this.accountView.setText(LoginStrings.get(LoginStrings.StringKey.reg_phone_account)+this.mobileNumber);
    }

    if (this.mobilePassword != null) {
      this.tempPwdView.setText(LoginStrings.get(LoginStrings.StringKey.reg_phone_pwd)+this.mobilePassword);
    }
  }

  /**
   * Optional; without it submitPassword and hideView skip the progress calls.
   */
  public void setManualLoginProgress(ManualLoginProgress loginProgress) {
    this.loginProgress = loginProgress;
  }
}
