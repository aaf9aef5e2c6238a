/*
 * Contract for init, billing and exit, plus the shared log TAG.
 */
package com.elvario.sdk.jni;

import android.app.Activity;

public interface ICharging
{
	final static String TAG = "elvario";
	
	
	public boolean DoInit(Activity context);
	
	public void DoBilling(int idx);
	
	public void DoExit();
	

}
