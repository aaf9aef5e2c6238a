// Stand-in for the SDK's requests of system messages to the game-center service: answered
// in-process (see SystemMessageLoader); the callback gets the result on the main thread.
package com.qihoo.gamecenter.sdk.support.systemmessage.request;

import android.os.Handler;
import android.os.Looper;

public abstract class RequestTask {
    public interface LoadCallback {
        /** res 0 with the result, or an error code and message with a null result. */
        void onResult(int res, String message, Object result);
    }

    private final LoadCallback callback;

    RequestTask(LoadCallback callback) {
        this.callback = callback;
    }

    abstract Object answer(String... params);

    public void execute(final String... params) {
        final Object result = answer(params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result == null ? -1 : 0, result == null ? "no answer" : "", result);
            }
        });
    }
}
