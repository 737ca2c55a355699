/*
 * Shows the flight search results for one route and one day, and also serves as the flight picker
 * when an existing order is being rescheduled. parseIntent reads the route and date from a URI
 * query or from extras, and then initToolbarAndViews, initListView and refreshTickets must run in
 * that order: the first sets rescheduleMode, the second builds the adapter, loading view and empty
 * view, and the third needs those views. allTickets is sorted in place by the toolbar tabs,
 * filterAvailableTickets copies its bookable entries into availableTickets, and showTickets copies
 * whatever the filter accepts into shownTickets, the list the adapter draws. Date changes arrive
 * from the previous and next buttons or from AirDateActivity (request 4096), and filter changes
 * from AirFilterActivity (request 4097). Delayed tasks on the shared handler re-enable buttons and
 * start animations, and onDestroy removes them all.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.NTFOrderItem;
import com.netease.airticket.model.NTFSeat;
import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.model.reference.NTFLowPriceDateRef;
import com.netease.airticket.model.reference.NTFOrderFlightListItemEx;
import com.netease.airticket.model.reference.NTFOrderItemRef;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFReschduleParam;
import com.netease.airticket.service.request.NTFBaseRequest;
import com.netease.airticket.util.AirDataFilter;
import com.netease.airticket.util.RefreshAnimationHelper;
import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.utils.BundleUtil;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.TicketExplainActivtiy;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.railwayticket.view.CustomToolbar;
import com.netease.railwayticket.view.CustomToolbar.OnTabClickListener;
import com.netease.railwayticket.view.DateCardPane;
import com.netease.railwayticket.view.RefreshableView;
import com.netease.railwayticket.view.RefreshableView.RefreshListener;
import com.netease.tech.analysis.MobileAnalysis;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

import unnamed.AppHelper;
import unnamed.PrefsHelper;
import unnamed.TicketAdapter;
import unnamed.UserSession;

/**
 * Acts as its own list scroll, switch, toolbar tab and pull-to-refresh listener. Click handling
 * arrives through the overridden onClick.
 */
public class AirStationResutlActivity extends BaseActivity implements
		OnScrollListener, OnCheckedChangeListener, OnTabClickListener,
		RefreshListener {

	CustomToolbar toolbar;
	private DateCardPane dateCard;
	View prevDayLayout, nextDayLayout;
	TextView prevDayText, nextDayText, txtTodayPrice;
	TextView prevPriceText, nextPriceText;
	ListView listView;
	RefreshableView refreshView;
	LinearLayout emptyView;
	TextView emptyText;
	private View spacerView;
	private LinearLayout dayLayout;

	/**
	 * Every ticket of the current query. Tab clicks sort it in place, and it is the source for
	 * both availableTickets and the unfiltered view.
	 */
	final ArrayList<NTFTicketRef> allTickets = new ArrayList<NTFTicketRef>(
			10);
	/**
	 * Subset of allTickets whose isHasTicket is true, rebuilt by filterAvailableTickets. It is
	 * shown when the filter's existTicket flag is set.
	 */
	final ArrayList<NTFTicketRef> availableTickets = new ArrayList<NTFTicketRef>(
			10);
	/**
	 * The list handed to the adapter once in initListView. Afterwards it is only cleared and
	 * refilled by showTickets, never reassigned.
	 */
	final ArrayList<NTFTicketRef> shownTickets = new ArrayList<NTFTicketRef>(
			10);
	TicketAdapter adapter;
	/**
	 * Set by onScroll to true when the list holds clearly more rows than fit on screen.
	 */
	boolean scrolledFar = true;
	/**
	 * Current sort tab: 0 for departure time, 1 for price. It is used to restore the toolbar focus
	 * after the filter page returns.
	 */
	int sortMode = 1;
	/**
	 * Passed to the filter page and replaced by its result, which may be null. A null filter makes
	 * showTickets show every ticket.
	 */
	AirDataFilter filter = new AirDataFilter();

	/**
	 * Lowest price handed in by the caller. It is 0 when the extra is absent.
	 */
	float lowPrice;

	ArrayList<NTFLowPriceDateRef> lowPriceDates = new ArrayList<NTFLowPriceDateRef>();

	Date date;

	/**
	 * Static, so the values are shared by every instance of this activity. parseIntent and
	 * reloadFromIntent overwrite them.
	 */
	public static String fromStation, toStation;
	/**
	 * City codes sent to the ticket and lowest-price queries. parseIntent treats an empty code as
	 * invalid input.
	 */
	private String fromCode, toCode;
	/**
	 * The query date as yyyy-MM-dd. loadTickets recomputes it from date before each query.
	 */
	private String dateText;
	private boolean fromTrain;
	private View footerView;
	private View trainQueryView;

	/**
	 * True when the last filter result is not fully unrestricted. It drives the filter badge on
	 * tab 2 and the toolbar visibility rules.
	 */
	boolean hasFilter;

	private RefreshAnimationHelper loadingHelper;
	@InjectView(id = R.id.lin_day_group)
	LinearLayout lin_day_group;

	boolean rescheduleMode;// 是否改签
	/**
	 * Flights of the order being rescheduled, kept only when their merchant protocol is non-empty
	 * and lacks "wangyibaoxian". A non-empty list switches the activity into reschedule mode.
	 */
	private ArrayList<NTFOrderFlightListItemEx> orderFlightList = new ArrayList<NTFOrderFlightListItemEx>();
	NTFOrderListItemEx orderItem;
	/**
	 * Ten times the discount of the first matching shop extra, found in initListView. A seat
	 * qualifies for rescheduling only if ten times its discount reaches this value. It stays 0
	 * when nothing matches.
	 */
	private float minDiscount;
	/**
	 * Flight the user picked for rescheduling. It must be set before showConfirmRescheduleDialog
	 * or submitReschedule runs, since both dereference it.
	 */
	NTFTicketRef selectedTicket;
	/**
	 * True when the checked order items include both a second field containing "1" and one without
	 * it. This chooses the longer NTFReschduleParam constructor.
	 */
	private boolean mixedDirection;
	private float seatPrice;
	/**
	 * Number of checked order items across all kept flights. A seat needs a count strictly greater
	 * than this.
	 */
	private int selectedCount;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			AppContext.locale);
	/**
	 * Guards against opening the filter page twice. It is cleared when that page opens and set
	 * back to true by clicks, activity results and a delayed task.
	 */
	boolean tabEnabled = true;
	/**
	 * Airport maps and airline names forwarded to the filter page as its choices.
	 */
	final HashMap<String, String> departAirports = new HashMap<String, String>();
	final HashMap<String, String> arrivalAirports = new HashMap<String, String>();
	ArrayList<String> airlineNames = new ArrayList<String>();
	LinearLayout loadingView = null;

	/**
	 * Most recent network request. loadTickets breaks it and submitReschedule cancels it before
	 * issuing a new one, so only the latest response is pending.
	 */
	private NTFBaseRequest request = null;
	/**
	 * Height of one list row. It is measured once in updateViewVisibility, and -1 means not yet
	 * measured.
	 */
	private int itemHeight = -1;

	/**
	 * Runs every delayed task of this activity, so onDestroy can drop all of them with one call.
	 */
	private final Handler handler = new Handler();

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airbystation);

		// An invalid route or date ends the activity before any view is set up. The early return
		// keeps the later steps from touching unset fields.
		if (!parseIntent(getIntent())) {
			showToast("数据错误，请检查网络是否可用");
			finish();
			return;
		}
		
		// When a login exists but the session has no real login name, the name is restored from
		// preferences.
		if (AppContext.getSession().isLogin()) {
			if (TextUtils.isEmpty(AppContext.getSession().getRealLoginName())) {
				AppContext.getSession().setRealLoginName(PrefsHelper.getInstance().getString("realloginname"));
			}
		}

		// Must come before queryLowestPrice3 and initListView, because it is where rescheduleMode
		// gets set.
		initToolbarAndViews();

		queryLowestPrice3();
		initListView();
		// The helper ties the refresh view, day row and toolbar together for the pull-down header.
		loadingHelper = new RefreshAnimationHelper(this);
		loadingHelper.init(refreshView, lin_day_group, toolbar, refreshView);
		loadingHelper.setListenEnabled(true);

		// Needs the emptyView and loadingView that initListView created.
		refreshTickets();
		MobileAnalysis.getInstance().addEvent("ChaXunJieGuo-PV", "");
	}

	@SuppressLint("InflateParams")
	private void initListView() {
		// daysBetween(now, date) <= 0 means the date is today or earlier, so the previous-day
		// button is disabled and greyed. For example, a date of today gives 0 and the button is
		// disabled, while tomorrow gives 1 and it stays enabled.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		if (AppHelper.daysBetween(new Date(), c.getTime()) <= 0) {
			prevDayText.setTextColor(getResources().getColor(R.color.text_blue_new));
			prevPriceText.setTextColor(getResources().getColor(R.color.text_blue_new));
			prevDayLayout.setEnabled(false);
		} else {
			prevDayText.setTextColor(getResources().getColor(R.color.white));
			prevPriceText.setTextColor(getResources().getColor(R.color.white));
			prevDayLayout.setEnabled(true);
		}
		updateNextDayColors();

		updatePriceVisibility();

		dateCard.setText(dateFormat.format(date) + "  "
				+ CommonUtil.getDayLabel(date), true);
		// In reschedule mode the title was already set to the flight picker title by
		// initToolbarAndViews.
		if (!rescheduleMode)
			setHeaderTitle(fromStation + " - " + toStation);
		listView = (ListView) findViewById(R.id.list);

		// Stays 0 when no air config is loaded.
		float insuranceFee = 0;
		if (AppContext.getSession().getAirConfig() != null) {
			insuranceFee = AppContext.getSession().getAirConfig()
					.getInsurancePreferentialAmount();
		}
		// Looks for the first kept flight whose order has an item with a second itemInnerOrigin
		// field containing "0" and a non-empty shop extra list. It takes that extra's discount and
		// the flight's seat price, and the labelled break leaves both loops at the first match.
		// For example, a discount of 0.75 gives a minDiscount of 7.5.
		if (rescheduleMode) {
			flightLoop: for (NTFOrderFlightListItem orderFlight : orderFlightList) {
				String merchantProtocol = orderFlight.getOrder()
						.getMerchantProtocol();
				if (CommonUtil.isNotEmpty(merchantProtocol)) {
					if (!merchantProtocol.contains("wangyibaoxian")) {
						for (int i = 0; i < orderFlight.getOrderItemList()
								.size(); i++) {
							// Inside this loop the local orderItem hides the field of the same
							// name.
							NTFOrderItem orderItem = orderFlight
									.getOrderItemList().get(i);
							String gnStr = orderItem.getItemInnerOrigin();
							if (CommonUtil.isNotEmpty(gnStr)) {
								String[] split = gnStr.split(",");
								if (split != null && split.length > 1
										&& split[1].contains("0")) {
									if (!orderFlight.getShopItemExtraList()
											.isEmpty()) {
										minDiscount = 10 * orderFlight
												.getShopItemExtraList().get(0)
												.getDiscount();
										seatPrice = orderFlight
												.getOrderFlightInfo()
												.getSeatPrice();
										break flightLoop;
									}
								}
							}
						}
					}
				}
			}
		}
		// Shows a help icon on the right header button only when the first flight carries a
		// description. The click is handled in onClick.
		if (rescheduleMode) {
			if (orderItem != null) {
				NTFOrderFlightListItem orderFlightListItem = orderItem
						.getOrderFlightList().get(0);
				if (CommonUtil.isNotEmpty(orderFlightListItem.getOrderFlightInfo()
						.getDescription())) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.help_white);
					drawable.setBounds(0, 0,
							drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					getRightTextButton().setCompoundDrawables(
							null, null, drawable, null);
					getRightTextButton().setVisibility(
							View.VISIBLE);
					getRightTextButton().setOnClickListener(
							this);
				}
			}
			// The reschedule adapter also receives the seat price found above.
			adapter = new TicketAdapter(this, fromStation,
					toStation, filter, rescheduleMode, seatPrice,
					insuranceFee);
		} else {
			adapter = new TicketAdapter(this, fromStation,
					toStation, filter, insuranceFee);
		}
		adapter.setTickets(shownTickets);
		// A train link footer is built only when the train bundle knows this city pair and the
		// user did not come from the train side. It is attached only outside reschedule mode.
		boolean showTrain = hasTrainRoute(fromStation, toStation);
		if (showTrain && !fromTrain) {
			footerView = getLayoutInflater().inflate(
					R.layout.footview_airresultlist, null);
			footerView.setBackgroundColor(Color.WHITE);
			AbsListView.LayoutParams layoutPram = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					CommonUtil.dipToPx(this, 40));
			footerView.setLayoutParams(layoutPram);
			ImageView imageview = (ImageView) footerView
					.findViewById(R.id.imageView1);
			imageview.setBackgroundResource(R.drawable.little_train);
			TextView textView = (TextView) footerView
					.findViewById(R.id.textView1);
			textView.setText(fromStation + " - " + toStation + " 火车票");
			if (!rescheduleMode)
				listView.addFooterView(footerView, "bottomView", true);
		}

		spacerView = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtil.dipToPx(this, 55));
		spacerView.setLayoutParams(params);
		spacerView.setBackgroundColor(getResources().getColor(
				R.color.bg_activity));
		listView.setAdapter(adapter);

		initEmptyView();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new TicketItemClickListener(this));

		// In normal mode the refresh view slides down 55dp. In reschedule mode, where the toolbar
		// is hidden, the content is laid out directly below the day row instead.
		if (!rescheduleMode) {
			ObjectAnimator slideAnimator = createSlideAnimator();
			slideAnimator.setTarget(refreshView);
			animateSlideIn(slideAnimator);
		} else {
			LinearLayout content = (LinearLayout) findViewById(R.id.content);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) content
					.getLayoutParams();
			params1.addRule(RelativeLayout.BELOW, R.id.lin_day_group);
		}
		// Must be found here, because refreshTickets calls showLoading right after setup.
		loadingView = (LinearLayout) findViewById(R.id.loading);
	}

	private void initToolbarAndViews() {
		// Tab indexes 0 (time), 1 (price) and 2 (filter) are the ones onTabClick switches on and
		// sortMode stores.
		toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		toolbar.addTab(0, "时间", false);
		toolbar.addTab(1, "价格", false);
		toolbar.addTab(2, "筛选", false);
		toolbar.getTab(2).setNeedDrawFilterBtnIcon(false);
		toolbar.getTab(1).setNeedDrawBlueUnderLine(false);
		toolbar.getTab(0).setNeedDrawBlueUnderLine(false);
		toolbar.getTab(2).setNeedDrawBlueUnderLine(false);
		toolbar.setListenter(this);

		if (hasFilter) {
			toolbar.getTab(2).setHasFilter(true);
		} else {
			toolbar.getTab(2).setHasFilter(false);
		}

		refreshView = (RefreshableView) findViewById(R.id.refreshableview);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshListener(this, 10);
		refreshView.setRefreshTimeVisibility(true);
		refreshView.bringToFront();

		prevDayText = (TextView) findViewById(R.id.txt_prev);
		nextDayText = (TextView) findViewById(R.id.txt_next);
		prevPriceText = (TextView) findViewById(R.id.txt_prev_price);
		nextPriceText = (TextView) findViewById(R.id.txt_next_price);
		txtTodayPrice = (TextView) findViewById(R.id.txt_today_price);
		prevDayLayout = findViewById(R.id.layout_prevday);
		nextDayLayout = findViewById(R.id.layout_nextday);
		prevDayLayout.setOnClickListener(this);
		nextDayLayout.setOnClickListener(this);

		dateCard = (DateCardPane) findViewById(R.id.text_day);
		dateCard.setDrawArrow(false);
		dateCard.setTextColor(getResources().getColor(R.color.text_blue));
		dayLayout = (LinearLayout) findViewById(R.id.lin_day);
		
		dayLayout.setOnClickListener(this);

		// A non-empty order flight list from parseIntent turns on reschedule mode. The checked
		// items are then counted across all flights, so two flights with 1 and 2 checked items
		// give a selectedCount of 3.
		if (orderFlightList != null && !orderFlightList.isEmpty()) {
			rescheduleMode = true;
			selectedCount = 0;
			for (NTFOrderFlightListItemEx flight : orderFlightList) {
				List<NTFOrderItemRef> orderItemRefList = flight
						.getOrderItemRefList();
				for (NTFOrderItemRef orderItemRefs : orderItemRefList) {
					if (orderItemRefs.isChecked()) {
						selectedCount++;
					}
				}
			}
			toolbar.setVisibility(View.GONE);
			setHeaderTitle("选择航班");
		}
	}

	final void submitReschedule() {
		String ids = "";
		String itemIds = "";
		// Collects every kept order id, but only the ids of checked items, each followed by a
		// comma.
		for (int i = 0; i < orderFlightList.size(); i++) {
			NTFOrderFlightListItemEx orderFlightListItem = orderFlightList
					.get(i);
			String id = orderFlightListItem.getOrder().getId() + ",";
			ids += id;
			List<NTFOrderItemRef> itemRefList = orderFlightListItem
					.getOrderItemRefList();
			for (NTFOrderItemRef item : itemRefList) {
				if (item.isChecked()) {
					String orderItemId = item.getOrderItem().getId() + ",";
					itemIds += orderItemId;
				}
			}
		}
		// Drops the trailing comma, so "11,12," becomes "11,12". An empty string is left as is.
		if (ids.length() > 1) {
			ids = ids.substring(0, ids.length() - 1);
		}
		if (itemIds.length() > 1) {
			itemIds = itemIds.substring(0, itemIds.length() - 1);
		}
		String seatName = "";
		List<NTFSeat> seatList = selectedTicket.getTicket().getSeats();
		// Picks the first seat that meets both the discount floor and the passenger count, the
		// same test canResignTicket uses. seatName stays empty if none does.
		for (NTFSeat seat : seatList) {
			if ((10 * seat.getDiscount()) >= minDiscount
					&& seat.getCount() > selectedCount) {
				seatName = seat.getOrderStr();
				break;
			}
		}
		NTFReschduleParam param;
		if (mixedDirection) {
			param = new NTFReschduleParam(ids, itemIds, orderFlightList.get(0).getOrder().getMerchantProtocol(), "RESCHEDULE",
					UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), null, seatName,
					orderItem.getGorder().getId());

		} else {
			param = new NTFReschduleParam(ids, itemIds, orderFlightList.get(0).getOrder().getMerchantProtocol(), "RESCHEDULE",
					UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), seatName);
		}

		// Cancels any earlier request so that only this reschedule call reports back.
		if (request != null) {
			request.cancel(true);
		}
		showProgress("申请改签中，请稍候…");
		request = NTFOrderTicketService.getInstance().reschduleTicket(param,
				new RescheduleCallback(this));
	}

	/**
	 * Maps the reschedule result codes to dialogs: 602 means the order changed, 603 means too many
	 * requests, 604 and 605 show the refund rules dialog, and 606 shows the server's own message.
	 * Any other code gets the generic failure dialog.
	 */
	void handleResultCode(int code, String message) {
		switch (code) {
		case 602:
			showOrderChangedDialog();
			break;
		case 603:
			showMessageDialog("您的请求过于频繁，请稍后重试");
			break;
		case 604:
			showRefundRulesDialog("您所预定的航班不可改签，详情请查看退改签规则，或联系客服：000-00000000");
			break;
		case 605:
			showRefundRulesDialog("您的改签申请未通过，详情请查看退改签规则，或联系客服：000-00000000");
			break;
		case 606:
			showMessageDialog(message);
			break;
		default:
			showRescheduleFailedDialog();
			break;
		}
	}

	private void showRefundRulesDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("退改签规则",
				new RefundRulesClickListener(this));
		builder.setNegativeButton("联系客服",
				new RefundRulesContactClickListener(this));
		// Dialogs are shown only while the activity is not finishing, since showing a window for a
		// finishing activity can fail.
		if (!isFinishing()) {
			AlertDialog a = builder.show();
			// Neither touching outside nor the back key closes this dialog, so the user must
			// choose one of its buttons.
			a.setCanceledOnTouchOutside(false) ;
			a.setCancelable(false);
		}
	}

	private void showOrderChangedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您的订单状态已发生变化，请查看最新状态");
		builder.setPositiveButton("我知道了",
				new OrderChangedClickListener(this));
		if (!isFinishing()) {
			AlertDialog a = builder.show();
			a.setCanceledOnTouchOutside(false) ;
			a.setCancelable(false);
		}
	}

	private void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("我知道了",
				new MessageDialogClickListener(this));
		if (!isFinishing()) {
			builder.show();
		}
	}

	private void showRescheduleFailedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("改签失败，请您稍后重试，或联系客服：000-00000000");
		builder.setPositiveButton("我知道了",
				new RescheduleFailedClickListener(this));
		builder.setNegativeButton("联系客服",
				new RescheduleFailedContactClickListener(this));
		if (!isFinishing()) {
			AlertDialog a= builder.show();
			a.setCanceledOnTouchOutside(false) ;
			a.setCancelable(false);
		}
	}

	void showConfirmDialog(String title, String message,
			final boolean needFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("我知道了",
				new ConfirmDialogClickListener(this, needFinish));
		if (!isFinishing()) {
			builder.show();
		}
	}

	/**
	 * Recomputes mixedDirection and lists the flight numbers of the checked items, taken from the
	 * first comma field of itemInnerOrigin, before asking for confirmation.
	 */
	final void showConfirmRescheduleDialog() {
		mixedDirection = false;
		String selectedFlights = "";
		boolean isOutbound=false, isTwoWay = false;
		for (NTFOrderFlightListItemEx flight : orderFlightList) {
			List<NTFOrderItemRef> OrderItemRefs = flight.getOrderItemRefList();
			for (NTFOrderItemRef orderItemRefs : OrderItemRefs) {
				String gnStr = orderItemRefs.getOrderItem().getItemInnerOrigin();
				String[] split = null;
				if (CommonUtil.isNotEmpty(gnStr)) {
					split = gnStr.split(",");
				}
				// split[0] and split[1] are read only for checked items.
				if (orderItemRefs.isChecked()) {
					selectedFlights += split[0] + "/";
					if (split[1].contains("1")) {
						isTwoWay = true;
					}else {
						isOutbound = true;
					}
				}
			}
		}
		if (isOutbound && isTwoWay) {
			mixedDirection = true;
		}
		// Replaces the final "/" with "等", so "CA1/CA2/" becomes "CA1/CA2等".
		if (selectedFlights.length() > 1) {
			selectedFlights = selectedFlights.substring(0,
					selectedFlights.length() - 1) + "等";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认改签申请");
		NTFTicket t = selectedTicket.getTicket();
		builder.setMessage(selectedFlights + " 改签为：\n" + dateText + "  "
				+ t.getDepartTime() + "飞-" + t.getArriveTime() + "到\n"
				+ t.getAirlineName() + t.getAirline() + t.getAirNo());
		builder.setPositiveButton("确认改签",
				new ConfirmRescheduleClickListener(this));
		builder.setNegativeButton("重新选择",
				new ReselectFlightClickListener(this));
		if (!isFinishing()) {
			builder.show();
		}
	}

	/**
	 * 校验传进来的参数是否正确
	 * 
	 * @param intent
	 * @return 参数是否有效
	 */
	private boolean parseIntent(Intent intent) {
		// Stays false if anything below throws, for example when the date text does not parse or
		// the date extra is missing.
		boolean checkedAmount = false;
		try {
			Uri data = intent.getData();
			// A deep link carries from, to, date and lowprice as query parameters. Otherwise the
			// same values come from extras, with the date as a serialized Date.
			if (data != null) {
				fromStation = data.getQueryParameter("from");
				toStation = data.getQueryParameter("to");
				dateText = data.getQueryParameter("date");
				date = dateFormat.parse(dateText);
				fromCode = AppHelper.getCityCodeByName(fromStation);
				toCode = AppHelper.getCityCodeByName(toStation);
				lowPrice = CommonUtil.parseFloatSafe(data
						.getQueryParameter("lowprice"));
			} else {
				fromStation = intent.getStringExtra("from");
				toStation = intent.getStringExtra("to");
				date = (Date) intent.getSerializableExtra("date");
				lowPrice = intent.getFloatExtra("lowprice", 0);
				dateText = dateFormat.format(date);
				fromCode = AppHelper.getCityCodeByName(fromStation);
				toCode = AppHelper.getCityCodeByName(toStation);
				orderItem = (NTFOrderListItemEx) intent.getSerializableExtra("NTFOrderListItem");
				if (orderItem != null) {
					orderFlightList.clear();
					// Keeps only flights with a non-empty merchant protocol that lacks
					// "wangyibaoxian". The first kept flight then supplies the route.
					for (NTFOrderFlightListItemEx flight : orderItem.getOrderFlightListEx()) {
						String merchantProtocol = flight.getOrder()
								.getMerchantProtocol();
						if (CommonUtil.isNotEmpty(merchantProtocol)) {
							if (!merchantProtocol.contains("wangyibaoxian")) {
								orderFlightList.add(flight);
							}
						}
					}
					if (orderFlightList != null && !orderFlightList.isEmpty()) {
						fromStation = orderFlightList.get(0)
								.getOrderFlightInfo().getDepartureCity();
						// The station names come from the departure and arrival cities of the
						// first kept flight. The two codes come from separate departure and arrival
						// fields, and only the codes go into the ticket query.
						toStation = orderFlightList.get(0).getOrderFlightInfo()
								.getArriveCity();
						fromCode = orderFlightList.get(0).getOrderFlightInfo()
								.getDepartureCityCode();
						toCode = orderFlightList.get(0).getOrderFlightInfo()
								.getArriveCityCode();
					}
				}
			}
			// Read for both sources. It suppresses the train link on this page.
			fromTrain = intent.getBooleanExtra("fromTrain", false);
			// The input is valid only when the date and both city codes are present.
			checkedAmount = !CommonUtil.isEmpty(date)
					&& !CommonUtil.isEmpty(fromCode) && !CommonUtil.isEmpty(toCode);

		} catch (Exception e) {

		}
		return checkedAmount;
	}

	private void queryLowestPrice3() {
		// The price strip is hidden in reschedule mode, so the lowest-price query is skipped
		// there.
		if (rescheduleMode) {
			return;
		}
		NTFOrderTicketService.getInstance().queryLowestPrice(fromCode, toCode,
				new LowestPriceCallback(this));
	}

	final void updatePriceVisibility() {
		if (rescheduleMode) {
			prevPriceText.setVisibility(View.GONE);
			txtTodayPrice.setVisibility(View.GONE);
			nextPriceText.setVisibility(View.GONE);
		} else {
			prevPriceText.setVisibility(View.VISIBLE);
			txtTodayPrice.setVisibility(View.VISIBLE);
			nextPriceText.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Returns false when the train bundle's export service is not available.
	 */
	private boolean hasTrainRoute(String fromStation, String toStation) {
		boolean isinTrain = false;
		if (BundleContextFactory.getInstance().getHuocheExportService() != null)
			isinTrain = BundleContextFactory.getInstance()
					.getHuocheExportService()
					.isCityInTrainDB(fromStation, toStation);
		return isinTrain;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent first lets reloadFromIntent read the new extras.
		setIntent(intent);
		reloadFromIntent();
		super.onNewIntent(intent);
	}

	/**
	 * Only the station names and the date are reread. fromCode and toCode keep the values
	 * loadTickets already uses.
	 */
	private void reloadFromIntent() {
		if (getIntent() != null) {
			fromStation = getIntent().getStringExtra("from");
			toStation = getIntent().getStringExtra("to");
			date = (Date) getIntent().getSerializableExtra("date");
			refreshTickets();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending runnables so that none of them touches views after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * A ticket qualifies for rescheduling when it is bookable, its airline code occurs in the
	 * first order flight's airline, and one seat meets both rules. The seat's name is stored on
	 * the ticket. For example, with minDiscount 7.5 and selectedCount 2, a seat with discount 0.8
	 * and count 3 passes, because 8 >= 7.5 and 3 > 2.
	 */
	final boolean canResignTicket(NTFTicketRef ticket) {
		if (!ticket.isHasTicket()) {
			return false;
		}
		if (!orderFlightList.get(0).getOrderFlightInfo().getAirline()
				.contains(ticket.getTicket().getAirline())) {
			return false;
		}
		List<NTFSeat> seatList = ticket.getTicket().getSeats();
		for (NTFSeat seat : seatList) {
			if ((10 * seat.getDiscount()) >= minDiscount
					&& seat.getCount() > selectedCount) {
				ticket.setResignSeatName(seat.getName());
				return true;
			}
		}
		return false;
	}

	private void refreshTickets() {
		loadTickets(true);
	}

	/**
	 * A first load replaces the list with the loading view, while a pull refresh shows the refresh
	 * header instead. Any request still running is broken first.
	 */
	private void loadTickets(final boolean firstLoad) {
		if (!firstLoad) {
			loadingHelper.showHeader();
		}
		if (request != null) {
			request.breakHttpTask();
		}
		emptyView.setVisibility(View.GONE);
		if (firstLoad) {
			showLoading();
		}
		dateText = dateFormat.format(date);
		// first non-empty merchant protocol of the order being rescheduled
		String merchantProtocol = null;
		// rescheduleMode is only set when orderFlightList is non-empty, which parseIntent fills
		// only from a non-null orderItem. Here the protocol search runs over all of that order's
		// flights, not just the kept ones.
		if (rescheduleMode) {
			for (NTFOrderFlightListItem orderFlight : orderItem.getOrderFlightList()) {
				String protocol = orderFlight.getOrder().getMerchantProtocol();
				if (CommonUtil.isNotEmpty(protocol)) {
					merchantProtocol = protocol;
					break;
				}
			}
		}
		request = NTFOrderTicketService.getInstance().queryTickets(fromCode,
				toCode, dateText, merchantProtocol,
				new QueryTicketsCallback(this));

		MobileAnalysis.getInstance().addEvent("HangBan", "");
	}

	@SuppressLint("InflateParams")
	private void initEmptyView() {

		// Built only once. It is added to the list's parent and registered as the list's empty
		// view, so the list shows it by itself when the adapter is empty.
		if (listView.getEmptyView() == null) {
			emptyView = new LinearLayout(this);
			LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			emptyView.setOrientation(LinearLayout.VERTICAL);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setLayoutParams(params);

			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params2 = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params2.setMargins(CommonUtil.dipToPx(this, 20), 0,
					CommonUtil.dipToPx(this, 20), 0);
			imageView.setLayoutParams(params2);
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageView.setImageResource(R.drawable.blank);
			emptyView.addView(imageView);

			emptyText = new TextView(this);
			emptyText.setLayoutParams(params2);
			emptyText.setText("没有找到符合您需要的航班\n" + "请更改条件重新查询~");

			// Hides the sort and filter toolbar while this page is being set up.
			if (toolbar != null) {
				toolbar.setVisibility(View.GONE);
			}
			emptyText.setGravity(Gravity.CENTER);
			emptyText.setTextColor(getResources().getColor(
					R.color.text_dark_gray));
			emptyText.setPadding(0, 20, 0, 0);
			emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			emptyView.addView(emptyText);
			boolean showTrain = hasTrainRoute(fromStation, toStation);
			// Under the same train route condition as the list footer, adds a "其他推荐" section with
			// a clickable train query row between divider lines.
			if (showTrain && !fromTrain) {
				View view1 = new View(this);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				view1.setBackgroundColor(getResources().getColor(
						R.color.text_dark_gray));
				view1.setLayoutParams(layoutParams);
				layoutParams.setMargins(0, CommonUtil.dpToPxFloor(this, 30.0F), 0, 0);
				emptyView.addView(view1);
				TextView otherRecomenTextView = new TextView(this);
				LayoutParams layoutParams2 = new LayoutParams(
						LayoutParams.MATCH_PARENT, CommonUtil.dpToPxFloor(this, 45.0F));
				otherRecomenTextView.setLayoutParams(layoutParams2);
				otherRecomenTextView.setGravity(Gravity.CENTER_VERTICAL);
				otherRecomenTextView.setText("其他推荐");
				otherRecomenTextView.setTextColor(getResources().getColor(
						R.color.text_dark_gray));
				otherRecomenTextView.setBackgroundColor(getResources().getColor(
						R.color.white));
				otherRecomenTextView.setPadding(CommonUtil.dpToPxFloor(this, 10.0F), 0, 0, 0);
				emptyView.addView(otherRecomenTextView);
				View view2 = new View(this);
				LayoutParams layoutParams3 = new LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				view2.setBackgroundColor(getResources().getColor(
						R.color.text_dark_gray));
				view2.setLayoutParams(layoutParams3);
				emptyView.addView(view2);

				View footerView = getLayoutInflater().inflate(
						R.layout.footview_airresultlist, null);
				LayoutParams layoutParams7 = new LayoutParams(
						LayoutParams.MATCH_PARENT, CommonUtil.dipToPx(this, 55));
				footerView.setLayoutParams(layoutParams7);
				footerView.setBackgroundResource(R.drawable.selector_click_white);
				ImageView imageview = (ImageView) footerView
						.findViewById(R.id.imageView1);
				imageview.setBackgroundResource(R.drawable.little_train);
				TextView textView = (TextView) footerView
						.findViewById(R.id.textView1);
				textView.setTextColor(getResources().getColor(R.color.black));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				textView.setText(fromStation + " - " + toStation + " 火车票");
				footerView.setOnClickListener(new TrainQueryClickListener(this));
				emptyView.addView(footerView);
				View view3 = new View(this);
				LayoutParams layoutParams4 = new LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				view3.setBackgroundColor(getResources().getColor(
						R.color.text_dark_gray));
				view3.setLayoutParams(layoutParams4);
				emptyView.addView(view3);
			}

			ViewGroup group = (ViewGroup) listView.getParent();
			group.addView(emptyView, params);
			listView.setEmptyView(emptyView);
			// Starts hidden, and loadTickets hides it again before each query.
			emptyView.setVisibility(View.GONE);

		}

	}

	final void filterAvailableTickets() {
		availableTickets.clear();
		for (NTFTicketRef item : allTickets) {
			if (item.isHasTicket()) {
				availableTickets.add(item);
			}
		}
	}

	final void updateViewVisibility() {
		// Measures the first row once with unspecified width and height specs and caches its
		// natural height.
		if (itemHeight == -1 && adapter != null && allTickets.size() > 0) {
			View itemView = adapter.getView(0, null, listView);
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			itemView.measure(widthSpec, heightSpec);
			itemHeight = itemView.getMeasuredHeight();
		}
		// With no rows and no filter, the toolbar is hidden and pull listening is turned off.
		// Every other case shows both, and reschedule mode hides the toolbar again below.
		if (adapter != null && adapter.getCount() == 0 && !hasFilter) {
			toolbar.setVisibility(View.GONE);
			loadingHelper.setListenEnabled(false);
			lin_day_group.setVisibility(View.VISIBLE);
		} else if (adapter != null && allTickets.size() > 0 && hasFilter) {
			toolbar.setVisibility(View.VISIBLE);
			loadingHelper.setListenEnabled(true);
			lin_day_group.setVisibility(View.VISIBLE);
		} else {
			toolbar.setVisibility(View.VISIBLE);
			loadingHelper.setListenEnabled(true);
			lin_day_group.setVisibility(View.VISIBLE);
		}
		if (rescheduleMode) {
			toolbar.setVisibility(View.GONE);
			loadingHelper.setListenEnabled(false);
		}
	}

	@Override
	public void onTabClick(int index, boolean asend) {
		// Keeps the filter badge on tab 2 in line with hasFilter before handling the click.
		if (hasFilter) {
			toolbar.getTab(2).setHasFilter(true);
		} else {
			toolbar.getTab(2).setHasFilter(false);
		}
		System.out.println("yao jin huidao ding bu la!");
		if (adapter.getCount() > 0) {
			System.out.println("hui dao ding bu");

			listView.setSelection(0);
		}
		switch (index) {
		case 0:

			tabEnabled = true;
			// Sorts only when the time tab is the focused one. A single ticket has its sort flags
			// set by hand, presumably because sorting one item never calls the comparator.
			if (toolbar.getTab(0).isFocused()) {
				Collections.sort(allTickets, new DepartTimeSortComparator(this, asend));
				if (allTickets.size() == 1) {
					allTickets.get(0).setSorttime(true);
					allTickets.get(0).setSortdur(false);
					allTickets.get(0).setSortprice(false);
				}
				filterAvailableTickets();
				// With existTicket set, only bookable tickets are offered to the filter. Otherwise
				// all of them are.
				if (filter != null && filter.isExistTicket()) {
					showTickets(availableTickets);
				} else {
					showTickets(allTickets);
				}
				// Scrolls back to the top half a second later, after the list has redrawn.
				handler.postDelayed(new ScrollToTopRunnable(this), 500);

				sortMode = 0;
			} else {
				MobileAnalysis.getInstance().addEvent("ChuFa", "");
			}

			break;
		case 1:
			tabEnabled = true;
			// When the price tab is not focused, the analytics event is logged and the case falls
			// through into opening the filter page.
			if (toolbar.getTab(1).isFocused()) {
				Collections.sort(allTickets, new PriceSortComparator(this, asend));
				if (allTickets.size() == 1) {
					allTickets.get(0).setSorttime(false);
					allTickets.get(0).setSortdur(false);
					allTickets.get(0).setSortprice(true);
				}
				filterAvailableTickets();
				if (filter != null && filter.isExistTicket()) {
					showTickets(availableTickets);
				} else {
					showTickets(allTickets);
				}
				sortMode = 1;
				break;
			}
			MobileAnalysis.getInstance().addEvent("JiaGe", "");
			// falls through to open the filter page
		case 2:
			// Blocks repeated taps. A task posted for one second later re-enables the tab.
			if (tabEnabled) {
				tabEnabled = false;
				handler.postDelayed(new EnableTabRunnable(this), 1000);
				Intent i = new Intent(this, AirFilterActivity.class);

				if (filter != null) {

					i.putExtra("filter", filter);
				}
				i.putStringArrayListExtra("airlineNames", airlineNames);
				i.putExtra("departAirports", departAirports);
				i.putExtra("arrivalAirports", arrivalAirports);
				// The filter page gets the bookable tickets through the session rather than
				// through the intent.
				AppContext.getSession().setFilterTickets(availableTickets);
				startActivityForResult(i, 4097);
				overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_remain_stay);

			}

			MobileAnalysis.getInstance().addEvent("ShaiXuan", "");
		default:
			break;
		}

	}

	/**
	 * Returns true only when date is strictly after starttime and equal to or later than endtime,
	 * which in effect means not before endtime. Any null argument gives false.
	 */
	boolean isAfterStartAndNotBeforeEnd(Date date, Calendar starttime, Calendar endtime) {
		if (date == null || starttime == null || endtime == null) {
			return false;
		}

		Date staTime = starttime.getTime();

		if ((date.after(staTime) && date.equals(endtime.getTime()))
				|| date.after(staTime) && date.after(endtime.getTime())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The window runs from today at midnight to today plus maxQueryDays minus one, also at
	 * midnight. For example, the default of 90 puts the end 89 days ahead, and a date on or after
	 * that midnight counts as the last day.
	 */
	boolean isOnOrPastLastQueryDay(Date date) {
		Calendar start = Calendar.getInstance(AppContext.locale);
		Calendar end = Calendar.getInstance(AppContext.locale);
		// 设置当天时间
		Calendar cc = Calendar.getInstance();
		int maxQueryDays = 90;
		if (AppContext.getSession().getAirConfig() != null) {
			maxQueryDays = AppContext.getSession().getAirConfig().getMaxQueryDays();
		}
		Calendar maxDate = Calendar.getInstance();
		if (maxDate != null) {
			maxDate.add(Calendar.DATE, maxQueryDays - 1);
		}
		if (start != null && end != null) {
			start.setTime(cc.getTime());
			end.setTime(maxDate.getTime());
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);
			end.set(Calendar.HOUR_OF_DAY, 0);
			end.set(Calendar.MINUTE, 0);
			end.set(Calendar.SECOND, 0);
			end.set(Calendar.MILLISECOND, 0);
		}
		return isAfterStartAndNotBeforeEnd(date, start, end);
	}

	private void updateNextDayColors() {
		// The next-day button is disabled once the date reaches the end of the queryable window.
		if (isOnOrPastLastQueryDay(date)) {
			nextDayText.setTextColor(getResources().getColor(R.color.text_blue_new));
			nextPriceText.setTextColor(getResources().getColor(R.color.text_blue_new));			
			nextDayLayout.setEnabled(false);
		} else {
			nextDayText.setTextColor(getResources().getColor(R.color.white));
			nextPriceText.setTextColor(getResources().getColor(R.color.white));
			nextDayLayout.setEnabled(true);
		}

		updatePriceVisibility();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		tabEnabled = true;
		if (v == prevDayLayout) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, -1);
			MobileAnalysis.getInstance().addEvent("QianYiTian", "");

			// Moves back only if the new date is not before today, that is, when daysBetween is at
			// least 0.
			if (AppHelper.daysBetween(new Date(), c.getTime()) >= 0) {
				if (AppHelper.daysBetween(new Date(),
						c.getTime()) == 0) {
				}
				date = c.getTime();
				dateCard.setText(dateFormat.format(date) + "  "
						+ CommonUtil.getDayLabel(date), false);
				queryLowestPrice3();
				refreshTickets();
				// Disables both day buttons for 1.5 seconds so that rapid taps do not stack
				// queries.
				disableDayButtons(1500);

			}
		} else if (v == nextDayLayout) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, 1);
			date = c.getTime();
			dateCard.setText(dateFormat.format(date) + "  "
					+ CommonUtil.getDayLabel(date), true);
			queryLowestPrice3();
			refreshTickets();

			disableDayButtons(1500);
			MobileAnalysis.getInstance().addEvent("HouYiTian", "");

		} else if (v == dayLayout) {
			// In reschedule mode the date page receives the original departure time and the order,
			// and no result is awaited. Normal mode uses the picker with request code 4096.
			if (rescheduleMode) {
				Intent dateIntent = new Intent(this, AirDateActivity.class);
				dateIntent.putExtra("resignTicketDate", new Date(orderFlightList
						.get(0).getOrderFlightInfo().getDepartTime()));
				dateIntent.putExtra("selectresignair", true);
				dateIntent.putExtra("airorderEntry", orderItem);
				startActivity(dateIntent);

			} else {
				openDatePicker();
			}
			MobileAnalysis.getInstance().addEvent("RiqiXuanZe", "");

		} else if (v == trainQueryView) {
			Bundle bundle = new Bundle();
			bundle.putString("from", fromStation);
			bundle.putString("to", toStation);
			bundle.putSerializable("date", date);
			BundleUtil.startActivityByUrl(this, "train163://querytrain", bundle);
			MobileAnalysis.getInstance().addEvent("HuoChePiao-ChaXun", "");

		} else if (v == getRightTextButton() && rescheduleMode) {
			// Falls back to a fixed notice when the first flight has no description of its own.
			String description;
			if (orderItem != null
					&& CommonUtil.isNotEmpty(orderItem.getOrderFlightList().get(0)
							.getOrderFlightInfo().getDescription())) {
				description = orderItem.getOrderFlightList().get(0)
						.getOrderFlightInfo().getDescription();
			} else {
				description = "说明：退改签规则以航空公司最新规定为准，详情可咨询客服电话：待确定。";
			}
			Intent intent = new Intent(this, TicketExplainActivtiy.class);
			intent.putExtra("pagetype", "flight_refund_resign_prompt");
			intent.putExtra("customizedcontent", description);
			startActivity(intent);
		}
	}

	private void openDatePicker() {
		Intent dateIntent = new Intent(this, AirDateActivity.class);
		dateIntent.putExtra("date", date);
		dateIntent.putExtra("fromCode", fromCode);
		dateIntent.putExtra("toCode", toCode);
		startActivityForResult(dateIntent, 4096);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("paused!");
		// Makes the date row clickable again whenever the page is left.
		dayLayout.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		tabEnabled = true;
		if (requestCode == 4096 && resultCode == Activity.RESULT_OK
				&& data != null) {
			// after tells the date card which way to animate. It stays false when no date came
			// back.
			boolean after = false;
			Date d = (Date) data.getSerializableExtra("date");
			if (d != null) {
				after = d.after(date);
				date = d;
			}
			dateCard.setText(dateFormat.format(date) + "  "
					+ CommonUtil.getDayLabel(date), after);
			Calendar c = Calendar.getInstance();
			c.setTime(date);

			// Repeats the previous-day button rule from initListView for the new date.
			if (AppHelper.daysBetween(new Date(), c.getTime()) <= 0) {
				prevDayText.setTextColor(getResources().getColor(
						R.color.text_blue_new));
				prevPriceText.setTextColor(getResources().getColor(
						R.color.text_blue_new));
				prevDayLayout.setEnabled(false);
			} else {
				prevDayText.setTextColor(getResources()
						.getColor(R.color.white));
				prevPriceText.setTextColor(getResources().getColor(
						R.color.white));
				prevDayLayout.setEnabled(true);
			}

			updateNextDayColors();
			queryLowestPrice3();
			refreshTickets();
		} else if (requestCode == 4097 && resultCode == Activity.RESULT_OK
				&& data != null) {
			// Handles the filter page result. The new filter goes to the adapter, then the list is
			// rebuilt and the toolbar focus is restored to the current sort.
			shownTickets.clear();
			filter = (AirDataFilter) data.getSerializableExtra("filter");

			adapter.setFilter(filter);

			// The filter counts as cleared only when every no-limit flag is set and existTicket is
			// on. A null filter counts as active.
			if (filter != null && filter.isAirlineNoLimit()
					&& filter.isDepartNoLimit()
					&& filter.isArriveNoLimit()
					&& filter.isStartTimeNoLimit()
					&& filter.isSeatTypeNoLimit() && filter.isExistTicket()) {
				hasFilter = false;
			} else {
				hasFilter = true;
			}

			if (filter != null && filter.isExistTicket()) {
				showTickets(availableTickets);
			} else {
				showTickets(allTickets);
			}
			toolbar.setFocus(sortMode, toolbar.getTab(sortMode)
					.isAsend());
		} else if (requestCode == 4099
				&& resultCode == 1000) {
			refreshView.refresh();
		} else if (requestCode == 4100
				&& resultCode == Activity.RESULT_OK) {
			refreshTickets();
		} else if (requestCode == 4101 && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			boolean hasChangedAccount;
			if (CommonUtil.isNotEmpty(extras)) {
				hasChangedAccount = extras.getBoolean("hasChangedAccount",
						false);
			} else {
				hasChangedAccount = false;
			}
			// A changed account sends the user to main tab 2. Otherwise the pending reschedule is
			// submitted.
			if (hasChangedAccount) {
				goToMainTab(2);
			} else {
				submitReschedule();
			}
		} else if (requestCode == 4097
				&& resultCode == 110
				&& data != null) {
			toolbar.setFocus(sortMode, toolbar.getTab(sortMode)
					.isAsend());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
		// Checked shows only bookable tickets, unchecked shows all of them.
		if (ischecked) {
			showTickets(availableTickets);
		} else {
			showTickets(allTickets);
		}
	}

	void showTickets(ArrayList<NTFTicketRef> tickets) {
		shownTickets.clear();

		// A ticket whose filter check throws is left out and does not stop the loop.
		if (filter != null) {
			for (NTFTicketRef item : tickets) {
				try {
					if (filter.accepts(item)) {
						shownTickets.add(item);
					}
				} catch (Exception exception) {
				}
			}
		} else {
			shownTickets.addAll(tickets);
		}
		// Refreshes the list and sets the subtitle to the flight count.
		adapter.notifyDataSetInvalidated();
		refreshView.postInvalidate();
		setHeaderSubTitle("(共" + shownTickets.size() + "条航班)");
	}

	@Override
	public void onRefresh(RefreshableView view) {
		loadTickets(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: 10 visible rows and 20 in total gives 15 < 20, so the value is true. While a
		// filter is active the false branch is skipped.
		if (visibleItemCount * 1.5 < totalItemCount) {
			scrolledFar = true;
		} else if (!hasFilter) {
			scrolledFar = false;
		}

		if (adapter != null && adapter.getCount() == 0 && !hasFilter) {
			scrolledFar = false;
		}

	}

	/**
	 * The list is hidden while the loading view shows. The loading animation starts 200 ms later
	 * through the handler.
	 */
	public void showLoading() {
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		scheduleLoadingAnimation();
	}

	public void hideLoading() {
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		stopLoadingAnimation();
	}

	public void scheduleLoadingAnimation() {
		handler.postDelayed(new LoadingAnimationTask(this), 200);
	}

	public void stopLoadingAnimation() {
		ImageView imageView = (ImageView) loadingView
				.findViewById(R.id.image_loading);
		// Clears any animation on the loading image.
		imageView.clearAnimation();
	}

	public void disableDayButtons(long duration) {
		prevDayLayout.setEnabled(false);
		nextDayLayout.setEnabled(false);
		// Both day buttons are re-enabled by a task run after the given delay.
		handler.postDelayed(new EnableDayButtonsRunnable(this), duration);
	}

	@Override
	protected void onResume() {
		if (loadingHelper != null) {
			loadingHelper.showHeader();
		}
		// The filter icon is the second child of tab 2's wrapper. It is visible only while a
		// filter is active.
		ImageView filterImageView = (ImageView) toolbar.getWapper(2)
				.getChildAt(1);
		if (hasFilter) {
			filterImageView.setVisibility(View.VISIBLE);
		} else {
			filterImageView.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * Moves the target's y from 0 to 55dp, the same height as the spacer built in initListView.
	 */
	private void animateSlideIn(ObjectAnimator slideAnimator) {
		slideAnimator.setFloatValues(0, CommonUtil.dipToPx(this, 55));
		slideAnimator.start();
	}

	/**
	 * Animates "y" over 250 ms with acceleration. The caller sets the target and the values.
	 */
	private ObjectAnimator createSlideAnimator() {
		ObjectAnimator slideAnimator = new ObjectAnimator();
		slideAnimator.setPropertyName("y");
		slideAnimator.setDuration(250);
		slideAnimator.setInterpolator(new AccelerateInterpolator());
		return slideAnimator;
	}
}
