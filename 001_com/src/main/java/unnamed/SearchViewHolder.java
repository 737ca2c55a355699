/*
 * Caches the station text view of a CitySearchAdapter row.
 */
package unnamed;

import android.widget.TextView;

class SearchViewHolder {
	final CitySearchAdapter adapter;
	TextView stationView;

	SearchViewHolder(CitySearchAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
