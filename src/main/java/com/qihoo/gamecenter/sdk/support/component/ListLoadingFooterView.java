/*
 * Provides a list footer row that switches between a spinning loading state and a tappable
 * load-more state. Each show method does nothing when the footer is already in its state. A click
 * in the load-more state calls the callback and moves to loading, so further taps do nothing until
 * showLoadMore runs again. The constructor's two ints become the width and height of the row's
 * AbsListView layout params.
 */
package com.qihoo.gamecenter.sdk.support.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

/**
 * 用于ListView的item底部显示的自定义loading view，用于加载更多和加载中
 */
public class ListLoadingFooterView extends LinearLayout{
    private final static int state_load = 1;
    private final static int state_loadmore = 2;

    /**
     * -1 matches neither state constant, so either show method applies on its first call.
     */
    private int state = -1;
    private ProgressBar progressBar;
    private TextView loadingText;

    private LoadMoreCallback callback;

    public ListLoadingFooterView(Context context, int paramInt1, int paramInt2) {
        super(context);
        buildLayout(paramInt1, paramInt2);
    }

    private void buildLayout(int paramInt1, int paramInt2)
    {
        Context localContext = getContext();
        // AbsListView params let the row be added directly to a list.
        setLayoutParams(new AbsListView.LayoutParams(paramInt1, paramInt2));
        // 0 is horizontal and 17 centers both ways, so the indicator and text sit side by side in
        // the middle.
        setOrientation(0);
        setGravity(17);

        FrameLayout localFrameLayout = new FrameLayout(localContext);
        // A 25 dp square that stacks a drawable and the progress bar, with a 10 dp gap before the
        // text.
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(localContext, 25.0F), DisplayUtil.dipToPx(localContext, 25.0F));
        localLayoutParams1.rightMargin = DisplayUtil.dipToPx(localContext, 10.0F);
        localFrameLayout.setLayoutParams(localLayoutParams1);

        ImageView localImageView = new ImageView(localContext);
        localImageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ThemeManager.getInstance(localContext).setDrawable(localImageView, 1073741875);
        localFrameLayout.addView(localImageView);

        this.progressBar = new ProgressBar(localContext);
        FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        this.progressBar.setLayoutParams(localLayoutParams2);

        Drawable localDrawable = ThemeManager.getInstance(localContext).getDrawable(1073741874);
        this.progressBar.setIndeterminateDrawable(localDrawable);

        localFrameLayout.addView(this.progressBar);
        addView(localFrameLayout);

        this.loadingText = new TextView(localContext);
        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        this.loadingText.setLayoutParams(localLayoutParams3);

        addView(this.loadingText);

        // clickListener is a field initializer, which runs before the constructor body, so it is
        // already set when the constructor calls buildLayout.
        setOnClickListener(this.clickListener);
    }

    public void showLoading() {
        // 1 is state_load; repeated calls while loading do not restart the animation.
        if (1 != this.state) {
            setVisibility(View.VISIBLE);

            // Clearing first leaves only the new animation on the bar.
            this.progressBar.clearAnimation();

            // Type 1 is relative to self, so 0.5 and 0.5 rotate around the bar's center; -1
            // repeats forever, one full turn per 1000 ms at constant speed.
            RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
            localRotateAnimation.setRepeatCount(-1);
            localRotateAnimation.setDuration(1000L);
            localRotateAnimation.setInterpolator(new LinearInterpolator());

            this.progressBar.setIndeterminate(true);
            this.progressBar.setAnimation(localRotateAnimation);
            this.progressBar.setVisibility(View.VISIBLE);
            this.loadingText.setText("加载中");
            this.loadingText.setVisibility(View.VISIBLE);

            this.state = state_load;
        }
    }

    public void showLoadMore() {
        if (state_loadmore != this.state) {
            setVisibility(View.VISIBLE);

            // The spinner is hidden and its animation cleared so only the text stays.
            this.progressBar.setVisibility(View.GONE);
            this.progressBar.clearAnimation();

            this.loadingText.setVisibility(View.VISIBLE);
            this.loadingText.setText("加载更多");

            this.state = state_loadmore;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener(){

        public void onClick(View paramView) {
            // Clicks in any other state, including loading, are ignored, which keeps repeated taps
            // from asking for more than one load.
            if (state_loadmore == ListLoadingFooterView.this.state) {
                // A missing callback is allowed; the footer still switches to loading.
                if (ListLoadingFooterView.this.callback != null) {
                    ListLoadingFooterView.this.callback.onLoadMore();
                }
                // Called after the callback, so the footer ends in the loading state even if the
                // callback changed it.
                ListLoadingFooterView.this.showLoading();
            }
        }
    };

    /**
     * Replaces any earlier callback; with null, a load-more tap only switches the footer to
     * loading.
     */
    public void setCallback(LoadMoreCallback onLoadMore) {
        this.callback = onLoadMore;
    }

    public interface LoadMoreCallback {
        public abstract void onLoadMore();
    }
}
