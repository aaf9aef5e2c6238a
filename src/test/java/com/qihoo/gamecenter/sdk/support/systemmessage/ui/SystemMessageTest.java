/*
 * Tests system messages. Setup seeds "tester" with 12 unread notices, of which only the first has
 * a detail URL, then logs in. The screens show one more unread message than seeded, the one titled
 * "欢迎". One test finds the newest unread message as a view added to the window manager and taps it
 * to open the list. The other opens the list from the menu, marks messages read one by one and all
 * at once, loads the next page, and checks that read state reached the service.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import org.robolectric.android.controller.ActivityController;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.service.GameCenterService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {
    private GameCenterService service;
    private GoToSchoolActivity game;

    @Before
    public void logInWithThirteenMessages() throws Exception {
        GameCenterService.use(service = new GameCenterService());
        List<JSONObject> messages = service.account("tester").messages;
        for (int i = 1; i <= 12; i++)
            messages.add(new JSONObject().put("id", "n" + i).put("title", "notice " + i).put("content", "text " + i)
                    .put("read", false).put("detail_url", i == 1 ? "https://openapi.sdk.example/bbs/1" : null));
        game = Screen.startGameAndLogIn();
    }

    @Test
    public void theNewestUnreadShowsOverTheGameAndATapOpensIt() {
        Screen.waitFor(() -> popup() != null);
        MessageFloatWindow popup = popup();
        // The popup shows the newest unread message, titled "欢迎".
        assertEquals("欢迎", popup.getMsg().title);
        // Tapping opens the list with code 2059, passes the message id to expand, and removes the
        // popup.
        popup.performClick();
        Intent list = shadowOf(game).getNextStartedActivity();
        assertEquals(2059, list.getIntExtra("function_code", -1));
        assertEquals(popup.getMsg().id, list.getStringExtra("sysmsg_list_expand_msg"));
        assertEquals(null, popup());
    }

    /** The message line over the app (a view of its own window), or null. */
    private static MessageFloatWindow popup() {
        WindowManager manager = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(manager)).getViews())
            if (view instanceof MessageFloatWindow)
                return (MessageFloatWindow) view;
        return null;
    }

    @Test
    public void theListMarksReadLoadsMoreAndTellsTheService() {
        Screen.waitFor(() -> Screen.menuEntry(game, "消息") != null);
        Screen.menuEntry(game, "消息").performClick();
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        Screen list = new Screen(controller.get());
        Screen.waitFor(() -> list.find("10条消息") != null);
        // The first page shows 10 of the 13 messages, all 13 unread.
        assertNotNull(list.find("10条消息，13条未读"));
        ((View) list.get("notice 1").getParent().getParent()).performClick();
        Screen.frame();
        assertNotNull(list.find("10条消息，12条未读"));
        assertNotNull(list.find("查看详情"));
        list.click("全部标记为已读");
        assertNotNull(list.find("10条消息，0条未读"));
        // The window is the screen's root view; its checkLoadMore is called directly after
        // scrolling to the last row.
        SystemMessageWindow window = (SystemMessageWindow) ((ViewGroup) controller.get()
                .findViewById(android.R.id.content)).getChildAt(0);
        android.widget.ListView rows = (android.widget.ListView) list.shown().stream()
                .filter(v -> v instanceof android.widget.ListView).findFirst().get();
        rows.setSelection(rows.getCount() - 1);
        Screen.frame();
        window.checkLoadMore();
        // The next page brings the total to 13, and all stay read.
        Screen.waitFor(() -> list.find("13条消息，0条未读") != null);
        assertNotNull(list.find("13条消息，0条未读"));
        controller.destroy();
        // Checked after destroy: message index 1 is marked read on the service.
        assertTrue(service.account("tester").messages.get(1).optBoolean("read"));
    }
}
