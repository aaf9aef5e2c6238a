package com.elvario.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Finds and works the views a person sees on an activity's screen.
 */
public final class Screen {
    private final Activity activity;

    public Screen(Activity activity) {
        this.activity = activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks may answer late). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end)
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public List<View> shown() {
        return collect(activity.getWindow().getDecorView(), new ArrayList<View>());
    }

    private static List<View> collect(View view, List<View> out) {
        if (view.isShown())
            out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** The shown text view whose text or hint is this, or that starts with it; null when none. */
    @SuppressWarnings("unchecked")
    public <T extends TextView> T find(String textOrHint) {
        for (View v : shown())
            if (v instanceof TextView && (((TextView) v).getText().toString().startsWith(textOrHint)
                    || textOrHint.equals(String.valueOf(((TextView) v).getHint()))))
                return (T) v;
        return null;
    }

    public <T extends TextView> T get(String textOrHint) {
        T view = find(textOrHint);
        assertNotNull(textOrHint, view);
        return view;
    }

    public void type(String hint, String text) {
        get(hint).setText(text);
    }

    public void click(String text) {
        get(text).performClick();
        idle();
    }
}
