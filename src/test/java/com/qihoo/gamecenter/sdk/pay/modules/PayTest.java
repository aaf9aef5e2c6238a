/*
 * Exercises the SDK pay flow end to end under Robolectric against an in-process GameCenterService.
 * Each test logs the game in, then startPay builds the intent a game would send and runs it
 * through Matrix.execute with a callback that appends the game's result JSON to results. It then
 * builds the ContainerActivity the SDK asked to start. Tests drive the pay center, cashier panel
 * or dialogs through Screen, polling with Screen.waitFor. They check the orders recorded in the
 * tester account's pays list and the error_code that reaches the game: 0 after a settled pay, 1
 * when unpaid, -1 on cancel.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.testing.Screen;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;
import com.qihoo.gamecenter.service.GameCenterService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Replaced by logInWith; tests that change the service's answers log in a second time with
     * their own subclass.
     */
    private GameCenterService service;
    private GoToSchoolActivity game;
    /**
     * Result strings passed to the pay callback, in arrival order; results.get(0) is the first
     * pay's outcome.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void logIn() {
        logInWith(new GameCenterService());
    }

    private void logInWith(GameCenterService payService) {
        // The service is installed before the game starts. The wait on the login token is needed
        // because startPay copies the token and user id into the pay intent.
        GameCenterService.use(service = payService);
        game = Screen.startGameAndLogIn();
        Screen.waitFor(() -> LoginSession.getToken() != null);
    }

    /** A pay as a game asks for it (amount in fen, or none; its pay types, or all), through the SDK's facade. */
    private ActivityController<ContainerActivity> startPay(String amount, String... payTypes) {
        // The amount is a string in fen, so "600" shows as 确认支付 6.0元. Without it, the SDK first
        // asks for an amount in a dialog.
        Intent pay = new Intent().putExtra("function_code", 1025).putExtra("product_name", "金币")
                .putExtra("app_order_id", "game-1").putExtra("access_token", LoginSession.getToken())
                .putExtra("qihoo_user_id", LoginSession.getUserId());
        if (amount != null)
            pay.putExtra("amount", amount);
        // An empty varargs array leaves the extra unset rather than sending an empty list.
        if (payTypes.length > 0)
            pay.putExtra("pay_type_definition", payTypes);
        // Matrix.execute only records a start on the game's shadow. setup() on a controller built
        // from that intent creates and resumes the pay page, and the controller is returned so
        // tests can pause, resume or inspect it.
        Matrix.execute(game, pay, data -> results.add(data));
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /** At a service that settles pays: a pay of 6 yuan, confirmed in the pay center. */
    private ActivityController<ContainerActivity> payAtASettlingService() {
        // settle returning true makes the service treat the order as paid, so the pay ends in 支付成功
        // instead of the 支付失败 the plain service leads to.
        logInWith(new GameCenterService() {
            @Override
            protected boolean settle(Order order) {
                return true;
            }
        });
        // This second login replaces the one from @Before, so the pay carries the new token.
        ActivityController<ContainerActivity> pay = startPay("600");
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("确认支付") != null);
        center.click("确认支付 6.0元");
        return pay;
    }

    /** Opens the pay center's header menu and picks the entry with this title. */
    private static void openMenuEntry(Screen center, String entry) {
        // The menu button is the header's third child; the entry is clicked through its label's
        // parent row.
        android.view.View header = center.shown().stream()
                .filter(v -> v instanceof com.qihoo.gamecenter.sdk.pay.view.PayHeaderView).findFirst().get();
        ((android.view.ViewGroup) header).getChildAt(2).performClick();
        ((android.view.View) center.get(entry).getParent()).performClick();
    }

    /**
     * Always returns the most recent dialog; the assertion fails the test if none has opened yet.
     */
    private static Screen dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return new Screen(dialog);
    }

    @Test
    public void aTypedAmountIsPaidWith360CoinsAndTheUnpaidResultReachesTheGame() throws Exception {
        // With no amount, an amount dialog opens first; confirming it empty gives a toast and
        // keeps the dialog open.
        ActivityController<ContainerActivity> pay = startPay(null);
        Screen amount = dialog();
        amount.click("确定");
        assertEquals("请选择支付金额", ShadowToast.getTextOfLatestToast());
        amount.type("其他金额（元）", "6");
        amount.click("确定");
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("确认支付") != null);
        // The account's 10.0 yuan balance is shown in the pay center before confirming.
        assertNotNull(center.find("360币余额：10.0元"));
        center.click("确认支付 6.0元");
        // Waits for both the recorded order and the 支付失败 dialog, since the plain service records
        // the order without settling it.
        Screen.waitFor(() -> !service.account("tester").pays.isEmpty() && ShadowDialog.getLatestDialog() != null
                && dialog().find("支付失败") != null);
        // The order carries channel 360bi and 600 fen: the 6 yuan typed becomes 600.
        JSONObject paid = service.account("tester").pays.get(0);
        assertEquals("360bi", paid.getString("channel"));
        assertEquals(600, paid.getLong("amount"));
        dialog().click("确定");
        // Dismissing the failure reports error_code 1 to the game and finishes the page.
        assertEquals(1, new JSONObject(results.get(0)).getInt("error_code"));
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void aPayWithAlipayReachesThePayServiceAndItsUnpaidResultTheGame() throws Exception {
        // 1700 fen shows as 17.0元; with zfb and BANK_QUICKPAY allowed, the recorded order carries
        // the zfb channel.
        ActivityController<ContainerActivity> pay = startPay("1700", "zfb", "BANK_QUICKPAY");
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("确认支付") != null);
        center.click("确认支付 17.0元");
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog().find("支付失败") != null);
        assertEquals("zfb", service.account("tester").pays.get(0).getString("channel"));
        dialog().click("确定");
        assertEquals(1, new JSONObject(results.get(0)).getInt("error_code"));
    }

    @Test
    public void alipayWithholdingIsSignedWithAPayShownInItsPageAndWithholdsTheNext() throws Exception {
        // An app with the Alipay package name is registered on the shadow package manager, and the
        // signing hand-off is checked to target that package.
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(game.getPackageManager()).installPackage(alipay);
        ActivityController<ContainerActivity> pay = startPay("600", "zfb", "ZFB_DAIKOU");
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("确认支付") != null);
        ((android.view.View) center.get("开通支付宝免密支付（费率6%）").getParent()).performClick();
        center.click("确认支付 6.0元");
        Screen.waitFor(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
        assertEquals("com.eg.android.AlipayGphone", shadowOf(pay.get()).getNextStartedActivity().getPackage());
        assertEquals("tester@alipay.example", service.account("tester").alipay);
        // Pausing and resuming the pay page, as when coming back from the other app, brings up its
        // result dialog.
        pay.pause().resume();
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog().find("确定") != null);
        dialog().click("确定");
        assertEquals(1, new JSONObject(results.get(0)).getInt("error_code"));

        // A second pay with the same types: the withholding dialog now shows the signed account
        // masked, and picking withholding again pays as ZFB_DAIKOU, the second recorded order.
        Screen next = new Screen(startPay("600", "zfb", "ZFB_DAIKOU").get());
        Screen.waitFor(() -> next.find("确认支付") != null);
        openMenuEntry(next, "manage_zfb_dk");
        Screen withholding = dialog();
        Screen.waitFor(() -> withholding.find("已签约支付宝账号：*****er@alipay.example") != null);
        withholding.click("关闭");
        ((android.view.View) next.get("开通支付宝免密支付（费率6%）").getParent()).performClick();
        next.click("确认支付 6.0元");
        Screen.waitFor(() -> service.account("tester").pays.size() == 2);
        assertEquals("ZFB_DAIKOU", service.account("tester").pays.get(1).getString("channel"));
    }

    @Test
    public void aPasswordProtectedPayAsksForThePasswordAndOffersARetryWhenItIsWrong() throws Exception {
        GameCenterService.Account tester = service.account("tester");
        // Password 123456 is stored as an MD5 digest and switched on, so confirming asks for it on
        // the pay center's own keypad, clicked digit by digit.
        tester.payPwdMd5 = com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor.md5("123456");
        tester.payPwdOn = true;
        ActivityController<ContainerActivity> pay = startPay("600");
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("确认支付") != null);
        center.click("确认支付 6.0元");
        assertNotNull(center.find("请输入手机支付密码"));
        for (char digit : "111111".toCharArray())
            center.click(String.valueOf(digit));
        // 111111 is wrong: a 重试 dialog appears and no order is recorded.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog().find("重试") != null);
        assertTrue(service.account("tester").pays.isEmpty());
        dialog().click("重试");
        for (char digit : "123456".toCharArray())
            center.click(String.valueOf(digit));
        // The correct 123456 then lets the 600 fen order through.
        Screen.waitFor(() -> !tester.pays.isEmpty());
        assertEquals(600, tester.pays.get(0).getLong("amount"));
    }

    @Test
    public void aQuickPayWithANewCardIsConfirmedWithTheBanksSmsCodeTypedAgainWhenRefused() throws Exception {
        GameCenterService.Account tester = service.account("tester");
        tester.payPwdMd5 = com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor.md5("123456");
        tester.payPwdOn = true;
        ActivityController<ContainerActivity> quickPay = startPay("600", "BANK_QUICKPAY");
        Screen center = new Screen(quickPay.get());
        // No bound cards, so quick pay shows a card form; confirming it empty records nothing.
        Screen.waitFor(() -> center.find("请输入银行卡号") != null);
        center.click("确认支付 6.0元");
        assertTrue(tester.pays.isEmpty());
        center.type("请输入银行卡号", "6222000011112222");
        center.type("请输入银行预留手机号", "13800000000");
        center.click("确认支付 6.0元");
        // After the second confirm, these digits go to the password keypad.
        for (char digit : "123456".toCharArray())
            center.click(String.valueOf(digit));
        // bankSmsCode is filled by the service when it sends the code; the SMS dialog then shows a
        // resend note and a 60 second countdown.
        Screen.waitFor(() -> tester.bankSmsCode != null && ShadowDialog.getLatestDialog() != null
                && dialog().find("短信校验码") != null);
        Screen sms = dialog();
        Screen.waitFor(() -> sms.find("·校验码已重新发送") != null);
        assertNotNull(sms.find("60秒后"));
        // The first digit is swapped between 1 and 2, so the typed code differs from bankSmsCode
        // but keeps its length; for example 123456 becomes 223456.
        sms.type("短信校验码", (tester.bankSmsCode.startsWith("1") ? "2" : "1") + tester.bankSmsCode.substring(1));
        sms.click("确认支付");
        // A refused code offers 重新输入, which reopens the dialog with a re-entry note; the real code
        // then pays.
        Screen.waitFor(() -> dialog().find("短信校验码错误") != null);
        dialog().click("重新输入");
        Screen.waitFor(() -> dialog().find("·请重新输入短信校验码") != null);
        Screen retry = dialog();
        retry.type("短信校验码", tester.bankSmsCode);
        retry.click("确认支付");
        Screen.waitFor(() -> !tester.pays.isEmpty());
        assertEquals("BANK_QUICKPAY", tester.pays.get(0).getString("channel"));
    }

    @Test
    public void aBoundCardPaysInTheCashierPanelWithTheBanksSmsCodeAndTheEndReachesTheGame() throws Exception {
        GameCenterService.Account tester = service.account("tester");
        // A card marked bound switches the pay to the cashier panel with 立即支付, and its number
        // appears in the pay method line.
        tester.cards.add(new JSONObject().put("card_no", "6222000011112222").put("bound", true));
        ActivityController<ContainerActivity> pay = startPay("600", "BANK_QUICKPAY");
        Screen panel = new Screen(pay.get());
        Screen.waitFor(() -> panel.find("立即支付") != null);
        assertNotNull(panel.find("支付方式：银行卡快捷支付（6222000011112222）"));
        panel.click("立即支付");
        Screen.waitFor(() -> tester.bankSmsCode != null && ShadowDialog.getLatestDialog() != null
                && dialog().find("短信校验码") != null);
        Screen sms = dialog();
        sms.type("短信校验码", tester.bankSmsCode);
        // Offline, confirming leaves a dialog showing. Back online, pressing back on it leads to a
        // 知道啦 dialog, after which the SMS dialog appears again for a second try.
        Screen.setOnline(false);
        sms.click("确认支付");
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        Screen.setOnline(true);
        offline.onBackPressed();
        Screen.waitFor(() -> dialog().find("知道啦") != null);
        dialog().click("知道啦");
        sms = dialog();
        sms.type("短信校验码", tester.bankSmsCode);
        sms.click("确认支付");
        // The panel ends on a result page with 返回游戏; the order is recorded but reported as
        // unfinished.
        Screen.waitFor(() -> panel.find("返回游戏") != null);
        assertEquals("BANK_QUICKPAY", tester.pays.get(0).getString("channel"));
        assertNotNull(panel.find("支付失败：支付未完成，请稍后在交易记录中查看"));
        // 返回支付, then back, brings a dialog whose 退出 reports error_code 1 and finishes the page.
        panel.click("返回支付");
        pay.get().onBackPressed();
        dialog().click("退出");
        assertEquals(1, new JSONObject(results.get(0)).getInt("error_code"));
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void theCashierAsksThePasswordOnItsKeyboardAndBackOffersTheOtherPayTypes() throws Exception {
        GameCenterService.Account tester = service.account("tester");
        tester.payPwdMd5 = com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor.md5("123456");
        tester.payPwdOn = true;
        tester.cards.add(new JSONObject().put("card_no", "6222000011112222").put("bound", true));
        ActivityController<ContainerActivity> pay = startPay("600", "BANK_QUICKPAY");
        Screen panel = new Screen(pay.get());
        Screen.waitFor(() -> panel.find("立即支付") != null);
        panel.click("立即支付");
        Screen keyboard = dialog();
        // Here the password goes into a keyboard dialog confirmed with 完成, not the pay center
        // keypad.
        keyboard.type("手机支付密码", "111111");
        keyboard.click("完成");
        // The first wrong try gives 重试; the second gives the dialog offering 忘记密码.
        Screen.waitFor(() -> dialog().find("重试") != null);
        assertTrue(tester.pays.isEmpty());
        dialog().click("重试");
        panel.click("立即支付");
        dialog().type("手机支付密码", "111111");
        dialog().click("完成");
        Screen.waitFor(() -> dialog().find("忘记密码") != null);
        Dialog pwdError = ShadowDialog.getLatestDialog();
        // Offline, 忘记密码 only toasts 网络环境不通 and keeps the error dialog; backing out of it
        // re-enables 立即支付.
        Screen.setOnline(false);
        dialog().click("忘记密码");
        assertEquals("网络环境不通", ShadowToast.getTextOfLatestToast());
        assertTrue(pwdError.isShowing());
        pwdError.onBackPressed();
        Screen.waitFor(() -> panel.get("立即支付").isEnabled());
        Screen.setOnline(true);
        // Back from the panel offers 其他支付方式, which switches to the pay center's 确认支付 view.
        pay.get().onBackPressed();
        dialog().click("其他支付方式");
        Screen.waitFor(() -> panel.find("确认支付") != null);
    }

    @Test
    public void theFirstCouponTakesItsValueOffThePayAndThePickerChangesIt() throws Exception {
        // Amounts and limits are in fen, and c3 needs an order of 1000, above this 600 pay. The
        // pay center starts with the first coupon applied, showing 代金券抵扣1.0元.
        service.account("tester").coupons.add(new JSONObject().put("id", "c1").put("amount", 100).put("limit", 500));
        service.account("tester").coupons.add(new JSONObject().put("id", "c2").put("amount", 200).put("limit", 500));
        service.account("tester").coupons.add(new JSONObject().put("id", "c3").put("amount", 300).put("limit", 1000));
        ActivityController<ContainerActivity> pay = startPay("600");
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("确认支付") != null);
        center.click("代金券抵扣1.0元");
        // The picker is started for a result; it is built from that intent, and its result is fed
        // back by hand with receiveResult.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(pay.get()).getNextStartedActivityForResult();
        assertEquals(1032, pick.intent.getIntExtra("function_code", -1));
        ContainerActivity picker = Robolectric.buildActivity(ContainerActivity.class, pick.intent).setup().get();
        android.widget.ListView list = (android.widget.ListView) new Screen(picker).shown().stream()
                .filter(v -> v instanceof android.widget.ListView).findFirst().get();
        // Three coupons plus one more row.
        Screen.waitFor(() -> list.getAdapter().getCount() == 3 + 1);
        // List positions follow the coupons' order. Position 2 is c3, refused with a toast because
        // 600 is under its 1000 limit. Position 1 is c2, so the pay drops to 600 − 200 = 400 fen,
        // shown as 4.0元.
        list.performItemClick(null, 2, 2);
        assertEquals("订单金额满10.0元才能使用", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 1);
        picker.onBackPressed();
        shadowOf(pay.get()).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        center.click("确认支付 4.0元");
        Screen.waitFor(() -> !service.account("tester").pays.isEmpty());
        assertEquals(400, service.account("tester").pays.get(0).getLong("amount"));
    }

    @Test
    public void aPaidPayShowsItsOrderAndReportsSuccess() throws Exception {
        // The settling service ends this pay in 支付成功 and leaves the account's qcoin at 400.
        ActivityController<ContainerActivity> pay = payAtASettlingService();
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("支付成功") != null);
        assertNotNull(center.find("金币"));
        assertEquals(400, service.account("tester").qcoin);
        String orderId = service.account("tester").pays.get(0).getString("order_id");
        // The order number view is found as order_num plus the order id; clicking it copies the id
        // to the clipboard.
        center.click("order_num" + orderId);
        assertEquals(orderId, ((android.content.ClipboardManager) pay.get().getSystemService("clipboard")).getText()
                .toString());
        // The 设置手机支付密码 link opens a PayDialog2; back then reports error_code 0 and finishes.
        center.click("设置手机支付密码");
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.qihoo.gamecenter.sdk.pay.flow.PayDialog2
                && ShadowDialog.getLatestDialog().isShowing());
        pay.get().onBackPressed();
        assertEquals(0, new JSONObject(results.get(0)).getInt("error_code"));
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void theSuccessLeadsTo360CoinRechargeWhichPaysAPickedTierFirstSettingThePassword() {
        ActivityController<ContainerActivity> pay = payAtASettlingService();
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("去充值") != null);
        center.click("去充值");
        // 去充值 starts the recharge page with function_code 1029.
        Intent rechargeIntent = shadowOf(pay.get()).getNextStartedActivity();
        assertEquals(1029, rechargeIntent.getIntExtra("function_code", -1));
        ContainerActivity rechargePage = Robolectric.buildActivity(ContainerActivity.class, rechargeIntent).setup().get();
        Screen recharge = new Screen(rechargePage);
        Screen.waitFor(() -> recharge.find("4.0元") != null);
        // Picks the 50元 tier. With no password on the account, 立即充值 starts the set-password page
        // for a result.
        recharge.click("50元");
        assertNotNull(recharge.find("50"));
        recharge.click("立即充值");
        org.robolectric.shadows.ShadowActivity.IntentForResult setPwd = shadowOf(rechargePage).getNextStartedActivityForResult();
        assertEquals(1034, setPwd.intent.getIntExtra("function_code", -1));
        ContainerActivity pwdPage = Robolectric.buildActivity(ContainerActivity.class, setPwd.intent).setup().get();
        Screen form = dialog();
        form.type("6位数字密码", "123456");
        form.type("再次输入密码", "123456");
        form.click("确定");
        // The set-password page finishes once the password is stored; feeding its result code back
        // makes the recharge page start its pay.
        Screen.waitFor(() -> pwdPage.isFinishing());
        shadowOf(rechargePage).receiveResult(setPwd.intent, shadowOf(pwdPage).getResultCode(), null);
        Intent rechargePay = shadowOf(rechargePage).getNextStartedActivity();
        assertEquals(1025, rechargePay.getIntExtra("function_code", -1));
        // 50 yuan is requested as 5000 fen, with isRecharge set.
        assertEquals("5000", rechargePay.getStringExtra("amount"));
        assertTrue(rechargePay.getBooleanExtra("isRecharge", false));
        assertNotNull(service.account("tester").payPwdMd5);
        Screen rechargeCenter = new Screen(Robolectric.buildActivity(ContainerActivity.class, rechargePay).setup().get());
        Screen.waitFor(() -> rechargeCenter.find("确认支付") != null);
        assertNotNull(rechargeCenter.find("支付方式：支付宝"));
        rechargeCenter.click("确认支付 50.0元");
        Screen.waitFor(() -> service.account("tester").pays.size() == 2);
        assertEquals("zfb", service.account("tester").pays.get(1).optString("channel"));
        assertEquals(5000, service.account("tester").pays.get(1).optLong("amount"));
        // The recharge is paid through zfb at the settling service, so qcoin rises from 400 by
        // 5000.
        assertEquals(400 + 5000, service.account("tester").qcoin);
    }

    @Test
    public void theMenuOpensCustomerServiceAndTheTradeRecordPage() {
        ActivityController<ContainerActivity> pay = startPay("600");
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("确认支付") != null);
        // The message flag is off while 客户服务 is opened and on before 交易记录, after which child 1 of
        // the menu button must be shown.
        SystemMessageManager messages = SystemMessageManager.getInstance(pay.get());
        messages.setHasNewMessage(false);
        openMenuEntry(center, "客户服务");
        assertEquals(com.qihoo.gamecenter.sdk.common.PluginEntry.CUSTOMER_SERVICE,
                shadowOf(pay.get()).getNextStartedActivity().getIntExtra("function_code", -1));
        messages.setHasNewMessage(true);
        openMenuEntry(center, "交易记录");
        android.view.ViewGroup header = (android.view.ViewGroup) center.shown().stream()
                .filter(v -> v instanceof com.qihoo.gamecenter.sdk.pay.view.PayHeaderView).findFirst().get();
        assertTrue(((android.view.ViewGroup) header.getChildAt(2)).getChildAt(1).isShown());
        // 交易记录 starts a page whose WebView loads the record page address.
        Screen page = new Screen(Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(pay.get()).getNextStartedActivity()).setup().get());
        android.webkit.WebView web = (android.webkit.WebView) page.shown().stream()
                .filter(v -> v instanceof android.webkit.WebView).findFirst().get();
        assertEquals("https://pay.example/htmlpage/record.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theMenuShowsTheWithholdingContractAndEndsIt() {
        // A one-element array lets the override see the counter when it is set later. Every
        // /contract? query decrements it and fails while it was above zero, so the initial 0 lets
        // setup queries through.
        int[] failingQueries = {0};
        logInWith(new GameCenterService() {
            @Override
            public synchronized String answerAccount(String url) {
                return url.contains("/contract?") && failingQueries[0]-- > 0 ? "{\"errno\":1}" : super.answerAccount(url);
            }
        });
        service.account("tester").alipay = "abcdefgh@example.com";
        ActivityController<ContainerActivity> pay = startPay("600");
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("确认支付") != null);
        // Set only after the pay center has loaded, so the first contract query from the menu
        // fails and shows the refresh prompt.
        failingQueries[0] = 1;
        openMenuEntry(center, "manage_zfb_dk");
        Screen withholding = dialog();
        Screen.waitFor(() -> withholding.find("获取信息失败，请点击刷新") != null);
        android.widget.TextView retry = withholding.get("获取信息失败，请点击刷新");
        retry.performClick();
        retry.performClick();
        Screen.waitFor(() -> withholding.find("已签约支付宝账号：*****efgh@example.com") != null);
        // 解约 then 确定 ends the contract, the dialog switches to the not-yet-signed text, and the
        // account's alipay field becomes null.
        withholding.click("解约");
        dialog().click("确定");
        Screen.waitFor(() -> withholding.find("尚未开通支付宝免密支付") != null);
        assertEquals(null, service.account("tester").alipay);
    }

    @Test
    public void aGameWithoutAWayToPayIsTurnedAway() {
        // Only MOBILE_CARD is allowed and no login extras are sent; the page toasts 该游戏不能支付 and
        // finishes at once.
        Intent pay = new Intent().putExtra("function_code", 1025).putExtra("amount", "600")
                .putExtra("pay_type_definition", new String[] {"MOBILE_CARD"});
        Matrix.execute(game, pay, data -> results.add(data));
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("该游戏不能支付", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingAndLeavingReportsTheCancel() throws Exception {
        ActivityController<ContainerActivity> pay = startPay("600");
        Screen center = new Screen(pay.get());
        Screen.waitFor(() -> center.find("确认支付") != null);
        // Back asks before leaving; 确认退出 reports error_code -1 to the game and finishes the page.
        pay.get().onBackPressed();
        dialog().click("确认退出");
        assertEquals(-1, new JSONObject(results.get(0)).getInt("error_code"));
        assertTrue(pay.get().isFinishing());
    }
}
