/*
 * Builds an AlertDialog through a builder whose setters act on one dialog at once, and create
 * hands that same dialog back.
 */
package com.zentero.qcoinpay.payview.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The pay screen's message dialog with up to two buttons.
 */
public class PayDialog extends AlertDialog {
	protected PayDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final PayDialog dialog;

		public Builder(Context context) {
			// The builder wraps a single dialog, so create returns the same instance however often
			// it is called.
			dialog = new PayDialog(context);
		}

		public Builder setMessage(String message) {
			dialog.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			// Setting the same button again replaces its text and listener, and a null listener
			// makes the button only dismiss the dialog.
			dialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		public PayDialog create() {
			return dialog;
		}
	}
}
