/*
 * Backs an alphabetical airport-city list. setCities stores the list, and notifyDataSetChanged
 * re-sorts it before refreshing. getView binds each row's city name, its selected marker and its
 * letter header, and getPositionForLetter lets a letter index jump to the first matching row. A
 * row's letter is the first character of its cap value, or of the city's pyCode when cap is empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFAirportCity;
import com.netease.airticket.model.reference.NTFAirportCityRef;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppContext;

import java.util.ArrayList;

public class AirportCityAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<NTFAirportCityRef> cities = new ArrayList<NTFAirportCityRef>();
	/**
	 * A row is marked checked only when the city name equals this value exactly.
	 */
	private String selectedCityName = "";
	private boolean hideInitials=false;
	
	public AirportCityAdapter2(Context context, String selectedCityName){
		this.context = context;
		this.setSelectedCityName(selectedCityName);
	}
	
	public void setHideInitials(boolean hideInitials)
	{
		this.hideInitials=hideInitials;
	}

	/**
	 * A null list is ignored and the current one kept. Otherwise the given list is held by
	 * reference and passed to the sort in notifyDataSetChanged.
	 */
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
		return 0;
	}
	
	/**
	 * 根据字母查找城市在列表中的位置
	 */
	public int getPositionForLetter(String letter) {
		// Scans in order and returns the first row whose letter (cap, else pyCode) matches the
		// given letter ignoring case, or -1 if none does. Rows where both values are empty are
		// skipped.
		for (int i = 0; i < getCount(); i++) {
			NTFAirportCityRef cityRef = (NTFAirportCityRef)getItem(i);
			if (CommonUtil.isNotEmpty(cityRef.getCap())) {
				if (cityRef.getCap().substring(0, 1).equalsIgnoreCase(letter))
					return i;
			}else if (CommonUtil.isNotEmpty(cityRef.getAirportCity().getPyCode())){
				if (cityRef.getAirportCity().getPyCode().substring(0, 1)
						.equalsIgnoreCase(letter))
					return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View returnView = null;
		CityViewHolder2 holder = null;
		final NTFAirportCityRef cityRef = (NTFAirportCityRef)getItem(position);
		final NTFAirportCity city = cityRef.getAirportCity();
		// Inflates a new row only when none is recycled; a recycled row already carries its holder
		// as its tag.
		if (convertView == null) {
			returnView = LayoutInflater.from(context).inflate(
					R.layout.item_querylist, parent,false);
			holder = new CityViewHolder2(this);
		} else {
			returnView = convertView;
			holder = (CityViewHolder2)returnView.getTag();
		}
		// The child views are looked up again on every bind, recycled or not, so the holder always
		// points at this row's views.
		holder.initialView = (TextView)returnView
				.findViewById(R.id.text_initial);
		holder.stationView = (TextView)returnView
				.findViewById(R.id.text_station);
		
		// Stores the row's city reference on the station text view, so the city can be read back
		// from that view's tag.
		holder.stationView.setTag(cityRef);

		returnView.setTag(holder);
		
		holder.selectIcon = (ImageView)returnView.findViewById(R.id.select_icon);
		
		holder.initialHeader = returnView
				.findViewById(R.id.head_initial);
		
		holder.initialView.setVisibility(View.GONE);
		holder.stationView.setVisibility(View.VISIBLE);
		
		String cityNameWithoutAirport=city.getCityName();
		holder.stationView.setText(cityNameWithoutAirport);
		
		// The model's checked flag is rewritten on every bind from selectedCityName, not kept from
		// earlier binds.
		if (CommonUtil.isNotEmpty(selectedCityName)
				&& selectedCityName.equals(cityNameWithoutAirport)){
			cityRef.setChecked(true);
		}else{
			cityRef.setChecked(false);
		}
		
		if (cityRef.isChecked()) {
			holder.stationView.setTextColor(
					context.getResources().getColor(R.color.text_blue));
			holder.selectIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectIcon.setVisibility(View.GONE);
			holder.stationView.setTextColor(
				context.getResources().getColor(R.color.black));
		}

		// 设置字母导航是否出现
		if (position == 0) {
			String cap = cityRef.getCap();
			if (CommonUtil.isEmpty(cap))cap = city.getPyCode();
			cap = cap.substring(0, 1);
			holder.initialView.setText(cap.toUpperCase(AppContext.locale));
			if(hideInitials)
			{
				holder.initialView.setVisibility(View.GONE);
				holder.initialHeader.setVisibility(View.GONE);
			}else
			{
				holder.initialView.setVisibility(View.VISIBLE);
				holder.initialHeader.setVisibility(View.VISIBLE);
			}
		
		} else {
			String cap = ((NTFAirportCityRef)getItem(position - 1)).getCap();
			if (CommonUtil.isEmpty(cap)) {
				cap = ((NTFAirportCityRef)getItem(position - 1)).getAirportCity()
						.getPyCode();
			}
			String previewtCharacter = cap.substring(0, 1);
			
			NTFAirportCityRef currentItem = ((NTFAirportCityRef)getItem(position));
			String currentCap = currentItem.getCap();
			if (CommonUtil.isEmpty(currentCap))
			{
				currentCap = currentItem.getAirportCity().getPyCode();
			}
			String currentCharacter = currentCap.substring(0,1);

			if (!previewtCharacter.equalsIgnoreCase(currentCharacter)) {
				holder.initialView.setText(currentCharacter.toUpperCase(AppContext.locale));
				holder.initialView.setVisibility(View.VISIBLE);
				holder.initialHeader.setVisibility(View.VISIBLE);
			} else {
				holder.initialView.setVisibility(View.GONE);
				holder.initialHeader.setVisibility(View.GONE);
			}
		}

		return returnView;
	}
	
	private void setSelectedCityName(String selectedCityName){
		this.selectedCityName = selectedCityName;
	}

	@Override
	public void notifyDataSetChanged() {
		// Sorting before the base notification means every refresh, including the one from
		// setCities, redraws rows in sorted order, which the previous-row header comparison
		// depends on.
		CommonUtil.sortAirportCities(cities);
		super.notifyDataSetChanged();
	}
}
