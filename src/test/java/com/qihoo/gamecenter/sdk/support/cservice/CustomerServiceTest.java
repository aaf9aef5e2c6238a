/*
 * Tests the customer service screen, opened through Matrix.execute with
 * PluginEntry.CUSTOMER_SERVICE after login. Setup seeds 15 chat lines from support, waits until
 * login has loaded messages and the menu, then builds the ContainerActivity the game started. One
 * test covers the feedback form: a too-short description is refused, then contact, text and an
 * attached picture are sent. The other covers the chat tab: the newest lines show first, a line
 * can be sent, and older lines load on request. Two shadow classes make spinners ignore position
 * -1 the way a device does.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AbsSpinner;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.service.GameCenterService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Registering both shadows here applies them to every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CustomerServiceTest.SpinnerAsOnDevice.class, CustomerServiceTest.ShadowSpinner.class})
public class CustomerServiceTest {
    /** A device selects nothing and tells no listener for position -1; Robolectric's spinner asks the adapter. */
    @Implements(AbsSpinner.class)
    public static class SpinnerAsOnDevice extends ShadowAbsSpinner {
        @Implementation
        @Override
        protected void setSelection(int position) {
            // Negative positions are dropped, so no adapter lookup and no listener call happen for
            // -1.
            if (position >= 0)
                super.setSelection(position);
        }
    }

    /** Spinners made by earlier tests' settings keep the shadow above. */
    @Implements(Spinner.class)
    public static class ShadowSpinner extends SpinnerAsOnDevice {
    }

    private GameCenterService service;
    private ContainerActivity activity;
    private Screen screen;

    @Before
    public void logInAndOpenCustomerService() throws Exception {
        GameCenterService.use(service = new GameCenterService());
        List<JSONObject> chat = service.account("tester").chat;
        for (int i = 1; i <= 15; i++)
            chat.add(new JSONObject().put("id", i).put("from", "support").put("text", "line " + i).put("time", "t"));
        GoToSchoolActivity game = Screen.startGameAndLogIn();
        // Waiting for the loaded messages and the "消息" menu entry makes sure login has fully
        // finished before the screen is opened.
        Screen.waitFor(() -> service.account("tester").messages != null && Screen.menuEntry(game, "消息") != null);
        // Matrix.execute makes the game start the screen; the intent it records is built into an
        // activity on the next line.
        Matrix.execute(game, new Intent().putExtra("function_code", PluginEntry.CUSTOMER_SERVICE), null);
        activity = Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        screen = new Screen(activity);
    }

    @Test
    public void feedbackRefusesAShortDescriptionThenSendsContactDescriptionAndPicture() throws Exception {
        // "ab" is 2 characters, below the minimum of 3 in the hint, so a toast refuses it and no
        // feedback reaches the service.
        screen.type("请描述您遇到的问题（3到999字）", "ab");
        screen.click("提交");
        assertEquals("描述太简单了，再多说两句吧！", ShadowToast.getTextOfLatestToast());
        assertTrue(service.account("tester").feedbacks.isEmpty());

        android.view.ViewParent form = screen.get("提交").getParent();
        // The picture picker is the ImageView that shares a parent with the submit button.
        ImageView picture = (ImageView) screen.shown().stream().filter(v -> v instanceof ImageView
                && v.getParent() == form).findFirst().get();
        // The click starts an activity for a result. The test answers it with the Uri of a 4x4 PNG
        // written to the cache dir, and the picker must then show a drawable.
        picture.performClick();
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertNotNull(picture.getDrawable());

        screen.type("请输入QQ号", "12345");
        // Leading and trailing spaces are trimmed: the stored entry holds "游戏闪退了" without them,
        // prefixed by the QQ contact.
        screen.type("请描述您遇到的问题（3到999字）", " 游戏闪退了 ");
        screen.click("提交");
        Screen.waitFor(() -> "感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[QQ：12345｜游戏闪退了]", service.account("tester").feedbacks.toString());
        // The uploaded picture must be exactly the bytes of the chosen file.
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(png.toPath()),
                service.account("tester").feedbackPictures.get(0));
    }

    @Test
    public void chatShowsTheLatestLinesSendsAndLoadsOlderPages() {
        screen.click("在线客服");
        ListView list = (ListView) screen.shown().stream().filter(v -> v instanceof ListView).findFirst().get();
        Screen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        assertEquals("line 15", ((ChatItem) list.getAdapter().getItem(10)).text);

        screen.type("请输入您的问题", "你好");
        screen.click("发送");
        Screen.waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("你好", ((ChatItem) list.getAdapter().getItem(11)).text);
        // The sent line is stored on the service as the 16th chat entry, at index 15.
        assertTrue(service.account("tester").chat.get(15).toString().contains("你好"));

        // Scrolling to the top brings "查看更早的消息" into view.
        list.setSelection(0);
        Screen.frame();
        screen.click("查看更早的消息");
        Screen.waitFor(() -> list.getAdapter().getCount() == 17);
        assertEquals("line 1", ((ChatItem) list.getAdapter().getItem(1)).text);
    }
}
