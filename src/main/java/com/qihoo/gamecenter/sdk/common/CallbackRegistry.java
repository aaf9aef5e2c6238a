/*
 * Gives each caller's callback a numeric id that travels in an intent's callback_id extra, for
 * CallbackActivity.execCallback to look up; both methods lock the class.
 */
package com.qihoo.gamecenter.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the callers' callbacks while their SDK activity runs. Id 0 means no callback.
 */
public final class CallbackRegistry {
    private static final Map<Long, IDispatcherCallback> callbacks = new HashMap<Long, IDispatcherCallback>();
    private static long lastId = 0;

    private CallbackRegistry() {
    }

    public static synchronized long register(IDispatcherCallback callback) {
        // Null gets 0, which names no entry, since ids start at 1.
        if (callback == null)
            return 0;
        callbacks.put(++lastId, callback);
        return lastId;
    }

    public static synchronized IDispatcherCallback getCallback(long id) {
        return callbacks.get(id);
    }
}
