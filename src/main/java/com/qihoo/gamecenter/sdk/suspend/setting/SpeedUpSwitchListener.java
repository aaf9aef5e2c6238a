/*
 * Saves the speed-up switch's checked state on each click, and sends an event when the click has
 * left the switch unchecked.
 */
package com.qihoo.gamecenter.sdk.suspend.setting;

import android.view.View;

import com.qihoo.gamecenter.sdk.suspend.prefs.SettingPrefs;
import com.qihoo.gamecenter.sdk.suspend.stat.EventReporter;

class SpeedUpSwitchListener implements android.view.View.OnClickListener {

	final SettingView settingView;

	SpeedUpSwitchListener(SettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onClick(View view) {
		// With no activity there is no context for the save or the report, so the click does
		// nothing.
		if(settingView.activity != null) {
			SettingPrefs.saveSpeedUpEnabled(settingView.activity, settingView.speedUpCheckbox.isChecked());
			// The checked state is read again after the save, and only a switch that is off sends
			// the event.
			if(!settingView.speedUpCheckbox.isChecked()) {
				EventReporter.report("360FloatSdk_setting_close_speedup", settingView.activity.getPackageName(), settingView.activity.getApplicationContext());
			}
		}
	}
}
