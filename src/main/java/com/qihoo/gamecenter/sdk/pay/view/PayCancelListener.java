/*
 * Dialog cancel listener that keeps the object it was given and takes no action on cancel.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnCancelListener {
    
    private final Object owner;

    PayCancelListener(Object o) {
        owner = o; 
    }

	@Override
	public void onCancel(DialogInterface arg0) {

	}

}
