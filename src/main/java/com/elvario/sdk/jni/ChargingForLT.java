/*
 * Billing through the dcLoader Utils pay call for carrier code 2. DoBilling turns the index into a
 * three-digit code, so idx 0 gives "001". It passes the listener's pays value to SDK_Node
 * unchanged, so its meaning comes from that SDK, not from the 1, 2, 3 scheme used by the other
 * classes.
 */
package com.elvario.sdk.jni;

import android.app.Activity;
import android.util.Log;

import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

//联通计费
public class ChargingForLT extends ChargingBase{
	public static String[] LTData = 	{"001","002","003","004","005","006","007","008","009","010",
										 "011","012","013","014","015","016","017","018","019","020",};
	
	public boolean DoInit(Activity context)
	{
		super.DoInit(context);
		boolean ret = false;
		
		// No SDK call is made here; true only signals carrier 2.
		if(mMobileCarrierId == 2)
		{
			Log.d(TAG, "初始化联通sdk:");
			ret = true;
		}
		return ret;
	}
	
	public void DoBilling(int idx) 
	{
		final String paycode = LTData[idx];
		Log.d(TAG, "联通计费代码:"+paycode);
		Utils.getInstances().pay(mContext, paycode,
				new Utils.UnipayPayResultListener() {

					@Override
					public void PayResult(String orderid, int pays, int arg2, String arg3) {
						UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", ""+pays);
					}
				});
		
	}
	
	public void DoExit()
    {	
		
	}
}
