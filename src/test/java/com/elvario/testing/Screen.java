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
    private final java.util.function.Supplier<View> root;

    public Screen(Activity activity) {
        this.root = () -> activity.getWindow().getDecorView();
    }

    /** The views of a dialog's window. */
    public Screen(android.app.Dialog dialog) {
        this.root = () -> dialog.getWindow().getDecorView();
    }

    /** The network off, or on as a connected mobile network. */
    public static void setOnline(boolean on) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE,
                        0, true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Starts the game and logs in on its login screen as the service's tester account (no earlier test's session). */
    public static com.elvario.gotoschool.ty.GoToSchoolActivity startGameAndLogIn() {
        com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession.end();
        com.elvario.gotoschool.ty.GoToSchoolActivity game = org.robolectric.Robolectric
                .buildActivity(com.elvario.gotoschool.ty.GoToSchoolActivity.class).setup().get();
        Screen login = new Screen(org.robolectric.Robolectric.buildActivity(
                com.qihoo.gamecenter.sdk.activity.ContainerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get());
        login.type("帐号/手机号/邮箱", "tester");
        login.type("密码", "abc12345");
        login.click("登录");
        return game;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen draw a frame, as lists need to show changed rows. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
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
        return collect(root.get(), new ArrayList<View>());
    }

    private static List<View> collect(View view, List<View> out) {
        if (view.isShown())
            out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** The shown text view whose text or hint is this, else the first whose text starts with it; null when none. */
    @SuppressWarnings("unchecked")
    public <T extends TextView> T find(String textOrHint) {
        TextView prefixed = null;
        for (View v : shown())
            if (v instanceof TextView) {
                String text = ((TextView) v).getText().toString();
                if (text.equals(textOrHint) || textOrHint.equals(String.valueOf(((TextView) v).getHint())))
                    return (T) v;
                if (prefixed == null && text.startsWith(textOrHint))
                    prefixed = (TextView) v;
            }
        return (T) prefixed;
    }

    public <T extends TextView> T get(String textOrHint) {
        T view = find(textOrHint);
        assertNotNull(textOrHint + " among " + texts(), view);
        return view;
    }

    /** The floating-menu entry with this title over the activity, shown or not; null when none. */
    public static View menuEntry(Activity activity, String title) {
        return menuEntry(activity.getWindow().getDecorView(), title);
    }

    private static View menuEntry(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())
                && view.getId() == com.qihoo.gamecenter.sdk.suspend.res.AdResourceIds.menuTitle)
            return (View) view.getParent();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuEntry(((ViewGroup) view).getChildAt(i), title);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The texts and hints shown, for a failure's message. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (View v : shown())
            if (v instanceof TextView)
                texts.add(((TextView) v).getText() + "|" + ((TextView) v).getHint());
        return texts;
    }

    /** Types into the shown input with this hint. */
    public void type(String hint, String text) {
        for (View v : shown())
            if (v instanceof android.widget.EditText && hint.equals(String.valueOf(((TextView) v).getHint()))) {
                ((TextView) v).setText(text);
                return;
            }
        throw new AssertionError("no input " + hint + " among " + texts());
    }

    public void click(String text) {
        get(text).performClick();
        idle();
    }
}
