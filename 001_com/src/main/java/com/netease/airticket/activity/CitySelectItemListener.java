/*
 * Turns a tap on a row of the city list into a city choice on AirStationSearchActivity, then hides
 * the soft keyboard.
 */
package com.netease.airticket.activity;

import android.view.View;
import android.widget.AdapterView;

import com.netease.airticket.model.reference.NTFAirportCityRef;

// ================================================================
// CitySelectItemListener - 城市列表项点击监听器
//     用户点击城市列表中的某一项时选择该城市并收起键盘
// ================================================================
class CitySelectItemListener implements AdapterView.OnItemClickListener {
    final AirStationSearchActivity activity;

    CitySelectItemListener(AirStationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no adapter, or a null item at the tapped position, no city is selected, but the
        // keyboard step below still runs.
        if (null != activity.cityAdapter) {
            NTFAirportCityRef airportCity = (NTFAirportCityRef) activity.cityAdapter.getItem(position);
            if (null != airportCity) {
                String cityName = airportCity.getAirportCity().getCityName();
                activity.selectCity(cityName);
            }
        }
        // The keyboard is hidden through the window token of whichever view currently has focus;
        // with nothing focused it is left as it is.
        View view2 = activity.getCurrentFocus();
        if (null != view2) {
            activity.hideKeyboard(view2.getWindowToken());
        }

    }
}
