// Stand-in for the game-center account and payment service, whose servers can't be reached here.
// It keeps the service's state in memory (accounts, tokens, captchas, Q-coin wallets, orders) and
// answers each request from that state. Every pay answers unpaid: settle() refuses, and only a test may replace the service
// with one that settles.
package com.qihoo.gamecenter.service;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts, tokens, captchas, wallets and orders live only in this object's maps inside the
 * running app process, so they are lost when it ends and each new instance starts again from the
 * one seeded account. The real service keeps them on its servers.
 */
public class GameCenterService {
    private static GameCenterService instance = new GameCenterService();

    public static GameCenterService get() {
        return instance;
    }

    /** Puts another service in place (a new one, or one a test has made). */
    public static void use(GameCenterService service) {
        instance = service;
    }

    /** A user's Q-coin wallet: pay password, its security question, bound phone and bank card. */
    public static class Wallet {
        public String payPwd, question, answer, bindPhone, cardNo, validTill, cvv2, smsCode, mobileWalletPwd;
    }

    public static class Order {
        public String token, signKey, orderId, userId, product;
        public int amount;
    }

    /** An account: name, user id, md5 of the password, bound phone. */
    public static class Account {
        public String name, userId, pwdMd5, phone, realName, idNumber;
        /** System messages, newest first: {id, title, content, time, read, detail_url, extras}. */
        public final List<JSONObject> messages = new ArrayList<JSONObject>();
        /** Gold of the gold store, and where its gifts are sent. */
        public int gold = 500;
        public String address, receiver, receiverPhone;
        /** A gift chosen in the store that waits for its delivery address: {gift_id, gift_name, gift_type}. */
        public JSONObject pendingGift;
        public final List<String> exchangedGifts = new ArrayList<String>();
        /** Feedback sent ("contact｜content") with its pictures, and the chat with support, oldest first. */
        public final List<String> feedbacks = new ArrayList<String>();
        public final List<byte[]> feedbackPictures = new ArrayList<byte[]>();
        public final List<JSONObject> chat = new ArrayList<JSONObject>();
        /** The pay service's side: 360-coin balance (fen), coupons, the mobile pay password (md5) and its switch. */
        public long qcoin = 1000;
        public final List<JSONObject> coupons = new ArrayList<JSONObject>();
        public final List<JSONObject> couponHistory = new ArrayList<JSONObject>();
        public String payPwdMd5;
        public boolean payPwdOn;
        public int payPwdFailures;
        /** The password-free limit (fen), 0 while off; the pays the service took, newest last. */
        public long pwdLimit;
        /** The quick pay waiting for its SMS code: its token and the code last sent. */
        public String bankToken, bankSmsCode;
        /** The token of the last pay-password check, good for one settings change. */
        public String pwdToken;
        /** The bank cards (card_no, bound) that a confirmed quick pay bound. */
        public final List<JSONObject> cards = new ArrayList<JSONObject>();
        /** The Alipay account of the withholding contract, or null. */
        public String alipay;
        public final List<JSONObject> pays = new ArrayList<JSONObject>();
        /** The recharge orders that create_order opened and no settled pay has credited yet. */
        public final List<String> rechargeOrders = new ArrayList<String>();
        /** Gold tasks the user took up. */
        public final List<String> takenTasks = new ArrayList<String>();
        int failures;
    }

    /** The game's bulletin (show_type "match" or a lamp-like one) and lamp; null for none. */
    public JSONObject matchBulletin, gameLamp;
    /** Each user's own bulletin and lamp, by account name. */
    public final Map<String, JSONObject> userBulletins = new HashMap<String, JSONObject>();
    public final Map<String, JSONObject> userLamps = new HashMap<String, JSONObject>();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, List<String>> deviceNames = new HashMap<String, List<String>>();
    private final Map<String, Integer> deviceRegistrations = new HashMap<String, Integer>();
    private String lastCaptcha;
    private final Map<String, Wallet> wallets = new HashMap<String, Wallet>();
    private final Map<String, Order> orders = new HashMap<String, Order>();

    /**
     * The seeded account "tester" (user id 10001) and its wallet, pay password and card exist only
     * in this class, not in the real service.
     */
    public GameCenterService() {
        addAccount("tester", "abc12345", null).userId = "10001";
        Wallet wallet = wallet("10001");
        wallet.payPwd = "123456";
        wallet.question = "1";
        wallet.answer = "school";
        wallet.bindPhone = "13800000000";
        wallet.cardNo = "6222000011112222";
        wallet.validTill = "1230";
        wallet.cvv2 = "123";
    }

    public Account addAccount(String name, String password, String phone) {
        Account account = new Account();
        account.name = name;
        account.userId = String.valueOf(10000 + accounts.size() + 1);
        account.pwdMd5 = md5(password);
        account.phone = phone;
        try {
            account.messages.add(new JSONObject().put("id", "m" + account.userId).put("title", "欢迎")
                    .put("content", "欢迎来到游戏中心").put("time", "2026-12-01").put("read", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        accounts.put(name, account);
        return account;
    }

    /** The messages of the account the token is for (live: marking one read changes it), or null. */
    public synchronized List<JSONObject> messages(String token) {
        Account account = accounts.get(tokens.get(token));
        return account == null ? null : account.messages;
    }

    private static boolean hasUnread(Account account) {
        for (JSONObject message : account.messages)
            if (!message.optBoolean("read"))
                return true;
        return false;
    }

    public Account account(String name) {
        return accounts.get(name);
    }

    /** The code of the last captcha picture handed out. */
    public String lastCaptchaCode() {
        return lastCaptcha == null ? null : captchas.get(lastCaptcha);
    }

    /** A captcha: {"sc": its token, "bitmap": the picture of its code, PNG in Base64}. */
    public synchronized String newCaptcha() {
        String code = digits(4);
        lastCaptcha = digits(12);
        captchas.put(lastCaptcha, code);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(80, 30,
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(picture);
        canvas.drawColor(0xFFFFFFFF);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(22);
        canvas.drawText(code, 10, 24, paint);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        try {
            return new JSONObject().put("sc", lastCaptcha)
                    .put("bitmap", android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean captchaPasses(String sc, String vc) {
        String code = sc == null ? null : captchas.remove(sc);
        return code != null && code.equals(vc);
    }

    /** Answers a request to the account service, https://openapi.sdk.example/user/&lt;action&gt;?... */
    public synchronized String answerAccount(String url) {
        android.net.Uri uri = android.net.Uri.parse(url);
        Map<String, String> q = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames())
            q.put(name, uri.getQueryParameter(name));
        try {
            if ("mpay.sdk.example".equals(uri.getHost()))
                return payAnswer(uri.getLastPathSegment(), q).toString();
            if ("api.store.example".equals(uri.getHost()))
                return android.util.Base64.encodeToString(storeAnswer(uri.getLastPathSegment(), q).toString()
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
            return accountAnswer(uri.getLastPathSegment(), q).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The gold store's gifts and their price in gold. */
    private static final Map<String, Integer> GIFTS = new HashMap<String, Integer>();
    static {
        GIFTS.put("g1", 300);
        GIFTS.put("g2", 1000);
    }

    /** The gold store (http://api.store.example/10/ucenter/...): the user's address, exchanging gold for a gift. */
    private JSONObject storeAnswer(String action, Map<String, String> q) throws JSONException {
        Account account = accounts.get(tokens.get(q.get("access_token")));
        if (account == null)
            return error(4010, "1", "login expired, please log in again");
        if (action.equals("tasks")) {
            org.json.JSONArray tasks = new org.json.JSONArray();
            tasks.put(new JSONObject().put("id", "t1").put("type", "download").put("title", "Star Racer")
                    .put("description", "Download the game and play it").put("gold", 50)
                    .put("package_name", "com.example.starracer").put("sdk_package_name", "com.example.starracer.sdk")
                    .put("finished", account.takenTasks.contains("t1")));
            tasks.put(new JSONObject().put("id", "t2").put("type", "invite").put("title", "Invite friends")
                    .put("description", "Each friend who joins brings gold").put("gold", 20));
            return new JSONObject().put("errno", 0).put("data", tasks);
        }
        if (action.equals("submit")) {
            if (!"t1".equals(q.get("task_id")) && !"t2".equals(q.get("task_id")))
                return error(3001, "1", "no such task");
            account.takenTasks.add(q.get("task_id"));
            return ok(new JSONObject());
        }
        if (action.equals("addressinfo"))
            return ok(new JSONObject().putOpt("address", account.address).putOpt("name", account.receiver)
                    .putOpt("phone", account.receiverPhone));
        if (!action.equals("exchange"))
            return error(404, "1", "unknown request " + action);
        Integer price = GIFTS.get(q.get("gift_id"));
        if (price == null)
            return error(2001, "1", "no such gift");
        if (isEmpty(q.get("address")) || isEmpty(q.get("name")) || isEmpty(q.get("phone")))
            return error(1001, "1", "address, name and phone needed");
        if (account.gold < price)
            return error(2002, "1", "not enough gold");
        account.gold -= price;
        account.address = q.get("address");
        account.receiver = q.get("name");
        account.receiverPhone = q.get("phone");
        account.exchangedGifts.add(q.get("gift_id"));
        account.pendingGift = null;
        return ok(new JSONObject().put("gold", account.gold));
    }

    /** The pay service (https://mpay.sdk.example/&lt;action&gt;), as the account of the token. */
    private JSONObject payAnswer(String action, Map<String, String> q) throws JSONException {
        Account account = accounts.get(tokens.get(q.get("token")));
        if (account == null)
            return error(4010, "1", "login expired, please log in again");
        switch (action) {
            case "coupons": {
                List<JSONObject> coupons = "2".equals(q.get("status")) ? account.couponHistory : account.coupons;
                int offset = q.get("offset") == null ? 0 : Integer.parseInt(q.get("offset"));
                return ok(new JSONObject().put("coupons", page(coupons, offset)).put("total", coupons.size()));
            }
            case "coupon_fetch":
                return ok(new JSONObject().put("current", page(account.coupons, 0))
                        .put("history", page(account.couponHistory, 0)));
            case "coupon_exchange": {
                JSONObject coupon = couponCodes.remove(q.get("code"));
                if (coupon == null)
                    return error(3301, "1", "兑换码无效或已使用");
                account.coupons.add(coupon);
                return ok(coupon);
            }
            case "balance":
                return ok(new JSONObject().put("balance", account.qcoin));
            case "wallet":
                return ok(new JSONObject().put("balance", account.qcoin).put("coupons", account.coupons.size())
                        .put("pwd_state", account.payPwdMd5 == null ? 0 : 1));
            case "pwd_switch":
                return ok(new JSONObject().put("pay_pwd_on", account.payPwdOn).put("qcoin_pwd_on", account.payPwdOn));
            case "pwd_status":
                return ok(new JSONObject().put("pwd_state", account.payPwdMd5 == null ? 0 : 1)
                        .put("limit_on", account.pwdLimit > 0).put("limit", account.pwdLimit));
            case "contract":
                return ok(new JSONObject().put("code", 0).put("account", account.alipay == null ? "" : account.alipay));
            case "contract_unbind":
                if (account.alipay == null)
                    return error(3401, "1", "no Alipay contract");
                account.alipay = null;
                return ok(new JSONObject());
            case "activity_config":
                return ok(new JSONObject().put("server_time",
                        new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date())));
            case "user_query":
                return ok(new JSONObject().put("cards", new org.json.JSONArray(account.cards)));
            case "set_pay_pwd":
                account.payPwdMd5 = q.get("pwd");
                account.payPwdOn = true;
                account.payPwdFailures = 0;
                return ok(new JSONObject());
            case "verify_pwd":
                if (account.payPwdFailures >= 3)
                    return error(2544, "1", "pay password locked, try again tomorrow");
                if (account.payPwdMd5 == null || !account.payPwdMd5.equals(q.get("pwd"))) {
                    account.payPwdFailures++;
                    return account.payPwdFailures >= 3 ? error(2544, "1", "pay password locked, try again tomorrow")
                            : error(2545, "1", "wrong pay password, " + (3 - account.payPwdFailures) + " tries left");
                }
                account.payPwdFailures = 0;
                account.pwdToken = digits(12);
                return ok(new JSONObject().put("pwd_token", account.pwdToken));
            case "set_pwd_limit":
                if (account.pwdToken == null || !account.pwdToken.equals(q.get("pwd_token")))
                    return error(2545, "1", "pay password not checked");
                account.pwdToken = null;
                account.pwdLimit = "Y".equals(q.get("switch")) ? Long.parseLong(q.get("limit")) : 0;
                return ok(new JSONObject().put("limit_on", account.pwdLimit > 0).put("limit", account.pwdLimit));
            case "sms_verify":
                if (account.bankToken == null)
                    return error(3503, "1", "no pay waits for a code");
                account.bankSmsCode = digits(6);
                return ok(new JSONObject().put("countdown", 60).put("tips", "校验码已重新发送"));
            case "create_order": {
                String orderId = "R" + digits(10);
                account.rechargeOrders.add(orderId);
                return ok(new JSONObject().put("order_id", orderId));
            }
            case "pay":
                return pay(account, q);
            case "pay_query": {
                for (JSONObject p : account.pays)
                    if (p.optString("order_id").equals(q.get("order_id")))
                        return ok(new JSONObject().put("code", "paid".equals(p.optString("status")) ? 0 : 1)
                                .put("message", p.optString("message")).put("tip", "").put("detail", ""));
                return error(3201, "1", "no such order");
            }
            default:
                return error(404, "1", "unknown request " + action);
        }
    }

    /** Codes that each give one coupon, once. */
    public final Map<String, JSONObject> couponCodes = new HashMap<String, JSONObject>();

    private static org.json.JSONArray page(List<JSONObject> list, int offset) {
        org.json.JSONArray page = new org.json.JSONArray();
        for (int i = offset; i < list.size() && i < offset + 20; i++)
            page.put(list.get(i));
        return page;
    }

    /**
     * A pay of the game's order: a coupon must be the user's and fit the amount, 360 coins must
     * cover what is paid with them, a password-protected pay (360 coins, quick pay: the pages that ask the
     * password) needs the checked password's token; a settled recharge order adds its amount to the 360 coins.
     * The pay is recorded; it goes through only when settle() says so.
     */
    private JSONObject pay(Account account, Map<String, String> q) throws JSONException {
        long amount = q.get("amount") == null ? 0 : Long.parseLong(q.get("amount"));
        if (amount <= 0)
            return error(3001, "1", "bad amount");
        String couponId = q.get("coupon_id");
        if (couponId != null) {
            JSONObject coupon = null;
            for (JSONObject c : account.coupons)
                if (c.optString("id").equals(couponId))
                    coupon = c;
            if (coupon == null || amount < coupon.optLong("limit"))
                return error(3002, "1", "coupon can't be used for this order");
            amount -= Math.min(amount, coupon.optLong("amount"));
        }
        if ("360bi".equals(q.get("channel")) && account.qcoin < amount)
            return error(3003, "1", "not enough 360 coins");
        boolean pwdPage = "360bi".equals(q.get("channel")) || "BANK_QUICKPAY".equals(q.get("channel"));
        if (account.payPwdOn && pwdPage && amount > account.pwdLimit && isEmpty(q.get("pwd_token")))
            return error(3004, "1", "pay password needed");
        if ("BANK_QUICKPAY".equals(q.get("channel"))) {
            if (isEmpty(q.get("card_no")))
                return error(3502, "1", "bank card needed");
            if (!"do_pay_confirm".equals(q.get("step"))) {
                account.bankToken = digits(8);
                account.bankSmsCode = digits(6);
                return ok(new JSONObject().put("status", "sms").put("bank_token", account.bankToken)
                        .put("message", "校验码已发送至银行预留手机"));
            }
            if (account.bankToken == null || !account.bankToken.equals(q.get("bank_token"))
                    || !account.bankSmsCode.equals(q.get("sms_code")))
                return error(3501, "1", "短信校验码错误");
            account.bankToken = null;
            boolean bound = false;
            for (JSONObject card : account.cards)
                bound |= card.optString("card_no").equals(q.get("card_no"));
            if (!bound)
                account.cards.add(new JSONObject().put("card_no", q.get("card_no")).put("bound", true));
        }
        // Alipay withholding: the user's contract pays; without one, this pay signs it first.
        boolean withholding = "zfb".equals(q.get("channel")) && "1".equals(q.get("daikou"));
        boolean signs = withholding && account.alipay == null;
        if (signs)
            account.alipay = account.name + "@alipay.example";
        Order order = placeOrder(account.userId, q.get("product_name"), (int) amount);
        boolean paid = settle(order);
        if (paid && "360bi".equals(q.get("channel")))
            account.qcoin -= amount;
        if (paid && account.rechargeOrders.remove(q.get("app_order_id")))
            account.qcoin += amount;
        JSONObject result = new JSONObject().put("order_id", order.orderId).put("amount", amount)
                .putOpt("product_name", q.get("product_name"))
                .put("channel", withholding && !signs ? "ZFB_DAIKOU" : q.get("channel"))
                .put("status", paid ? "paid" : "unpaid").put("message", paid ? "" : "支付未完成")
                .put("tip", paid ? "" : "请稍后在交易记录中查看").put("app_order_id", q.get("app_order_id"));
        account.pays.add(result);
        if (signs)
            return ok(new JSONObject(result.toString()).put("sign_order_id", order.orderId)
                    .put("sign_url", "https://mpay.sdk.example/alipay_sign?order_id=" + order.orderId));
        return ok(result);
    }

    private JSONObject accountAnswer(String action, Map<String, String> q) throws JSONException {
        switch (action) {
            case "login": {
                Account account = q.containsKey("token") ? accounts.get(tokens.get(q.get("token")))
                        : accounts.get(q.get("account"));
                if (account == null || q.containsKey("token") && !account.name.equals(q.get("account")))
                    return error(4010, "1", q.containsKey("token") ? "login expired, please log in again"
                            : "account does not exist");
                if (!q.containsKey("token")) {
                    if (account.failures >= 3 && !captchaPasses(q.get("sc"), q.get("vc")))
                        return error(5010, "1", "please enter the security code").put("need_sc", true);
                    if (!account.pwdMd5.equals(q.get("pwd"))) {
                        account.failures++;
                        return error(4003, "1", "wrong account or password").put("need_sc", account.failures >= 3);
                    }
                } else if (q.get("pwd") != null && q.get("pwd").length() == 32) {
                    account.pwdMd5 = q.get("pwd");
                }
                account.failures = 0;
                String token = digits(20);
                tokens.put(token, account.name);
                if (q.get("device") != null) {
                    List<String> names = deviceNames.get(q.get("device"));
                    if (names == null)
                        deviceNames.put(q.get("device"), names = new ArrayList<String>());
                    if (!names.contains(account.name))
                        names.add(account.name);
                }
                return ok(new JSONObject().put("access_token", token).put("user_id", account.userId)
                        .put("user_name", account.name));
            }
            case "names": {
                List<String> names = deviceNames.get(q.get("device"));
                return new JSONObject().put("errno", 0).put("data",
                        new org.json.JSONArray(names == null ? new ArrayList<String>() : names));
            }
            case "forget": {
                List<String> names = deviceNames.get(q.get("device"));
                if (names == null || !names.remove(q.get("account")))
                    return error(4011, "1", "account not on this device");
                return ok(new JSONObject());
            }
            case "randreg": {
                String device = String.valueOf(q.get("device"));
                int made = deviceRegistrations.containsKey(device) ? deviceRegistrations.get(device) : 0;
                if (made >= 2 && !captchaPasses(q.get("sc"), q.get("vc")))
                    return error(5010, "1", "please enter the security code");
                if (q.get("pwd") == null || q.get("pwd").length() != 32)
                    return error(4002, "1", "bad password");
                deviceRegistrations.put(device, made + 1);
                String name;
                do
                    name = "u" + digits(8);
                while (accounts.containsKey(name));
                Account account = addAccount(name, "", null);
                account.pwdMd5 = q.get("pwd");
                return ok(new JSONObject().put("login_name", name));
            }
            case "findpwd": {
                Account account = accounts.get(q.get("account"));
                if (account == null)
                    for (Account a : accounts.values())
                        if (q.get("account") != null && q.get("account").equals(a.phone))
                            account = a;
                if (account == null)
                    return error(1036, "1", "account does not exist");
                return ok(new JSONObject().put("phone", account.phone == null ? "" : account.phone));
            }
            case "smsreg": {
                String phone = q.get("phone");
                if (phone == null || phone.length() == 0)
                    return error(1030, "1", "no phone number");
                for (Account a : accounts.values())
                    if (phone.equals(a.phone)) {
                        String token = digits(20);
                        tokens.put(token, a.name);
                        return ok(new JSONObject().put("mobile_phone_number", a.name).put("registered", "true")
                                .put("token", token));
                    }
                String temp = digits(6);
                addAccount(phone, temp, phone);
                return ok(new JSONObject().put("mobile_phone_number", phone).put("mobile_password", temp)
                        .put("registered", "false"));
            }
            case "register": {
                String name = q.get("account");
                if (!captchaPasses(q.get("sc"), q.get("vc")))
                    return error(5011, "1", "wrong security code");
                if (name == null || accounts.containsKey(name))
                    return error(1037, "1", "account already registered");
                if (q.get("pwd") == null || q.get("pwd").length() != 32)
                    return error(4002, "1", "bad password");
                Account account = addAccount(name, "", name.contains("@") ? null : name);
                account.pwdMd5 = q.get("pwd");
                return ok(new JSONObject().put("login_name", name));
            }
            case "bulletin": {
                JSONObject data = new JSONObject();
                data.putOpt("bulletin", matchBulletin).putOpt("lamp", gameLamp);
                Account account = accounts.get(tokens.get(q.get("token")));
                if (account != null)
                    data.putOpt("user_bulletin", userBulletins.get(account.name))
                            .putOpt("user_lamp", userLamps.get(account.name));
                return ok(data);
            }
            case "feedback":
            case "cs_messages":
            case "cs_send": {
                Account account = accounts.get(tokens.get(q.get("token")));
                if (account == null)
                    return error(4010, "1", "login expired, please log in again");
                if (action.equals("feedback")) {
                    if (isEmpty(q.get("content")) || q.get("content").length() < 3)
                        return error(7001, "1", "describe the problem in 3 characters or more");
                    account.feedbacks.add(q.get("contact") + "｜" + q.get("content"));
                    if (q.get("pic") != null)
                        account.feedbackPictures.add(android.util.Base64.decode(q.get("pic"), android.util.Base64.DEFAULT));
                    return ok(new JSONObject());
                }
                if (action.equals("cs_send")) {
                    if (isEmpty(q.get("text")))
                        return error(7002, "1", "empty message");
                    account.chat.add(new JSONObject().put("id", account.chat.size() + 1).put("from", "user")
                            .put("text", q.get("text")).put("time", "now"));
                    return ok(new JSONObject());
                }
                int anchor = Integer.parseInt(q.get("anchor"));
                boolean newer = "1".equals(q.get("direction"));
                org.json.JSONArray lines = new org.json.JSONArray();
                int end = anchor == 0 || newer ? account.chat.size() : anchor - 1;
                int start = newer ? anchor : Math.max(0, end - 10);
                for (int i = start; i < end; i++)
                    lines.put(account.chat.get(i));
                return new JSONObject().put("errno", 0).put("data", lines);
            }
            case "fuli": {
                org.json.JSONArray ads = new org.json.JSONArray();
                ads.put(new JSONObject().put("id", "f1").put("title", "新手礼包").put("description", "登录即可领取")
                        .put("icon", "https://openapi.sdk.example/fuli/f1.png").put("link", "https://openapi.sdk.example/fuli/f1"));
                return ok(new JSONObject().put("source", "coupon").put("ads", ads));
            }
            case "menu": {
                Account account = accounts.get(tokens.get(q.get("token")));
                if (account == null)
                    return error(4010, "1", "login expired, please log in again");
                org.json.JSONArray menu = new org.json.JSONArray();
                menu.put(new JSONObject().put("id", 1).put("title", "设置").put("function_code", 2070));
                menu.put(new JSONObject().put("id", 2).put("title", "消息").put("function_code", 2059)
                        .put("red_point_key", "msg").put("news", hasUnread(account)));
                menu.put(new JSONObject().put("id", 3).put("title", "优惠券").put("function_code", 1031));
                menu.put(new JSONObject().put("id", 5).put("title", "赚金币").put("function_code", 2074));
                menu.put(new JSONObject().put("id", 6).put("title", "账户").put("function_code", 2076));
                if (account.pendingGift != null)
                    menu.put(new JSONObject().put("id", 4).put("title", "领取奖品").put("function_code", 2071)
                            .put("red_point_key", "gift").put("news", true).put("extras", account.pendingGift));
                menu.put(new JSONObject().put("id", 9).put("title", "更多").put("function_code", 2049)
                        .put("page_url", "https://openapi.sdk.example/page/more").put("more", true));
                return new JSONObject().put("errno", 0).put("data", menu);
            }
            case "realname": {
                Account account = accounts.get(q.get("account"));
                if (account == null || !account.pwdMd5.equals(q.get("pwd")))
                    return error(4003, "1", "wrong account or password");
                if (q.get("name") != null) {
                    if (q.get("id") == null || !q.get("id").matches("\\d{17}[\\dXx]"))
                        return error(6001, "1", "bad ID number");
                    account.realName = q.get("name");
                    account.idNumber = q.get("id");
                }
                return ok(new JSONObject().put("verified", account.realName != null));
            }
            case "setpwd": {
                Account account = accounts.get(q.get("account"));
                if (account == null || !account.pwdMd5.equals(q.get("pwd")))
                    return error(4003, "1", "the temporary password does not match");
                account.pwdMd5 = q.get("newpwd");
                return ok(new JSONObject());
            }
            default:
                return error(404, "1", "unknown request " + action);
        }
    }

    private static String md5(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Wallet wallet(String userId) {
        Wallet wallet = wallets.get(userId);
        if (wallet == null)
            wallets.put(userId, wallet = new Wallet());
        return wallet;
    }

    /** Opens an order for a user, as the pay server does before the pay screen starts. */
    public Order placeOrder(String userId, String product, int amount) {
        Order order = new Order();
        order.token = digits(16);
        order.signKey = digits(16);
        order.orderId = "Q" + digits(10);
        order.userId = userId;
        order.product = product;
        order.amount = amount;
        orders.put(order.token, order);
        return order;
    }

    /** Whether a pay goes through. No billing is reached here, so it never does. */
    protected boolean settle(Order order) {
        return false;
    }

    /** Answers a request to the service's URL with its parameters (kept in the order they were sent). */
    public synchronized JSONObject answer(String url, Map<String, String> params) {
        try {
            String path = url.substring(url.lastIndexOf('/') + 1);
            if (path.equals("setMobilePwd"))
                return setMobilePwd(params);
            if (path.equals("bindSms") || path.equals("bindPhone"))
                return bindPhone(path, params);
            if (path.equals("manageMobilePwd"))
                return manageMobilePwd(params);
            Order order = orders.get(params.get("token"));
            if (order == null)
                return error(1001, "3", "order not found");
            if (!sign(params, order.signKey).equals(params.get("sign")))
                return error(1002, "3", "bad request sign");
            Wallet wallet = wallet(order.userId);
            switch (path) {
                case "getOrder":
                    return getOrder(order, wallet);
                case "pay":
                case "rePay":
                    return pay(order, wallet, params.get("pay_pwd"));
                case "setPwd":
                    return setPwd(wallet, params);
                case "resetPwd":
                    return resetPwd(wallet, params);
                case "smsCode":
                    if (wallet.bindPhone == null || !wallet.bindPhone.equals(params.get("phone")))
                        return error(4001, "1", "phone not bound to this account");
                    wallet.smsCode = digits(6);
                    return ok(new JSONObject().put("code_len", 6));
                default:
                    return error(404, "3", "unknown request " + path);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject getOrder(Order order, Wallet wallet) throws JSONException {
        Map<String, String> data = new HashMap<String, String>();
        data.put("order_id", order.orderId);
        data.put("product_name", order.product);
        data.put("amount", String.valueOf(order.amount));
        data.put("pay_way", "MOBILE_QCOIN");
        data.put("has_pwd", wallet.payPwd == null ? "N" : "Y");
        data.put("user_bind_phone", wallet.bindPhone == null ? "" : wallet.bindPhone);
        data.put("pwd_question", wallet.question == null ? "" : wallet.question);
        List<String> keys = new ArrayList<String>(data.keySet());
        Collections.sort(keys);
        Map<String, String> sorted = new java.util.LinkedHashMap<String, String>();
        for (String key : keys)
            sorted.put(key, data.get(key));
        JSONObject json = new JSONObject(sorted);
        json.put("sign", sign(sorted, order.signKey));
        return ok(json);
    }

    private JSONObject pay(Order order, Wallet wallet, String pwd) throws JSONException {
        if (wallet.payPwd == null)
            return error(2001, "2", "pay password not set");
        if (!wallet.payPwd.equals(pwd))
            return error(2002, "2", "wrong pay password");
        return ok(new JSONObject().put("order_id", order.orderId).put("pay_flag", settle(order) ? "Y" : "N"));
    }

    private JSONObject setPwd(Wallet wallet, Map<String, String> params) throws JSONException {
        String pwd = params.get("pwd");
        if (pwd == null || !pwd.matches("\\d{6}"))
            return error(3001, "1", "pay password must be 6 digits");
        if (!pwd.equals(params.get("pwd_confirm")))
            return error(3002, "1", "passwords differ");
        if (isEmpty(params.get("question")) || isEmpty(params.get("answer")))
            return error(3003, "1", "question and answer needed");
        wallet.payPwd = pwd;
        wallet.question = params.get("question");
        wallet.answer = params.get("answer");
        return ok(new JSONObject());
    }

    private JSONObject resetPwd(Wallet wallet, Map<String, String> params) throws JSONException {
        boolean verified;
        if (params.containsKey("card_no"))
            verified = params.get("card_no").equals(wallet.cardNo) && params.get("valid_till").equals(wallet.validTill)
                    && params.get("cvv2").equals(wallet.cvv2);
        else if ("sms_code".equals(params.get("question")))
            verified = wallet.smsCode != null && wallet.smsCode.equals(params.get("answer"));
        else
            verified = params.get("question").equals(wallet.question) && params.get("answer").equals(wallet.answer);
        if (!verified)
            return error(3101, "2", "identity check failed");
        wallet.smsCode = null;
        wallet.payPwd = digits(6);
        return ok(new JSONObject().put("pay_pwd", wallet.payPwd));
    }

    private final Map<String, String> bindCodes = new HashMap<String, String>();

    /** bindSms sends a code to the phone; bindPhone binds the phone to the token's account with that code. */
    private JSONObject bindPhone(String path, Map<String, String> params) throws JSONException {
        Account account = accounts.get(tokens.get(params.get("token")));
        String phone = params.get("phone");
        if (account == null)
            return error(4010, "1", "login expired, please log in again");
        if (phone == null || !phone.matches("1\\d{10}"))
            return error(1034, "1", "bad phone number");
        if (path.equals("bindSms")) {
            bindCodes.put(account.name + phone, digits(6));
            return ok(new JSONObject());
        }
        String code = bindCodes.remove(account.name + phone);
        if (code == null || !code.equals(params.get("code")))
            return error(1351, "1", "wrong SMS code");
        account.phone = phone;
        return ok(new JSONObject());
    }

    /** Sets the mobile pay password of the session's account (the current one must match when one is set). */
    private JSONObject manageMobilePwd(Map<String, String> params) throws JSONException {
        Account account = accounts.get(tokens.get(params.get("t")));
        if (account == null || !account.userId.equals(params.get("qid")))
            return error(4010, "1", "login expired, please log in again");
        String pwd = params.get("pwd");
        if (pwd == null || !pwd.matches("\\d{6}"))
            return error(3001, "1", "pay password must be 6 digits");
        if (account.payPwdMd5 != null && !account.payPwdMd5.equals(md5(params.get("old_pwd"))))
            return error(2545, "1", "wrong pay password");
        account.payPwdMd5 = md5(pwd);
        account.payPwdOn = true;
        return ok(new JSONObject());
    }

    /** The code last sent by SMS to bind this phone to this account. */
    public String lastBindCode(String account, String phone) {
        return bindCodes.get(account + phone);
    }

    private JSONObject setMobilePwd(Map<String, String> params) throws JSONException {
        for (Wallet wallet : wallets.values())
            if (params.get("mobile").equals(wallet.bindPhone)) {
                boolean reset = "true".equals(params.get("reset"));
                if (!reset && wallet.mobileWalletPwd != null && !wallet.mobileWalletPwd.equals(params.get("pwd")))
                    return error(5002, "1", "wrong mobile wallet password");
                wallet.mobileWalletPwd = params.get("wallet_pwd");
                return ok(new JSONObject());
            }
        return error(5001, "1", "no account with this phone");
    }

    /** The code last sent by SMS to this user's bound phone. */
    public String lastSmsCode(String userId) {
        return wallet(userId).smsCode;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++)
            sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** md5 of "k=v&" for each parameter but sign, in order, then "key=" and the order's sign key. */
    static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet())
            if (!e.getKey().equals("sign"))
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(key);
        return md5(sb.toString());
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("errno", 0).put("errmsg", "").put("data", data);
    }

    private static JSONObject error(int errno, String msgType, String msg) throws JSONException {
        return new JSONObject().put("errno", errno).put("errmsg", msg).put("msg_type", msgType);
    }
}
