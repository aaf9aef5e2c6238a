/*
 * Draws a title bar: a title text centered across the whole frame, with a 28 dp back image laid
 * over it at the vertical center of its left edge. Tapping the image reaches operationListener
 * through TitleBackListener; the field is package-visible for that, and may be set after
 * construction since it is read on each click. setTitle sets the text and picks its style from the
 * given key.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;

public class RegisterTitleBar extends FrameLayout {
    private Activity activity;
    private String appName;
    private TextView titleText;
    RegisterMainLayout.OperationListener operationListener;
    private ThemeManager layoutHelper;
    /**
     * Both layoutHelper and styler come from ThemeManager.getInstance with the same activity.
     */
    private ThemeManager styler;

    /** Inflation constructor; it builds the same bar as the other one. */
    public RegisterTitleBar(Context activity, AttributeSet atts) {
        super(activity, atts);
        this.activity = (Activity) activity;
        // appName stays null on this path.
        this.layoutHelper = ThemeManager.getInstance(this.activity);
        initStyler();
        initViews();
    }

    public RegisterTitleBar(Context activity, String appName) {
        super(activity);

        this.activity = (Activity) activity;
        this.appName = appName;
        this.layoutHelper = ThemeManager.getInstance(this.activity);

        initStyler();
        initViews();
    }

    private void initStyler() {
        this.styler = ThemeManager.getInstance(activity);
    }

    private void initViews(){
        LinearLayout ll1=new LinearLayout(this.activity);
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        ll1.setGravity(Gravity.CENTER);
        this.titleText=new TextView(this.activity);

        this.titleText.setGravity(Gravity.CENTER);
        // setTitle replaces these MATCH_PARENT params with WRAP_CONTENT; the row's CENTER gravity
        // then keeps the text centered.
        ll1.addView(this.titleText,new LinearLayout.LayoutParams(-1,-1));
        this.addView(ll1,new FrameLayout.LayoutParams(-1,-1));
        ImageView back = new ImageView(this.activity);
        this.styler.setStateDrawable(back, 1073741871, 1073741872, 1073741872);
        back.setOnClickListener(new TitleBackListener(this));
        int size = AppUtils.dipToPx(this.activity, 28.0F);
        this.addView(back, new FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL));
    }

    public void setOperationListener(RegisterMainLayout.OperationListener listener) {
        this.operationListener = listener;
    }

    public void setTitle(LoginStrings.StringKey titleStrKey) {
        // The register key shows the reg360account_dlg_title string in dark grey, bold, at
        // TextSizes.TITLE dp. Any other key shows its own string; that branch sets no colour or
        // size, so values from an earlier register title remain.
        if (titleStrKey == LoginStrings.StringKey.page_title_reg) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleText.setLayoutParams(lp);


            titleText.setTextColor(0xff333333);

            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizes.TITLE);
            titleText.getPaint().setFakeBoldText(true);

            titleText.setText(LoginStrings.get(
                    LoginStrings.StringKey.reg360account_dlg_title));
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutHelper.setDrawable(titleText,0);

            titleText.setText(LoginStrings.get(titleStrKey));
            titleText.setLayoutParams(lp);
        }
    }

}
