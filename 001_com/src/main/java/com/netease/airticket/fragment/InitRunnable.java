/*
 * Ticks once a second to count down the payment time left on upcoming orders. Each run marks the
 * fragment active and lowers timeleft by one for orders with status 0 or 9. It then redraws the
 * list and queues itself again on the fragment's handler.
 */
package com.netease.airticket.fragment;

import com.netease.airticket.model.reference.NTFOrderListItemEx;

class InitRunnable implements Runnable {
    final AirOrderFragment fragment;

    InitRunnable(AirOrderFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.active = true;
        if (fragment.upcomingOrders.size() > 0) {
            for (NTFOrderListItemEx orderm : fragment.upcomingOrders) {
                if (0 == orderm.getGorder().getGorderStatus() || 9 == orderm.getGorder().getGorderStatus()) {
                    // The check keeps the count from going below zero: an order at 1 goes to 0 and
                    // then stays there.
                    if (orderm.getGorderRef().getTimeleft() > 0) {
                        orderm.getGorderRef().setTimeleft(orderm.getGorderRef().getTimeleft() - 1);
                    }
                }
            }
        }
        fragment.orderAdapter.notifyDataSetChanged();
        fragment.refreshView.postInvalidate();
        // Re-posting itself makes the tick repeat every 1000 ms for as long as it stays queued on
        // the handler.
        fragment.handler.postDelayed(this, 1000L);
    }
}
