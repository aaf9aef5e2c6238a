/*
 * Builds one page of RegisterMainLayout as a vertical form. Its parts, in order, are the account,
 * password and security-code fields, the code picture, an error line and a register button.
 * Showing the page or tapping the picture fetches a new code through RequestTask. The answer's
 * "sc" value is stored on the owner as vcodeToken, and the picture is decoded from its "bitmap"
 * text. Submitting checks the account and password on the device, then hands them to the owner's
 * listener. A success moves the owner on to the real-name step; a failure shows the service's
 * message and fetches a fresh code.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.codec.BitmapStringCodec;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.common.view.CustEditText;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.register.views.RegisterView;
import com.qihoo.gamecenter.sdk.login.plugin.task.RequestTask;
import com.qihoo.gamecenter.sdk.login.plugin.task.ResponseCallback;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * The register page: a phone number or e-mail, a password and the security code. A registered
 * account goes through the real-name check, then back to the login screen (login_name, login_pwd)
 * to log in with.
 */
class AccountRegisterView implements RegisterView {
    private final Activity activity;
    /**
     * The hosting layout, which receives each new code token and is asked to show the real-name
     * step after a registration.
     */
    private final RegisterMainLayout owner;
    private final LinearLayout view;
    private final CustEditText account;
    private final CustEditText password;
    private final CustEditText code;
    private final ImageView picture;
    private final TextView error;

    AccountRegisterView(Activity activity, String accountName, RegisterMainLayout owner,
            final RegisterMainLayout.OperationListener listener) {
        this.activity = activity;
        this.owner = owner;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        // dp are turned into pixels with rounding. At density 2.0, 16 dp gives 16 * 2 + 0.5 =
        // 32.5, which truncates to 32 px on every side.
        int pad = AppUtils.dipToPx(activity, 16.0F);
        view.setPadding(pad, pad, pad, pad);
        account = field("手机号/邮箱", InputType.TYPE_CLASS_TEXT);
        // A name passed in by the caller is filled in for the user; null leaves the field empty
        // with only its hint.
        if (accountName != null)
            account.setText(accountName);
        password = field("密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        code = field(LoginStrings.get(LoginStrings.StringKey.security_code_tip), InputType.TYPE_CLASS_NUMBER);
        picture = new ImageView(activity);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCode();
            }
        });
        view.addView(picture, new LinearLayout.LayoutParams(AppUtils.dipToPx(activity, 90.0F),
                AppUtils.dipToPx(activity, 34.0F)));
        error = new TextView(activity);
        error.setTextColor(Color.parseColor("#e46052"));
        view.addView(error);
        CustButton submit = new CustButton(activity);
        submit.setText("注册");
        submit.initTextStyle();
        submit.initClickEffect();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(listener);
            }
        });
        view.addView(submit);
    }

    /**
     * Each field is added to the layout as it is created, so the call order in the constructor is
     * the order on screen.
     */
    private CustEditText field(String hint, int inputType) {
        CustEditText field = new CustEditText(activity);
        field.setHint(hint);
        field.setInputType(inputType);
        view.addView(field);
        return field;
    }

    private void refreshCode() {
        // The answer arrives in onResponse, which ResponseCallback documents as running on the
        // main thread, so the views can be changed there directly.
        new RequestTask(activity, activity.getIntent()).request(new ResponseCallback() {
            @Override
            public void onResponse(String result, android.content.Context context) {
                try {
                    JSONObject answer = new JSONObject(result);
                    // The token is stored before the picture is decoded, so a failure in decoding
                    // still leaves the new token on the owner.
                    owner.vcodeToken = answer.getString("sc");
                    byte[] png = BitmapStringCodec.decode(answer.optString("bitmap"), 23);
                    picture.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
                } catch (Exception e) {
                    error.setText(LoginStrings.get(LoginStrings.StringKey.io_exception));
                }
            }
        });
    }

    private void submit(RegisterMainLayout.OperationListener listener) {
        // Only the account is trimmed. Spaces in the password are kept and count toward its
        // length.
        final String name = account.getText().toString().trim();
        final String pwd = password.getText().toString();
        // The account must pass either the phone-number or the e-mail check from the utility
        // classes.
        if (!AppUtils.isPhoneNumber(name) && !AccountUtil.isEmail(name)) {
            error.setText(LoginStrings.get(LoginStrings.StringKey.serverret_account_format_wronge));
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            // Lengths 6 to 20 are accepted. A 4-character password shows reg_pwd_too_short filled
            // with 6; a 25-character one shows reg_pwd_too_long filled with 20.
            error.setText(String.format(LoginStrings.get(pwd.length() < 6 ? LoginStrings.StringKey.reg_pwd_too_short
                    : LoginStrings.StringKey.reg_pwd_too_long), pwd.length() < 6 ? 6 : 20));
        } else {
            listener.submitRegister(name, name, pwd, code.getText().toString(), new RegisterMainLayout.ResultListener() {
                @Override
                public void onResult(boolean success, Map resultMap) {
                    // Both the listener's success flag and "yes" under isRegisterSucc are needed.
                    // A missing errmsg is shown as the text "null" through String.valueOf.
                    if (success && "yes".equals(resultMap.get("isRegisterSucc"))) {
                        // The entered account and password travel to the real-name step as
                        // login_name and login_pwd, so the user can be logged in without typing
                        // them again.
                        owner.showRealName(new Intent().putExtra("login_name", name).putExtra("login_pwd", pwd));
                    } else {
                        error.setText(String.valueOf(resultMap.get("errmsg")));
                        // After a failed try a new picture and token are fetched for the next
                        // attempt.
                        refreshCode();
                    }
                }
            });
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onShow() {
        // A new code is fetched on every show, so returning to this tab never reuses an older
        // picture.
        refreshCode();
    }

    @Override
    public void onHide() {
    }
}
