/*
 * Lets the user pick a departure or destination airport city and hands it back to the caller as an
 * activity result. onCreate reads the direction from the "index" extra. It builds the full city
 * list, three header grids (located city, history and hot cities) and a side letter bar that jumps
 * the list. The three header lists are shared objects that loadCurrentCity and loadCityLists clear
 * and refill in place. Picks from a grid, the main list or the search screen all go through
 * findCity and saveHistory before the result is set, and a location callback rebuilds every list
 * one second later.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFAirportCity;
import com.netease.airticket.model.reference.NTFAirportCityRef;
import com.netease.airticket.view.NoScrollGridView;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.StSearchBar;

import java.util.ArrayList;

import unnamed.AirportCityAdapter;
import unnamed.AirportCityAdapter2;
import unnamed.AirportHelper;
import unnamed.CityClickCallback;
import unnamed.LocationHelper;
import unnamed.TravelCache;

public class AirStationCityListActivity extends BaseActivity implements
		OnScrollListener, BDLocationListener, CityClickCallback {
	// 搜索栏
	private StSearchBar searchBar;
	private LinearLayout searchLayout;

	// 首字母提示 dialog
	private WindowManager windowManager;
	private TextView hintView;

	// list
	ListView cityListView;
	AirportCityAdapter2 cityAdapter;
	// 所有城市
	private ArrayList<NTFAirportCityRef> allCities = new ArrayList<NTFAirportCityRef>();
	// 热门城市
	private ArrayList<NTFAirportCityRef> hotCities = new ArrayList<NTFAirportCityRef>();
	// 历史选择
	private ArrayList<NTFAirportCityRef> historyCities = new ArrayList<NTFAirportCityRef>();
	// 当前城市
	private ArrayList<NTFAirportCityRef> currentCities = new ArrayList<NTFAirportCityRef>(
			1);
	private NTFAirportCityRef currentCityRef = null;

	/**
	 * Placeholder city shown in the first grid; its name is the located city or a waiting text,
	 * and it has no city code, so findCity never accepts it.
	 */
	NTFAirportCity currentCity = null;
	
	/**
	 * Keeps the "正在获取" waiting text until a location with a city is known; the first grid's column
	 * count is chosen from this text.
	 */
	String locatedCityName = "";

	private LayoutInflater inflater = null;

	private Handler handler = new Handler();
	/**
	 * Code of the city already chosen for this direction, passed to every adapter; empty when the
	 * extra is missing.
	 */
	private String queryCity = "";

	private boolean hasHistory = false;
	private boolean hasHot = false;

	// 头部
	private NoScrollGridView currentGrid = null;
	private NoScrollGridView historyGrid = null;
	private NoScrollGridView hotGrid = null;
	private View currentHeader = null;
	private View historyHeader = null;
	private View hotHeader = null;
	/**
	 * These arrays are built while the named fields are still null, so every slot starts null. The
	 * onCreate loop fills the slots, and the rest of the class reads through the arrays: 0 is
	 * current, 1 is history, 2 is hot, matching gridTitles and cityLists.
	 */
	NoScrollGridView[] grids = { currentGrid, historyGrid, hotGrid };
	private String[] gridTitles = { "当前城市", "历史选择", "热门城市" };

	// 头部适配器
	private AirportCityAdapter historyAdapter = null;
	private AirportCityAdapter hotAdapter = null;
	private AirportCityAdapter currentAdapter = null;
	AirportCityAdapter[] adapters = { currentAdapter, historyAdapter, hotAdapter };

	/**
	 * Holds the same list objects as the fields, so clearing and refilling currentCities,
	 * historyCities or hotCities changes what each grid adapter was given.
	 */
	private ArrayList<NTFAirportCityRef>[] cityLists = new ArrayList[] {
			currentCities, historyCities, hotCities };
	private View[] headers = { currentHeader, historyHeader, hotHeader };
	
	/**
	 * 0 means departure and any other value means destination; it is passed back unchanged with
	 * the result.
	 */
	int selectedIndex;
	private String selectedCityName;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_stationlist);

		String fromCityCode = getIntent().getStringExtra("from");
		String toCityCode = getIntent().getStringExtra("to");
		selectedIndex = getIntent().getIntExtra("index", 0);
		if (selectedIndex == 0) {
			queryCity = CommonUtil.nullToEmpty(fromCityCode);
			setTitleText("选择出发地");
		} else {
			queryCity = CommonUtil.nullToEmpty(toCityCode);
			setTitleText("选择目的地");
		}

		// Registered here and removed in onDestroy; requestLocation at the end of onCreate
		// triggers onReceiveLocation.
		LocationHelper.getInstance().registerListener((BDLocationListener) this);

		// 初始化搜索栏
		searchBar = (StSearchBar) findViewById(R.id.bt_search_bar);
		// The first three labels jump to the header grids, and the rest jump to letter sections of
		// the main list.
		String[] labels = { "当前", "历史", "热门", "A", "B", "C", "D", "E", "F",
				"G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T",
				"W", "X", "Y", "Z" };
		searchBar.setLabels(labels);
		searchBar.setTouchListenr(new StSearchBar.SearchBarTouchListener() {

			@Override
			public void onTouch(String itemStr) {
				// Only the first character is tested, so "历史" maps to '历' and then to list
				// position 1.
				char indexChar = itemStr.charAt(0);
				int index = -1;
				if ("当".indexOf(String.valueOf(indexChar)) >= 0) {
					index = 0;
				} else if ("历".indexOf(String.valueOf(indexChar)) >= 0) {
					index = 1;
				} else if ("热".indexOf(String.valueOf(indexChar)) >= 0) {
					index = 2;
				} else {
					// The adapter position is shifted past the three header views. For example, a
					// letter starting at adapter position 12 scrolls to list position 15. A letter
					// with no cities gives -1, and nothing scrolls.
					index = cityAdapter.getPositionForLetter(String.valueOf(indexChar));
					if (index >= 0) {
						index = index + 3;
					}
				}
				if (index >= 0) {
					cityListView.setSelection(index);
				}
			}

		});

		searchLayout = (LinearLayout) findViewById(R.id.search);
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AirStationCityListActivity.this,
						AirStationSearchActivity.class);
				intent.putExtra("index", selectedIndex);
				// 1111 is the request code checked in onActivityResult.
				startActivityForResult(intent, 1111);
			}
		});

		// 对话框
		hintView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.popup_char_hint, null);
		// Floating hint view; it is attached to the window in onResume and detached in onPause.
		hintView.setVisibility(View.INVISIBLE);

		// 城市列表
		cityListView = (ListView) findViewById(R.id.id_list);
		inflater = LayoutInflater.from(this);
		
		// loadCities must run first because loadCityLists picks hot cities out of allCities.
		// loadCurrentCity fills currentCities before adapter 0 receives it, but grids[0] is still
		// null at this point, so no column count is set yet.
		loadCities();
		loadCurrentCity();
		loadCityLists();
		
		// Headers are added in this order, so list positions 0–2 are always the three grids.
		for (int i = 0; i < grids.length; i++) {
			headers[i] = inflater.inflate(R.layout.station_grid_head, null);
			((TextView) headers[i].findViewById(R.id.text_grid_title))
					.setText(gridTitles[i]);
			grids[i] = (NoScrollGridView) headers[i]
					.findViewById(R.id.city_grid);

			adapters[i] = new AirportCityAdapter(this, queryCity);
			adapters[i].setOnCityClickListener(this);
			adapters[i].setCities(cityLists[i]);
			grids[i].setAdapter(adapters[i]);
			cityListView.addHeaderView(headers[i]);
		}
		// 定位的城市数目不同
		if (locatedCityName.contains("定位") || locatedCityName.contains("正在获取")) {
			if (grids[0] != null)
				grids[0].setNumColumns(1);
		} else {
			if (grids[0] != null)
				grids[0].setNumColumns(3);
		}

		// Empty sections are only hidden, and the header views stay in the list, so the offset of
		// 3 used below still holds.
		if (!hasHistory && headers[1] != null) {
			headers[1].findViewById(R.id.grid_lin).setVisibility(View.GONE);
		}
		if (!hasHot && headers[2] != null) {
			headers[2].findViewById(R.id.grid_lin).setVisibility(View.GONE);
		}

		cityAdapter = new AirportCityAdapter2(this, queryCity);
		cityListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0–2 are the header grids, whose taps arrive through onCitySelected
				// instead.
				if (position < 3) {
					return;
				}
				NTFAirportCityRef ref = cityAdapter.getItem(position - 3);
				if (ref != null) {
					// A city with no airports is refused, and the picker stays open.
					if (CommonUtil
							.isEmpty(AirportHelper.findAirports(ref.getAirportCity()
									.getCityName()))) {
						showToast("当前选择城市没有机场，请选择其他城市");
					} else {
						selectedCityName = ref.getAirportCity().getCityName();
						returnResult();
					}
				}
			}
		});
		cityListView.setAdapter(cityAdapter);
		cityListView.setFadingEdgeLength(0);
		cityListView.setOnScrollListener(this);

		// 默认显示全部列表
		cityAdapter.setCities(allCities);

		// The letter bar is hidden when there are no cities to jump through.
		if (cityAdapter.getCount() > 0) {
			searchBar.setVisibility(View.VISIBLE);
		} else {
			searchBar.setVisibility(View.GONE);
		}

		LocationHelper.getInstance().requestLocation();
	}

	private void loadCities() {
		// The list is cleared first because the location callback calls this again; without that,
		// entries would be duplicated.
		allCities.clear();
		if (AppContext.getInstance().getCityData() != null) {
			ArrayList<NTFAirportCity> cities = (ArrayList<NTFAirportCity>) AppContext
					.getInstance().getCityData().getCityList();
			for (NTFAirportCity city : cities) {
				NTFAirportCityRef ref = new NTFAirportCityRef(city);
				allCities.add(ref);
			}
		} else {
			showToast("获取城市列表失败，请退出程序再试");
		}
	}

	private void loadCityLists() {
		hasHistory = false;
		historyCities.clear();
		// hasHistory turns true only when at least one cached city exists; each entry is tagged
		// "历".
		ArrayList<NTFAirportCity> history = TravelCache.getInstance().getAirportCities();
		if (history != null) {
			for (NTFAirportCity city : history) {
				NTFAirportCityRef header = new NTFAirportCityRef(city);
				header.setCap("历");
				hasHistory = true;
				historyCities.add(header);
			}
		}

		hotCities.clear();
		hasHot = false;
		for (NTFAirportCityRef city : allCities) {
			// Only cities flagged with isHot == 1 are copied, in allCities order, and each copy is
			// tagged "热".
			if (city.getAirportCity().getIsHot() == 1) {
				NTFAirportCityRef ref = new NTFAirportCityRef(city.getAirportCity());
				ref.setCap("热");
				hasHot = true;
				hotCities.add(ref);
			}
		}

		if (hotCities.size() > 20) {
			// 只保留前 20 个，列表对象不变（适配器持有同一引用）
			hotCities.subList(20, hotCities.size()).clear();
		}
	}

	/**
	 * 读取当前城市
	 */
	private void loadCurrentCity() {
		// A fresh placeholder replaces the old one inside the same list object, so adapter 0 sees
		// the new entry after notifyDataSetChanged.
		currentCities.clear();
		currentCity = new NTFAirportCity();
		currentCityRef = new NTFAirportCityRef(currentCity);
		currentCities.add(currentCityRef);
		locatedCityName = "正在获取当前城市...";

		BDLocation location = LocationHelper.getInstance().getLastLocation();
		if (location != null && CommonUtil.isNotEmpty(location.getCity())) {
			locatedCityName = location.getCity();
			// Strips "市" from the city name, e.g. "杭州市" becomes "杭州", so the name can match
			// entries in the city list.
			locatedCityName = locatedCityName.replace("市", "");
		}

		if (locatedCityName.contains("定位") || locatedCityName.contains("正在获取")) {
			if (grids[0] != null)
				grids[0].setNumColumns(1);
		} else {
			if (grids[0] != null)
				grids[0].setNumColumns(3);
		}

		currentCity.setCityName(locatedCityName);
		currentCity.setPyCode("AA");
		currentCityRef.setCap("当");
		// Null while onCreate runs, because this is called before the grid loop.
		if (adapters[0] != null) {
			adapters[0].notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The hint view is not focusable or touchable, so it never takes input away from the list
		// underneath.
		int width = LayoutParams.WRAP_CONTENT;
		int height = LayoutParams.WRAP_CONTENT;
		int type = LayoutParams.TYPE_APPLICATION;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width,
				height, type, LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(hintView, lp);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must mirror the addView in onResume, or the next onResume would add the same view a
		// second time.
		windowManager.removeView(hintView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 返回选中的城市
	 */
	private void returnResult() {
		Intent intent = new Intent();
		// findCity may return null. An unknown name is then refused, and the picker stays open.
		NTFAirportCityRef ref = findCity(selectedCityName);
		if (ref == null) {
			showToast("当前选择城市没有机场，请选择其他城市");
			return;
		}
		// Saved before finishing, so the next time the picker opens it shows this city first under
		// history.
		saveHistory(ref);
		intent.putExtra("selectCity", ref);
		intent.putExtra("index", selectedIndex);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Linear scan that accepts the first city with a non-empty city code whose name matches,
	 * ignoring case. It returns a new ref wrapping the same city, so setCap in saveHistory does
	 * not retag the entry in allCities. It returns null when nothing matches.
	 */
	private NTFAirportCityRef findCity(String cityName) {
		for (NTFAirportCityRef city : allCities) {
			if (CommonUtil.isNotEmpty(city
					.getAirportCity().getCityCode())
					&& city.getAirportCity().getCityName()
							.equalsIgnoreCase(cityName)) {
				NTFAirportCityRef newCity = new NTFAirportCityRef(city.getAirportCity());
				return newCity;
			}
		}
		
		return null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onDestroy() {
		LocationHelper.getInstance().unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The reload runs on the main-thread handler one second later and rebuilds all lists. By
		// then grids[0] exists, so loadCurrentCity can also update the column count.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadCities();
				loadCurrentCity();
				loadCityLists();
				if (adapters != null) {
					if (adapters[0] != null) {
						adapters[0].notifyDataSetChanged();
					}
					if (adapters[1] != null) {
						adapters[1].notifyDataSetChanged();
					}
					if (adapters[2] != null) {
						adapters[2].notifyDataSetChanged();
					}
				}
			}
		}, 1000);
	}

	@Override
	public void onCitySelected(NTFAirportCityRef ref) {
		//点击了定位的
		if (ref != null) {
			// The placeholder entry was tapped, so the code asks for a new location and resets the
			// waiting text instead of returning a result.
			if (ref.getAirportCity().getCityName().contains("定位")
					|| ref.getAirportCity().getCityName().contains("正在获取")) {
				LocationHelper.getInstance().requestLocation();
				loadCurrentCity();
				loadCurrentCity();
			} else if (CommonUtil
					.isEmpty(AirportHelper.findAirports(ref.getAirportCity()
							.getCityName()))) {
				showToast("当前选择城市没有机场，请选择其他城市");
			} else {
				selectedCityName = ref.getAirportCity().getCityName();
				returnResult();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1111) {
			if (resultCode == RESULT_OK && data != null) {
				// The search screen returns only a name, so it is looked up again here to get a
				// ref with a city code.
				String selectedCityName = data
						.getStringExtra("selectCity");
				// The index is taken from the search result, which the search screen copied from
				// the index this activity sent it.
				int index = data.getIntExtra("index", -1);
				NTFAirportCityRef ref = findCity(selectedCityName);
				if (ref == null) {
					showToast("当前选择城市没有机场，请选择其他城市");
				} else {
					saveHistory(ref);
					Intent intent = new Intent();
					intent.putExtra("selectCity", ref);
					intent.putExtra("index", index);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}

	}
	
	private void saveHistory(NTFAirportCityRef ref) {
		// Any entry equal to ref is removed before ref is inserted at the front, so a repeated
		// pick moves to the top.
		historyCities.remove(ref);
		if (ref != null) {
			ref.setCap("历史");
			historyCities.add(0, ref);
		}
		// Only the plain city objects are cached; the tags on the refs are rebuilt when the
		// history is loaded.
		ArrayList<NTFAirportCity> cities = new ArrayList<NTFAirportCity>();
		for (NTFAirportCityRef city : historyCities) {
			cities.add(city.getAirportCity());
		}
		TravelCache.getInstance().saveAirportCities(cities);
	}
}
