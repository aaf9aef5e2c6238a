/*
 * Reacts to a new contact type in the feedback form by changing the contact field's hint, its text
 * and its keyboard.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

class TypeSelectionListener implements AdapterView.OnItemSelectedListener {
	final FeedBackLayout layout;

	TypeSelectionListener(FeedBackLayout layout) {
		this.layout = layout;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		layout.contentEdit.setHint(layout.hints[position]);
		// Only the saved type gets its remembered contact back; any other type starts empty.
		if (position == layout.selectedType) {
			layout.contentEdit.setText(layout.lastContent);
		} else {
			layout.contentEdit.setText("");
		}
		// Every type but position 4, the last of the five, gets a numeric keyboard; position 4
		// takes free text.
		if (position != 4) {
			layout.contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			layout.contentEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
