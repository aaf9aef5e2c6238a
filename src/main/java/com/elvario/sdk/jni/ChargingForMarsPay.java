/*
 * Payment path behind ChargingFor360. DoInit starts MtPay and picks a carrier delegate from
 * mMobileCarrierId. DoBilling then, on the UI thread, pays through MtPay or hands the index to
 * that delegate, depending on mBlackPackageFlag. The flag starts true, so MtPay is used until
 * ChangeFlag receives a value other than "2" or "3". The MtPay callbacks report to SDK_Node with
 * the same 1, 2, 3 codes as the carrier classes. DoExit asks for confirmation in a dialog before
 * ending the process.
 */
package com.elvario.sdk.jni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.mt.pay.PayCallBack;
import com.mt.util.MtPay;
import com.unity3d.player.UnityPlayer;

//MarsPay计费
public class ChargingForMarsPay extends ChargingBase{
	
	
	/**
	 * Static, so one callback object serves every payment; it keeps no per-order state and only
	 * logs msg and forwards the result.
	 */
	private static PayCallBack mars_callback=new PayCallBack() {
        @Override
        public void onSuccess(String msg) {
        	Log.d(TAG, "datadatadata="+msg);
            UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "1");
        }

        @Override
        public void onFail(String msg) {
       	 Log.d(TAG, "datadatadata="+msg);
            UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "2");
        }

        @Override
        public void onCancel(String msg) {
        	Log.d(TAG, "datadatadata="+msg);
            UnityPlayer.UnitySendMessage("SDK_Node", "OnPayResult", "3");
        }

    };
	
	ChargingBase mChargingEntity = null;
	boolean mBlackPackageFlag = true;//是否直接使用黑色包进行计费
	
	/**
	 * Does the same lookup as the carrier classes, chosen by mMobileCarrierId. It returns "" when
	 * no carrier is known and otherwise throws for an index outside 0 to 19.
	 */
	public String GetPayCode(int idx)
    {
		return mMobileCarrierId == 1?ChargingForMG.MGData[idx]:mMobileCarrierId == 2?ChargingForLT.LTData[idx]:mMobileCarrierId == 3?ChargingForDX.DXData[idx]:"";
    }
	
	/**
	 * Example: "3" keeps MtPay, while "1" sends later DoBilling calls to the carrier delegate. A
	 * null sdkflag throws.
	 */
	public void ChangeFlag(String sdkflag)
    {
		if(sdkflag.equals("3") || sdkflag.equals("2"))
		{
			mBlackPackageFlag = true;
		}
		else
		{
			mBlackPackageFlag = false;
		}
		
		Log.d(TAG, "Mars mBlackPackageFlag ="+mBlackPackageFlag);
    }
	
	public boolean DoInit(Activity context)
	{
		super.DoInit(context);
		// If MtPay.start throws, the failure is only logged, and DoInit still picks a delegate and
		// returns true.
		try{
            Log.d(TAG, "MarsPay start");
            MtPay.start(mContext);
		}catch(Exception e)
    	{
    		Log.d(TAG, "MarsPay start Failed.");
    		
    	}
		
		if(mMobileCarrierId == 1)
		{
			mChargingEntity = new ChargingForMG();
		}
		else if(mMobileCarrierId == 2)
		{
			mChargingEntity = new ChargingForLT();
		}
		else if(mMobileCarrierId == 3)
		{
			mChargingEntity = new ChargingForDX();
		}
		else
		{
			// With no carrier the delegate's DoBilling does nothing, so billing through it sends
			// nothing back to SDK_Node.
			mChargingEntity = new ChargingBase();
		}
		mChargingEntity.SetContext(context);
		return true;
	}
	
	public void DoBilling(final int idx)
	{
		 // Posted to the UI thread. mBlackPackageFlag is read when the Runnable runs, not when
		 // DoBilling is called.
		 mContext.runOnUiThread(new Runnable(){
		      public void run(){
		    	  if(mBlackPackageFlag)
					{
						// MtPay codes are one-based with no table lookup: idx 0 sends "1" and idx
						// 19 sends "20".
						String data = (idx+1)+"";
						Log.d(TAG, "MarsPay.pay code="+data);
				        MtPay.pay(mContext, data, mars_callback);
					}
					else
					{
						mChargingEntity.DoBilling(idx);
					}
		      }
		 });
	}
	
	public void DoExit()
    {	
		Log.d(TAG, "Do Exit:");
		mContext.runOnUiThread(new Runnable(){
		      public void run(){
		
			       AlertDialog dlg = new AlertDialog.Builder(mContext).create();
			          dlg.setTitle("退出");
			          final String app_name=getApplicationName(mContext);
			          dlg.setMessage("确认退出 \""+app_name+"\"吗？");
			          DialogInterface.OnClickListener yesListener=new DialogInterface.OnClickListener() {
			              	
			          
			              @Override
			              public void onClick(DialogInterface dialog, int which) {
			            	  Log.d(TAG, "MarsPay exit");
			            	  MtPay.exit(mContext);
			           	
			           	 mContext.finish();
			               // finish only schedules teardown, and killProcess ends the process
			               // right after, so onDestroy may not get to run.
			               android.os.Process.killProcess(android.os.Process.myPid());
			              }
			          };
			       DialogInterface.OnClickListener noListener=new DialogInterface.OnClickListener() {
			              	
			          
			              @Override
			              public void onClick(DialogInterface dialog, int which) {
				       		dialog.cancel();
			              }
			          };
			          dlg.setButton(DialogInterface.BUTTON_POSITIVE, "是", yesListener);
			          dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "否", noListener);
			    

			          dlg.show();
			
		      }
		 });
	}
	
    /**
     * Exits MtPay without the dialog, the finish or the process kill that DoExit performs.
     */
    public void DoExit2()
    {
    	 Log.d(TAG, "MarsPay exit2");
   	  MtPay.exit(mContext);
    }
    
}
