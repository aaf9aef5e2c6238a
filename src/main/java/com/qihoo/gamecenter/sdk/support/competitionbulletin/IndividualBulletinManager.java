/*
 * A singleton that shows the logged-in user's individual bulletin. fetchAndShow loads and checks
 * the bulletin on a background thread, then shows it at once or, while another bulletin is
 * showing, keeps it as a pending task. showBulletin posts to the UI thread and opens a planning
 * page when plan info exists, otherwise an SDK page. onBulletinShown and onBulletinClosed, called
 * from BulletinLayer, toggle the showing flag. A close runs the pending task and lets the lamp
 * manager release a lamp it held back.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.planning.PlanningManager;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

public class IndividualBulletinManager {
	private static IndividualBulletinManager instance
		= new IndividualBulletinManager();
	
	/**
	 * Written under the manager's lock. isBulletinShowing reads it without the lock.
	 */
	private boolean bulletinShowing = false;
	
	/**
	 * One slot, so a newer deferred bulletin replaces an older one.
	 */
	private Runnable pendingTask = null;
	
	private IndividualBulletinManager() {
		
	}
	
	public static IndividualBulletinManager getInstance() {
		return instance;
	}
	
	private void showBulletin(final Activity activity, final BulletinInfo info) {
		Logger.debug("IndividualBulletinManager", "showBulletin etnry!");
		if(activity == null) {
			return;
		}
		
		if(info == null) {
			return;
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Plan info wins over page info. With neither, nothing shows, but the check time
				// is still saved.
				if(info.getPlanInfo() != null) {
					PlanningManager
						.getInstance(activity.getApplicationContext())
						.show(info.getPlanInfo().url,
								info.getPlanInfo().planId,
								info.getPlanInfo().title,
								info.getPlanInfo().content);
				}
				else if(info.getPageInfo() != null) {
					int screenOrientation = activity.getResources().getConfiguration().orientation;
					// Given true when the activity is in landscape.
					Intent intent = info.getPageInfo().createIntent(screenOrientation == Configuration.ORIENTATION_LANDSCAPE);
					
					AppUtils.startSdkActivity(activity, intent, null);
				}
				
				BulletinStore.saveCheckTime(activity.getApplicationContext());
			}
		});
	}
	
	public void fetchAndShow(final Activity activity) {
		Logger.debug("IndividualBulletinManager", "start entry!");

		// Loading runs off the UI thread, and showBulletin hands the display back with
		// runOnUiThread.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				do {
					//获取登录后的cookie和用户id
					String cookie = LoginSession.getCookie();
					// Both the cookie and the user id must be present, since the bulletin is
					// loaded per user.
					if(TextUtils.isEmpty(cookie) || TextUtils.isEmpty(LoginSession.getUserId())) {
						Logger.debug("IndividualBulletinManager", "login cookie or id empty, return!");
						break;
					}
					
					final BulletinInfo info = BulletinStore.loadBulletin(activity, cookie);
					if(info == null) {
						Logger.debug("IndividualBulletinManager", "no bulletin info, return!");
						// Saving the check time on the no-bulletin and not-needed paths still
						// records that a check took place.
						BulletinStore.saveCheckTime(activity.getApplicationContext());
						break;
					}
					
					if(!BulletinStore.needShow(activity, cookie, info.getId())) {
						Logger.debug("IndividualBulletinManager", "need not show bulletin info, return!");
						BulletinStore.saveCheckTime(activity.getApplicationContext());
						break;
					}
					
					Logger.debug("IndividualBulletinManager", "isBulletinShowing : ", bulletinShowing);

					// Only the latest deferred bulletin is kept; onBulletinClosed runs it. The check
					// and the hand-over hold the manager's lock, as the close does.
					synchronized (IndividualBulletinManager.this) {
						if (bulletinShowing) {
							pendingTask = new Runnable() {
								@Override
								public void run() {
									showBulletin(activity, info);
								}
							};
							// Leaves the do/while and skips the immediate show. The pending task
							// shows this bulletin on close.
							break;
						}
					}
					
					// Runs outside the lock, which is enough because showBulletin only posts work
					// to the UI thread.
					showBulletin(activity, info);
				} while (false);
				
				return null;
			}
		}.execute();
	}
	
	public boolean isBulletinShowing() {
		return bulletinShowing;
	}

	public synchronized void onBulletinShown() {
		Logger.debug("IndividualBulletinManager", "onBulletinShow entry!");
		bulletinShowing = true;
	}
	
	public synchronized void onBulletinClosed() {
		Logger.debug("IndividualBulletinManager", "onBulletinClose entry!");
		bulletinShowing = false;
		if (pendingTask != null) {
			// Runs while the lock is held. It only posts to the UI thread, so the lock is not kept
			// during the display.
			pendingTask.run();
			pendingTask = null;
		}
		// A lamp held while the bulletin was open shows now.
		IndividualHorselampManager.getInstance().onBulletinClosed();
	}
}
