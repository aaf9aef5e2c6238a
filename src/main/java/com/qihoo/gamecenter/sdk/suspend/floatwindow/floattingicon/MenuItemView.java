/*
 * Drives one entry of the floating menu. bind attaches a laid-out view, fills its icon, title and
 * red point from a FloatMenu.Item, and sends clicks to the FloatMenu. The set*Bounds methods store
 * a rectangle in bounds, place the view with a FrameLayout left margin, and play a
 * fade-and-overshoot slide in. The realign* methods play the reverse slide, after which
 * MenuItemViewHideListener sets the view GONE and clears animating. leftOffset and topOffset are
 * kept between a set or update call and the matching realign call. bind must run first, since the
 * other view methods do nothing, or report hidden, while view is null.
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.suspend.data.menu.MenuItemInfo;
import com.qihoo.gamecenter.sdk.suspend.image.cache.BitmapCache;
import com.qihoo.gamecenter.sdk.suspend.res.AdResourceIds;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.suspend.prefs.SettingPrefs;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;

import java.util.HashMap;
import java.util.Map;

public class MenuItemView {

    View view;
    private Context context;
    
    /**
     * Set when an exit animation starts and cleared by MenuItemViewHideListener when it ends;
     * nothing in this class reads it.
     */
    boolean animating = false;

    /**
     * Start distance for the entry slide and end distance for the exit slide, stored by the set
     * and update bound methods.
     */
    private int leftOffset = 0;
    private int topOffset = 0;

    /**
     * Final, so getBounds hands out this live object, and a caller that changes it changes this
     * entry's state.
     */
    private final Rect bounds = new Rect();

    FloatMenu listener;
    FloatMenu.Item item;

    private ImageView icon;
    private ImageView redPoint;
    private TextView title;

    /** Slides out to offsetX while fading, then goes (MenuItemViewHideListener). */
    private void playExitAnimation(int offsetX) {
        if (view != null) {
            // Drops a running entry animation, including its fill-after transform, so the exit
            // starts from the view's laid-out place.
            view.clearAnimation();
            animating = true;
            view.startAnimation(exitAnimation(offsetX, new MenuItemViewHideListener(this)));
        }
    }

    /** Fades from 1 to 0 while sliding from its place to offsetX, over 300 ms. */
    static Animation exitAnimation(int offsetX, Animation.AnimationListener hide) {
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(300L);
        // The set has no fill-after, so the view would jump back to its place at the end; the hide
        // listener sets it GONE at that moment.
        TranslateAnimation slide = new TranslateAnimation(0.0f, (float) offsetX, 0.0f, 0.0f);
        slide.setDuration(300L);
        set.addAnimation(alpha);
        set.addAnimation(slide);
        set.setAnimationListener(hide);
        return set;
    }

    private void applyBounds(Rect rect) {
        // A rectangle with zero or negative width or height is ignored, leaving both bounds and
        // the layout unchanged.
        if (view != null && rect != null && bounds != null && rect.width() > 0 && rect.height() > 0) {
            bounds.left = rect.left;
            bounds.right = rect.right;
            bounds.top = rect.top;
            bounds.bottom = rect.bottom;
            // Only the left margin is applied; bounds.top is stored, but these params put the view
            // at the top of its FrameLayout parent.
            FrameLayout.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(bounds.width(),
                bounds.height(), Gravity.TOP | Gravity.LEFT);
            menuLayoutParams.leftMargin = bounds.left;
            view.setLayoutParams(menuLayoutParams);
        }
    }

    /** Shows the entry, fading in and sliding from x to its place over 500 ms, as MoreMenuIcon does. */
    private void playEntryAnimation(int x) {
        if (view != null) {
            view.clearAnimation();
            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(500L);
            // TranslateAnimation offsets are relative to the view, so it starts x pixels to the
            // side and overshoots slightly past 0 before settling.
            TranslateAnimation slide = new TranslateAnimation((float) x, 0.0f, 0.0f, 0.0f);
            slide.setInterpolator(new OvershootInterpolator());
            slide.setDuration(500L);
            set.addAnimation(alpha);
            set.addAnimation(slide);
            // Fill-after keeps the end state, opaque and in place, until the next clearAnimation.
            set.setFillAfter(true);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(set);
        }
    }

    private void alignLeft() {
        // Example: leftOffset 0 and bounds.left 200 give -200, so the entry starts at parent x 0
        // and slides right to its margin of 200.
        playEntryAnimation(leftOffset - bounds.left);
    }

    private void alignTop() {
        // topOffset is used as a horizontal start distance here, because playEntryAnimation
        // translates only along x.
        playEntryAnimation(topOffset);
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setVisibility(int visibility) {
        if (view != null) {
            // Clearing first removes a running slide or a fill-after transform, so the new
            // visibility applies to the view at its laid-out place.
            view.clearAnimation();
            view.setVisibility(visibility);
        }
    }

    /**
     * Binds the entry to its view (icon, title and red point found by AdResourceIds) and its item;
     * a click goes to the menu. Does nothing unless context, view and item are all given.
     */
    public void bind(Context c, View view, FloatMenu.Item item, FloatMenu listener) {
        // On an incomplete call, any earlier binding stays in place.
        if (c == null || view == null || item == null)
            return;
        this.context = c;
        this.view = view;
        this.item = item;
        this.listener = listener;
        this.icon = (ImageView) view.findViewById(AdResourceIds.menuIcon);
        this.redPoint = (ImageView) view.findViewById(AdResourceIds.menuRedPoint);
        this.title = (TextView) view.findViewById(AdResourceIds.menuTitle);
        // Only the cache is checked; an empty URL or a cache miss falls back to the theme
        // drawable.
        Bitmap bitmap = TextUtils.isEmpty(item.iconUrl) ? null : BitmapCache.getInstance().getBitmap(item.iconUrl);
        Drawable drawable = bitmap != null ? new BitmapDrawable(c.getResources(), bitmap)
                : ThemeManager.getInstance(c).getDrawable(67108981);
        if (drawable != null)
            icon.setImageDrawable(drawable);
        if (!TextUtils.isEmpty(item.title))
            title.setText(item.title);
        // A value of -1 keeps the text color from the layout.
        if (item.titleColor != -1)
            title.setTextColor(item.titleColor);
        // The click listener reads listener and item at click time, so a later bind changes what a
        // click reports.
        view.setOnClickListener(new MenuItemViewClickListener(this));
        showRedPoint();
    }

    public void setBounds(Rect rect) {
        // Unlike applyBounds, this copies any non-null rectangle, empty ones included, and leaves
        // the view's layout unchanged.
        if (rect != null && bounds != null) {
            bounds.left = rect.left;
            bounds.right = rect.right;
            bounds.top = rect.top;
            bounds.bottom = rect.bottom;
        }
    }

    /**
     * Stores the offset, places the view and plays the entry slide from leftOffset - bounds.left.
     */
    public void setLeftBounds(Rect rect, int offset) {
        if (view != null && rect != null && bounds != null && rect.width() > 0 && rect.height() > 0) {
            leftOffset = offset;
            applyBounds(rect);
            alignLeft();
        }
    }

    public int getVisibility() {
        // GONE is reported while no view is bound.
        return view == null ? View.GONE : view.getVisibility();
    }

    /**
     * Same checks and placement as setLeftBounds but without the entry animation; a later
     * realignLeft uses the offset stored here.
     */
    public void updateLeftBounds(Rect rect, int offset) {
        if (view != null && rect != null && bounds != null && rect.width() > 0 && rect.height() > 0) {
            leftOffset = offset;
            applyBounds(rect);
        }
    }

    public void realignLeft() {
        // Mirrors alignLeft: with leftOffset 0 and bounds.left 200, the view fades while sliding
        // from its place to parent x 0, then turns GONE.
        playExitAnimation(leftOffset - bounds.left);
    }

    public void setTopBounds(Rect rect, int offset) {
        if (view != null && rect != null && bounds != null && rect.width() > 0 && rect.height() > 0) {
            topOffset = offset;
            applyBounds(rect);
            alignTop();
        }
    }

    public void realignTop() {
        // Uses topOffset as an x distance, matching alignTop.
        playExitAnimation(topOffset);
    }

    public void updateTopBounds(Rect rect, int offset) {
        if (view != null && rect != null && bounds != null && rect.width() > 0 && rect.height() > 0) {
            topOffset = offset;
            applyBounds(rect);
        }
    }
    
    /**
     * Offsets and any running animation are left as they are; after reset, realignLeft computes
     * from a bounds.left of 0.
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
        // INVISIBLE counts as hidden, as does GONE.
        return view == null || view.getVisibility() != View.VISIBLE;
    }

    // The red point is shown while the stored flag "qlocal_<id>_<key><user>" is set.
    public void showRedPoint() {
        // Any exception, such as item.data not being a MenuItemInfo, is logged and leaves the red
        // point as it was.
        try {
            if (redPoint != null && item != null && item.data != null) {
                MenuItemInfo item = (MenuItemInfo) this.item.data;
                if (item == null) {
                } else if (!TextUtils.isEmpty(item.getRedPointKey())) {
                    // This only ever sets VISIBLE; hiding the point when the flag is cleared is
                    // left to hideRedPoint.
                    if (SettingPrefs.getBoolean(this.context, new StringBuilder("qlocal_").append(
                        item.getId()).append("_").append(item.getRedPointKey()).append(LoginSession.getUserId())
                            .toString())) {
                        this.redPoint.setVisibility(View.VISIBLE);
                        if (this.context != null) {
                            // Each call that finds the flag set, including the one from bind,
                            // sends two events tagged with the icon URL: one per item, such as
                            // 360sdk_support_floaticon_red_point_item_12 for id 12, and one total.
                            Map<String, String> tags = new HashMap();
                            tags.put("iconurl", this.item.iconUrl);
                            String eventId = "360sdk_support_floaticon_red_point_item_" + item.getId();
                            EventTracker.sendOnDefaultThread(this.context, eventId, tags);
                            EventTracker.sendOnDefaultThread(this.context, "360sdk_support_floaticon_red_point_total",
                                tags);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("MenuItemView", e);
        }
    }

    public void hideRedPoint() {
        try {
            if (redPoint != null && item != null && item.data != null) {
                MenuItemInfo item = (MenuItemInfo) this.item.data;
                if (item == null) {
                } else if (!TextUtils.isEmpty(item.getRedPointKey())) {
                    // The inverse test of showRedPoint: the point is made INVISIBLE, keeping its
                    // space, only when the flag for this item and user is not set.
                    if (!SettingPrefs.getBoolean(this.context, new StringBuilder("qlocal_").append(
                        item.getId()).append("_").append(item.getRedPointKey()).append(LoginSession.getUserId())
                            .toString())) {
                        this.redPoint.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("MenuItemView", e);
        }
    }

}
