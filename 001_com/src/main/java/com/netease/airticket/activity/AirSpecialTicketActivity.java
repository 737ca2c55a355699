/*
 * Shows a paged list of special-fare air tickets filtered by departure city, arrival city and a
 * set of months, and lets the user change those filters in one full-screen popup. onCreate reads
 * the filters from the launching intent, builds the popup, loads city lists into four header grids
 * above an indexed city list, and fires the first query. Choosing a city updates the code fields
 * and resets paging, and refreshDateText does the same for months. Queries go to the order-ticket
 * service with a listener holding this activity, and package listener classes reach private
 * methods through the static call helpers.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFAirportCity;
import com.netease.airticket.model.reference.NTFAirportCityRef;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFQuerySpecialTicketParam;
import com.netease.airticket.view.NoScrollGridView;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.model.St2StHistoryEntry;
import com.netease.railwayticket.view.RefreshableView;
import com.netease.railwayticket.view.RefreshableView.RefreshListener;
import com.netease.railwayticket.view.StSearchBar;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import org.droidparts.annotation.inject.InjectView;

import unnamed.AirportCityAdapter;
import unnamed.AirportCityAdapter2;
import unnamed.AppHelper;
import unnamed.CityClickCallback;
import unnamed.JsonMapper;
import unnamed.DateGridAdapter;
import unnamed.DateUtil;
import unnamed.FileCache;
import unnamed.LocationHelper;
import unnamed.OnSelectionChangedListener;
import unnamed.SpecialTicketAdapter;
import unnamed.TravelCache;

/**
 * Implements list scrolling, location, pull-to-refresh, date-grid selection and city-tap callbacks
 * itself, so every one of those sources calls back into this instance's shared filter and paging
 * fields.
 */
public class AirSpecialTicketActivity extends BaseActivity implements
		AbsListView.OnScrollListener, BDLocationListener, RefreshListener,
		OnSelectionChangedListener, CityClickCallback {
	@InjectView(id = R.id.refreshview, click = false)
	RefreshableView refreshview;

	@InjectView(id = R.id.list, click = false)
	ListView list;
	/**
	 * Holds the month-choice grid adapter built in initPopup.
	 */
	DateGridAdapter cityGridAdapter;
	PopupWindow popupWindow;
	private View popupView;
	ListView cityListView;
	EditText fromToEditText;

	@InjectView(id = R.id.txt_departcity, click = false)
	TextView txt_departcity;

	@InjectView(id = R.id.txt_arrivecity, click = false)
	TextView txt_arrivecity;

	@InjectView(id = R.id.txt_departdate, click = false)
	TextView txt_departdate;

	@InjectView(id = R.id.layout_departcity, click = true)
	private LinearLayout layout_departcity;

	@InjectView(id = R.id.layout_arrivecity, click = true)
	private LinearLayout layout_arrivecity;

	@InjectView(id = R.id.layout_departdate, click = true)
	private LinearLayout layout_departdate;

	private View blankView1;
	private View blankView2;
	private StSearchBar searchBar;
	private Button okButton;
	private GridView cityGrid;
	private LayoutInflater inflater;

	View loadingFooter;

	AirportCityAdapter2 cityAdapter;
	SpecialTicketAdapter listAdapter = null;
	/**
	 * pageType is the popup page chosen by the latest tab tap; switchPage compares it with
	 * lastPageType to decide between rebuilding the popup for a new page and simply toggling it
	 * open or shut.
	 */
	private PageType pageType = PageType.NONE;
	private PageType lastPageType = PageType.NONE;

	private NTFAirportCityRef departCityRef; // 出发地
	private NTFAirportCityRef arriveCityRef; // 目的地
	/**
	 * Every city in the app's city list, wrapped once; it feeds the indexed list, the text filter,
	 * name lookups and the hot-city grid.
	 */
	private ArrayList<NTFAirportCityRef> allCities = new ArrayList<NTFAirportCityRef>();

	/**
	 * unlimitedCities, locationCities, historyCities and hotCities are the same objects held in
	 * gridCityLists and by the grid adapters, so they are only cleared and refilled in place;
	 * assigning a new list would leave a grid showing the old one.
	 */
	private ArrayList<NTFAirportCityRef> unlimitedCities = new ArrayList<NTFAirportCityRef>(
			1);
	private ArrayList<NTFAirportCityRef> locationCities = new ArrayList<NTFAirportCityRef>(
			1);
	private ArrayList<NTFAirportCityRef> historyCities = new ArrayList<NTFAirportCityRef>();
	private ArrayList<NTFAirportCityRef> hotCities = new ArrayList<NTFAirportCityRef>();

	/**
	 * Reused buffer for text-filter matches; cleared at the start of each filterCities call.
	 */
	private ArrayList<NTFAirportCityRef> filteredCities = new ArrayList<NTFAirportCityRef>(

	10);

	/**
	 * Either a location placeholder text (containing 正在获取 or 定位) or the located city name with 市
	 * removed; the placeholder text also decides the location grid's column count in initData.
	 */
	String currentCityName = "";

	/**
	 * Codes sent in every query; an empty string means no restriction on that end.
	 */
	private String departCode = "";
	String departName = "";
	private String arriveCode = "";
	String arriveName = "";

	/**
	 * dateValue is the comma-joined list of selected month values sent to the service, while
	 * lastDateValue holds the date text as displayed, so refreshDateText and hasChanged compare it
	 * with display strings, not with dateValue.
	 */
	private String dateValue = "";
	String lastDateValue = "";
	private String dateDisplay = "";

	/**
	 * buildQueryParam asks for pageNo + 1 when appending, and hasMorePages stops appending once
	 * pageNo reaches totalPages.
	 */
	int totalPages = 0;// 后台返回
	int pageNo = 1;// 当前页数
	private int pageSize = 20;// 每次请求的ticket条数

	/**
	 * isRequesting blocks overlapping queries: querySpecialTicket2, onScroll and onRefresh all
	 * skip work while it is set.
	 */
	boolean needReload = true;
	boolean isRequesting = false;

	private boolean hasHistory = false;// 是否有历史车站
	private boolean hasHot = false;// 是否有热门城市
	private boolean isSelectingCity;// 是不是选择一个车站

	/**
	 * Index 0 is the no-limit choice and indexes 1 to 5 are this month and the next four;
	 * dateChecked is the committed selection, pendingDateChecked the one being edited in the popup
	 * grid until refreshDateText copies it over.
	 */
	boolean[] dateChecked = { true, false, false, false, false, false };
	boolean[] pendingDateChecked = dateChecked.clone();
	/**
	 * Index 0 keeps its fixed values; onCreate fills indexes 1 to 5 with month labels and
	 * month-formatted values.
	 */
	private String[] dateLabels = { "不限", "", "", "", "", "" };
	private String[] dateValues = { "", "", "", "", "", "" };

	/**
	 * Created on the main thread with the activity, so tasks posted from onReceiveLocation run on
	 * the UI thread.
	 */
	private Handler handler = new Handler();

	private NTFAirportCityRef currentCityRef = null; // 当前城市
	NTFAirportCity currentCity = null; // 当前城市

	/**
	 * Shared no-limit city with an empty code; choosing 不限 for either end points that end at it,
	 * which sets that end's code to empty.
	 */
	private NTFAirportCityRef unlimitedCityRef = null;// 不限车站

	/**
	 * Indexed by grid: 0 no-limit, 1 current location, 2 history, 3 hot cities, matching
	 * gridTitles and gridCityLists; each header view is added to the city list above its rows.
	 */
	private View[] gridHeaders = new View[4];
	NoScrollGridView[] cityGrids = new NoScrollGridView[4];
	/**
	 * Title 0 stays empty until updatePageView sets it to 出发地 or 目的地.
	 */
	private String[] gridTitles = new String[] { "", "当前城市", "历史选择",
			"热门城市" };
	private ArrayList<NTFAirportCityRef>[] gridCityLists = new ArrayList[] {
			unlimitedCities, locationCities, historyCities, hotCities };
	AirportCityAdapter[] gridAdapters = new AirportCityAdapter[4];

	// 供本包中的监听类调用私有方法
	static NTFQuerySpecialTicketParam callBuildQueryParam(
			AirSpecialTicketActivity activity, Boolean isRefresh) {
		return activity.buildQueryParam(isRefresh);
	}

	static void callFilterCities(AirSpecialTicketActivity activity, EditText et) {
		activity.filterCities(et);
	}

	static void callQuerySpecialTicket(AirSpecialTicketActivity activity,
			NTFQuerySpecialTicketParam queryParam) {
		activity.querySpecialTicket2(queryParam);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_specialticket);
		this.setTitleText("特价机票");
        // 设置日期
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the + 1; starting in November, the labels run 11月,
		// 12月, 1月, 2月, 3月 because add rolls into the next year.
		for (int i = 1; i < 6; i++) {
			dateLabels[i] = calendar.get(Calendar.MONTH) + 1 + "月";
			dateValues[i] = DateUtil.monthFormat.format(calendar.getTime());
			calendar.add(Calendar.MONTH, 1);
		}
        // 加载意图参数
		loadIntentParams();
		RefreshableView view = (RefreshableView) findViewById(R.id.refreshview);
		view.setRefreshEnabled(true);
		// Pull-to-refresh calls onRefresh, which restarts from page 1.
		view.setRefreshListener(this, 21);

		listAdapter = new SpecialTicketAdapter(this);
		inflater = LayoutInflater.from(this);
		cityAdapter = new AirportCityAdapter2(this, "");

		// The footer is added before setAdapter and removed right after, so the list wraps its
		// adapter in a form that still accepts footer views later on older platform versions.
		loadingFooter = View.inflate(this, R.layout.loading_head_text, null);
		list.addFooterView(loadingFooter, null, false);
		list.setAdapter(listAdapter);
		list.removeFooterView(loadingFooter);
		list.setOnScrollListener(this);
		list.setOnItemClickListener(new AirSpecialTicketItemClickListener(this));

		// Must run before any query, since showLoading reads emptyLayout's children.
		initEmptyView();

		// Must follow loadIntentParams: the date grid adapter receives pendingDateChecked, which
		// loadIntentParams may replace with a fresh clone.
		initPopup();

		// Needs the popup views from initPopup, such as cityListView, fromToEditText and
		// searchBar.
		initData();

		// needReload is still true here, so this asks for page pageNo, which is 1.
		querySpecialTicket2(buildQueryParam(needReload));
	}

	// 加载意图参数
	private void loadIntentParams() {

		// URI query parameters win over extras; within the URI only the parameters present
		// overwrite the empty defaults, while extras are turned from null into empty strings.
		Uri uri = this.getIntent().getData();
		if (uri != null) {
			if (uri.getQueryParameter("from") != null) {
				departCode = uri.getQueryParameter("from");
			}
			if (uri.getQueryParameter("to") != null) {
				arriveCode = uri.getQueryParameter("to");
			}
			if (uri.getQueryParameter("date") != null) {
				dateValue = uri.getQueryParameter("date");
				lastDateValue = dateValue;
			}
		} else {
			departCode = CommonUtil.nullToEmpty(this.getIntent().getStringExtra("from"));
			arriveCode = CommonUtil.nullToEmpty(this.getIntent().getStringExtra("to"));
			dateValue = CommonUtil.nullToEmpty(this.getIntent().getStringExtra("date"));
		}

		// An unknown code leaves the ref null and the text unchanged, but departCode keeps the
		// value and is still sent in queries.
		if (CommonUtil.isNotEmpty(departCode)) {//出发地
			NTFAirportCity city = AppHelper.findCityByCode(departCode);
			if (city != null) {
				departCityRef = new NTFAirportCityRef(city);
				txt_departcity.setText(city.getCityName());
				// departName is the baseline hasChanged compares the visible text with;
				// placeholders become empty.
				departName = clearPlaceholder(txt_departcity.getText()
						.toString());
			}
		}
		if (CommonUtil.isNotEmpty(arriveCode)) {//目的地
			NTFAirportCity city = AppHelper.findCityByCode(arriveCode);
			if (city != null) {
				arriveCityRef = new NTFAirportCityRef(city);
				txt_arrivecity.setText(city.getCityName());
				arriveName = clearPlaceholder(txt_arrivecity.getText()
						.toString());
			}
		}
		if (CommonUtil.isNotEmpty(dateValue)) {//时间
			// Full-width commas are normalized so both comma forms split the same way.
			dateValue = dateValue.replace("，", ",");
			lastDateValue = dateValue;
			// Each given value marks every month slot with an equal value; values outside the five
			// shown months are ignored.
			if (lastDateValue.contains(",")) {
				String[] ds = dateValue.split(",");
				for (String value : ds) {
					for (int i = 1; i < dateValues.length; i++) {
						if (dateValues[i].equals(value)) {
							dateChecked[i] = true;
						}
					}
				}
			} else {
				for (int i = 1; i < dateValues.length; i++) {
					if (dateValues[i].equals(dateValue)) {
						dateChecked[i] = true;
					}
				}
			}
			// If all five months ended up checked the choice collapses to the single no-limit
			// slot, so a date list naming all five months yields {true, false, false, false,
			// false, false}. If none matched, every slot is false and the date text shows its
			// placeholder.
			boolean allSelected = true;
			for (int i = 1; i < dateChecked.length; i++) {
				allSelected = allSelected & dateChecked[i];
			}
			if (allSelected) {

				dateChecked[0] = true;
				for (int i = 1; i < dateChecked.length; i++) {
					dateChecked[i] = false;
				}
			} else {
				dateChecked[0] = false;
			}
			// Pending starts as a separate copy so grid edits do not touch the committed array
			// before refreshDateText.
			pendingDateChecked = dateChecked.clone();
			refreshDateText();
			// From here lastDateValue holds the shown date text, not the raw parameter, matching
			// what hasChanged compares.
			lastDateValue = clearPlaceholder(txt_departdate.getText()
					.toString());

		}
        // 不限
		NTFAirportCity anyCity = new NTFAirportCity();
		// Kept apart from the no-limit grid entry built in initUnlimitedList, which does not set a
		// code.
		anyCity.setCityName("不限");
		anyCity.setCityCode("");
		unlimitedCityRef = new NTFAirportCityRef(anyCity);
	}

	@SuppressLint("InflateParams")
	private void initPopup() {
		popupView = getLayoutInflater().inflate(
				R.layout.popup_special_airticket, null);

		fromToEditText = (EditText) popupView.findViewById(R.id.edit_fromto);

		cityListView = (ListView) popupView.findViewById(R.id.id_citylist);
		searchBar = (StSearchBar) popupView.findViewById(R.id.bt_search_bar);
		blankView1 = popupView.findViewById(R.id.blank1);
		blankView2 = popupView.findViewById(R.id.blank2);

		// Taps on the blank area around the popup content close it; blankView1 is shown on city
		// pages and blankView2 on the date page.
		blankView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		blankView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// The letter index bar's touches are handled by a package listener holding this activity.
		searchBar.setTouchListenr(new AirSpecialTicketSideBarListener(this));

		okButton = (Button) popupView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new AirSpecialTicketConfirmClickListener(this));
		cityGrid = (GridView) popupView.findViewById(R.id.list_items);
		// The adapter receives pendingDateChecked as it stands now; later selection changes reach
		// this activity through onSelectionChanged.
		cityGridAdapter = new DateGridAdapter(this, dateLabels, pendingDateChecked);
		cityGridAdapter.setOnSelectionChangedListener(this);
		cityGrid.setAdapter(cityGridAdapter);
		cityGrid.setOnItemClickListener(new AirSpecialTicketItemNotifyListener(this));

		// -1 by -1 is MATCH_PARENT for both sides, so the popup covers the screen and the
		// translucent background dims the list beneath.
		popupWindow = new PopupWindow(popupView, -1, -1);
		// Focusable with input mode NEEDED so the search field can take the soft keyboard, which
		// pans the window instead of resizing it.
		popupWindow.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(0xa0000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popupWindow.setOnDismissListener(new AirSpecialTicketPopupDismissListener(this));
		// Turns off touch-modal behavior through a non-public PopupWindow method; see
		// setTouchModal.
		setTouchModal(popupWindow, false);
	}

	/**
	 * True when any of the three filter texts, with placeholders cleared, differs from the
	 * baselines departName, arriveName and lastDateValue.
	 */
	final boolean hasChanged() {
		return !departName.equals(clearPlaceholder(txt_departcity.getText()
				.toString()))
				|| !arriveName.equals(clearPlaceholder(txt_arrivecity.getText()
						.toString()))
				|| !(lastDateValue.equals(clearPlaceholder(txt_departdate
						.getText().toString())));
	}

	// 过滤textView中的“占位符”
	final String clearPlaceholder(String text) {
		// 不限 counts as a placeholder, so a no-limit choice compares equal to an empty baseline.
		if (text.equals("出发地") || text.equals("目的地") || text.equals("出发时间")
				|| text.equals("不限")) {
			return "";
		}
		return text;
	}

	/**
	 * Commits pendingDateChecked into dateChecked and rebuilds dateValue and dateDisplay from it.
	 * With slots 1 and 2 pending and labels 3月 and 4月, dateValue becomes the two month values
	 * joined by one comma and dateDisplay becomes 3/4月; with only slot 0, dateValue is a lone
	 * comma that trims to empty and dateDisplay is 不限 with no 月 added.
	 */
	final void refreshDateText() {
		dateValue = "";
		dateDisplay = "";
		for (int i = 0; i < dateChecked.length; i++) {
			if (dateChecked[i] != pendingDateChecked[i]) {
				dateChecked[i] = pendingDateChecked[i];
			}
			if (pendingDateChecked[i]) {
				dateValue += dateValues[i] + ",";

				dateDisplay += dateLabels[i].replace("月", "") + "/";

			}
		}
		// Only reached when something was selected; trims the trailing separator from both strings
		// at once, which is why the two strings grow in step.
		if (dateValue.endsWith(",")) {
			dateValue = dateValue.substring(0, dateValue.length() - 1);
			dateDisplay = dateDisplay.substring(0, dateDisplay.length() - 1);
			// 不限
			if (!dateDisplay.equals("不限")) {
				dateDisplay = dateDisplay + "月";
			}
		}

		// Changing the shown months restarts paging at page 1; lastDateValue itself is not updated
		// here.
		if (!lastDateValue.equals(dateDisplay)) {
			needReload = true;
			pageNo = 1;
		}
		// With nothing pending the date field shows its placeholder.
		txt_departdate.setText(dateDisplay == "" ? "出发时间" : dateDisplay);
	}

	@SuppressLint("InflateParams")
	private void initData() {
		// Registers before requestLocation at the end of this method so the answer reaches
		// onReceiveLocation.
		LocationHelper.getInstance().registerListener(this);// 定位

		// Must run before loadHotCities, which picks hot entries out of allCities.
		loadAllCities();

		initUnlimitedList();

		// gridAdapters are still null on this first call, so loadLocationCity skips its notify.
		loadLocationCity();

		loadHistoryCities();

		loadHotCities();

		// Builds one titled header grid per list and adds it to cityListView before setAdapter
		// below, as older platform versions require for header views.
		for (int i = 0; i < cityGrids.length; i++) {
			gridHeaders[i] = inflater.inflate(R.layout.station_grid_head, null);

			((TextView) gridHeaders[i].findViewById(R.id.text_grid_title))
					.setText(gridTitles[i]);
			cityGrids[i] = (NoScrollGridView) gridHeaders[i]
					.findViewById(R.id.city_grid);

			gridAdapters[i] = new AirportCityAdapter(this, "");
			gridAdapters[i].setOnCityClickListener(this);

			cityGrids[i].setAdapter(gridAdapters[i]);
			gridAdapters[i].setCities(gridCityLists[i]);

			cityListView.addHeaderView(gridHeaders[i]);
		}
		// Placeholder text is long, so the location grid uses one column for it and three for a
		// real city name.
		if (currentCityName.contains("定位") || currentCityName.contains("正在获取")) {
			cityGrids[1].setNumColumns(1);
		} else {
			cityGrids[1].setNumColumns(3);
		}
		cityAdapter = new AirportCityAdapter2(this, "");
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new AirSpecialTicketCityItemClickListener(this));
		cityListView.setFadingEdgeLength(0);
		fromToEditText.addTextChangedListener(new AirSpecialTicketSearchWatcher(this));
		fromToEditText.requestFocus();
		cityAdapter.setCities(allCities);
		// The index bar is only shown when there is at least one city to index.
		if (cityAdapter.getCount() > 0) {
			searchBar.setVisibility(View.VISIBLE);
		} else {
			searchBar.setVisibility(View.GONE);
		}
		LocationHelper.getInstance().requestLocation();
	}

	/**
	 * Holds one 不限 entry for grid 0; selectCity maps any name containing 不限 to unlimitedCityRef.
	 */
	private void initUnlimitedList() {
		unlimitedCities.clear();
		NTFAirportCity anyCity = new NTFAirportCity();
		NTFAirportCityRef anyCityRef = new NTFAirportCityRef(anyCity);
		anyCity.setCityName("不限");
		unlimitedCities.add(anyCityRef);
	}

	/**
	 * Replaces the location entry with a new city object each call and notifies grid 1 once
	 * adapters exist, since the grid holds locationCities itself. The name falls back to a 正在获取
	 * placeholder unless the last location carries a city.
	 */
	private void loadLocationCity() {
		locationCities.clear();
		currentCity = new NTFAirportCity();
		currentCityRef = new NTFAirportCityRef(currentCity);
		locationCities.add(currentCityRef);

		currentCityName = "正在获取当前城市...";
		BDLocation bdlocation = LocationHelper.getInstance().getLastLocation();
		if (bdlocation != null && CommonUtil.isNotEmpty(bdlocation.getCity())) {
			currentCityName = bdlocation.getCity();
			// Drops 市 from the located name; selectCity later resolves this entry by name against
			// allCities.
			currentCityName = currentCityName.replace("市", "");
		}
		currentCity.setCityName(currentCityName);
		currentCity.setPyCode("AA");
		currentCityRef.setCap("当");
		if (gridAdapters[1] != null) {
			gridAdapters[1].notifyDataSetChanged();
		}
	}

	/**
	 * Wraps each city from the app-wide list; when that list is missing, allCities stays empty and
	 * a toast asks the user to restart.
	 */
	private void loadAllCities() {
		allCities.clear();

		if (AppContext.getInstance().getCityListData() != null) {
			for (NTFAirportCity city : (ArrayList<NTFAirportCity>) (ArrayList) AppContext
					.getInstance().getCityListData().getCityList()) {
				NTFAirportCityRef cr = new NTFAirportCityRef(city);
				allCities.add(cr);
			}
		} else {
			this.showToast("获取城市列表失败，请退出程序再试");
		}
	}

	/**
	 * Rebuilds historyCities in place from TravelCache, marking each with cap 历; hasHistory tells
	 * updatePageView whether to show the history grid.
	 */
	private void loadHistoryCities() {
		this.hasHistory = false;
		this.historyCities.clear();

		ArrayList<NTFAirportCity> cities = TravelCache
				.getInstance().getAirportCities();

		if (cities != null) {
			for (NTFAirportCity city : cities) {
				NTFAirportCityRef ec = new NTFAirportCityRef(city);
				ec.setCap("历");
				hasHistory = true;
				this.historyCities.add(ec);

			}
		}
	}

	/**
	 * Copies cities with isHot equal to 1 into new refs marked 热, keeping at most the first 20.
	 */
	private void loadHotCities() {
		hasHot = false;
		this.hotCities.clear();
		for (NTFAirportCityRef ec : allCities) {

			if (ec.getAirportCity().getIsHot() == 1) {
				NTFAirportCityRef ec1 = new NTFAirportCityRef(
						ec.getAirportCity());
				ec1.setCap("热");
				hasHot = true;
				this.hotCities.add(ec1);

			}
		}
		if (hotCities.size() > 20) {
			// 就地截断，热门城市列表同时被网格适配器持有
			hotCities.subList(20, hotCities.size()).clear();
		}
	}

	private LinearLayout emptyLayout;
	private TextView emptyTextView;

	/**
	 * Builds an image-over-text empty view once and places it in the list's parent; showLoading
	 * and showEmptyMessage address the image as child 0 and the text as child 1, so that order
	 * must hold.
	 */
	private void initEmptyView() {
		if (list.getEmptyView() == null) {
			emptyLayout = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
					-1);
			emptyLayout.setOrientation(LinearLayout.VERTICAL);
			emptyLayout.setGravity(Gravity.CENTER);
			emptyLayout.setLayoutParams(params);

			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					-1, -2);
			imgParams.setMargins(CommonUtil.dip2px(this, 20), 0,
					CommonUtil.dip2px(this, 20), 0);
			image.setLayoutParams(imgParams);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setImageResource(R.drawable.blank);
			emptyLayout.addView(image);

			emptyTextView = new TextView(this);
			emptyTextView.setLayoutParams(imgParams);
			emptyTextView.setGravity(Gravity.CENTER);
			emptyTextView.setTextColor(getResources().getColor(
					R.color.text_dark_gray));
			emptyTextView.setPadding(0, 20, 0, 0);
			emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			emptyLayout.addView(emptyTextView);

			((ViewGroup) list.getParent()).addView(emptyLayout, params);
			list.setEmptyView(emptyLayout);
		}

	}

	/**
	 * Hides the image and shows a wait text; the empty view only appears while the list has no
	 * rows.
	 */
	public void showLoading() {
		emptyLayout.getChildAt(0).setVisibility(View.GONE);
		((TextView) emptyLayout.getChildAt(1)).setText("请稍候...");
	}

	final void showEmptyMessage(String message) {
		emptyLayout.getChildAt(0).setVisibility(View.VISIBLE);
		((TextView) emptyLayout.getChildAt(1)).setText(message);
	}

	// 根据城市名字查找车站
	private NTFAirportCityRef findAirportByName(String name) {
		// Case-insensitive exact name match, skipping entries with an empty code; returns a new
		// ref around the same city object, or null when no airport city has that name.
		for (NTFAirportCityRef ec : allCities) {
			if (CommonUtil.isNotEmpty(ec.getAirportCity().getCityCode())
					&& ec.getAirportCity().getCityName()
							.equalsIgnoreCase(name)) {
				return new NTFAirportCityRef(ec.getAirportCity());
			}
		}
		return null;
	}

	// 选定一个城市
	private void selectCity(NTFAirportCityRef ec1) {

		// Applies a tapped city to the end named by pageType. Any early return leaves the popup
		// open; otherwise it is dismissed at the end.
		if (ec1 != null && ec1.getAirportCity() != null) {

			// Names containing 定位 are the failed-location placeholder, which has no city to use.
			if (ec1.getAirportCity().getCityName().contains("定位")) {
				showToast("未获取定位城市，请重新选择");
			} else {
				// No-limit choice points the end at unlimitedCityRef, so its code becomes empty;
				// any page other than departure is treated as arrival here.
				if (ec1.getAirportCity().getCityName().contains("不限")) {
					if (pageType == PageType.DEPARTCITY) {
						departCityRef = unlimitedCityRef;
						departCode = CommonUtil.nullToEmpty(departCityRef
								.getAirportCity().getCityCode());
						txt_departcity.setText(trimCityName(departCityRef
								.getAirportCity().getCityName()));
					} else {
						arriveCityRef = unlimitedCityRef;
						arriveCode = CommonUtil.nullToEmpty(arriveCityRef
								.getAirportCity().getCityCode());
						txt_arrivecity.setText(trimCityName(arriveCityRef
								.getAirportCity().getCityName()));
					}
				} else {

					// Grid entries such as the location city may carry only a name, so the code is
					// copied from the matching airport city in allCities onto the tapped entry's
					// city object.
					NTFAirportCityRef ec2 = findAirportByName(ec1
							.getAirportCity().getCityName());

					if (ec2 == null) {
						showToast("当前选择城市没有机场，请选择其他城市");
						return;
					} else {
						ec1.getAirportCity().setCityCode(
								ec2.getAirportCity().getCityCode());
					}

					// 出发地
					if (pageType == PageType.DEPARTCITY) {

						// Refuses a city equal to the other end's ref, keeping the popup open.
						if (ec1.equals(arriveCityRef)) {
							showToast("出发地和目的地相同，换一换哦");
							return;
						}
						departCityRef = ec1;
						if (departCityRef == null) {
							if (!departCode.equals("")) {
								needReload = true;
								pageNo = 1;
							}
						} else {
							// A code different from the current one resets paging to page 1 and
							// marks a reload.
							if (!departCityRef.getAirportCity().getCityCode()
									.equals(departCode)) {
								needReload = true;
								pageNo = 1;
							}
						}
						// on departure changed
						if (departCityRef != null) {
							departCode = departCityRef.getAirportCity()
									.getCityCode();
							txt_departcity.setText(trimCityName(departCityRef
									.getAirportCity().getCityName()));
						} else {
							departCode = "";
							txt_departcity.setText("不限");
						}
					} else if (pageType == PageType.ARRIVECITY) {
						if (ec1.equals(departCityRef)) {
							showToast("出发地和目的地相同，换一换哦");
							return;
						}
						arriveCityRef = ec1;
						if (arriveCityRef == null) {// 目的地
							if (!arriveCode.equals("")) {
								needReload = true;
								pageNo = 1;
							}
						} else {
							if (!arriveCityRef.getAirportCity().getCityCode()
									.equals(arriveCode)) {
								needReload = true;
								pageNo = 1;
							}
						}
						// on arrive changed
						if (arriveCityRef != null) {
							arriveCode = arriveCityRef.getAirportCity()
									.getCityCode();
							txt_arrivecity.setText(trimCityName(arriveCityRef
									.getAirportCity().getCityName()));
						} else {
							arriveCode = "";
							txt_arrivecity.setText("不限");
						}
					}
					// save to history
					if (ec1 != null) {
						// Removing before inserting at the front keeps one entry per city, most
						// recent first.
						historyCities.remove(ec1);
						ec1.setCap("历");
						historyCities.add(0, ec1);
					}
					// save to file
					ArrayList<NTFAirportCity> listCities = new ArrayList<NTFAirportCity>();
					// The full history list is written to TravelCache, then loadHistoryCities
					// rereads it so historyCities matches what was saved.
					for (NTFAirportCityRef ecef : historyCities) {
						listCities.add(ecef.getAirportCity());
					}

					TravelCache.getInstance()
							.saveAirportCities(listCities);

					loadHistoryCities();
					// 更新历史车站界面
					gridAdapters[2].setCities(gridCityLists[2]);
				}
				// Reached for both the no-limit and the resolved city branches.
				popupWindow.dismiss();
			}
		} else {
			showToast("当前选择城市没有机场，请选择其他城市");

		}

	}

	/**
	 * Rebuilds filteredCities from allCities by prefix match on name, pyCode, cityValue or pinyin;
	 * pyCode and pinyin are lowercased like the filter text, while name and cityValue are compared
	 * as stored. Empty text matches every city.
	 */
	private void filterCities(EditText et) {
		filteredCities.clear();

		// Grids start visible and are hidden below only when filtered results are shown.
		for (View headView : gridHeaders) {
			headView.findViewById(R.id.grid_lin).setVisibility(View.VISIBLE);
		}
		String filterText = et.getText().toString().toLowerCase(AppContext.DEFAULT_LOCALE);
		for (NTFAirportCityRef ctx : allCities) {
			if ((ctx.getAirportCity().getCityName() != null && ctx
					.getAirportCity().getCityName().startsWith(filterText))
					|| (ctx.getAirportCity().getPyCode() != null && ctx
							.getAirportCity().getPyCode()
							.toLowerCase(AppContext.DEFAULT_LOCALE).startsWith(filterText))
					|| (ctx.getAirportCity().getCityValue() != null && ctx
							.getAirportCity().getCityValue()
							.startsWith(filterText))
					|| (CommonUtil.isNotEmpty(ctx.getAirportCity()
							.getPingYin()) && ctx.getAirportCity()
							.getPingYin().toLowerCase(AppContext.DEFAULT_LOCALE)
							.startsWith(filterText))) {
				filteredCities.add(ctx);

			}
		}
		// Non-empty text shows only the matches without initials, hiding grids and index bar;
		// while isSelectingCity is set, as when onCitySelected writes a tapped name, the full list
		// stays.
		if (et.length() > 0 && !isSelectingCity) {
			for (View headView : gridHeaders) {
				headView.findViewById(R.id.grid_lin).setVisibility(View.GONE);
			}
			searchBar.setVisibility(View.INVISIBLE);

			cityAdapter.setHideInitials(true);
			cityAdapter.setCities(filteredCities);
		} else {
			searchBar.setVisibility(View.VISIBLE);
			cityAdapter.setHideInitials(false);
			cityAdapter.setCities(allCities);
		}
		// Scrolls back to the top for every new result set.
		if (cityAdapter.getCount() > 0) {
			cityListView.setSelection(0);
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Each of the three filter tabs opens, switches or closes the popup through switchPage.
		if (view == this.layout_departcity) {

			switchPage(view);

		} else if (view == this.layout_arrivecity) {

			switchPage(view);
		} else if (view == layout_departdate) {

			switchPage(view);
		}

	}

	/**
	 * A tap on a new tab clears the search text, opens the popup under lin_day_group if needed and
	 * reconfigures its content; a tap on the same tab only toggles it. lastPageType is kept after
	 * dismiss, so reopening the same tab reuses the content already set.
	 */
	private void switchPage(View source) {
		if (source == layout_departcity) {
			pageType = PageType.DEPARTCITY;
		} else if (source == layout_arrivecity) {
			pageType = PageType.ARRIVECITY;
		} else if (source == layout_departdate) {

			pageType = PageType.DEPARTDATE;
		}
		if (pageType != lastPageType) {
			fromToEditText.setText("");

			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(findViewById(R.id.lin_day_group));
			}
			updatePageView();
		} else {
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(findViewById(R.id.lin_day_group));
			} else {
				popupWindow.dismiss();
			}
		}
		// While open, the active tab gets the up arrow and the other two the down arrow; setBounds
		// is needed because setCompoundDrawables uses each drawable's bounds as given.
		if (popupWindow.isShowing()) {

			Drawable left = getResources().getDrawable(
					R.drawable.text_right_white_arrow_down);
			left.setBounds(0, 0, left.getMinimumWidth(),
					left.getMinimumHeight()); // 设置边界

			Drawable dpArriveCityImg = getResources().getDrawable(
					R.drawable.text_right_white_arrow_up);
			dpArriveCityImg.setBounds(0, 0, dpArriveCityImg.getMinimumWidth(),
					dpArriveCityImg.getMinimumHeight()); // 设置边界

			if (pageType == PageType.DEPARTCITY) {
				txt_departcity
						.setCompoundDrawables(null, null, dpArriveCityImg, null);
				txt_arrivecity.setCompoundDrawables(null, null, left, null);
				txt_departdate.setCompoundDrawables(null, null, left, null);

			} else if (pageType == PageType.ARRIVECITY) {

				txt_departcity.setCompoundDrawables(null, null, left, null);
				txt_arrivecity
						.setCompoundDrawables(null, null, dpArriveCityImg, null);
				txt_departdate.setCompoundDrawables(null, null, left, null);

			} else if (pageType == PageType.DEPARTDATE) {

				txt_departcity.setCompoundDrawables(null, null, left, null);
				txt_arrivecity.setCompoundDrawables(null, null, left, null);
				txt_departdate
						.setCompoundDrawables(null, null, dpArriveCityImg, null);
			}
		}

		lastPageType = pageType;
	}

	/**
	 * Shows the history and hot grids only when they have entries, then switches between the city
	 * layout (search field, list, index bar, blankView1) and the date layout (month grid,
	 * blankView2).
	 */
	private void updatePageView() {

		if (gridHeaders[2] != null) {
			if (hasHistory) {
				gridHeaders[2].findViewById(R.id.grid_lin).setVisibility(
						View.VISIBLE);
			} else {
				gridHeaders[2].findViewById(R.id.grid_lin).setVisibility(
						View.GONE);
			}
		}
		if (gridHeaders[3] != null) {
			if (hasHot) {
				gridHeaders[3].findViewById(R.id.grid_lin).setVisibility(
						View.VISIBLE);
			} else {
				gridHeaders[3].findViewById(R.id.grid_lin).setVisibility(
						View.GONE);
			}
		}
		if (pageType == PageType.DEPARTCITY) {
			popupView.findViewById(R.id.layout_choose_date).setVisibility(
					View.GONE);
			popupView.findViewById(R.id.layout_fromto).setVisibility(
					View.VISIBLE);
			popupView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.id_citylist)
					.setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.image_fromto).setBackgroundResource(
					R.drawable.from_station);

			cityAdapter.notifyDataSetChanged();
			blankView1.setVisibility(View.VISIBLE);
			blankView2.setVisibility(View.GONE);
			searchBar.setVisibility(View.VISIBLE);
			((TextView) gridHeaders[0].findViewById(R.id.text_grid_title))
					.setText("出发地");

		} else if (pageType == PageType.ARRIVECITY) {
			popupView.findViewById(R.id.layout_choose_date).setVisibility(
					View.GONE);
			popupView.findViewById(R.id.layout_fromto).setVisibility(
					View.VISIBLE);
			popupView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.id_citylist)
					.setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.image_fromto).setBackgroundResource(
					R.drawable.arrive_station);

			cityAdapter.notifyDataSetChanged();
			blankView1.setVisibility(View.VISIBLE);
			blankView2.setVisibility(View.GONE);
			searchBar.setVisibility(View.VISIBLE);
			((TextView) gridHeaders[0].findViewById(R.id.text_grid_title))
					.setText("目的地");

		} else if (pageType == PageType.DEPARTDATE) {
			popupView.findViewById(R.id.layout_choose_date).setVisibility(
					View.VISIBLE);
			popupView.findViewById(R.id.layout_fromto)
					.setVisibility(View.GONE);
			popupView.findViewById(R.id.divider).setVisibility(View.GONE);
			popupView.findViewById(R.id.id_citylist).setVisibility(View.GONE);
			blankView2.setVisibility(View.VISIBLE);
			blankView1.setVisibility(View.GONE);
			searchBar.setVisibility(View.GONE);

		}
	}

	/**
	 * Invokes PopupWindow's declared setTouchModal by reflection; if the method is not there or
	 * the call fails, the stack trace is printed and the popup keeps its default behavior.
	 */
	private void setTouchModal(PopupWindow popupWindow, boolean flag) {
		if (popupWindow != null) {
			Method method;
			try {
				method = PopupWindow.class.getDeclaredMethod("setTouchModal",
						new Class[] { Boolean.TYPE });
				method.setAccessible(true);
				method.invoke(popupWindow, new Object[] { Boolean.valueOf(flag) });
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * isRefresh true asks for pageNo itself, false for the next page pageNo + 1; both carry the
	 * current location's city code and the formatted route history.
	 */
	private NTFQuerySpecialTicketParam buildQueryParam(Boolean isRefresh) {

		String cityName = getCurrentCityName();
		ArrayList<St2StHistoryEntry> histories = loadHistoryEntries();
		String his = formatHistory(histories);
		if (!isRefresh) {
			return new NTFQuerySpecialTicketParam(departCode, arriveCode,
					dateValue, pageSize + "", (pageNo + 1) + "", cityName, his);
		} else {
			return new NTFQuerySpecialTicketParam(departCode, arriveCode,
					dateValue, pageSize + "", pageNo + "", cityName, his);
		}
	}

	/**
	 * A second call while one is in flight only ends the pull-refresh animation; otherwise it
	 * shows the loading text, sets isRequesting and hands the result to a listener holding this
	 * activity.
	 */
	private void querySpecialTicket2(final NTFQuerySpecialTicketParam queryParam) {
		if (isRequesting) {
			refreshview.finishRefresh();
			return;
		}

		this.showLoading();
		isRequesting = true;

		NTFOrderTicketService.getInstance().querySpecialTicket(queryParam,
				new AirSpecialTicketQueryListener(this));

	}

	@Override
	public void onReceiveLocation(final BDLocation bdlocation) {
		// Defers handling by one second on the main-thread handler through a task holding this
		// activity and the location.
		handler.postDelayed(new AirSpecialTicketLocationTask(this, bdlocation), 1000L);
	}

	final boolean hasMorePages() {
		// With pageNo 2 and totalPages 3 there is still a page to fetch; with pageNo 3 there is
		// not.
		return pageNo < totalPages;
	}

	private String trimCityName(String cityName) {
		// Null or empty names become empty. A name ending in 市 of three or more characters loses
		// every 市 in it, while a two-character name keeps it.
		if (CommonUtil.isEmpty(cityName)) {
			cityName = "";
		} else if (cityName.endsWith("市") && cityName.length() >= 3) {
			cityName = cityName.replace("市", "");
		}
		return cityName;
	}

	@Override
	protected void onDestroy() {
		// Stops location callbacks to this activity, and drops the dismiss listener before
		// dismissing so it does not run during teardown.
		LocationHelper.getInstance().unregisterListener(this);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.setOnDismissListener(null);
			popupWindow.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fetches the next page only when the popup is closed, a loading row is on screen, more
		// pages remain and no request is in flight; needReload is cleared before that request.
		boolean popupVisible = (popupWindow != null) && popupWindow.isShowing();
		if (!popupVisible && this.hasLoadingItem(view) && hasMorePages()
				&& !isRequesting) {
			needReload = false;
			querySpecialTicket2(buildQueryParam(false));
		}
	}

	private boolean hasLoadingItem(AbsListView view) {
		// Scans only the rows currently attached to the list for any of three loading-row ids.
		boolean hasLoadingItem = false;
		int count = view.getChildCount();

		for (int i = 0; i < count; i++) {
			if ((view.getChildAt(i).getId() == R.id.loading_item)
					|| view.getChildAt(i).getId() == R.id.list_loading_item
					|| view.getChildAt(i).getId() == R.id.loading_head_text) {
				hasLoadingItem = true;
				break;
			}
		}
		return hasLoadingItem;
	}

	@Override
	public void onSelectionChanged(int checkedIndex, boolean[] checkedItems) {
		// Adopts the adapter's array itself; nothing is committed to dateChecked until
		// refreshDateText runs.
		pendingDateChecked = checkedItems;
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// Pull-to-refresh restarts at page 1 unless a request is already running.
		if (!isRequesting) {
			pageNo = 1;
			needReload = true;
			querySpecialTicket2(buildQueryParam(true));
		}
	}

	@Override
	public void onCitySelected(NTFAirportCityRef airportCity) {

		// Tapping the location placeholder retries location and resets the entry. Otherwise the
		// name goes into the search field with isSelectingCity set, so filterCities keeps the full
		// list if called meanwhile, and the city is applied unless the name is empty.
		if (airportCity != null && airportCity.getAirportCity() != null) {
			NTFAirportCity city = airportCity.getAirportCity();
			if (city.getCityName().contains("正在获取")
					|| city.getCityName().contains("定位失败")) {
				LocationHelper.getInstance().requestLocation();
				loadLocationCity();
			} else {
				isSelectingCity = true;
				fromToEditText.setText(airportCity.getAirportCity()
						.getCityName());

				fromToEditText.setTag(airportCity);
				if (CommonUtil.isEmpty(fromToEditText.getText().toString())) {
					fromToEditText.requestFocus();
				} else {
					selectCity(airportCity);
				}
				isSelectingCity = false;
			}
		}

	}

	private String getCurrentCityName() {

		// Returns the code AppHelper finds for currentCityName, which may still be placeholder
		// text.
		return AppHelper.getCityCodeByName(currentCityName);

	}

	private ArrayList<St2StHistoryEntry> loadHistoryEntries() {
		ArrayList<St2StHistoryEntry> entrys = new ArrayList<St2StHistoryEntry>();
		// Route history is read as JSON text from the .airst2st cache file; with no text the
		// result is an empty list.
		String his = FileCache.readText(".airst2st");
		if (!CommonUtil.isEmpty(his)) {
			entrys = (ArrayList<St2StHistoryEntry>) JsonMapper.getInstance()
					.fromJson(his, ArrayList.class, St2StHistoryEntry.class);
		}
		return entrys;
	}

	private String formatHistory(ArrayList<St2StHistoryEntry> history) {
		// Joins each entry as fromCode-toCode with commas between entries only; counting maxSize
		// down leaves out a trailing comma, so two entries give one comma. A null list gives null.
		String execluded = null;
		if (history != null) {
			StringBuilder result = new StringBuilder();
			int maxSize = history.size();
			for (St2StHistoryEntry entry : history) {

				result.append(AppHelper.getCityCodeByName(entry.getFrom()) + "-"
						+ AppHelper.getCityCodeByName(entry.getTo()));

				maxSize--;
				if (maxSize > 0) {
					result.append(",");
				}
			}
			execluded = result.toString();
		}
		return execluded;
	}
}
