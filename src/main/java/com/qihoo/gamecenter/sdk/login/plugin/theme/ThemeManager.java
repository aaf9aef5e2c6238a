/*
 * Loads pictures from the app's assets by numeric id and caches each loaded one's shared state, so
 * later requests build a drawable without reading the asset again. The helpers turn one or three
 * ids into a background, an image, a state list or compound drawables. An id whose asset fails to
 * load yields null. The background and state helpers then leave the view unchanged, and the
 * compound helper leaves that side empty. One instance is kept, built from the first caller's
 * application context.
 */
package com.qihoo.gamecenter.sdk.login.plugin.theme;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

/**
 * The SDK's pictures by id. Each id is a plain placeholder image, assets/theme/&lt;id in hex&gt;.png;
 * an id without one gives null.
 */
public final class ThemeManager {
    private static ThemeManager instance;
    private final Context context;
    /**
     * Only successful loads are stored here, so a missing asset is tried again on each request.
     */
    private final SparseArray<Drawable.ConstantState> cache = new SparseArray<Drawable.ConstantState>();

    private ThemeManager(Context context) {
        // The application context is kept rather than the caller's, so the long-lived single
        // instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ThemeManager getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null)
            instance = new ThemeManager(context);
        return instance;
    }

    public Drawable getDrawable(int id) {
        Drawable.ConstantState state = cache.get(id);
        if (state == null) {
            // The id becomes eight lowercase hex digits. For example, 255 opens
            // "theme/000000ff.png" and 0x7f020001 opens "theme/7f020001.png".
            try (InputStream in = context.getAssets().open(String.format("theme/%08x.png", id))) {
                state = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in)).getConstantState();
                cache.put(id, state);
            } catch (Exception e) {
                return null;
            }
        }
        // Each call gets its own drawable built on the cached state, so bounds or state set on one
        // view don't move to another view showing the same picture.
        return state.newDrawable(context.getResources());
    }

    /** The picture as the view's background. */
    public void setDrawable(View view, int id) {
        Drawable drawable = getDrawable(id);
        if (drawable != null)
            view.setBackground(drawable);
    }

    /** Pictures for normal, pressed and disabled: an ImageView's image, any other view's background. */
    public void setStateDrawable(View view, int normalId, int pressedId, int disabledId) {
        setStateDrawables(view, getDrawable(normalId), getDrawable(pressedId), getDrawable(disabledId));
    }

    /** Pictures for normal, pressed (or checked) and disabled as one drawable; null when one is missing. */
    public Drawable getStateDrawable(int normalId, int pressedId, int disabledId) {
        return states(getDrawable(normalId), getDrawable(pressedId), getDrawable(disabledId));
    }

    private static StateListDrawable states(Drawable normal, Drawable pressed, Drawable disabled) {
        if (normal == null || pressed == null || disabled == null)
            return null;
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. Pressed and selected are therefore
        // checked before disabled, and the empty set comes last as the fallback for any other
        // state.
        states.addState(new int[] {android.R.attr.state_pressed}, pressed);
        states.addState(new int[] {android.R.attr.state_selected}, pressed);
        states.addState(new int[] {-android.R.attr.state_enabled}, disabled);
        states.addState(new int[0], normal);
        return states;
    }

    public void setStateDrawables(View view, Drawable normal, Drawable pressed, Drawable disabled) {
        StateListDrawable states = states(normal, pressed, disabled);
        if (states == null)
            return;
        // An ImageView gets the list as its image; any other view gets it as its background.
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(states);
        else
            view.setBackground(states);
    }

    /** Pictures beside the text; 0 leaves a side empty. */
    public void applyCompoundDrawable(TextView view, int left, int top, int right, int bottom) {
        // An id of 0 leaves that side empty, and an id whose asset is missing also gives null
        // there.
        view.setCompoundDrawablesWithIntrinsicBounds(left == 0 ? null : getDrawable(left),
                top == 0 ? null : getDrawable(top), right == 0 ? null : getDrawable(right),
                bottom == 0 ? null : getDrawable(bottom));
    }
}
