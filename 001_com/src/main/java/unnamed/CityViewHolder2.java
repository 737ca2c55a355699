/*
 * Caches the row views that AirportCityAdapter2.getView binds, along with the adapter that created
 * it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder2 {
	final AirportCityAdapter2 adapter;
	TextView initialView;
	TextView stationView;
	View initialHeader;
	ImageView selectIcon;
	
	CityViewHolder2(AirportCityAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}
	
}
