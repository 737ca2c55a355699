package com.netease.airticket.activity;

import com.netease.airticket.view.TouchOutsideListener;

class KeyboardHideCallback implements TouchOutsideListener {

    final AirSetOrderActivity activity;

    KeyboardHideCallback(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Touching outside hides the soft keyboard through edit_phone's window token.
     */
    public void onTouchOutside() {
        this.activity.hideKeyboard(this.activity.edit_phone.getWindowToken());
    }
}
