/*
 * Shows a title bar with a fixed dark background and a title text, and lets a caller replace the
 * default back action. The one-argument constructor takes the context as an Activity and sets up
 * the theme and background before the native b() runs; the AttributeSet constructor only runs
 * FrameLayout's setup, so activity and themeHelper stay null on that path. activity and
 * backPressedListener are package-private so BackClickListener can use them.
 */
package com.qihoo.gamecenter.sdk.support.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.support.resource.DrawableManager;

public class CustomTitleBar extends FrameLayout {
	Activity activity;

	private DrawableManager themeHelper;
	private ImageView backButton;
	private TextView titleView;
	private RelativeLayout titleLayout;

	OnBackPressedListener backPressedListener;

    public CustomTitleBar(Context context) {
		super(context);
		activity = ((Activity) context);
		applyTheme();
		b();
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyTheme()
    {
        this.themeHelper = DrawableManager.getInstance(activity);
        // Opaque ARGB color with full alpha.
        setBackgroundColor(0xFF383736);
    }

	private native void b();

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
