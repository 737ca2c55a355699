/*
 * Backs a list of flight orders and lets the user pay for one. setOrders copies the orders in, and
 * getView inflates or reuses a row; bindItemView then fills it with the route, times, flight
 * number, one label per passenger ticket and a single summary status. buildStatusList maps each
 * ticket's codes to text labels, and normalizeStatuses folds refund and exchange-request labels
 * into plain issued. The has/find helpers then pick the summary by priority. Each row's action
 * view opens a pay-channel chooser, and the choice flows through PayOptionClickListener,
 * PayChannelDialogListener and PayResponseListener back into dispatchPay.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.pay.PayTask;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.NTFOrderItem;
import com.netease.airticket.model.NTFOrderListItem;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.request.VerifyAlipayRequest;
import com.netease.railwayticket.view.AutoResizeRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * The list is final and refilled in place by setOrders. The pay listeners read it by row
	 * position at click time, so they act on whatever order sits at that position then.
	 */
	final ArrayList<NTFOrderListItemEx> orderItems = new ArrayList<NTFOrderListItemEx>();
	Context context;
	/**
	 * Used for the departure moment, with date and time; arrival uses timeFormat, time only.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
	/**
	 * Filled lazily by loadDrawable and keyed by resource id, so every row showing the same icon
	 * shares one Drawable instance.
	 */
	private SparseArray<Drawable> drawableCache = new SparseArray<Drawable>();
	/**
	 * Holds the normalized labels of the row bound most recently; it is rebuilt on each bind that
	 * reaches the status step.
	 */
	private ArrayList<String> statusList = new ArrayList<String>();
    String payPrefix = "";
    /**
     * Index into payOptions, written by PayChannelDialogListener. PayResponseListener reads it
     * again later, so dispatchPay can choose between the SDK path (0) and the web view (any other
     * value).
     */
    int selectedPayChannel = 0;
    /**
     * Passed as the last argument of NTFPayParam when the pay request is built.
     */
    String payExtra = "";
    /**
     * The position in this array is the channel index: 0 goes to the Alipay SDK in dispatchPay,
     * and 1 and 2 open the web view.
     */
    String[] payOptions = {"支付宝客户端支付", "支付宝网页端支付","网易宝或网银支付"};
	/**
	 * While true, PayOptionClickListener builds the chooser but does not show it.
	 */
	private boolean payInProgress = false;
	/** Set when the list's screen is gone. */
	private boolean destroyed = false;

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	/**
	 * Only closed orders (cancelled, or unpaid past their pay time) may be deleted.
	 */
	public static boolean isDeletable(NTFOrderListItemEx item) {
		return isOrderClosed(item);
	}

	public boolean isPayInProgress() {
        return payInProgress;
    }

    public void setPayInProgress(boolean payInProgress) {
        this.payInProgress = payInProgress;
    }

    public OrderListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * A null argument just empties the list. Nothing here notifies the list view, so the caller
	 * must refresh it.
	 */
	public void setOrders(ArrayList<NTFOrderListItemEx> items) {
		orderItems.clear();
		if (items != null) {
			orderItems.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return orderItems == null ? 0 : orderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return orderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is built once per inflated row and carried on the view's tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_air_orderlist, parent, false);
			OrderViewHolder tag = new OrderViewHolder(this);
			tag.fromDateText = (TextView) convertView.findViewById(R.id.text_from_date);
			tag.fromText = (TextView) convertView.findViewById(R.id.text_from);
			tag.toText = (TextView) convertView.findViewById(R.id.text_to);
			tag.trainNoText = (TextView) convertView.findViewById(R.id.text_trainno);
			tag.actionButton = (LinearLayout) convertView.findViewById(R.id.btn_action);
			tag.timeLeftText = (TextView) convertView.findViewById(R.id.text_timeleft);
			tag.priceText = (TextView) convertView.findViewById(R.id.txt_order_price);
			tag.statusText = (TextView) convertView.findViewById(R.id.text_order_status);
			tag.passengerContent = (AutoResizeRelativeLayout) convertView.findViewById(R.id.passenger_content);
			convertView.setTag(tag);

		}
		OrderViewHolder tag = (OrderViewHolder) convertView.getTag();
		// Resets visibility because a recycled row may have hidden the price for its previous
		// item; bindItemView may hide it again.
		tag.priceText.setVisibility(View.VISIBLE);
		// A fresh listener on every bind keeps the captured position in step with the row's
		// current item.
		tag.actionButton.setOnClickListener(new PayOptionClickListener(this, position));

		bindItemView(tag, position);
		return convertView;
	}

    /**
     * Asks the server to verify an Alipay payment for this order's id and redirect URL; the result
     * goes to AlipayVerifyListener.
     */
    final void verifyAlipay(String redirectURL, NTFOrderListItem order) {
        VerifyAlipayRequest request = new VerifyAlipayRequest(1, order.getGorder().getId(), "0072app", redirectURL, UserSession.getInstance().getAccount(), UserSession.getInstance().getToken());
        request.StartRequest(new AlipayVerifyListener(this, order));
    }
    /**
     * Hands the order data to the Alipay SDK's PayTask and does nothing when it is empty. The
     * context must be a BaseActivity, or the cast throws.
     */
    private void payWithAlipaySdk(String alipayData, NTFOrderListItem order) {

        if (!TextUtils.isEmpty(alipayData)) {
            PayTask payTask = new PayTask((BaseActivity)context, new AlipayPayListener(this, order));
            payTask.pay(alipayData);
        }
    }

	/**
	 * Channel 0 pays through the SDK; any other channel opens the web view, passing result as the
	 * intent action. An empty result only shows an error message.
	 */
	final void dispatchPay(int channel, String result, NTFOrderListItem order) {
		if (CommonUtil.isNotEmpty(result)) {
			if (channel == 0) { // standard sdk
                payWithAlipaySdk(result,order);

			} else { // web-standard
                AppLogger.log("________________", result);
                Intent intent = new Intent(context, SubTabWebViewActivity.class);
                intent.setAction(result);
                intent.putExtra("title", "机票支付订单");
                intent.putExtra("isPayPage",true);
                intent.putExtra("payProduct",2001);
                context.startActivity(intent);
			}

		} else {
			((BaseActivity) context).showMessage("订单异常: 无支付地址");
		}
	}

	/**
	 * Builds the row from the item at position. The route, times and flight number come from the
	 * first flight only, while passenger labels and status span every eligible ticket.
	 */
	private void bindItemView(OrderViewHolder holder, final int position) {
		if (holder == null)
			return;

		if (holder.passengerContent != null) {
			// A recycled row still holds the passenger views of its previous item, so they are
			// removed before any are added.
			holder.passengerContent.removeAllViews();
		}

		NTFOrderListItemEx item = orderItems.get(position);
		if (item == null || item.getOrderFlightList() == null || item.getOrderFlightList().isEmpty())
			return;

		if (CommonUtil.isEmpty(item.getGorder().getParentGorderId())) //没有ParentOrderId，也就是不是改签的订单
			holder.priceText.setText(Html.fromHtml("<small><small>¥</small></small><b>" + CommonUtil.formatAmount(item.getGorder().getGpayAmount()) + "</b>"));   //正常的订单显示原价
		else
			holder.priceText.setText(Html.fromHtml("<font color='#888888'><small><small>差价</small></small></font><small><small>¥</small></small><b>" + CommonUtil.formatAmount(item.getGorder().getGpayAmount()) + "</b>"));     //改签订单，显示差价

		holder.fromText.setText(item.getOrderFlightList().get(0).getOrderFlightInfo().getDepartureCity());
		holder.toText.setText(item.getOrderFlightList().get(0).getOrderFlightInfo().getArriveCity());

		// One Calendar is reused for departure and then arrival. Calendar.getTime returns a new
		// Date, so date_start keeps the departure moment after the calendar is changed.
		Calendar depTimeCal = Calendar.getInstance();
		depTimeCal.setTimeInMillis(item.getOrderFlightList().get(0).getOrderFlightInfo().getDepartTime());
		String depString = dateTimeFormat.format(depTimeCal.getTime());

		Date date_start = depTimeCal.getTime();//出发

		depTimeCal.setTimeInMillis(item.getOrderFlightList().get(0).getOrderFlightInfo().getArriveTime());
		String arrString = timeFormat.format(depTimeCal.getTime());

		Date date_end = depTimeCal.getTime();//到达

		// A daysBetween result of 0 leaves the arrival time bare and 1 adds the next-day prefix;
		// any other nonzero value adds the third-day prefix. For example, departing 23:30 and
		// arriving 01:10 with a result of 1 gives the next-day prefix plus 01:10.
		if (CommonUtil.daysBetween(date_start, date_end) != 0) {

			if (CommonUtil.daysBetween(date_start, date_end) == 1) {
				arrString = "次日" + arrString;
			} else {
				arrString = "第3日" + arrString;
			}
		}

		holder.fromDateText.setText(depString + "飞-" + arrString + "到");
		holder.trainNoText.setText(item.getOrderFlightList().get(0).getOrderFlightInfo().getAirline()+item.getOrderFlightList().get(0).getOrderFlightInfo().getAirNo());
		// Ends as the last ticket that passed the protocol filter; below, only whether it is null
		// or not matters.
		NTFOrderFlightListItem flightItem = null;
		for (NTFOrderFlightListItem ticket : item.getOrderFlightList()) {
			final String merchantProtocol = ticket.getOrder().getMerchantProtocol();
			
			// Tickets with an empty merchant protocol, or one containing this marker, are skipped
			// here, in buildStatusList and in isOrderClosed alike.
			if(CommonUtil.isNotEmpty(merchantProtocol)&&!merchantProtocol.contains("wangyibaoxian")){
				for (NTFOrderItem subItem : ticket.getOrderItemList()) {
					String[] infoArray = null;
					// Comma-separated data. The first field is the visible text, and the second
					// picks the icon: "0", "1" and "2" choose the adult, child and baby drawables.
					// A missing or other value falls back to adult.
					String itemInnerOrigin = subItem.getItemInnerOrigin();
					if (CommonUtil.isNotEmpty(itemInnerOrigin)) {
						infoArray = itemInnerOrigin.split(",");
					}

					TextView passengerText = new TextView(context);
					passengerText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					passengerText.setGravity(Gravity.CENTER);
					passengerText.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
					passengerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					if (infoArray != null) {
						passengerText.setText(infoArray[0]);
					}

					Drawable left;

					if (infoArray != null && infoArray.length > 1) {
						if (infoArray[1].equals("0")) {
							left = loadDrawable(R.drawable.ticket_adult);
						} else if (infoArray[1].equals("1")) {
							left = loadDrawable(R.drawable.ticket_child);
						} else if (infoArray[1].equals("2")) {
							left = loadDrawable(R.drawable.ticket_baby);
						} else {
							left = loadDrawable(R.drawable.ticket_adult);
						}
					} else {
						left = loadDrawable(R.drawable.ticket_adult);

					}

					passengerText.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
					// Only when the ticket's order status is 2 does a right-hand badge appear. The
					// exchange condition (release flag 2 with exchange status 6) is tested first,
					// then refund status 4 or 5.
					int orderStatus = ticket.getOrder().getOrderStatus();
					int refundStatus = subItem.getRefundStatus();
					int changeNewStatus = subItem.getExchangeStatus();
					int issueStatus = subItem.getIsItemStoreReleased();
					if (orderStatus == 2) {//已出票状态
						if (issueStatus == 2 && changeNewStatus == 6){
							passengerText.setCompoundDrawablesWithIntrinsicBounds(left, null, loadDrawable(R.drawable.ticket_resign), null);//已改签，显示标志
						} else if (refundStatus == 4 || refundStatus == 5){
							passengerText.setCompoundDrawablesWithIntrinsicBounds(left, null, loadDrawable(R.drawable.ticket_return), null); //已退票，显示标志
						}

					}
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// RelativeLayout margins are in pixels, so this gap does not scale with screen
					// density.
					params.rightMargin = 20;
					holder.passengerContent.addView(passengerText, params);
				}
				flightItem = ticket;
			}

		}
		// Status is computed only when at least one ticket passed the filter; otherwise the else
		// branch hides the action and status views.
		if (flightItem != null && flightItem.getOrder() != null) {

			 statusList = buildStatusList(item);
			 statusList = normalizeStatuses(statusList,item.getGorder().getParentGorderId());
			String statusStr = null;
			int status = 0;
			// Priority is pending payment, then closed, failed, issuing, and issued as the
			// default. A single pending ticket therefore makes the whole row payable. The status
			// value picks the styling: 1 shows a countdown, 2 red, 3 grey, and 0 green.
			if (hasPendingPay(statusList)) {
				statusStr = findPendingPay(statusList);
				status = 1;
			} else if (hasClosedStatus(statusList)) {
				statusStr = findClosedStatus(statusList);
				status = 3;
			} else if (hasFailedStatus(statusList)) {
				statusStr = findFailedStatus(statusList);
				status = 2;
			} else if (hasIssuingStatus(statusList)) {
				statusStr = findIssuingStatus(statusList);
				status = 0;
			} else {
				if (CommonUtil.isNotEmpty(item.getGorder().getParentGorderId()))
					statusStr = "已出票（改）";
				else
					statusStr = "已出票";
				status = 0;
			}
			if (status == 1) {
				holder.priceText.setVisibility(View.VISIBLE);
				holder.statusText.setVisibility(View.GONE);
				// timeLeft is treated as seconds and split into minutes and seconds; for example,
				// 125 becomes 2 and 5 and shows as "02:05".
				int timeLeft = item.getGorderRef().getTimeleft();
				if (timeLeft > 0) {
					int min = timeLeft / 60;
					int sec = timeLeft - min * 60;
					String timeToPay = String.format(AppContext.locale, "%02d:%02d", min, sec);
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.timeLeftText.setText(timeToPay);
					holder.priceText.setVisibility(View.VISIBLE);
				} else {
					holder.actionButton.setVisibility(View.GONE);
					holder.priceText.setVisibility(View.GONE);
					String title = "已关闭";
					if (CommonUtil.isNotEmpty(item.getGorder().getParentGorderId())) {
						title = "已关闭（改）";
					}
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(title);
					holder.statusText.setBackgroundResource(R.drawable.item_status_back_grey);
				}
			} else if (status == 2) {
				holder.priceText.setVisibility(View.GONE);
				holder.actionButton.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(statusStr);
				holder.statusText.setBackgroundResource(R.drawable.item_status_back_red);
			} else if (status == 3) {
				holder.priceText.setVisibility(View.GONE);
				holder.actionButton.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(statusStr);
				holder.statusText.setBackgroundResource(R.drawable.item_status_back_grey);
			} else {
				holder.priceText.setVisibility(View.GONE);
				holder.actionButton.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(statusStr);
				holder.statusText.setBackgroundResource(R.drawable.item_status_back_green);
			}
		} else {
			holder.actionButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
		}

	}

	/**
	 * Produces one label per order item of each eligible ticket, in order. An order status outside
	 * the listed cases leaves an empty string. A non-empty parent order id selects the exchange
	 * variant of each label.
	 */
	private ArrayList<String> buildStatusList(NTFOrderListItemEx item) {
		ArrayList<String> list = new ArrayList<String>();
		for (NTFOrderFlightListItem ticket : item.getOrderFlightList()) {
			final String merchantProtocol = ticket.getOrder().getMerchantProtocol();

			if (!CommonUtil.isNotEmpty(merchantProtocol)||merchantProtocol.contains("wangyibaoxian")) {
				continue;
			}
			for (NTFOrderItem subItem : ticket.getOrderItemList()) {

				int orderStatus = ticket.getOrder().getOrderStatus();
				int refundStatus = subItem.getRefundStatus();
				int changeNewStatus = subItem.getExchangeStatus();
				int issueStatus = subItem.getIsItemStoreReleased();
				String status = "";
				switch (orderStatus) {
					case 41:
					case 4: {
						status = CommonUtil.isNotEmpty(item.getGorder().getParentGorderId()) ? "改签失败" : "出票失败";

						break;
					}
					case 5: {
						status = CommonUtil.isNotEmpty(item.getGorder().getParentGorderId()) ? "已关闭（改）" : "已关闭";

						break;
					}
					case 0://等待付款
					case 9: {//等待付款 改
						// A payable status with no time left counts as closed, matching
						// isClosedStatus. With time left, an exchange order whose pay amount is
						// not above zero reads as exchange in progress, not pending payment.
						if (item.getGorderRef().getTimeleft() <= 0) {//当改签或者其他原因订单已关闭
							status = CommonUtil.isNotEmpty(item.getGorder().getParentGorderId()) ? "已关闭（改）" : "已关闭";
						} else {
							status = CommonUtil.isNotEmpty(item.getGorder().getParentGorderId()) ? (item.getGorder().getGpayAmount()>0?"待付款（改）":"改签中") : "待付款";
						}
						break;
					}
					case 1://等待出票
					case 6://等待出票 改

						status = CommonUtil.isNotEmpty(item.getGorder().getParentGorderId()) ? "改签中" : "出票中";
						break;
					case 2: {//已出票 可能有退票，改签 不可预订的子订单
						status = CommonUtil.isNotEmpty(item.getGorder().getParentGorderId()) ? "已出票（改）" : "已出票";
						// A release flag of 2 reads the exchange code, and otherwise the refund
						// code. Codes not listed in either switch keep the issued label set just
						// above.
						if(issueStatus==2) {

							switch (changeNewStatus) {
								case 1:
								case 11:
									status = "申请改签中";
									break;
								case 2:
									status = "改签审核通过";
									break;
								case 6:
									status = "已改签";
									break;
								case 3:
									status = "改签失败（老）";
									break;
								case 4:
									status = "申请改签失败";
									break;
							}

						}else{

							switch (refundStatus) {
								case 1:
								case 2:
									status = "退票中";
									break;
								case 3:
									status = "退票失败";
									break;
								case 4:
								case 5:
									status = "已退票";
									break;
							}

						}
						break;
					}

				}


				list.add(status);
			}
		}

		return list;


	}

	/**
	 * Maps refund and exchange-request labels to the plain issued label, without the exchange
	 * suffix. All other labels, including empty ones, pass through unchanged.
	 */
	private ArrayList<String> normalizeStatuses(ArrayList<String> list,String parentID) {
		ArrayList<String> result = new ArrayList<String>();
		for (String s : list) {
			if ("申请改签中".equals(s) || "申请改签失败".equals(s) || "改签审核通过".equals(s)  || "退票中".equals(s) || "已退票".equals(s) || "退票失败".equals(s) || "改签失败（老）".equals(s)) {
				result.add("已出票");
			} else {
				result.add(s);
			}
		}
		return result;
	}



	/**
	 * Judges only the first eligible ticket's order status and returns false for a null item or
	 * when no ticket passes the protocol filter.
	 */
	public static boolean isOrderClosed(NTFOrderListItemEx item) {
		if (item != null){
			NTFOrderFlightListItem flightItem = null;
			for (NTFOrderFlightListItem ticket : item.getOrderFlightList()) {
				final String merchantProtocol = ticket.getOrder().getMerchantProtocol();

				if(CommonUtil.isNotEmpty(merchantProtocol)&&!merchantProtocol.contains("wangyibaoxian")){
					flightItem = ticket;
					break;
				}

			}

			if (flightItem != null) {
				return isClosedStatus(flightItem.getOrder().getOrderStatus(), item.getGorderRef().getTimeleft());
			}else{
				return false;
			}
		}else{
			return false;
		}

	}

	/**
	 * For example, (0, 0) and (5, anything) return true, while (0, 30) and (2, 0) return false.
	 */
	public static boolean isClosedStatus(int orderStatus, int timeLeft) {
		switch (orderStatus) {
			case 0:
			case 9: {
				return timeLeft <= 0;
			}

			case 5: {
				return true;
			}

			default:
				return false;
		}
	}
	/**
	 * Each find helper returns the first matching label or an empty string; bindItemView calls one
	 * only after the matching has-check has passed.
	 */
	private String findFailedStatus(ArrayList<String> list) {
		for (String s : list) {
			if (s.equals("出票失败") || s.equals("改签失败")) {
				return s;
			}
		}
		return "";
	}

	private boolean hasFailedStatus(ArrayList<String> list) {
		for (String s : list) {
			if (s.equals("出票失败") || s.equals("改签失败")) {
				return true;
			}
		}
		return false;
	}

	private boolean hasPendingPay(ArrayList<String> list) {
		for (String s : list) {
			if (s.equals("待付款") || s.equals("待付款（改）")) {
				return true;
			}
		}
		return false;
	}

	private String findPendingPay(ArrayList<String> list) {
		for (String s : list) {
			if (s.equals("待付款") || s.equals("待付款（改）")) {
				return s;
			}
		}
		return "";
	}

	private boolean hasClosedStatus(ArrayList<String> list) {
		for (String s : list) {
			if (s.equals("已关闭") || s.equals("已关闭（改）")) {
				return true;
			}
		}
		return false;
	}

	private String findClosedStatus(ArrayList<String> list) {
		for (String s : list) {
			if (s.equals("已关闭") || s.equals("已关闭（改）")) {
				return s;
			}
		}
		return "";
	}

	private boolean hasIssuingStatus(ArrayList<String> list) {
		for (String s : list) {
			if (s.equals("出票中") || s.equals("改签中")) {
				return true;
			}
		}
		return false;
	}

	private String findIssuingStatus(ArrayList<String> list) {
		for (String s : list) {
			if (s.equals("出票中") || s.equals("改签中")) {
				return s;
			}
		}
		return "";
	}


	/**
	 * Returns null when there is no context. Otherwise it loads each resource once and serves it
	 * from drawableCache after that.
	 */
	private Drawable loadDrawable(int id) {
		if (context == null)
			return null;
		Drawable draw = drawableCache.get(id);
		if (draw == null) {
			draw = context.getResources().getDrawable(id);
			drawableCache.put(id, draw);
		}
		return draw;
	}

}
