/*
 * Adapter for a plain list of city search results. setCities stores a non-null list and triggers
 * notifyDataSetChanged, which sorts the list before refreshing. getView shows only each city's
 * name in a recycled row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFAirportCity;
import com.netease.airticket.model.reference.NTFAirportCityRef;
import com.netease.railwayticket.R;

import java.util.ArrayList;

public class CitySearchAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NTFAirportCityRef> cities = new ArrayList<NTFAirportCityRef>();
	
	public CitySearchAdapter(Context context){
		this.context = context;
	}
	
	public void setCities(ArrayList<NTFAirportCityRef> cities){
		if (cities != null) {
			this.cities = cities;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public NTFAirportCityRef getItem(int location) {
		if (location >= cities.size()) return null;
		
		return cities.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row stores its holder as its tag after finding the station text; for a recycled
		// row, the stored holder replaces the one made here.
		SearchViewHolder holder = new SearchViewHolder(this);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_searchlist, parent,false);
			holder.stationView = (TextView)convertView.findViewById(R.id.text_station);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder)convertView.getTag();
		}
		
		NTFAirportCity city = ((NTFAirportCityRef)getItem(position)).getAirportCity();
		holder.stationView.setText(city.getCityName());
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Sorts the current list before every refresh, so rows appear in sorted order whichever
		// path triggered it.
		CommonUtil.sortAirportCities(cities);
		super.notifyDataSetChanged();
	}
}
