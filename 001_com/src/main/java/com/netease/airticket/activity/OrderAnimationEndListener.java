package com.netease.airticket.activity;

import com.netease.railwayticket.view.SetOrderDialog;

class OrderAnimationEndListener implements SetOrderDialog.OnAnimationEndListener {

    final AirSetOrderActivity activity;

    OrderAnimationEndListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onAnimationEnd() {
        // Paired with OrderResponseListener. If no response has arrived, mark the animation done;
        // otherwise handle the held response now.
        if (!this.activity.responseReady) {
            this.activity.animationEnded = true;
        } else if (this.activity.pendingResponse != null) {
            AirSetOrderActivity.handleOrderResult(this.activity, this.activity.pendingResponse);
        }
    }
}
