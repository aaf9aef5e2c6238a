/*
 * Keeps one shared instance that, once given an activity, fetches bulletin data and decides when a
 * scrolling lamp banner may be shown over that activity. init stores the activity, records a start
 * time and starts the fetch, whose JSON result goes to handleLampInfo. A timer of
 * fetchTimeout milliseconds marks the fetch as timed out and drops the activity if nothing has
 * loaded by then. When lamp info arrives, the login state decides whether to show at once, leave
 * it to login, or show after a grace timer. reset clears the flags so the cycle can run again.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ActivityUtils;
import com.qihoo.gamecenter.sdk.support.horselamp.ui.HorselampView;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

public class LampHorseInitializer {
    private Activity activity;
    private Context appContext;
    private String url;
    private String lampTitle;
    private String lampDesc;
    private String lampPic;
    private String lampInfo = null;
    private int fetchTimeout = 10000;

    private String lampType;
    private boolean pendingAfterLogin;
    private int lampSequence;
    private int waitTimeout = 10000;
    private boolean fetchTimedOut = false;
    private long startTime = -1;
    private int lampId;
    private boolean infoLoaded = false;
    private boolean loggedIn = false;
    private String lampCache = null;
    private boolean shown = false;
    /**
     * Package-private so LampShowRunnable can read and set it; once true, later fallback timers
     * never show the lamp a second time.
     */
    boolean fallbackShown = false;
    private boolean initialized = false;
    /** Runs this cycle's fetch and login-wait timers; reset drops them. */
    private Handler timerHandler;

    /**
     * Created eagerly when the class loads; every caller shares this instance and its flags, so
     * state from one init carries into the next until reset runs.
     */
    private static LampHorseInitializer instance = new LampHorseInitializer();

    public static LampHorseInitializer getInstance(){
        return instance;
    }

    //接到lampicinfo
    private void onLampInfoPicDownloaded(String jo){
        Logger.debug("LampHorseInitializer", "onLampInfoPicDownloaded Entry!, jo = ", jo);

        // Once the fetch timer has fired, finishTask has already dropped the activity, so late
        // info is ignored instead of restarting the flow.
        if(this.fetchTimedOut){
            Logger.debug("LampHorseInitializer", "onLampInfoPicDownloaded fetch info timeout return");
            return;
        }

        // Set before the activity check so the fetch timer no longer treats the fetch as timed
        // out, even when there is no activity to show on.
        this.infoLoaded = true;
        if(this.activity == null) {
            Logger.debug("LampHorseInitializer", "activity null, return!");
            return;
        }

        // Logged in shows now; pendingAfterLogin leaves showing to the login path; a login that
        // was called but has not finished just waits.
        if (this.loggedIn) {
            Logger.debug("LampHorseInitializer", "login if fine, show the LampInfo");
            showHorseLamp();
        } else if(this.pendingAfterLogin){
            Logger.debug("LampHorseInitializer", "LampInfo need show after login, return");
        } else if(!LoginSession.isLoginCalled()) {
            // The delay is what is left of waitTimeout since init: with 10000 and 3000 ms elapsed
            // it waits 7000 ms; with 12000 ms elapsed the negative result is clamped to 0 and the
            // check runs at once.
            long waitTime = (this.waitTimeout - (System.currentTimeMillis() - this.startTime));
            waitTime = waitTime >= 0 ? waitTime : 0;
            Logger.debug("LampHorseInitializer", "wait login call to = ", waitTime);
            // The fetch's timer handler, on the main thread, so a reset drops this wait too.
            Handler handler = timerHandler;
            handler.postDelayed(new Runnable() {
                public void run() {
                    Logger.debug("LampHorseInitializer", "wait login call timeout!");
                    // Login is checked again when the timer fires, so a login started during the
                    // wait cancels the fallback show.
                    if (!LoginSession.isLoginCalled()) {
                        Logger.debug("LampHorseInitializer", "login did not run show lamp");
                        if(!LampHorseInitializer.this.fallbackShown) {
                            LampHorseInitializer.this.showHorseLamp();
                        }
                        LampHorseInitializer.this.fallbackShown = true;
                    }
                }
            }, waitTime);

        } else {
            Logger.debug("LampHorseInitializer", "login called, just wait login fine!");
        }
    }


    /**
     * The login result (as BulletinInitializer.onLoginResult): a loaded lamp shows now; otherwise it
     * shows when it loads.
     */
    public void onLoginResult(boolean success) {
        Logger.debug("LampHorseInitializer", "login result ", success);
        LoginSession.setLoginCalled(true);
        this.loggedIn = success;
        if (success && isLampReady() && !this.shown) {
            this.shown = true;
            showHorseLamp();
        }
    }

    /** The fetched info (as BulletinInitializer.handleBulletin): its lamp, if it has one. */
    private void handleLampInfo(JSONObject jsonObject) {
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        JSONObject lamp = data == null ? null : data.optJSONObject("lamp");
        if (lamp == null) {
            this.infoLoaded = true;
            finishTask();
            return;
        }
        this.lampId = lamp.optInt("id");
        this.lampTitle = lamp.optString("title");
        this.lampDesc = lamp.optString("content");
        this.url = lamp.optString("url");
        this.pendingAfterLogin = lamp.optBoolean("wait_login");
        this.lampInfo = lamp.toString();
        onLampInfoPicDownloaded(this.lampInfo);
        if (this.loggedIn)
            this.shown = true;
    }

    /** True once the lamp's info has loaded and its screen is still there. */
    private boolean isLampReady() {
        return this.infoLoaded && this.lampInfo != null && this.activity != null;
    }

    private void fetchLampInfo() {
        // Both timeouts are read from the same lamp_timeout value, with 10000 ms as the default.
        this.fetchTimeout = ActivityUtils.getInt(this.appContext, "lamp_timeout", 10000);
        this.waitTimeout = ActivityUtils.getInt(this.appContext, "lamp_timeout", 10000);
        Logger.debug("LampHorseInitializer", "begin fetch, fetch timeout = ", this.fetchTimeout, " wait timeout = ", this.waitTimeout);

        BulletinFetcher.fetch(this.appContext, new BulletinFetcher.FetchCallback() {
            public void onResult(JSONObject jsonObject) {
                LampHorseInitializer.this.handleLampInfo(jsonObject);
            }
        });

        Handler handler = timerHandler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Only a fetch that has not loaded counts as timed out; the flag is set before
                // finishTask so any later info delivery returns early.
                if (!LampHorseInitializer.this.infoLoaded) {
                    LampHorseInitializer.this.fetchTimedOut = true;
                    LampHorseInitializer.this.finishTask();
                }
            }
        }, this.fetchTimeout);

    }

    private void finishTask() {
        Logger.debug("LampHorseInitializer", "finishTask Entry!");
        // With the activity cleared, showHorseLamp builds nothing and onLampInfoPicDownloaded
        // stops before any showing.
        this.activity = null;
    }

    final void showHorseLamp() {
        Logger.debug("LampHorseInitializer", "showHorseLamp!!!!!!!!!!");

        // Final so the listener below can capture it; the same parameters go with both the show
        // and the close events.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", this.url);
        params.put("lampid", String.valueOf(this.lampId));
        params.put("type", "board");

        // Nothing is built or tracked once finishTask or reset has cleared the activity.
        if (this.activity != null) {
            HorselampView mHorseLampView = new HorselampView(this.activity);
            mHorseLampView.setListener(new HorselampView.OnLampListener() {

                /** The lamp's page opens. */
                @Override
                public void onLampClicked() {
                    EventTracker.onEvent(LampHorseInitializer.this.activity, "360sdk_horselamp_click", params);
                    BulletinUrlUtil.open(LampHorseInitializer.this.activity, BulletinUrlUtil.resolveUrl(LampHorseInitializer.this.url));
                }

                @Override
                public void onCloseClicked() {
                    EventTracker.onEvent(LampHorseInitializer.this.activity, "360sdk_horselamp_close_click", params);
                    IndividualHorselampManager.getInstance().onHorselampClosed();
                }
            });

            mHorseLampView.show(this.activity, "lamp", this.lampTitle, this.lampDesc, BulletinUrlUtil.resolveUrl(this.url));
            EventTracker.onEvent(this.activity, "360sdk_horselamp_show", params);
        }
    }

    public void init(Activity someActivity){

        Logger.debug("LampHorseInitializer", "init before Entry!");
        this.activity = someActivity;
        // The activity must not be null here; its application context is kept for the timeout
        // lookup and the fetch.
        this.appContext = this.activity.getApplicationContext();

        // Without a network the activity is kept, but no start time is set and neither the fetch
        // nor its timer starts.
        if(!AppUtils.isNetworkAvailable(someActivity.getApplicationContext())) {
            Logger.debug("LampHorseInitializer", "net work not ok, return!");
            return;
        }

        // Anchors the login wait computed in onLampInfoPicDownloaded.
        this.startTime = System.currentTimeMillis();
        this.fetchLampInfo();
    }

    public void reset(){
        Logger.debug("LampHorseInitializer", "reset entry!");
        this.activity = null;
        this.url = null;
        this.lampInfo = null;
        this.lampCache = null;
        this.lampId = 0;
        this.fetchTimedOut = false;
        this.startTime = -1;
        this.infoLoaded = false;
        this.loggedIn = false;
        this.shown = false;
        this.fallbackShown = false;
        this.initialized = false;
        if (this.timerHandler != null)
            this.timerHandler.removeCallbacksAndMessages(null);
        // Also clears the shared login-called flag, so the next cycle treats login as not yet
        // called.
        LoginSession.setLoginCalled(false);
    }

}
