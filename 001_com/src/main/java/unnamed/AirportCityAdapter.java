/*
 * Feeds a grid of city cells from a list of airport-city references. getView inflates or reuses a
 * cell, stores the city on its text view and attaches a CityClickListener, which forwards taps to
 * the callback set by setOnCityClickListener. On each bind the city's checked flag is recomputed
 * by comparing its name with the selected city given at construction. The cell is then styled as
 * selected, as a left-aligned label, or as a plain choice.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.reference.NTFAirportCityRef;
import com.netease.railwayticket.R;

import java.util.ArrayList;

/**
 * 城市列表适配器
 */
public class AirportCityAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 until setCities is called; setCities keeps the list passed in
	 * instead of this one.
	 */
	private ArrayList<NTFAirportCityRef> cities = new ArrayList<NTFAirportCityRef>(
			10);
	private Context context;
	/**
	 * Package-visible so CityClickListener can read it; while it is null, taps on cells do
	 * nothing.
	 */
	CityClickCallback cityClickListener = null;
	/**
	 * 城市选择的当前选择城市
	 */
	private String selectedCity = "";

	public AirportCityAdapter(Context context, String selectedCity) {
		this.context = context;
		this.selectedCity = selectedCity;
	}

	public void setOnCityClickListener(CityClickCallback listener) {
		this.cityClickListener = listener;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NTFAirportCityRef city = cities.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grid_item_reactangle, parent, false);
			CityViewHolder holder = new CityViewHolder();
			holder.cityView = (TextView) convertView
					.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}
		CityViewHolder holder = (CityViewHolder) convertView.getTag();
		// CityClickListener reads the city back from this tag, so the tag must be set on every
		// bind, including reused cells.
		holder.cityView.setTag(city);
		holder.cityView.setOnClickListener(new CityClickListener(this));
		String name = city.getAirportCity().getCityName();
		holder.cityView.setText(name);
		// The checked flag is overwritten on every bind, so a value set elsewhere on the city does
		// not survive; with an empty selected city nothing is checked.
		if (CommonUtil.isNotEmpty(selectedCity)
				&& selectedCity.equals(name)) {
			city.setChecked(true);
		} else {
			city.setChecked(false);
		}
		if (city.isChecked()) {
			holder.cityView.setTextColor(context.getResources().getColor(
					R.color.text_blue));
			holder.cityView
					.setBackgroundResource(R.drawable.rectangle_selector_blue_normal);
			holder.cityView.setGravity(Gravity.CENTER);
		} else {
			// Names containing 定位 (locate), 不限 (any) or 正在获取 (fetching) are drawn in black,
			// left-aligned and without a background.
			if (name.contains("定位") || name.contains("不限")
					|| name.contains("正在获取")) {
				holder.cityView.setTextColor(context.getResources().getColor(
						R.color.B_black));
				holder.cityView.setGravity(Gravity.LEFT);
				holder.cityView.setBackgroundResource(0);
			} else {
				holder.cityView.setBackgroundResource(R.drawable.rectangle_selector);
				holder.cityView.setGravity(Gravity.CENTER);
				holder.cityView.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		}
		return convertView;
	}

	public void setCities(ArrayList<NTFAirportCityRef> cities) {
		this.cities = cities;
		this.notifyDataSetChanged();
	}

}
