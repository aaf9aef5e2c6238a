/*
 * Tests, under Robolectric, the floating menu that the game shows once a user has logged in.
 * Before each test a fresh GameCenterService is installed and the game activity is started. The
 * test then builds the login screen from the intent the game launched and signs in as "tester". It
 * waits until the "设置" menu entry can be found. The tests share the game activity and its Screen,
 * and open the menu by clicking a toggle button that sits next to the entries.
 */
package com.qihoo.gamecenter.sdk.suspend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.suspend.res.AdResourceIds;
import com.qihoo.gamecenter.service.GameCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    private GoToSchoolActivity game;
    private Screen gameScreen;

    @Before
    public void logIn() {
        // GameCenterService.get() returns a static instance, so a new one resets accounts, tokens
        // and read flags between tests; its constructor adds the "tester" account with the
        // password typed below.
        GameCenterService.use(new GameCenterService());
        game = Robolectric.buildActivity(GoToSchoolActivity.class).setup().get();
        // Robolectric does not launch activities itself, so the login screen is built from the
        // intent the game asked to start.
        ContainerActivity login = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        Screen loginScreen = new Screen(login);
        loginScreen.type("帐号/手机号/邮箱", "tester");
        loginScreen.type("密码", "abc12345");
        loginScreen.click("登录");
        gameScreen = new Screen(game);
        // Login is over once the "设置" entry exists, whether or not it is shown yet.
        Screen.waitFor(() -> gameScreen.find("设置") != null || entry("设置") != null);
    }

    /** The menu entry with this title, shown or not. */
    private View entry(String title) {
        return Screen.menuEntry(game, title);
    }

    private void openMenu() {
        // The toggle is taken as the first child of the entries' parent, so this depends on that
        // layout order.
        View button = ((ViewGroup) entry("设置").getParent()).getChildAt(0);
        button.performClick();
        Screen.idle();
    }

    @Test
    public void theMenuShowsAfterLoginAndItsEntriesSlideInAndOut() {
        // Entries stay GONE until the toggle is pressed.
        assertEquals(View.GONE, entry("设置").getVisibility());
        openMenu();
        assertEquals(View.VISIBLE, entry("设置").getVisibility());
        assertEquals(View.VISIBLE, entry("更多").getVisibility());
        openMenu();
        // Closing slides the entries out, and idling the main looper for one second lets that
        // finish before GONE is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, entry("设置").getVisibility());
    }

    @Test
    public void anEntryWithNewsHasARedPointUntilItIsOpened() {
        openMenu();
        // "消息" carries news because every new account starts with one unread welcome message; "设置"
        // has no news, so its red point stays INVISIBLE.
        View redPoint = entry("消息").findViewById(AdResourceIds.menuRedPoint);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        assertEquals(View.INVISIBLE, entry("设置").findViewById(AdResourceIds.menuRedPoint).getVisibility());
        entry("消息").performClick();
        assertEquals(View.INVISIBLE, redPoint.getVisibility());
        // 2059 is the function code the service gives the "消息" entry, and it is passed on in the
        // started intent.
        assertEquals(2059, shadowOf(game).getNextStartedActivity().getIntExtra("function_code", -1));
    }

    @Test
    public void settingsAreSavedReportedAndReadBack() throws Exception {
        openMenu();
        entry("设置").performClick();
        Intent settings = shadowOf(game).getNextStartedActivity();
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, settings).setup().get();
        ViewGroup loginRow = (ViewGroup) new Screen(screen).get("登录提示").getParent();
        loginRow.getChildAt(1).performClick();
        // Turning the login hint off must also log a statistics event under the QHStatDo tag.
        assertTrue(ShadowLog.getLogsForTag("QHStatDo").stream().anyMatch(l -> l.msg.startsWith("360FloatSdk_setting_close_login")));
        // The close control is the second child of the first child of the content root's first
        // child; this follows the settings layout.
        View close = ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((ViewGroup) close).getChildAt(1).performClick();
        assertTrue(screen.isFinishing());

        // A second screen built from the same intent shows whether the choice was kept: the login
        // hint is now off while the red-packet reminder stays on.
        ContainerActivity again = Robolectric.buildActivity(ContainerActivity.class, settings).setup().get();
        assertFalse(isChecked(new Screen(again).get("登录提示")));
        assertTrue(isChecked(new Screen(again).get("红包提醒")));
    }

    /**
     * Reflection reads isChecked from whatever view class sits in the row's second slot.
     */
    private static boolean isChecked(View title) throws Exception {
        View checkbox = ((ViewGroup) title.getParent()).getChildAt(1);
        java.lang.reflect.Method isChecked = checkbox.getClass().getMethod("isChecked");
        isChecked.setAccessible(true);
        return (Boolean) isChecked.invoke(checkbox);
    }
}
