/*
 * Hosts one SDK module per launch. onCreate looks up the module for the intent's function_code and
 * lets it run against this activity, and the module hands back its control through
 * setActivityControl. From then on each lifecycle event also goes to that control; without a
 * control the activity acts as a plain activity. An unknown code finishes the activity at once.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry;

/**
 * Runs the SDK module named by the intent's function_code and forwards its lifecycle to the
 * control the module installs.
 */
public class ContainerActivity extends CallbackActivity {
    private static final String TAG = "ContainerActivity";
    private BaseActivityControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which no case of PluginEntry matches, so the activity
        // finishes.
        int functionCode = getIntent().getIntExtra("function_code", -1);
        PluginEntry.ActivityCallback module = PluginEntry.forFunction(functionCode);
        if (module == null) {
            Log.w(TAG, "no module for function_code " + functionCode);
            finish();
            return;
        }
        module.run(this, getIntent());
        // Only a control set during run gets onCreateControl; one set later misses it.
        if (control != null)
            control.onCreateControl(savedInstanceState);
    }

    /** Declared here, not only inherited: modules look it up with getDeclaredMethod. */
    @Override
    public void setActivityControl(ActivityHost control) {
        this.control = (BaseActivityControl) control;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null)
            control.onResumeControl();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the control before the framework's own handling, while resume,
        // new intents, results and focus reach it after.
        if (control != null)
            control.onPauseControl();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (control != null)
            control.onDestroyControl();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (control != null)
            control.onNewIntentControl(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null)
            control.onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (control != null)
            control.onWindowFocusChangedControl(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // With a control, back belongs to the control alone and super is not called; the default
        // control finishes the host.
        if (control != null)
            control.onBackPressedControl();
        else
            super.onBackPressed();
    }
}
