/*
 * Tests bulletins and scrolling lamp messages shown around login. Setup gives the fake service a
 * match bulletin that waits for login and a game lamp. It then resets the shared bulletin and lamp
 * objects, the plugin host callback and the login session, so nothing carries over from an earlier
 * test. Finally it logs in and keeps the first intent the game starts, which is the bulletin
 * screen. open builds a ContainerActivity for an intent and returns the layout it placed under the
 * content view, and the tests click its children by position.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.service.GameCenterService;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulletinTest {
    private GameCenterService service;
    private GoToSchoolActivity game;
    private Intent bulletin;

    @Before
    public void logInWithAMatchBulletin() throws Exception {
        GameCenterService.use(service = new GameCenterService());
        service.matchBulletin = new JSONObject().put("show_type", "match").put("wait_login", true).put("id", 7)
                .put("pic", "https://img.example/match.png").put("have_detail_button", true)
                .put("url", "https://openapi.sdk.example/page/match");
        service.gameLamp = new JSONObject().put("id", 4).put("title", "cup").put("content", "final tonight");
        // These objects come from getInstance and outlive a single test, so their state is cleared
        // before each login.
        IndividualBulletinManager.getInstance().onBulletinClosed();
        BulletinInitializer.getInstance().reset();
        LampHorseInitializer.getInstance().reset();
        ApkPluggingManager.getInstance().setHostCallback(null);
        LoginSession.end();
        game = Screen.startGameAndLogIn();
        // With "wait_login" set, the bulletin starts only after login, so this waits for that
        // first started activity.
        Screen.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        bulletin = shadowOf(game).getNextStartedActivity();
    }

    private ViewGroup open(Intent intent) {
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        // The first child of android.R.id.content is the root view the screen set.
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theMatchBulletinShowsAfterLoginAndALampWaitsForItsClose() throws Exception {
        // The bulletin intent must carry function code 2072, and the game lamp shows as
        // "title：content" at the same time.
        assertEquals(2072, bulletin.getIntExtra("function_code", -1));
        assertNotNull(new Screen(game).find("cup：final tonight"));
        ViewGroup layer = open(bulletin);
        // The bulletin layer must contain a view with id 1.
        assertNotNull(layer.findViewById(1));
        // A user lamp arrives while the bulletin is still open.
        service.userLamps.put("tester", new JSONObject().put("id", 3).put("title", "news").put("content", "double gold"));
        IndividualHorselampManager.getInstance().fetchAndShow(game);
        // The condition never holds, so pending work gets the whole wait; the assertion below then
        // checks that the user lamp was held back.
        Screen.waitFor(() -> false);
        Screen lamp = new Screen(game);
        assertNull(lamp.find("news：double gold"));
        // Child 2 of the layer closes the bulletin, which releases the waiting user lamp.
        layer.getChildAt(2).performClick();
        Screen.idle();
        ViewGroup newsLamp = (ViewGroup) lamp.get("news：double gold").getParent();
        // Child 1 of the lamp's row closes it, and its text must be gone afterwards.
        newsLamp.getChildAt(1).performClick();
        assertNull(lamp.find("news：double gold"));
    }

    @Test
    public void theUsersOwnBulletinOpensItsPageOnceAcrossLogins() throws Exception {
        // This bulletin names a page through function code 2049 and a URL, and the screen it opens
        // must get that URL as "page_url".
        service.userBulletins.put("tester", new JSONObject().put("id", 5)
                .put("page", new JSONObject().put("function_code", 2049).put("url", "https://openapi.sdk.example/page/gift")));
        IndividualBulletinManager.getInstance().fetchAndShow(game);
        Screen.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("https://openapi.sdk.example/page/gift", shadowOf(game).getNextStartedActivity().getStringExtra("page_url"));
        // After a new login, a second fetch must not open the same page again.
        GoToSchoolActivity nextLogin = Screen.startGameAndLogIn();
        IndividualBulletinManager.getInstance().fetchAndShow(nextLogin);
        Screen.waitFor(() -> shadowOf(nextLogin).peekNextStartedActivity() != null);
        assertNull(shadowOf(nextLogin).getNextStartedActivity());
    }

    @Test
    public void theDetailAreaOpensTheBulletinsPage() {
        ViewGroup layer = open(bulletin);
        // Child 1 is the detail area. Clicking it opens code 2073 with the bulletin's "url" and
        // finishes the bulletin screen.
        layer.getChildAt(1).performClick();
        Intent detail = shadowOf((android.app.Activity) layer.getContext()).getNextStartedActivity();
        assertEquals(2073, detail.getIntExtra("function_code", -1));
        assertEquals("https://openapi.sdk.example/page/match", detail.getStringExtra("url"));
        assertTrue(((android.app.Activity) layer.getContext()).isFinishing());
    }
}
