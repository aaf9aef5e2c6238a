/*
 * Shows a title bar with a fixed dark background and a title text, and lets a caller replace the
 * default back action. Both constructors take the context as an Activity and set up the theme and
 * background before buildTitleBar() builds the bar. activity and backPressedListener are package-private so
 * BackClickListener can use them.
 */
package com.qihoo.gamecenter.sdk.support.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

public class CustomTitleBar extends FrameLayout {
	Activity activity;

	private ThemeManager themeHelper;
	private ImageView backButton;
	private TextView titleView;
	private RelativeLayout titleLayout;

	OnBackPressedListener backPressedListener;

    public CustomTitleBar(Context context) {
		super(context);
		activity = ((Activity) context);
		applyTheme();
		buildTitleBar();
    }

    /** A page under a title bar with this title: the vertical root that the page's views go into. */
    public static LinearLayout createPage(Activity activity, String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        CustomTitleBar bar = new CustomTitleBar(activity);
        bar.setTitle(title);
        root.addView(bar);
        return root;
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = ((Activity) context);
        applyTheme();
        buildTitleBar();
    }

    private void applyTheme()
    {
        this.themeHelper = ThemeManager.getInstance(activity);
        // Opaque ARGB color with full alpha.
        setBackgroundColor(0xFF383736);
    }

	/** The back arrow at the left (BackClickListener) and the title in the middle. */
	private void buildTitleBar() {
		titleLayout = new RelativeLayout(activity);
		addView(titleLayout, new FrameLayout.LayoutParams(-1, DisplayUtil.dipToPx(activity, 45)));
		backButton = new ImageView(activity);
		themeHelper.setStateDrawable(backButton, 1073741871, 1073741872, 1073741872);
		backButton.setOnClickListener(new BackClickListener(this));
		int size = DisplayUtil.dipToPx(activity, 45);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(size, size);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleLayout.addView(backButton, backParams);
		titleView = new TextView(activity);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(18);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleView, titleParams);
	}

	public void setOnBackPressedListener(OnBackPressedListener paramOnBackPressedListener) {
		backPressedListener = paramOnBackPressedListener;
	}
    
    public void setTitle(String title) {
        // Needs titleView to be set up by the time this is called.
        titleView.setText(title);
    }

    public interface OnBackPressedListener{
        void onBackPressed();
    }
}
