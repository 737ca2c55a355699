/*
 * Forwards a tap on a city cell to the adapter's callback, passing the city that getView stored in
 * the view's tag; does nothing when no callback is set.
 */
package unnamed;

import android.view.View;

import com.netease.airticket.model.reference.NTFAirportCityRef;

/**
 * 按钮点击事件处理
 * 
 */
class CityClickListener implements View.OnClickListener {

	final AirportCityAdapter adapter;

	CityClickListener(AirportCityAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.cityClickListener != null) {
			adapter.cityClickListener
					.onCitySelected((NTFAirportCityRef) v.getTag());
		}
	}

}
