/*
 * Runnable that, when run on whatever handler or thread it is posted to, sets the view given at
 * construction back to clickable.
 */
package com.netease.airticket.activity;

import android.view.View;

class ClickableEnableRunnable implements Runnable {
    final AirOrderListActivity activity;
    final View view;

    ClickableEnableRunnable(AirOrderListActivity airOrderListActivity, View view) {
        this.activity = airOrderListActivity;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.view.setClickable(true);
    }
}
