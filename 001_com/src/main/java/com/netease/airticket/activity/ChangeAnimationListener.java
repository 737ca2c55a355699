/*
 * Runs the swap of departure and arrival cities: the query layout is disabled when the animation
 * starts, and at its end a SwapCitiesRunnable is posted to text_from's queue to do the swap.
 */
package com.netease.airticket.activity;

import android.view.animation.Animation;

class ChangeAnimationListener implements Animation.AnimationListener {
	final AirTicketBuyActivity activity;

	ChangeAnimationListener(AirTicketBuyActivity activityBuyActivity) {
		this.activity = activityBuyActivity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.text_from.post(new SwapCitiesRunnable(this));
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		activity.layout_query.setEnabled(false);
	}
}
