/*
 * Top-level billing object used by the activity. DoInit detects the carrier, builds a
 * ChargingForMarsPay delegate and sets use360Flag to true only when no carrier was found.
 * ChangeFlag recomputes that flag and forwards sdkflag to the delegate; DoInit must run first or
 * the delegate is null.
 */
package com.elvario.sdk.jni;

import android.app.Activity;
import android.util.Log;

//360渠道计费
public class ChargingFor360 extends ChargingBase
{
	
	ChargingForMarsPay mChargingEntity = null;
	
	boolean use360Flag = true;
	
	public void ChangeFlag(String sdkflag, String feeMethod)
    {
		Log.d(TAG, "ChangeFlag sdkflag:"+sdkflag+" feeMethod:"+feeMethod);
		// Example: feeMethod "3" gives true. Any other value gives false once a carrier is known,
		// as with carrier 2, and true while the carrier is 0.
		if( feeMethod.equals("3"))
	    {
			use360Flag = true;
	    }
		else
		{
			if(mMobileCarrierId != 0)
			{
				use360Flag = false;	
			}
			else
			{
				use360Flag = true;
			}
		}
		Log.d(TAG, "use360Flag:"+use360Flag);
		
		mChargingEntity.ChangeFlag(sdkflag);
    }
	
	public boolean DoInit(Activity context)
	{
		super.DoInit(context);
		
		Log.d(TAG, "360 init");
		mChargingEntity = new ChargingForMarsPay();
		mChargingEntity.DoInit(mContext);
		if(mMobileCarrierId == 0)
		{
			use360Flag = true;	
		}
		else
		{
			use360Flag = false;
		}
		return true;
	}
	
	public void DoBilling(int idx)
	{
		// Always delegates to MarsPay, whatever use360Flag holds.
		mChargingEntity.DoBilling(idx);
	}
	
	public void DoExit()
    {	
		Log.d(TAG, "Do Exit:");
    }
}
