/*
 * Makes the return-reason checkboxes behave as a single choice. Checking one fills the reason
 * detail with its option text, records its index as selectedReasonIndex and unchecks every other
 * box in checkBoxes. Unchecking a box does nothing.
 */
package com.netease.airticket.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

class ReasonCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AirTicketReturnResignActivity activity;
	final String[] options;
	final int selectedIndex;
	final ArrayList checkBoxes;

	ReasonCheckListener(AirTicketReturnResignActivity activity,
			String[] options, int selectedIndex, ArrayList checkBoxes) {
		this.activity = activity;
		this.options = options;
		this.selectedIndex = selectedIndex;
		this.checkBoxes = checkBoxes;
	}

	public void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {
		if (isChecked) {
			activity.edittext_reason_detail
					.setText(this.options[this.selectedIndex]);
			activity.selectedReasonIndex = this.selectedIndex;
			// Unchecking the other boxes fires their listeners with isChecked false, and those
			// return at once, so no chain of updates follows.
			for (int i = 0; i < checkBoxes.size(); i++) {
				if (i != this.selectedIndex) {
					((CheckBox) this.checkBoxes.get(i)).setChecked(false);
				}
			}
		}
	}
}
