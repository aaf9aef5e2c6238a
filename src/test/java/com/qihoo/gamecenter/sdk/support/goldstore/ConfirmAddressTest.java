/*
 * Tests the gift-claim address form opened from the "领取奖品" menu entry. Setup gives "tester" a
 * pending real gift and a saved address. It then logs in, opens the form from the started intent
 * and waits until the saved address is filled in. One test checks that a missing phone number is
 * refused and that a full form exchanges the gift. The other checks that both cancel and the close
 * mark finish the screen.
 */
package com.qihoo.gamecenter.sdk.support.goldstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmAddressTest {
    private GameCenterService service;
    private ContainerActivity screen;
    private Screen form;

    /** From the game: log in, then the floating menu's "领取奖品" entry. */
    @Before
    public void openFromTheMenu() throws Exception {
        GameCenterService.use(service = new GameCenterService());
        service.account("tester").pendingGift = new JSONObject().put("gift_id", "g1").put("gift_name", "T-shirt")
                .put("gift_type", "real");
        service.account("tester").address = "1 School Road";
        GoToSchoolActivity game = Screen.startGameAndLogIn();
        Screen.waitFor(() -> Screen.menuEntry(game, "领取奖品") != null);
        Screen.menuEntry(game, "领取奖品").performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        form = new Screen(screen);
        // The saved address appearing is the sign that the form is prefilled.
        Screen.waitFor(() -> form.find("1 School Road") != null);
    }

    @Test
    public void theAddressIsPrefilledCheckedAndTheGiftExchanged() {
        form.type("收货人", "Li Lei");
        form.click("确认兑换");
        // A receiver without a phone number is refused with a toast.
        assertEquals("请填写电话号码！", ShadowToast.getTextOfLatestToast());
        form.type("联系电话", "13800000000");
        form.click("确认兑换");
        Screen.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // A successful exchange leaves the account with 200 gold and stores the receiver name
        // typed in.
        assertEquals(200, service.account("tester").gold);
        assertEquals("Li Lei", service.account("tester").receiver);
    }

    @Test
    public void cancelAndCloseFinish() {
        form.click("取消");
        assertTrue(screen.isFinishing());
        // A second activity is built from the same intent because the first one is already
        // finishing after cancel.
        ContainerActivity again = Robolectric.buildActivity(ContainerActivity.class, screen.getIntent()).setup().get();
        new Screen(again).click("×");
        assertTrue(again.isFinishing());
    }
}
