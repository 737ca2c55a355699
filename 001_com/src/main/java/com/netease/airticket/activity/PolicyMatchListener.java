/*
 * Handles the seat policy query reply for the seat selection screen. Whatever the result, querying
 * is cleared and SeatRefreshRunnable is scheduled. On success, the first ticket's seats are
 * sorted, grouped and handed to the seat adapter, which is then unmasked, enabled and redrawn. An
 * empty list opens the flight-stopped dialog, and a failed reply shows retdesc in a message
 * dialog.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFQueryTicketsResponse;

import java.util.Collections;

class PolicyMatchListener implements AirServiceListener {
    final AirSelectSeatActivity activity;

    PolicyMatchListener(AirSelectSeatActivity airSelectSeatActivity) {
        this.activity = airSelectSeatActivity;
    }

    @Override // com.netease.airticket.service.NTBaseService.AirServiceListener
    public void onRequestComplete(BaseResponse result) {
        handleTicketsResponse((NTFQueryTicketsResponse) result);
    }

    public void handleTicketsResponse(NTFQueryTicketsResponse response) {
        this.activity.querying = false;
        // The loading view stays up for 500 ms after the reply, also when the reply failed or was
        // empty.
        this.activity.handler.postDelayed(new SeatRefreshRunnable(this), 500L);
        if (response.isSuccess()) {
            if (response.getData() == null || response.getData().size() < 1) {
                this.activity.showFlightStoppedDialog();
                return;
            }
            // Sorted before groupSeats and setTicket so both see the same seat order.
            Collections.sort(((NTFTicket) response.getData().get(0)).getSeats(), new SeatPriceComparator(this.activity, true));
            this.activity.groupSeats((NTFTicket) response.getData().get(0));
            this.activity.seatAdapter.setTicket((NTFTicket) response.getData().get(0));
            // A fresh policy: its time is recorded for the 10-minute check, and the seats are
            // bookable again.
            this.activity.seatAdapter.updateRefreshTime();
            this.activity.seatAdapter.setMaskHidden(true);
            this.activity.seatAdapter.setBookEnabled(true);
            this.activity.seatAdapter.notifyDataSetChanged();
            // postInvalidate requests a redraw of the whole root view and may be called from any
            // thread.
            this.activity.rootView.postInvalidate();
            return;
        }
        this.activity.showMessageDialog(response.getRetdesc());
    }
}
