/*
 * Runnable that shows the soft keyboard for the activity's inputView, then moves focus to
 * focusTarget, which need not be the same view.
 */
package com.netease.airticket.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

// ================================================================
// ShowKeyboardTask - 键盘显示任务
//     显示软键盘
// ================================================================
class ShowKeyboardTask implements Runnable {
	final AirAddContactActivity activity;

	ShowKeyboardTask(AirAddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The input method service comes from the view's own context; flag 0 asks for a plain show
		// with no extra options.
		InputMethodManager imm = (InputMethodManager) activity.inputView.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.inputView, 0);
		activity.requestFocusOn(activity.focusTarget);
	}
}
