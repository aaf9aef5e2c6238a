/*
 * Dialog dismiss listener that keeps the object it was given and takes no action on dismiss.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

class PayDismissListener implements DialogInterface.OnDismissListener {
    
    private final Object owner;

    PayDismissListener(Object o) {
        owner = o; 
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
