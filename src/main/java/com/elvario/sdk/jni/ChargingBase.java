/*
 * Base for the billing classes. It keeps the Activity that subclasses use and detects the carrier
 * into the static mMobileCarrierId, which each subclass's DoInit reads after calling super. Its
 * billing, exit and flag methods do nothing. For that reason ChargingForMarsPay uses a plain
 * instance as its delegate when no carrier is known.
 */
package com.elvario.sdk.jni;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class ChargingBase implements ICharging{
	
	/**
	 * Shared by all instances. DoInit only queries the phone while this is 0, so a found carrier
	 * is detected once, while an unknown one is looked up again by every later DoInit.
	 */
	public static int mMobileCarrierId = 0;//0:未知运营商 1:移动运营商, 2:联通运营商 3:电信运营商
	
	protected Activity mContext = null;

	/**
	 * Sets only the context and skips carrier detection. ChargingForMarsPay gives its delegate a
	 * context this way instead of calling the delegate's DoInit.
	 */
	public void SetContext(Activity context)
	{
		mContext = context;
	}
	
	public void ChangeFlag(String sdkflag)
    {
		
    }
    
	
	/**
	 * Always returns false; subclasses return true when their SDK applies.
	 */
	public boolean DoInit(Activity context)
	{
		mContext = context;
		if(mMobileCarrierId == 0)
		{
			mMobileCarrierId = getMobileType(mContext);
		}
		
		
		return false;
	}
	
	public void DoBilling(int idx)
	{
		
		
	}
	
	public void DoExit()
    {	
    	
		
	}
	
	//获取运营商(0:无卡或未识别运营商 1:移动 2：联通 3:电信）
	public static int getMobileType(Context context)
	{
		int nMobileType = 0;		
		try
		{
			TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telephonyManager.getSubscriberId();
			if(imsi.length()>0 	&& imsi!=null)
			{
				if (imsi.startsWith("46000") || 
						imsi.startsWith("46002") || 
						imsi.startsWith("46007")|| 
						imsi.startsWith("46020"))	
				{
					nMobileType = 1;//中国移动
				}
				else if (imsi.startsWith("46001") || 
				    		 imsi.startsWith("46006") ||
						 imsi.startsWith("46009") )	
				{
					nMobileType = 2;//中国联通
				}
				
				else if (imsi.startsWith("46003") || 
						 imsi.startsWith("46005") ||
						 imsi.startsWith("46011") || 
						 imsi.startsWith("20404"))   
					   
				{
					nMobileType = 3;//中国电信
		
				}				
			}
		
		}catch(Exception e)
		{
			
		}
		// TAG is ICharging's constant, usable in this static method because interface fields are
		// implicitly static.
		Log.d(TAG, "获取运营商（0:无卡或未识别运营商 1:移动 2：联通 3:电信）:" + nMobileType);
		return nMobileType;
	}
	

    //获取应用名字
	public static String getApplicationName(Context context) 
	{
		int stringId = context.getApplicationInfo().labelRes;
		return context.getString(stringId);
	}
	
}
