/*
 * Billing through EgamePay for carrier code 3. DoInit initialises the SDK only for that carrier.
 * DoBilling maps an index to a tool alias, asks for SMS priority, and reports to SDK_Node "1" on
 * success, "2" on failure and "3" on cancel.
 */
package com.elvario.sdk.jni;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

//电信计费
public class ChargingForDX extends ChargingBase{
	/**
	 * Index 0 maps to TOOL1 and index 19 to TOOL20. An index outside 0 to 19 throws
	 * ArrayIndexOutOfBoundsException before any payment starts.
	 */
	public static String[] DXData = {"TOOL1","TOOL2","TOOL3","TOOL4","TOOL5","TOOL6","TOOL7","TOOL8","TOOL9","TOOL10",
									 "TOOL11","TOOL12","TOOL13","TOOL14","TOOL15","TOOL16","TOOL17","TOOL18","TOOL19","TOOL20",};
	
	public boolean DoInit(Activity context)
	{
		super.DoInit(context);
		
		boolean ret = false;
		// On any other carrier the SDK is left uninitialised and false is returned.
		if(mMobileCarrierId == 3)
		{
			Log.d(TAG, "初始化电信sdk:");
			EgamePay.init(mContext);
			ret = true;
		}
		return ret;
	}
	
	public void DoBilling(int idx)
	{
		final String paycode = DXData[idx];
		Log.d(TAG, "电信计费代码:"+paycode);
		HashMap<String, String> payParams = new HashMap<String, String>();
		
		payParams.put("toolsAlias", paycode);
		
		payParams.put("priority","sms");
		
		EgamePay.pay(mContext, payParams, new EgamePayListener() {
			
			@Override
			public void paySuccess(Map<String, String> params) {
				       //支付成功后执行的操作
				UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "1");
			}
			
			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "2");
			}
			
			@Override
			public void payCancel(Map<String, String> params) {
				UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "3");
			}
		});
	}
	
	public void DoExit()
    {	
		
	}
}
