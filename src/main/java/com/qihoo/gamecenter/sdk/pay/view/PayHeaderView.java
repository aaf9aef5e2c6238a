package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.component.APayWidget;
import com.qihoo.gamecenter.sdk.pay.utils.PayLogger;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;

/**
 * Header bar with back and menu buttons, a title and a new-message tip. Its listeners are invoked
 * by PayHeaderView$1 and PayHeaderView$3.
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

    private native void f();

    public PayHeaderView(Context paramContext, Intent intent) {
        super(paramContext);
        this.context = paramContext;
        f();
    }

    /**
     * Static entry used by PayHeaderView$3 to reach the private updateNewTip.
     */
    static void updateNewTipOf(PayHeaderView view, boolean removeNewTip)
    {
        view.updateNewTip(removeNewTip);
    }

    /**
     * A shown tip is merely hidden when removeNewTip is false. In every other case (null, not
     * shown, or removeNewTip true) it is removed from the header layout.
     */
    private final void updateNewTip(boolean removeNewTip)
    {
        if ((this.newTipText != null) && (this.newTipText.isShown()) && (!removeNewTip))
            this.newTipText.setVisibility(View.GONE);
        else
            this.headerLayout.removeView(this.newTipText);
    }

    public final void hideNewTip() {
        updateNewTip(false);
    }

    /**
     * Empty text hides the tip. Non-empty text makes a hidden tip visible with blank text; the
     * argument itself is never displayed.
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
     * The tip follows SystemMessageManager: shown while it reports a new message, hidden
     * otherwise.
     */
    public void refreshNewTip() {
        PayLogger.log(this.logTag, "ishasNewService:" + SystemMessageManager.getInstance(this.context).hasNewMessage());
        if (SystemMessageManager.getInstance(this.context).hasNewMessage())
            showNewTip("new");
        else
            showNewTip("");
    }

    public void showBackButton() {
        this.backLayout.setVisibility(View.VISIBLE);
    }

    public void showMenuButton() {
        // Makes the whole header layout visible, not just the menu icon.
        this.headerLayout.setVisibility(View.VISIBLE);
    }

    public void hideHeaderLayout() {
        this.headerLayout.setVisibility(View.GONE);
    }

    /**
     * Takes up to three state images. A missing second or third falls back to the first: {a} gives
     * (a, a, a), {a, b} gives (a, b, a). An empty array leaves the icon unchanged.
     */
    public void setBackBtn(HeaderButtonListener paramHeaderButtonListener, int... drawable)
    {
        int defaultIndex = 0;
        showBackButton();
        this.backListener = paramHeaderButtonListener;
        int drawableLength = drawable.length;
        if ((this.backIcon != null) && (drawable != null) && (drawableLength > 0))
        {
            this.resLoader.setViewStateDrawable((View) this.backIcon, drawable[0], drawable[drawableLength >= 2 ? 1 : 0], drawable[drawableLength >= 3 ? 2 : defaultIndex]);
        }
    }

    public void setBackBtnLabel(String paramString)
    {
    }

    /**
     * Same drawable rule as setBackBtn.
     */
    public void setMenuBtn(HeaderButtonListener paramHeaderButtonListener, int... drawable)
    {
        int defaultIndex = 0;
        showMenuButton();
        this.menuListener = paramHeaderButtonListener;
        int drawableLength = drawable.length;
        if ((this.menuIcon != null) && (drawable != null) && (drawableLength > 0))
        {
            this.resLoader.setViewStateDrawable((View) this.menuIcon, drawable[0], drawable[drawableLength >= 2 ? 1 : 0], drawable[drawableLength >= 3 ? 2 : defaultIndex]);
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
