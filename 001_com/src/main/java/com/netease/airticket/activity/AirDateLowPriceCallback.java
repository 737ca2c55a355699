/*
 * Receives the daily lowest-price response for the date screen and appends each returned date to
 * the activity's lowPriceDates list. Then, if the calendar picker exists, it gives the picker that
 * list and re-initialises it with a selectable date range in single-selection mode, keeping the
 * activity's current selectedDate.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFLowPriceDate;
import com.netease.airticket.model.reference.NTFLowPriceDateRef;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFDailyLowestPriceResponse;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.timessquare.CalendarPickerView;

import java.util.Calendar;

class AirDateLowPriceCallback implements NTBaseService.AirServiceListener {
	final AirDateActivity activity;

	AirDateLowPriceCallback(AirDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse baseResponse) {
		handleResponse((NTFDailyLowestPriceResponse) baseResponse);
	}

	public void handleResponse(NTFDailyLowestPriceResponse response) {
		// A failed or empty response leaves both the list and the calendar untouched.
		if (response.isSuccess() && response.getData().size() > 0) {
			for (NTFLowPriceDate lowPriceDate : response.getData()) {
				this.activity.lowPriceDates.add(new NTFLowPriceDateRef(
						lowPriceDate));
			}

			if (this.activity.calendarPicker != null) {
				this.activity.calendarPicker.setLowPriceDateList(this.activity.lowPriceDates);
				Calendar lastDay = Calendar.getInstance();
				Calendar today = Calendar.getInstance();
				// The range runs from today to maxQueryDays ahead when the shared rules are
				// loaded, and otherwise to 90 days ahead, so a call made today with no rules
				// allows dates up to 90 days out.
				if (AppContext.getInstance().getRules() != null) {
					lastDay.add(Calendar.DAY_OF_MONTH,
							AppContext.getInstance().getRules()
									.getMaxQueryDays());
				} else {
					lastDay.add(Calendar.DAY_OF_MONTH, 90);
				}

				this.activity.calendarPicker
						.init(today.getTime(), lastDay.getTime())
						.inMode(CalendarPickerView.SelectionMode.SINGLE)
						.withSelectedDate(this.activity.selectedDate);
			}
		}
	}
}
