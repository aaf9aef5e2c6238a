/*
 * A check box drawn from an icon and a label, where tapping anywhere on the layout toggles it. The
 * click handler flips checked, redraws the icon and only then calls the check listener, so the
 * listener reads the new state through isChecked. It starts checked and enabled, but no icon is
 * drawn until setChecked, setEnabled or a tap calls updateIcon.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

public class PayHeaderCheckBox extends LinearLayout {
    private TextView labelView;
    private ImageView iconView;
    private ThemeManager resources;
    /**
     * Theme drawable ids for the four combinations of checked and enabled, chosen in updateIcon.
     */
    private int uncheckedEnabledIcon = 1073741887;
    private int uncheckedDisabledIcon = 1073741886;
    private int checkedEnabledIcon = 1073741885;
    private int checkedDisabledIcon = 1073741884;
    private boolean checked = true;
    private boolean enabled = true;
    private OnClickListener checkListener;  //用于选中框点击事件的监听器。

    public PayHeaderCheckBox(Context context) {
        super(context);
        this.buildView();
    }

    public boolean isChecked() {
        return this.checked;
    }

    protected void buildView() {
        this.setOrientation(0);
        Context ct = this.getContext();
        // Without a context or theme no child views or click handler are created, and the text
        // setters and updateIcon then do nothing.
        if (ct != null) {
            this.resources = ThemeManager.getInstance(ct);
            if (this.resources != null) {
                int iconSize = DisplayUtil.dipToPx(ct, 18.0F);
                /**
                 * 添加 复选框 的图标
                 */
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.rightMargin = DisplayUtil.dipToPx(ct, 5.0F);
                this.iconView = new ImageView(ct);
                this.iconView.setLayoutParams(params);
                this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.addView(this.iconView);
                /**
                 * 添加文字信息
                 */
                params = new LinearLayout.LayoutParams(-2, -2);
                // 16 is Gravity.CENTER_VERTICAL, matching the icon.
                params.gravity = 16;
                this.labelView = new TextView(ct);
                this.labelView.setLayoutParams(params);
                this.addView(this.labelView);

                /**
                 * 给该基础线性布局本身添加点击事件，点击之后执行改变当前选择状态的代码。
                 */
                this.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // A disabled box ignores taps entirely, so the listener is not called
                        // either.
                        if(PayHeaderCheckBox.this.enabled) {
                            PayHeaderCheckBox.this.checked = !PayHeaderCheckBox.this.checked;
                            PayHeaderCheckBox.this.updateIcon();
                            if(PayHeaderCheckBox.this.checkListener != null) {
                                PayHeaderCheckBox.this.checkListener.onClick(view);
                            }
                        }

                    }
                });
            }

        }
    }

    /**
     * 根据选中与可用状态更新图标和文字。
     */
    protected void updateIcon() {
        if(this.iconView != null && this.labelView != null) {
            int icon = this.uncheckedEnabledIcon;
            if(this.checked) {
                icon = this.enabled?this.checkedEnabledIcon:this.checkedDisabledIcon;
            } else {
                icon = this.enabled?this.uncheckedEnabledIcon:this.uncheckedDisabledIcon;
            }

            // resources is non-null here because the icon and label are created only after it was
            // checked.
            this.resources.setDrawable(this.iconView, icon);
            this.labelView.setEnabled(this.enabled);
        }

    }

    public void setChecked(boolean checked) {
        // Sets the state without calling the check listener, unlike a tap.
        this.checked = checked;
        this.updateIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the box's own flag changes; the layout's View enabled state is left as is, so taps
        // still arrive and the click handler filters them.
        this.enabled = enabled;
        this.updateIcon();
    }

    public void setOnCheckListener(OnClickListener listener) {
        // Replaces any earlier listener; a null one stops notifications, but taps still toggle.
        this.checkListener = listener;
    }

    public void setText(CharSequence text) {
        // The text setters forward to the label and do nothing if buildView created none.
        if(this.labelView != null) {
            this.labelView.setText(text);
        }

    }

    public void setTextColor(int color) {
        if(this.labelView != null) {
            this.labelView.setTextColor(color);
        }
    }

    public void setTextColor(ColorStateList colorStateList) {
        if(this.labelView != null) {
            this.labelView.setTextColor(colorStateList);
        }
    }

    public void setTextSize(float textSize) {
        if(this.labelView != null) {
            this.labelView.setTextSize(textSize);
        }
    }

    public void setTextSize(int unit, float textSize) {
        if(this.labelView != null) {
            this.labelView.setTextSize(unit, textSize);
        }
    }

}
