/*
 * Builds, in code, a fixed-width card where the user sets a password to register a randomly
 * generated account, then hands the new account's credentials on through LoginCallback. register
 * drives the flow: it checks the agreement box, the password rules and, when shown, the captcha
 * field, then posts a randreg request on an AsyncTask and reads errno, errmsg and data.login_name
 * from the JSON answer. Success goes to doLogin; errnos 5010 and 5011 reveal the captcha row and
 * fetch a picture whose session value is kept in accountName and sent back with the next attempt.
 * Errors appear as one overlay tip at a time, each showError call replacing the last.
 * setManualLoginProgress must be called before register runs, since register shows and hides that
 * progress.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.codec.BitmapStringCodec;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings.StringKey;
import com.qihoo.gamecenter.sdk.login.plugin.component.ImageCheckBox;
import com.qihoo.gamecenter.sdk.login.plugin.task.RequestTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.ResponseCallback;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IntentArgs;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// Registration form that lets the user set a password for a randomly generated account.
public class RandomAccountInputDialog extends RelativeLayout implements AccountInputView {
    /**
     * Its parsed IntentArgs become part of the randreg request URL; refreshCaptcha uses the
     * activity's own intent instead.
     */
    private Intent intent = null;
    /**
     * Receives action 2 both on success, with the login map, and on cancel, with null data.
     */
    private LoginCallback callback = null;
    private final static String TAG = "RandomAccountInputDialog";
    private LinearLayout contentLayout;
    private ImageView captchaImage;
    private ImageView bannerImage;
   
    /**
     * Despite its name, this field holds the password the user types; register validates and sends
     * its text.
     */
    CustEditText accountInput;
    CustEditText captchaInput;
    private ImageCheckBox agreeCheckBox;
  
    private CustButton registerButton;
    private LinearLayout captchaLayout;
  
    private LinearLayout titleLayout;
   
    /**
     * The "sc" value from the last captcha response, sent as "sc" in the randreg request; it stays
     * null until a captcha has been fetched.
     */
    private String accountName = null;
    /**
     * The captcha picture now on screen, kept so it can be recycled when replaced or when the
     * captcha row is reset.
     */
    private Bitmap cachedBitmap = null;

    /**
     * The error overlay now shown, or null; showError and removeTipView keep at most one attached.
     */
    private View tipView;
    /**
     * Outcome of one randreg call, built on the background thread and read in onPostExecute.
     */
    private static class LoginResult {
        public String loginName;
        public String password;
        /**
         * Carries the service's errmsg, or the io_exception text on failure, not an account name.
         */
        public String accountName;
        /**
         * Stays -1 when the answer has no errno or the request throws, so only an explicit errno 0
         * counts as success.
         */
        public int code = -1;
    }

    /**
     * Must be set through setManualLoginProgress before register is reached, or the progress calls
     * there fail on null.
     */
    private ManualLoginProgress loginProgress;

    Activity activity;
    
    /**
     * Shows text as a red tip floating above the form, close under the title.
     */
    private void showError(final String text) {
        // Drops any earlier tip first so tips never stack.
        removeTipView();
        final FrameLayout tipContainer = new FrameLayout(activity);
        addView(tipContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Target bottom edge of the tip in this view's coordinates: the title's top inside the
        // content layout plus the content layout's own top, plus 10dp.
        final int y = titleLayout.getTop() + contentLayout.getTop() + AppUtils.dipToPx(activity, 10.0F);
        final TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#e46052"));
        ThemeManager tm = ThemeManager.getInstance(activity);
        tm.setDrawable(textView, -1073741772);
        textView.setPadding(4, 0, 4, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.ERROR);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        tipContainer.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Kept invisible until laid out, because its height is unknown before the post below runs.
        textView.setVisibility(INVISIBLE);
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Places the tip's bottom edge at y; for example y = 60px and a 40px tall text
                // give top = 20, while an 80px tall text gives -20, clamped to 0 below.
                int top = y - textView.getHeight();
                if (top < 0) {
                    top = 0;
                }
                tipContainer.setPadding(AppUtils.dipToPx(activity, 16.0F), top, AppUtils.dipToPx(activity, 16.0F), 0);
                textView.setVisibility(VISIBLE);
            }
        });
        tipView = tipContainer;
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own message. Empty fails
     * first; then the length must lie between 6 and 20 inclusive, so "abc12" (5 chars) shows the
     * too-short text formatted with 6; then any password that AccountUtil.isSequential or
     * AppUtils.isRepeated flags is rejected.
     */
    private boolean isPasswordValid(final String password) {
        Logger.debug(TAG, new Object[]{"checkPassword"});
        
        if (TextUtils.isEmpty(password)) {
            showError(LoginStrings.get(StringKey.reg_pwd_empty));
            return false;
        } else if (password.length() < 6 ) {
            showError(String.format(LoginStrings.get(StringKey.reg_pwd_too_short), 6));
            return false;
        } else if (password.length() > 20) {
            showError(String.format(LoginStrings.get(StringKey.reg_pwd_too_long), 20));
            return false;
        } else if (AccountUtil.isSequential(password)||AppUtils.isRepeated(password)) {
            showError(LoginStrings.get(StringKey.reg_pwd_poor));
            return false;
        }
        
        return true;
    }

    /**
     * Packs the new account's name and password into the map the callback expects, marked as a
     * random-account login of type "1", and passes it with action code 2; notifyCancel uses the
     * same code with null data.
     */
    private void doLogin(final String loginName, final String password) {
        Logger.debug(TAG, new Object[]{"loginGame entry!"});
        
        Map<String, String> data = new HashMap<String, String>();

        data.put("login_name", loginName);
        data.put("login_pwd", password);
        data.put("login_type", "1");
        data.put("login_random_account", "true");
        
        callback.handleAction(2, data);
       
    }

    // Constructor
    public RandomAccountInputDialog(final Activity activity, final Intent i, final LoginCallback callback) {
        // Field initializers, including clickListener, run after this super call and before
        // initView, so the listeners exist when the buttons are built.
        super(activity);

        this.activity = activity;
        this.intent = i;
        this.callback = callback;

        // Builds the whole view tree now, so the view is complete as soon as the constructor
        // returns.
        initView(activity);
    }

    private void initView(final Context context) {

        // Fixed 320dp card width; the height follows the content.
        setLayoutParams(new LayoutParams(AppUtils.dipToPx(context, 320.0F), LayoutParams.WRAP_CONTENT));
        setBackgroundDrawable(ThemeManager.getInstance(context).getDrawable(-1073741793));

        LinearLayout layout = new LinearLayout(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = AppUtils.dipToPx(context, 15.0F);
        lp.topMargin = margin;
        lp.rightMargin = margin;
        lp.leftMargin = margin;
        layout.setLayoutParams(lp);
        layout.setPadding(0, 0, 0, AppUtils.dipToPx(context, 15.0F));
        layout.setOrientation(LinearLayout.VERTICAL);

        // Rows stack top to bottom in this order; showError reads titleLayout's position, so the
        // title has to stay inside contentLayout.
        layout.addView(createTitleView(context));
        layout.addView(createPasswordHint(context));
        layout.addView(createPasswordView(context));
        layout.addView(createCaptchaView(context));
        layout.addView(createAgreementRow(context));
        layout.addView(createRegisterButton(context));
        
        this.contentLayout = layout;
        
        addView(layout);
        // Added after the content so, as a later RelativeLayout child, it draws on top of the
        // card's top-left corner.
        addView(createRefreshButton(context));
        
        // Must come after the captcha and password views exist; it hides the captcha row so the
        // form opens without it.
        resetCaptcha();
    }

    private View createRegisterButton(final Context context) {
        registerButton = new CustButton(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AppUtils.dipToPx(context, 47.0F));
        lp.topMargin = AppUtils.dipToPx(context, 13.5f);
        registerButton.setLayoutParams(lp);
        registerButton.setGravity(Gravity.CENTER);
        registerButton.setTextColor(Color.WHITE);
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.BUTTON);
        registerButton.setText("立即注册");
        registerButton.initTextStyle();
       registerButton.initClickEffect();
       
        // Shared listener; a tap on this button leads to register.
        registerButton.setOnClickListener(clickListener);

        ThemeManager tm = ThemeManager.getInstance(context);
        tm.setStateDrawable(registerButton, -1073741787
                , -1073741786, -1073741786);
        return registerButton;
    }

    /**
     * The agreement row: its box starts ticked.
     */
    private View createAgreementRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = AppUtils.dipToPx(context, 10.0F);
        row.setLayoutParams(lp);
        agreeCheckBox = new ImageCheckBox(context);
        agreeCheckBox.setChecked(true);
        int size = AppUtils.dipToPx(context, 14.0F);
        row.addView(agreeCheckBox, new LinearLayout.LayoutParams(size, size));
        TextView agreement = new TextView(context);
        agreement.setText(LoginStrings.get(StringKey.soft_license_tip));
        agreement.setTextColor(Color.parseColor("#bababa"));
        agreement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.SMALL);
        agreement.setPadding(AppUtils.dipToPx(context, 4.0F), 0, 0, 0);
        row.addView(agreement);
        return row;
    }

    /**
     * Returns true when the box is ticked; otherwise shows a tip asking the user to accept the
     * agreement first, and returns false.
     */
    private boolean ensureAgreementAccepted() {
        if (agreeCheckBox.getCheckedState())
            return true;
        showError("请先同意用户协议");
        return false;
    }

    /** Back to the login card, registering nothing. */
    private void notifyCancel() {
        AppUtils.hideSoftInput(activity);
        callback.handleAction(2, null);
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.loginProgress = progress;
    }

    @Override
    public void hideView() {
        setVisibility(GONE);
    }

    @Override
    public void showView() {
        setVisibility(VISIBLE);
    }
    
    /**
     * Holds the bold centered title above a 2px theme-drawn divider; showError measures from this
     * layout's top.
     */
    private View createTitleView(final Context context) {
        titleLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = AppUtils.dipToPx(context, 6.0F);
        titleLayout.setLayoutParams(lp);
        titleLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.TITLE);
        textView.setTextColor(0xff333333);
        textView.getPaint().setFakeBoldText(true);
        textView.setText("Example帐号注册");
        titleLayout.addView(textView);

        ImageView line = new ImageView(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        lineParams.topMargin = AppUtils.dipToPx(context, 15.0F);
        line.setLayoutParams(lineParams);
        line.setScaleType(ImageView.ScaleType.FIT_XY);
        ThemeManager tm = ThemeManager.getInstance(context);
        tm.setDrawable(line, 1073741873);
        titleLayout.addView(line);

        return titleLayout;
    }

    /**
     * The password row.
     */
    private View createPasswordView(Context context) {
        accountInput = new CustEditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                AppUtils.dipToPx(context, 44.0F));
        lp.topMargin = AppUtils.dipToPx(context, 8.0F);
        accountInput.setLayoutParams(lp);
        accountInput.setHint(LoginStrings.get(StringKey.reg_phone_pwd));
        accountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
        // Masks the typed characters as a password.
        accountInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return accountInput;
    }

    /**
     * The captcha row, hidden until the service asks for a code: the code and its picture, which
     * a tap renews.
     */
    private View createCaptchaView(Context context) {
        captchaLayout = new LinearLayout(context);
        captchaLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                AppUtils.dipToPx(context, 44.0F));
        lp.topMargin = AppUtils.dipToPx(context, 8.0F);
        captchaLayout.setLayoutParams(lp);
        captchaInput = new CustEditText(context);
        captchaInput.setHint(LoginStrings.get(StringKey.security_code_tip));
        captchaInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
        // Weight 1 with zero width lets the code field take all space the 90dp picture leaves.
        captchaLayout.addView(captchaInput, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        captchaImage = new ImageView(context);
        captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
        captchaImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests a fresh picture and a new "sc" value.
                refreshCaptcha();
            }
        });
        captchaLayout.addView(captchaImage, new LinearLayout.LayoutParams(AppUtils.dipToPx(context, 90.0F),
                LayoutParams.MATCH_PARENT));
        return captchaLayout;
    }
    
    private View createPasswordHint(final Context context) {
        TextView registerTip = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.topMargin = AppUtils.dipToPx(context, 20.0F);
        registerTip.setLayoutParams(lp);
        registerTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.NORMAL);
        registerTip.setTextColor(0xfffb6a00);
        registerTip.setPadding(0, 0, 0, 0);
        registerTip.setIncludeFontPadding(false);

        registerTip.setText("请设置您的密码：");
        return registerTip;
    }

    /**
     * Builds the small image in the card's top-left corner; a tap on it cancels through
     * notifyCancel.
     */
    private View createRefreshButton(final Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.dipToPx(context, 20.0F),
                AppUtils.dipToPx(context, 28.0F));
        lp.addRule(RelativeLayout.ALIGN_LEFT, -1);
        lp.leftMargin =  AppUtils.dipToPx(context, 12.0F);
        lp.topMargin = AppUtils.dipToPx(context, 16.0F);
        bannerImage = new ImageView(context);
        bannerImage.setLayoutParams(lp);
        bannerImage.setOnClickListener(clickListener);
        int pad = AppUtils.dipToPx(context, 4.0F);
        bannerImage.setPadding(pad, pad, pad, pad);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ThemeManager tm = ThemeManager.getInstance(context);
        tm.setStateDrawable(bannerImage, 1073741871, 1073741872
                , 1073741872);
        return bannerImage;
    }

    /**
     * Dispatches by identity: the corner image cancels and the register button submits; taps on
     * any other view do nothing.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (bannerImage == view) {
                notifyCancel();
            } else if (registerButton == view) {
                register();
            } 
        }
    };

    /**
     * Shows the captcha row once; later calls while it is visible change nothing. The keyboard
     * action of the password field becomes "next" so it moves on to the code field, which then
     * gets "done".
     */
    private void showCaptcha() {

        if (captchaLayout.getVisibility() != VISIBLE) {
            captchaLayout.setVisibility(VISIBLE);
            accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            captchaInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Hides the captcha row and gives the password field the "done" action again, then frees the
     * cached picture if one is held and not yet recycled.
     */
    private void resetCaptcha() {
        captchaLayout.setVisibility(GONE);
        accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (null != cachedBitmap && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * Fetches a new captcha through RequestTask; nothing changes when the result is empty.
     */
    final void refreshCaptcha() {
        RequestTask requestTask = new RequestTask(activity, activity.getIntent());
        requestTask.request(new ResponseCallback() {
            @Override
            public void onResponse(final String response, final Context context) {
                super.onResponse(response, context);
                final String jsonData = this.getResult();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        final JSONObject json = new JSONObject(jsonData);
                        // Remembers the session value so the next randreg call can send it as
                        // "sc"; it becomes empty when the answer lacks it.
                        accountName = json.optString("sc", "");
                        // Turns the "bitmap" string into image bytes; any failure here or in
                        // parsing lands in the catch below and leaves the old picture in place.
                        byte[] b = BitmapStringCodec.decode(json.optString("bitmap"), 23);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                        // The new picture is shown before the old one is recycled, so the view
                        // never draws a recycled bitmap.
                        captchaImage.setImageBitmap(bitmap);
                        if (null != cachedBitmap && !cachedBitmap.isRecycled()) {
                            cachedBitmap.recycle();
                        }
                        cachedBitmap = bitmap;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Removes the current tip if there is one; calling it with no tip shown does nothing.
     */
    final void removeTipView() {
        if (null != tipView) {
            removeView(tipView);
            tipView = null;
        }
    }

	final void register() {
        // Checks run in order and each failure stops with its own tip: agreement, password rules,
        // captcha text, then network.
        if (!ensureAgreementAccepted()) {
            return;
        }
        final String accountStr = accountInput.getText().toString();
        
        if (!isPasswordValid(accountStr)) {
            return;
        }

        // One-element final array so the anonymous task can read it; it holds the captcha text,
        // not a password.
        final String[] password = new String[]{
                ""
        };
        // The code is required only while the captcha row is shown; otherwise it stays empty and
        // is sent as null.
        if (captchaLayout.getVisibility() == VISIBLE) {
            password[0] = captchaInput.getText().toString();
            if (TextUtils.isEmpty(password[0])) {
                showError("请输入验证码");
                return;
            }
        }

        if (!AppUtils.checkNetwork(activity, LoginStrings.get(StringKey.network_not_connected), null)) {
            return;
        }
        AppUtils.hideSoftInput(activity);
        // Shown here and hidden in onLoginFinished, so each submission that passes the checks
        // shows exactly one progress spell.
        loginProgress.showProgress("处理中...");
        new AsyncTask<Void, Void, LoginResult>(){

            /**
             * Asks the service for a new account with this password (and the captcha when one is
             * shown). The error text travels in accountName.
             */
            @Override
            protected LoginResult doInBackground(Void... params) {
                LoginResult result = new LoginResult();
                result.password = accountStr;
                try {
                    // Sends the encoded password, the captcha session value and code, and the
                    // device's ANDROID_ID along with the intent's arguments.
                    String url = LoginUrlBuilder.url("randreg", IntentArgs.parse(intent), "pwd",
                            PasswordEncryptor.encode(accountStr), "sc", accountName, "vc",
                            password[0].length() == 0 ? null : password[0], "device",
                            android.provider.Settings.Secure.getString(activity.getContentResolver(),
                                    android.provider.Settings.Secure.ANDROID_ID));
                    JSONObject answer = new JSONObject(HttpClient.post(activity, url, null));
                    // For example an answer of errno 0 with data.login_name "u1" gives code 0 and
                    // loginName "u1", which leads on to doLogin.
                    result.code = answer.optInt("errno", -1);
                    result.accountName = answer.optString("errmsg");
                    JSONObject data = answer.optJSONObject("data");
                    if (data != null)
                        result.loginName = data.optString("login_name");
                } catch (Exception e) {
                    // Any failure, including bad JSON, leaves code at -1 and shows the
                    // io_exception text.
                    result.accountName = LoginStrings.get(StringKey.io_exception);
                }
                return result;
            }

            @Override
            protected void onPostExecute(final LoginResult result) {

            	 onLoginFinished(result);
             }
            // Runs on the main thread. On errno 0 it logs in with the returned name and the typed
            // password; otherwise it shows the error text followed by the code, such as
            // "text（5010）".
            private void onLoginFinished(final LoginResult result){
                loginProgress.hideProgress();
                if (result.code == 0) {
                    doLogin(result.loginName, result.password);
                } else {
                    // These two codes mean the service wants a captcha: show the row and load a
                    // new picture, while the error tip still shows below.
                    if (5010 == result.code || 5011 == result.code) {
                        showCaptcha();
                        refreshCaptcha();
                    }
                    // An empty errmsg falls back to a generic failure text, so a tip always has
                    // words before the code.
                    String errorMsg = null != result.accountName && !TextUtils.isEmpty(result.accountName)
                            ? result.accountName : "注册失败";
                    showError((errorMsg) + "（" + (result.code) + "）");
                }
            }
        }.execute();
    }

}
