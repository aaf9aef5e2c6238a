/*
 * A singleton that shows the logged-in user's lamp, following the pattern of
 * IndividualBulletinManager. fetchAndShow loads and checks the lamp in the background and holds it
 * in one pending slot while a lamp or a bulletin is showing. showHorselamp builds the lamp view on
 * the UI thread and logs show, click and close events. BulletinInitializer's own lamp also reports
 * shown and closed here, so it holds back user lamps too. The held lamp is released by
 * onHorselampClosed, or by onBulletinClosed when no lamp is showing.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.support.horselamp.ui.HorselampView;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import android.text.TextUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import java.util.HashMap;

public class IndividualHorselampManager {
	private static IndividualHorselampManager instance
		= new IndividualHorselampManager();
	/**
	 * True from onHorselampShown until onHorselampClosed.
	 */
	private boolean horselampShowing = false;
	/**
	 * One slot, so a newer deferred lamp replaces an older one.
	 */
	private Runnable pendingTask = null;
	
	private IndividualHorselampManager() {
		
	}
	
	public static IndividualHorselampManager getInstance() {
		return instance;
	}
	
	final void showHorselamp(final Activity activity, final HorselampInfo info) {
		Logger.debug("IndividualHorselampManager", "showHorseLamp etnry!");
		if(activity == null) {
			return;
		}
		
		if(info == null) {
			return;
		}
		
		// Built before posting to the UI thread. The url and lampid are added only with lamp info,
		// and the type always.
		final HashMap stats = new HashMap();
		if (info.getLampInfo() != null) {
			stats.put("url", info.getLampInfo().url);
			stats.put("lampid", String.valueOf(info.getLampInfo().lampId));
		}
		stats.put("type", "personalboard");
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(info.getLampInfo() != null) {
					String url = info.getLampInfo().url;
					HorselampView horselamp = new HorselampView(activity);
					horselamp.setListener(new HorselampView.OnLampListener() {
						/** The lamp's page opens. */
						@Override
						public void onLampClicked() {
							EventTracker.onEvent(activity, "360sdk_horselamp_click", stats);
							BulletinUrlUtil.open(activity, BulletinUrlUtil.resolveUrl(url));
						}

						@Override
						public void onCloseClicked() {
							EventTracker.onEvent(activity, "360sdk_horselamp_close_click", stats);
							onHorselampClosed();
						}
					});

					// Marked before the view shows, so a fetch finishing meanwhile defers its
					// lamp.
					onHorselampShown();
					horselamp.show(activity, "lamp", info.getLampInfo().title, info.getLampInfo().content, BulletinUrlUtil.resolveUrl(url));
					EventTracker.onEvent(activity, "360sdk_horselamp_show", stats);
				}
				
				// Saved even when there is no lamp info, which records the check.
				HorselampStore.saveCheckTime(activity.getApplicationContext());
			}
		});
	}
	
	public void fetchAndShow(final Activity activity) {
		Logger.debug("IndividualHorselampManager", "start entry!");

		new AsyncTask<Void, Void, String>() {
			/**
			 * As IndividualBulletinManager's: the user's lamp, shown now, or held while a lamp or
			 * a bulletin is showing (PendingHorselampTask).
			 */
			@Override
			protected String doInBackground(Void... params) {
				String cookie = LoginSession.getCookie();
				if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(LoginSession.getUserId())) {
					Logger.debug("IndividualHorselampManager", "login cookie or id empty, return!");
					return null;
				}
				HorselampInfo info = HorselampStore.loadLamp(activity, cookie);
				if (info == null || !HorselampStore.needShow(activity, cookie, info.getId())) {
					HorselampStore.saveCheckTime(activity.getApplicationContext());
					return null;
				}
				if (horselampShowing || IndividualBulletinManager.getInstance().isBulletinShowing()) {
					pendingTask = new PendingHorselampTask(IndividualHorselampManager.this, activity, info);
					return null;
				}
				showHorselamp(activity, info);
				return null;
			}
		}.execute();
	}
	
	public void onHorselampShown() {
		Logger.debug("IndividualHorselampManager", "onHorselampShow entry!");
		horselampShowing = true;
	}
	
	/** A bulletin has closed: a lamp held for it shows, unless another lamp is still showing. */
	public void onBulletinClosed() {
		// While another lamp still shows, the held lamp waits for onHorselampClosed. The slot is
		// emptied before running so a new deferral can take it.
		if (!horselampShowing && pendingTask != null) {
			Runnable task = pendingTask;
			pendingTask = null;
			task.run();
		}
	}

	public void onHorselampClosed() {
		Logger.debug("IndividualHorselampManager", "onHorselampClose entry!");
		horselampShowing = false;
		
		// Runs the held lamp, then clears the slot.
		if (pendingTask != null) {
			pendingTask.run();
			pendingTask = null;
		}
	}
}
