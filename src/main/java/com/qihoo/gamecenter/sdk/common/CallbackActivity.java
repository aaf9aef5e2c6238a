package com.qihoo.gamecenter.sdk.common;

import android.app.Activity;

/**
 * An SDK activity that reports its result to the callback its caller registered ("callback_id").
 */
public abstract class CallbackActivity extends Activity implements ActivityHost {

    public abstract void setActivityControl(ActivityHost control);

    public void execCallback(String data) {
        IDispatcherCallback callback = CallbackRegistry.getCallback(getIntent().getLongExtra("callback_id", 0L));
        if (callback != null)
            callback.onFinished(data);
    }

    /** A result carried as an intent: its "data" extra. */
    public void execCallback(android.content.Intent result) {
        execCallback(result.getStringExtra("data"));
    }
}
