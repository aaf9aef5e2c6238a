/*
 * Gives the game's activity its side of the SDK. It builds the intents that ask for a login or an
 * account switch, keyed by function code, and it holds the callbacks that get those results as
 * text. A login counts as successful when its answer holds an access_token field. Success then
 * shows the user's bulletins, lamps and new system messages, and puts up the floating menu once.
 */
package com.elvario.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.CheckBox;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinInitializer;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.IndividualBulletinManager;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.IndividualHorselampManager;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.LampHorseInitializer;
import com.qihoo.gamecenter.sdk.support.systemmessage.SystemMessageManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatMenu;
import com.unity3d.player.UnityPlayer;

/**
 * The game activity's SDK side: the engine's player, the SDK intents and the callbacks that
 * receive the SDK's results.
 */
public class SdkUserBaseActivity extends Activity
{
	private static final String TAG = "elvario";

	protected UnityPlayer mUnityPlayer;

	/** Shown over the game once a login succeeds. */
	protected FloatMenu mFloatMenu;

	protected IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "login result: " + data);
			// Success is a plain substring test for the quoted key, so null or any answer without
			// it counts as failure. Both initializers hear the result either way, before the early
			// return.
			boolean ok = data != null && data.contains("\"access_token\"");
			BulletinInitializer.getInstance().onLoginResult(ok);
			LampHorseInitializer.getInstance().onLoginResult(ok);
			if (!ok)
				return;
			IndividualBulletinManager.getInstance().fetchAndShow(SdkUserBaseActivity.this);
			IndividualHorselampManager.getInstance().fetchAndShow(SdkUserBaseActivity.this);
			SystemMessageManager.getInstance(SdkUserBaseActivity.this).showNewMessage(SdkUserBaseActivity.this);
			// The null check keeps a second login, for example after a switch, from adding a
			// second floating menu; the first one stays.
			if (mFloatMenu == null) {
				mFloatMenu = new FloatMenu(SdkUserBaseActivity.this);
				mFloatMenu.show();
			}
		}
	};

	protected IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "switch account result: " + data);
		}
	};

	protected IDispatcherCallback mAccountSwitchSupportOfflineCB = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "switch account (offline allowed) result: " + data);
		}
	};

	// function_code 257: login; 258: silent login, also used to switch account.
	protected Intent getLoginIntent(boolean landscape)
	{
		return getSdkIntent(257, landscape);
	}

	protected Intent getSwitchAccountIntent(boolean landscape)
	{
		return getSdkIntent(258, landscape);
	}

	private Intent getSdkIntent(int functionCode, boolean landscape)
	{
		Intent intent = new Intent();
		// The code is put as an int so that ContainerActivity's getIntExtra finds it; PluginEntry
		// maps 257 and 258 to the login module.
		intent.putExtra("function_code", functionCode);
		intent.putExtra("screen_orientation", landscape);
		return intent;
	}

	protected boolean getCheckBoxBoolean(int id)
	{
		// The id must name a CheckBox in the current layout for the cast to succeed.
		return ((CheckBox) findViewById(id)).isChecked();
	}

	protected void doSdkQuit(boolean landscape)
	{
		Log.d(TAG, "sdk quit");
		finish();
	}
}
