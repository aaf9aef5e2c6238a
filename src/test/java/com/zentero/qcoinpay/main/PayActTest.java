/*
 * Tests, under Robolectric, the Q-coin pay screen against an in-process GameCenterService. Each
 * test places an order and starts QcoinActivity with the order's token and sign key. It drives the
 * UI by finding shown views by their text or hint. It then checks dialog messages, toasts, the
 * wallet kept by the service, and the result code and pay_state the activity finishes with. A last
 * group unit-tests the SMS code parser and builds a raw SMS PDU for the broadcast test.
 */
package com.zentero.qcoinpay.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.service.GameCenterService;
import com.zentero.qcoinpay.QcoinActivity;
import com.zentero.qcoinpay.utils.PayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayActTest {
    private GameCenterService service;
    private QcoinActivity activity;
    private GameCenterService.Order order;

    @Before
    public void newService() {
        service = new GameCenterService();
        // A new service per test gives user 10001 its pay password 123456, its security question
        // and its bound card again.
        GameCenterService.use(service);
    }

    @After
    public void dropService() {
        // Putting back a plain service keeps one test's override, such as a service that settles,
        // from reaching later tests.
        GameCenterService.use(new GameCenterService());
    }

    private void open(String userId) {
        // The amount of 6 shows up in the screen's "100 gems  6" line. The service keeps the order
        // under its token, so the activity's signed requests can find it.
        order = service.placeOrder(userId, "100 gems", 6);
        Intent intent = new Intent().putExtra("token", order.token).putExtra("sign_key", order.signKey);
        activity = Robolectric.buildActivity(QcoinActivity.class, intent).setup().get();
        // Runs the work the activity posted while starting, such as loading the order, before the
        // test looks at the screen.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, parent before children. Children of a hidden group are still visited, but
     * isShown is false for them, so they are left out.
     */
    private List<View> views(View root, List<View> out) {
        if (root.isShown())
            out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                views(((ViewGroup) root).getChildAt(i), out);
        return out;
    }

    /** The shown view with this text or hint; the last one when several match, unless first. */
    private <T extends TextView> T find(String textOrHint, boolean first) {
        T found = null;
        // With first false every match overwrites the last, so the deepest and latest view wins;
        // with first true the first match is kept. getHint may be null, and String.valueOf turns
        // it into "null", which then never equals a real text.
        for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>()))
            if (v instanceof TextView && (textOrHint.equals(((TextView) v).getText().toString())
                    || textOrHint.equals(String.valueOf(((TextView) v).getHint()))) && (found == null || !first))
                found = (T) v;
        // Fails with the sought text as the message when no shown view matches.
        assertNotNull(textOrHint, found);
        return found;
    }

    private <T extends TextView> T find(String textOrHint) {
        return find(textOrHint, false);
    }

    private void type(String hint, String text) {
        this.<EditText>find(hint).setText(text);
    }

    private void click(String text) {
        find(text).performClick();
        idle();
    }

    private String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    private void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void assertResult(int resultCode, int payState) {
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        assertEquals(payState, shadowOf(activity).getResultIntent().getIntExtra("pay_state", -1));
    }

    @Test
    public void wrongPasswordShowsTheServiceMessageThenTheRightOneReportsUnpaid() {
        open("10001");
        assertNotNull(find("100 gems  6"));
        type("pay_pwd_hint", "000000");
        click("buy");
        // A wrong password comes back as the service's message and leaves the screen open.
        assertEquals("wrong pay password", dialogMessage());
        confirmDialog();
        assertFalse(activity.isFinishing());
        type("pay_pwd_hint", "123456");
        click("buy");
        // 100 with pay_state 800 is the result when the pay is made but not settled; the default
        // service never settles, so the right password still ends unpaid.
        assertResult(100, 800);
        assertEquals(order.orderId, shadowOf(activity).getResultIntent().getStringExtra("pay_order_id"));
    }

    @Test
    public void aSettledPayReportsPaid() {
        // Assigning to service as well as installing it matters, because open() places the order
        // on the field's instance.
        GameCenterService.use(service = new GameCenterService() {
            @Override
            protected boolean settle(Order order) {
                return true;
            }
        });
        open("10001");
        type("pay_pwd_hint", "123456");
        click("buy");
        // With settle forced true, pay_flag becomes Y and pay_state is 700.
        assertResult(100, 700);
    }

    @Test
    public void backAsksToLeaveAndLeavingReportsUnpaid() {
        open("10001");
        // Back asks first; confirming the exit dialog finishes with 200 and pay_state 800.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("dialog_exit", dialogMessage());
        confirmDialog();
        assertResult(200, 800);
    }

    @Test
    public void anOrderAskedWithTheWrongKeyIsRefused() {
        order = service.placeOrder("10001", "100 gems", 6);
        // With a wrong sign key every signed request fails the service's sign check, so even the
        // first load shows "bad request sign".
        Intent intent = new Intent().putExtra("token", order.token).putExtra("sign_key", "not the key");
        activity = Robolectric.buildActivity(QcoinActivity.class, intent).setup().get();
        idle();
        assertEquals("bad request sign", dialogMessage());
        confirmDialog();
        assertResult(200, 800);
    }

    @Test
    public void settingAPasswordLetsTheUserPay() {
        // User 20002 has no wallet data, so the service reports no password and the set-password
        // page is needed first.
        open("20002");
        click("set_pay_pwd");
        type("pay_pwd_hint", "654321");
        type("pwd_confirm_hint", "654320");
        type("answer_hint", "river");
        click("submit");
        // The service refuses a confirmation that differs and the activity shows the message as a
        // toast; the password is then stored unchanged as typed.
        assertEquals("passwords differ", ShadowToast.getTextOfLatestToast());
        type("pwd_confirm_hint", "654321");
        click("submit");
        assertEquals("654321", service.wallet("20002").payPwd);
        type("pay_pwd_hint", "654321");
        click("buy");
        assertResult(100, 800);
    }

    @Test
    public void resetByCardIssuesANewPasswordAndPaysWithIt() {
        open("10001");
        click("forget_pwd");
        // This card number differs from the wallet's card, so the check fails and the old password
        // stays; the second try uses the bound card and gets a new random six-digit password,
        // which the activity then pays with.
        type("card_no_hint", "6222000011110000");
        type("valid_till_hint", "1230");
        type("cvv2_hint", "123");
        // Takes the first "submit" match rather than the last.
        find("submit", true).performClick();
        idle();
        assertEquals("identity check failed", dialogMessage());
        confirmDialog();
        assertEquals("123456", service.wallet("10001").payPwd);
        type("card_no_hint", "6222000011112222");
        find("submit", true).performClick();
        idle();
        assertFalse("123456".equals(service.wallet("10001").payPwd));
        assertResult(100, 800);
    }

    @Test
    public void resetBySmsFillsTheCodeFromTheMessage() {
        open("10001");
        click("forget_pwd");
        click("get_sms_code");
        assertEquals("request_sms_success", ShadowToast.getTextOfLatestToast());
        // The service keeps the code it sent in the wallet, so the test can put it in the message.
        String code = service.lastSmsCode("10001");
        // SMS_RECEIVED carries its messages as an array of PDUs under "pdus".
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {deliverPdu("Your code is " + code + ", valid 5 minutes")});
        activity.sendBroadcast(sms);
        idle();
        assertEquals(code, this.<EditText>find("sms_code_hint").getText().toString());
        click("submit");
        assertResult(100, 800);
    }

    @Test
    public void smsCodeParserTakesOnlyARunOfTheGivenLength() {
        // Only a run of exactly the given length counts: 95555 has five digits, so "4821" is
        // picked; "48210" has no run of four, so null comes back; with -1, the first run, 95555,
        // is returned.
        assertEquals("4821", PayUtils.SmsCodeParser.parse(null, "tel 95555, code 4821", 4));
        assertEquals(null, PayUtils.SmsCodeParser.parse(null, "code 48210", 4));
        assertEquals("95555", PayUtils.SmsCodeParser.parse(null, "tel 95555, code 4821", -1));
    }

    /** An SMS-DELIVER PDU with a 7-bit text (digits, letters and plain punctuation only). */
    private static byte[] deliverPdu(String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x01, 0x21, 0x00, 0x00,
                0x62, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00, (byte) text.length()};
        out.write(head, 0, head.length);
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits that do not fill a byte still go out as one last byte.
        if (bits > 0)
            out.write(acc & 0xff);
        return out.toByteArray();
    }
}
