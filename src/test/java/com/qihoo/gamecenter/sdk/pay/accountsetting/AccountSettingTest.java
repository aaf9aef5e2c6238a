/*
 * Drives the account settings screen under Robolectric. Each test starts from a logged-in game
 * whose in-process GameCenterService holds a "tester" account with pay password 123456 switched
 * on, and opens settings through the floating menu. It then clicks and types through Screen and
 * checks either the next started activity's function_code or the account's stored fields.
 * Passwords are compared as MD5 digests from PasswordEncryptor, and Screen.waitFor polls because
 * the screen loads its data asynchronously.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.service.GameCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {
    /**
     * Installed through GameCenterService.use; tests read and edit its account fields directly.
     */
    private GameCenterService service;
    private ContainerActivity settings;
    private Screen screen;

    /** The floating menu's 账户 opens the account settings. */
    @Before
    public void openAccountSettings() {
        // The service is installed before the game starts so that login and settings talk to it,
        // and the next two lines seed the account before any screen loads it.
        GameCenterService.use(service = new GameCenterService());
        service.account("tester").payPwdMd5 = PasswordEncryptor.md5("123456");
        service.account("tester").payPwdOn = true;
        GoToSchoolActivity game = Screen.startGameAndLogIn();
        Screen.waitFor(() -> Screen.menuEntry(game, "账户") != null);
        Screen.menuEntry(game, "账户").performClick();
        // The menu click only records an intent on the game's shadow; building a ContainerActivity
        // from that intent is what shows the settings.
        settings = Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        screen = new Screen(settings);
    }

    @Test
    public void theWalletShowsTheBalanceAndItsLinksOpenRechargeAndCoupons() {
        // The balance arrives asynchronously; with a pay password already set, the prompt to set
        // one must be absent.
        Screen.waitFor(() -> screen.find("10.0") != null);
        assertNotNull(screen.find("10.0元"));
        assertNull(screen.find("设置手机支付密码"));
        // Each link only records another ContainerActivity start, so the test reads the
        // function_code off the recorded intent instead of opening the page. The coupons row is
        // clicked through its label's parent rather than the label.
        screen.click("充值");
        assertEquals(1029, shadowOf(settings).getNextStartedActivity().getIntExtra("function_code", -1));
        ((View) screen.get("代金券：").getParent()).performClick();
        assertEquals(1031, shadowOf(settings).getNextStartedActivity().getIntExtra("function_code", -1));
    }

    @Test
    public void withoutAMobilePayPasswordTheWalletsDialogSetsOne() {
        // The settings page already loaded with a password, so a fresh activity is built from the
        // same intent to reload the wallet without one.
        service.account("tester").payPwdMd5 = null;
        Screen wallet = new Screen(Robolectric.buildActivity(ContainerActivity.class, settings.getIntent()).setup().get());
        Screen.waitFor(() -> wallet.find("设置手机支付密码") != null);
        wallet.click("设置手机支付密码");
        Screen form = new Screen(ShadowDialog.getLatestDialog());
        form.type("6位数字密码", "246810");
        form.type("再次输入密码", "246810");
        form.click("确定");
        // The form counts as done only once the service stores the MD5 of the typed password.
        Screen.waitFor(() -> PasswordEncryptor.md5("246810").equals(service.account("tester").payPwdMd5));
    }

    @Test
    public void theMobilePayPasswordIsChangedThroughTheQcoinModule() {
        screen.click("手机支付密码");
        // Waits until the latest dialog is showing and contains pay_pwd_hint, so typing cannot
        // land in an earlier dialog.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && new Screen(ShadowDialog.getLatestDialog()).find("pay_pwd_hint") != null);
        Screen change = new Screen(ShadowDialog.getLatestDialog());
        // Old password first, then the new one, then the AlertDialog's positive button confirms.
        change.type("pay_pwd_hint", "123456");
        change.type("set_pay_pwd", "654321");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        Screen.waitFor(() -> PasswordEncryptor.md5("654321").equals(service.account("tester").payPwdMd5));
        assertEquals(PasswordEncryptor.md5("654321"), service.account("tester").payPwdMd5);
    }

    @Test
    public void aPasswordFreeLimitOf100IsSetWithThePayPassword() {
        screen.click("小额免密支付");
        // Limit options carry their value as a view tag; the option tagged 100 is picked.
        screen.shown().stream().filter(v -> "100".equals(v.getTag())).findFirst().get().performClick();
        screen.click("保存");
        new Screen(ShadowDialog.getLatestDialog()).click("确定");
        // 111111 does not match 123456, which leads to the error dialog offering 忘记密码.
        new Screen(ShadowDialog.getLatestDialog()).type("请输入手机支付密码", "111111");
        Screen.waitFor(() -> new Screen(ShadowDialog.getLatestDialog()).find("忘记密码") != null);
        android.app.Dialog wrong = ShadowDialog.getLatestDialog();
        // While offline, 忘记密码 leaves the error dialog open; back online, 重试 asks for the password
        // again.
        Screen.setOnline(false);
        new Screen(wrong).click("忘记密码");
        assertTrue(wrong.isShowing());
        Screen.setOnline(true);
        new Screen(wrong).click("重试");
        new Screen(ShadowDialog.getLatestDialog()).type("请输入手机支付密码", "123456");
        // The 100 yuan limit is stored in fen: 100 × 100 = 10000.
        Screen.waitFor(() -> service.account("tester").pwdLimit == 10000);
        assertEquals(10000, service.account("tester").pwdLimit);
        assertTrue(screen.find("手机支付密码") != null);
    }
}
