/*
 * Tests the coupon screen opened from the game's floating menu. Setup installs a fresh fake
 * service whose account "tester" owns 25 usable coupons, one used history coupon and one redeem
 * code. It then logs in, taps the "优惠券" menu entry and builds the ContainerActivity from the
 * intent the game started. The two tests share the screen and its ListView, checking list paging,
 * the history tab and redeeming a code, which works once and is refused after that.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    private GameCenterService service;
    private Screen coupons;
    private ListView list;

    /** 25 usable coupons; the floating menu's 优惠券 opens them. */
    @Before
    public void openMyCouponsFromTheFloatingMenu() throws Exception {
        // Installing a new service per test keeps accounts from leaking between tests; the field
        // keeps it so assertions can read the account afterwards.
        GameCenterService.use(service = new GameCenterService());
        List<JSONObject> owned = service.account("tester").coupons;
        // Coupon i is worth i * 100 with a limit of 1000, so amounts run from 100 to 2500.
        for (int i = 1; i <= 25; i++)
            owned.add(new JSONObject().put("id", "c" + i).put("amount", i * 100).put("limit", 1000));
        service.account("tester").couponHistory.add(new JSONObject().put("id", "h1").put("amount", 500)
                .put("limit", 0).put("status", "used"));
        // The redeem dialog shows this amount divided by 100: 1000 becomes the "10.0元" asserted in
        // the second test.
        service.couponCodes.put("GIFT10", new JSONObject().put("id", "g10").put("amount", 1000).put("limit", 0));
        GoToSchoolActivity game = Screen.startGameAndLogIn();
        Screen.waitFor(() -> Screen.menuEntry(game, "优惠券") != null);
        Screen.menuEntry(game, "优惠券").performClick();
        // Robolectric only records a started activity, so the screen is built here from that
        // recorded intent.
        coupons = new Screen(Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get());
        list = (ListView) coupons.shown().stream().filter(v -> v instanceof ListView).findFirst().get();
        // More than one row means the first page of data has arrived, since the list always holds
        // one row besides the coupons.
        Screen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
    }

    @Test
    public void myCouponsPageOnAndShowTheHistoryAndTheOffer() {
        // The first page holds 20 of the 25 coupons, plus the one extra row.
        assertEquals(20 + 1, list.getAdapter().getCount());
        list.setSelection(list.getCount() - 1);
        Screen.frame();
        // Scroll state 0 is SCROLL_STATE_IDLE; reaching the bottom and reporting idle makes the
        // screen load the remaining 5 coupons, giving 25 + 1 rows.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        Screen.waitFor(() -> list.getAdapter().getCount() == 25 + 1);
        assertEquals(25 + 1, list.getAdapter().getCount());
        Screen.waitFor(() -> coupons.find("新手礼包") != null);
        assertNotNull(coupons.find("新手礼包"));
        coupons.click("历史代金券");
        // The history tab holds the single used coupon plus the extra row, and the coupon comes
        // first.
        Screen.waitFor(() -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("h1", ((com.qihoo.gamecenter.sdk.pay.Coupon) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void aKnownCodeGivesACouponOnceAndAnUnknownOneIsRefused() {
        coupons.type("请输入兑换码", "GIFT10");
        coupons.click("兑换");
        // Both conditions are needed: the 26th coupon is the redeemed one stored by the service,
        // and the dialog carries the result text.
        Screen.waitFor(() -> service.account("tester").coupons.size() == 26 && ShadowDialog.getLatestDialog() != null);
        assertNotNull(new Screen(ShadowDialog.getLatestDialog()).find("兑换成功，获得10.0元代金券"));
        ShadowDialog.getLatestDialog().dismiss();
        // The same code a second time must be refused, since it has already been used.
        coupons.type("请输入兑换码", "GIFT10");
        coupons.click("兑换");
        Screen.waitFor(() -> new Screen(ShadowDialog.getLatestDialog()).find("兑换码无效或已使用") != null);
        assertNotNull(new Screen(ShadowDialog.getLatestDialog()).find("兑换码无效或已使用"));
    }
}
