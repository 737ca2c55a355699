/*
 * Text search over all airport cities, started by the city list to get a result. Each edit filters
 * the full list by prefix and shows the matches, or a no-result view when nothing fits. Tapping a
 * city that has airports returns its name along with the "index" the screen was started with.
 * Cancel finishes without setting a result.
 */
package com.netease.airticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFAirportCity;
import com.netease.airticket.model.reference.NTFAirportCityRef;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.context.AppContext;

import java.util.ArrayList;

import unnamed.AirportHelper;
import unnamed.CitySearchAdapter;

public class AirStationSearchActivity extends BaseActivity implements
		OnFocusChangeListener, OnScrollListener {

	private TextView cancelView;
	EditText searchEdit;
	private ArrayList<NTFAirportCityRef> allCities = new ArrayList<NTFAirportCityRef>();
	private ArrayList<NTFAirportCityRef> matchedCities = new ArrayList<NTFAirportCityRef>();
	CitySearchAdapter resultAdapter;
	private ListView resultList;
	private LinearLayout noResultView;
	/**
	 * Copied from the starting intent and sent back unchanged; it is -1 when the extra is absent.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		setContentView(R.layout.activity_air_search);
		index = getIntent().getIntExtra("index", -1);
		noResultView = (LinearLayout) findViewById(R.id.no_result);
		cancelView = (TextView) findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		resultAdapter = new CitySearchAdapter(this);

		resultList = (ListView) findViewById(R.id.id_list);
		resultList.setAdapter(resultAdapter);
		resultList.setOnScrollListener(this);
		resultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NTFAirportCityRef ref = resultAdapter.getItem(position);
				if (ref != null) {
					// Cities with no airports are refused here, so only names that have airports
					// reach the caller.
					if (CommonUtil.isEmpty(AirportHelper.findAirports(ref
							.getAirportCity().getCityName()))) {
						showToast("当前选择城市没有机场，请选择其他城市");
					} else {
						returnSelectedCity(ref.getAirportCity().getCityName());
					}
				}
			}
		});

		searchEdit = (EditText) findViewById(R.id.search_edittext);
		// Both callbacks call filterCities, so it runs twice per edit; each run starts by clearing
		// matchedCities, so the result is the same.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterCities(searchEdit);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				filterCities(searchEdit);
			}
		});
		searchEdit.requestFocus();
		searchEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap toggles the soft keyboard and puts focus back on the field.
				InputMethodManager inManager = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inManager.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
				searchEdit.setFocusable(true);
				searchEdit.requestFocus();
			}
		});

		// If city data is missing, allCities stays empty and every search shows the no-result
		// view.
		loadCities();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == cancelView) {
			finish();
		}
	}

	private void filterCities(EditText searchText) {
		matchedCities.clear();
		// The input is lower-cased; py code and pinyin are lower-cased too, while the name and
		// city value are compared as stored. For example, "SH" becomes "sh" and matches pinyin
		// "Shanghai".
		String input = searchText.getText().toString()
				.toLowerCase(AppContext.LOCALE);
		for (int i = 0; i < allCities.size(); i++) {
			NTFAirportCityRef ref = allCities.get(i);
			NTFAirportCity city = ref.getAirportCity();
			if ((city.getCityName() != null && city.getCityName().startsWith(
					input))
					|| (city.getPyCode() != null && city.getPyCode()
							.toLowerCase(AppContext.LOCALE).startsWith(input))
					|| (city.getCityValue() != null && city.getCityValue()
							.startsWith(input))
					|| (CommonUtil.isNotEmpty(city.getPingYin()) && city.getPingYin()
							.toLowerCase(AppContext.LOCALE).startsWith(input))) {
				matchedCities.add(ref);
			}
		}
		
		// Any string starts with "", so an empty input would match every city; the code clears the
		// list and hides the no-result view instead.
		if (searchText.length() > 0) {
			resultAdapter.setCities(matchedCities);
			if (matchedCities.size() <= 0) {
				noResultView.setVisibility(View.VISIBLE);
			} else {
				noResultView.setVisibility(View.GONE);
			}
		} else {
			matchedCities.clear();
			resultAdapter.setCities(matchedCities);
			noResultView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the name as a string rather than a ref; the caller looks it up again with findCity.
	 */
	final void returnSelectedCity(String selectedCity) {
		Intent intent = new Intent();
		intent.putExtra("selectCity", selectedCity);
		intent.putExtra("index", index);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		
	}

	private void loadCities() {
		if (AppContext.getInstance().getCityData() != null) {
			ArrayList<NTFAirportCity> cities = (ArrayList<NTFAirportCity>) AppContext
					.getInstance().getCityData().getCityList();
			ArrayList<NTFAirportCityRef> refs = new ArrayList<NTFAirportCityRef>();
			for (NTFAirportCity city : cities) {
				NTFAirportCityRef ref = new NTFAirportCityRef(city);
				refs.add(ref);
			}
			allCities.addAll(refs);
		}
	}

}
