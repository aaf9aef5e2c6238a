// Stand-in for China Telecom's (egame) billing SDK: no carrier is reached, so every pay answers
// unpaid (payFailed).
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

public final class EgamePay {
    public static final int PAY_FAILED_NO_SERVICE = -1;

    private EgamePay() {
    }

    public static void init(Activity activity) {
        Log.d("EgamePay", "init");
    }

    public static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
        listener.payFailed(params, PAY_FAILED_NO_SERVICE);
    }
}
