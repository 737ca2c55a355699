/*
 * When a suggested name is picked in a dialog, it replaces the name field's text with the cursor
 * placed after its last character, and the contact is submitted at once.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class ContactSuggestionClickListener implements DialogInterface.OnClickListener {
	final AirAddContactActivity activity;
	final String text;

	ContactSuggestionClickListener(AirAddContactActivity addContactActivity,
			String suggestion) {
		this.activity = addContactActivity;
		this.text = suggestion;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.nameInput.setText(text);
		activity.nameInput.setSelection(text.length());
		activity.submitContact();
	}
}
