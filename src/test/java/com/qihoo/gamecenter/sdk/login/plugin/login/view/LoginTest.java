/*
 * Runs the login container under Robolectric against a GameCenterService made for each test,
 * typing and clicking through Screen as a user would. Every test starts with a new service, no
 * host callback and no saved session, then launches the game and opens its first started intent as
 * the login screen. Results are read from the screen, toasts, started intents, the service's
 * records and the game's log lines under the tag elvario. Waits poll the main looper because
 * answers may arrive from background tasks.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.service.GameCenterService;
import com.qihoo.sdkplugging.host.ApkPluggingManager;
import com.qihoo.sdkplugging.host.HostCallback;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Tests seed accounts and read captcha codes through this service.
     */
    private GameCenterService service;
    private ContainerActivity login;
    private Screen screen;

    private GoToSchoolActivity game;
    /**
     * The first login intent, reused to reopen login after simReady or copied with try_auto_login
     * set to false.
     */
    private Intent loginIntent;

    @Before
    public void start() {
        GameCenterService.use(service = new GameCenterService());
        // Clears any host callback left by an earlier test, so the one read in
        // pluginCommandsReachTheHost comes from this launch.
        ApkPluggingManager.getInstance().setHostCallback(null);
        LoginSession.end();
        game = Robolectric.buildActivity(GoToSchoolActivity.class).setup().get();
        open(loginIntent = shadowOf(game).getNextStartedActivity());
    }

    private void open(Intent intent) {
        // Each call builds a new container and replaces screen, so Screen objects made earlier
        // point at the old one.
        login = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        screen = new Screen(login);
        Screen.idle();
    }

    /**
     * Marks the SIM ready, gives the device telephony and sets the line number; the tests reopen
     * login afterwards.
     */
    private void simReady(String phone) {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(tm).setLine1Number(phone);
    }

    private void finishes() {
        // Waits up to five seconds, then asserts with the shown texts as the message, so a failure
        // shows where the screen stopped.
        Screen.waitFor(() -> login.isFinishing());
        assertTrue(screen.texts().toString(), login.isFinishing());
    }

    private String gameLoginResult() {
        // reduce keeps the last matching line, so the latest login wins; the result is null if
        // none was logged.
        return ShadowLog.getLogsForTag("elvario").stream().filter(l -> l.msg.startsWith("login result: "))
                .map(l -> l.msg).reduce((a, b) -> b).orElse(null);
    }

    private void logIn(String name, String password) {
        screen.type("帐号/手机号/邮箱", name);
        screen.type("密码", password);
        screen.click("登录");
    }

    @Test
    public void aKnownAccountLogsInAndTheGameGetsTheResult() {
        logIn("tester", "abc12345");
        finishes();
        assertTrue(gameLoginResult(), gameLoginResult().contains("\"user_name\":\"tester\""));
    }

    @Test
    public void theSilentLoginAndTheAccountSwitchUseTheSavedAccount() throws Exception {
        logIn("tester", "abc12345");
        finishes();
        ShadowLog.clear();
        // Called by reflection because this test lives in another package. ShadowLog was cleared
        // above, so only the switch's result line can match.
        java.lang.reflect.Method switchAccount = GoToSchoolActivity.class.getDeclaredMethod("doSdkSwitchAccount", boolean.class);
        switchAccount.setAccessible(true);
        switchAccount.invoke(game, true);
        open(shadowOf(game).getNextStartedActivity());
        // Nothing is typed here; the switch finishes on the saved account alone.
        finishes();
        assertTrue(ShadowLog.getLogsForTag("elvario").stream()
                .anyMatch(l -> l.msg.startsWith("switch account result: ") && l.msg.contains("\"user_name\":\"tester\"")));
    }

    @Test
    public void theCardChecksItsInputBeforeSending() {
        logIn("tester", "");
        assertEquals("pay_username_or_password_null", screen.get("pay_username_or_password_null").getText().toString());
        logIn("te<ster", "abc12345");
        assertNotNull(screen.find("reg_name_with_special"));
        // While offline, valid input gives the network_not_connected toast and the container stays
        // open.
        Screen.setOnline(false);
        logIn("tester", "abc12345");
        assertEquals("network_not_connected", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void threeWrongPasswordsAskForTheSecurityCode() {
        for (int i = 0; i < 3; i++) {
            logIn("tester", "wrong123");
            // Each attempt waits for the service's message before the next one, so all three
            // failures are counted.
            Screen.waitFor(() -> screen.find("wrong account or password") != null);
        }
        assertNotNull(screen.find("security_code_tip"));
        logIn("tester", "abc12345");
        // The captcha code comes from the service once the security-code field has appeared.
        screen.type("security_code_tip", service.lastCaptchaCode());
        screen.click("登录");
        finishes();
    }

    @Test
    public void aSavedAccountIsOfferedAndDeletedAfterConfirming() {
        logIn("tester", "abc12345");
        finishes();
        service.addAccount("second", "pass5678", null);
        // A copy of the first intent that offers the saved account instead of logging in at once.
        Intent noAutoLogin = new Intent(loginIntent).putExtra("try_auto_login", false);
        open(noAutoLogin);
        logIn("second", "pass5678");
        finishes();
        open(noAutoLogin);
        LoginInputDialog card = (LoginInputDialog) screen.shown().stream().filter(v -> v instanceof LoginInputDialog)
                .findFirst().get();
        assertEquals("second", card.getUserName());
        DropDownItemView item = (DropDownItemView) card.userListAdapter.getView(0, null, card);
        // The second child of row 0 is clicked and the confirm dialog's positive button is
        // pressed, which empties the list. The store is then expected to hold none as tester's
        // password.
        item.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> card.userListAdapter.getCount() == 0);
        assertEquals("none", card.accountManager.getAccountStore().getPassword("tester"));
    }

    @Test
    public void findPasswordGoesOnByTheAccountsPhoneOrShowsTheServiceError() {
        // Seeded with a bound phone so the find-password step can continue for this account.
        service.addAccount("tom", "tompass1", "13800001111");
        screen.click("忘记密码");
        screen.type("find_pwd_input_tip1_1", "nobody1");
        screen.click("find_pwd_input_btn_txt");
        Screen.waitFor(() -> screen.find("serverret_account_not_exist") != null);
        assertNotNull(screen.texts().toString(), screen.find("serverret_account_not_exist"));
        screen.type("find_pwd_input_tip1_1", "tom");
        screen.click("find_pwd_input_btn_txt");
        Screen.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent page = shadowOf(login).getNextStartedActivity();
        // The known account opens a page with function_code 263 whose page_url ends with its
        // account name.
        assertEquals(263, page.getIntExtra("function_code", -1));
        assertTrue(page.getStringExtra("page_url").endsWith("account=tom"));
    }

    @Test
    public void oneKeyRegisterOfANewPhoneSetsItsPasswordThenLogsIn() {
        simReady("13912345678");
        // Reopened so the new container sees the ready SIM and its number.
        open(loginIntent);
        screen.click("一键注册");
        Screen.waitFor(() -> screen.find("reg_phone_set_pwd_tip") != null);
        screen.type("reg_phone_pwd", "mine1234");
        screen.click("reg_setpwd_start_game");
        finishes();
        assertTrue(gameLoginResult().contains("\"user_name\":\"13912345678\""));
    }

    @Test
    public void oneKeyRegisterOfAKnownPhoneLogsInWithItsAccount() {
        service.addAccount("tom", "tompass1", "13800001111");
        simReady("13800001111");
        open(loginIntent);
        screen.click("一键注册");
        Screen.waitFor(() -> screen.find("reg_phone_used_dlg_tip") != null);
        // A phone already bound to an account offers that account, and starting the game logs in
        // as it.
        assertNotNull(screen.find("reg_phone_accounttom"));
        screen.click("reg_start_game");
        finishes();
        assertTrue(gameLoginResult().contains("\"user_name\":\"tom\""));
    }

    @Test
    public void theRegisterScreenMakesAnAccountThatTheLoginUses() {
        screen.click("注册帐号");
        // The register screen is started for a result; it is opened as its own container here, and
        // its result is handed back later.
        Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(259, register.getIntExtra("function_code", -1));
        ContainerActivity registerScreen = Robolectric.buildActivity(ContainerActivity.class, register).setup().get();
        Screen page = new Screen(registerScreen);
        Screen.idle();
        assertNotNull(page.find("注册帐号"));
        android.widget.TextView title = page.find("reg360account_dlg_title");
        // The title is expected to be centred: its left gap equals its gap to the parent's right
        // edge, within 1 pixel.
        assertEquals(((android.view.View) title.getParent()).getWidth() - title.getRight(), title.getLeft(), 1);
        page.type("手机号/邮箱", "13700000000");
        page.type("密码", "reg12345");
        page.type("security_code_tip", service.lastCaptchaCode());
        page.click("注册");
        Screen.waitFor(() -> page.find("real_name_reg_name_hint") != null);
        page.type("real_name_reg_name_hint", "Li");
        page.type("real_name_reg_id_number_hint", "110105194912310021");
        page.click("提交");
        // The name check fails first, then the ID-number check; the third submit finishes the
        // register screen.
        assertNotNull(page.find("real_name_reg_name_input_right_name"));
        page.type("real_name_reg_name_hint", "张三丰");
        page.click("提交");
        assertNotNull(page.find("real_name_reg_id_number_input_right_number"));
        page.type("real_name_reg_id_number_hint", "11010519491231002X");
        page.click("提交");
        Screen.waitFor(() -> registerScreen.isFinishing());
        assertTrue(page.texts().toString(), registerScreen.isFinishing());
        // Passing the register screen's result back makes the login container log in as the new
        // account.
        shadowOf(login).receiveResult(register, shadowOf(registerScreen).getResultCode(),
                shadowOf(registerScreen).getResultIntent());
        finishes();
        assertTrue(gameLoginResult().contains("\"user_name\":\"13700000000\""));
        assertEquals("11010519491231002X", service.account("13700000000").idNumber);
    }

    @Test
    public void leavingTheRegisterScreenShowsTheLoginCardAgain() {
        screen.click("注册帐号");
        assertEquals(null, screen.find("帐号/手机号/邮箱"));
        Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
        ContainerActivity registerScreen = Robolectric.buildActivity(ContainerActivity.class, register).setup().get();
        registerScreen.onBackPressed();
        assertTrue(registerScreen.isFinishing());
        // Backing out returns no data intent, and the login card is shown again.
        shadowOf(login).receiveResult(register, shadowOf(registerScreen).getResultCode(), null);
        assertNotNull(screen.find("帐号/手机号/邮箱"));
    }

    @Test
    public void pluginCommandsReachTheHost() {
        HostCallback host = ApkPluggingManager.getInstance().getHostCallback();
        // Before any login, 10004 answers false.
        assertEquals(false, host.doHostCallback(1, 10004, null));
        host.doHostCallback(1, 10007, "https://openapi.sdk.example/page/x");
        assertEquals(2049, shadowOf(game).getNextStartedActivity().getIntExtra("function_code", -1));
        host.doHostCallback(1, 10009, new JSONObject(java.util.Map.of("params", "p", "paytype", 1)));
        host.doHostCallback(1, 10014, "order");
        // Waits until the two plugin-bound calls have been sent; the first carries 10013 and the
        // second contains 4000.
        Screen.waitFor(() -> ApkPluggingManager.getInstance().sentToPlugins.size() == 2);
        assertEquals(10013, ApkPluggingManager.getInstance().sentToPlugins.get(0)[1]);
        assertTrue(String.valueOf(ApkPluggingManager.getInstance().sentToPlugins.get(1)[2]).contains("4000"));
        host.doHostCallback(1, 10005, null);
        open(shadowOf(game).getNextStartedActivity());
        logIn("tester", "abc12345");
        finishes();
        // After 10005 opens a login that completes, 10004 answers true and 10006 is the third
        // entry sent to plugins.
        assertEquals(true, host.doHostCallback(1, 10004, null));
        assertEquals(10006, ApkPluggingManager.getInstance().sentToPlugins.get(2)[1]);
    }

    @Test
    public void aWrongPasswordShowsTheServiceMessage() {
        logIn("tester", "wrong123");
        Screen.waitFor(() -> screen.find("wrong account or password") != null);
        assertNotNull(screen.find("wrong account or password"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aRandomAccountIsRegisteredThenLoggedInWith() {
        screen.click("随机帐号");
        screen.click("立即注册");
        // Registering with no password shows reg_pwd_empty first.
        assertNotNull(screen.find("reg_pwd_empty"));
        screen.type("reg_phone_pwd", "k3y9m2x7");
        screen.click("立即注册");
        Screen.waitFor(() -> screen.find("进入游戏") != null);
        screen.click("进入游戏");
        Screen.waitFor(() -> login.isFinishing());
        // The generated account name is only checked to start with u.
        assertTrue(gameLoginResult(), gameLoginResult().contains("\"user_name\":\"u"));
    }
}
