/*
 * Opens the package-info screen when a view in AboutusActivity is long-pressed, by starting
 * PkgInfoActivity from that activity.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.view.View;

class AboutusLongClickListener implements View.OnLongClickListener {
	final AboutusActivity activity;

	AboutusLongClickListener(AboutusActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(activity, PkgInfoActivity.class);
		activity.startActivity(intent);
		// Returning true marks the long press as handled.
		return true;
	}
}
