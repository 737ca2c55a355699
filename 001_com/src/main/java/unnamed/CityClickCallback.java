/*
 * Callback that receives the airport city reference chosen from a city list.
 */
package unnamed;

import com.netease.airticket.model.reference.NTFAirportCityRef;

public interface CityClickCallback {
	void onCitySelected(NTFAirportCityRef cityRef);
}
