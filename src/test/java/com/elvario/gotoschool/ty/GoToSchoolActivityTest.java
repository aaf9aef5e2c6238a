/*
 * Drives GoToSchoolActivity under Robolectric with a chosen subscriber id, then checks what
 * reaches the engine, the log, toasts and started activities. The carrier follows from the IMSI
 * prefix; billing calls are made and the main looper is idled before results are read. The cached
 * carrier id and the engine message list are static, so they are cleared before each test.
 */
package com.elvario.gotoschool.ty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.elvario.gotoschool.qihu.R;
import com.elvario.sdk.jni.ChargingBase;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GoToSchoolActivityTest {
    private static final String CHINA_MOBILE = "460001234567890";

    @Before
    public void reset() {
        // 0 lets the next launch pick the carrier from its own IMSI.
        ChargingBase.mMobileCarrierId = 0;
        UnityPlayer.messages.clear();
    }

    private ActivityController<GoToSchoolActivity> start(String imsi) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before launch so the activity may read the subscriber id.
        // Passing null sets no id, which maps to carrier 0.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        return Robolectric.buildActivity(GoToSchoolActivity.class).setup();
    }

    private void billAndWait(int idx) {
        GoToSchoolActivity.DoBilling(idx);
        // Billing results may be posted to the main looper; idling runs them so messages and
        // toasts are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lifecycleKeysTouchFocusAndConfigurationReachThePlayer() {
        ActivityController<GoToSchoolActivity> controller = start(null);
        GoToSchoolActivity activity = controller.get();
        // The engine view is taken to be the first child of the content frame.
        UnityPlayer player = (UnityPlayer) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        controller.pause().resume().configurationChange(new Configuration()).windowFocusChanged(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.destroy();
        // The list follows the controller calls in order. Key 4 is KEYCODE_BACK, seen on both down
        // and up; motion 0 is ACTION_DOWN; destroy ends with quit.
        assertEquals(Arrays.asList("resume", "pause", "resume", "configurationChanged", "windowFocusChanged true",
                "key 4", "key 4", "motion 0", "quit"), player.calls);
    }

    @Test
    public void chinaMobileWithTheFlagOffPaysThroughMiguAndReportsUnpaid() {
        start(CHINA_MOBILE);
        GoToSchoolActivity.GameInitSdk("0", "1", "1", "0");
        billAndWait(0);
        assertEquals(Collections.singletonList("SDK_Node.OnPayResult(2)"), UnityPlayer.messages);
        // Unpaid is reported as OnPayResult(2), and billing index 0 shows a toast containing
        // [001].
        assertTrue(ShadowToast.getTextOfLatestToast().contains("[001]"));
    }

    @Test
    public void blackPackageFlagPaysThroughMarsPayWithOneBasedCode() {
        start(CHINA_MOBILE);
        GoToSchoolActivity.GameInitSdk("0", "1", "3", "0");
        // Only the third GameInitSdk argument differs from the test above, 3 instead of 1. Index 4
        // is logged as code=5, and no toast appears.
        billAndWait(4);
        assertEquals(Collections.singletonList("SDK_Node.OnPayResult(2)"), UnityPlayer.messages);
        assertTrue(ShadowLog.getLogsForTag("elvario").stream().anyMatch(l -> l.msg.equals("MarsPay.pay code=5")));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unknownCarrierWithTheFlagOffBillsNothing() {
        start("99999");
        GoToSchoolActivity.GameInitSdk("0", "1", "1", "0");
        billAndWait(0);
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
    }

    @Test
    public void otherCarriersPayThroughTheirOwnPayers() {
        start("460011234567890");
        GoToSchoolActivity.GameInitSdk("0", "1", "1", "0");
        billAndWait(2);
        // Cleared between the two launches, as reset() does, so the first launch's carrier does
        // not carry over to the second IMSI.
        ChargingBase.mMobileCarrierId = 0;
        start("460031234567890");
        GoToSchoolActivity.GameInitSdk("0", "1", "1", "0");
        billAndWait(2);
        assertEquals(Arrays.asList("SDK_Node.OnPayResult(2)", "SDK_Node.OnPayResult(2)"), UnityPlayer.messages);
        // Both carriers log billing index 2 one higher, as 003 and TOOL3.
        assertTrue(ShadowLog.getLogsForTag("elvario").stream().anyMatch(l -> l.msg.equals("联通计费代码:003")));
        assertTrue(ShadowLog.getLogsForTag("elvario").stream().anyMatch(l -> l.msg.equals("电信计费代码:TOOL3")));
    }

    @Test
    public void carrierComesFromTheImsiPrefix() {
        String[] imsis = {"46002", "46020", "46009", "46011", "20404", "46004", null};
        // Expected carriers in order: 46002 and 46020 give 1, 46009 gives 2, 46011 and 20404 give
        // 3, and 46004 and null give 0. Each failure message names its IMSI.
        int[] carriers = {1, 1, 2, 3, 3, 0, 0};
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        for (int i = 0; i < imsis.length; i++) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsis[i]);
            assertEquals(imsis[i], carriers[i], ChargingBase.getMobileType(app));
        }
    }

    @Test
    public void doExitQuitsTheSdkAndFinishes() {
        GoToSchoolActivity activity = start(null).get();
        GoToSchoolActivity.DoExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signCodeIsTheFirstCertificateHashOrMinusOne() {
        GoToSchoolActivity activity = start(null).get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = null;
        // With no signatures, GetSignCode falls back to -1.
        assertEquals(-1, GoToSchoolActivity.GetSignCode());
        Signature signature = new Signature("3082abcd");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {signature};
        // With signatures, it returns the hashCode of the first one.
        assertEquals(signature.hashCode(), GoToSchoolActivity.GetSignCode());
    }

    @Test
    public void loginAndSwitchAccountOpenTheSdkContainerWithTheirCallbacks() {
        GoToSchoolActivity activity = start(null).get();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.qihoo.gamecenter.sdk.activity.ContainerActivity", login.getComponent().getClassName());
        // Launching opens the SDK container for login straight away, with function_code 257.
        assertEquals(257, login.getIntExtra("function_code", -1));

        activity.doSdkSwitchAccount(true);
        // Each getNextStartedActivity takes one intent, so plain and offline are the switches made
        // before and after the offline box is checked.
        Intent plain = shadowOf(activity).getNextStartedActivity();
        ((CheckBox) activity.findViewById(R.id.isSupportOffline)).setChecked(true);
        activity.doSdkSwitchAccount(true);
        Intent offline = shadowOf(activity).getNextStartedActivity();
        assertEquals(258, plain.getIntExtra("function_code", -1));
        // The switch uses function_code 258, and after a call with true it carries
        // screen_orientation true. Each call registers its own callback.
        assertTrue(plain.getBooleanExtra("screen_orientation", false));
        assertNotSame(CallbackRegistry.getCallback(plain.getLongExtra("callback_id", 0)),
                CallbackRegistry.getCallback(offline.getLongExtra("callback_id", 0)));
    }
}
