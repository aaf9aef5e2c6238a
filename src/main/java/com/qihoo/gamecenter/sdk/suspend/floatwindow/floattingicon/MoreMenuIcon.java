/*
 * Drives an icon of the floating menu the same way MenuItemView drives an entry. bind fills the
 * icon, title and red point and sends clicks to the FloatMenu. setLeftBounds and setTopBounds
 * place the view and slide it in, while realignLeft and realignTop slide it out. The exit reuses
 * MenuItemView.exitAnimation with MoreMenuIconHideListener, which sets the view GONE and clears
 * animating. Here setBounds itself applies the layout, and the red point methods send no events
 * and let exceptions propagate. bind must come before the other calls, which do nothing while view
 * is null.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.suspend.data.menu.MenuItemInfo;
import com.qihoo.gamecenter.sdk.suspend.image.cache.BitmapCache;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.suspend.prefs.SettingPrefs;
import com.qihoo.gamecenter.sdk.suspend.res.AdResourceIds;

public class MoreMenuIcon {

    View view;

    private Context context;

    /**
     * Set when the exit slide starts and cleared by MoreMenuIconHideListener; it is not read in
     * this class.
     */
    boolean animating = false;

    private int leftOffset = 0;
    private int topOffset = 0;

    /**
     * Live rectangle returned by getBounds; the entry slide's start distance is computed from its
     * left edge.
     */
    private final Rect bounds = new Rect();

    private FloatMenu listener;
    private FloatMenu.Item item;

    private ImageView icon;
    private ImageView redPoint;
    private TextView title;

    /** Slides out to offsetX while fading, then goes (MoreMenuIconHideListener). */
    private void playExitAnimation(int x) {
        if (view != null) {
            view.clearAnimation();
            animating = true;
            // Shares the 300 ms fade-and-slide with MenuItemView, so both exits behave alike.
            view.startAnimation(MenuItemView.exitAnimation(x, new MoreMenuIconHideListener(this)));
        }
    }

    private void playEntryAnimation(int offsetX) {
        if (view != null) {
            view.clearAnimation();
            Logger.debug("MoreMenuIcon", "mAniLeftOffset=" + leftOffset + " xOffset=" + offsetX + " left=" + bounds.left + " right=" + bounds.right
                + " top=" + bounds.top + " bottom=" + bounds.bottom);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500L);

            // The view starts offsetX pixels to the side of its place, e.g. -200 for leftOffset 0
            // and bounds.left 200, and overshoots slightly before settling.
            TranslateAnimation translateAnimation = new TranslateAnimation((float) offsetX, 0.0f, 0.0f, 0.0f);
            translateAnimation.setInterpolator(new OvershootInterpolator());
            translateAnimation.setDuration(500L);

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(translateAnimation);
            // Fill-after holds the visible end state until the next clearAnimation.
            animationSet.setFillAfter(true);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animationSet);
        }
    }

    private void alignLeft() {
        playEntryAnimation(leftOffset - bounds.left);
    }

    private void alignTop() {
        // topOffset becomes a horizontal start distance, as in MenuItemView.alignTop.
        playEntryAnimation(topOffset);
    }

    public Rect getBounds() {
        return bounds;
    }

    public void bind(Context c, View view, FloatMenu.Item item, FloatMenu listener) {
        // An incomplete call keeps any earlier binding.
        if (c != null && item != null && view != null) {
            this.context = c;
            this.listener = listener;
            this.item = item;

            this.view = view;
            this.icon = (ImageView) this.view.findViewById(AdResourceIds.menuIcon);
            this.redPoint = (ImageView) this.view.findViewById(AdResourceIds.menuRedPoint);
            this.title = (TextView) this.view.findViewById(AdResourceIds.menuTitle);

            Drawable drawable;
            Bitmap bitmap;
            // Falls back to the bundled icon when there is no URL or no cached bitmap for it.
            if (!TextUtils.isEmpty(item.iconUrl) && (bitmap = BitmapCache.getInstance().getBitmap(item.iconUrl)) != null) {
                drawable = new BitmapDrawable(bitmap);
            } else {
                drawable = ThemeManager.getInstance(this.context).getDrawable(67108981);
            }

            if(drawable != null){
                icon.setImageDrawable(drawable);
            }
            if (!TextUtils.isEmpty(this.item.title)) {
                title.setText(this.item.title);
            }
            // A value of -1 keeps the layout's text color.
            if (this.item.titleColor != -1) {
                title.setTextColor(this.item.titleColor);
            }

            // The listener reads listener and item when clicked, so a rebind changes what a click
            // reports; with no listener, a click does nothing.
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MoreMenuIcon.this.listener != null) {
                        MoreMenuIcon.this.listener.onItemClick(MoreMenuIcon.this.item);
                    }
                }
            });
            // Runs the flag check once at bind time; it can only turn the point on.
            showRedPoint();
        }
    }

    public void setBounds(Rect rect) {
        // Empty rectangles are ignored; only the left margin is applied, so the view sits at the
        // top of its FrameLayout parent whatever bounds.top is.
        if (view != null && rect != null && bounds != null && rect.width() > 0 && rect.height() > 0) {
            bounds.left = rect.left;
            bounds.right = rect.right;
            bounds.top = rect.top;
            bounds.bottom = rect.bottom;
            FrameLayout.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(bounds.width(), bounds.height(), Gravity.TOP | Gravity.LEFT);
            menuLayoutParams.leftMargin = bounds.left;
            view.setLayoutParams(menuLayoutParams);
        }
    }

    public void setLeftBounds(Rect rect, int offset) {
        if (view != null && rect != null && bounds != null && rect.width() > 0 && rect.height() > 0) {
            leftOffset = offset;
            // setBounds repeats these same checks, so it always applies the rectangle here.
            setBounds(rect);
            alignLeft();
        }
    }

    public int getVisibility() {
        return view == null ? View.GONE : view.getVisibility();
    }

    public void setTopBounds(Rect rect, int offset) {
        if (view != null && rect != null && bounds != null && rect.width() > 0 && rect.height() > 0) {
            topOffset = offset;
            setBounds(rect);
            alignTop();
        }
    }

    public void realignLeft() {
        // With leftOffset 0 and bounds.left 200, the view fades while sliding 200 pixels left,
        // then its hide listener makes it GONE.
        playExitAnimation(leftOffset - bounds.left);
    }

    public void realignTop() {
        playExitAnimation(topOffset);
    }


    /**
     * Offsets and any running animation are kept; only bounds and visibility change.
     */
    public void reset() {
        if (view != null && bounds != null) {
            bounds.left = 0;
            bounds.right = 0;
            bounds.top = 0;
            bounds.bottom = 0;

            view.setVisibility(View.GONE);
        }
    }

    public boolean isHidden() {
        // INVISIBLE also counts as hidden.
        return view == null || view.getVisibility() != View.VISIBLE;
    }

    // The red point is shown while the stored flag "qlocal_<id>_<key><user>" is set.
    public void showRedPoint() {
        // If data is not a MenuItemInfo, the ClassCastException leaves this method, and so bind,
        // because nothing here catches it.
        if (redPoint != null && item != null && item.data != null) {
            MenuItemInfo item = (MenuItemInfo) this.item.data;
            if (item != null) {
                if(!TextUtils.isEmpty(item.getRedPointKey())){
                    // With id 12, key "gift" and user "u1" the key is "qlocal_12_giftu1", as in
                    // MenuItemView.
                    if (SettingPrefs.getBoolean(this.context, new StringBuilder("qlocal_").append(item.getId()).append("_").append(item.getRedPointKey()).append(LoginSession.getUserId()).toString())) {
                        // This never hides the point; hideRedPoint handles a cleared flag.
                        this.redPoint.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void hideRedPoint() {
        if (redPoint != null && item != null && item.data != null) {
            MenuItemInfo item = (MenuItemInfo) this.item.data;
            if (item != null) {
                if (!TextUtils.isEmpty(item.getRedPointKey())) {
                    // INVISIBLE keeps the point's space in the layout; the point is hidden only
                    // when the flag for this item and the current user is unset.
                    if (!SettingPrefs.getBoolean(this.context, new StringBuilder("qlocal_").append(item.getId()).append("_").append(item.getRedPointKey()).append(LoginSession.getUserId()).toString())) {
                        this.redPoint.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
