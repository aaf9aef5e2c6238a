/*
 * Hosts the Unity player as the game's activity and bridges static calls from the game to one
 * ChargingFor360 billing object. onCreate has to run first: it sets actInstance and curCharge,
 * which DoBilling, DoExit, GameInitSdk and GetSignCode depend on, and then starts the account
 * login. Lifecycle, focus, configuration and input callbacks are forwarded to mUnityPlayer. Pause,
 * resume and destroy are also reported to TalkingDataGA. Payment results do not return through
 * this class; the charging classes send them to the Unity object SDK_Node with UnitySendMessage.
 */
package com.elvario.gotoschool.ty;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.elvario.gotoschool.qihu.R;
import com.elvario.sdk.jni.ChargingFor360;
import com.elvario.utils.SdkUserBaseActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

public class GoToSchoolActivity extends SdkUserBaseActivity
{
	private static final String TAG = "elvario";
	private static String shareUrl;
	
	/**
	 * Set in onCreate and never reset in this class; the static methods reach the running activity
	 * through it.
	 */
	public static GoToSchoolActivity actInstance=null;

	public native void SetDataTxt();
	public static int OperatorId=-1;//运营商
	public static String APPID="YOUR_APP_ID";
	public static String APPKEY="YOUR_APP_KEY";
	public static String tkDataKey="";
	public static String tkDataID="";
	public static  String thisIMEI="";
	public static String thisIMSI="";
	public static String dxChn="";
	public static  String CHANNEL_ID="";
	public static  String VERSION_NAME="";
	public static  String arena="";
	private static boolean ifStartLayer=false;
	private static String firmName="";
	public static int BillingFlag=0;
	public static  String payTyep="";
	public static int currentPhase=-1;
	public static int SOURCE=0;
	public static String ipResult="";
	public static String PRODUCT_ID="1018";
	public static String wxkey="YOUR_WX_APP_ID";
	public static String CanUsedMemorySize="0 GB";
	private static boolean ifOn=true;
	
	public static String costId=null;
	/**
	 * These hold their defaults until GameInitSdk replaces them. Only the SDKFlag and FeeMethod
	 * arguments go on to the charging code.
	 */
	public static String mFeeFlag = "0";
	public static String mFeeMethod = "1";
	public static String mSDKFlag = "3";
	public static String mIpFlag = "0";

	/**
	 * idx is an item index. ChargingForMarsPay either sends idx+1 to MtPay or looks idx up in a
	 * 20-entry carrier table, so indexes 0 to 19 are the usable range.
	 */
	public static void DoBilling(int data)
	{		
		curCharge.DoBilling(data);
	}
	public static void DoExit()
	{
		// In ChargingFor360 this only logs, so the actual quit comes from doSdkQuit on the next
		// line.
		curCharge.DoExit();
		
		actInstance.doSdkQuit(true);
	}
	
	/**
	 * Stores the four flags as given, without checking them, and passes SDKFlag and FeeMethod on
	 * to curCharge.
	 */
	public static void GameInitSdk(String FeeFlag,String FeeMethod,String SDKFlag,String IpFlag)
	{
		mFeeFlag = FeeFlag;
		mFeeMethod = FeeMethod;
		mSDKFlag = SDKFlag;
		mIpFlag = IpFlag;
		Log.d(TAG, "mFeeFlag = "+mFeeFlag+" mFeeMethod = "+mFeeMethod+" mSDKFlag = "+mSDKFlag+" mIpFlag = "+mIpFlag);
		// ChargingFor360 recomputes use360Flag from FeeMethod and then passes SDKFlag to MarsPay.
		// There, "2" or "3" selects MtPay and any other value selects the carrier delegate.
		curCharge.ChangeFlag(SDKFlag, FeeMethod);						
	}
	
	/**
	 * Shared by every static entry point. Assigned in onCreate.
	 */
	private static ChargingFor360 curCharge = null;
	private boolean mIsInOffline = false;
	
	public static void PlayAD()
	{
		
	}
	public static void MoreGame()
	{		
		
	}
	
	public static void shareToWX()
	{
		
	}
	
	public static void addLocalPush()
	{
		
	}
	
	
	/**
	 * Returns the hashCode of the first signing Signature. It returns -1 when any step throws, for
	 * example when actInstance is still null before onCreate.
	 */
	public static  int GetSignCode()
	{
		int HashCode = -1;
		try{
			// Without GET_SIGNATURES, signatures is null and indexing it throws.
			PackageInfo packageInfo = actInstance.getPackageManager().getPackageInfo(actInstance.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature sign = packageInfo.signatures[0];
			HashCode =  sign.hashCode();
			Log.d(TAG, "hashCode : "+HashCode);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return HashCode;
	}
	
	/**
	 * Clears the offline marker, then hands the login intent and mLoginCallback to Matrix.execute.
	 */
	protected void doSdkLogin(boolean landscape)
	{
		mIsInOffline = false;
		Intent intent = getLoginIntent(landscape);
		Matrix.execute(this, intent, mLoginCallback);
	}

	/**
	 * Uses the offline-capable callback when getCheckBoxBoolean reports true for
	 * R.id.isSupportOffline; otherwise it uses the plain account-switch callback.
	 */
	protected void doSdkSwitchAccount(boolean landscape) {
		Intent intent = getSwitchAccountIntent(landscape);
		IDispatcherCallback callback = mAccountSwitchCallback;
		if (getCheckBoxBoolean(R.id.isSupportOffline)) 
		{
			callback = mAccountSwitchSupportOfflineCB;
		}

		Matrix.invokeActivity(this, intent, callback);
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Assigned before anything else, so the static entry points can reach this activity once
		// creation has started.
		actInstance = this;
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Overlays the sdk_options layout in the top-right corner above the Unity view, sized to
		// its content.
		addContentView(getLayoutInflater().inflate(R.layout.sdk_options, null),
				new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		mUnityPlayer.requestFocus();
		// The billing object must exist before the game calls DoBilling or GameInitSdk. DoInit
		// detects the carrier and builds the MarsPay delegate.
		curCharge = new ChargingFor360();
		curCharge.DoInit(this);
		// Login starts at once; landscape is true when the current configuration is landscape.
		doSdkLogin(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}
	 
    protected void onDestroy ()
    {
    	// Unity is shut down before the superclass teardown, and TalkingDataGA is told last.
    	mUnityPlayer.quit();        
        super.onDestroy();  
        TalkingDataGA.onKill();
    }
	
    protected void onPause()
    {
        super.onPause();        
        mUnityPlayer.pause();        
        TalkingDataGA.onPause(this);
    }
    
    protected void onResume()
    {
        super.onResume();        
        
        mUnityPlayer.resume();
        TalkingDataGA.onResume(this);
    }
    
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);        
        
        mUnityPlayer.configurationChanged(newConfig);        
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);        
        
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    
    /**
     * Only ACTION_MULTIPLE events are sent straight to Unity here. Single down and up events take
     * the normal dispatch, which can reach onKeyDown and onKeyUp below.
     */
    public boolean dispatchKeyEvent(KeyEvent event) 
    {        
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);    
    }

    /**
     * Every key goes to Unity and its return value is used. The Activity's default key handling,
     * such as Back, is never reached.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);    
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {        
        return mUnityPlayer.injectEvent(event);    
    }
    
    public boolean onTouchEvent(MotionEvent event)
    {        
        return mUnityPlayer.injectEvent(event);    
    }
    
    /*API12*/    
    public boolean onGenericMotionEvent(MotionEvent event)
    {        
        // Joystick and mouse motion reach Unity the same way that touch does.
        return mUnityPlayer.injectEvent(event);    
    }
}
