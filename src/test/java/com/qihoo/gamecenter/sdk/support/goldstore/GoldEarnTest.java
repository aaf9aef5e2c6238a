/*
 * Tests the earn-gold task list opened from the "赚金币" menu entry. Setup logs in with a fresh fake
 * service, opens the screen from the started intent and waits until the task "Star Racer" is
 * listed. The tests take a download task and expect one DownloadManager request, take an invite
 * task and expect a share chooser plus a stored count, and close the screen.
 */
package com.qihoo.gamecenter.sdk.support.goldstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.service.GameCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldEarnTest {
    private GameCenterService service;
    private ContainerActivity screen;
    private Screen tasks;

    /** From the game: log in, then the floating menu's "赚金币" entry. */
    @Before
    public void openFromTheMenu() {
        GameCenterService.use(service = new GameCenterService());
        GoToSchoolActivity game = Screen.startGameAndLogIn();
        Screen.waitFor(() -> Screen.menuEntry(game, "赚金币") != null);
        Screen.menuEntry(game, "赚金币").performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        tasks = new Screen(screen);
        Screen.waitFor(() -> tasks.find("Star Racer") != null);
    }

    @Test
    public void aDownloadTaskIsTakenUpAndItsGameDownloaded() {
        // The action button is the parent of the "去下载" label. It is looked up before the row is
        // clicked and used after.
        View action = (View) tasks.get("去下载").getParent();
        ((View) tasks.get("Star Racer").getParent().getParent()).performClick();
        assertNotNull(tasks.find("Download the game and play it"));
        // Idling the main looper for a second lets delayed UI work run, both before and after the
        // action click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        action.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        DownloadManager downloads = screen.getSystemService(DownloadManager.class);
        // Taking the task must record "t1" on the service and queue exactly one download request.
        Screen.waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        assertTrue(service.account("tester").takenTasks.contains("t1"));
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void anInviteTaskSharesAndCountsTheInvite() {
        ((ViewGroup) tasks.get("去邀请").getParent()).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // After one invite, the stored value under this key ends with "_1".
        assertTrue(com.qihoo.gamecenter.sdk.login.plugin.utils.ActivityUtils.getString(screen,
                "goldearn_invite_task_click_NUM_10001").endsWith("_1"));
    }

    @Test
    public void theCloseButtonEndsTheScreen() {
        tasks.click("×");
        assertTrue(screen.isFinishing());
    }
}
