package com.netease.airticket.activity;

import com.netease.airticket.view.TouchOutsideListener;

/**
 * Forwards touches outside the view to the activity's handler.
 */
class AirAddAddrssListener implements TouchOutsideListener {

    final AirAddAddrssActivity activity;
    
    AirAddAddrssListener(AirAddAddrssActivity act) {
        this.activity = act;
    }

    @Override
    public void onTouchOutside() {
        activity.handleTouchOutside();
    }

}
