/*
 * Searches the stations held by the app session as the user types, matching the start of the
 * station name, full pinyin or short pinyin. A tapped result is returned to the caller as the
 * station name together with the index the screen was opened with. The keyboard is opened shortly
 * after creation by a timer, which is cancelled when the activity is destroyed. Empty input shows
 * no results and hides the no-result view.
 */
package com.netease.railwayticket.huoche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.context.AppSession;
import com.netease.railwayticket.model.StationInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.SearchStationAdapter;

public class TrainStationSearchActivity extends BaseActivity implements
		View.OnFocusChangeListener, AbsListView.OnScrollListener {

	private EditText searchEditText;

	private TextView cancelButton = null;

	private ListView resultList;

	private SearchStationAdapter resultAdapter;

	private ArrayList<StationInfo> allStations = new ArrayList<StationInfo>();
	private ArrayList<StationInfo> filteredStations = new ArrayList<StationInfo>();

	private int selectIndex;

	private LinearLayout noResultView;

	private Timer inputTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 hideTitleBar();
		setContentView(R.layout.activity_station_search);

		// Left at -1 when the caller sent no index, and returned unchanged in the result.
		selectIndex = getIntent().getIntExtra("index", -1);

		noResultView = (LinearLayout) findViewById(R.id.no_result);
		cancelButton = (TextView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		resultAdapter = new SearchStationAdapter(this);

		resultList = (ListView) findViewById(R.id.id_list);
		resultList.setAdapter(resultAdapter);
		resultList.setOnScrollListener(this);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (resultAdapter != null) {
					StationInfo station = (StationInfo) resultAdapter
							.getItem(position);
					if (station != null) {
						String selectCity = station.getSt_name();
						returnSelection(selectCity);
					}
				}

				// The keyboard is hidden after any row tap, even when the tapped item is null.
				View focusView = getCurrentFocus();
				if (focusView != null) {
					hideKeyboard(focusView.getWindowToken());
				}
			}
		});

		searchEditText = (EditText) findViewById(R.id.search_edittext);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filterStations(searchEditText);
			}
		});
		searchEditText.requestFocus();
		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示光标
				searchEditText.setCursorVisible(true);
			}
		});

		// The keyboard is opened 200 ms after creation through a one-shot timer.
		inputTimer = new Timer();
		inputTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				openInputMethod(searchEditText);
			}
		}, 200);

		loadStations();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a keyboard task that is still pending from firing after the screen is
		// gone.
		inputTimer.cancel();
		super.onDestroy();
	}

	/**
	 * 输入框内容改变时，过滤站点
	 * 
	 * @param editText
	 */
	private void filterStations(EditText editText) {
		// Rebuilt from scratch on every text change. The adapter is given this same list object
		// each time.
		filteredStations.clear();

		String filterStr = editText.getText().toString();
		// Input is lower-cased with the default locale, so "BJ" is compared as "bj" against the
		// name and both pinyin fields.
		String filterStrLowerCase = filterStr.toLowerCase(Locale.getDefault());

		// Checks run in order: name, full pinyin, then short pinyin. The continue after each match
		// adds a station at most once, even if it matches more than one field.
		for (StationInfo name : allStations) {

			if (name.getSt_name().startsWith(filterStrLowerCase)) {

				filteredStations.add(name);
				continue;
			}

			if (name.getSt_py_full() != null
					&& name.getSt_py_full().startsWith(filterStrLowerCase)) {

				filteredStations.add(name);
				continue;
			}

			if (name.getSt_py_s2() != null
					&& name.getSt_py_s2().startsWith(filterStrLowerCase)) {

				filteredStations.add(name);
				continue;
			}
		}

		// Empty text matches every station, since any string starts with "", so that case clears
		// the list instead of showing everything.
		if (editText.length() > 0) {

			resultAdapter.setStations(filteredStations);
			if (filteredStations.size() > 0) {
				noResultView.setVisibility(View.GONE);
			} else {
				noResultView.setVisibility(View.VISIBLE);
			}
		} else {
			// 输入为空时不显示结果
			filteredStations.clear();
			resultAdapter.setStations(filteredStations);
			noResultView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	private void loadStations() {
		ArrayList<StationInfo> stations = AppSession.getInstance()
				.getStations();
		allStations.addAll(stations);
	}

	private void returnSelection(String selectCity) {
		Intent it = new Intent();
		it.putExtra("selectCity", selectCity);
		it.putExtra("index", selectIndex);
		setResult(RESULT_OK, it);
		finish();
	}
}
