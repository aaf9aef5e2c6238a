package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.service.GameCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private GameCenterService service;
    private ContainerActivity login;
    private Screen screen;

    @Before
    public void start() {
        GameCenterService.use(service = new GameCenterService());
        GoToSchoolActivity game = Robolectric.buildActivity(GoToSchoolActivity.class).setup().get();
        Intent intent = shadowOf(game).getNextStartedActivity();
        login = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        screen = new Screen(login);
        Screen.idle();
    }

    private String gameLoginResult() {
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
        Screen.waitFor(() -> login.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(gameLoginResult(), gameLoginResult().contains("\"user_name\":\"tester\""));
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
        screen.type("reg_phone_pwd", "k3y9m2x7");
        screen.click("立即注册");
        Screen.waitFor(() -> screen.find("进入游戏") != null);
        screen.click("进入游戏");
        Screen.waitFor(() -> login.isFinishing());
        assertTrue(gameLoginResult(), gameLoginResult().contains("\"user_name\":\"u"));
    }
}
