/*
 * Clears and hides the letter hint popup; SearchTouchListener reposts this task so the hint
 * disappears one second after the last index touch.
 */
package com.netease.airticket.activity;

import android.view.View;

class ContactSearchHelper implements Runnable {

    final AirContactManageActivity activity;

    ContactSearchHelper(AirContactManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.hintPopup.setText("");
        this.activity.hintPopup.setVisibility(View.GONE);
    }
}
