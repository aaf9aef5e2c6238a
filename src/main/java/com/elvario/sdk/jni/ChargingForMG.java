/*
 * Billing through GameInterface for carrier code 1. DoInit initialises the SDK only for that
 * carrier. DoBilling sends the index's code with the shared payCallback. DoExit shows the SDK's
 * exit prompt and ends the process on confirm or shows a toast on cancel.
 */
package com.elvario.sdk.jni;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.unity3d.player.UnityPlayer;

//咪咕计费
public class ChargingForMG extends ChargingBase{
	
	public static String[] MGData = {"001","002","003","004","005","006","007","008","009","010",
									 "011","012","013","014","015","016","017","018","019","020",};

	/**
	 * Maps resultCode 1 to "1", 2 to "2", and every other code to "3" for SDK_Node, then shows a
	 * toast naming the item. It uses mContext, so SetContext or DoInit must have run before any
	 * result arrives.
	 */
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			switch (resultCode) {
			case 1:

				result = "购买道具：[" + billingIndex + "] 成功！";
				UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "1");
				break;
			case 2:

				result = "购买道具：[" + billingIndex + "] 失败！";
				UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "2");
				break;
			default:

				result = "购买道具：[" + billingIndex + "] 取消！";
				UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "3");
				break;
			}
			Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
		}
	};
	
	public boolean DoInit(Activity context)
	{
		super.DoInit(context);
		boolean ret = false;
		if(mMobileCarrierId == 1)
		{
			Log.d(TAG, "初始化咪咕sdk:");
			GameInterface.initializeApp(mContext);
			ret = true;
		}

		return ret;
	}
	
	public void DoBilling(int idx) 
	{
		final String paycode = MGData[idx];
		Log.d(TAG, "咪咕计费代码:"+paycode);
		// The code comes from MGData, so an index past 19 throws here before the SDK is called.
		GameInterface.doBilling(mContext, true, true, paycode, null, payCallback);
		
	}
	
	public void DoExit()
    {	
    	Log.d(TAG, "咪咕sdk退出:");
    	GameInterface.exit(mContext, new GameInterface.GameExitCallback() {
			
			@Override
			public void onConfirmExit() {
				//游戏退出
				mContext.finish();
				// finish alone would leave the process alive; System.exit ends it straight away.
				System.exit(0);
			}
			
			@Override
			public void onCancelExit() {
				Toast.makeText(mContext, "取消退出", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
}
