/*
 * Drives the SMS verification-code step: a tips line sits above a numeric code field, a clear icon
 * and a send button. The send button starts an SmsVerifyTask and then counts down until a new code
 * may be asked for. The countdown and the last tip live behind SmsVerifyTask.Result's static calls
 * under the key from getVerifyKey, and each tick asks for the remaining seconds again. The task's
 * callback stores the new countdown and calls updateState, which either starts ticking or resets
 * the button. buildContent creates every view the other methods touch, so it must run before them.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.pay.PayTypeItemId;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.pay.task.SmsVerifyTask;

public class PaySMSVerifyBox
        extends APayWidget {
    private static final int TIPS_ID = PayTypeItemId.PAY_SMS_VERIFY_TIPS.ordinal();
    private static final int INPUTOR_ID = PayTypeItemId.PAY_SMS_VERIFY_INPUTOR.ordinal();
    private static final int CLEAR_ID = PayTypeItemId.PAY_SMS_VERIFY_CLEAR.ordinal();
    private static final int SENDER_ID = PayTypeItemId.PAY_SMS_VERIFY_SENDER.ordinal();
    private String payType = "BANK_QUICKPAY";
    ImageView clearView;
    ButtonClickListener listener;
    private TextView tipsView;
    EditText inputView;
    private TextView sendView;
    private AsyncTask requestTask;
    private Runnable countdownRunnable;
    /**
     * This default getter returns null from all four methods; setVerifyDataGetter replaces it but
     * ignores null, so the field is never null.
     */
    private VerifyDataGetter dataGetter = new VerifyDataGetter() {
        @Override
        public String getTag() {
            return null;
        }

        @Override
        public String getPrefix() {
            return null;
        }

        @Override
        public String getSuffix() {
            return null;
        }

        @Override
        public String getCode() {
            return null;
        }
    };
    /**
     * This is both the number of digits needed and the field's length cap. With 6 the field takes
     * at most six digits, and isVerifyComplete turns true at exactly six.
     */
    int verifyLength = 6;

    private String cachedKey;
    private String firstParam;
    private String secondParam;
    private String thirdParam;
    private Intent intent;

    public PaySMSVerifyBox(Context context) {
        super(context);
    }

    /**
     * Cancelling the previous task and the queued tick first keeps one request and one countdown
     * alive. The button stays disabled until resetSendButton re-enables it.
     */
    private void sendRequest(Context paramContext, String paramString) {
        if (this.requestTask != null) {
            this.requestTask.cancel(true);
        }
        if (this.countdownRunnable != null) {
            removeCallbacks(this.countdownRunnable);
        }
        this.sendView.setEnabled(false);
        this.sendView.setText("正在请求...");
        startRequest(paramContext, paramString);
    }

    /**
     * paramBoolean1 goes to startCountdown and decides whether the resend hint appears when time
     * runs out. paramBoolean2 re-shows the cached tip in the alert colour.
     */
    private void updateState(boolean paramBoolean1, boolean paramBoolean2) {
        int i;
        if (SmsVerifyTask.Result.getRemainingSeconds(getVerifyKey()) <= 0L) {
            i = 1;
        } else {
            i = 0;
        }
        this.sendView.setEnabled(false);
        this.inputView.setEnabled(true);
        if (i == 0) {
            if (paramBoolean2) {
                setVerifyTips(SmsVerifyTask.Result.getTips(getVerifyKey()), -41654);
            }
            if (this.countdownRunnable != null) {
                removeCallbacks(this.countdownRunnable);
            }
            startCountdown(paramBoolean1);
            return;
        }
        resetSendButton(true);
    }

    private void startRequest(Context paramContext, String paramString) {
        // The task gets the intent from setParams, then the getter's code and suffix in that
        // order. The returned AsyncTask is kept so a later request or detaching can cancel it.
        this.requestTask = new SmsVerifyTask(paramContext, this.intent, createResultCallback()).execute(new String[]{this.dataGetter.getCode(), this.dataGetter.getSuffix()});
    }

    private void startCountdown(final boolean paramBoolean) {
        post(new Runnable() {
            @Override
            public void run() {
                // The seconds are read from the stored countdown on every tick rather than counted
                // down here, so the label follows whatever setCountdown last recorded.
                long l = SmsVerifyTask.Result.getRemainingSeconds(getVerifyKey());
                if (l <= 0L) {
                    resetSendButton(true);
                    if (paramBoolean) {
                        showResendHint();
                    }
                    return;
                }
                // Html.fromHtml turns <br/> into a line break, so with 42 seconds left the button
                // shows "42秒后" above "重新获取".
                sendView.setText(Html.fromHtml(l + "秒后<br/>重新获取"));
                // Each follow-up tick is kept in countdownRunnable so that removeCallbacks
                // elsewhere can cancel it. It re-enters startCountdown one second later.
                countdownRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startCountdown(paramBoolean);
                    }
                };
                postDelayed(countdownRunnable, 1000L);
            }
        });
    }

    // Key under which the countdown and tips of this verification are cached.
    private String getVerifyKey() {
        this.cachedKey = this.dataGetter.getCode();
        // A non-empty code is used as the key directly; otherwise the key is the MD5 of prefix
        // followed by suffix. Boxes whose getters return the same values therefore address the
        // same stored countdown and tips.
        if (TextUtils.isEmpty(this.cachedKey)) {
            this.cachedKey = PasswordEncryptor.md5(this.dataGetter.getPrefix() + this.dataGetter.getSuffix());
        }
        return this.cachedKey;
    }

    private AsyncCallbackTask.ResultCallback createResultCallback() {
        return new AsyncCallbackTask.ResultCallback<SmsVerifyTask.Result>() {
            /** A code was sent: its countdown and tips are kept under the key and shown; else the message. */
            public void onResult(int paramAnonymousInt, String paramAnonymousString, SmsVerifyTask.Result paramAnonymousResult) {
                // A null result means no code was sent: the button is re-enabled and the returned
                // message is shown in the alert colour, with nothing stored.
                if (paramAnonymousResult == null) {
                    resetSendButton(true);
                    setVerifyTips(paramAnonymousString, -41654);
                    return;
                }
                // Storing first matters because updateState reads these seconds right away to
                // decide between ticking and resetting.
                SmsVerifyTask.Result.setCountdown(getVerifyKey(), paramAnonymousResult.getCountdown(),
                        paramAnonymousResult.getMessage());
                setVerifyTips(paramAnonymousResult.getMessage());
                updateState(true, false);
            }
        };
    }

    private void showResendHint() {
        this.tipsView.setTextColor(-10066330);
        this.tipsView.setText("·点击右侧按钮，可以重新获取短信校验码");
    }

    public void resetSendState() {
        // Zeroes the stored countdown and stops ticking but, unlike resetSendButton, leaves the
        // button's enabled state alone and notifies nobody.
        SmsVerifyTask.Result.setCountdown(getVerifyKey(), 0L, new String[0]);
        if (this.countdownRunnable != null) {
            removeCallbacks(this.countdownRunnable);
        }
        this.sendView.setText("获取短信");
    }

    /**
     * The tips, then the code's input (VerifyCodeTextWatcher on each change, VerifyCodeEditorActionListener on the keyboard's done), its clear
     * button (ClearCodeClickListener) and the send button (SendCodeClickListener).
     */
    @Override
    public void buildContent(int i) {
        removeAllViews();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        tipsView = new TextView(getContext());
        tipsView.setId(TIPS_ID);
        column.addView(tipsView);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        inputView = new EditText(getContext());
        inputView.setId(INPUTOR_ID);
        inputView.setHint("短信校验码");
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(verifyLength)});
        inputView.addTextChangedListener(new VerifyCodeTextWatcher(this));
        inputView.setOnEditorActionListener(new VerifyCodeEditorActionListener(this));
        row.addView(inputView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        clearView = new ImageView(getContext());
        clearView.setId(CLEAR_ID);
        resLoader.setDrawable(clearView, 1073741966);
        clearView.setVisibility(View.GONE);
        clearView.setOnClickListener(new ClearCodeClickListener(this));
        row.addView(clearView);
        sendView = new TextView(getContext());
        sendView.setId(SENDER_ID);
        sendView.setText("获取短信");
        sendView.setOnClickListener(new SendCodeClickListener(this));
        row.addView(sendView);
        column.addView(row);
        addView(column, new LayoutParams(-1, -2));
        setVerifyTips("");
    }

    public void sendCode(Context paramContext) {
        // With time left, no request is sent. The cached tip is shown again, the listener gets
        // 65297 with a locally built Result of code 0 carrying that tip, and refreshState resumes
        // the countdown.
        long l = SmsVerifyTask.Result.getRemainingSeconds(getVerifyKey());
        if (l <= 0L) {
            this.sendView.setEnabled(false);
            sendRequest(paramContext, dataGetter.getTag());
        } else {
            String str = SmsVerifyTask.Result.getTips(getVerifyKey());
            setVerifyTips(str);
            if (listener != null) {
                SmsVerifyTask.Result result = new SmsVerifyTask.Result();
                result.setCode(0);
                result.setMessage(str);
                listener.onButtonClick(65297, null, result);
            }
            refreshState();
        }
    }

    public void setListener(ButtonClickListener paramButtonClickListener) {
        this.listener = paramButtonClickListener;
    }

    public void resetSendButton(final boolean paramBoolean) {
        if (this.countdownRunnable != null) {
            removeCallbacks(this.countdownRunnable);
        }
        SmsVerifyTask.Result.setCountdown(getVerifyKey(), 0L, new String[0]);
        // The timer and the stored countdown are cleared at once, and the visual reset is posted.
        // The label grows in from 1.8 times its size around its own centre while fading in over
        // 250 ms, is then enabled per paramBoolean, and 65296 is reported.
        this.sendView.post(new Runnable() {
            @Override
            public void run() {
                sendView.setText("获取短信");
                AnimationSet localAnimationSet = new AnimationSet(true);
                localAnimationSet.addAnimation(new ScaleAnimation(1.8F, 1.0F, 1.8F, 1.0F, 1, 0.5F, 1, 0.5F));
                localAnimationSet.addAnimation(new AlphaAnimation(0.0F, 1.0F));
                localAnimationSet.setInterpolator(new DecelerateInterpolator(2.0F));
                localAnimationSet.setDuration(250L);
                sendView.startAnimation(localAnimationSet);
                sendView.setEnabled(paramBoolean);
                if (listener != null) {
                    listener.onButtonClick(65296, sendView);
                }
            }
        });
    }

    public void refreshState() {
        updateState(true, true);
    }

    public void refreshState(boolean paramBoolean) {
        updateState(true, paramBoolean);
    }

    public String getVerifyText() {
        return this.inputView.getText().toString();
    }

    public boolean isVerifyComplete() {
        // With the default of 6, five digits give false and six give true.
        return (!TextUtils.isEmpty(getVerifyText())) && (getVerifyText().length() >= this.verifyLength);
    }

    public void focusInput() {
        this.inputView.requestFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the task and the queued tick on detach stops either one from updating the
        // views afterwards.
        if (this.requestTask != null) {
            this.requestTask.cancel(true);
        }
        if (this.countdownRunnable != null) {
            removeCallbacks(this.countdownRunnable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.sendView.setEnabled(enabled);
        this.inputView.setEnabled(enabled);
        // Disabling also clears the stored countdown; enabling only turns the two views back on
        // and starts no countdown.
        if (!enabled) {
            if (this.countdownRunnable != null) {
                removeCallbacks(countdownRunnable);
            }
            resetSendState();
            sendView.setText("获取短信");
        }
    }

    public void setParams(Intent intent, String... values) {
        this.intent = intent;
        this.firstParam = DisplayUtil.getArg(0, values);
        this.secondParam = DisplayUtil.getArg(1, values);
        this.thirdParam = DisplayUtil.getArg(2, values);
    }

    public void setPayType(String paramString) {
        this.payType = paramString;
    }

    public void setSMSVerifyLength(int paramInt) {
        // A negative value changes nothing. Zero keeps the current length but reapplies the
        // filter. A value of 4 caps input at four digits and makes isVerifyComplete need four.
        if (paramInt >= 0) {
            if (paramInt != 0) {
                this.verifyLength = paramInt;
            }
            this.inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.verifyLength)});
        }
    }

    public void setVerify(String paramString) {
        this.inputView.setText(paramString);
    }

    public void setVerifyDataGetter(VerifyDataGetter paramVerifyDataGetter) {
        if (paramVerifyDataGetter != null) {
            this.dataGetter = paramVerifyDataGetter;
        }
    }

    public void setVerifyTips(String paramString) {
        setVerifyTips(paramString, -10066330);
    }

    public void setVerifyTips(String paramString, int paramInt) {
        // Non-empty text gets a leading "·" unless it already has one and is cached under the key,
        // so "已发送" shows as "·已发送". Null or empty text shows the fixed security prompt and caches
        // nothing.
        if (!TextUtils.isEmpty(paramString)) {
            if (!paramString.startsWith("·")) {
                paramString = new String("·" + paramString);
            }
            SmsVerifyTask.Result.setTips(getVerifyKey(), paramString);
        } else {
            paramString = "·为了您的支付安全，请输入短信校验码";
        }
        this.tipsView.setText(paramString);
        this.tipsView.setTextColor(paramInt);
    }

    /**
     * getCode gives the key when it is non-empty and is the task's first argument. getTag goes to
     * sendRequest. getPrefix plus getSuffix build the fallback key, and getSuffix is also the
     * task's second argument.
     */
    public static abstract interface VerifyDataGetter {
        public abstract String getCode();

        public abstract String getTag();

        public abstract String getPrefix();

        public abstract String getSuffix();
    }
}
