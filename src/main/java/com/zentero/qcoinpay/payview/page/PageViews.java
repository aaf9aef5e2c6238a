/*
 * Builds the pay pages' views in code: a white, padded vertical column, plus text, edit and button
 * helpers. Each helper creates its view with the parent's context, appends it to the parent and
 * returns it, so views appear in the order the helpers are called.
 */
package com.zentero.qcoinpay.payview.page;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentero.qcoinpay.common.StringRes;

/**
 * The plain views the pay pages are made of.
 */
final class PageViews {
	/**
	 * Digits that are shown hidden, as a password.
	 */
	static final int NUMBER_PASSWORD = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;

	private PageViews() {
	}

	static LinearLayout column(Context context) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(Color.WHITE);
		// The padding is in raw pixels, so it looks smaller on denser screens.
		column.setPadding(24, 24, 24, 24);
		return column;
	}

	static TextView text(LinearLayout parent, String text) {
		TextView view = new TextView(parent.getContext());
		view.setTextColor(Color.BLACK);
		view.setText(text);
		parent.addView(view);
		return view;
	}

	static EditText edit(LinearLayout parent, StringRes.Key hint, int inputType) {
		EditText edit = new EditText(parent.getContext());
		// The hint is the key's text from StringRes.
		edit.setHint(StringRes.get(hint));
		edit.setInputType(inputType);
		parent.addView(edit);
		return edit;
	}

	static Button button(LinearLayout parent, StringRes.Key text, View.OnClickListener listener) {
		Button button = new Button(parent.getContext());
		button.setText(StringRes.get(text));
		// The listener is set before the button is added, so it is in place from the first tap.
		button.setOnClickListener(listener);
		parent.addView(button);
		return button;
	}
}
