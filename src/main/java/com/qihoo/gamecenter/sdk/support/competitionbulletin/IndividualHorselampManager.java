package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.support.horselamp.ui.HorselampView;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.HashMap;

/**
 * Singleton showing a per-user horse lamp. pendingTask holds at most one deferred lamp, and
 * onHorselampClosed runs it.
 */
public class IndividualHorselampManager {
	private static IndividualHorselampManager instance
		= new IndividualHorselampManager();
	private boolean horselampShowing = false;
	private Runnable pendingTask = null;
	
	private IndividualHorselampManager() {
		
	}
	
	public static IndividualHorselampManager getInstance() {
		return instance;
	}
	
	final void showHorselamp(final Activity activity, final HorselampInfo info) {
		Logger.log("IndividualHorselampManager", "showHorseLamp etnry!");
		if(activity == null) {
			return;
		}
		
		if(info == null) {
			return;
		}
		
		// One stats map is built per lamp and shared by the show and close events.
		final HashMap stats = new HashMap();
		stats.put("url", info.getLampInfo().url);
		stats.put("lampid", String.valueOf(info.getLampInfo().lampId));
		stats.put("type", "personalboard");
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The check time is saved even when there is no lamp info.
				if(info.getLampInfo() != null) {
					String url = info.getLampInfo().url;
					HorselampView horselamp = new HorselampView(activity);
					horselamp.setListener(new HorselampView.OnLampListener() {
						@Override
						public native void onLampClicked();

						@Override
						public void onCloseClicked() {
							EventTracker.onEvent(activity, "360sdk_horselamp_close_click", stats);
							// Closing a lamp also runs any deferred one.
							onHorselampClosed();
						}
					});

					horselamp.show(activity, "lamp", info.getLampInfo().content, info.getLampInfo().title, BulletinUrlUtil.resolveUrl(url));
					EventTracker.onEvent(activity, "360sdk_horselamp_show", stats);
				}
				
				HorselampStore.saveCheckTime(activity.getApplicationContext());
			}
		});
	}
	
	public void fetchAndShow(final Activity activity) {
		Logger.log("IndividualHorselampManager", "start entry!");

		new AsyncTask<Void, Void, String>() {
			@Override
			protected native String doInBackground(Void... params);
		}.execute();
	}
	
	public void onHorselampShown() {
		Logger.log("IndividualHorselampManager", "onHorselampShow entry!");
		horselampShowing = true;
	}
	
	public void onHorselampClosed() {
		Logger.log("IndividualHorselampManager", "onHorselampClose entry!");
		horselampShowing = false;
		
		// The deferred task runs once, then is dropped.
		if (pendingTask != null) {
			pendingTask.run();
			pendingTask = null;
		}
	}
}
