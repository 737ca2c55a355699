/*
 * Lets the user pick a departure or arrival station from one scrolling list: three grid headers
 * (current city from location, history, hot cities) sit above an alphabetical list of all
 * stations, with a letter bar to jump between sections. In normal mode a pick is saved to history
 * and returned to the caller with the index it was opened for. In change mode the pick only
 * updates the highlighted selection and the activity stays open. A separate search screen can be
 * opened for a text search, and its result is matched back against the full station list. Location
 * results arrive through the registered listener and rewrite the single current-city entry in
 * place.
 */
package com.netease.railwayticket.huoche.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.netease.airticket.view.NoScrollGridView;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.context.AppSession;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.model.PassengerEntry;
import com.netease.railwayticket.model.StationInfo;
import com.netease.railwayticket.view.StSearchBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.JsonMapper;
import unnamed.LocationHelper;
import unnamed.StationAdapter;
import unnamed.StationAdapter2;
import unnamed.UserPreferences;

public class StationListActivity extends BaseActivity implements AbsListView.OnScrollListener,
		StationAdapter2.OnStationClickListener, BDLocationListener {
	private static int searchRequestCode = 1111;
	private String fromStation;
	private String toStation;
	private String toStationBackup;

	/**
	 * Set once from the "index" extra and used to choose the screen title and the display name for
	 * highlighting.
	 */
	private int selectIndex;// 0 出发 1 到达
	private Date travelDate;
	private ArrayList<PassengerEntry> passengers;
	
	private LinearLayout searchLayout;
	
	/**
	 * Starts equal to selectIndex and is sent both to the search screen and back in the result.
	 */
	private int currentIndex;// 搜索对应：0出发 1到达

	private boolean changeMode;// false：入口为正常选择模式 true：入口为变更站点模式

	private StationAdapter currentCityAdapter = null;// 当前城市Adpater
	private StationAdapter hotCityAdapter = null;// 热门使用城市Adpater
	private StationAdapter historyAdapter = null;// 历史使用城市Adpater

	private ArrayList<StationInfo> allStations = new ArrayList<StationInfo>();
	private ArrayList<StationInfo> hotStations = new ArrayList<StationInfo>();
	private ArrayList<StationInfo> historyStations = new ArrayList<StationInfo>();
	private ArrayList<StationInfo> currentCityStations = new ArrayList<StationInfo>();

	private NoScrollGridView currentCityGrid = null;
	private NoScrollGridView historyGrid = null;
	private NoScrollGridView hotCityGrid = null;
	private StSearchBar searchBar;

	private ListView listView;
	private StationAdapter2 stationAdapter;

	private Handler handler = new Handler();
	private String currentCityName = "";
	private LocationHelper locator;

	private TextView hintPopupView;

	private WindowManager windowManager;
	
	private boolean hasHistory=false;
	
	private String cityDisplayName="";
	
	private StationInfo currentCityInfo=null;
	
	private LayoutInflater inflater;
	
	private View currentCityHeader=null;
	private View historyHeader=null;
	private View hotCityHeader=null;
	
	private String sectionTitles[]=new String[]{"当前城市","历史选择","热门城市"};
	/**
	 * Holds the same list objects as the fields above, so clearing or filling historyStations is
	 * seen through stationLists[1] without reassigning.
	 */
	private ArrayList<StationInfo>  stationLists[]=new ArrayList[]{currentCityStations,historyStations,hotStations};
	/**
	 * These three arrays are filled in onCreate and are what the rest of the class reads. The loop
	 * writes only the array slots, so the named header, grid and adapter fields keep their initial
	 * null.
	 */
	private View cityHeaders[]=new View[]{currentCityHeader,historyHeader,hotCityHeader};
	private NoScrollGridView cityGrids[]=new NoScrollGridView[]{currentCityGrid,historyGrid,hotCityGrid};
	private StationAdapter cityAdapters[]=new StationAdapter[]{currentCityAdapter,historyAdapter,hotCityAdapter};
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_list_new);
		// Must run before the title code below, which reads changeMode, selectIndex and the
		// station names.
		readIntent(getIntent());
		currentIndex = selectIndex;

		if (changeMode==false) {
			if (selectIndex == 0) {
				cityDisplayName=CommonUtils.cleanName(fromStation);
				setTitleText("选择出发地");
			} else {
				cityDisplayName=CommonUtils.cleanName(toStation);
				setTitleText("选择目的地");
			}
		}else{
			cityDisplayName=CommonUtils.cleanName(toStation);
			setTitleText("选择变更到站目的地");
		}
		
		locator=LocationHelper.getInstance();
		locator.registerListener(this);
		
		searchBar = (StSearchBar) findViewById(R.id.bt_search_bar);
		String[] index = new String[] { "当前","历史","热门","A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L",
				"M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z" };
		searchBar.setLabels(index);		
		searchBar.setTouchListenr(new SearchTouchListener());
		searchLayout=(LinearLayout) findViewById(R.id.search);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(StationListActivity.this, TrainStationSearchActivity.class);
				it.putExtra("index", currentIndex);
				startActivityForResult(it,searchRequestCode);
			}
		});

		hintPopupView=(TextView) LayoutInflater.from(this).inflate(R.layout.popup_char_hint,
				(ViewGroup)getWindow().getDecorView(),false);
		hintPopupView.setVisibility(View.INVISIBLE);

		inflater=LayoutInflater.from(this);
		
		listView=(ListView) findViewById(R.id.id_list);
		
		// Lists must be filled before the header loop, because each grid adapter is given its list
		// by reference.
		loadData();
		
		// A placeholder entry is shown in the current-city grid until a location arrives.
		currentCityStations.clear();
		currentCityInfo=new StationInfo();
		currentCityName="正在获取当前城市...";
		currentCityInfo.setSt_name(currentCityName);
		currentCityStations.add(currentCityInfo);
		//第一部分：头，当前，历史，热门。使用不同头部和适配器显示
		//设置适配器
		for (int i = 0; i < cityGrids.length; i++) {
			cityHeaders[i] = inflater.inflate(R.layout.station_grid_head,null);
			TextView headTitleView=(TextView)cityHeaders[i].findViewById(R.id.text_grid_title);
			headTitleView.setText(sectionTitles[i]);
			cityGrids[i] = (NoScrollGridView) cityHeaders[i].findViewById(R.id.city_grid);
			cityAdapters[i]	= new StationAdapter(this,cityDisplayName);
			cityAdapters[i].setOnStationClickListener(this);//点击委托给当前Activity处理
			cityGrids[i].setAdapter(cityAdapters[i]);
			cityAdapters[i].setStations(stationLists[i]);
			listView.addHeaderView(cityHeaders[i]);
		}
		refreshCurrentCity();
		//没有历史数据的时候，隐藏分割头
		if (hasHistory==false) {
			if (cityHeaders[1]!=null) {
				cityHeaders[1].findViewById(R.id.grid_lin).setVisibility(View.GONE);
			}
		}
		
		//第二部分：所有城市
		stationAdapter=new StationAdapter2(this,cityDisplayName);
		stationAdapter.setOnStationClickListener(this);
		listView.setAdapter(stationAdapter);
		listView.setFadingEdgeLength(0);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list wraps its adapter with the three headers. Header views added this way
				// carry null data, so taps on them fail the null check and are ignored here; grid
				// taps reach onStationClick through the adapters instead.
				Adapter adapter = parent.getAdapter();
				Object item = adapter.getItem(position);
				if(item != null){
					onStationClick((StationInfo)item);
				}
			}			
		});	

		stationAdapter.setStations(allStations);
		stationAdapter.notifyDataSetChanged();
		
		if (locator!=null) {
			locator.requestLocation();
		}
	}



	/**
	 * Reads the caller's extras: "selectChange", "from", "to", "index", "date", and an optional
	 * JSON passenger list. After this runs, passengers is never null, because it falls back to an
	 * empty list.
	 */
	private void readIntent(Intent it) {
		changeMode = it.getBooleanExtra("selectChange", false);
		fromStation = it.getStringExtra("from");
		toStation = it.getStringExtra("to");
		toStationBackup = toStation;
		selectIndex = it.getIntExtra("index", 0);
		travelDate = (Date) it.getSerializableExtra("date");
		// 读取变更车票乘车人列表
		if (it.getStringExtra("passengerlist4resignS") != null) {
			String passenagerlistS = it.getStringExtra("passengerlist4resignS");
			if (CommonUtils.isNotEmpty(passenagerlistS)) {
				passengers = (ArrayList<PassengerEntry>) JsonMapper.getInstance().fromJsonList(passenagerlistS,
						List.class, PassengerEntry.class);
			}
		}

		if (passengers == null) {
			passengers = new ArrayList<PassengerEntry>();
		}
	}
	
	private void loadAllStations(){
		ArrayList<StationInfo> loadStations = AppSession.getInstance().getStations();
		allStations.addAll(loadStations);
	}
	
	/**
	 * Replaces the history list with the saved stations and records whether any exist. The list
	 * object itself is kept, because the history grid adapter holds it.
	 */
	private void loadHistoryStations(){
		historyStations.clear();
		hasHistory=false;
		
		ArrayList<StationInfo> saveStations = UserPreferences.getInstance2().getSavedStations();
				
		historyStations.addAll(saveStations);
		hasHistory= historyStations!=null&&!historyStations.isEmpty();
	}
	
	private void loadHotStations(){
		hotStations.clear();
		// Each hot-city map is copied into a new StationInfo using the keys name, pinyin, initial,
		// shortname and telecode.
		for(HashMap<String, String> item: NTESTicketApp.hotCities){
			StationInfo cityInfo=new StationInfo();
			cityInfo.setSt_name(item.get("name"));
			cityInfo.setSt_py_full(item.get("pinyin"));
			cityInfo.setCap(item.get("initial"));
			cityInfo.setSt_py_s2(item.get("shortname"));
			cityInfo.setSt_code(item.get("telecode"));
			hotStations.add(cityInfo);
		}		
	}
	private void loadData(){
		loadAllStations();
		loadHistoryStations();
		loadHotStations();
	}
	
	/**
	 * Rebuilds the single current-city entry from the last known location. A city such as "杭州市"
	 * becomes "杭州" and gets a three-column grid. With no location, the entry keeps the "正在获取" text
	 * and gets one column, so the long message fits. The fixed code "AA" and cap "当" mark this
	 * entry apart from real stations.
	 */
	private void refreshCurrentCity(){
        // A new StationInfo replaces the old one, so onReceiveLocation later writes into the
        // object that is actually in the list.
        currentCityStations.clear();
        currentCityName="正在获取当前城市...";
        currentCityInfo=new StationInfo();
        currentCityStations.add(currentCityInfo);
        BDLocation loc = locator.getLastLocation();
        if(loc!=null&&loc.getCity()!=null){
            currentCityName = loc.getCity();
            currentCityName=currentCityName.replace("市", "");
        }
        // This is reached only when the location gives a city that is empty after removing "市".
        if(CommonUtils.isEmpty(currentCityName)){
            currentCityName = "定位失败,请检查设置后点击重试";
        }
        currentCityInfo.setSt_name(currentCityName);
        currentCityInfo.setSt_code("AA");
        currentCityInfo.setCap("当");
        if(currentCityName.contains("定位")||currentCityName.contains("正在获取")){
        	cityGrids[0].setNumColumns(1);
        }else{
        	cityGrids[0].setNumColumns(3);
        }

        if (cityAdapters[0]!=null) {
        	cityAdapters[0].notifyDataSetChanged();
		}
	}
	
	
	//显示索引字符
    @Override
	protected void onResume() {
		super.onResume();
		// The overlay does not take touch or focus, so the list under it keeps receiving gestures.
		WindowManager.LayoutParams lp=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Each add here is paired with the removal in onPause, so the popup is attached to the
		// window only while the activity is resumed.
		windowManager.addView(hintPopupView, lp);
	}


	@Override
	public void onPause() {
		super.onPause();
		windowManager.removeView(hintPopupView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	/**
	 * History is reloaded even for null, so hasHistory always reflects what is saved.
	 */
	private void addToHistoryAndReload(StationInfo station) {
		if (station != null) {
			saveHistoryStation(station);
		}
		loadHistoryStations();
	}

	/**
	 * Used in change mode: it highlights the chosen name in all three grids and in the full list.
	 * It also re-checks the history separator, since the history may have just gained its first
	 * entry.
	 */
	private void updateSelectedCity(StationInfo station) {
		if (station != null) {
			for(StationAdapter cityAdapter:cityAdapters){
				if (cityAdapter != null) {
					cityAdapter.setSelectedStation(station.getSt_name());
					cityAdapter.notifyDataSetChanged();
				}
			}
			//没有历史数据的时候，隐藏分割头
			if (cityHeaders[1]!=null) {
				if(hasHistory){
					cityHeaders[1].findViewById(R.id.grid_lin).setVisibility(View.VISIBLE);
				}else{
					cityHeaders[1].findViewById(R.id.grid_lin).setVisibility(View.GONE);
				}
			}
			stationAdapter.setSelectedStation(station.getSt_name());
			stationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * In normal mode the result carries the station name and currentIndex, and the screen closes.
	 * In change mode the activity stays open and only the highlight moves.
	 */
	private void onStationChosen(StationInfo station) {
		if (station != null) {
			addToHistoryAndReload(station);
			if (!changeMode) {
				Intent it = new Intent();
				it.putExtra("selectCity", station.getSt_name());
				it.putExtra("index", currentIndex);
				setResult(RESULT_OK, it);
				finish();
			}else{
				updateSelectedCity(station);
			}

		}
	}

	/**
	 * Searches the full list for a case-insensitive name match, skipping entries flagged as grid
	 * items. It returns a clone of the first match, so later edits such as the history cap do not
	 * touch allStations, or null when nothing matches.
	 */
	private StationInfo findStation(String cityName) {
		StationInfo station = null;

		for (StationInfo item : allStations) {
			if (item.isShowAsGrid()) {
				continue;
			}

			if (item.getSt_name().equalsIgnoreCase(cityName)) {
				station = item.clone();
				break;
			}
		}
		return station;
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
		if (locator!=null) {
			locator.unregisterListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		// The update is posted to the UI thread after one second. It edits currentCityInfo, the
		// object currently in currentCityStations. An empty or missing city becomes the retry
		// message, with one column.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String city = "";
				if(CommonUtils.isNotEmpty(location) && CommonUtils.isNotEmpty(location.getCity())){
					city=location.getCity().replaceAll("市", "");
				}
				currentCityName = city;
				if(CommonUtils.isNotEmpty(currentCityName)==false){
					currentCityName = "定位失败,请检查设置后点击重试";
				}
				currentCityInfo.setSt_name(currentCityName);
				if(currentCityName.contains("定位")||currentCityName.contains("正在获取")){
					cityGrids[0].setNumColumns(1);
				}else{
					cityGrids[0].setNumColumns(3);
				}
				
				if (cityAdapters[0]!=null) {
					cityAdapters[0].notifyDataSetChanged();
				}
			}
		}, 1000);		
	}


	@Override
	public void onStationClick(StationInfo station) {
		if (station != null ) {
			String stationName = station.getSt_name();
			// The placeholder and failure entries act as a retry button: they reset the entry and
			// request a fresh location instead of being chosen.
			if(stationName.contains("正在获取")||stationName.contains("定位失败")){
				refreshCurrentCity();
				if (locator!=null) {
					locator.requestLocation();
				}
			}else{
				// Picks are cloned so that saving to history, which changes the cap, does not
				// alter the list's own entry.
				StationInfo selectedStation  = station.clone();
				onStationChosen(selectedStation);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the search screen are handled here.
		if (requestCode == searchRequestCode && resultCode == RESULT_OK && data != null) {
			if (changeMode==false) {
				String selectCity = data.getStringExtra("selectCity");
				// Defaults to -1 when the search screen sent no index.
				int index = data.getIntExtra("index", -1);

				StationInfo selectStation = findStation(selectCity);
				// A name from the search screen with no match in the station list keeps this
				// screen open with a message.
				if(selectStation == null ){
					showToast("所选择城市没有车站，请选择其他城市");
					return;
				}

				// Only reached when a station matched.
				saveHistoryStation(selectStation);

				Intent it = new Intent();
				it.putExtra("selectCity", selectCity);
				it.putExtra("index", index);
				setResult(RESULT_OK, it);
				finish();
			}else{
				// A null match passes through both calls harmlessly: history is just reloaded and
				// the highlight is left unchanged.
				StationInfo selectStation = findStation(data.getStringExtra("selectCity"));
				addToHistoryAndReload(selectStation);
				updateSelectedCity(selectStation);
			}
		}
	}

	/**
	 * Moves the station to the front of the history instead of adding a duplicate. remove drops
	 * any entry equal to it by StationInfo's equals, then it is re-inserted at index 0 with cap
	 * "历". The whole list is then persisted.
	 */
	private void saveHistoryStation(StationInfo selectStation) {
		historyStations.remove(selectStation);
		if (selectStation != null) {
			selectStation.setCap("历");
			historyStations.add(0, selectStation);
		}
		UserPreferences.getInstance2().saveStations(historyStations); // 更新已使用站点
	}


	/**
	 * Maps letter-bar touches to list positions. The three section labels jump to header positions
	 * 0 to 2. A letter is looked up in the all-stations adapter and shifted past the three
	 * headers; for example, adapter position 10 becomes list position 13. Letters with no station
	 * return -1 and leave the list in place.
	 */
	private class SearchTouchListener implements StSearchBar.SearchBarTouchListener {

		@Override
		public void onTouch(String str) {
			
			if ("当".equals(str)) {
				listView.scrollTo(0, 0);
				listView.setSelection(0);
			}
			if ("历".equals(str)) {
				listView.setSelection(1);
			}
			if ("热".equals(str)) {
				listView.setSelection(2);
			} else {
				int position = -1;
				if (stationAdapter != null) {
					position = stationAdapter.getPositionForLetter(str);
				}
				if (position != -1) {
					listView.setSelection(position+cityHeaders.length);
				}
			}
		}
	}
}
