package com.qihoo.gamecenter.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A module's handling of its host activity's lifecycle. The host forwards each call here; the
 * defaults do nothing, except back, which finishes the host.
 */
public class BaseActivityControl implements ActivityHost {
    protected final ActivityHost host;

    public BaseActivityControl(ActivityHost host) {
        this.host = host;
    }

    public void onCreateControl(Bundle savedInstanceState) {
    }

    public void onDestroyControl() {
    }

    public void onPauseControl() {
    }

    public void onResumeControl() {
    }

    public void onNewIntentControl(Intent intent) {
    }

    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChangedControl(boolean hasFocus) {
    }

    public void onBackPressedControl() {
        ((Activity) host).finish();
    }
}
