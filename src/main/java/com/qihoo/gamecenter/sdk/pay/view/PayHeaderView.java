/*
 * Builds a bar with a centred title between a back button and a menu button; both buttons stay
 * hidden until setBackBtn or setMenuBtn supplies a listener and state drawables. An 8dp dot on the
 * menu button marks new system messages: refreshNewTip asks SystemMessageManager and shows or
 * hides it, first from a post queued during construction and then whenever a caller asks. The
 * buttons' click listeners read menuListener and backListener, which are null until the setters
 * run.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.component.APayWidget;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;

/**
 * Header bar with back and menu buttons, a title and a new-message tip. Its listeners are invoked
 * by BackClickListener and MenuClickListener.
 */
public class PayHeaderView extends APayWidget {
    private ImageView menuIcon;
    private RelativeLayout headerLayout;
    private ImageView backIcon;
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView newTipText;
    HeaderButtonListener menuListener;
    HeaderButtonListener backListener;
    Context context;

    /**
     * The bar: back on the left (BackClickListener), the title in the middle (five quick taps diagnose the
     * network, DiagnoseTouchListener), the menu with its new-message tip on the right (MenuClickListener); the tip is read once the
     * bar is up (NewTipRefresher).
     */
    private void buildBar() {
        int size = DisplayUtil.dipToPx(context, 44.0F);
        setBackgroundColor(0xfffb6a2c);
        backLayout = new RelativeLayout(context);
        backIcon = new ImageView(context);
        backLayout.addView(backIcon, new LayoutParams(size, size));
        backLayout.setOnClickListener(new BackClickListener(this));
        // Hidden until setBackBtn calls showBackButton.
        backLayout.setVisibility(View.GONE);
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backLayout, backParams);
        titleText = new TextView(context);
        titleText.setTextColor(0xffffffff);
        titleText.setTextSize(18.0F);
        titleText.setOnTouchListener(new DiagnoseTouchListener(this));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);
        headerLayout = new RelativeLayout(context);
        menuIcon = new ImageView(context);
        headerLayout.addView(menuIcon, new LayoutParams(size, size));
        newTipText = new TextView(context);
        newTipText.setBackgroundColor(0xffff2a00);
        newTipText.setVisibility(View.GONE);
        int dot = DisplayUtil.dipToPx(context, 8.0F);
        LayoutParams tipParams = new LayoutParams(dot, dot);
        tipParams.addRule(ALIGN_PARENT_RIGHT);
        headerLayout.addView(newTipText, tipParams);
        headerLayout.setOnClickListener(new MenuClickListener(this));
        // Hidden until setMenuBtn calls showMenuButton.
        headerLayout.setVisibility(View.GONE);
        LayoutParams menuParams = new LayoutParams(size, size);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(headerLayout, menuParams);
        // Posted, so the first message check runs from the message queue after construction rather
        // than inside it.
        post(new NewTipRefresher(this));
    }

    public PayHeaderView(Context paramContext, Intent intent) {
        super(paramContext);
        this.context = paramContext;
        buildBar();
    }

    /**
     * Static entry used by MenuClickListener to reach the private updateNewTip.
     */
    static void updateNewTipOf(PayHeaderView view, boolean removeNewTip)
    {
        view.updateNewTip(removeNewTip);
    }

    /**
     * The tip is merely hidden when removeNewTip is false, so a later new message shows it again;
     * removeNewTip true removes it from the header layout.
     */
    private final void updateNewTip(boolean removeNewTip)
    {
        if ((this.newTipText != null) && (!removeNewTip))
            this.newTipText.setVisibility(View.GONE);
        else
            this.headerLayout.removeView(this.newTipText);
    }

    public final void hideNewTip() {
        updateNewTip(false);
    }

    /**
     * Any non-empty string only makes the dot visible and clears its text, so the string itself is
     * never shown; null or empty hides the dot. A dot already showing is left as it is.
     */
    public final void showNewTip(String paramString) {
        if (this.newTipText != null)
            if (!TextUtils.isEmpty(paramString))
            {
                if (!this.newTipText.isShown())
                {
                    this.newTipText.setText("");
                    this.newTipText.setVisibility(View.VISIBLE);
                }
            }
            else
                updateNewTip(false);
    }

    /**
     * Maps hasNewMessage to showNewTip's two cases: "new" shows the dot and the empty string hides
     * it.
     */
    public void refreshNewTip() {
        Logger.debug(this.logTag, "ishasNewService:" + SystemMessageManager.getInstance(this.context).hasNewMessage());
        if (SystemMessageManager.getInstance(this.context).hasNewMessage())
            showNewTip("new");
        else
            showNewTip("");
    }

    public void showBackButton() {
        this.backLayout.setVisibility(View.VISIBLE);
    }

    public void showMenuButton() {
        this.headerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * headerLayout is the menu's container, so this hides the menu button and its dot while back
     * and title stay.
     */
    public void hideHeaderLayout() {
        this.headerLayout.setVisibility(View.GONE);
    }

    /**
     * The button is shown and the listener stored before the drawables are applied; missing second
     * or third ids fall back to the first. Example: ids (a, b) give (a, b, a), and a single id a
     * gives (a, a, a).
     */
    public void setBackBtn(HeaderButtonListener paramHeaderButtonListener, int... drawable)
    {
        int defaultIndex = 0;
        showBackButton();
        this.backListener = paramHeaderButtonListener;
        int drawableLength = drawable.length;
        if ((this.backIcon != null) && (drawable != null) && (drawableLength > 0))
        {
            this.resLoader.setStateDrawable((View) this.backIcon, drawable[0], drawable[drawableLength >= 2 ? 1 : 0], drawable[drawableLength >= 3 ? 2 : defaultIndex]);
        }
    }

    public void setBackBtnLabel(String paramString)
    {
    }

    /**
     * Same visibility, listener and drawable fallback as setBackBtn, applied to the menu button.
     */
    public void setMenuBtn(HeaderButtonListener paramHeaderButtonListener, int... drawable)
    {
        int defaultIndex = 0;
        showMenuButton();
        this.menuListener = paramHeaderButtonListener;
        int drawableLength = drawable.length;
        if ((this.menuIcon != null) && (drawable != null) && (drawableLength > 0))
        {
            this.resLoader.setStateDrawable((View) this.menuIcon, drawable[0], drawable[drawableLength >= 2 ? 1 : 0], drawable[drawableLength >= 3 ? 2 : defaultIndex]);
        }
    }

    public void setTitleTxt(String title)
    {
        this.titleText.setText(title);
    }

    public interface HeaderButtonListener
    {
        void onButtonClick(View view);
    }
}
