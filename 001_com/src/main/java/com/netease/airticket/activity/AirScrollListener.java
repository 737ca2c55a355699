/*
 * Implements the scroll view's outside-touch callback for AirSetOrderActivity by hiding the soft
 * keyboard; edit_phone must already be created when a touch arrives.
 */
package com.netease.airticket.activity;

import com.netease.airticket.view.ObservableScrollView;

class AirScrollListener implements ObservableScrollView.OutsideTouchListener {

    final AirSetOrderActivity activity;

    AirScrollListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Touching outside hides the soft keyboard through edit_phone's window token.
     */
    public void onOutsideTouch() {
        this.activity.hideKeyboard(this.activity.edit_phone.getWindowToken());
    }
}
