/*
 * Saves the login switch's checked state when it is clicked, and reports an event only when the
 * switch has just been turned off.
 */
package com.qihoo.gamecenter.sdk.suspend.setting;

import android.view.View;

import com.qihoo.gamecenter.sdk.suspend.prefs.SettingPrefs;
import com.qihoo.gamecenter.sdk.suspend.stat.EventReporter;

class LoginSwitchListener implements android.view.View.OnClickListener {

	final SettingView settingView;

	LoginSwitchListener(SettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onClick(View view) {
		// Without an activity there is no context to save or report with, so the click does
		// nothing.
		if(settingView.activity != null) {
			SettingPrefs.saveLoginEnabled(settingView.activity, settingView.loginCheckbox.isChecked());
			// The state is saved first, and only a switch left unchecked is reported.
			if(!settingView.loginCheckbox.isChecked()) {
				EventReporter.report("360FloatSdk_setting_close_login", settingView.activity.getPackageName(), settingView.activity.getApplicationContext());
			}
		}
	}
}
