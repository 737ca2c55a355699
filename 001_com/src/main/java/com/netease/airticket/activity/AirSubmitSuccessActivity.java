/*
 * Shows the checkout screen for a flight order that has just been submitted, and starts payment
 * through a web page. initData reads the ticket, seat, passengers, price breakdown and order id
 * from the launching Intent, and may finish the activity early. initViews and refreshPassengers
 * then fill in the flight summary, passenger rows and a price-detail popup, and a countdown task
 * is posted to the handler. Clicks go through the single onClick dispatcher. The pay button sends
 * the order through NTFOrderTicketService, and the back key and title back button both ask before
 * leaving.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.NTFSeat;
import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFPayParam;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.activity.TicketExplainActivtiy;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.droidparts.annotation.inject.InjectView;

import unnamed.AppLogger;
import unnamed.PrefsHelper;
import unnamed.UserSession;

/**
 * The ticket, seat, price and order fields are filled once in initData and then only read by the
 * view-building and click code. The initial flag values mean details start collapsed and client
 * payment starts selected.
 */
public class AirSubmitSuccessActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 加载界面元素要素
	 */
	@InjectView(click = true, id = R.id.set_order)
	Button set_order;
	@InjectView(id = R.id.resign_order)
	private Button resign_order;
	@InjectView(id = R.id.cancel_order)
	private Button cancel_order;
	@InjectView(id = R.id.cancel_ticket)
	private Button cancel_ticket;
	@InjectView(id = R.id.layout_button_group)
	private LinearLayout layout_button_group;
	@InjectView(id = R.id.text_time_remain)
	TextView text_time_remain;
	@InjectView(id = R.id.text_daigou_tip)
	private TextView text_daigou_tip;
	@InjectView(click = true, id = R.id.text_agreement)
	private TextView text_agreement;
	@InjectView(click = true, id = R.id.total_pay_price)
	TextView total_pay_price;
	@InjectView(id = R.id.text_phone)
	private TextView text_phone;
	@InjectView(id = R.id.lin_passenger_content)
	private LinearLayout lin_passenger_content;
	private LinearLayout phoneNumberLayout;
	/* 航班信息 */
	@InjectView(id = R.id.text_fromdate)
	private TextView text_fromdate;
	@InjectView(id = R.id.text_todate)
	private TextView text_todate;
	@InjectView(id = R.id.text_fromstation)
	private TextView text_fromstation;
	@InjectView(id = R.id.text_tostation)
	private TextView text_tostation;
	@InjectView(id = R.id.text_fromcity)
	private TextView text_fromcity;
	@InjectView(id = R.id.text_tocity)
	private TextView text_tocity;
	@InjectView(id = R.id.text_fromtime)
	private TextView text_fromtime;
	@InjectView(id = R.id.text_totime)
	private TextView text_totime;
	@InjectView(id = R.id.text_timespend)
	private TextView text_timespend;
	@InjectView(id = R.id.text_airinfo)
	private TextView text_airinfo;
	private ImageView clientPayCheckbox;
	private RelativeLayout clientPayLayout;

	/* 支付明细 */
	PopupWindow payDetailPopup;// 支付明细popupwindow
	private View payDetailView;// 支付明细页面
	private LinearLayout payDetailContainer;
	private TextView paymentTitle;
	@InjectView(id = R.id.layout_bottom)
	private View layout_bottom;
	@InjectView(click = true, id = R.id.layout_total_pay_price)
	private LinearLayout layout_total_pay_price;

	/**
	 * 从上一个供客户表单界面传来的参数
	 */
	// 机票信息
	private NTFTicketRef ticketRef;
	private NTFTicket ticket;
	// 支付总额
	private Float sumPrice;
	// 乘客信息
	private ArrayList<NTFContact> passengers = new ArrayList<NTFContact>();
	// 舱位信息
	NTFSeat seat;
	private TextView detailsText;
	// 支付明细 付款项说明显示
	private String[] payItemLabels = { "成人票+燃油机建 ", "成人票+燃油机建\n（无意外险）",
			"儿童票+燃油机建", "儿童票+燃油机建\n（无意外险）", "婴儿票+燃油机建", "婴儿票+燃油机建\n（无意外险）",
			"航空意外险" };
	// 支付明细要素对应的key
	private String[] payItemKeys = { "adultInsurance", "adultNoInsurance",
			"childInsurance", "childNoInsurance", "babyInsurance",
			"babyNoInsurance", "insurance" };

	// 联系电话
	private String mobileNumber;
	// 支付明细
	private HashMap<String, Integer> payDetail = null;
	// 倒计时（秒）
	int elapsedSeconds = 0;
	/**
	 * Countdown length in seconds: 30 * 60 = 1800, i.e. thirty minutes. onCreate posts the
	 * countdown task only while this is positive.
	 */
	int countdownSeconds = 30 * 60;
	/**
	 * Created during field initialisation on the thread that builds the activity, so posted tasks
	 * run on that thread's looper.
	 */
	Handler handler = new Handler();
	private float gorderAmount = 0.0f;// 订单金额
	private float couponAmount = 0.0f;// 优惠金额
	String gorderId = "";// 订单ID

	private String codeId = "";

	/**
	 * 意外险
	 */
	private float insurancePrice = 0f;
	/**
	 * 意外险优惠金额
	 */
	private float insurancePreferentialAmount;
	/**
	 * 邮费
	 */
	private float freight = 0f;

	/**
	 * This flag is true while the passenger list and phone row are hidden. A click on detailsText
	 * with it true reveals them and clears it.
	 */
	private boolean detailsExpanded = true;

	/**
	 * 是否需要邮寄纸质机票
	 */
	private boolean needDelivery;

	// 3: 客户端支付
	int payStyle = 0;
	// 1 once the order is paid: the countdown then shows the paid state
	int counter = 0;
	Runnable countdownTask = new PayCountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initViews and refreshPassengers, because both read seat,
		// ticket, sumPrice and passengers, which only initData sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_submit_success);
		initTitle("收银台");
		initData();
		// initData calls finish() when the ticket data is missing. Returning here keeps initViews
		// from dereferencing a null ticket reference or seat.
		if (isFinishing()) {
			return;
		}
		MobileAnalysis.getInstance().addEvent("TiJiaoChengGong-PV", "");
		initViews();
		refreshPassengers();
		if (countdownSeconds > 0) {
			handler.post(countdownTask);
		}
	}


	/**
	 * 判断设置为返回键时间函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and turned into the abandon-payment prompt, so the screen is left
			// only through that dialog's buttons.
			showAbandonPayDialog();
			return true;
			// 如果不是back键正常响应
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showAbandonPayDialog() {
		// The positive button continues payment and the negative one abandons it. What each does
		// is up to the listener objects handed in.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("您要放弃当前订单支付吗？放弃后可在机票订单中重新支付。")
				.setPositiveButton("继续支付", new ContinuePayListener(this))
				.setNegativeButton("放弃支付", new AbandonPayListener(this));
		// The dialog is shown only while the activity is not finishing, since a dialog cannot be
		// attached to a window that is going away.
		if(!isFinishing()) {
			builder.show();
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// The insurance help icon appears only when the seat carries non-empty explanatory text.
		// Tapping it opens that same text in TicketExplainActivtiy.
		if (CommonUtil.isNotEmpty(seat.getEi())) {

			Drawable drawable = getResources().getDrawable(
					R.drawable.help_white);
			// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
			// intrinsic minimum size first. Every compound drawable in this class follows the same
			// pattern.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			getInsuranceHelpView().setCompoundDrawables(null, null, drawable,
					null);
			getInsuranceHelpView().setVisibility(View.VISIBLE);
			getInsuranceHelpView().setOnClickListener(this);

		}
		payDetailView = getLayoutInflater().inflate(
				R.layout.activity_air_paydetail, null);
		// The pay button gets a fixed 45dp height, converted to pixels, with wrap-content width
		// and zero layout weight.
		set_order.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(this, 45), 0));
		// Cancel, re-sign and refund buttons are hidden because the order is still unpaid on this
		// screen.
		cancel_order.setVisibility(View.GONE);
		resign_order.setVisibility(View.GONE);
		cancel_ticket.setVisibility(View.GONE);
		text_daigou_tip.setText("，该机票由" + seat.getMerchantCnName() + "出票");

		text_agreement.setOnClickListener(this);
		text_agreement.setText(Html.fromHtml("<u>云翼机票服务协议</u>"));
		set_order.setOnClickListener(this);

		text_phone = (TextView) findViewById(R.id.text_phone);
		layout_total_pay_price = (LinearLayout) findViewById(R.id.layout_total_pay_price);
		layout_total_pay_price.setOnClickListener(this);
		// The price-detail popup fills the width. Its height is set again on each open in onClick.
		payDetailPopup = new PopupWindow(payDetailView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paymentTitle = (TextView) payDetailView
				.findViewById(R.id.txt_payment_title);
		payDetailContainer = (LinearLayout) payDetailView
				.findViewById(R.id.lin_pay_detail);
		View blankVew = (View) payDetailView.findViewById(R.id.v_blank);
		// Tapping the blank part of the popup layout goes to its own listener, separate from
		// outside-touch dismissal.
		blankVew.setOnClickListener(new BlankAreaClickListener(this));
		// Focusable plus a background drawable and outside-touchable lets a tap outside the popup
		// dismiss it.
		payDetailPopup.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		payDetailPopup.setBackgroundDrawable(dw);
		payDetailPopup.setOutsideTouchable(true);
		payDetailPopup.setOnDismissListener(new PayDetailDismissListener(this));

		if (ticket != null) {
			text_fromcity.setText(ticket.getDepartureCityName());// 设置出发城市
			text_tocity.setText(ticket.getArriveCityName());// 设置到达城市
			// 出发机场
			text_fromstation.setText(ticket.getDepartureAirport()
					+ ticket.getDepartureCityPassengerTerminal());
			// 到达机场
			text_tostation.setText(ticket.getArriveAirport()
					+ ticket.getArrivalCityPassengerTerminal());
			text_fromtime.setText(ticket.getDepartTime());// 出发时间
			text_totime.setText(ticket.getArriveTime());// 到达时间
			text_fromdate.setText(ticket.getDepartureDate());
			text_todate.setText(ticket.getArriveDate());
			text_timespend.setText(ticketRef.getDurTimeDesc());// 飞行时间
			// A meal flag equal to "1" shows the meal label. Any other value shows the no-meal
			// label. The time-rate segment is appended only when non-empty.
			text_airinfo.setText("" + ticket.getAirlineName()
					+ ticket.getAirline() + ticket.getAirNo() + "  |  "
					+ ticket.getPlaneType()
					+ (ticket.getMeal().equals("1") ? "  |  有餐食" : " | 无餐食")
					+ (CommonUtil.isNotEmpty(ticket.getTimeRate()) ? "  |  "
							+ ticket.getTimeRate() : ""));
			// The dates are first set from the raw strings, then overwritten here with month-day
			// plus a day label. substring(5, 10) of the yyyy-MM-dd text keeps the MM-dd part. If
			// parsing fails, the raw strings set just above stay on screen.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			try {
				Date fromDate = sf.parse(ticket.getDepartureDate());
				String fromDateDescription = CommonUtil.getDayLabel(fromDate);
				text_fromdate.setText(sf.format(fromDate).substring(5, 10) + " "
						+ fromDateDescription);

				Date todate = sf.parse(ticket.getArriveDate());
				String toDateDescription = CommonUtil.getDayLabel(todate);
				text_todate.setText(sf.format(todate).substring(5, 10) + " "
						+ toDateDescription);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		// 总金额
		if (sumPrice >= 0) {
			// sumPrice defaults to 0 when the extra is absent, so the label shows a zero total. A
			// negative value leaves the layout's own text in place.
			total_pay_price.setText(CommonUtil.formatPrice(sumPrice));
		}
		// 联系电话
		if (CommonUtil.isNotEmpty(mobileNumber)) {
			text_phone.setText("" + mobileNumber);
		}
		// 联系人
		phoneNumberLayout = (LinearLayout) findViewById(R.id.phone_number);
		// Passenger rows and the phone row start hidden to match the collapsed state of
		// detailsExpanded.
		lin_passenger_content.setVisibility(View.GONE);
		phoneNumberLayout.setVisibility(View.GONE);
		detailsText = (TextView) findViewById(R.id.details_text);
		detailsText.setOnClickListener(this);
		/*
		 * 客户端支付
		 */
		clientPayLayout = (RelativeLayout) findViewById(R.id.netease_client);
		clientPayCheckbox = (ImageView) findViewById(R.id.netease_client_checkbox);
		clientPayLayout.setOnClickListener(this);
		// Client payment is the only pay style this screen offers, so it is preselected.
		selectClientPay();
	}

	private void selectClientPay() {
		// Style 3 is the value onClick checks before recording the last-used pay style.
		payStyle = 3;
		clientPayCheckbox.setBackgroundResource(R.drawable.check);
	}

	/**
	 * 刷新乘机人列表展示
	 */
	@SuppressLint("InflateParams")
	private void refreshPassengers() {
		// Old rows are removed first, so calling this again rebuilds the list instead of appending
		// duplicates.
		lin_passenger_content.removeAllViews();
		for (int i = 0; i < passengers.size(); i++) {
			final NTFContact passengerBean = passengers.get(i);
			NTFContactRef passengerBeanRef = new NTFContactRef(passengerBean);
			LinearLayout item = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_air_order_pay, null);
			TextView txt_pass_name = (TextView) item
					.findViewById(R.id.text_pass_name);
			TextView txt_id_name = (TextView) item
					.findViewById(R.id.text_id_name);
			TextView txt_id = (TextView) item.findViewById(R.id.text_id);
			TextView txt_seat = (TextView) item
					.findViewById(R.id.text_seat_type);
			ImageView imgUserType = (ImageView) item
					.findViewById(R.id.image_pass_type);
			// 显示乘机人的姓名、证件、等信息
			txt_pass_name.setText(passengerBean.getRealName());
			Drawable drawable = null;
			// User type "0" shows the adult icon, "1" the child icon and "2" the infant icon. Any
			// other value falls back to the adult icon.
			if (passengerBean.getUserType().equals("0"))
				drawable = getResources().getDrawable(R.drawable.ticket_adult);
			else if (passengerBean.getUserType().equals("1"))
				drawable = getResources().getDrawable(R.drawable.ticket_child);
			else if (passengerBean.getUserType().equals("2"))
				drawable = getResources().getDrawable(R.drawable.ticket_baby);
			else
				drawable = getResources().getDrawable(R.drawable.ticket_adult);

			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			imgUserType.setImageDrawable(drawable);
			txt_id_name.setText(passengerBeanRef.getIdName());
			txt_id.setText(passengerBean.getIdNo());
			// Every passenger row shows the same seat name, since the order has a single seat
			// class.
			txt_seat.setText(seat.getSeatName());

			lin_passenger_content.addView(item);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// getExtras() is assumed to be present. Both a missing ticket reference and a reference
		// without a ticket close the screen after a toast.
		ticketRef = (NTFTicketRef) getIntent().getExtras().getSerializable(
				"airTicketInfo");
		if (ticketRef == null) {
			showToast("舱位信息出错");
			finish();
			return;
		}
		ticket = ticketRef.getTicket();
		if (ticket == null) {
			showToast("舱位信息出错");
			finish();
			return;
		}
		// The passenger list and seat are taken as passed without a null check. Later code reads
		// seat directly.
		passengers = (ArrayList<NTFContact>) getIntent().getExtras()
				.getSerializable("passenagerInfo");

		seat = (NTFSeat) getIntent().getExtras().getSerializable("airSeat");
		mobileNumber = getIntent().getStringExtra("mobileNumber");
		sumPrice = getIntent().getFloatExtra("sumPrice", 0);
		payDetail = (HashMap<String, Integer>) getIntent().getExtras()
				.getSerializable("payDetail");
		couponAmount = getIntent().getFloatExtra("coupon", 0);
		gorderId = getIntent().getStringExtra("gorderId");
		gorderAmount = getIntent().getFloatExtra("gorderAmount", 0);
		codeId = getIntent().getStringExtra("code_id");
		needDelivery = getIntent().getBooleanExtra("post", false);
		// A missing code id becomes an empty string, so the pay request never receives null for
		// it.
		if (codeId == null) {
			codeId = "";
		}
		// Insurance price, postage and insurance discount come from the app-wide order config when
		// one is loaded. Otherwise they stay 0, and rows built from them show zero amounts.
		if (AppContext.getInstance().getOrderConfig() != null) {
			insurancePrice = AppContext.getInstance().getOrderConfig().getInsurancePrice();
			freight = AppContext.getInstance().getOrderConfig().getFreight();
			insurancePreferentialAmount = AppContext.getInstance().getOrderConfig()
					.getInsurancePreferentialAmount();
		}
	}

	/**
	 * Builds the amount text for popup row index, which lines up with payItemLabels and
	 * payItemKeys. Indexes outside 0 to 6 return an empty string. Callers use only indexes whose
	 * count is present and positive.
	 */
	private String buildPayDetailText(int index) {
		String text = "";
		switch (index) {
		case 0:
			// Insured rows (0, 2, 4) subtract the insurance discount from the seat price and clamp
			// at zero. With seat price 800 and a discount of 20, the row shows 780. With an infant
			// price of 10 and the same discount, it shows 0.
			float priceSpacial = seat.getSeatPrice() - insurancePreferentialAmount;
			// Adult rows add fuel surcharge and airport tax together. With baf 30, airport tax 50
			// and a count of 2, the text is (¥ formatted 780 +¥ formatted 80)x2.
			text = "(¥"
					+ CommonUtil.formatPrice(priceSpacial>=0 ? priceSpacial : 0)
					+ "+¥"
					+ CommonUtil
							.formatPrice(ticket.getBaf() + ticket.getAirportTax())
					+ ")x"
					+ String.valueOf(payDetail
							.get(payItemKeys[0]));

			break;
		case 1:
			// The uninsured adult row uses the full seat price, with no discount.
			text = "(¥"
					+ CommonUtil.formatPrice(seat.getSeatPrice()) + "+¥"
					+ CommonUtil.formatPrice(ticket.getBaf()+ticket.getAirportTax())
					+ ")x"
					+ String.valueOf(payDetail.get(payItemKeys[1]));

			break;
		case 2:
			// Child rows use the child price and only the child fuel surcharge, with no airport
			// tax added.
			priceSpacial = seat.getChildSeatPrice() - insurancePreferentialAmount;
			text = "(¥"
					+ CommonUtil.formatPrice(priceSpacial>=0 ? priceSpacial : 0)
					+ "+¥"
					+ CommonUtil
							.formatPrice(ticket.getChildBaf())
					+ ")x"
					+ String.valueOf(payDetail
							.get(payItemKeys[2]));

			break;
		case 3:
			text = "(¥"
					+ CommonUtil.formatPrice(seat.getChildSeatPrice()) + "+¥"
					+ CommonUtil.formatPrice(ticket.getChildBaf())+ ")x"
					+ String.valueOf(payDetail
							.get(payItemKeys[3]));
			break;
		case 4:
			// Infant rows use the infant price and only the infant fuel surcharge.
			priceSpacial = seat.getInfSeatPrice() - insurancePreferentialAmount;
			text = "(¥"
					+ CommonUtil.formatPrice( priceSpacial >=0 ? priceSpacial : 0)
					+ "+¥"
					+ CommonUtil.formatPrice(
						 ticket.getInfBaf())+ ")x"
					+ String.valueOf(payDetail.get(payItemKeys[4]));
			break;
		case 5:
			text = "(¥"
					+ CommonUtil.formatPrice(seat.getInfSeatPrice())+ "+¥"
					+ CommonUtil.formatPrice(ticket.getInfBaf())+ ")x"
					+ String.valueOf(payDetail.get(payItemKeys[5]));
			break;
		case 6:
			// The insurance row is unit price times the number of insured policies, with no
			// parentheses.
			text = "¥" + CommonUtil.formatPrice(insurancePrice) + "x"
					+ String.valueOf(payDetail.get(payItemKeys[6]));
			break;
		}
		return text;
	}


	/**
	 * 支付界面开启
	 */
	final void startPayPage(int newStyle, String action) {
		// The action string is the payment page address. An empty one leaves the user on this
		// screen with an error toast.
		if (CommonUtil.isNotEmpty(action)) {
			AppLogger.debug("________________", action);
			Intent intent = new Intent(this, SubTabWebViewActivity.class);
			intent.setAction(action);
			intent.putExtra("title", "机票支付订单");
			intent.putExtra("gorderId", gorderId);
			intent.putExtra("isPayPage", true);
			// The web view gets the order id, a payment-page flag and product code 2001 alongside
			// the title.
			intent.putExtra("payProduct", 2001);
			// 开启支付界面后结束当前界面
			startActivity(intent);
			// This screen closes once the payment page starts, so returning from payment does not
			// land back on an unpaid checkout.
			finish();
		} else {
			showToast("订单异常: 无支付地址");
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		if (v == total_pay_price || v == layout_total_pay_price) {
			// The detail rows are rebuilt from scratch on every open, so repeated taps do not
			// stack duplicates.
			payDetailContainer.removeAllViews();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int heightPixels = metric.heightPixels;
			// 状态栏高度
			Rect frame = new Rect();
			getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			// The top of the visible display frame is used as the status bar height.
			int statusBarHeight = frame.top;

			// 设置poppupwindow高度
			payDetailPopup.setHeight(heightPixels - layout_bottom.getHeight()
					- statusBarHeight);
			paymentTitle.setText("支付明细(" + seat.getSeatName() + ")");
			// The y offset is the bottom bar height plus the navigation bar height, so the popup
			// sits just above the bottom bar.
			payDetailPopup.showAtLocation((View) findViewById(R.id.layout_bottom),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					layout_bottom.getHeight() + CommonUtil.getNavigationBarHeight(this));
			payDetailPopup.setOutsideTouchable(true);
			for (int i = 0; i < payItemLabels.length; i++) {
				// A row is added only for keys whose count is present and above zero. A null
				// payDetail produces no fare rows, only the postage and coupon rows when they
				// apply.
				if (payDetail != null && payDetail.get(payItemKeys[i]) != null
						&& payDetail.get(payItemKeys[i]) > 0) {
					RelativeLayout item = (RelativeLayout) LayoutInflater.from(
							this).inflate(R.layout.item_paydetail, null);
					TextView txt_hint = (TextView) item
							.findViewById(R.id.txt_hint);
					TextView txt_content = (TextView) item
							.findViewById(R.id.txt_content);
					txt_hint.setText(payItemLabels[i]);
					txt_content.setText(buildPayDetailText(i));
					payDetailContainer.addView(item,
							new LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
				}
			}
			// 邮递费
			if (needDelivery) {
				RelativeLayout item = (RelativeLayout) LayoutInflater.from(this)
						.inflate(R.layout.item_paydetail, null);
				TextView txt_hint = (TextView) item.findViewById(R.id.txt_hint);
				TextView txt_content = (TextView) item
						.findViewById(R.id.txt_content);
				txt_hint.setText("邮递费");
				// "¥%2.0f" drops the decimals and pads to two characters. A postage of 10 gives
				// ¥10, and 5 gives ¥ 5.
				txt_content.setText(String.format(AppContext.DEFAULT_LOCALE, "¥%2.0f",
						freight));
				payDetailContainer.addView(item, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			if (couponAmount > 0) {
				RelativeLayout item = (RelativeLayout) LayoutInflater.from(this)
						.inflate(R.layout.item_paydetail, null);
				TextView txt_hint = (TextView) item.findViewById(R.id.txt_hint);
				TextView txt_content = (TextView) item
						.findViewById(R.id.txt_content);
				txt_hint.setText("红包优惠 ");
				// The coupon amount uses the same format with a leading minus, because it reduces
				// the total.
				txt_content.setText("-"
						+ String.format(AppContext.DEFAULT_LOCALE, "¥%2.0f", couponAmount));
				payDetailContainer.addView(item, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// The popup was shown a few lines earlier, so this normally sets the up arrow on the
			// total price.
			if (payDetailPopup.isShowing()) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.text_right_arrow_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				total_pay_price.setCompoundDrawables(null, null, drawable, null);

			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.text_right_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				total_pay_price.setCompoundDrawables(null, null, drawable, null);
			}

		} else if (v == set_order) {
			boolean isLogin = AppContext.getInstance().isLogin();
			// 判断用户是否登录
			if (!isLogin) {
				startActivity(new Intent(this, NTESLoginActivity.class));
			} else {
				switch (payStyle) {
				case 3:
					// Stores the chosen pay style under last_pay_style, but only for style 3.
					PrefsHelper.getInstance().putString("last_pay_style", "netease_client");
					break;
				default:
					break;
				}
				showProgressDialog();
				// The second argument is passed as an empty string. Account and token come from
				// the current session, and the code id was normalised to non-null in initData.
				NTFPayParam param = new NTFPayParam(gorderId, "", UserSession
						.getInstance().getAccount(), UserSession.getInstance().getToken(), codeId);
				NTFOrderTicketService.getInstance().pay(param,
						new PayResultCallback(this));

				// These analytics events are recorded when the request is sent, before any result
				// arrives.
				MobileAnalysis.getInstance().addEvent("ZhiFuChengGongOrShiBai-PV",
						"");
				MobileAnalysis.getInstance().addEvent("ZhiFu-PV", "");
			}

		} else if (v == getBackView()) {// 点击back
			// The title back button gets the same confirmation as the hardware back key.
			showAbandonPayDialog();
		} else if (v == getInsuranceHelpView()) {
			Intent intent = new Intent(this, TicketExplainActivtiy.class);
			intent.putExtra("pagetype", "flight_refund_resign_prompt");
			intent.putExtra("customizedcontent", seat.getEi());
			startActivity(intent);
		} else if (v == text_agreement) {
			Intent intent = new Intent();
			intent.setClass(this, SubTabWebViewActivity.class);
			// The agreement page opens in the in-app web view. The address is passed as the Intent
			// action, the same way startPayPage passes its page.
			intent.setAction("http://airticket.example/wap/agreement.html");
			intent.putExtra("title", "用户协议");
			startActivity(intent);
		} else if (v == cancel_order) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定取消订单么？取消后订单无法还原。");
			// The positive button is the keep-order choice, labelled as a mis-tap. The negative
			// button carries the cancel action.
			builder.setPositiveButton("点错了", new MistakeCancelListener(this));
			builder.setNegativeButton("取消订单", new CancelOrderListener(this));
			if(!isFinishing()) {
				builder.show();
			}
		} else if (v == detailsText) {
			// This toggles the passenger list and phone row together, and swaps the label and
			// arrow to match.
			if (detailsExpanded) {
				detailsExpanded = false;
				lin_passenger_content.setVisibility(View.VISIBLE);
				phoneNumberLayout.setVisibility(View.VISIBLE);
				detailsText.setText("收起");
				Drawable drawable = getResources().getDrawable(
						R.drawable.text_right_arrow_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				detailsText.setCompoundDrawables(null, null, drawable, null);
			} else {
				detailsExpanded = true;
				lin_passenger_content.setVisibility(View.GONE);
				phoneNumberLayout.setVisibility(View.GONE);
				detailsText.setText("查看详情");
				Drawable drawable = getResources().getDrawable(
						R.drawable.text_right_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				detailsText.setCompoundDrawables(null, null, drawable, null);
			}
		}
		else if (v== clientPayLayout) {
			// The same effect as selectClientPay, re-selecting the only pay style when its row is
			// tapped.
			payStyle = 3;
			clientPayCheckbox.setBackgroundResource(R.drawable.check);

		}

	}

}
