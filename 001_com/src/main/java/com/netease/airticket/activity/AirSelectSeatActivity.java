/*
 * Shows the cabin classes of one flight and lets the user pick one to book. initData reads the
 * flight from the intent, sorts its seats by price, merges seats with the same name under one
 * parent and fills the policy query; initHeader builds the flight header and the seat adapter.
 * Each onResume reruns the policy query, and while it runs a loading header is shown and booking
 * is disabled. A tap on a seat re-queries if the last refresh is ten minutes old; otherwise it
 * sends the user to log in or, if seats remain, opens the order screen with the flight and seat.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFSeat;
import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFMatchPolicyParam;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.SeatAdapter;
import unnamed.SeatExpandListener;
import unnamed.SeatSelectListener;

public class AirSelectSeatActivity extends BaseActivity implements SeatSelectListener,
		SeatExpandListener {

	private TextView fromCityView;
	private TextView toCityView;
	private TextView fromStationView;
	private TextView toStationView;
	private TextView middleStationView;
	private TextView fromTimeView;
	private TextView toTimeView;
	private TextView fromDateView;
	private TextView toDateView;
	private TextView timeSpendView;
	private TextView airInfoView;
	private ListView seatList;
	
	View rootView;
	
	private NTFTicketRef ticketRef;

	SeatAdapter seatAdapter;

	private NTFMatchPolicyParam policyParam = new NTFMatchPolicyParam();
	
	
	/**
	 * Seat last tapped; it is kept across the login round trip so onActivityResult can retry it,
	 * and it is passed to the order screen.
	 */
	private NTFSeat selectedSeat = null;
	
	/**
	 * Set when a policy query starts; while it is true, seat taps are ignored.
	 */
	Boolean querying = false;

	View loadingView = null;

	/**
	 * Created with the activity on the main thread, so the delayed loading animation runs on the
	 * UI thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_select_seat);
		showTitle("舱位选择");
		initData();
		initHeader();
		MobileAnalysis.getInstance().addEvent("CangWeiXuanZe-PV",
				"");// 舱位选择PV
	}
	
	@SuppressLint("InflateParams")
	private void initHeader() {
		View headView = LayoutInflater.from(this).inflate(R.layout.air_flight_info_head,
				null);
		
		rootView = findViewById(R.id.rootView);
		
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		headView.setLayoutParams(params);
		
		fromCityView = ((TextView) headView.findViewById(R.id.text_fromcity));
		toCityView = (TextView) headView.findViewById(R.id.text_tocity);
		fromStationView = (TextView) headView.findViewById(R.id.text_fromstation);
		toStationView = (TextView) headView.findViewById(R.id.text_tostation);
		middleStationView = (TextView) headView.findViewById(R.id.text_middlestation);
		middleStationView.setVisibility(View.INVISIBLE);
		fromTimeView = (TextView) headView.findViewById(R.id.text_fromtime);
		toTimeView = (TextView) headView.findViewById(R.id.text_totime);
		fromDateView = (TextView) headView.findViewById(R.id.text_fromdate);
		toDateView = (TextView) headView.findViewById(R.id.text_todate);
		timeSpendView = (TextView) headView.findViewById(R.id.text_timespend);
		airInfoView = (TextView) headView.findViewById(R.id.text_airinfo);
		seatList = (ListView) findViewById(R.id.seat_list);
		
		// The flight info header and the 10 dp spacer below are added as not selectable, while the
		// loading row is selectable.
		seatList.addHeaderView(headView, null, false);
		
		View holderView = new View(this);
		holderView.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT,
				CommonUtil.dipToPx(this, 10)));
		holderView.setBackgroundColor(getResources().getColor(R.color.bg_activity));
		
		seatList.addHeaderView(holderView, "holder", false);
		
		loadingView = getLayoutInflater().inflate(
				R.layout.item_select_seat_refresh, null);
		
		AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		loadingView.setLayoutParams(params2);
		
		// Adding the loading row before setAdapter makes the list wrap the adapter for headers, so
		// showLoading can add and remove it later; before KitKat a header could only be added
		// before setAdapter. It is removed again at the end of this method.
		seatList.addHeaderView(loadingView, "loadingView", true);
		
		if (ticketRef != null) {
			NTFTicket ticket = ticketRef.getTicket();
			fromCityView.setText(ticket.getDepartureCityName());
			toCityView.setText(ticket.getArriveCityName());
			fromStationView.setText(ticket.getDepartureAirport() +
					ticket.getDepartureCityPassengerTerminal());
			toStationView.setText(ticket.getArriveAirport() + ticket.getArrivalCityPassengerTerminal());
			fromTimeView.setText(ticket.getDepartTime());
			toTimeView.setText(ticket.getArriveTime());
			fromDateView.setText(ticket.getDepartureDate());
			toDateView.setText(ticket.getArriveDate());
			// The dates were already set raw above; here they are reformatted as the MM-dd part of
			// yyyy-MM-dd (characters 5 to 9) plus a day label. On a parse failure the raw text
			// stays.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			try {
				Date fromDate = sdf.parse(ticket.getDepartureDate());
				String fromDayOfWeek = CommonUtil.getDayLabel(fromDate);
				fromDateView.setText(sdf.format(fromDate).substring(5, 10) + " " + fromDayOfWeek);
				
				Date toDate = sdf.parse(ticket.getArriveDate());
				String toDayOfWeek = CommonUtil.getDayLabel(toDate);
				toDateView.setText(sdf.format(toDate).substring(5, 10) + " " + toDayOfWeek);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			timeSpendView.setText(ticketRef.getDurTimeDesc());
			
			// The meal part reads 有餐食 only when the value is "1" and 无餐食 otherwise; the time rate
			// part is left out when empty.
			airInfoView.setText(ticket.getAirlineName() + ticket.getAirline()
					+ ticket.getAirNo() + "  |  " +
					ticket.getPlaneType()
					+ ( CommonUtil.isNotEmpty(ticket.getMeal())&& ticket.getMeal().equals("1")? "  |  有餐食" : "  |  无餐食")
					+ ( CommonUtil.isNotEmpty(ticket.getTimeRate()) ? "  |  "+ticket.getTimeRate() : ""));
			
			// Without an insurance config both figures stay 0 and the adapter gets zeros.
			float amount = 0;
			float insurancePrice = 0;
			if(AppContext.getInstance().getInsuranceConfig() != null){
				amount = AppContext.getInstance().getInsuranceConfig().getInsurancePreferentialAmount();
				insurancePrice = AppContext.getInstance().getInsuranceConfig().getInsurancePrice();
			}
			seatAdapter = new SeatAdapter(this ,insurancePrice,amount);
			seatAdapter.setTicket(ticket);
			seatAdapter.setOnSeatExpandListener(this);
			seatAdapter.setOnSeatSelectListener(this);
			seatList.setAdapter(seatAdapter);
		}
		
		seatList.removeHeaderView(loadingView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so returning from login or the order screen
		// refreshes the policy data.
		queryPolicy(policyParam);
	}
	
	public void queryPolicy(NTFMatchPolicyParam param) {
		querying = true;
		showLoading();
		NTFOrderTicketService
				.getInstance()
				.matchPolicy(param,
						new PolicyMatchListener(this));
	}
	
	/**
	 * This dialog and the flight-stopped one below cannot be cancelled by back or an outside
	 * touch, so the only way out is the button, which finishes this screen. The isFinishing check
	 * keeps a dialog from being shown on a closing activity.
	 */
	final void showMessageDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("温馨提示").setMessage(msg).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		if(!isFinishing()) {
			AlertDialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
	}
	
	final void showFlightStoppedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("温馨提示").setMessage("您选择的航班已停售，请选择其他航班").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		if(!isFinishing()) {
			AlertDialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
	}

	/**
	 * Unlike the two dialogs above, this one only closes and leaves the user on the list to pick
	 * another seat.
	 */
	private void showSeatSoldDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("温馨提示").setMessage("您选择的舱位已售完，请选择其他舱位").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		if(!isFinishing())
			builder.show();
	}
	
	/**
	 * True only when a refresh time is known (above 0) and at least 10 minutes (600000 ms) have
	 * passed; a refresh 9 minutes ago gives false, and a time of 0 never times out.
	 */
	private boolean isTimeout(long startTime) {
		return startTime > 0
				&& ((System.currentTimeMillis() - startTime) >= 10 * 60 * 1000);
	}
	
	private void goToOrder() {
		Intent it = new Intent(this, AirSetOrderActivity.class);
		it.putExtra("airTicketInfo", ticketRef);// 放入票的数据，用于生成订单的航班信息
		it.putExtra("airSeat", selectedSeat);// 放入座位数据，用于生成订单的座位信息
		this.startActivity(it);
	}

	private void initData() {
		// getExtras and the "airTicketData" ticket must be present. The sort runs before
		// groupSeats so that the first seat of each name, which becomes the parent, is its
		// highest-priced one.
		this.ticketRef = (NTFTicketRef) getIntent().getExtras().getSerializable("airTicketData");
		final NTFTicket ticket = ticketRef.getTicket();
		
		// Sorts by (fullPrice − price) ascending, which puts seats in descending price. For
		// example, with a full price of 1000, prices 800 and 600 give keys 200 and 400, so 800 comes
		// first.
		Collections.sort(ticketRef.getTicket().getSeats(), new Comparator<NTFSeat>(){
			@Override
			public int compare(NTFSeat o1, NTFSeat o2) {
				return new Float(ticket.getFullPrice() - o1.getSeatPrice()).compareTo(ticket.getFullPrice() - o2.getSeatPrice());
			}});
		
		groupSeats(ticketRef.getTicket());
		
		policyParam.airline = ticket.getAirline();
		policyParam.airno = ticket.getAirNo();
		policyParam.arriveCity = ticket.getArriveCity();
		policyParam.departureCity = ticket.getDepartureCity();
		policyParam.departureDate = ticket.getDepartureDate();
		policyParam.extendStr = ticket.getExtendStr();
	}

	/**
	 * 同名舱位合并：每组第一个作为父舱位，其余放入父舱位的更多列表
	 */
	void groupSeats(NTFTicket ticket) {
		// A null or empty list leaves the ticket unchanged.
		List<NTFSeat> seats = ticket.getSeats();
		if (seats == null || seats.size() == 0) {
			return ;
		}
		
		List<List<NTFSeat>> groups = new ArrayList<List<NTFSeat>>();
		Set<String> categoryCodes = new HashSet<String>();
		List<NTFSeat> filteredSeats = new ArrayList<NTFSeat>();
		// The first seat with a given name opens a group and becomes its parent; later seats with
		// that name get the parent set and are appended to its more list. For example [Y 800, F
		// 700, Y 600] gives parents Y 800 and F 700, with Y 600 under Y 800.
		for(int i = 0; i < seats.size(); i ++) {
			if (categoryCodes.contains(seats.get(i).getSeatName())) {
				for (int j = 0; j < groups.size(); j ++) {
					NTFSeat parent = groups.get(j).get(0);
					if (parent.getSeatName().equals(seats.get(i).getSeatName())) {
						seats.get(i).setParent(parent);
						parent.getMore().add(seats.get(i));
						groups.get(j).add(seats.get(i));
					}
				}
			} else {
				categoryCodes.add(seats.get(i).getSeatName());
				seats.get(i).setParent(null);
				List<NTFSeat> temp = new ArrayList<NTFSeat>();
				temp.add(seats.get(i));
				groups.add(temp);
			}
		}
		
		for (int i = 0; i < groups.size(); i ++) {
			if (groups.get(i).size() > 0) {
				filteredSeats.add(groups.get(i).get(0));
			}
		}
		// The ticket keeps only the parents; the rest are reached through each parent's more list
		// in onExpand.
		ticket.setSeats(filteredSeats);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code used when launching the login screen in onSeatSelected. After a
		// successful login, the selected seat goes through the same checks as a logged-in tap.
		if(requestCode == 1000 && resultCode == RESULT_OK){
			onSeatSelected(selectedSeat);
		}
	}

	@Override
	public void onSeatSelected(NTFSeat seat) {
		// Taps are dropped while a policy query runs, so no seat is booked from data that is being
		// refreshed.
		if (seat == null || querying == true) {
			return ;
		}
		selectedSeat = seat;
		
		// When the data is stale the list is redrawn with setMaskHidden(false) and the policy is
		// queried again instead of booking.
		if (isTimeout(seatAdapter.getLastRefreshTime())) {
			seatAdapter.setMaskHidden(false);
			seatAdapter.notifyDataSetChanged();
			rootView.postInvalidate();
			queryPolicy(policyParam);
		} else if(!isTimeout(seatAdapter.getLastRefreshTime())){
			// When the user is not logged in, the login screen starts with request code 1000, and
			// onActivityResult retries this seat on success.
			if(!AppContext.getInstance().isLogin()){//登陆
				Intent it = new Intent(this,NTESLoginActivity.class);
				startActivityForResult(it, 1000);
			}else{
				// A count of 0 or less means the seat is sold out, so the sold dialog shows and no
				// order is opened.
				if (this.selectedSeat.getCount() <= 0) {
					showSeatSoldDialog();
					return;
				}
				goToOrder();
			}
		}
	}

	@Override
	public void onExpand(NTFSeat seat, List<NTFSeat> seats,
			LinearLayout moreArea, NTFTicket ticket) {
		// Expanding finds the seat by identity and inserts its more list right after it; for
		// example [A, B] with A's more list [A1, A2] becomes [A, A1, A2, B]. A seat that is not in
		// the list leaves everything unchanged.
		int position = 0;
		if (!seat.isInflat) {
			for (position = 0; position < seats.size(); position ++) {
				if (seats.get(position) == seat) {
					break;
				}
			}
			if (position == seats.size()) {
				return ;
			}
			position ++;
			
			seats.addAll(position, seat.getMore());
			seat.isInflat = true;
		} else {
			// Collapsing removes every entry of the more list from the seats, wherever it sits.
			seats.removeAll(seat.getMore());
			seat.isInflat = false;
		}
		seatAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 页面控件显示View
	 */
	public void showLoading() {
	
		// Removing first keeps the loading row from being added twice when showLoading runs while
		// it is already shown; booking stays disabled until hideLoading.
		seatList.removeHeaderView(loadingView);
		seatList.addHeaderView(loadingView, "loadingView", true);
		seatAdapter.setBookEnabled(false);
		seatAdapter.notifyDataSetChanged();//adapter重新计算position
		startLoadingAnimation();

	}
	
	/**
	 * 页面控件移除View
	 */
	public void hideLoading() {
		seatList.removeHeaderView(loadingView);
		seatAdapter.setBookEnabled(true);
		seatAdapter.notifyDataSetChanged();
		stopLoadingAnimation();
	}

	/**
	 * 延迟启动加载图标的动画
	 */
	public void startLoadingAnimation() {
		// The rotation starts 200 ms later through handler, loading the animation afresh each
		// time.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ImageView img = (ImageView) loadingView
						.findViewById(R.id.image_loading);

				Animation rotate = AnimationUtils.loadAnimation(
						AirSelectSeatActivity.this,
						R.anim.rotate_right_animation);

				img.startAnimation(rotate);
			}

		}, 200);
	}

	/**
	 * 停止加载图标的动画
	 */
	public void stopLoadingAnimation() {
		ImageView img = (ImageView) loadingView
				.findViewById(R.id.image_loading);
		img.clearAnimation();
	}

}
