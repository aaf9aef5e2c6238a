/*
 * Hosts the settings screen inside a plugin activity. run receives the host activity and intent,
 * configures the window, and applies the orientation taken from the "screen_orientation" extra. It
 * then installs SettingActivityControl, whose onCreateControl later reads the activity and intent
 * that run stored. run must therefore come before the control's callbacks.
 */
package com.qihoo.gamecenter.sdk.suspend.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.PluginEntry;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.support.utils.ScreenUtils;

/**
 * 设置层
 *
 */
public class SettingLayer implements PluginEntry.ActivityCallback {
	private Activity activity;
	private Intent intent;
    private boolean screenOrientation = false;
    
	@Override
	public void run(ActivityHost host, Intent params) {
		activity = (Activity)host;
		intent = params;
		// Window features have to be requested before any content is set, and content is only set
		// later in onCreateControl.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		if (intent != null)
            screenOrientation = intent.getBooleanExtra("screen_orientation", false);
		ScreenUtils.applyOrientation(screenOrientation, activity);
		
		// If the host is not a CallbackActivity, the cast throws, the error is logged and
		// swallowed, and no control is installed, so no settings view is ever built.
		try{
			((CallbackActivity)activity).setActivityControl(new SettingActivityControl(host));
		} catch(Throwable e){
			Logger.error("SettingLayer", "error on set control",e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	private class SettingActivityControl extends BaseActivityControl{

		public SettingActivityControl(ActivityHost host) {
			super(host);
		}

		@Override
		public void onBackPressedControl() {
			super.onBackPressedControl();
		}

		@Override
		public void onCreateControl(Bundle savedInstanceState) {
			Logger.debug("SettingLayer", "onCreateControl Entry!");
			super.onCreateControl(savedInstanceState);
			// Without the "ui_background_pictrue" extra, or with no intent at all, the window
			// background is removed.
			if(intent == null || !intent.hasExtra("ui_background_pictrue"))
				activity.getWindow().setBackgroundDrawable(null);
			// The orientation flag is passed as SettingView's compact flag, which switches the
			// card to its compact margins.
			activity.setContentView(new SettingView(activity, screenOrientation));
		}

		@Override
		public void onDestroyControl() {
			Logger.debug("SettingLayer", "onDestroyControl Entry!");
			super.onDestroyControl();
		}
	}
}
