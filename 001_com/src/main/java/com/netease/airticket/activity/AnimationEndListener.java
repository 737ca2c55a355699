/*
 * Handles the end of the order dialog's animation. It works with OrderCallback through the
 * activity flags responseReady and animationEnded, so the order response is handled only once both
 * events have happened.
 */
package com.netease.airticket.activity;

import com.netease.railwayticket.view.SetOrderDialog;

class AnimationEndListener implements SetOrderDialog.OnAnimationEndListener {

    final AirSetOrderActivity activity;

    AnimationEndListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onAnimationEnd() {
        // If the response has not arrived yet, this records that the animation is over, so
        // OrderCallback can handle the response as soon as it arrives.
        if (!this.activity.responseReady) {
            this.activity.animationEnded = true;
        } else if (this.activity.orderResponse != null) {
            this.activity.handleOrderResponse(this.activity.orderResponse);
        }
    }
}
