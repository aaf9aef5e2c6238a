package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.net.NetworkUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ActivityUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import org.json.JSONObject;

/**
 * Process-wide singleton that fetches bulletin info once per session and shows it after login, or
 * gives up if the fetch outlasts its timeout. A non-null activity marks a task as still pending.
 */
public class BulletinInitializer {
	private static BulletinInitializer instance = new BulletinInitializer();
	
	private Activity activity;
	
	private boolean waitForLogin;
	private String showType;
	
	String bulletinUrl;
	String framePic = null;
	String clsNormal = null;
	String clsPress = null;
	
	private int fetchTimeout = 10000; // 获取横幅相关信息的超时时间
	private int waitTimeout = 10000; // 等待登录的时间
	
	//获取信息是否超时
	private boolean fetchTimedOut = false;
	
	private Context appContext;
	
	//fetch 过程开始的时间
	private long fetchStartTime = -1;
	
	//是否fetch info完成了
	private boolean fetchDone = false;
	
	//是否接收到登录结果的onInit回调
	private boolean loginCalled = false;
	
	//最终的图片地址,给BulletinLayer类使用
	String picPath = null;
	
	//要展示的横幅Id
	private int activityId = 0;
	
	private boolean loginOk = false;
	private String bulletinTitle;
	private String bulletinContent;
	private int bulletinFlags;
	private boolean showBottomBar;
	
	private boolean haveDetailButton;
	
	private boolean horselampShown = false;
	
	public static BulletinInitializer getInstance() {
		return instance;
	}
	
	/**
	 * Launches at most once per task. A null activity means the task already ended or was reset,
	 * and a timed-out fetch also stops the launch. finishTask then clears the activity so later
	 * calls return early.
	 */
	final void showBulletin(String pic, String url) {
		Logger.log("CompetitionBulletinInitializer", "startShowBulletin entry! pic = ",
				pic, " url = ", url);
		
		do {
			if (activity == null) {
				Logger.log("CompetitionBulletinInitializer", "activity null, return");
				break;
			}
			
			if (fetchTimedOut) {
				Logger.log("CompetitionBulletinInitializer", "startShowBulletin fetch info timeout return");
				break;
			}
			
			Intent intent = new Intent();
			intent.putExtra("function_code", 2072);
			intent.putExtra("pic_path", pic);
			intent.putExtra("have_detail_button", haveDetailButton);
			intent.putExtra("url", url);
			intent.putExtra("activityid", activityId);
			intent.putExtra("hide_bottom_bar", !showBottomBar);
			intent.putExtra("is_in_sdk_call", true);
			
			int screenOrientation = activity.getResources().getConfiguration().orientation;
			// Only landscape sends true; portrait, square and undefined orientations all send
			// false.
			intent.putExtra("screen_orientation", screenOrientation == Configuration.ORIENTATION_LANDSCAPE);
			
			AppUtils.startFunction(activity, intent, null);
			
			finishTask();
		} while(false);
	}


	private native void handleBulletin(JSONObject root);
	
	final native  void handleLoginInfo(JSONObject root);

	private native void prepareContent();
	
	private native boolean isReady();
	
	/**
	 * Both timeouts fall back to 10000 ms when the setting is absent.
	 */
	private void fetchInfo() {
		fetchTimeout = ActivityUtils.getInt(appContext, "competition_bulletin_timeout", 10000);
		
		waitTimeout = ActivityUtils.getInt(appContext, "competition_bulletin_timeout", 10000);
		
		Logger.log("CompetitionBulletinInitializer", "begin fetch, fetch timeout = ", fetchTimeout,
				" wait timeout = ", waitTimeout);
		
		BulletinFetcher.fetch(appContext, new BulletinFetcher.FetchCallback() {
			@Override
			public void onResult(JSONObject root) {
				BulletinInitializer.this.handleBulletin(root);
			}
		});
		
		// The Handler binds to the calling thread's looper, so fetchInfo must run on a thread that
		// has one. If fetchDone is still false after fetchTimeout ms, the task is dropped.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!fetchDone) {
					fetchTimedOut = true;
					finishTask();
				}
			}
		}, fetchTimeout);
	}
	
	/**
	 * Clearing the activity is the only end-of-task marker; picPath, bulletinUrl and the flags
	 * stay until reset.
	 */
	private void finishTask() {
		Logger.log("CompetitionBulletinInitializer", "finishTask Entry!");
		activity = null;
	}
	
	public void init(Activity activity) {
		Logger.log("CompetitionBulletinInitializer", "init before Entry!");
		this.activity = activity;
		appContext = this.activity.getApplicationContext();
		
		// Without network nothing is fetched and fetchStartTime stays -1, so onLoginResult can
		// start the fetch later.
		if(!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			Logger.log("CompetitionBulletinInitializer", "net work not ok, return!");
			return;
		}
		
		fetchStartTime = System.currentTimeMillis();
		fetchInfo();
	}
	
	/**
	 * Records the login outcome, then shows the bulletin if the fetch finished, or starts the
	 * fetch if it never began.
	 */
	public void onLoginResult(boolean ok) {
		Logger.log("CompetitionBulletinInitializer", "init after Entry! ok = ", ok);
		loginOk = ok;
		loginCalled = true;
		do {
			// Only "match" needs the activity here; other show types go on without it.
			if (activity == null && "match".equalsIgnoreCase(showType)) {
				Logger.log("CompetitionBulletinInitializer", "activity null, return!");
				break;
			}
			
			// With waitForLogin set, a failed login neither shows anything nor starts a fetch.
			if (!waitForLogin || ok) {
				if(fetchDone) {
					if("match".equalsIgnoreCase(showType)) {
						showBulletin(picPath, bulletinUrl);
					}
					else {
						// Keeps content from being prepared twice when login is reported more than
						// once.
						if(!horselampShown) {
							prepareContent();
						}
						finishTask();
						horselampShown = true;
					}
					
				}else if(fetchStartTime < 0) {
					//上次没有触发fetch info,且登录成功了, 则进行fetch触发,
					//否则不做处理
					if(!NetworkUtil.isNetworkAvailable(appContext)) {
						Logger.log("CompetitionBulletinInitializer", "net work not ok, return!");
						break;
					}
					
					fetchStartTime = System.currentTimeMillis();
					fetchInfo();
				}
			}
		} while (false);
	}
	
	public String getFramePic() {
		return framePic;
	}
	
	public String getClsNormal() {
		return clsNormal;
	}
	
	public String getClsPress() {
		return clsPress;
	}
	
	/**
	 * Returns the per-session fields to their start state so the next init starts a fresh fetch;
	 * timeouts, show type and display settings are kept.
	 */
	public void reset() {
		Logger.log("CompetitionBulletinInitializer", "reset entry!");
		activity = null;
		bulletinUrl = null;
		framePic = null;
		clsNormal = null;
		clsPress = null;
		picPath = null;
		fetchTimedOut = false;
		fetchStartTime = -1;
		fetchDone = false;
		loginCalled = false;
		loginOk = false;
		horselampShown = false;
		LoginSession.setBulletinChecked(false);
	}
	
}
