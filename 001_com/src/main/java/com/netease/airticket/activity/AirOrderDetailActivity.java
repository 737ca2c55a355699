/*
 * Shows one flight order's details and lets the user pay for it, cancel it, ask for a refund or
 * change it, and share a ticket image. The order id comes from the launching intent's URI or
 * extras. Once configured prices are loaded and the user is logged in, an order query goes out
 * with a listener built around this activity. The order held in orderEntry is rendered by
 * bindOrderDetail, which fills the trip, price, delivery, insurance and coupon fields and calls
 * bindPassengerList to build one row per passenger and choose which action buttons show. The
 * counts, prices and discounts collected along the way are shared fields that the pay-detail popup
 * reads later, when the total price is clicked.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFOrderFlightInfo;
import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.NTFOrderItem;
import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFQueryOrderParam;
import com.netease.huoche.publicservice.OnPublicShareListener;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.activity.TicketExplainActivtiy;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.request.NetworkTimeRequest;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.railwayticket.view.AutoResizeTextView;
import com.netease.railwayticket.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

import unnamed.ActionListener;
import unnamed.ActivityStack;
import unnamed.AppLogger;
import unnamed.UserSession;

/**
 * The activity is its own click, refresh, share and action listener. Every injected view marked
 * click = true is routed into the single onClick, which tells views apart by identity.
 */
@SuppressLint("SimpleDateFormat")
@SuppressWarnings({ "deprecation", "rawtypes", "unchecked", "unused" })
public class AirOrderDetailActivity extends BaseActivity implements
		View.OnClickListener, OnPublicShareListener,
		RefreshableView.RefreshListener, ActionListener {

	
	@InjectView(id = R.id.layout_coupon)
	private LinearLayout layout_coupon;
	@InjectView(id = R.id.layout_bottom)
	private LinearLayout layout_bottom;

	@InjectView(id = R.id.text_fromtime)
	TextView text_fromtime;
	
	@InjectView(id = R.id.text_fromdate)
	private TextView text_fromdate;
	@InjectView(id = R.id.text_totime)
	TextView text_totime;
	@InjectView(id = R.id.text_todate)
	private TextView text_todate;
	@InjectView(id = R.id.text_timespend)
	private TextView text_timespend;
	@InjectView(id = R.id.text_money_return)
	TextView text_money_return;
	@InjectView(id = R.id.text_flight_insurance_hint)
	TextView text_flight_insurance_hint;
	@InjectView(id = R.id.text_coupon_hint)
	TextView text_coupon_hint;
	@InjectView(id = R.id.text_pingzheng_hint)
	TextView text_pingzheng_hint;
	@InjectView(id = R.id.text_pingzheng)
	private TextView text_pingzheng;
	@InjectView(id = R.id.text_fromcity)
	TextView text_fromcity;
	@InjectView(id = R.id.text_tocity)
	TextView text_tocity;
	@InjectView(id = R.id.text_fromstation)
	TextView text_fromstation;
	@InjectView(id = R.id.text_tostation)
	TextView text_tostation;
	@InjectView(id = R.id.text_phone_hint)
	TextView text_phone_hint;
	@InjectView(id = R.id.text_time_remain)
	TextView text_time_remain;
	@InjectView(id = R.id.text_peisong_address_hint)
	TextView text_peisong_address_hint;
	@InjectView(click = false, id = R.id.text_peisong_fangshi)
	TextView text_peisong_fangshi;
	@InjectView(id = R.id.text_kefu_tel)
	private TextView text_kefu_tel;
	@InjectView(id = R.id.text_airinfo)
	TextView text_airinfo;
	// Both the total price text and its layout open the pay-detail popup from onClick. For change
	// orders, bindOrderDetail makes both unclickable.
	@InjectView(click = true, id = R.id.total_pay_price)
	TextView total_pay_price;
	@InjectView(click = true, id = R.id.layout_total_pay_price)
	LinearLayout layout_total_pay_price;
	@InjectView(id = R.id.text_order_id_hint)
	TextView text_order_id_hint;
	@InjectView(id = R.id.text_order_id)
	private TextView text_order_id;
	@InjectView(id = R.id.text_order_time_hint)
	TextView text_order_time_hint;
	@InjectView(id = R.id.text_order_time)
	private TextView text_order_time;
	@InjectView(id = R.id.text_daigou_tip)
	AutoResizeTextView text_daigou_tip;

	@InjectView(click = true, id = R.id.image_insurance)
	ImageView image_insurance;
	@InjectView(id = R.id.image_semi_circle)
	ImageView image_semi_circle;
	@InjectView(click = true, id = R.id.image_kefu_tel)
	ImageView image_kefu_tel;
	@InjectView(click = true, id = R.id.text_agreement)
	private TextView text_agreement;

	@InjectView(id = R.id.text_flight_insurance)
	private TextView text_flight_insurance;
	@InjectView(id = R.id.text_coupon)
	private TextView text_coupon;
	@InjectView(id = R.id.text_kefu_tel_hint)
	TextView text_kefu_tel_hint;
	@InjectView(id = R.id.text_phone)
	private TextView text_phone;

	@InjectView(id = R.id.text_middlestation)
	private TextView text_middlestation;
	@InjectView(id = R.id.lin_passenger_content)
	private LinearLayout lin_passenger_content;

	@InjectView(id = R.id.layout_peisong_address)
	private LinearLayout layout_peisong_address;
	@InjectView(id = R.id.text_peisong_address)
	private TextView text_peisong_address;
	@InjectView(id = R.id.layout_pingzheng)
	private LinearLayout layout_pingzheng;

	// The four order buttons live in layout_button_group. Their visibility is decided after all
	// passenger rows are built at the end of bindPassengerList.
	@InjectView(click = true, id = R.id.cancel_order)
	private Button btn_cancel_order;
	@InjectView(click = true, id = R.id.cancel_ticket)
	private Button btn_cancel_ticket;
	@InjectView(click = true, id = R.id.resign_order)
	private Button btn_resign_order;
	@InjectView(click = true, id = R.id.set_order)
	Button btn_set_order;
	@InjectView(id = R.id.layout_button_group)
	private LinearLayout layout_button_group;
	@InjectView(click = true, id = R.id.layout_insurance)
	private LinearLayout layout_insurance;
	@InjectView(click = true, id = R.id.layout_kefu_tel)
	private LinearLayout layout_kefu_tel;

	// This view is looked up in setupViews rather than injected, and is registered there with
	// refresh id 18.
	RefreshableView refreshableView;

	// The popup is rebuilt on each bindOrderDetail call. The pay-detail click depends on it, on
	// payDetailTitle and on payDetailContainer being created there first.
	PopupWindow payDetailPopup;// 支付明细弹框

	private TextView payDetailTitle;// 支付明细标题
	private LinearLayout payDetailContainer;// 支付明细详情容器
	private View payDetailView;

	// Holds the current order. It is replaced from the refund screen's result extras in
	// onActivityResult, and every binder and click branch reads its first flight item.
	NTFOrderListItemEx orderEntry = null;

	// 登录请求码
	public static int loginRequestCode = 1000;

	// SimpleDateFormat is not thread-safe. Both formatters are used only from the binding code on
	// the UI thread.
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	// These titles are index-aligned with payItemKeys and with the case numbers in buildPriceText.
	// Index i names the row whose count is passengerCounts.get(payItemKeys[i]), so reordering one
	// array without the others mismatches the rows.
	private String[] payItemTitles = { "成人票+燃油机建 ", "成人票+燃油机建\n（无意外险）",
			"儿童票+燃油机建", "儿童票+燃油机建\n（无意外险）", "婴儿票+燃油机建", "婴儿票+燃油机建\n（无意外险）",
			"航空意外险" };
	private String[] payItemKeys = { "adultInsurance", "adultNoInsurance",
			"childInsurance", "childNoInsurance", "babyInsurance",
			"babyNoInsurance", "insurance" };

	// Cleared and refilled by bindPassengerList. Uninsured keys count passengers one each, insured
	// keys add each passenger's skuId, and "insurance" holds the order-wide insured total that
	// bindOrderDetail stores afterwards.
	private HashMap<String, Integer> passengerCounts = new HashMap<String, Integer>();// 乘客不同类型（如成人、儿童）的人数
	// Written by recordSeatPrice and recordPassengerCount under three fixed keys. The shown code
	// does not read it back.
	private HashMap<String, Float> priceMap = new HashMap<String, Float>();// 乘客对应类型的票的价格

	// Starts from the session config in parseIntentAndPrices, or from fallback values when there
	// is no config.
	private float insurancePrice = 0.0f;// 航空意外险价格
	private float freight = 0.0f;// 邮费
	// First loaded from config. bindOrderDetail then overwrites it with a per-insured-seat share
	// whenever the order amount exceeds the original paid amount. buildPriceText subtracts it from
	// each insured seat price.
	private float insuranceDiscount = 0.0f;// 意外险原价与支付价之差
	// Only set true, in bindOrderDetail, when the shipping address field parses. It decides
	// whether the popup lists the postage row.
	private boolean hasDelivery = false;// 该订单是否支持配送
	// Derived in bindOrderDetail from the saved amount minus the insurance discount total. The
	// popup shows a coupon row only when this is above zero.
	private float couponAmount = 0.0f;// 红包金额
	// The first matching item's discount multiplied by ten, recomputed on each change-button
	// click.
	private float resignDiscount;// 改签折扣
	
	// Runnables posted here, including any use of delayTask, are all removed in onDestroy.
	Handler handler = new Handler();
	// delayTask is built around this activity, so it must not outlive it. onDestroy clears the
	// handler for that reason.
	Runnable delayTask = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before anything else because the injected views and setupViews'
		// findViewById need the inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_order_detail);
		ActivityStack.getInstance().add(this);
		setTitleText("订单详情");

		// When there is no config, parseIntentAndPrices returns false and the activity finishes
		// without ever touching the views.
		if (parseIntentAndPrices()) {
			setupViews();
		} else {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent has to come first. Otherwise reloadFromIntent's getIntent would still return
		// the intent that started the activity.
		setIntent(intent);
		reloadFromIntent();// 重新加载Intent
	}

	private void reloadFromIntent() {
		if (getIntent() == null)
			return;

		// This mirrors onCreate but also resyncs server time, because an already running screen
		// may show stale time-dependent state.
		if (parseIntentAndPrices()) {
			setupViews();
			syncServerTime();
		} else {
			finish();
		}
	}

	// 服务器时间同步
	final void syncServerTime() {
		// The response listener is given this activity, so the request's callback can reach back
		// into it.
		NetworkTimeRequest networkTimeRequest = new NetworkTimeRequest();
		networkTimeRequest.StartRequest(new AirOrderTimeResponseListener(this));
	}

	final void openPayPage(String url) {
		// An empty or null pay URL only shows an error toast. No page is opened.
		if (CommonUtil.isNotEmpty(url)) {

			AppLogger.debug("________________", url);
			Intent in = new Intent(AirOrderDetailActivity.this,
					SubTabWebViewActivity.class);
			// The URL is carried as the intent action, not as data. The extras flag the web screen
			// as a pay page and pass a fixed product code.
			in.setAction(url);
			in.putExtra("title", "机票支付订单");
			in.putExtra("isPayPage", true);
			in.putExtra("payProduct", 2001);
			startActivity(in);
		} else {
			showToast("订单异常: 无支付地址");
		}

	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// The help view gets this activity as its listener only in bindOrderDetail, and only when
		// the first flight has a rule description. This branch reads that same description.
		if (v == getHelpView()) {
			Intent mIntent = new Intent(AirOrderDetailActivity.this,
					TicketExplainActivtiy.class);
			mIntent.putExtra("pagetype", "flight_refund_resign_prompt");
			mIntent.putExtra("customizedcontent",
					orderEntry.getOrderFlightList().get(0).getOrderFlightInfo()
							.getDescription());
			startActivity(mIntent);
			MobileAnalysis.getInstance().addEvent("TuiGaiQianGuiZe-XiangQing", "");
		} else if (v == image_kefu_tel || v == layout_kefu_tel) {
			// The number is read back from text_kefu_tel, which bindOrderDetail fills. An empty
			// text makes the click do nothing.
			String number = text_kefu_tel.getText().toString();
			if (CommonUtil.isNotEmpty(number)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + number)));
				MobileAnalysis.getInstance().addEvent("LianXiKeFu", "");
			}
		} else if (v == image_insurance || v == layout_insurance) {
			Intent mIntent = new Intent(AirOrderDetailActivity.this,
					TicketExplainActivtiy.class);
			mIntent.putExtra("pagetype", "flight_insurance_prompt");
			startActivity(mIntent);
			MobileAnalysis.getInstance().addEvent("BaoXianShouMing", "");
		} else if (v == text_agreement) {
			Intent in = new Intent();
			in.setClass(AirOrderDetailActivity.this, SubTabWebViewActivity.class);
			in.setAction("http://flights.example/wap/agreement.html");
			in.putExtra("title", "用户协议");
			startActivity(in);
		} else if (btn_cancel_order == v) {
			// The positive button only dismisses the dialog. Cancelling the order is wired to the
			// negative button through CancelOrderClickListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定取消订单么？取消后订单无法还原。")
					.setPositiveButton("点错了",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							})
					.setNegativeButton("取消订单",
							new CancelOrderClickListener(this));

			// A dialog is not shown on an activity that is already finishing, because its window
			// may no longer be valid.
			if (!isFinishing()) {
				builder.show();
			}

			MobileAnalysis.getInstance().addEvent("QuXiaoDingDan", "");

		} else if (getBackView() == v) {
			finish();
		} else if (btn_set_order == v) {
			// payMethods has a single entry, so whichever item is picked opens the order's pay
			// URL.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AirOrderDetailActivity.this)
					.setItems(payMethods,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									openPayPage(orderEntry.getGorder()
											.getPayUrl());
								}
							});
			builder.setTitle("选择支付方式");
			if (!isFinishing()) {
				builder.show();
			}
			MobileAnalysis.getInstance().addEvent("LiJiZhiFu", "");
		} else if (btn_cancel_ticket == v) {
			// Request code 17 is matched in onActivityResult to refresh the order after a refund.
			// returnresigntype 0 selects refund; the change branch below passes 1.
			Intent mIntent = new Intent(AirOrderDetailActivity.this,
					AirTicketReturnResignActivity.class);
			mIntent.putExtra("airorderEntry", orderEntry);
			mIntent.putExtra("returnresigntype", 0);
			startActivityForResult(mIntent, 17);
			MobileAnalysis.getInstance().addEvent("TuiPiao", "");
		} else if (btn_resign_order == v) {
			// 改签

			resignDiscount = 0;
			// The labelled break leaves both loops on the first hit. Flight items whose merchant
			// protocol is empty or contains the excluded marker are skipped, and an order item
			// qualifies when the second comma field of its inner origin contains "0". For example,
			// a discount of 0.75 on that item's first shop extra becomes 7.5.
			findDiscount:
			for (NTFOrderFlightListItem item : orderEntry.getOrderFlightList()) {
				String merchantProtocol=item.getOrder().getMerchantProtocol();
				if(CommonUtil.isNotEmpty(merchantProtocol)&&!merchantProtocol.contains("wangyibaoxian")){
					for (int i = 0; i < item.getOrderItemList().size(); i++) {
						NTFOrderItem orderitem = item.getOrderItemList().get(i);
						String info = orderitem.getItemInnerOrigin();
						if (CommonUtil.isNotEmpty(info)) {
							String[] strings = info.split(",");
							if (strings != null && strings.length > 1 && strings[1].contains("0")) {
								resignDiscount = item.getShopItemExtraList().get(0).getDiscount() * 10;
								break findDiscount;
							}
						}
					}
				}
			}
			// If no matching item was found, resignDiscount stays at the 0 set above and therefore
			// takes the "cannot refund or resign" branch.
			if (resignDiscount <= 3.5) {
				// Values of 3.5 or less, for example a discount of 0.3 scaled to 3, show the
				// cannot-refund-or-change dialog. A value of 7.5 opens the change screen, which is
				// started without waiting for a result.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("您所预定的航班不可退票/改签，详情请查看退改签规则。")
						.setPositiveButton("我知道了",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

									}
								});
				if (!isFinishing()) {
					builder.show();
				}
			} else {
				Intent mIntent = new Intent(AirOrderDetailActivity.this,
						AirTicketReturnResignActivity.class);
				mIntent.putExtra("airorderEntry", orderEntry);
				mIntent.putExtra("returnresigntype", 1);
				startActivity(mIntent);
			}

			MobileAnalysis.getInstance().addEvent("GaiQian", "");
		} else if (total_pay_price == v || layout_total_pay_price == v) {
			// The popup rows come from passengerCounts, which is filled while passenger rows are
			// built. No rows means nothing to show.
			if (lin_passenger_content.getChildCount() == 0)// 乘机人列表为空时，点击支付明细无效
				return;
			// The container is reused across clicks, so old rows are removed before rebuilding.
			payDetailContainer.removeAllViews();// 清空支付明细

			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			// The height fills the screen between the status bar and the bottom bar. For example,
			// 1920 minus a 150 px bar minus a 60 px status bar gives 1710.
			int screeHeight = outMetrics.heightPixels;
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			payDetailPopup.setHeight(screeHeight - layout_bottom.getHeight()
					- statusBarHeight);// 动态修改支付明细弹窗的高度

			payDetailTitle.setText("支付明细");
			// With bottom gravity, the y offset lifts the popup above the bottom bar and the
			// navigation bar, so the bar stays visible below it.
			payDetailPopup.showAtLocation(
					(View) findViewById(R.id.layout_bottom),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					0,
					layout_bottom.getHeight() + CommonUtil.getNavigationBarHeight(AirOrderDetailActivity.this));// 显示支付明细弹窗
			// Rows are added only for orders with no parent order id. For change orders the popup
			// opens with just its title.
			if (CommonUtil.isEmpty(orderEntry.getGorder().getParentGorderId())) {// 非改签、代购原单才展示该弹窗
				// 动态修改支付明细
				for (int i = 0; i < payItemTitles.length; i++) {
					if (passengerCounts != null
							&& passengerCounts.get(payItemKeys[i]) != null
							&& passengerCounts.get(payItemKeys[i]) > 0) {// 人数>0才展示条目
						RelativeLayout child = (RelativeLayout) LayoutInflater
								.from(AirOrderDetailActivity.this).inflate(
										R.layout.item_paydetail, null);
						TextView txt_hint = (TextView) child
								.findViewById(R.id.txt_hint);
						TextView txt_content = (TextView) child
								.findViewById(R.id.txt_content);
						txt_hint.setText(payItemTitles[i]);
						txt_content.setText(buildPriceText(i));
						payDetailContainer.addView(child, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}

				// 展示邮寄价格
				if (hasDelivery) {// 有配送选项才显示配送相关价格
					RelativeLayout child = (RelativeLayout) LayoutInflater
							.from(AirOrderDetailActivity.this).inflate(
									R.layout.item_paydetail, null);
					TextView txt_hint = (TextView) child
							.findViewById(R.id.txt_hint);
					TextView txt_content = (TextView) child
							.findViewById(R.id.txt_content);
					txt_hint.setText("邮递费");
					// "%2.0f" rounds to whole yuan with a minimum width of two, so 10.0 prints as
					// "¥10" and 5.0 as "¥ 5".
					txt_content.setText("" + String.format(AppContext.locale, "¥%2.0f", freight));
					payDetailContainer.addView(child, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				// The coupon row is shown only when bindOrderDetail derived a positive amount. It
				// is prefixed with a minus sign as a deduction.
				if (couponAmount > 0) {
					RelativeLayout child = (RelativeLayout) LayoutInflater
							.from(AirOrderDetailActivity.this).inflate(
									R.layout.item_paydetail, null);
					TextView txt_hint = (TextView) child
							.findViewById(R.id.txt_hint);
					TextView txt_content = (TextView) child
							.findViewById(R.id.txt_content);
					txt_hint.setText("红包优惠 ");
					txt_content.setText("-" + String.format(AppContext.locale, "¥%2.0f", couponAmount));
					payDetailContainer.addView(child, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			// Right after showAtLocation the popup is normally showing, so the up arrow is set.
			// The dismiss listener set in bindOrderDetail puts the down arrow back.
			if (payDetailPopup.isShowing()) {
				Drawable nav_up = getResources().getDrawable(
						R.drawable.text_right_arrow_up);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				total_pay_price.setCompoundDrawables(null, null, nav_up, null);
			} else {
				Drawable nav_up = getResources().getDrawable(
						R.drawable.text_right_arrow_down);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				total_pay_price.setCompoundDrawables(null, null, nav_up, null);
			}
		}
	}

	// Draws the ticket text directly onto the given bitmap, which must be mutable for a Canvas.
	// Positions are laid out for a 640 px wide design and scaled to the bitmap's real width.
	final void drawShareImage(Bitmap share, TextView text_ticket_id,
			TextView text_seats) {

		Canvas canvas = new Canvas(share);
		int TotalWidth = canvas.getWidth();
		Paint paint = new Paint();

		// For example, a 1080 px wide bitmap gives a rate of 1.6875, so the 44 px city text
		// becomes (int) 74.25 = 74.
		float scaleRate = (float) TotalWidth / 640.0f;
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.SANS_SERIF);

		// 出发城市起点横坐标
		int textSize = (int) (44 * scaleRate);
		paint.setTextSize(textSize);
		float cityPos = 24 * scaleRate;
		canvas.drawText(text_fromcity.getText().toString(), cityPos,
				96 * scaleRate, paint);

		// 到达城市终点横坐标
		float tocityWidth = paint.measureText(text_tocity.getText().toString());

		// Right alignment is the width minus the measured text minus the same left margin, so both
		// sides share one margin.
		float totcityPos = TotalWidth - tocityWidth - cityPos;
		canvas.drawText(text_tocity.getText().toString(), totcityPos,
				96 * scaleRate, paint);

		// 出发城市站点起点横坐标
		paint.setTextSize((int) (28 * scaleRate));
		canvas.drawText(text_fromstation.getText().toString(), cityPos,
				140 * scaleRate, paint);

		float tostationWidth = paint.measureText(text_tostation.getText()
				.toString());
		float totstationPos = TotalWidth - tostationWidth - cityPos;

		// 到达城市站点终点横坐标
		canvas.drawText(text_tostation.getText().toString(), totstationPos,
				140 * scaleRate, paint);

		// 出发时间
		paint.setTextSize((int) (52 * scaleRate));
		canvas.drawText(text_fromtime.getText().toString(), cityPos,
				210 * scaleRate, paint);

		// 到达时间
		float toTimePos =TotalWidth - paint.measureText(text_totime.getText().toString()) - cityPos;
		canvas.drawText(text_totime.getText().toString(), toTimePos,
				210 * scaleRate, paint);

		// 出发日期、到达日期
		paint.setTextSize((int) (24 * scaleRate));
		paint.setColor(getResources().getColor(R.color.greywhite));
		canvas.drawText(text_fromdate.getText().toString(), cityPos,
				250 * scaleRate, paint);

		float textDateWidth = paint.measureText(text_todate.getText()
				.toString());

		float totcityDatePos = TotalWidth - textDateWidth - cityPos;
		canvas.drawText(text_todate.getText().toString(), totcityDatePos,
				250 * scaleRate, paint);

		// 飞行时间
		float texttimeWidth = paint.measureText(text_timespend.getText().toString());

		// The duration is centred horizontally at y 225, between the time row at 210 and the date
		// row at 250.
		toTimePos = (TotalWidth - texttimeWidth) / 2;
		canvas.drawText(text_timespend.getText().toString(), toTimePos,
				225 * scaleRate, paint);

		// 票号

		paint.setColor(Color.WHITE);
		paint.setTextSize((int) (34 * scaleRate));

		// 机票票号左坐标
		cityPos = 24 * scaleRate;
		canvas.drawText(text_ticket_id.getText().toString(), cityPos, 345
				* scaleRate, paint);

		// 座位号
		String seat = text_airinfo.getText().toString().split("  |  ")[0] + " | " + text_seats.getText().toString();

		float SeatWidth = paint.measureText(seat);

		// 座位号右坐标
		float seatPos = TotalWidth - SeatWidth - cityPos;

		canvas.drawText(seat, seatPos, 345 * scaleRate, paint);

		// 二维码
		Bitmap qrCode = BitmapFactory.decodeResource(getResources(),
				R.drawable.qr_code);
		// The QR code is drawn at its decoded size and is not scaled by scaleRate. Only its top
		// position follows the scale.
		float QrCodePos = (TotalWidth - qrCode.getWidth()) / 2;
		canvas.drawBitmap(qrCode, QrCodePos, 408 * scaleRate, paint);

		// 抢票神器，一键到手

		paint.setColor(Color.GRAY);
		paint.setTextSize((int) (18 * scaleRate));
		String text = "抢票神器， 一键到手";

		float texWidth = paint.measureText(text);
		float textPos = (TotalWidth - texWidth) / 2;
		canvas.drawText(text, textPos, 705 * scaleRate, paint);

		// 下面：真票防伪 极速下单 支付安全
		paint.setTextSize((int) (25 * scaleRate));
		paint.setTypeface(Typeface.MONOSPACE);

		// 真票防伪
		canvas.drawText("●真票防伪 ", (int) (TotalWidth * 0.15015015015015015),
				798 * scaleRate, paint);

		// 极速下单
		canvas.drawText("●极速下单", (int) (TotalWidth * 0.42042042042042044),
				798 * scaleRate, paint);

		// 支付安全
		canvas.drawText("●支付安全", (int) (TotalWidth * 0.6906906906906907),
				798 * scaleRate, paint);
	}

	// Single-entry list for the pay-method chooser in onClick.
	private String[] payMethods = new String[] { "网易支付" };
	String orderNote = "";

	// onRefresh uses this flag to avoid starting a second silent query while one is marked in
	// flight.
	private boolean isQuerying() {
		return querying;
	}

	long requestTime = 0;
	// Set true by both query methods. It is not reset anywhere in the code shown here.
	boolean querying = false;

	// Filled by parseIntentAndPrices. Both query methods send it, and an empty value stops
	// setupViews from querying at all.
	private String orderId = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 17 && resultCode == RESULT_OK) {// 退票返回，刷新订单详情
			// Extras without the update key mean the refund screen returned nothing usable, so the
			// order is queried again, but only when an id is known.
			if (data == null || data.getExtras().getSerializable("airorderEntryupdate") == null) {// 重新查询订单
				if (CommonUtil.isNotEmpty(orderId))
					queryOrder2();
			} else {
				orderEntry = ((NTFOrderListItemEx) data.getExtras().getSerializable(
						"airorderEntryupdate"));// 更新订单
				// reloadOrder redraws only the passenger rows and buttons, so header fields keep
				// what the last bindOrderDetail wrote.
				reloadOrder();
			}
		} else if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
			if (CommonUtil.isNotEmpty(orderId))
				queryOrder2();
		}
	}

	// Builds one popup row's price text from the first flight's fares. Insured cases subtract
	// insuranceDiscount and clamp the result at zero. For example, seat price 800 with discount 10
	// gives 790 as the first figure, and a discount larger than the fare gives 0.
	private String buildPriceText(int itemIndex) {
		float price = 0.0f;

		NTFOrderFlightInfo info = orderEntry.getOrderFlightList().get(0)
				.getOrderFlightInfo();

		switch (itemIndex) {

		// Adults are charged departure tax plus fuel tax. Children and infants use only their own
		// fuel tax figure.
		case 0:// adult With Insurance
			float seatPrice0 = info.getSeatPrice() - insuranceDiscount;// 成人票面价
			price = seatPrice0 >= 0 ? seatPrice0 : 0;
			return "(¥" + CommonUtil.formatPrice(price) + "+¥"
					+ CommonUtil.formatPrice((info.getDepartureTax() + info.getFuelTax()))
					+ ")x" + passengerCounts.get(payItemKeys[0]);
		case 1:// adult no Insurance
			return "(¥" + CommonUtil.formatPrice(info.getSeatPrice()) + "+¥"
					+ CommonUtil.formatPrice((info.getDepartureTax() + info.getFuelTax()))
					+ ")x" + passengerCounts.get(payItemKeys[1]);
		case 2:// child With Insurance
			float seatPrice = info.getChildSeatPrice() - insuranceDiscount;// 儿童票面价
			price = seatPrice >= 0 ? seatPrice : 0;
			return "(¥" + CommonUtil.formatPrice(price) + "+¥"
					+ CommonUtil.formatPrice(info.getChildFuelTax()) + ")x"
					+ passengerCounts.get(payItemKeys[2]);
		case 3:// child no Insurance
			return "(¥" + CommonUtil.formatPrice(info.getChildSeatPrice()) + "+¥"
					+ CommonUtil.formatPrice(info.getChildFuelTax()) + ")x"
					+ passengerCounts.get(payItemKeys[3]);
		case 4:// baby With Insurance
			float seatPrice2 = info.getInfSeatPrice() - insuranceDiscount;// 婴儿票面价
			price = seatPrice2 >= 0 ? seatPrice2 : 0;
			return "(¥" + CommonUtil.formatPrice(price) + "+¥"
					+ CommonUtil.formatPrice(info.getInfFuelTax()) + ")x"
					+ passengerCounts.get(payItemKeys[4]);
		case 5:// baby no Insurance
			return "(¥" + CommonUtil.formatPrice(info.getInfSeatPrice()) + "+¥"
					+ CommonUtil.formatPrice(info.getInfFuelTax()) + ")x"
					+ passengerCounts.get(payItemKeys[5]);
		// Insurance is the unit price times the order-wide insured count that bindOrderDetail
		// stored under "insurance".
		case 6:// insurance
			return "¥" + CommonUtil.formatPrice(insurancePrice) + "x"
					+ passengerCounts.get(payItemKeys[6]);

		// Index 7 or above is never reached from onClick, since the loop is bounded by
		// payItemTitles' length.
		default:
			return "";
		}
	}

	// The URI's "orderid" query parameter wins, and the "gorderId" extra is used only when that is
	// empty. Prices come from the session config. Without a config, fallback values are set, a
	// toast is shown and false is returned, so the caller finishes.
	private boolean parseIntentAndPrices() {
		Uri data = getIntent().getData();
		if (data != null) {
			orderId = data.getQueryParameter("orderid");
		}

		if (CommonUtil.isEmpty(orderId)) {
			orderId = getIntent().getStringExtra("gorderId");
		}

		if (AppContext.getSession().getConfig() != null) {
			insurancePrice = AppContext.getSession().getConfig()
					.getInsurancePrice();
			freight = AppContext.getSession().getConfig().getFreight();
			insuranceDiscount = AppContext.getSession().getConfig()
					.getInsurancePreferentialAmount();
			return true;
		} else {
			// These fallbacks are set even though the screen is about to finish because of the
			// false result.
			insurancePrice = 20.0f;
			freight = 10.0f;
			showToast("系统异常，请稍后再试");
			return false;
		}
	}

	@SuppressLint("InflateParams")
	private void setupViews() {

		text_time_remain.setVisibility(View.GONE);
		text_money_return.setVisibility(View.GONE);// 隐藏退款提示语
		text_agreement.setText(Html.fromHtml("<u>云途机票服务协议</u>"));// 设置协议下划线
		layout_insurance.setVisibility(View.VISIBLE);
		layout_coupon.setVisibility(View.VISIBLE);// 恢复代金券展示
		layout_pingzheng.setVisibility(View.VISIBLE);// 恢复凭证展示
		layout_button_group.setVisibility(View.GONE);

		refreshableView = (RefreshableView) findViewById(R.id.refreshableview);
		refreshableView.setRefreshEnabled(true);
		// Registers this activity for pull-to-refresh. onRefresh then runs a silent query.
		refreshableView.setRefreshListener(AirOrderDetailActivity.this, 18);
		refreshableView.bringToFront();

		// With no order id, nothing is queried and the screen stays in its reset state.
		if (CommonUtil.isNotEmpty(orderId)) {
			if (!AppContext.getSession().isLoggedIn()) {// 还未登陆的进行跳转
				Intent in = new Intent(this, NTESLoginActivity.class);
				// The login result comes back to onActivityResult under loginRequestCode, which
				// then queries the order.
				startActivityForResult(in, loginRequestCode);
			} else {
				queryOrder2();
			}
		}
	}

	// Refreshes the time-dependent state and the passenger rows after orderEntry has been replaced
	// directly.
	private void reloadOrder() {
		syncServerTime();

		bindPassengerList();
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	final void bindOrderDetail() {

		if (orderEntry == null)
			return;
		// Without flight items, every later get(0) would fail, so the screen reports an error and
		// closes.
		if (orderEntry.getOrderFlightList() == null
				|| orderEntry.getOrderFlightList().isEmpty()) {
			showToast("数据错误，获取详情失败");
			finish();
			return;
		}

		// 有退改签说明时显示帮助按钮
		if (CommonUtil.isNotEmpty(orderEntry
				.getOrderFlightList().get(0).getOrderFlightInfo()
				.getDescription())) {
			Drawable drawable = getResources().getDrawable(R.drawable.help_white);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			getHelpView().setCompoundDrawables(null, null, drawable, null);
			getHelpView().setVisibility(View.VISIBLE);
			getHelpView().setOnClickListener(this);
		}

		NTFOrderFlightInfo feigeInfo = orderEntry.getOrderFlightList().get(0)
				.getOrderFlightInfo();

		//设置行程信息
		text_fromcity.setText(feigeInfo.getDepartureCity());
		text_tocity.setText(feigeInfo.getArriveCity());
		// Airport and terminal are joined without a separator, and empty parts are dropped.
		text_fromstation.setText((CommonUtil.isNotEmpty(feigeInfo.getDepartureAirport()) ? feigeInfo.getDepartureAirport() : "")
				+(CommonUtil.isNotEmpty(feigeInfo.getDepartureTerminal()) ? feigeInfo.getDepartureTerminal() : ""));
		text_tostation.setText((CommonUtil.isNotEmpty(feigeInfo.getArriveAirport()) ? feigeInfo.getArriveAirport() : "")
				+(CommonUtil.isNotEmpty(feigeInfo.getArriveTerminal()) ? feigeInfo.getArriveTerminal() : ""));

		// 付款总金额
		float total = orderEntry.getGorder().getGpayAmount();
		// Negative pay amounts show as 0. The arrow check below still reads the raw amount.
		total = total < 0 ? 0 : total;

		total_pay_price.setText(CommonUtil.formatPrice(total));

		// Amounts under 0.0001, including zero and negatives, get no arrow, which signals that
		// there is nothing to break down.
		if (orderEntry.getGorder().getGpayAmount() < 0.0001) {
			total_pay_price.setCompoundDrawables(null, null, null, null);
		} else {
			Drawable nav_up = getResources().getDrawable(
					R.drawable.text_right_arrow_down);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			total_pay_price.setCompoundDrawables(null, null, nav_up, null);
		}
		payDetailView = getLayoutInflater().inflate(
				R.layout.activity_air_paydetail, null);
		payDetailPopup = new PopupWindow(payDetailView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		payDetailTitle = (TextView) payDetailView
				.findViewById(R.id.txt_payment_title);
		payDetailContainer = (LinearLayout) payDetailView
				.findViewById(R.id.lin_pay_detail);
		// 蒙层部分点击事件
		payDetailView.findViewById(R.id.v_blank).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						payDetailPopup.dismiss();
					}
				});
		// Focusable lets the popup take key focus while it is open.
		payDetailPopup.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		payDetailPopup.setBackgroundDrawable(dw);
		// Whatever closes the popup, whether a tap on the blank area or another dismiss, the total
		// price arrow points down again.
		payDetailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Drawable nav_up = getResources().getDrawable(
						R.drawable.text_right_arrow_down);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				total_pay_price.setCompoundDrawables(null, null, nav_up, null);
			}
		});

		// Depart and arrive times are epoch milliseconds, formatted in the device's default time
		// zone.
		Date departDate = new Date(orderEntry.getOrderFlightList().get(0)
				.getOrderFlightInfo().getDepartTime());
		
		String departTime = timeFormat.format(departDate);
		text_fromtime.setText(departTime);
		String departdate = dateFormat.format(departDate);
		text_fromdate.setText(departdate);
		String weekday_depart = CommonUtil.getDayLabel(departDate);
		// substring(5) drops the "yyyy-" prefix, so the date shows as "MM-dd" followed by the
		// weekday label and replaces the full date set just above.
		text_fromdate.setText((departdate.substring(5) + " " + weekday_depart));

		Date arriveDate = new Date(orderEntry.getOrderFlightList().get(0)
				.getOrderFlightInfo().getArriveTime());
		String arrivetime = timeFormat.format(arriveDate);
		text_totime.setText(arrivetime);

		String arrivedate = dateFormat.format(arriveDate);
		text_todate.setText(arrivedate);
		String weekday_arrive = CommonUtil.getDayLabel(arriveDate);
		text_todate.setText((arrivedate.substring(5) + " " + weekday_arrive));

		long del = orderEntry.getOrderFlightList().get(0).getOrderFlightInfo()
				.getArriveTime()
				- orderEntry.getOrderFlightList().get(0).getOrderFlightInfo()
						.getDepartTime();
		// For example, a 9,000,000 ms flight gives hours = 2 and minutes = 150 − 120 = 30, which
		// shows the hours-and-minutes form. Under one hour only minutes show. A zero or negative
		// difference leaves the field unchanged.
		if (del > 0) {
			long hours = del / 60 / 60 / 1000;
			long minutes = del / 60 / 1000 - hours * 60;
			if (hours > 0) {
				text_timespend.setText(String.format(AppContext.locale,
						"约%d小时%d分钟", hours, minutes));
			} else {
				text_timespend.setText(String.format(AppContext.locale,
						"约%d分钟", minutes));
			}
		}

		// 设置航班信息
		String brand = "";
		String craft = "";
		String food = "";
		String rate = "";
		// Only a meal value of exactly "1" counts as having a meal. Empty or any other value shows
		// no meal.
		food = (CommonUtil.isNotEmpty(feigeInfo.getMeal()) && feigeInfo
				.getMeal().equals("1")) ? "有餐食" : "无餐食";
		if (CommonUtil.isNotEmpty(feigeInfo.getAirlineChineseName())) {
			brand = brand + feigeInfo.getAirlineChineseName();
		}
		if (CommonUtil.isNotEmpty(feigeInfo.getAirline())) {
			brand = brand + feigeInfo.getAirline();
		}
		if (CommonUtil.isNotEmpty(feigeInfo.getAirNo())) {
			brand = brand + feigeInfo.getAirNo();
		}

		if (CommonUtil.isNotEmpty(feigeInfo.getPlaneType())) {
			craft = feigeInfo.getPlaneType();
		}
		if (CommonUtil.isNotEmpty(feigeInfo.getTimeRate())) {
			rate = feigeInfo.getTimeRate();
		}

		// Parts are joined with "  |  ", and the meal part is always present. drawShareImage
		// relies on the airline text coming first.
		text_airinfo.setText((CommonUtil.isNotEmpty(brand) ? brand : "")
				+ (CommonUtil.isNotEmpty(craft) ? ("  |  " + craft) : "") + "  |  " + food
				+ (CommonUtil.isNotEmpty(rate) ? ("  |  " + rate) : ""));

		// Must run before the "insurance" count is stored below, because bindPassengerList clears
		// passengerCounts first.
		bindPassengerList();// 刷新乘机人

		text_money_return = (TextView) findViewById(R.id.text_money_return);

		// 联系方式
		text_phone.setText(orderEntry.getGorder().getReceiverPhone());

		// 邮寄地址、凭证
		layout_peisong_address.setVisibility(View.VISIBLE);

		// The address text drops its last two characters and turns "|" into line breaks. The final
		// character selects the proof type: "0", "1" and "2" pick the three labels below, and any
		// other character leaves the previous text.
		String shippingAddress = orderEntry.getGorder().getShippingAddress();
		if (CommonUtil.isNotEmpty(shippingAddress)
				&& shippingAddress.length() > 2) {
			String address = shippingAddress.substring(0,
					shippingAddress.length() - 2);
			text_peisong_address.setText(address.replace("|", "\n"));
			String ticketType = shippingAddress.substring(
					shippingAddress.length() - 1, shippingAddress.length());
			hasDelivery = true;// 该单有配送
			if (ticketType.equals("0")) {
				text_pingzheng.setText("行程单+保险发票");
			} else if (ticketType.equals("1")) {
				text_pingzheng.setText("行程单");
			} else if (ticketType.equals("2")) {
				text_pingzheng.setText("保险发票");
			}
		} else {
			text_pingzheng.setText("不需要");
			layout_peisong_address.setVisibility(View.GONE);
		}

		if (text_peisong_fangshi != null) {
			text_peisong_fangshi.setText("快递" + "¥" + CommonUtil.formatPrice(freight));
		}

		// Sums the positive numeric skuIds of order items on flight items that pass the same
		// merchant-protocol filter as the passenger rows. Unparseable ids count as 0 and are
		// skipped.
		int count = 0;
		for (NTFOrderFlightListItem item : orderEntry.getOrderFlightList()) {
			String merchantProtocol=item.getOrder().getMerchantProtocol();
			if(CommonUtil.isNotEmpty(merchantProtocol)&&!merchantProtocol.contains("wangyibaoxian")){
				List<NTFOrderItem> orderItems = item.getOrderItemList();
				for (NTFOrderItem orderItem : orderItems) {
					if (CommonUtil.isNotEmpty(orderItem.getSkuId())) {
						int skuInt = 0;
						try {
							skuInt = Integer.parseInt(orderItem.getSkuId());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (skuInt > 0)
							count += skuInt;
					}
				}
			}
		}

		// The excess of the order amount over the original paid amount is spread per insured seat.
		// For example, 1000 − 980 = 20 over a count of 2 gives 10 per seat. Otherwise the config
		// value from parseIntentAndPrices stays.
		if (orderEntry.getGorder().getGorderAmount()
				- orderEntry.getGorder().getOriginalGpayAmount() > 0) {
			insuranceDiscount = (orderEntry.getGorder().getGorderAmount() - orderEntry
					.getGorder().getOriginalGpayAmount())
					/ count;
		}

		// The popup's insurance row uses this count as its multiplier.
		passengerCounts.put("insurance", count);

		if (count > 0) {
			text_flight_insurance.setText("航空意外险"
					+ String.format(AppContext.locale, "¥%2.0f", insurancePrice) + "x" + count);
		} else if (count <= 0) {
			text_flight_insurance.setText("未使用");
		}

		text_kefu_tel.setText("020-12345678");
		text_order_id.setText(orderEntry.getGorder().getId());

		// 如果用红包支付
		couponAmount = orderEntry.getGorder().getGsaveAmount()
				- (orderEntry.getGorder().getGorderAmount() - orderEntry
						.getGorder().getOriginalGpayAmount());
		if (couponAmount > 0) {
			text_coupon.setText("使用"
					+ String.format(AppContext.locale, "¥%2.0f", couponAmount) + "元红包");
		} else
			text_coupon.setText("未使用");

		Date orderDate = new Date(orderEntry.getGorder().getGorderTime());

		// Only the date is shown; dateFormat has no time part.
		String ordertime = dateFormat.format(orderDate);
		text_order_time.setText(ordertime);

		// Change orders have a parent order id. Removing the arrow and clickability keeps the
		// pay-detail popup from opening for them.
		if (CommonUtil.isNotEmpty(orderEntry.getGorder().getParentGorderId())) {// 改签单不再展示支付明细
			total_pay_price.setCompoundDrawables(null, null, null, null);
			total_pay_price.setClickable(false);
			layout_total_pay_price.setClickable(false);
		}
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	final void bindPassengerList() {
		lin_passenger_content.removeAllViews();
		passengerCounts.clear();

		boolean showPasswordPanel = false;
		boolean showMoneyTips = false;
		boolean showCancelResignBtns = false;

		for (NTFOrderFlightListItem item : orderEntry.getOrderFlightList()) {
			String merchantProtocol=item.getOrder().getMerchantProtocol();
			// Flight items with an empty protocol or the excluded marker are skipped, so they add
			// neither rows nor counts.
			if(!CommonUtil.isNotEmpty(merchantProtocol)||merchantProtocol.contains("wangyibaoxian")){
				// 排除航意险产品
				continue;
			}
			for (NTFOrderItem orderItem : item.getOrderItemList()) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(
						AirOrderDetailActivity.this).inflate(
						R.layout.item_air_order_pay, null);

				ImageView image_pass_type = (ImageView) layout
						.findViewById(R.id.image_pass_type);
				final TextView text_pass_name = (TextView) layout
						.findViewById(R.id.text_pass_name);
				TextView text_id_name = (TextView) layout
						.findViewById(R.id.text_id_name);
				AutoResizeTextView text_id = (AutoResizeTextView) layout.findViewById(R.id.text_id);
				final TextView text_seat_type = (TextView) layout
						.findViewById(R.id.text_seat_type);
				TextView text_ticket_state = (TextView) layout
						.findViewById(R.id.text_ticket_state);
				TextView text_seat_id = (TextView) layout
						.findViewById(R.id.text_seat_id);

				TextView text_ticket_id = (TextView) layout
						.findViewById(R.id.airticket_share);
				// The inner origin is comma separated: name, passenger type code, ID number and ID
				// type key, read as strings[0] to strings[3].
				String info = orderItem.getItemInnerOrigin();
				String[] strings = info.split(",");

				Drawable pic;
				// Type "0" is adult, "1" child and "2" infant. Any other code falls back to the
				// adult icon, while recordPassengerCount ignores that code.
				switch (strings[1]) {
				case "0":
					pic = getResources().getDrawable(R.drawable.ticket_adult);
					break;
				case "1":
					pic = getResources().getDrawable(R.drawable.ticket_child);
					break;
				case "2":
					pic = getResources().getDrawable(R.drawable.ticket_baby);
					break;
				default:
					pic = getResources().getDrawable(R.drawable.ticket_adult);
				}
				pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
				image_pass_type.setImageDrawable(pic);
				text_pass_name.setText(strings[0]);
				// The ID type key is mapped to a display name, and the long resident ID name is
				// shortened to the plain ID label.
				String textType = NTFContactRef.idNameMap.get(strings[3]);
				if (textType.contains("二代身份证")) {
					textType = "身份证";
				}
				text_id_name.setText(textType);
				text_id.setText(strings[2]);
				text_seat_type.setText(item.getOrderFlightInfo()
						.getSeatChineseName());
				if (CommonUtil.isNotEmpty(orderItem.getGoodsAttribute())) {
					text_seat_id.setText("票号 " + orderItem.getGoodsAttribute());
				} else {
					text_seat_id.setText("票号");
				}

				// A non-numeric skuId stays 0, which recordPassengerCount treats as uninsured.
				int skuId = 0;
				if (CommonUtil.isNotEmpty(orderItem.getSkuId())) {
					try {
						skuId = Integer.parseInt(orderItem.getSkuId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				recordSeatPrice(strings[1], item);

				recordPassengerCount(strings[1], skuId, item);

				int orderstatus = item.getOrder().getOrderStatus();
				int refoundStatus = orderItem.getRefundStatus();
				int exchangeStatus = orderItem.getExchangeStatus();
				int isItemStoreReleased = orderItem.getIsItemStoreReleased();

				// The order status selects the row text: 0/9 unpaid, 1/6 issuing or changing, 5
				// closed, 41/4 failed and 2 issued. Parent-order presence switches each label to
				// its change-order variant.
				if (orderstatus == 0 || orderstatus == 9) {// 未支付
					// An unpaid order with no time left is shown as closed, with its fields greyed
					// like status 5.
					if (orderEntry.getGorderRef().getTimeleft() <= 0) { // 状态为未支付，但时间已关闭
						text_ticket_state.setText(CommonUtil.isNotEmpty(orderEntry
								.getGorder().getParentGorderId()) ? "已关闭（改）" : "已关闭");
						text_seat_id.setVisibility(View.GONE);
						text_ticket_id.setVisibility(View.GONE);
						ArrayList<TextView> arrayList = new ArrayList<>();
						arrayList.add(text_pass_name);
						arrayList.add(text_id_name);
						arrayList.add(text_id);
						arrayList.add(text_seat_type);
						arrayList.add(text_seat_id);
						arrayList.add(text_phone);
						arrayList.add(text_kefu_tel);
						arrayList.add(text_flight_insurance);
						arrayList.add(text_coupon);
						arrayList.add(text_pingzheng);
						arrayList.add(text_peisong_address);
						arrayList.add(text_order_id);
						arrayList.add(text_order_time);
						//hint
						arrayList.add(text_phone_hint);
						arrayList.add(text_flight_insurance_hint);
						arrayList.add(text_coupon_hint);
						arrayList.add(text_pingzheng_hint);
						arrayList.add(text_peisong_address_hint);
						arrayList.add(text_kefu_tel_hint);
						arrayList.add(text_order_id_hint);
						arrayList.add(text_order_time_hint);
						// Greys this row's fields together with the page-wide contact, insurance,
						// coupon, proof, address and order fields, so one closed passenger greys
						// the shared sections too.
						setHintColor(arrayList);
					} else if (CommonUtil.isNotEmpty(orderEntry
							.getGorder().getParentGorderId())) {// 改签订单
						// An unpaid change order with nothing left to pay shows as changing rather
						// than waiting for payment.
						if(orderEntry.getGorder().getGpayAmount()>0){
							text_ticket_state.setText("待付款（改）");
						}else{
							text_ticket_state.setText("改签中");
							text_seat_id.setVisibility(View.GONE);
							text_ticket_id.setVisibility(View.GONE);
						}
					} else {
						text_ticket_state.setText("待付款");
						text_seat_id.setVisibility(View.GONE);
						text_ticket_id.setVisibility(View.GONE);
					}
				} else if (orderstatus == 1 || orderstatus == 6) {// 出票中或改签中
					if (CommonUtil.isNotEmpty(orderEntry
							.getGorder().getParentGorderId())) {
						text_ticket_state.setText("改签中");
					} else {
						text_ticket_state.setText("出票中");
					}
					text_seat_id.setVisibility(View.GONE);
					text_ticket_id.setVisibility(View.GONE);
				} else if (orderstatus == 5) {// 已关闭
					text_ticket_state.setText(CommonUtil.isNotEmpty(orderEntry
							.getGorder().getParentGorderId()) ? "已关闭（改）" : "已关闭");
					text_seat_id.setVisibility(View.GONE);
					text_ticket_id.setVisibility(View.GONE);
					ArrayList<TextView> arrayList = new ArrayList<>();
					arrayList.add(text_pass_name);
					arrayList.add(text_id_name);
					arrayList.add(text_id);
					arrayList.add(text_seat_type);
					arrayList.add(text_seat_id);
					arrayList.add(text_phone);
					arrayList.add(text_kefu_tel);
					arrayList.add(text_flight_insurance);
					arrayList.add(text_coupon);
					arrayList.add(text_pingzheng);
					arrayList.add(text_peisong_address);
					arrayList.add(text_order_id);
					arrayList.add(text_order_time);
					//hint
					arrayList.add(text_phone_hint);
					arrayList.add(text_flight_insurance_hint);
					arrayList.add(text_coupon_hint);
					arrayList.add(text_pingzheng_hint);
					arrayList.add(text_peisong_address_hint);
					arrayList.add(text_kefu_tel_hint);
					arrayList.add(text_order_id_hint);
					arrayList.add(text_order_time_hint);
					setHintColor(arrayList);
				} else if (orderstatus == 41 || orderstatus == 4) {// 出票失败或改签失败
					if (CommonUtil.isNotEmpty(orderEntry
							.getGorder().getParentGorderId())) {
						// 改签订单
						text_ticket_state.setText("改签失败");
						text_seat_id.setVisibility(View.GONE);
						text_ticket_id.setVisibility(View.GONE);
					} else {
						text_ticket_state.setText("出票失败");
						text_seat_id.setVisibility(View.GONE);
						text_ticket_id.setVisibility(View.GONE);
					}
				} else if (orderstatus == 2) {// 已出票
					if (CommonUtil.isNotEmpty(orderEntry
							.getGorder().getParentGorderId())) {
						// 改签订单
						text_ticket_state.setText("已出票（改）");
					} else {
						text_ticket_state.setText("已出票");
					}
					text_seat_id.setVisibility(View.VISIBLE);
					text_ticket_id.setVisibility(View.VISIBLE);

					// Store-release state 2 means the row follows its exchange status. Any other
					// value follows its refund status instead.
					if (isItemStoreReleased == 2) {
						// 查看改签执行状态
						switch (exchangeStatus) {
						case 0:
							showCancelResignBtns = true;
							break;
						case 1:
						case 11:
							text_ticket_state.setText("申请改签中");
							text_seat_id.setVisibility(View.GONE);
							text_ticket_id.setVisibility(View.GONE);
							break;
						case 2:
							text_ticket_state.setText("改签审核通过");
							text_seat_id.setVisibility(View.GONE);
							text_ticket_id.setVisibility(View.GONE);
							text_money_return.setVisibility(View.GONE);
							break;
						case 3:
							text_ticket_state.setText("改签失败");
							text_seat_id.setVisibility(View.VISIBLE);
							text_ticket_id.setVisibility(View.VISIBLE);
							showCancelResignBtns = true;
							break;
						case 4:
							text_ticket_state.setText("申请改签失败");
							text_seat_id.setVisibility(View.VISIBLE);
							text_ticket_id.setVisibility(View.VISIBLE);
							// The button group set here is applied again after the loop from
							// showCancelResignBtns, unless an unpaid row takes precedence.
							layout_button_group.setVisibility(View.VISIBLE);
							btn_set_order.setVisibility(View.GONE);
							btn_cancel_order.setVisibility(View.GONE);
							btn_cancel_ticket.setVisibility(View.VISIBLE);
							btn_resign_order.setVisibility(View.VISIBLE);
							text_money_return.setVisibility(View.GONE);
							showCancelResignBtns = true;
							break;
						case 6:
							text_ticket_state.setText("已改签");
							text_seat_id.setVisibility(View.GONE);
							text_ticket_id.setVisibility(View.GONE);

							ArrayList<TextView> arrayList3 = new ArrayList<>();
							arrayList3.add(text_pass_name);
							arrayList3.add(text_id_name);
							arrayList3.add(text_id);
							arrayList3.add(text_seat_type);
							arrayList3.add(text_seat_id);
							arrayList3.add(text_phone);
							arrayList3.add(text_kefu_tel);
							arrayList3.add(text_flight_insurance);
							arrayList3.add(text_coupon);
							arrayList3.add(text_pingzheng);
							arrayList3.add(text_peisong_address);
							arrayList3.add(text_order_id);
							arrayList3.add(text_order_time);
							//hint
							arrayList3.add(text_phone_hint);
							arrayList3.add(text_flight_insurance_hint);
							arrayList3.add(text_coupon_hint);
							arrayList3.add(text_pingzheng_hint);
							arrayList3.add(text_peisong_address_hint);
							arrayList3.add(text_kefu_tel_hint);
							arrayList3.add(text_order_id_hint);
							arrayList3.add(text_order_time_hint);
							setHintColor(arrayList3);
							break;
						default:
							break;
						}
					} else {
						// 查看退票执行状态
						switch (refoundStatus) {
						case 0:
							showCancelResignBtns = true;
							break;
						case 1:
						case 2:
							text_ticket_state.setText("退票中");
							text_seat_id.setVisibility(View.GONE);
							text_ticket_id.setVisibility(View.GONE);
							break;
						case 3:
							text_ticket_state.setText("退票失败");
							text_seat_id.setVisibility(View.VISIBLE);
							text_ticket_id.setVisibility(View.VISIBLE);
							showCancelResignBtns = true;
							break;
						case 4:
						case 5:
							// 退票成功
							text_ticket_state.setText("已退票");

							ArrayList<TextView> arrayList2 = new ArrayList<>();
							arrayList2.add(text_pass_name);
							arrayList2.add(text_id_name);
							arrayList2.add(text_id);
							arrayList2.add(text_seat_type);
							arrayList2.add(text_seat_id);
							arrayList2.add(text_phone);
							arrayList2.add(text_kefu_tel);
							arrayList2.add(text_flight_insurance);
							arrayList2.add(text_coupon);
							arrayList2.add(text_pingzheng);
							arrayList2.add(text_peisong_address);
							arrayList2.add(text_order_id);
							arrayList2.add(text_order_time);
							//hint
							arrayList2.add(text_phone_hint);
							arrayList2.add(text_flight_insurance_hint);
							arrayList2.add(text_coupon_hint);
							arrayList2.add(text_pingzheng_hint);
							arrayList2.add(text_peisong_address_hint);
							arrayList2.add(text_kefu_tel_hint);
							arrayList2.add(text_order_id_hint);
							arrayList2.add(text_order_time_hint);
							setHintColor(arrayList2);
							text_money_return.setVisibility(View.GONE);
							text_seat_id.setVisibility(View.GONE);
							text_ticket_id.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					}
				}

				// The row is added before the flags below read its status text, so the text
				// checked is the final one set above.
				lin_passenger_content.addView(layout);

				// The flags only switch on. For example, one unpaid row among issued rows is
				// enough to show the pay and cancel buttons.
				if (!showPasswordPanel) {
					showPasswordPanel = isUnpaid(text_ticket_state.getText()
							.toString());
				}

				if (!showMoneyTips) {// 退款提示
					showMoneyTips = isTicketFaild(text_ticket_state.getText()
							.toString());
				}
				
				// The share image shows the seat type on the "ticket id" line and the name as the
				// "seats" part: drawShareImage's parameter names do not match what it is given.
				text_ticket_id.setOnClickListener(new ShareClickListener(this,
						text_pass_name, text_seat_type));
			}
		}

		// Unpaid wins. In that case the refund tip keeps whatever visibility it had, since it is
		// set only in the other branch.
		if (showPasswordPanel) { // 取消订单 + 立即支付
			layout_button_group.setVisibility(View.VISIBLE);
			btn_set_order.setVisibility(View.VISIBLE);
			btn_cancel_order.setVisibility(View.VISIBLE);
			btn_cancel_ticket.setVisibility(View.GONE);
			btn_resign_order.setVisibility(View.GONE);
		} else {
			if (showCancelResignBtns) { // 退改签
				layout_button_group.setVisibility(View.VISIBLE);
				btn_set_order.setVisibility(View.GONE);
				btn_cancel_order.setVisibility(View.GONE);
				btn_resign_order.setVisibility(View.VISIBLE);
				btn_cancel_ticket.setVisibility(View.VISIBLE);
			} else {
				layout_button_group.setVisibility(View.GONE);
			}

			if (showMoneyTips) {
				text_money_return.setVisibility(View.VISIBLE);
			} else {
				text_money_return.setVisibility(View.GONE);
			}
		}

	}

	// Stores the first flight item's fare for the given passenger type code. Unknown codes are
	// ignored.
	private void recordSeatPrice(String passType, NTFOrderFlightListItem orderFlightListItem) {
		switch (passType) {
		case "0":// 成人
			priceMap.put("adultPrice", orderFlightListItem.getOrderFlightInfo()
					.getSeatPrice());
			break;
		case "1":// 儿童
			priceMap.put("childPrice", orderFlightListItem.getOrderFlightInfo()
					.getChildSeatPrice());
			break;
		case "2":// 婴儿
			priceMap.put("infPrice", orderFlightListItem.getOrderFlightInfo()
					.getInfSeatPrice());
			break;
		}
	}

	// Insured passengers add their skuId to the insured key for their type, and uninsured ones add
	// 1 to the uninsured key. For example, two adults with skuIds 1 and 0 give adultInsurance 1
	// and adultNoInsurance 1. Unknown type codes add nothing.
	private void recordPassengerCount(String passType, int skuId,
			NTFOrderFlightListItem orderFlightListItem) {

		switch (passType) {
		case "0":// 成人
			priceMap.put("adultPrice", orderFlightListItem.getOrderFlightInfo()
					.getSeatPrice());
			if (skuId > 0) {// 保险
				if (passengerCounts.get(payItemKeys[0]) == null) {
					passengerCounts.put(payItemKeys[0], skuId);
				} else {
					int temInt = passengerCounts.get(payItemKeys[0]);
					passengerCounts.put(payItemKeys[0], temInt + skuId);
				}

				// 无保险
			} else {
				if (passengerCounts.get(payItemKeys[1]) == null) {
					passengerCounts.put(payItemKeys[1], 1);
				} else {
					int temInt = passengerCounts.get(payItemKeys[1]);
					passengerCounts.put(payItemKeys[1], temInt + 1);
				}
			}
			break;
		case "1":// 儿童
			priceMap.put("childPrice", orderFlightListItem.getOrderFlightInfo()
					.getChildSeatPrice());
			if (skuId > 0) {// 保险
				if (passengerCounts.get(payItemKeys[2]) == null)

				{
					passengerCounts.put(payItemKeys[2], skuId);
				} else {
					int temInt = passengerCounts.get(payItemKeys[2]);
					passengerCounts.put(payItemKeys[2], temInt + skuId);
				}

				// 无保险
			} else {
				if (passengerCounts.get(payItemKeys[3]) == null) {
					passengerCounts.put(payItemKeys[3], 1);
				} else {
					int temInt = passengerCounts.get(payItemKeys[3]);
					passengerCounts.put(payItemKeys[3], temInt + 1);
				}
			}
			break;
			case "2":// 婴儿
				priceMap.put("infPrice", orderFlightListItem.getOrderFlightInfo()
						.getInfSeatPrice());
				if (skuId > 0) {// 保险
					if (passengerCounts.get(payItemKeys[4]) == null) {
						passengerCounts.put(payItemKeys[4], skuId);
					} else {
						int temInt = passengerCounts.get(payItemKeys[4]);
						passengerCounts.put(payItemKeys[4], temInt + skuId);
					}
	
					//无保险
				} else {
					if (passengerCounts.get(payItemKeys[5]) == null) {
						passengerCounts.put(payItemKeys[5], 1);
					} else {
						int temInt = passengerCounts.get(payItemKeys[5]);
						passengerCounts.put(payItemKeys[5], temInt + 1);
					}
				}
				break;
		}
	}

	// Null or empty lists are ignored, and each view gets the hint colour resource.
	private void setHintColor(ArrayList<TextView> tfList) {
		if (tfList != null && tfList.size() > 0) {
			for (int i = 0; i < tfList.size(); i++) {
				TextView tf = tfList.get(i);
				tf.setTextColor(getResources().getColor(R.color.hint));
			}
		}
	}

	// 查询订单详情
	final void queryOrder2() {
		NTFQueryOrderParam queryParams = new NTFQueryOrderParam(
				UserSession.getInstance().getAccount(), UserSession
				.getInstance().getToken(), null,
				null, null, orderId);
		showProgress();

		querying = true;
		NTFOrderTicketService.getInstance().queryOrder(queryParams,
				new OrderListLoadListener(this));
	}

	// 下拉刷新时静默查询订单
	private void queryOrderSilently() {
		NTFQueryOrderParam queryParams = new NTFQueryOrderParam(
				UserSession.getInstance().getAccount(), UserSession
				.getInstance().getToken(), null,
				null, null, orderId);

		querying = true;
		NTFOrderTicketService.getInstance().queryOrder(queryParams,
				new OrderListRefreshListener(this));
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh(RefreshableView view) {
		if (!isQuerying()) {
			queryOrderSilently();
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 2000);
	}

	@Override
	public void onActionStart() {
	}

	@Override
	public void onActionEnd() {
	}

	@Override
	public void onShare(int shareChannelId, String resultInfo) {
		if (shareChannelId == 1) {
			showToast("分享成功");
		} else {
			showToast("分享失败");
		}
	}

	// A substring match, so the change-order unpaid label with its suffix also counts as unpaid.
	private boolean isUnpaid(String status) {
		return status.contains("待付款");
	}

	// Exact match only. The change-failure label does not trigger the refund tip.
	private boolean isTicketFaild(String status) {
		return status.equals("出票失败");
	}

}
