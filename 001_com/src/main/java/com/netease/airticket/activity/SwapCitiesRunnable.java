/*
 * Finishes a city swap on the UI thread: animations are cleared from both city labels, their texts
 * are exchanged, the query layout is enabled again, and the swapped pair goes to saveSelection
 * with the new departure city first.
 */
package com.netease.airticket.activity;

class SwapCitiesRunnable implements Runnable {
	final ChangeAnimationListener listener;

	SwapCitiesRunnable(ChangeAnimationListener animationListener) {
		this.listener = animationListener;
	}

	public void run() {
		listener.activity.text_from.clearAnimation();
		listener.activity.text_to.clearAnimation();
		// Both texts are read before either is set; reading after the first setText would copy the
		// same city into both labels.
		String from = listener.activity.text_from.getText().toString();
		String to = listener.activity.text_to.getText().toString();
		listener.activity.text_from.setText(to);
		listener.activity.text_to.setText(from);
		listener.activity.layout_query.setEnabled(true);
		listener.activity.saveSelection(to, from);
	}
}
