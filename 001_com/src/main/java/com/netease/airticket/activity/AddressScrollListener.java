/*
 * Hides the soft keyboard of the add-address screen whenever its ObservableScrollView reports a
 * touch outside, by calling the activity's hideKeyboard.
 */
package com.netease.airticket.activity;

import com.netease.airticket.view.ObservableScrollView;

class AddressScrollListener implements ObservableScrollView.OutsideTouchListener {

    final AirAddAddrssActivity activity;
    
    AddressScrollListener(AirAddAddrssActivity act) {
        this.activity = act;
    }

    @Override
    public void onOutsideTouch() {
        activity.hideKeyboard();
    }

}
