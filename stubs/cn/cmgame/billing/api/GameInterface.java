// Stand-in for China Mobile's (Migu) game billing SDK: no carrier is reached, so every billing
// answers unpaid (result 2, failed). exit asks with a plain dialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public final class GameInterface {
    public static final int BILLING_RESULT_SUCCESS = 1;
    public static final int BILLING_RESULT_FAILED = 2;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private GameInterface() {
    }

    /**
     * initializeApp only logs in this stub, while the SDK's own initializeApp sets up its billing.
     */
    public static void initializeApp(Activity activity) {
        Log.d("GameInterface", "initializeApp");
    }

    public static void doBilling(Activity activity, boolean isRepeated, boolean useSms, String billingIndex,
            String cpParam, IPayCallback callback) {
        callback.onResult(BILLING_RESULT_FAILED, billingIndex, null);
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("Exit?")
                .setPositiveButton("OK", (dialog, which) -> callback.onConfirmExit())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancelExit())
                .show();
    }
}
