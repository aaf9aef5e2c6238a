/*
 * Saves the red-packet switch's checked state on each click, and reports an event when that click
 * has turned the switch off.
 */
package com.qihoo.gamecenter.sdk.suspend.setting;

import android.view.View;

import com.qihoo.gamecenter.sdk.suspend.prefs.SettingPrefs;
import com.qihoo.gamecenter.sdk.suspend.stat.EventReporter;

class RedPacketSwitchListener implements android.view.View.OnClickListener {

	final SettingView settingView;

	RedPacketSwitchListener(SettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onClick(View view) {
		// The click is ignored when the setting view has no activity, because both the save and
		// the report need a context.
		if(settingView.activity != null) {
			SettingPrefs.saveRedPacketEnabled(settingView.activity, settingView.redPacketCheckbox.isChecked());
			// Turning the switch on is saved without a report.
			if(!settingView.redPacketCheckbox.isChecked()) {
				EventReporter.report("360FloatSdk_setting_close_hongbao", settingView.activity.getPackageName(), settingView.activity.getApplicationContext());
			}
		}
	}
}
