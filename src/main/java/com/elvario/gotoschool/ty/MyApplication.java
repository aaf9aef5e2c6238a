/*
 * Application subclass that runs NativeHelper.onAttachBaseContext before the wrapper's own
 * attachBaseContext. After the wrapper's onCreate it starts ControlCenter; if that throws, the
 * failure is only logged and startup continues.
 */
package com.elvario.gotoschool.ty;

import android.content.Context;
import android.util.Log;

import com.excelliance.kxqp.nat.NativeHelper;
import com.mt.util.ControlCenter;
import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {
	@Override
	public void onCreate()
	{
		
		super.onCreate();

		 try{
	    		ControlCenter.init(this);
    	} catch (Exception e)
    	{
    		Log.d("elvario", "MarsPay Init Failed.");
    		
    	}
	}

	@Override
	protected void attachBaseContext(Context base) {
		NativeHelper.onAttachBaseContext(base);
		super.attachBaseContext(base);
		
	}

	
}
