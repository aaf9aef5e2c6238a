/*
 * Launches the app under Robolectric and mostly reports instead of checking. It asserts only that
 * the manifest's application is MyApplication and that the activity stored itself in actInstance.
 * It then writes the view tree, the engine's messages and any started intent to standard output.
 * print recurses depth first, two spaces deeper per level.
 */
package com.elvario.gotoschool.ty;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The README's start command: the app from its manifest, MyApplication then GoToSchoolActivity
 * to resumed, printing what the screen holds, what reaches the engine and what the game opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // setup() takes the activity through create, start and resume, so actInstance and the
        // first started intent already exist.
        GoToSchoolActivity activity = Robolectric.buildActivity(GoToSchoolActivity.class).setup().get();
        assertSame(activity, GoToSchoolActivity.actInstance);
        System.out.println("== screen of " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("== messages to the engine: " + UnityPlayer.messages);
        // getNextStartedActivity removes the intent it returns, and gives null when nothing was
        // started.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("== opened: " + (next == null ? "nothing" : next.getComponent().getClassName() + " " + next.getExtras()));
    }

    static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // NO_ID is -1, so views without an id print no name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
