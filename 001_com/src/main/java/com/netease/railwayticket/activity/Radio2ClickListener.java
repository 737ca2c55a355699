/*
 * Click handler that checks MainActivity2's radio_2 button, whichever view was clicked.
 */
package com.netease.railwayticket.activity;

import android.view.View;

class Radio2ClickListener implements View.OnClickListener {
	final MainActivity2 activity;

	Radio2ClickListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.radio_2.setChecked(true);
	}

}
