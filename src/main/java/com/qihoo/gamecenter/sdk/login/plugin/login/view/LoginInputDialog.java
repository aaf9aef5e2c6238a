/*
 * Builds and runs the manual login card: a title, name and password inputs with clear buttons and
 * a saved-account drop-down, an error line, an optional security code row, the agreement and
 * license row, the action buttons, and the register and forgot-password links. initAllViews must
 * build the views before show runs; show resets state, restores focus and applies server hints,
 * then either starts a login (given credentials, silent or automatic) or refills the last saved
 * account. A login goes through startLogin, which builds params from the inputs and the
 * AccountManager and passes a fresh LoginResultCallback. That callback's result is checked for an
 * access token and, when valid, saved and handed to the CallbackActivity. The flags
 * isStoredPasswordUsed, isNameEdited and shouldFillCredentials are shared with the package's
 * listener classes and decide whether the typed password or the stored value is sent.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.diagnose.DiagnoseCallback;
import com.qihoo.gamecenter.sdk.common.diagnose.DiagnoseType;
import com.qihoo.gamecenter.sdk.common.diagnose.NetDiagnoseManager;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.stat.UserExperienceSettings;
import com.qihoo.gamecenter.sdk.common.codec.BitmapStringCodec;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.PluginVersion;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountManager;
import com.qihoo.gamecenter.sdk.login.plugin.account.LoginResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.RegisterResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.RemoteNamesCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.SmsRegister;
import com.qihoo.gamecenter.sdk.login.plugin.account.UserRemoveListener;
import com.qihoo.gamecenter.sdk.login.plugin.adapter.UserListAdapter;
import com.qihoo.gamecenter.sdk.login.plugin.component.ImageCheckBox;
import com.qihoo.gamecenter.sdk.login.plugin.handler.CallbackHandler;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginChecker;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginStatistics;
import com.qihoo.gamecenter.sdk.login.plugin.login.history.SavedAccount;
import com.qihoo.gamecenter.sdk.login.plugin.qiku.QikuLoginManager;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.login.plugin.task.RequestTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.ResponseCallback;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ActivityUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInputDialog
        extends RelativeLayout
        implements AccountInputView, RegisterMainLayout.ResultListener {
    private static final String TAG = "LoginInputDialog";
    /**
     * Messages longer than this many characters get a line break before showLoginError appends the
     * error-code tip.
     */
    private static final int WORDS_LEN_DEFAULT = 20;
    /**
     * Field to refocus on show: 1 is the name, 2 the password, 3 the security code. The focus
     * listeners set it when a field gains focus and also when it loses focus.
     */
    int focusedField = 1;
    /**
     * Mirror of the drop-down's open state. The arrow toggles from it, and setUserListVisible
     * updates it except when the list is empty.
     */
    private boolean isUserListShowing = false;
    /**
     * In startLogin, true with a non-auto login sends handler action 4 instead of showing
     * progress, and false forces the login call's auto flag on. Only the 'none' password value in
     * fillAccountAndPassword and the given credentials in applyShowParams set it false.
     */
    private boolean shouldFillCredentials = true;
    /**
     * Set by any password edit and by applyShowParams' given credentials. With stored mode off it
     * makes getEncodedPassword encode the typed text, and it is saved with the login result.
     */
    boolean isNameEdited = false;
    /**
     * True while the password field holds the fixed text set by fillAccountAndPassword for a name
     * with a stored password. getLoginPwd then returns empty, and the account store supplies the
     * password.
     */
    boolean isStoredPasswordUsed = false;
    private Activity activity;
    private boolean showCloseIcon;
    /**
     * Token from the latest security code response ('sc'). It is passed into the login params
     * together with the typed code.
     */
    private String securityCodeToken = null;
    /**
     * When set through setSuppressErrorOnce, the next showLoginError call is swallowed and the
     * flag is cleared. resetLoginParams also clears it.
     */
    private boolean suppressErrorOnce = false;
    /**
     * Code that is appended to login errors and shown by the debug toast. Empty means no code tip
     * is added.
     */
    private String errorCode = "";
    /**
     * Filled by a background host lookup; it is only logged by the title-tap diagnose.
     */
    private String openApiServerIp = null;
    private String appName;
    private RelativeLayout layoutParent;
    private ThemeManager drawableProvider;
    /**
     * Handles a security code response. The JSON result gives the 'sc' token and an encoded
     * picture, which BitmapStringCodec decodes to bytes and BitmapFactory turns into the captcha
     * image.
     */
    private ResponseCallback verifyCodeCallback = new ResponseCallback() {
        @Override
        public void onResponse(String strJson, Context paramContext) {
            super.onResponse(strJson, paramContext);
            // The text that is parsed comes from getResult() after the base class has handled the
            // response, and it replaces the raw argument.
            strJson = getResult();
            if (!TextUtils.isEmpty(strJson)) {
                Bitmap bitmap = null;
                try {
                    JSONObject oJson = new JSONObject(strJson);
                    // getString throws when 'sc' is missing. Control then jumps to the catch, the
                    // token keeps its old value and no new picture is shown.
                    securityCodeToken = oJson.getString("sc");
                    strJson = oJson.optString("bitmap");

                    byte[] out = BitmapStringCodec.decode(strJson, 23);
                    bitmap = BitmapFactory.decodeByteArray(out, 0, out.length);
                } catch (JSONException e) {
                    Logger.error(TAG, "verify task cb error!", e);
                }
                // A failed decode leaves bitmap null, so the previous picture stays.
                if (bitmap != null) {
                    captchaImage.setImageBitmap(bitmap);
                }
            }
        }
    };
    private TextView titleView;
    /**
     * Package-visible, like the clear buttons, accountManager and userListAdapter, so the listener
     * classes in this package can reach it directly.
     */
    CustEditText userNameInput;
    ImageView clearUserNameButton;
    CustEditText passwordInput;
    ImageView clearPasswordButton;
    private RemoteNamesCallback remoteNamesListener;
    private UserRemoveListener removeUserListener;
    AccountManager accountManager;
    private LinearLayout userListContainer;
    private ListView userListView;
    private ImageView dropDownArrow;
    private LinearLayout titleLayout;
    private RelativeLayout rootContentLayout;
    private RelativeLayout inputLayout;
    private RelativeLayout buttonGroupLayout;
    private ImageView captchaImage;
    private RelativeLayout securityCodeLayout;
    private TextView hintTextView;
    private CustEditText securityCodeInput;
    private LinearLayout footerLayout;
    private RelativeLayout registerLayout;
    private TextView infoTextView;
    /**
     * Kept as a field so restoreLastAccount and refreshUserList can move the name clear button: 40
     * dp from the right beside the arrow, or 4 dp when no saved accounts remain.
     */
    private RelativeLayout.LayoutParams clearUserNameParams;
    private TextView linkTextView;
    private ImageView closeIcon;
    private TextView subtitleTextView;
    private TextView statusTextView;
    private TextView errorTextView;
    private TextView promptView;
    private TextView wordingTextView;
    private RelativeLayout debugTriggerLayout;
    private TextView registerHintView;
    private ImageView registerIconView;
    private LinearLayout registerButtonLayout;
    LinearLayout popupContentLayout;
    private Intent launchIntent;
    private LoginCallback actionHandler;
    private ManualLoginProgress loginProgress;
    /**
     * Start time of loadRemoteNames; it is used only to log how long the names took.
     */
    private long userListRequestTime;
    /**
     * Guards the delete flow and is read and written under the removeUserListener lock. It is set
     * when the confirm dialog opens and cleared on cancel, dismiss or the removal result, so a
     * second delete tap in between does nothing.
     */
    private boolean isDeletingUser = false;
    UserListAdapter userListAdapter;
    AlertDialog confirmDialog = null;
    private ImageCheckBox agreementCheckBox = null;
    /**
     * Callback of the pending login. Each new login replaces it and cancels the old one, so late
     * results are ignored.
     */
    private LoginResultCallback loginCallback;
    private LoginInputDialogButtonsView buttonsView = null;
    /**
     * Any key on an input closes the drop-down. Returning false leaves the key for the field
     * itself.
     */
    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            setUserListVisible(false);
            return false;
        }
    };
    /**
     * Asks before deleting a saved name from the drop-down, one confirm dialog at a time. The flag
     * check and set run under the removeUserListener lock, which the removal result also takes.
     */
    private DropDownItemView.UserDeleteListener deleteUserListener = new DropDownItemView.UserDeleteListener() {
        @Override
        public void onDelete(final String userName) {
            // removeUserListener is the lock, so initListeners must have run before any delete
            // tap.
            synchronized (removeUserListener) {
                if (!isDeletingUser) {
                    isDeletingUser = true;
                    String msg = "您确定要删除Example帐号" + userName + "?";
                    final ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            actionHandler.dismissDialog();
                            isDeletingUser = false;
                        }

                        // isDeletingUser stays set here; removeUserListener clears it once the
                        // store reports the removal.
                        @Override
                        public void onConfirm() {
                            accountManager.removeUser(removeUserListener, userName);
                            actionHandler.dismissDialog();
                        }

                        @Override
                        public void onDismiss() {
                            actionHandler.dismissDialog();
                            isDeletingUser = false;
                        }
                    };
                    actionHandler.showConfirmDialog(msg, "取消", "删除", confirmDialogListener);
                }
            }
        }
    };
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close icon leaves the login as back does; a tap elsewhere on the card closes the
            // drop-down and the keyboard.
            if (v == closeIcon) {
                activity.onBackPressed();
            } else {
                setUserListVisible(false);
                AppUtils.hideSoftInput(activity);
            }
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Logger.debug(TAG, new Object[]{"actionId = ", Integer.valueOf(actionId), " eventaction: ",
                    event == null ? "event null" : Integer.valueOf(event.getAction())});
            // IME_NULL is Enter on a hardware key. Only ACTION_UP or a null event starts a login,
            // so one key press does not fire twice. These actions are consumed even when nothing
            // starts.
            if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
                if ((event == null) || (event.getAction() == KeyEvent.ACTION_UP)) {
                    // This path calls startLogin directly and skips performLogin's network, name
                    // and special-character checks. With the code row shown and no code typed,
                    // Enter does nothing and shows no error.
                    if (isSecurityCodeVisible()) {
                        if (!TextUtils.isEmpty(getSecurityCodeText())) {
                            Logger.debug(TAG, new Object[]{"\u9a8c\u8bc1\u7801\u767b\u5f55"});
                            startLogin(true);
                        }
                    } else if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                        Logger.debug(TAG, new Object[]{"\u5bc6\u7801\u767b\u5f55"});
                        startLogin(true);
                    } else {
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(LoginStrings.get(LoginStrings.StringKey.pay_username_or_password_null));
                    }
                }
                return true;
            }
            return false;
        }
    };
    /**
     * When true, startLogin sends handler action 4 whatever the other flags say; resetLoginParams
     * clears it.
     */
    private boolean forceLogin = false;
    private String lastLoginName = null;
    private long lastLoginTime = 0L;
    /**
     * Blocks a second SMS register while one is running; the register callback clears it.
     */
    private boolean isRegisterBySmsClicked = false;
    private int loginMode = 0;

    /**
     * Only stores collaborators, sizes the card 320 dp wide with wrap-content height, and creates
     * the name and remove listeners. The child views are built later by initAllViews (through
     * callInitAllViews), which must run before show.
     */
    public LoginInputDialog(Activity activity, String appName, Intent launchIntent, LoginCallback actionHandler) {
        super(activity);
        this.activity = activity;
        this.appName = appName;
        this.launchIntent = launchIntent;
        this.actionHandler = actionHandler;
        this.showCloseIcon = launchIntent.getBooleanExtra("login_show_close_icon", false);
        this.drawableProvider = ThemeManager.getInstance(this.activity);
        // The account manager comes from the handler, so the card and the handler share one login
        // state.
        this.accountManager = this.actionHandler.getAccountManager();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dipToPx(this.activity, 320.0F), -2);
        setLayoutParams(params);
        initListeners();
    }

    /**
     * Creates the two AccountManager callbacks. removeUserListener also serves as the lock for the
     * delete flow.
     */
    private void initListeners() {
        this.remoteNamesListener = new RemoteNamesCallback() {
            private void logUserList(String[] userList) {
                Logger.debug(TAG, new Object[]{"LoadRemoteNames cost=" + (System.currentTimeMillis() - userListRequestTime)});

                Logger.debug(TAG, new Object[]{"userList="});
                if (userList != null) {
                    for (String userName : userList) {
                        if (userName != null) {
                            Logger.debug(TAG, new Object[]{userName});
                        } else {
                            Logger.debug(TAG, new Object[]{"null"});
                        }
                    }
                } else {
                    Logger.debug(TAG, new Object[]{"list null"});
                }
            }

            @Override
            public void onNamesLoaded(String[] userList) {
                logUserList(userList);
                LinkedList remoteNames = accountManager.mergeRemoteNames(userList);
                setUserList(remoteNames);
            }
        };
        this.removeUserListener = new UserRemoveListener() {
            @Override
            public void onUserRemoved(boolean isRemoteSuccess, final String userName) {
                Logger.debug(TAG, new Object[]{"onRemovedUser=" + userName + " isRemoteSuccess=" + isRemoteSuccess});
                synchronized (removeUserListener) {
                    if (isDeletingUser) {
                        finishRemoveUser(isRemoteSuccess, userName);

                        isDeletingUser = false;
                    }
                }
            }
        };
    }

    /**
     * Builds a single-line grey link that opens the software license, passing the launch intent's
     * screen_orientation flag (false when absent).
     */
    private View createLicenseTextView(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // 16 is Gravity.CENTER_VERTICAL, which centres the link in the horizontal row.
        params.gravity = 16;

        TextView protocol = new TextView(context);
        protocol.setText(LoginStrings.get(LoginStrings.StringKey.soft_license_tip));
        protocol.setTextSize(1, TextSizes.SMALL);
        protocol.setSingleLine(true);
        protocol.setTextColor(Color.parseColor("#bababa"));
        protocol.setLayoutParams(params);
        protocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showSoftLicense(activity, launchIntent.getBooleanExtra("screen_orientation", false));
            }
        });
        return protocol;
    }

    /**
     * True only when the launch intent's function_code is 258; an absent extra reads as -1.
     */
    private boolean isSilentLoginFunction() {
        return this.launchIntent.getIntExtra("function_code", -1) == 258;
    }

    /**
     * Adds the centred bold title. Five quick taps on it run a full network diagnose.
     */
    private void addTitleBar(Context context) {
        this.titleLayout = new LinearLayout(context);
        this.titleLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // 1 is Gravity.CENTER_HORIZONTAL.
        this.titleLayout.setGravity(1);
        this.rootContentLayout.addView(this.titleLayout);
        int vp = AppUtils.dipToPx(context, 12.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.topMargin = vp;
        params.bottomMargin = vp;
        this.titleView = new TextView(context);
        this.titleView.setLayoutParams(params);
        // -13421773 is the ARGB value 0xFF333333, a dark grey.
        this.titleView.setTextColor(-13421773);
        this.titleView.setTextSize(1, TextSizes.TITLE);
        this.titleView.getPaint().setFakeBoldText(true);
        this.titleView.setText(LoginStrings.get(LoginStrings.StringKey.logininput_dlg_title));
        this.titleLayout.addView(this.titleView);
        this.titleView.setOnTouchListener(new View.OnTouchListener() {
            private long lastTouchTime = 0L;
            private int touchCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Logger.debug(TAG, new Object[]{"点击事件" + action});
                switch (action) {
                    // Case 0 is MotionEvent.ACTION_DOWN and case 1 is ACTION_UP.
                    case 0:
                        // Count quick successive taps on the title
                        long now = System.currentTimeMillis();
                        // A gap of 300 ms or more starts a new count. Taps at 0, 200, 400, 600 and
                        // 800 ms count 1 to 5, and the fifth release starts the diagnose; a 300 ms
                        // pause anywhere restarts the count at 1.
                        if (now - this.lastTouchTime >= 300L) {
                            this.touchCount = 1;
                        } else {
                            this.touchCount += 1;
                        }
                        this.lastTouchTime = now;
                        break;
                    case 1:
                        if (this.touchCount >= 5) {
                            Logger.debug(TAG, new Object[]{"点击5次icon+mOpenApiServerIp:" + LoginInputDialog.this.openApiServerIp});
                            NetDiagnoseManager.getInstance().diagnose(activity, DiagnoseType.ALL, new DiagnoseCallback() {
                                @Override
                                public void onFinish() {
                                    Logger.debug(TAG, new Object[]{"onNetDiagnoseFinish!"});
                                }
                            });
                            // Both counters reset, so the next diagnose needs another five taps.
                            this.touchCount = 0;
                            this.lastTouchTime = 0L;
                        }
                        break;
                    default:
                        break;
                }
                // Every touch is consumed, so the title gets no other click handling.
                return true;
            }
        });
    }

    /**
     * Attempts the saved automatic login once per AccountManager. It returns false when the
     * setting (on by default) is off, the silent function is running, try_auto_login is false, the
     * network is down, or the attempt was already made. Otherwise it loads the account, fills it
     * if found, and returns true unless the login type is still 0.
     */
    private boolean tryAutoLogin() {
        boolean isNeedHomePage = true;
        boolean ret = false;
        if ((ActivityUtils.getBooleanSetting(this.activity, "gamecenter_sdk_plugin_key_setting_autologin", true)) &&
                (!isSilentLoginFunction()) &&
                (this.launchIntent.getBooleanExtra("try_auto_login", true))) {
            // This return comes before setAutoLoginTried, so a later show with the network back
            // can still try.
            if (!AppUtils.isNetworkAvailable(this.activity)) {
                Logger.debug(TAG, new Object[]{"net work inavailable return"});
                return false;
            }

            if (!this.accountManager.isAutoLoginTried()) {
                this.accountManager.setAutoLoginTried(true);

                boolean isAutoLogin = this.accountManager.loadAutoLoginAccount(true);
                if (isAutoLogin) {
                    fillAccountAndPassword(this.accountManager.getCurrentUserName(), "auto");
                    LoginStatistics.setStatCode("5");
                }
                if (this.accountManager.getLoginType() == 0) {
                    isNeedHomePage = false;
                }
                ret = isNeedHomePage;
            }
        }
        return ret;
    }

    /**
     * The header must come first, because every later part is added into rootContentLayout. The
     * close icon is added after the inputs, so in the RelativeLayout it draws above them at the
     * top-right corner.
     */
    private void initAllViews() {
        addHeaderLayout(this.activity);

        initViews(this.activity);

        if (this.showCloseIcon)
            addCloseIcon(this.activity);
        addRegisterButtons(this.activity);
    }

    /**
     * Creates the card's background layout. A tap on its empty area closes the drop-down and the
     * keyboard through clickListener. The 8 top margin is in raw pixels, not dp.
     */
    private void addHeaderLayout(Context context) {
        this.rootContentLayout = new RelativeLayout(context);
        this.rootContentLayout.setBackgroundDrawable(this.drawableProvider.getDrawable(-1073741793));
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        rootLayoutParams.topMargin = 8;
        this.rootContentLayout.setLayoutParams(rootLayoutParams);
        addView(this.rootContentLayout);

        this.rootContentLayout.setOnClickListener(this.clickListener);
    }

    /**
     * Order matters here. addTitleBar must run before addUserNameField, which gives the title its
     * id and anchors the inputs below it, and all three inputs must exist before
     * setImeOptionsForFields. The rows chain by id: inputs, error line, security code, license,
     * buttons, then the register and forgot-password rows.
     */
    private void initViews(Context context) {
        addTitleBar(context);
        addUserNameField(context);
        addPasswordField(context);
        addLicenseLayout(context);
        addButtonGroup(context);
        addStatusViews(context);
        addSecurityCodeField(context);
        addRegisterRow(context);

        // The card starts without the security code row, so the password field gets Done.
        setImeOptionsForFields(false);

        addDebugTrigger(context);
    }

    /**
     * Adds a 42 x 37 dp icon in the top-right corner. Its padding makes the visible drawing
     * smaller than the touch area, and a tap runs onBackPressed through clickListener.
     */
    private void addCloseIcon(Context context) {
        int size = AppUtils.dipToPx(this.activity, 42.0F);
        int sticky_size = AppUtils.dipToPx(this.activity, 37.0F);
        int paddingLeft = AppUtils.dipToPx(context, 16.0F);
        int paddingRight = AppUtils.dipToPx(context, 16.0F);
        int paddingTop = AppUtils.dipToPx(context, 13.0F);
        int paddingBottom = AppUtils.dipToPx(context, 12.0F);
        RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(size, sticky_size);
        closeIconParams.topMargin = 0;
        closeIconParams.rightMargin = 0;
        this.closeIcon = new ImageView(context);
        // 10 and 11 are ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT; -1 is RelativeLayout.TRUE.
        closeIconParams.addRule(10, -1);
        closeIconParams.addRule(11, -1);
        this.closeIcon.setLayoutParams(closeIconParams);
        this.closeIcon.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        this.closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        this.drawableProvider.setStateDrawable(this.closeIcon, 1073741833, 1073741834, 1073741834);

        this.rootContentLayout.addView(this.closeIcon);
        this.closeIcon.setOnClickListener(this.clickListener);
    }

    /**
     * Placed below the security code layout and centred. The button
     * group's BELOW rule points at this row's id.
     */
    private void addLicenseLayout(Context mContext) {
        RelativeLayout.LayoutParams btnLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
        btnLayoutParam.addRule(RelativeLayout.BELOW, ViewId.SECURITY_CODE_MAIN_LAYOUT_ID.ordinal());
        btnLayoutParam.bottomMargin = AppUtils.dipToPx(mContext, 5.0F);
        btnLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        LinearLayout licenseLayout = new LinearLayout(mContext);
        licenseLayout.setId(ViewId.USER_EXP_LICENSE_ID.ordinal());
        licenseLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Row order: agreement checkbox and text, then a divider, then the license link.
        licenseLayout.addView(createAgreementRow());
        licenseLayout.addView(createDividerView(mContext));
        licenseLayout.addView(createLicenseTextView(mContext));
        licenseLayout.setLayoutParams(btnLayoutParam);
        this.rootContentLayout.addView(licenseLayout);
    }

    /**
     * Holds the LoginInputDialogButtonsView 16 dp in from each side, under the license row. Every
     * button click is routed by its tag in handleButtonClick. Whether the Qiku button appears is
     * read once, here, from QikuLoginManager.
     */
    private void addButtonGroup(Context mContext) {
        int horizontalMargin = AppUtils.dipToPx(mContext, 8.0F);
        int buttonGroupMargin = horizontalMargin * 2;
        RelativeLayout.LayoutParams btnLayoutParam = new RelativeLayout.LayoutParams(-1, -2);
        // 3 is RelativeLayout.BELOW.
        btnLayoutParam.addRule(3, ViewId.USER_EXP_LICENSE_ID.ordinal());
        btnLayoutParam.leftMargin = buttonGroupMargin;
        btnLayoutParam.rightMargin = buttonGroupMargin;
        this.buttonGroupLayout = new RelativeLayout(mContext);
        this.buttonGroupLayout.setId(ViewId.BUTTON_GROUP_ID.ordinal());
        this.buttonGroupLayout.setLayoutParams(btnLayoutParam);
        this.buttonGroupLayout.setGravity(16);

        boolean isQikuLoginEnabled = QikuLoginManager.getInstance().isEnabled();
        LoginInputDialogButtonsView.ButtonClickListener buttonAction = new LoginInputDialogButtonsView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                handleButtonClick(view);
            }
        };
        this.buttonsView = new LoginInputDialogButtonsView(mContext, isQikuLoginEnabled, buttonAction);
        this.buttonGroupLayout.addView(buttonsView);
        this.rootContentLayout.addView(this.buttonGroupLayout);
    }

    /**
     * A result is valid when it carries the access token; a valid one finishes the login.
     */
    private boolean checkLoginResult(JSONObject paramJSONObject) {
        JSONObject data = paramJSONObject.optJSONObject("data");
        // errno defaults to -1 when absent. For example, errno 0 with data {access_token: 'x'} is
        // valid. errno 0 with an empty token or no data object is not, and nothing is saved.
        if (paramJSONObject.optInt("errno", -1) != 0 || data == null || TextUtils.isEmpty(data.optString("access_token")))
            return false;
        finishLoginWithResult(paramJSONObject);
        return true;
    }

    /**
     * Dispatches on the clicked view's tag; a tag that matches none of the five constants does
     * nothing. Login goes through performLogin's checks, and the other tags open their register or
     * Qiku flows.
     */
    private void handleButtonClick(View paramView) {
        Object tag = paramView.getTag();
        if (LoginInputDialogButtonsView.LOGIN.equals(tag)) {
            performLogin();
        } else if (LoginInputDialogButtonsView.ONE_KEY_REGISTER.equals(tag)) {
            // Passes this card as the listener; the registration result reaches onResult through
            // registerBySms's callback.
            registerWithSim(this);
        } else if (LoginInputDialogButtonsView.REGISTER.equals(tag)) {
            startNewLoginActivity();
        } else if (LoginInputDialogButtonsView.RANDOM_ACCOUNT.equals(tag)) {
            doRandomAccountRegister();
        } else if (LoginInputDialogButtonsView.QIKU_LOGIN.equals(tag)) {
            startQikuLogin();
        }
    }

    /**
     * The one-key register entry (shield icon and hint) under the buttons, and the plain register
     * link that takes its place where one-key register can't work.
     */
    private void addRegisterButtons(Context paramContext) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(3, ViewId.BUTTON_GROUP_ID.ordinal());
        // 14 is CENTER_HORIZONTAL.
        params.addRule(14, -1);
        params.topMargin = AppUtils.dipToPx(paramContext, 6.0F);
        params.bottomMargin = AppUtils.dipToPx(paramContext, 10.0F);
        this.registerButtonLayout = new LinearLayout(paramContext);
        this.registerButtonLayout.setGravity(16);
        this.registerButtonLayout.setLayoutParams(params);
        this.registerIconView = new ImageView(paramContext);
        this.registerIconView.setImageDrawable(this.drawableProvider.getDrawable(1073741867));
        int icon = AppUtils.dipToPx(paramContext, 14.0F);
        this.registerButtonLayout.addView(this.registerIconView, new LinearLayout.LayoutParams(icon, icon));
        this.registerHintView = new TextView(paramContext);
        this.registerHintView.setText("一键注册，无需密码");
        this.registerHintView.setTextColor(Color.parseColor("#bababa"));
        this.registerHintView.setTextSize(1, TextSizes.SMALL);
        this.registerButtonLayout.addView(this.registerHintView);
        this.registerButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                registerWithSim(LoginInputDialog.this);
            }
        });
        this.rootContentLayout.addView(this.registerButtonLayout);

        this.registerLayout = new RelativeLayout(paramContext);
        // The plain link copies the same params, so it takes the one-key row's place when
        // hideOneKeyRegister swaps them.
        this.registerLayout.setLayoutParams(new RelativeLayout.LayoutParams(params));
        TextView register = new TextView(paramContext);
        register.setText("注册Example帐号");
        register.setTextColor(Color.rgb(46, 139, 230));
        register.setTextSize(1, TextSizes.NORMAL);
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewLoginActivity();
            }
        });
        this.registerLayout.addView(register);
        this.registerLayout.setVisibility(View.GONE);
        this.rootContentLayout.addView(this.registerLayout);
    }

    /**
     * The error line under the inputs.
     */
    private void addStatusViews(Context paramContext) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(3, ViewId.INPUT_ID.ordinal());
        int margin = AppUtils.dipToPx(paramContext, 16.0F);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = AppUtils.dipToPx(paramContext, 4.0F);
        this.errorTextView = new TextView(paramContext);
        this.errorTextView.setId(ViewId.STATUS_ID.ordinal());
        this.errorTextView.setLayoutParams(params);
        this.errorTextView.setTextColor(Color.parseColor("#e46052"));
        this.errorTextView.setTextSize(1, TextSizes.ERROR);
        this.drawableProvider.setDrawable(this.errorTextView, -1073741772);
        // INVISIBLE rather than GONE keeps the line's space, so the rows below don't move when an
        // error appears.
        this.errorTextView.setVisibility(View.INVISIBLE);
        this.rootContentLayout.addView(this.errorTextView);
    }

    /**
     * The security code row, hidden until the service asks for a code. A tap on the picture
     * fetches a new one.
     */
    private void addSecurityCodeField(Context paramContext) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, AppUtils.dipToPx(paramContext, 44.0F));
        params.addRule(3, ViewId.STATUS_ID.ordinal());
        int margin = AppUtils.dipToPx(paramContext, 16.0F);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = AppUtils.dipToPx(paramContext, 8.0F);
        this.securityCodeLayout = new RelativeLayout(paramContext);
        this.securityCodeLayout.setId(ViewId.SECURITY_CODE_MAIN_LAYOUT_ID.ordinal());
        this.securityCodeLayout.setLayoutParams(params);
        this.securityCodeLayout.setVisibility(View.GONE);

        // The picture is 90 dp wide at the right (rule 11). The code input fills the rest to its
        // left through rule 0, LEFT_OF the picture's id.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(AppUtils.dipToPx(paramContext, 90.0F), -1);
        imageParams.addRule(11, -1);
        this.captchaImage = new ImageView(paramContext);
        this.captchaImage.setId(ViewId.I_KNOW_VIEW_ID.ordinal());
        this.captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.captchaImage.setLayoutParams(imageParams);
        this.captchaImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; verifyCodeCallback then replaces both the picture
                // and the token.
                new RequestTask(activity, launchIntent).request(verifyCodeCallback);
            }
        });
        this.securityCodeLayout.addView(this.captchaImage);

        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -1);
        inputParams.addRule(0, ViewId.I_KNOW_VIEW_ID.ordinal());
        this.securityCodeInput = new CustEditText(paramContext);
        this.securityCodeInput.setLayoutParams(inputParams);
        this.securityCodeInput.setHint(LoginStrings.get(LoginStrings.StringKey.security_code_tip));
        this.securityCodeInput.setTextSize(1, TextSizes.NORMAL);
        this.securityCodeInput.setOnFocusChangeListener(new SecurityCodeFocusListener(this));
        // Done on this field logs in through editorActionListener once a code has been typed.
        this.securityCodeInput.setOnEditorActionListener(this.editorActionListener);
        this.securityCodeInput.setOnKeyListener(this.keyListener);
        this.securityCodeLayout.addView(this.securityCodeInput);
        this.rootContentLayout.addView(this.securityCodeLayout);
    }

    /**
     * The "forgot password" link at the card's foot, under the register entries.
     */
    private void addRegisterRow(Context paramContext) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(3, ViewId.BUTTON_GROUP_ID.ordinal());
        // 11 aligns the link to the card's right edge, level with the register row below the
        // buttons.
        params.addRule(11, -1);
        params.rightMargin = AppUtils.dipToPx(paramContext, 16.0F);
        params.topMargin = AppUtils.dipToPx(paramContext, 6.0F);
        this.footerLayout = new LinearLayout(paramContext);
        this.footerLayout.setLayoutParams(params);
        this.linkTextView = new TextView(paramContext);
        this.linkTextView.setText("忘记密码");
        this.linkTextView.setTextColor(Color.parseColor("#bababa"));
        this.linkTextView.setTextSize(1, TextSizes.SMALL);
        this.linkTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handler action 7 with dlgtype findpwd and the current name text, which may be
                // empty.
                Map params = new HashMap();
                params.put("dlgtype", "findpwd");
                params.put("find_pwd_account", getUserName());
                actionHandler.handleAction(7, params);
            }
        });
        this.footerLayout.addView(this.linkTextView);
        this.rootContentLayout.addView(this.footerLayout);
    }

    /**
     * On focus, the right padding becomes 33 dp and the password clear button shows only if there
     * is text. On blur, both clear buttons are hidden and the padding becomes 18 dp.
     */
    private void setPasswordFocusState(boolean flag) {
        if (flag) {
            // The true branch hides the name's clear button and shows the password's; the empty
            // check below may then hide it again.
            setClearButtonsVisible(true);
            this.passwordInput.setPadding(AppUtils.dipToPx(this.activity, 10.0F),
                    0, AppUtils.dipToPx(this.activity, 33.0F), 0);
            if (TextUtils.isEmpty(this.passwordInput.getText().toString())) {
                this.clearPasswordButton.setVisibility(View.GONE);
            } else {
                this.clearPasswordButton.setVisibility(View.VISIBLE);
            }
        } else {
            hidePasswordClearButtons();
            this.passwordInput.setPadding(AppUtils.dipToPx(this.activity, 10.0F),
                    0, AppUtils.dipToPx(this.activity, 18.0F), 0);
        }
    }

    /**
     * Right padding reserves room for the icons drawn over the name field. Focused, it is 68 dp
     * with saved accounts (arrow plus clear button) or 33 dp without; unfocused, it is 48 dp or 18
     * dp. Focus shows the name clear button, then hides it if the field is empty.
     */
    private void setUserNameFocusState(boolean flag) {
        if (flag) {
            setClearButtonsVisible(false);
            if (this.accountManager.getAccountStore().hasAccounts()) {
                this.userNameInput.setPadding(AppUtils.dipToPx(this.activity, 10.0F),
                        0, AppUtils.dipToPx(this.activity, 68.0F), 0);
            } else {
                this.userNameInput.setPadding(AppUtils.dipToPx(this.activity, 10.0F),
                        0, AppUtils.dipToPx(this.activity, 33.0F), 0);
            }

            if (TextUtils.isEmpty(this.userNameInput.getText().toString())) {
                this.clearUserNameButton.setVisibility(View.GONE);
            }
        } else {
            hidePasswordClearButtons();
            if (this.accountManager.getAccountStore().hasAccounts()) {
                this.userNameInput.setPadding(AppUtils.dipToPx(this.activity, 10.0F),
                        0, AppUtils.dipToPx(this.activity, 48.0F), 0);
            } else {
                this.userNameInput.setPadding(AppUtils.dipToPx(this.activity, 10.0F),
                        0, AppUtils.dipToPx(this.activity, 18.0F), 0);
            }
        }
    }

    /**
     * Applies state drawables from the theme. If any lookup returns null, the view keeps its
     * current background.
     */
    private void setButtonBackground(View button, int normalBgId, int pressedBgId, int unusedBgId) {
        Drawable normalBg = this.drawableProvider.getDrawable(normalBgId);
        Drawable pressedBg = this.drawableProvider.getDrawable(pressedBgId);
        Drawable disabledBg = this.drawableProvider.getDrawable(pressedBgId);

        if ((normalBg == null) || (pressedBg == null) || (disabledBg == null)) {
            return;
        }
        this.drawableProvider.setStateDrawables(button, normalBg, pressedBg, disabledBg);
    }

    /**
     * Done goes on the last visible field and Next on the fields before it.
     */
    private void setImeOptionsForFields(boolean isSecurityCodeVisible) {
        if (isSecurityCodeVisible) {
            this.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.securityCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            this.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            this.passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * A 1 x 12 dp divider with 5 dp on each side, centred vertically.
     */
    private View createDividerView(Context mContext) {
        ImageView divider = new ImageView(mContext);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(AppUtils.dipToPx(mContext, 1.0F), AppUtils.dipToPx(mContext, 12.0F));
        dividerParam.gravity = Gravity.CENTER_VERTICAL;
        dividerParam.rightMargin = (dividerParam.leftMargin = AppUtils.dipToPx(mContext, 5.0F));

        divider.setLayoutParams(dividerParam);
        divider.setScaleType(ImageView.ScaleType.FIT_XY);
        // -4539718 is ARGB 0xFFBABABA, the same grey as the texts beside it.
        divider.setImageDrawable(new ColorDrawable(-4539718));
        return divider;
    }

    /**
     * Builds the checkbox and label for the user-experience setting. The box starts from
     * UserExperienceSettings and each tap writes its new state back. The label opens an
     * explanation page, and refreshAgreementCheckBox re-reads the setting later.
     */
    private LinearLayout createAgreementRow() {
        LinearLayout.LayoutParams agreementIconParam = new LinearLayout.LayoutParams(AppUtils.dipToPx(this.activity, 12.0F), AppUtils.dipToPx(this.activity, 12.0F));
        LinearLayout agreementLayout = new LinearLayout(this.activity);
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreementLayout.setGravity(16);

        this.agreementCheckBox = new ImageCheckBox(this.activity);
        boolean isUploadEnabled = UserExperienceSettings.isEnabled(this.activity);
        this.agreementCheckBox.setChecked(isUploadEnabled);
        this.agreementCheckBox.setLayoutParams(agreementIconParam);
        this.agreementCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = agreementCheckBox.getCheckedState();
                UserExperienceSettings.setEnabled(activity, isChecked);
            }
        });
        agreementLayout.addView(this.agreementCheckBox);

        TextView agreementTextView = new TextView(this.activity);
        LinearLayout.LayoutParams agreementParam = new LinearLayout.LayoutParams(-2, -2);
        agreementParam.leftMargin = AppUtils.dipToPx(this.activity, 4.0F);
        agreementTextView.setText(LoginStrings.get(LoginStrings.StringKey.reg_user_experience_join));
        agreementTextView.setTextSize(1, TextSizes.SMALL);
        agreementTextView.setGravity(16);
        agreementTextView.setTextColor(Color.parseColor("#bababa"));
        agreementTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showUserExperienceInfo(activity, launchIntent.getBooleanExtra("screen_orientation", false));
            }
        });
        agreementLayout.addView(agreementTextView, agreementParam);
        LinearLayout.LayoutParams agreementLayoutParam = new LinearLayout.LayoutParams(-2, -2);
        agreementLayoutParam.gravity = 16;
        agreementLayout.setLayoutParams(agreementLayoutParam);

        return agreementLayout;
    }

    /**
     * The input box under the title, with the name row (clear button, drop-down arrow) and the
     * saved-account list, which floats over the card.
     */
    private void addUserNameField(Context paramContext) {
        // The title needs an id before the input box can be placed BELOW it.
        this.titleLayout.setId(ViewId.TITLE_ID.ordinal());
        int margin = AppUtils.dipToPx(paramContext, 16.0F);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -2);
        inputParams.addRule(3, ViewId.TITLE_ID.ordinal());
        inputParams.leftMargin = margin;
        inputParams.rightMargin = margin;
        this.inputLayout = new RelativeLayout(paramContext);
        this.inputLayout.setId(ViewId.INPUT_ID.ordinal());
        this.inputLayout.setLayoutParams(inputParams);
        this.inputLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        this.rootContentLayout.addView(this.inputLayout);

        this.userNameInput = new CustEditText(paramContext);
        this.userNameInput.setId(ViewId.USER_NAME_ID.ordinal());
        this.userNameInput.setLayoutParams(new RelativeLayout.LayoutParams(-1, AppUtils.dipToPx(paramContext, 44.0F)));
        this.userNameInput.setHint("帐号/手机号/邮箱");
        this.userNameInput.setTextSize(1, TextSizes.NORMAL);
        this.userNameInput.addTextChangedListener(new UserNameTextWatcher(this));
        this.userNameInput.setOnFocusChangeListener(new UserNameFocusListener(this));
        this.userNameInput.setOnKeyListener(this.keyListener);
        this.inputLayout.addView(this.userNameInput);

        int iconSize = AppUtils.dipToPx(paramContext, 24.0F);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        arrowParams.addRule(11, -1);
        arrowParams.topMargin = AppUtils.dipToPx(paramContext, 10.0F);
        arrowParams.rightMargin = AppUtils.dipToPx(paramContext, 8.0F);
        this.dropDownArrow = new ImageView(paramContext);
        this.dropDownArrow.setLayoutParams(arrowParams);
        // The arrow toggles from isUserListShowing; setUserListVisible still refuses to open an
        // empty list.
        this.dropDownArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setUserListVisible(!isUserListShowing);
            }
        });
        setDropDownArrowState(false);
        this.inputLayout.addView(this.dropDownArrow);

        // Starts right-aligned 4 dp from the edge, so it overlaps the arrow until
        // restoreLastAccount moves it to 40 dp.
        this.clearUserNameParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        this.clearUserNameParams.addRule(11, -1);
        this.clearUserNameParams.topMargin = AppUtils.dipToPx(paramContext, 10.0F);
        this.clearUserNameParams.rightMargin = AppUtils.dipToPx(paramContext, 4.0F);
        this.clearUserNameButton = new ImageView(paramContext);
        this.clearUserNameButton.setLayoutParams(this.clearUserNameParams);
        this.drawableProvider.setStateDrawable(this.clearUserNameButton, 1073741833, 1073741834, 1073741834);
        this.clearUserNameButton.setOnClickListener(new ClearUserNameClickListener(this));
        this.clearUserNameButton.setVisibility(View.GONE);
        this.inputLayout.addView(this.clearUserNameButton);

        // The list container is added to this outer layout, not to rootContentLayout, so it floats
        // over the card. updateUserListLayout places it under the arrow.
        this.userListContainer = new LinearLayout(paramContext);
        this.userListContainer.setOrientation(LinearLayout.VERTICAL);
        this.userListContainer.setVisibility(View.GONE);
        this.userListView = new ListView(paramContext);
        this.userListAdapter = new UserListAdapter(paramContext, this.deleteUserListener);
        this.userListView.setAdapter(this.userListAdapter);
        this.userListView.setOnItemClickListener(new UserListItemClickListener(this));
        this.userListContainer.addView(this.userListView);
        addView(this.userListContainer);
        // Fills the adapter from the account store right away, with the current account selected.
        initDropDownListData();
    }

    /**
     * The password row under the name, with its clear button.
     */
    private void addPasswordField(Context paramContext) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, AppUtils.dipToPx(paramContext, 44.0F));
        params.addRule(3, ViewId.USER_NAME_ID.ordinal());
        this.passwordInput = new CustEditText(paramContext);
        this.passwordInput.setLayoutParams(params);
        this.passwordInput.setHint("密码");
        this.passwordInput.setTextSize(1, TextSizes.NORMAL);
        // TEXT_VARIATION_PASSWORD masks the typed characters.
        this.passwordInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT
                | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordInput.addTextChangedListener(new LoginPasswordTextWatcher(this));
        this.passwordInput.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        this.passwordInput.setOnEditorActionListener(this.editorActionListener);
        this.passwordInput.setOnKeyListener(this.keyListener);
        this.inputLayout.addView(this.passwordInput);

        int iconSize = AppUtils.dipToPx(paramContext, 24.0F);
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        clearParams.addRule(11, -1);
        // Right-aligned and below the name field, so it sits level with the password row.
        clearParams.addRule(3, ViewId.USER_NAME_ID.ordinal());
        clearParams.topMargin = AppUtils.dipToPx(paramContext, 10.0F);
        clearParams.rightMargin = AppUtils.dipToPx(paramContext, 4.0F);
        this.clearPasswordButton = new ImageView(paramContext);
        this.clearPasswordButton.setLayoutParams(clearParams);
        this.drawableProvider.setStateDrawable(this.clearPasswordButton, 1073741833, 1073741834, 1073741834);
        this.clearPasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
                hideErrorView();
            }
        });
        this.clearPasswordButton.setVisibility(View.GONE);
        this.inputLayout.addView(this.clearPasswordButton);
    }

    /**
     * Shows one clear button and hides the other: true shows the password's, false the name's.
     */
    private void setClearButtonsVisible(boolean isSecurityCodeVisible) {
        if (isSecurityCodeVisible) {
            this.clearUserNameButton.setVisibility(View.GONE);
            this.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            this.clearUserNameButton.setVisibility(View.VISIBLE);
            this.clearPasswordButton.setVisibility(View.GONE);
        }
    }

    private void hidePasswordClearButtons() {
        this.clearUserNameButton.setVisibility(View.GONE);
        this.clearPasswordButton.setVisibility(View.GONE);
    }

    /**
     * A transparent 10 x 10 dp tap area in the card's top-left. A tap toasts the last error code
     * with the plugin's version code and name at Gravity.BOTTOM (80), and does nothing while no
     * code is set.
     */
    private void addDebugTrigger(Context mContext) {
        this.debugTriggerLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams debugTriggerParam = new LinearLayout.LayoutParams(AppUtils.dipToPx(mContext, 10.0F), AppUtils.dipToPx(mContext, 10.0F));
        debugTriggerParam.leftMargin = 0;
        debugTriggerParam.topMargin = 0;
        this.debugTriggerLayout.setBackgroundColor(Color.TRANSPARENT);
        this.debugTriggerLayout.setLayoutParams(debugTriggerParam);
        this.rootContentLayout.addView(this.debugTriggerLayout);
        this.debugTriggerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(errorCode)) {
                    ToastUtil.showWithGravity(activity, "EC: " + errorCode + " vc: " + PluginVersion.versionCode + " vn: " + PluginVersion.versionName, 80);
                }
            }
        });
    }

    private boolean isSecurityCodeVisible() {
        return this.securityCodeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Unless the name was edited with no stored password in use, the value saved for the current
     * name is returned as is. Typed text is encoded only after an edit.
     */
    private String getEncodedPassword() {
        String encodedPwd;
        if (this.isNameEdited && !this.isStoredPasswordUsed) {
            // Example: after 'abc' is typed in the password field, isNameEdited is true and 'abc'
            // is encoded. With a stored password in use, the store's value for the name is sent
            // even after edits.
            encodedPwd = PasswordEncryptor.encode(getLoginPwd());
        } else {
            String curUserNameInput = getUserName();
            String encodedPwd_server = this.accountManager.getAccountStore().getPassword(curUserNameInput);
            encodedPwd = encodedPwd_server;
        }
        return encodedPwd;
    }

    private String getSecurityCodeText() {
        return this.securityCodeInput.getText().toString();
    }

    /**
     * The encoded password must be on the AccountManager before createLoginParams runs. That call
     * receives the fill flag, the security code token and the typed code.
     */
    private LoginStatistics buildLoginParams() {
        this.accountManager.setEncodedPassword(getEncodedPassword());

        LoginStatistics statParams = this.accountManager.createLoginParams(true, this.shouldFillCredentials, this.securityCodeToken, getSecurityCodeText());

        return statParams;
    }

    /**
     * Only marks the given name as the adapter's selected user; the name watcher passes null.
     */
    private void removeUserFromList(String userName) {
        this.userListAdapter.setSelectedUser(userName);
    }

    /**
     * Opening first recomputes the position from the arrow's current location, so the list follows
     * the layout.
     */
    private void setUserListLayoutVisible(boolean visible) {
        if (visible) {
            updateUserListLayout();
            this.userListContainer.setVisibility(View.VISIBLE);
        } else {
            this.userListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With an empty adapter, the arrow and list are hidden whatever was asked, and
     * isUserListShowing is left unchanged. Otherwise the list and arrow follow the argument, the
     * list height is capped at three rows, and the name clear button is faded out and made
     * unclickable while the list is open. A null adapter, before the views exist, only leads to
     * the redraw.
     */
    private void setUserListVisible(boolean visible) {
        if (this.userListAdapter != null) {
            if (this.userListAdapter.getCount() == 0) {
                this.dropDownArrow.setVisibility(View.GONE);
                setUserListLayoutVisible(false);
            } else {
                this.dropDownArrow.setVisibility(View.VISIBLE);
                this.isUserListShowing = visible;
                setUserListLayoutVisible(visible);

                if (visible) {
                    updateUserListHeight(this.activity, this.userListAdapter.getCount());

                    // setAlpha(int) takes 0 to 255: 0 hides the clear button and 255 restores it.
                    this.clearUserNameButton.setAlpha(0);
                    this.clearUserNameButton.setClickable(false);
                } else {
                    this.clearUserNameButton.setAlpha(255);
                    this.clearUserNameButton.setClickable(true);
                }

                setDropDownArrowState(visible);
            }
        }
        // Posts a redraw so the change shows at once. rootContentLayout is null before
        // initAllViews.
        if (this.rootContentLayout != null) this.rootContentLayout.postInvalidateDelayed(0L);
    }

    /**
     * Chooses the up or down arrow drawables; true means the list is open.
     */
    private void setDropDownArrowState(boolean arrowUp) {
        if (arrowUp) {
            setButtonBackground(this.dropDownArrow, 1073741842, 1073741844, 1073741844);
        } else {
            setButtonBackground(this.dropDownArrow, 1073741841, 1073741843, 1073741843);
        }
    }

    /**
     * Makes the list 16 dp narrower than the input box and places it 8 dp below the arrow's top,
     * using window coordinates. Example: a 300 px input with 8 dp = 16 px gives a width of 268 px,
     * and an arrow at y 200 gives a top margin of 216.
     */
    private void updateUserListLayout() {
        int marginHor = AppUtils.dipToPx(this.activity, 8.0F);
        int width = this.inputLayout.getWidth() - marginHor * 2;
        RelativeLayout.LayoutParams userListParam = new RelativeLayout.LayoutParams(width, -2);
        int[] pos = new int[2];
        this.dropDownArrow.getLocationInWindow(pos);
        userListParam.topMargin = (pos[1] + marginHor);
        userListParam.leftMargin = (marginHor * 2);
        userListParam.rightMargin = (marginHor * 2);
        // addRule with no anchor sets TRUE, which centres the list horizontally.
        userListParam.addRule(14);
        this.userListContainer.setLayoutParams(userListParam);
    }

    /**
     * Sets the list height for at most three rows, with a divider under each row plus one more.
     * Example: 5 names, 40 px rows and 1 px dividers give 3*40 + 3*1 + 1 = 124 px. Zero names
     * leave the height unchanged.
     */
    private void updateUserListHeight(Context context, int itemsCount) {
        if (itemsCount > 3) {
            itemsCount = 3;
        }
        if (itemsCount > 0) {
            int itemHeight = DropDownItemView.getItemHeight(context);
            int dividerHeight = this.userListView.getDividerHeight();
            Logger.debug(TAG, new Object[]{"itemHeight=" + itemHeight});
            Logger.debug(TAG, new Object[]{"dividerHeight=" + dividerHeight});
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, itemHeight * itemsCount + dividerHeight * itemsCount + dividerHeight);
            this.userListView.setLayoutParams(param);
        }
    }

    /**
     * Stores the list on the AccountManager at once and updates the adapter on the UI thread,
     * selecting the name currently typed; the list stays closed. The elements must be Strings for
     * the array copy.
     */
    public void setUserList(final LinkedList accountList) {
        this.accountManager.setUserList(accountList);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userListAdapter == null)
                    return;
                userListAdapter.setUsers((String[]) accountList.toArray(new String[0]), getUserName());
                setUserListVisible(false);
            }
        });
    }

    /**
     * Returns true for names containing any of = % < > ' " & ^. For example, 'a&b' gives true and
     * 'ab_1' false; an empty name gives false.
     */
    private boolean containsSpecialChar(String username) {
        boolean ret = false;
        for (char c : username.toCharArray()) {
            if ((c == '=') || (c == '%') || (c == '<') ||
                    (c == '>') || (c == '\'') || (c == '"') || (c == '&') || (c == '^')) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Empty while stored-password mode is on, so the field's fixed text is never sent; otherwise
     * the typed text.
     */
    private String getLoginPwd() {
        String pwd = "";
        if (!this.isStoredPasswordUsed) {
            Editable editable = this.passwordInput.getText();
            if (editable != null) {
                pwd = editable.toString();
            }
        }
        return pwd;
    }

    /**
     * Clears forceLogin, suppressErrorOnce and the AccountManager's stored-password state. It runs
     * on each show and after each login result.
     */
    private void resetLoginParams() {
        Logger.debug(TAG, new Object[]{"resetLoginParams Entry!"});
        this.forceLogin = false;
        this.suppressErrorOnce = false;
        this.accountManager.resetStoredPassword();
    }

    private void resolveOpenApiServerIp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginInputDialog.this.openApiServerIp = AppUtils.resolveHostIp("openapi.sdk.example");
            }
        })
                .start();
    }

    /**
     * The remote result goes to the store with the name, and the list update then runs on the UI
     * thread.
     */
    private void finishRemoveUser(boolean isRemoteSuccess, String userName) {
        this.accountManager.getAccountStore().removeAccount(isRemoteSuccess, userName);
        refreshUserList(userName);
    }

    /**
     * If the removed name is in the input, the input is cleared and focused. With no accounts
     * left, the padding shrinks to 33 dp and the clear button moves back to 4 dp. The adapter then
     * drops the name, the height is recomputed and the list is closed, which hides the arrow if
     * the list is now empty.
     */
    private void refreshUserList(final String userName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userName.equals(userNameInput.getText().toString())) {
                    clearUserNameInput();
                }

                if (!accountManager.getAccountStore().hasAccounts()) {
                    userNameInput.setPadding(AppUtils.dipToPx(activity, 10.0F), 0, AppUtils.dipToPx(activity, 33.0F), 0);
                    clearUserNameParams.rightMargin = AppUtils.dipToPx(activity, 4.0F);
                    clearUserNameButton.setLayoutParams(clearUserNameParams);
                }

                userListAdapter.removeUser(userName);
                updateUserListHeight(activity, userListAdapter.getCount());
                setUserListVisible(false);
            }
        });
    }

    /**
     * Clearing the name also clears the password through the name watcher; the keyboard is shown
     * for the name field.
     */
    private void clearUserNameInput() {
        this.userNameInput.setText("");
        this.userNameInput.requestFocus();
        AppUtils.showSoftInput(this.activity, this.userNameInput);
        this.shouldFillCredentials = true;
    }

    private void doRandomAccountRegister() {
        Logger.debug(TAG, new Object[]{"doRandomAccountRegister entry!"});
        this.actionHandler.handleAction(15, null);
    }

    /**
     * Logs the click once to QHStatDo and twice to EventTracker, then starts QikuLoginManager's
     * login with the activity.
     */
    private void startQikuLogin() {
        QHStatDo.event("360sdk_login_360_qikulogin_click", null);
        EventTracker.onEvent(this.activity, "360sdk_login_360_qikulogin_click");
        EventTracker.onEvent(this.activity, "360sdk_login_click_qiku_button");
        QikuLoginManager.getInstance().login(this.activity);
    }

    /**
     * Closes the dialog and restarts this activity class for a result with request code 102. The
     * launch extras are copied, then function_code is set to 259, callback_id to 0 and
     * is_in_sdk_call to true.
     */
    private void startNewLoginActivity() {
        this.actionHandler.closeDialog();
        Intent it = new Intent(this.activity, this.activity.getClass());
        it.putExtras(this.launchIntent.getExtras());

        it.putExtra("function_code", 259);
        it.putExtra("callback_id", 0L);
        it.putExtra("is_in_sdk_call", true);
        this.activity.startActivityForResult(it, 102);
    }

    /**
     * Resets the card to the last saved account: the security code row is hidden, room is made for
     * the arrow and clear button when accounts exist, the list is closed and the last account is
     * filled in. A 'none' password puts focus and the keyboard on the password field; with no
     * saved account they go to the name field.
     */
    private void restoreLastAccount() {
        this.securityCodeLayout.setVisibility(View.GONE);

        if (this.accountManager.getAccountStore().hasAccounts()) {
            // 40 dp puts the clear button left of the arrow, which is 24 dp wide with an 8 dp
            // margin.
            this.clearUserNameParams.rightMargin = AppUtils.dipToPx(this.activity, 40.0F);
            this.clearUserNameButton.setLayoutParams(this.clearUserNameParams);
            this.clearUserNameButton.setVisibility(View.VISIBLE);

            this.userNameInput.setPadding(AppUtils.dipToPx(this.activity, 10.0F), 0, AppUtils.dipToPx(this.activity, 68.0F), 0);
        }

        setUserListVisible(false);
        this.shouldFillCredentials = true;
        SavedAccount lastAccount = this.accountManager.getAccountStore().getLastAccount();
        if (lastAccount != null) {
            String lastName = lastAccount.getName();
            String lastPassword = lastAccount.getPassword();
            fillAccountAndPassword(lastName, lastPassword);
            if ("none".equals(lastPassword)) {
                this.passwordInput.requestFocus();
                AppUtils.showSoftInput(this.activity, this.passwordInput);
            }
        } else {
            this.userNameInput.requestFocus();
            AppUtils.showSoftInput(this.activity, this.userNameInput);
            LoginStatistics.setStatCode("2");
        }
    }

    private void showRegisterDialog() {
        Map params = new HashMap();
        params.put("dlgtype", "360register");
        this.actionHandler.handleAction(7, params);
    }

    /**
     * Removes one-key register from both places, the button group and the shield row, and shows
     * the plain register link in the row's place.
     */
    private void hideOneKeyRegister() {
        this.buttonsView.hideOneKeyRegister();
        this.registerHintView.setVisibility(View.INVISIBLE);
        this.registerIconView.setVisibility(View.INVISIBLE);
        this.registerButtonLayout.setVisibility(View.GONE);
        this.registerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the network first. A SIM state other than SIM_STATE_READY opens the "nosim" dialog instead of registering.
     */
    private void registerWithSim(final RegisterMainLayout.ResultListener resultLis) {
        if (!AppUtils.checkNetwork(this.activity, LoginStrings.get(LoginStrings.StringKey.network_not_connected), this.appName)) {
            return;
        }
        int simState = ((TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();

        if (simState != TelephonyManager.SIM_STATE_READY) {
            Map params = new HashMap();
            params.put("dlgtype", "nosim");
            this.actionHandler.handleAction(7, params);
        } else {
            AppUtils.hideSoftInput(this.activity);
            // registerBySms's callback hides this progress; setManualLoginProgress must have been
            // called first.
            this.loginProgress.showProgress(LoginStrings.get(LoginStrings.StringKey.reg_account_process));

            registerBySms();
        }
    }

    @Override
    public void hideView() {
        setVisibility(View.GONE);
        if (this.loginProgress != null) {
            this.loginProgress.hideProgress();
        }
    }

    @Override
    public void showView() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Acts on what the card is shown with: credentials to log in with (login_name, login_pwd), a
     * request for the security code, or on first showing an automatic login (or, for the silent
     * login, one with the saved account). True when a login started.
     */
    public boolean applyShowParams(Map map, boolean paramBoolean) {
        if (map != null && map.containsKey("login_name")) {
            // isNameEdited makes getEncodedPassword encode the given password.
            // shouldFillCredentials false makes startLogin send the login as an auto login.
            this.isNameEdited = true;
            this.shouldFillCredentials = false;
            loginWithPassword((String) map.get("login_name"), (String) map.get("login_pwd"), "1", true);
            return true;
        }
        if (map != null && "true".equals(map.get("show_security_code"))) {
            showSecurityCodeLayout();
            return false;
        }
        // Only a call with no map and the flag set reaches the automatic paths. A non-null map
        // without those two keys returns false and leaves the inputs as they are.
        if (!paramBoolean || map != null)
            return false;
        // The silent function logs in with the saved auto account straight away, skipping
        // tryAutoLogin's setting and once-only checks.
        if (isSilentLoginFunction() && this.accountManager.loadAutoLoginAccount(true)) {
            fillAccountAndPassword(this.accountManager.getCurrentUserName(), "auto");
            startLogin(false);
            return true;
        }
        if (tryAutoLogin()) {
            startLogin(false);
            return true;
        }
        restoreLastAccount();
        return false;
    }

    /**
     * Logs in with a fetched result instead of a password: the name is set, the password cleared,
     * and the account record and login type 3 are set on the AccountManager before startLogin.
     */
    public void loginWithToken(String accountName, String fetchResult, String atomicLoginType, String statCodePrefix, boolean autoLogin) {
        if (this.userNameInput != null) {
            this.userNameInput.setText(accountName);
        }
        if (this.passwordInput != null) {
            this.passwordInput.setText("");
            if (this.isStoredPasswordUsed) {
                this.isStoredPasswordUsed = false;
                this.accountManager.resetStoredPassword();
            }
        }
        this.accountManager.setAccountRecord(new AccountManager.AccountRecord(accountName, fetchResult, atomicLoginType));
        this.accountManager.setLoginType(3);
        this.accountManager.setUserName(accountName);
        LoginStatistics.setStatCode(statCodePrefix);
        startLogin(autoLogin);
    }

    /**
     * The name must be set before the password, because UserNameTextWatcher wipes the password
     * field whenever the name changes.
     */
    public void loginWithPassword(String username, String password, String statCodeType, boolean autoLogin) {
        if (this.userNameInput != null) {
            this.userNameInput.setText(username);
        }
        if (this.passwordInput != null) {
            this.passwordInput.setText(password);
            if (this.isStoredPasswordUsed) {
                this.isStoredPasswordUsed = false;
                this.accountManager.resetStoredPassword();
            }
        }
        this.accountManager.setUserName(username);
        LoginStatistics.setStatCode(statCodeType);
        startLogin(autoLogin);
    }

    /**
     * Sets the name with an empty password and starts a login; isUserAction becomes startLogin's
     * auto flag.
     */
    public void loginWithUserName(final String userName, final boolean isUserAction) {
        if (this.userNameInput != null) {
            this.userNameInput.setText(userName);
        }
        if (this.passwordInput != null) {
            this.passwordInput.setText("");
            if (this.isStoredPasswordUsed) {
                this.isStoredPasswordUsed = false;
                this.accountManager.resetStoredPassword();
            }
        }
        this.accountManager.setUserName(userName);
        startLogin(isUserAction);
    }

    /**
     * Requires the host activity to be a CallbackActivity, since the cast throws otherwise. It
     * sends the result's JSON text to its callback and finishes the activity.
     */
    private void finishWithCallback(JSONObject result) {
        CallbackActivity cbActivity = (CallbackActivity) this.activity;
        Logger.debug(TAG, new Object[]{"setFinish , data is " + result.toString()});
        cbActivity.execCallback(result.toString());
        this.activity.finish();
    }

    /**
     * A phone account made by one-key register: one that existed asks for its password, a new one
     * shows its temporary password to change. A failure shows under the inputs.
     */
    @Override
    public void onResult(boolean paramBoolean, Map paramMap) {
        // A failure is either a false md5 flag or an isRegisterSucc other than 'yes'.
        // String.valueOf turns a missing regist_errno into the text 'null', which is non-empty, so
        // showLoginError still appends the code tip.
        if (!paramBoolean || !"yes".equals(paramMap.get("isRegisterSucc"))) {
            this.errorCode = String.valueOf(paramMap.get("regist_errno"));
            showLoginError(paramBoolean ? String.valueOf(paramMap.get("errmsg")) : "md5 failure", "");
            return;
        }
        Map params = new HashMap(paramMap);
        // registered 'true' picks the phoneregisted dialog and anything else picks setpwd; the
        // whole result map goes along.
        params.put("dlgtype", "true".equals(paramMap.get("registered")) ? "phoneregisted" : "setpwd");
        this.actionHandler.handleAction(7, params);
    }

    /**
     * Runs one SmsRegister at a time. The callback hides the progress, maps error_md5 'md5
     * failure' to a false flag for onResult, then allows another attempt.
     */
    private void registerBySms() {
        if (this.isRegisterBySmsClicked) {
            Logger.debug(TAG, new Object[]{"registerBySms already clicked once!"});
            return;
        }
        this.isRegisterBySmsClicked = true;
        RegisterResultCallback rrc = new RegisterResultCallback() {
            @Override
            public void onResult(Map result) {
                loginProgress.hideProgress();
                boolean md5IsOK = !"md5 failure".equals(result.get("error_md5"));
                LoginInputDialog.this.onResult(md5IsOK, result);
                isRegisterBySmsClicked = false;
            }
        };
        SmsRegister regTask = new SmsRegister();
        regTask.register(this.activity, this.launchIntent, rrc);
    }

    /**
     * Checks a button login: the network, a non-empty trimmed name, and either an encoded password
     * that is neither empty nor 'none', or stored-password mode. A name with special characters,
     * or a shown but empty security code, gets its error; otherwise startLogin(true) runs. Only
     * the check uses the trimmed name; startLogin reads the field again.
     */
    private void performLogin() {
        if (AppUtils.checkNetwork(this.activity, LoginStrings.get(LoginStrings.StringKey.network_not_connected), this.appName)) {
            String userName = getUserName().trim();
            String encodedPwd = getEncodedPassword();
            // && binds tighter than ||, so stored-password mode alone satisfies the password part
            // but never the name part. Example: the name 'a' with 'none' from the store fails
            // unless stored mode is on.
            if (!TextUtils.isEmpty(userName) && (!TextUtils.isEmpty(encodedPwd) && !encodedPwd.equals("none") || this.isStoredPasswordUsed)) {
                hideErrorView();
                if (!TextUtils.isEmpty(this.lastLoginName) && this.lastLoginName.equals(userName)
                        && System.currentTimeMillis() - this.lastLoginTime <= 180000L) {
                    showErrorMessage(LoginStrings.StringKey.pay_login_name_or_pwd_error, "");
                } else if (containsSpecialChar(userName)) {
                    showErrorMessage(LoginStrings.StringKey.reg_name_with_special, "");
                } else {
                    if (isSecurityCodeVisible()) {
                        String securityCode = getSecurityCodeText();
                        if (securityCode == null || securityCode.length() == 0) {
                            showErrorMessage(LoginStrings.StringKey.security_code_tip, "");
                            return;
                        }
                    }
                    startLogin(true);
                }
            } else {
                this.errorTextView.setVisibility(View.VISIBLE);
                this.errorTextView.setText(LoginStrings.get(LoginStrings.StringKey.pay_username_or_password_null));
            }
        }
    }

    /**
     * Sends a login. It hides the keyboard, records the auto flag, and either sends handler action
     * 4 (isAutoLogin false with shouldFillCredentials true, or forceLogin) or shows the progress.
     * The current field name goes to the AccountManager before the params are built, and a new
     * callback replaces the old one.
     */
    private void startLogin(boolean isAutoLogin) {
        AppUtils.hideSoftInput(this.activity);

        this.accountManager.setAutoLogin(isAutoLogin);

        if ((!isAutoLogin && this.shouldFillCredentials) || this.forceLogin) {
            this.actionHandler.handleAction(4, null);
            LoginStatistics.setStatCode("5");
        } else {
            this.loginProgress.showProgress(LoginStrings.get(LoginStrings.StringKey.login_ongoing));
        }
        // Login type 0 becomes 2 only on auto logins; type 3, set by loginWithToken, is kept.
        if (isAutoLogin && (this.accountManager.getLoginType() == 0))
            this.accountManager.setLoginType(2);
        String userName = getUserName();
        this.accountManager.setUserName(userName);

        final LoginStatistics statParams = buildLoginParams();
        // createLoginCallback cancels the previous callback, so only this attempt's result is
        // acted on.
        this.loginCallback = createLoginCallback();

        // Auto unless credentials should be filled, or when the params report an auto login
        // themselves.
        boolean autoLogin = (!this.shouldFillCredentials) || statParams.isAutoLogin();
        this.accountManager.login(this.loginCallback, statParams, autoLogin);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each layout pass asks setUserListVisible to close the drop-down, so the list does not
        // stay open at a stale position.
        super.onLayout(changed, l, t, r, b);
        Logger.debug(TAG, new Object[]{"onLayout"});
        setUserListVisible(false);
    }

    private void showErrorMessage(LoginStrings.StringKey msgKey, String token) {
        showLoginError(LoginStrings.get(msgKey), token);
    }

    /**
     * Puts a saved account into the inputs. With a stored password, the field gets a fixed
     * seven-character text and stored mode goes on, so the store supplies the real value. A 'none'
     * value clears shouldFillCredentials, while 'auto' or anything shorter than 32 characters
     * keeps it set. The name is then marked selected and given to the AccountManager.
     */
    private void fillAccountAndPassword(String userName, String pwdFromStorage) {
        if (this.userNameInput == null || this.passwordInput == null) {
            return;
        }
        this.shouldFillCredentials = true;
        Logger.debug(TAG, new Object[]{"setUserNameTextAndPwdTextByStorePwd=" + userName + "|******"});
        // The name goes in first because its watcher clears the password and stored mode. If the
        // password field has focus when it is set, its watcher turns stored mode off again, which
        // is why callers focus the name field first.
        this.userNameInput.setText(userName);
        this.userNameInput.setSelection(userName.length());
        if (this.accountManager.hasStoredPassword(userName)) {
            this.isStoredPasswordUsed = true;
            this.shouldFillCredentials = true;
            this.passwordInput.setText("1234567");
        } else if ("none".equals(pwdFromStorage)) {
            this.shouldFillCredentials = false;
            LoginStatistics.setStatCode("2");
        } else if (("auto".equals(pwdFromStorage)) || (pwdFromStorage.length() < 32)) {
            this.shouldFillCredentials = true;
            LoginStatistics.setStatCode("5");
        }
        removeUserFromList(userName);
        this.accountManager.setUserName(userName);
    }

    /**
     * Swallows one message while suppressErrorOnce is set. Otherwise it shows the message,
     * appending the formatted code tip when errorCode is set, after a line break if the message
     * exceeds 20 characters. Example: a 25-character message with code 'E1' becomes the message, a
     * newline, then the tip; a 10-character message gets the tip on the same line.
     */
    private void showLoginError(String msg, String VC) {
        if (this.suppressErrorOnce) {
            this.suppressErrorOnce = false;
            return;
        }
        this.errorTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.errorCode)) {
            String vcMsg = String.format(LoginStrings.get(LoginStrings.StringKey.login_errcode_tip_fmt), new Object[]{this.errorCode, VC});
            if (msg.length() > WORDS_LEN_DEFAULT) {
                msg = msg + "\n";
            }
            msg = msg + vcMsg;
        }
        this.errorTextView.setText(msg);
    }

    /**
     * Applies server hints from the show params. A non-empty show_error_msg replaces errorCode
     * with show_error_code (or empty) and is shown with server_code, which defaults to empty.
     * show_one_key_reg 'false' hides one-key register, and a null map does nothing.
     */
    private void showServerError(Map params) {
        if (params != null) {
            if (params.containsKey("show_error_msg")) {
                String errorMsg = (String) params.get("show_error_msg");

                String vc = (String) params.get("server_code");
                if (vc == null) {
                    vc = "";
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    this.errorCode = "";
                    if (params.containsKey("show_error_code")) {
                        this.errorCode = ((String) params.get("show_error_code"));
                    }
                    showLoginError(errorMsg, vc);
                }
            }
            if ((params.containsKey("show_one_key_reg")) &&
                    (((String) params.get("show_one_key_reg")).equals("false")))
                hideOneKeyRegister();
        }
    }

    /**
     * Saves the login with the current name, the typed password (empty in stored mode) and
     * isNameEdited, refreshes the drop-down from the store, then reports the result.
     */
    private void finishLoginWithResult(JSONObject rtnJson) {
        String accountToken = getLoginPwd();
        this.accountManager.saveLoginResult(rtnJson, this.accountManager.getCurrentUserName(), accountToken, this.isNameEdited);
        initDropDownListData();

        String token = "SOCIAL_PAY";
        if (token.equalsIgnoreCase("pay")) {
            LoginCallback act = this.actionHandler;
            CallbackHandler tmpHandle = (CallbackHandler) act;
            tmpHandle.onLoginResult(this.activity, rtnJson.toString());
        } else {
            finishWithCallback(rtnJson);
        }
    }

    final void hideErrorView() {
        this.errorTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the code row, requests a first picture and moves Done to the code field. The response
     * sets securityCodeToken later, so a login sent before it arrives carries the previous token.
     */
    private void showSecurityCodeLayout() {
        this.securityCodeLayout.setVisibility(View.VISIBLE);

        new RequestTask(this.activity, this.launchIntent).request(this.verifyCodeCallback);
        setImeOptionsForFields(true);
    }

    private void initDropDownListData() {
        String[] userNameList = this.accountManager.getAccountStore().getUserNames();
        // A null name array leaves the adapter unchanged; otherwise the current account's name is
        // selected.
        if (userNameList != null) {
            String lastValidName = this.accountManager.getAccountStore().getCurrentAccount().getName();
            Logger.debug(TAG, new Object[]{"initDropDownListData = " + lastValidName});
            this.userListAdapter.setUsers(userNameList, lastValidName);
        }
    }

    /**
     * Refocuses the field recorded in focusedField; values other than 1, 2 and 3 change nothing.
     */
    private void requestFocusOnField() {
        if (this.focusedField == 1) {
            this.userNameInput.requestFocus();
        } else if (this.focusedField == 2) {
            this.passwordInput.requestFocus();
        } else if (this.focusedField == 3)
            this.securityCodeInput.requestFocus();
    }

    /**
     * Shows the card for a new attempt. The pending login is cancelled first so its result is
     * ignored, then login params are reset and focus is restored. Server hints are applied before
     * applyShowParams may start a login, and one-key register is hidden without a ready SIM or
     * when LoginChecker is off. The manual-UI stat events fire only when no login started.
     */
    public void show(Map params) {
        Logger.debug(TAG, new Object[]{"show Entry!"});
        cancelLogin();
        resetLoginParams();
        requestFocusOnField();
        setVisibility(View.VISIBLE);
        showServerError(params);
        boolean isHandled = applyShowParams(params, true);
        if (!AppUtils.isSimReady(this.activity) || !LoginChecker.isEnabled(this.activity)) {
            hideOneKeyRegister();
        }
        if (this.isStoredPasswordUsed) {
            String name = this.userNameInput.getText().toString();
            this.accountManager.hasStoredPassword(name);
        }
        if (!isHandled) {
            QHStatDo.event("360sdk_login_manual_login_ui_show", null);
            EventTracker.onEvent(this.activity, "360sdk_login_manual_login_ui_show");
        }
    }

    public void onScrolled() {
        Logger.debug(TAG, new Object[]{"onScrolled"});
        setUserListVisible(false);
    }

    /**
     * Asks the AccountManager for the server-side names; remoteNamesListener merges them and
     * refills the list.
     */
    public void loadRemoteNames() {
        this.userListRequestTime = System.currentTimeMillis();
        this.accountManager.loadRemoteNames(this.remoteNamesListener);
    }

    public boolean isLoginInProgress() {
        // False before setManualLoginProgress has been called.
        return this.loginProgress != null ? this.loginProgress.isProgressShowing() : false;
    }

    public String getUserName() {
        return this.userNameInput.getText().toString();
    }

    public void cancelLogin() {
        if (this.loginCallback != null)
            this.loginCallback.cancel();
    }

    /**
     * Each new callback cancels the previous one. On a result, a live callback checks it.
     * Cancelled or not, login params are then reset, and in stored mode the password field is
     * cleared if the AccountManager no longer holds a password for the name.
     */
    public LoginResultCallback createLoginCallback() {
        if (this.loginCallback != null)
            this.loginCallback.cancel();
        this.loginCallback = new LoginResultCallback() {
            @Override
            public void onResult(JSONObject jsonData) {
                if (!isCancelled()) {
                    onLoginSuccess(jsonData);
                }
                resetLoginParams();
                if (isStoredPasswordUsed) {
                    String name = userNameInput.getText().toString();
                    if (!accountManager.hasStoredPassword(name)) {
                        isStoredPasswordUsed = false;
                        passwordInput.setText("");
                    }
                }
            }
        };
        return this.loginCallback;
    }

    /**
     * With no login session, the result is only logged. A valid result finishes the login and
     * sends handler action 0. An invalid one shows a toast unless the login was silent, then sends
     * action 2.
     */
    private void onLoginSuccess(JSONObject result) {
        if (this.accountManager.getLoginSession() == null) {
            Logger.debug(TAG, new Object[]{"login invilidate"});
        } else {
            boolean isLoginValidate = checkLoginResult(result);
            if (isLoginValidate) {
                this.actionHandler.handleAction(0, null);
            } else {
                boolean isSilentLogin = this.accountManager.isSilentLogin();
                if (!isSilentLogin) {
                    ToastUtil.show(this.activity, "\u81ea\u52a8\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u8d26\u53f7\u5bc6\u7801\u767b\u5f55");
                }
                this.actionHandler.handleAction(2, null);
            }
        }
    }

    /**
     * Re-syncs the checkbox with UserExperienceSettings.
     */
    public void refreshAgreementCheckBox() {
        if (this.agreementCheckBox != null) {
            this.agreementCheckBox.setChecked(UserExperienceSettings.isEnabled(this.activity));
        }
    }

    public void setMainLayoutParent(RelativeLayout layout) {
        this.layoutParent = layout;
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.loginProgress = progress;
    }

    /**
     * Package-level static bridges for the listener classes: each one forwards to a private method
     * or reads or writes a private field.
     */
    static void callRestoreLastAccount(LoginInputDialog dialog) {
        dialog.restoreLastAccount();
    }

    static boolean callTryAutoLogin(LoginInputDialog dialog) {
        return dialog.tryAutoLogin();
    }

    static boolean callIsSilentLoginFunction(LoginInputDialog dialog) {
        return dialog.isSilentLoginFunction();
    }

    static void callShowErrorMessage(LoginInputDialog dialog, LoginStrings.StringKey msgKey, String token) {
        dialog.showErrorMessage(msgKey, token);
    }

    static void callFillAccountAndPassword(LoginInputDialog dialog, String userName, String pwdFromStorage) {
        dialog.fillAccountAndPassword(userName, pwdFromStorage);
    }

    static void callSetUserListVisible(LoginInputDialog dialog, boolean visible) {
        dialog.setUserListVisible(visible);
    }

    static void callRemoveUserFromList(LoginInputDialog dialog, String userName) {
        dialog.removeUserFromList(userName);
    }

    /**
     * Returns the value it stored.
     */
    static boolean setUserListShowing(LoginInputDialog dialog, boolean showing) {
        dialog.isUserListShowing = showing;
        return showing;
    }

    static ImageView getDropDownArrow(LoginInputDialog dialog) {
        return dialog.dropDownArrow;
    }

    static boolean setSuppressErrorOnce(LoginInputDialog dialog, boolean suppress) {
        dialog.suppressErrorOnce = suppress;
        return suppress;
    }

    static boolean getUserListShowing(LoginInputDialog dialog) {
        return dialog.isUserListShowing;
    }

    static TextView getWordingTextView(LoginInputDialog dialog) {
        return dialog.wordingTextView;
    }

    static void callSetUserNameFocusState(LoginInputDialog dialog, boolean flag) {
        dialog.setUserNameFocusState(flag);
    }

    static TextView getLinkTextView(LoginInputDialog dialog) {
        return dialog.linkTextView;
    }

    static void callSetPasswordFocusState(LoginInputDialog dialog, boolean flag) {
        dialog.setPasswordFocusState(flag);
    }

    static Context getDialogContext(LoginInputDialog dialog) {
        return dialog.getContext();
    }

    static LinearLayout getFooterLayout(LoginInputDialog dialog) {
        return dialog.footerLayout;
    }

    static ResponseCallback getVerifyCodeCallback(LoginInputDialog dialog) {
        return dialog.verifyCodeCallback;
    }

    static RelativeLayout getRootContentLayout(LoginInputDialog dialog) {
        return dialog.rootContentLayout;
    }

    static ImageView getCloseIcon(LoginInputDialog dialog) {
        return dialog.closeIcon;
    }

    static void callInitAllViews(LoginInputDialog dialog) {
        dialog.initAllViews();
    }
}
