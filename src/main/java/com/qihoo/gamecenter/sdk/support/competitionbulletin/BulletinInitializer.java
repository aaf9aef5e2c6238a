/*
 * A process-wide singleton that decides whether and when a bulletin is shown after the game
 * starts. init starts a network fetch when the network is up and arms a fetch timeout, and
 * handleBulletin parses the result. onLoginResult records the login outcome. Showing needs both a
 * finished fetch and a login result that permits it (isReady), and whichever of the two arrives
 * last triggers it. A "match" bulletin is shown by starting an SDK activity whose extras
 * BulletinLayer reads, and any other type is shown as a lamp. finishTask clears the activity to
 * block further showing, and reset restores the flags for a new session.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ActivityUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.horselamp.ui.HorselampView;
import com.qihoo.gamecenter.sdk.support.utils.ImageLoader;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import org.json.JSONObject;

public class BulletinInitializer {
	/**
	 * Created eagerly. All state below is shared by every caller, so reset must run before the
	 * flow starts again.
	 */
	private static BulletinInitializer instance = new BulletinInitializer();
	
	/**
	 * Set by init and cleared by finishTask or reset. Once it is null, showBulletin refuses and
	 * onLoginResult stops for a match bulletin.
	 */
	private Activity activity;
	
	private boolean waitForLogin;
	private String showType;
	
	/**
	 * Package-private so the image callbacks and WaitLoginTimeoutTask can write and read these
	 * paths directly.
	 */
	String bulletinUrl;
	String framePic = null;
	String clsNormal = null;
	String clsPress = null;
	
	/**
	 * Both defaults are replaced in fetchInfo before they are used.
	 */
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
	 * The do/while(false) lets each check leave with break. Because finishTask runs after the
	 * start, a second call, for example from WaitLoginTimeoutTask after onLoginResult, stops at
	 * the null-activity check.
	 */
	final void showBulletin(String pic, String url) {
		Logger.debug("CompetitionBulletinInitializer", "startShowBulletin entry! pic = ",
				pic, " url = ", url);
		
		do {
			if (activity == null) {
				Logger.debug("CompetitionBulletinInitializer", "activity null, return");
				break;
			}
			
			if (fetchTimedOut) {
				Logger.debug("CompetitionBulletinInitializer", "startShowBulletin fetch info timeout return");
				break;
			}
			
			Intent intent = new Intent();
			intent.putExtra("function_code", 2072);
			intent.putExtra("pic_path", pic);
			intent.putExtra("have_detail_button", haveDetailButton);
			intent.putExtra("url", url);
			intent.putExtra("activityid", activityId);
			// Inverted because the parsed flag says whether to show the bar, while the extra says
			// whether to hide it.
			intent.putExtra("hide_bottom_bar", !showBottomBar);
			intent.putExtra("is_in_sdk_call", true);
			
			int screenOrientation = activity.getResources().getConfiguration().orientation;
			// True only in landscape. BulletinLayer applies this to its own orientation.
			intent.putExtra("screen_orientation", screenOrientation == Configuration.ORIENTATION_LANDSCAPE);
			
			AppUtils.startSdkActivity(activity, intent, null);
			
			finishTask();
		} while(false);
	}


	/**
	 * The fetched info: a bulletin of show type "match" waits for its pictures (the frame and close
	 * pictures of the detail page, then its own, which handleLoginInfo takes); any other is shown as
	 * a lamp once ready.
	 */
	private void handleBulletin(JSONObject root) {
		// A null root or a missing data or bulletin object means nothing to show. Setting
		// fetchDone keeps the fetch timer from marking a timeout.
		JSONObject data = root == null ? null : root.optJSONObject("data");
		JSONObject bulletin = data == null ? null : data.optJSONObject("bulletin");
		if (bulletin == null) {
			Logger.debug("CompetitionBulletinInitializer", "no bulletin");
			fetchDone = true;
			finishTask();
			return;
		}
		// The opt calls give "", false or 0 for absent keys, so a bulletin without show_type takes
		// the lamp path.
		showType = bulletin.optString("show_type");
		waitForLogin = bulletin.optBoolean("wait_login");
		activityId = bulletin.optInt("id");
		bulletinUrl = bulletin.optString("url");
		bulletinTitle = bulletin.optString("title");
		bulletinContent = bulletin.optString("content");
		bulletinFlags = bulletin.optInt("flags");
		showBottomBar = bulletin.optBoolean("show_bottom_bar");
		haveDetailButton = bulletin.optBoolean("have_detail_button");
		// Four loads start, but only the "pic" load (LoginInfoCallback) advances the flow. The
		// other three only store their paths.
		if ("match".equalsIgnoreCase(showType)) {
			ImageLoader.load(appContext, false, bulletin.optString("frame_pic"), new FramePicCallback(this));
			ImageLoader.load(appContext, false, bulletin.optString("cls_normal"), new ClsNormalCallback(this));
			ImageLoader.load(appContext, false, bulletin.optString("cls_press"), new ClsPressCallback(this));
			ImageLoader.load(appContext, false, bulletin.optString("pic"), new LoginInfoCallback(this));
		} else {
			onFetchDone();
		}
	}
	
	/** The bulletin's own picture has loaded: the fetch is done. */
	final void handleLoginInfo(JSONObject root) {
		// The path read later by showBulletin and WaitLoginTimeoutTask.
		picPath = BulletinFetcher.parseResult(root);
		onFetchDone();
	}

	/**
	 * Shows now when login allows it; before any login result, waits what is left of waitTimeout
	 * for one (WaitLoginTimeoutTask).
	 */
	private void onFetchDone() {
		fetchDone = true;
		if (isReady()) {
			// Replays the stored login result so that showing always passes through
			// onLoginResult's checks.
			onLoginResult(loginOk);
		} else if (!loginCalled && "match".equalsIgnoreCase(showType)) {
			// Takes the time already spent off waitTimeout. With 10000 ms and a fetch that took
			// 3000 ms, the wait is 7000 ms. A fetch that took 12000 ms gives -2000, clamped to 0.
			long left = waitTimeout - (System.currentTimeMillis() - fetchStartTime);
			// The Handler binds to the looper of the thread running this call.
			new Handler().postDelayed(new WaitLoginTimeoutTask(this), left > 0 ? left : 0);
		}
	}

	/** A bulletin that is not a match is shown as a lamp over the game. */
	private void prepareContent() {
		if (activity == null)
			return;
		// A final copy for the listener, because onLoginResult calls finishTask and nulls activity
		// right after this method returns.
		final Activity lampActivity = activity;
		HorselampView lamp = new HorselampView(lampActivity);
		lamp.setListener(new HorselampView.OnLampListener() {
			@Override
			public void onLampClicked() {
				BulletinUrlUtil.open(lampActivity, BulletinUrlUtil.resolveUrl(bulletinUrl));
			}

			@Override
			public void onCloseClicked() {
				IndividualHorselampManager.getInstance().onHorselampClosed();
			}
		});
		IndividualHorselampManager.getInstance().onHorselampShown();
		lamp.show(lampActivity, "lamp", bulletinTitle, bulletinContent, BulletinUrlUtil.resolveUrl(bulletinUrl));
	}
	
	/** The fetch is done and a login result has come that lets the bulletin show. */
	private boolean isReady() {
		// With waitForLogin false, any login result counts. With it true, only a successful login
		// counts. Before both fetchDone and loginCalled are set, the answer is false.
		return fetchDone && loginCalled && (!waitForLogin || loginOk);
	}
	
	private void fetchInfo() {
		// Both timeouts read the same setting, defaulting to 10000 ms.
		fetchTimeout = ActivityUtils.getInt(appContext, "competition_bulletin_timeout", 10000);
		
		waitTimeout = ActivityUtils.getInt(appContext, "competition_bulletin_timeout", 10000);
		
		Logger.debug("CompetitionBulletinInitializer", "begin fetch, fetch timeout = ", fetchTimeout,
				" wait timeout = ", waitTimeout);
		
		BulletinFetcher.fetch(appContext, new BulletinFetcher.FetchCallback() {
			@Override
			public void onResult(JSONObject root) {
				BulletinInitializer.this.handleBulletin(root);
			}
		});
		
		// If no result has been handled when the delay expires, the timeout flag makes
		// showBulletin refuse later, and the activity is dropped.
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
	
	private void finishTask() {
		Logger.debug("CompetitionBulletinInitializer", "finishTask Entry!");
		// Clears only the activity. The flags stay as they are, so later calls find no activity.
		activity = null;
	}
	
	/**
	 * Must be called before onLoginResult can show anything for a match bulletin, since that needs
	 * the activity kept here.
	 */
	public void init(Activity activity) {
		Logger.debug("CompetitionBulletinInitializer", "init before Entry!");
		this.activity = activity;
		appContext = this.activity.getApplicationContext();
		
		if(!AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
			Logger.debug("CompetitionBulletinInitializer", "net work not ok, return!");
			// fetchStartTime stays -1, so a later login result can start the fetch.
			return;
		}
		
		fetchStartTime = System.currentTimeMillis();
		fetchInfo();
	}
	
	/**
	 * Records the result first, so a fetch that finishes later still sees it through isReady.
	 */
	public void onLoginResult(boolean ok) {
		Logger.debug("CompetitionBulletinInitializer", "init after Entry! ok = ", ok);
		loginOk = ok;
		loginCalled = true;
		do {
			// Only a match bulletin needs the activity here. For a lamp, prepareContent does its
			// own null check.
			if (activity == null && "match".equalsIgnoreCase(showType)) {
				Logger.debug("CompetitionBulletinInitializer", "activity null, return!");
				break;
			}
			
			if (!waitForLogin || ok) {
				if(fetchDone) {
					if("match".equalsIgnoreCase(showType)) {
						showBulletin(picPath, bulletinUrl);
					}
					else {
						// horselampShown keeps a replayed login result from showing the lamp
						// twice.
						if(!horselampShown) {
							prepareContent();
						}
						finishTask();
						horselampShown = true;
					}
					
				}else if(fetchStartTime < 0) {
					//上次没有触发fetch info,且登录成功了, 则进行fetch触发,
					//否则不做处理
					if(!AppUtils.isNetworkAvailable(appContext)) {
						Logger.debug("CompetitionBulletinInitializer", "net work not ok, return!");
						break;
					}
					
					// Reached only when init skipped the fetch for lack of network, so a login
					// result retries it once.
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
	 * showType, waitForLogin, the title and the other parsed fields keep their values until the
	 * next bulletin is parsed.
	 */
	public void reset() {
		Logger.debug("CompetitionBulletinInitializer", "reset entry!");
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
