package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFLowPriceDate;
import com.netease.airticket.model.reference.NTFLowPriceDateRef;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFDailyLowestPriceResponse;
import com.netease.railwayticket.context.AppContext;

import java.util.Calendar;

class LowestPriceCallback implements NTBaseService.AirServiceListener {

	final AirStationResutlActivity activity;
	
	LowestPriceCallback(AirStationResutlActivity ac){
		activity = ac;
	}
	
	@Override
	public void onRequestComplete(BaseResponse arg0) {
		handleDailyPriceResponse((NTFDailyLowestPriceResponse)arg0);
	}
	
	
	/**
	 * Rebuilds lowPriceDates and shows the lowest price for the day before and the day after
	 * date. "￥---" means no price.
	 */
	public void handleDailyPriceResponse( NTFDailyLowestPriceResponse response ){
		if( response.isSuccess() ){
			// An empty list clears lowPriceDates and resets both labels to "￥---".
			activity.lowPriceDates.clear();
			for( NTFLowPriceDate price : response.getData() ){
				activity.lowPriceDates.add(new NTFLowPriceDateRef(price));
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(activity.date);
			calendar.add(Calendar.DATE, -1);
			activity.prevPriceText.setText("￥---");
			for( NTFLowPriceDateRef ref : activity.lowPriceDates){
				// Dates are matched as strings formatted with dateFormat, ignoring case.
				if(!ref.getLowPriceDate().getDate().equalsIgnoreCase(activity.dateFormat.format(calendar.getTime())))
					continue;
				// A price of 0.0001 or less counts as missing and keeps "￥---".
				if(ref.getLowPriceDate().getPrice() > 0.0001){
					// "%2.0f" rounds to a whole number, so 456.7 shows as ¥457.
					activity.prevPriceText.setText(String.format(AppContext.locale, "\u00a5%2.0f", ref.getDisplayPrice()));
				}
            	// Stops at the first matching date, even when its price is missing.
            	break;
			}
			
			activity.nextPriceText.setText("￥---");
        	// Reset to date, because the calendar was moved back a day above.
        	calendar.setTime(activity.date);
        	calendar.add(Calendar.DATE, 1);
			for( NTFLowPriceDateRef ref : activity.lowPriceDates){
				if(!ref.getLowPriceDate().getDate().equalsIgnoreCase(activity.dateFormat.format(calendar.getTime())))
					continue;
				if(ref.getLowPriceDate().getPrice() > 0.0001){
					activity.nextPriceText.setText(String.format(AppContext.locale, "\u00a5%2.0f", ref.getDisplayPrice()));
				}
				break;
			}
		}else{
			activity.prevPriceText.setText("￥---");
			activity.nextPriceText.setText("￥---");
        }
		// Runs after both success and failure, including empty data.
		activity.updatePriceVisibility();
	}

}
