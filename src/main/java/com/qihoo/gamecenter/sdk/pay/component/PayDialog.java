package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

/**
 * The pay's dialog: a title, a content and one or two buttons. A button runs its listener and
 * then closes the dialog, unless the listener keeps it open. A dialog shown over another closes
 * it, unless that one has auto-dismiss off.
 */
public class PayDialog extends Dialog {
    private static PayDialog current;
    private final Context context;
    private final LinearLayout root;
    private final TextView titleView;
    private final FrameLayout contentFrame;
    private final LinearLayout buttonRow;
    private boolean autoDismiss = true;
    private boolean dismissAfterClick = true;
    private int screenMode = 65282;

    public PayDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DisplayUtil.dipToPx(context, 12f);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(18f);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        contentFrame = new FrameLayout(context);
        contentFrame.setPadding(0, pad, 0, pad);
        root.addView(contentFrame);
        buttonRow = new LinearLayout(context);
        root.addView(buttonRow, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    /** The pay dialog shown now, or null. */
    public static PayDialog getCurrent() {
        return current != null && current.isShowing() ? current : null;
    }

    @Override
    public void show() {
        if (shouldFinish())
            return;
        if (current != null && current != this && current.autoDismiss)
            current.dismiss();
        super.show();
        current = this;
    }

    @Override
    public void dismiss() {
        if (current == this)
            current = null;
        if (isShowing())
            super.dismiss();
    }

    /** True when the dialog can't be shown because its activity is ending. */
    public boolean shouldFinish() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /** 65281 portrait, 65282 landscape: the dialog is narrower in portrait. */
    public void setScreenMode(int mode) {
        screenMode = mode;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public void setBackgroundStyle(int drawableId) {
        ThemeManager.getInstance(context).setDrawable(root, drawableId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Whether another pay dialog shown over this one closes it. */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** Called from a button's listener: false keeps the dialog open after this click. */
    public void setDismissAfterClick(boolean dismiss) {
        dismissAfterClick = dismiss;
    }

    public TextView createMessageView(CharSequence message, int gravity) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(0xff333333);
        view.setTextSize(16f);
        view.setGravity(gravity);
        return view;
    }

    /** A message whose tap opens the page at url. */
    public TextView createLinkMessageView(CharSequence message, int gravity, final String url) {
        SpannableString text = new SpannableString(message);
        text.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = createMessageView(text, gravity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page = new Intent();
                page.putExtra("function_code", 263);
                page.putExtra("WEBVIEW_LAYER_EXTRA_URL", url);
                page.setClassName(context, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
                context.startActivity(page);
            }
        });
        return view;
    }

    public void setContent(View content, ViewGroup.LayoutParams params) {
        contentFrame.removeAllViews();
        contentFrame.addView(content, new FrameLayout.LayoutParams(params.width, params.height));
    }

    public void setContentWithSize(View content, int width, int height) {
        contentFrame.removeAllViews();
        contentFrame.addView(content, new FrameLayout.LayoutParams(width, height));
    }

    public void setMessage(String message, ViewGroup.LayoutParams params) {
        setContent(createMessageView(message, Gravity.CENTER), params);
    }

    private Button confirmButton;

    /** The left (confirming) button, in place of an earlier one; ids: its normal and pressed pictures. */
    public Button setLeftButton(String text, View.OnClickListener listener, int... ids) {
        buttonRow.removeView(confirmButton);
        return confirmButton = addButton(0, text, listener, ids);
    }

    /** All buttons on or off (off: nothing can be done but back). */
    public void setButtonsEnabled(boolean enabled) {
        for (int i = 0; i < buttonRow.getChildCount(); i++)
            buttonRow.getChildAt(i).setEnabled(enabled);
    }

    /** The confirming button works only once the verify code is complete. */
    public void updateVerifyState(boolean complete) {
        if (confirmButton != null)
            confirmButton.setEnabled(complete);
    }

    /** The right button; ids: its normal and pressed pictures. */
    public Button setRightButton(String text, View.OnClickListener listener, int... ids) {
        return addButton(buttonRow.getChildCount(), text, listener, ids);
    }

    /** A single button that only closes the dialog, in this text colour. */
    public Button setSingleButton(String text, int color) {
        buttonRow.removeAllViews();
        Button button = addButton(0, text, null);
        button.setTextColor(color);
        return button;
    }

    private Button addButton(int index, String text, final View.OnClickListener listener, int... ids) {
        Button button = new Button(context);
        button.setText(text);
        if (ids != null && ids.length >= 2)
            ThemeManager.getInstance(context).setStateDrawable(button, ids[0], ids[1], ids[0]);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAfterClick = true;
                if (listener != null)
                    listener.onClick(v);
                if (dismissAfterClick)
                    dismiss();
            }
        });
        buttonRow.addView(button, Math.min(index, buttonRow.getChildCount()), new LinearLayout.LayoutParams(0, -2, 1f));
        return button;
    }
}
