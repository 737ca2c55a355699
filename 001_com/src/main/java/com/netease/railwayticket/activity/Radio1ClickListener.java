/*
 * Click handler that checks MainActivity2's radio_1 button, whichever view was clicked.
 */
package com.netease.railwayticket.activity;

import android.view.View;

class Radio1ClickListener implements View.OnClickListener {
	final MainActivity2 activity;

	Radio1ClickListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.radio_1.setChecked(true);
	}

}
