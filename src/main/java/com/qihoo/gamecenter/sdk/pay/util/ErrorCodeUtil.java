package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay's result for the caller, and the pages the pay opens beside itself.
 */
public final class ErrorCodeUtil {
    /** Function code of the coupon picker, and the request code its choice comes back with. */
    public static final int COUPON_PAGE = 1032;

    private ErrorCodeUtil() {
    }

    /**
     * The result the caller's callback gets, as the "data" extra: {"error_code":code,"error_msg":...};
     * 0 paid, -1 cancelled.
     */
    public static Intent buildResult(int code) {
        String msg;
        switch (code) {
            case 0:
                msg = "支付成功";
                break;
            case -1:
                msg = "用户取消支付";
                break;
            case 4009911:
                msg = "登录已失效，请重新登录";
                break;
            default:
                msg = "支付失败";
        }
        try {
            return new Intent().putExtra("data",
                    new JSONObject().put("error_code", code).put("error_msg", msg).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the coupon picker for the pay intent's coupon and amount; the choice comes back as a result. */
    public static void openCouponPage(Activity activity, Intent payIntent) {
        Intent intent = new Intent(payIntent);
        intent.putExtra("function_code", COUPON_PAGE);
        intent.setClassName(activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        activity.startActivityForResult(intent, COUPON_PAGE);
    }
}
