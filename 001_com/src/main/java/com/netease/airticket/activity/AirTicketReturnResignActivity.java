/*
 * Lets the user pick passengers from one air-ticket order and either apply for a refund
 * (resignType 0) or go on to choose a new date for a change (any other value). initData reads the
 * order from the intent and starts the asynchronous reason request. It keeps only flights whose
 * merchant protocol is non-empty and lacks one fixed marker, and setupViews then builds one
 * checkbox per passenger from that filtered list. Each passenger's itemInnerOrigin is split on
 * commas into a name and a ticket-type code, which the companion rules in checkPassengerRules
 * count ("0" adult, "1" child, "2" infant). Pressing apply checks the selection and login, then
 * proceedWithReturn either asks to confirm a refund or opens date selection; listener and callback
 * objects are built with this activity and call back into its package-private methods.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.NTFOrderItem;
import com.netease.airticket.model.NTFReturnReason;
import com.netease.airticket.model.reference.NTFOrderFlightListItemEx;
import com.netease.airticket.model.reference.NTFOrderItemRef;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFReturnTicketParam;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.activity.TicketExplainActivtiy;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.AlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

import unnamed.PrefsHelper;
import unnamed.UserSession;

/*机票退票／改签*/
public class AirTicketReturnResignActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * onClick tells clicked views apart by comparing references with these injected fields, so a
	 * view handled there must stay bound to its field.
	 */
	@InjectView(click = true, id = R.id.passenger_content)
	LinearLayout linContent;// 乘客列表容器
	@InjectView(click = true, id = R.id.text_reason)
	TextView text_reason;// 选择原因
	@InjectView(click = true, id = R.id.text_tuipiao_desc)
	TextView text_tuipiao_desc;// 退票规则
	@InjectView(click = true, id = R.id.edittext_reason_detail)
	EditText edittext_reason_detail;// 更详细的退票原因，选填
	@InjectView(click = true, id = R.id.text_showalltuipiao_prompt)
	TextView text_showalltuipiao_prompt;// 展开所有退票规则，收起来
	@InjectView(id = R.id.layout_reason_detail)
	LinearLayout layout_reason_detail;// 详细原因，选填
	@InjectView(click = true, id = R.id.layout_reason)
	LinearLayout layout_reason;// 查看有效理由指导
	@InjectView(click = true, id = R.id.btn_apply)
	Button btn_apply;// 立即申请按钮
	@InjectView(id = R.id.layout_resign_info)
	LinearLayout layout_resign_info;// 改签规则
	@InjectView(id = R.id.text_resign_info)
	TextView text_resign_info;// 改签规则
	@InjectView(id = R.id.return_reason)
	LinearLayout return_reason;// 退票原因
	@InjectView(id = R.id.text_passenger_content_hint)
	TextView text_passenger_content_hint;
	@InjectView(click = true, id = R.id.text_reason_hint)
	TextView text_reason_hint;
	@InjectView(id = R.id.text_resign_info_hint)
	TextView text_resign_info_hint;
	@InjectView(id = R.id.text_reason_detail_hint)
	TextView text_reason_detail_hint;

	/**
	 * Both warning flags are reset and recomputed on every checkPassengerRules call, so they are
	 * only meaningful right after that call.
	 */
	private boolean infantAloneWarning;// 警告：未选乘客中婴儿多于成人
	private boolean needAdultWarning;// 警告：已选乘客中婴儿多于成人

	/**
	 * 1 << 12 is 4096; onActivityResult only reacts to a result carrying this code.
	 */
	private final int REQUEST_CODE_LOGIN = 1 << 12;

	/**
	 * Read from the "returnresigntype" extra, defaulting to 0. setupViews and proceedWithReturn
	 * treat every non-zero value as a change, but buildPassengerList only enables passengers for 0
	 * or 1, so any other value leaves every checkbox disabled.
	 */
	int resignType = 0;// 0 退票 1 改签

	/**
	 * Starts at 0, so unless it is changed, submitReturn reads the first fetched reason.
	 */
	int selectedReasonIndex;
	NTFOrderListItemEx orderListItem;

	/**
	 * Stays null until the reasons arrive; onClick and submitReturn both test for null before
	 * reading it.
	 */
	List<NTFReturnReason> returnReasons;
	String returnReasonId;
	String reasonDetail;

	/**
	 * Each id holds the order id of the last checked passenger placed in that group by
	 * collectSelectedItems.
	 */
	String refundOrderId;
	String changeOrderId;

	/**
	 * Despite the comments, collectSelectedItems puts a passenger in the change group when its
	 * type field contains "1", and in the refund group otherwise. Both groups are then sent
	 * through returnTicket.
	 */
	String refundItemIds;// 非儿童乘客ID，以逗号分隔
	String changeItemIds;// 儿童乘客ID，以逗号分隔

	/**
	 * These labels are what the reason picker in onClick lists; they are not taken from
	 * returnReasons.
	 */
	String[] reasonOptions = { "行程改变", "原因2", "原因3" };
	/**
	 * Filtered in initData. Several methods read element 0 without a check, so the activity must
	 * not reach setupViews while this list is empty.
	 */
	ArrayList<NTFOrderFlightListItemEx> flightList = new ArrayList<NTFOrderFlightListItemEx>();
	/**
	 * Holds only dialogs that showAlert opened with keepShown true, so a second alert is not
	 * stacked on one still showing.
	 */
	AlertDialog dialog;
	/**
	 * Reset to true by checkAdultChecked and cleared only when a checked adult is found.
	 */
	private boolean needAdultCompanion = true;
	Context activityContext;
	/**
	 * Starts true to match the two-line, ellipsized rule text that setupViews sets up.
	 */
	private boolean descCollapsed = true;

	/**
	 * Set by collectSelectedItems when both the refund and the change group have ids.
	 */
	boolean bothGroupsSelected = false;
	int groupCount = 2;

	/**
	 * onClick requires a checked reason only while this list is non-empty, and bindReasonListeners
	 * attaches one listener per box in list order.
	 */
	ArrayList<CheckBox> reasonCheckBoxes = new ArrayList<CheckBox>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ticket_return_resign);

		activityContext = this;
		// initData may call finish() when the order or its filtered flights are missing.
		initData();
		// Stopping here keeps setupViews from reading flightList.get(0) on an empty list.
		if (isFinishing()) {
			return;
		}
		setupViews();

		// When an account is saved but the in-memory login name is empty, the name is restored
		// from preferences.
		if (AppContext.getInstance().isAccountSaved()
				&& TextUtils.isEmpty(AppContext.getInstance().getRealLoginName())) {
			AppContext.getInstance()
					.setRealLoginName(PrefsHelper.getInstance().getString("realloginname"));
		}

		// At start no passenger is checked, so every operable passenger counts as unchecked. For
		// example, an order whose only adult shows "已退票" and whose child shows "已出票" gives
		// uncheckedAdults 0 and uncheckedChildren 1, so the companion dialog appears at once.
		checkPassengerRules();
	}

	private void initData() {

		orderListItem = (NTFOrderListItemEx) this.getIntent().getExtras()
				.getSerializable("airorderEntry");
		resignType = this.getIntent().getIntExtra("returnresigntype", 0);

		// This check comes before any use of orderListItem, so a missing extra ends the activity
		// with a toast instead of going further.
		if (orderListItem == null) {
			this.showToast("订单信息出错");
			this.finish();
			return;
		}

		// The request uses the protocol of the first flight in the unfiltered list, since
		// flightList is not built yet at this point.
		this.requestReturnReasons();

		// Clearing first keeps the list from being filled twice if initData runs again.
		flightList.clear();
		for (NTFOrderFlightListItemEx item : orderListItem
				.getOrderFlightListEx()) {
			String protocol = item.getOrder().getMerchantProtocol();
			// A flight with an empty protocol is dropped, and so is one whose protocol contains
			// the marker string.
			if (CommonUtil.isNotEmpty(protocol)
					&& !protocol.contains("wangyibaoxian")) {
				flightList.add(item);
			}
		}

		if (flightList.isEmpty()) {
			this.showToast("数据错误");
			this.finish();
		}

	}

	private void setupViews() {

		// A refund keeps the reason picker and detail box visible. A change hides the reason area,
		// the detail box and the reason hint, and relabels the button for date selection.
		if (resignType == 0) {
			setTitleText("退票申请");
			// 退票原因,最大40字
			layout_resign_info.setVisibility(View.GONE);
			edittext_reason_detail.setHint("具体退票原因，限40字（选填）");
		} else {
			setTitleText("改签申请");

			// 改签原因
			edittext_reason_detail.setHint("具体改签原因，限40字（选填）");

			btn_apply.setText("下一步：选择改签日期");
			text_reason_hint.setText("改签原因");
			text_passenger_content_hint.setText("改签乘客");

			layout_resign_info.setVisibility(View.GONE);
			layout_reason_detail.setVisibility(View.GONE);
			text_reason_hint.setVisibility(View.GONE);
			layout_reason.setVisibility(View.GONE);
			return_reason.setVisibility(View.GONE);
		}

		// These settings match descCollapsed starting at true; the toggle in onClick restores the
		// same settings when collapsing.
		text_tuipiao_desc.setLines(2);
		text_tuipiao_desc.setEllipsize(TextUtils.TruncateAt.END);
		// Only the first kept flight's description is shown, with a fixed fallback text when it is
		// empty.
		if (CommonUtil.isNotEmpty(flightList.get(0).getOrderFlightInfo()
				.getDescription())) {
			text_tuipiao_desc.setText(flightList.get(0).getOrderFlightInfo()
					.getDescription());
		} else {
			text_tuipiao_desc
					.setText("说明：退改签规则以航空公司最新规定为准，详情可咨询客服电话：待确定。");
		}

		buildPassengerList();
	}

	final void bindReasonListeners() {
		ArrayList<CheckBox> checkBoxes = reasonCheckBoxes;
		String[] opts = reasonOptions;
		int optCount = checkBoxes.size();
		// Each listener gets its index and the shared box list, so the list must be filled before
		// this runs.
		for (int i = 0; i < optCount; i++) {
			checkBoxes.get(i).setOnCheckedChangeListener(
					new ReasonCheckListener(this, opts, i, checkBoxes));
		}
	}

	@SuppressLint("InflateParams")
	private void buildPassengerList() {
		// Clearing first lets the list be rebuilt without duplicate rows.
		linContent.removeAllViews();
		for (NTFOrderFlightListItemEx fe : flightList) {
			for (NTFOrderItemRef itemRef : fe.getOrderItemRefList()) {
				NTFOrderItem orderItem = itemRef.getOrderItem();
				LinearLayout view = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.item_airticket_passenger, null);
				CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);
				// Both the checkbox and the model are unchecked, so every rebuild starts with no
				// passenger selected.
				cb.setChecked(false);
				itemRef.setChecked(false);

				String itemPassengerName = orderItem.getItemInnerOrigin();
				String[] strNames = null;
				if (CommonUtil.isNotEmpty(itemPassengerName)) {
					// Rows assume the split gives at least a name at index 0. An empty origin
					// leaves strNames null.
					strNames = itemPassengerName.split(",");// 0 姓名 1 1-儿童票, 2-婴儿
				}

				// Eligibility comes from the combined status text, not from the raw codes, so
				// isRefundAllowed and isChangeAllowed must match the exact strings that
				// getItemStatus returns.
				int orderStatus = fe.getOrder().getOrderStatus();
				int refundStatus = orderItem.getRefundStatus();
				int exchangeStatus = orderItem.getExchangeStatus();
				int isItemStoreReleased = orderItem.getIsItemStoreReleased();
				String itemStatus = getItemStatus(orderStatus, refundStatus,
						exchangeStatus, isItemStoreReleased);
				boolean isOK = false;
				if (resignType == 0) {
					isOK = isRefundAllowed(itemStatus);

				} else if (resignType == 1) {
					isOK = isChangeAllowed(itemStatus);
				}

				if (isOK) {
					cb.setText(strNames[0]);
					if (itemStatus.contains("（原订单）")) {
						itemStatus.replace("（原订单）", "");
					}
				} else {
					itemRef.setChecked(false);
					// 两个字的名字多补一个空格
					String gap = strNames[0].length() == 2 ? " " : "  ";
					String itemName = strNames[0] + gap + "(" + itemStatus + ","
							+ (resignType == 0 ? "不可退票" : "不可改签") + ")";
					cb.setText(itemName);
					cb.setTextColor(getResources().getColor(R.color.hint));
					cb.setChecked(false);
					cb.setClickable(false);
				}

				cb.setOnCheckedChangeListener(new ItemCheckListener(this,
						itemRef));// 记录每名乘机人的选中状态
				linContent.addView(view);
			}
		}
	}

	private void collectSelectedItems() {
		// All four ids are cleared first, so a group with no checked passenger ends up as an empty
		// string and submitReturn skips it.
		changeItemIds = "";
		refundItemIds = "";
		changeOrderId = "";
		refundOrderId = "";
		for (NTFOrderFlightListItemEx fe : flightList) {
			for (NTFOrderItemRef itemRef : fe.getOrderItemRefList()) {
				if (!itemRef.isChecked())
					continue;
				NTFOrderItem orderItem = itemRef.getOrderItem();
				// Each id is added with a trailing comma; the comma is stripped after the loop.
				String orderItemId = orderItem.getId() + ",";// 订单中每一个乘机人的Id
																// + ","

				String itemPassengerName = orderItem.getItemInnerOrigin();
				String[] strNames = null;
				if (CommonUtil.isNotEmpty(itemPassengerName)) {
					strNames = itemPassengerName.split(",");// 0－乘机人姓名1－1儿童票2，婴儿
				}

				// This reads the type field at index 1, so every checked passenger's origin string
				// must contain at least a name and a type.
				if (strNames[1].contains("1")) {
					changeItemIds += orderItemId;
					changeOrderId = fe.getOrder().getId();
				} else {
					refundItemIds += orderItemId;
					refundOrderId = fe.getOrder().getId();
				}
			}
		}
		boolean isRefundOK = false;
		boolean isChangeOK = false;
		// Removes the final comma. For example, "11,12," becomes "11,12". The length check means a
		// lone "," is not treated as a group.
		if (CommonUtil.isNotEmpty(refundItemIds) && refundItemIds.length() > 1) {
			refundItemIds = refundItemIds.substring(0,
					refundItemIds.length() - 1);
			isRefundOK = true;
		}

		if (CommonUtil.isNotEmpty(changeItemIds) && changeItemIds.length() > 1) {
			changeItemIds = changeItemIds.substring(0,
					changeItemIds.length() - 1);
			isChangeOK = true;
		}

		if (isRefundOK && isChangeOK) {
			bothGroupsSelected = true;
			groupCount = 2;
		}

	}

	final void submitReturn() {
		// The companion rule is checked again here, because the selection may have changed since
		// the confirm dialog was opened.
		boolean rulesPass = checkPassengerRules();
		if (!rulesPass) {
			return;
		}

		collectSelectedItems();

		reasonDetail = "";
		if (CommonUtil.isNotEmpty(edittext_reason_detail.getText().toString())) {
			reasonDetail = edittext_reason_detail.getText().toString();
		}

		// This literal is used as the reason id when the reasons have not loaded or the chosen
		// reason has an empty whyId.
		returnReasonId = "旅客自愿退票";
		// selectedReasonIndex must be inside returnReasons, or get() throws.
		if (returnReasons != null && returnReasons.get(selectedReasonIndex) != null) {
			if (CommonUtil.isNotEmpty(returnReasons.get(selectedReasonIndex).getWhyId())) {
				returnReasonId = returnReasons.get(selectedReasonIndex)
						.getWhyId();
			}
		}

		showProgressDialog("申请退票中，请稍候…");
		// The two groups go out as separate returnTicket calls with different callbacks. Both use
		// the first kept flight's air number and protocol and the same reason and detail.
		if (CommonUtil.isNotEmpty(refundOrderId) && CommonUtil.isNotEmpty(refundItemIds)) {
			NTFReturnTicketParam param = new NTFReturnTicketParam(
					refundOrderId,
					refundItemIds,
					flightList.get(0).getOrderFlightInfo().getAirNo(),
					"1",
					flightList.get(0).getOrder().getMerchantProtocol(),
					returnReasonId,
					UserSession.getInstance().getAccount(),
					UserSession.getInstance().getToken(),reasonDetail);
			NTFOrderTicketService.getInstance().returnTicket(param, new ReturnRefundCallback(this));
		}

		if (CommonUtil.isNotEmpty(changeOrderId) && CommonUtil.isNotEmpty(changeItemIds)) {
			NTFReturnTicketParam param = new NTFReturnTicketParam(
					changeOrderId,
					changeItemIds,
					flightList.get(0).getOrderFlightInfo().getAirNo(),
					"1",
					flightList.get(0).getOrder().getMerchantProtocol(),
					returnReasonId,
					UserSession.getInstance().getAccount(),
					UserSession.getInstance().getToken(),reasonDetail);
			NTFOrderTicketService.getInstance().returnTicket(param, new ReturnChangeCallback(this));
		}

	}

	/**
	 * 处理退票错误码
	 * 
	 * @param errorCode
	 */
	final void handleErrorCode(int errorCode) {
		// Codes 600 and 601 lead to the rules or service dialog, 602 to the order-changed notice
		// and 603 to the rate notice. Any other code, including unknown ones, shows the generic
		// failure dialog.
		switch (errorCode) {
		case 600:
			showConfirmDialog("您所预定的航班不可退票，详情请查看退改签规则，或联系客服：000-00000000");
			break;
		case 601:
			showConfirmDialog("您的退票申请未通过，详情请查看退改签规则，或联系客服：000-00000000");
			break;
		case 602:// 订单状态已经改变
			showOrderChangedDialog();
			break;
		case 603:
			showTooFrequentDialog();
			break;
		default:
			showReturnFailedDialog();
			break;
		}
	}

	/**
	 * 展示退票失败弹窗
	 */
	private void showReturnFailedDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("退票失败，请您稍后重试，或联系客服：000-00000000");
		alertDialogBuilder.setPositiveButton("我知道了",
				new ReturnFailedOkListener(this));
		alertDialogBuilder.setNegativeButton("联系客服",
				new ReturnFailedContactListener(this));

		// 显示提示窗口
		if (!isFinishing()) {
			AlertDialog alertDialog = alertDialogBuilder.show();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
		}
	}

	private void showTooFrequentDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("您的请求过于频繁，请稍后重试");
		alertDialogBuilder.setPositiveButton("我知道了",
				new TooFrequentOkListener(this));

		// 显示提示窗口
		if (!isFinishing()) {
			alertDialogBuilder.show();
		}
	}

	private void showOrderChangedDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("您的订单状态已发生变化，请查看最新状态");
		alertDialogBuilder.setPositiveButton("我知道了",
				new OrderChangedOkListener(this));

		// 显示提示窗口
		if (!isFinishing()) {
			AlertDialog alertDialog = alertDialogBuilder.show();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
		}
	}

	/**
	 * Used for codes 600 and 601. The dialog offers the refund and change rules page or customer
	 * service, and cannot be dismissed any other way.
	 */
	private void showConfirmDialog(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton("退改签规则", new ExplainClickListener(
				this));
		alertDialogBuilder.setNegativeButton("联系客服", new ServiceContactListener(
				this));

		// 显示提示窗口
		if (!isFinishing()) {
			AlertDialog alertDialog = alertDialogBuilder.show();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
		}
	}

	@SuppressLint("InflateParams")
	private void requestReturnReasons() {
		NTFOrderTicketService.getInstance().getReturnReason(
				UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(),
				((NTFOrderFlightListItem) orderListItem.getOrderFlightList().get(0)).getOrder()
						.getMerchantProtocol(), "1", new ReturnReasonsCallback(this));
	}

	final void showAlert(String title, String msg, boolean keepShown) {
		// A new alert is built only when no tracked dialog is showing. Alerts shown with keepShown
		// false are not stored, so they never block later calls.
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setTitle(title);
			alertDialogBuilder.setMessage(msg);

			alertDialogBuilder.setPositiveButton("我知道了",
					new AlertOkListener(this,keepShown));

			if (!isFinishing()) {
				// With keepShown true the dialog is tracked and stays cancelable. Otherwise it is
				// untracked and can only be closed with its button.
				if (keepShown) {
					dialog = alertDialogBuilder.show();

				} else {
					AlertDialog alertDialog = alertDialogBuilder.show();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setCancelable(false);
				}
			}

		}
	}

	private String getItemStatus(int orderStatus, int refundStatus,
			int exchangeStatus, int isItemStoreReleased) {
		String itemStatus = "";

		// An unknown orderStatus returns "", which neither eligibility check accepts, so that
		// passenger is shown as blocked.
		switch (orderStatus) {
		case 2: // 已出票
			itemStatus = "已出票";
			// When isItemStoreReleased is 2, the exchange status decides the text; otherwise the
			// refund status does. For example, orderStatus 2, released 2 and exchangeStatus 3 give
			// "改签失败（原订单）", which allows both refund and change. An unlisted sub-status keeps
			// "已出票".
			if (isItemStoreReleased == 2) {
				switch (exchangeStatus) {
				case 6:
					itemStatus = "已改签";
					break;
				case 4:
					itemStatus = "申请改签失败";
					break;
				case 3:
					itemStatus = "改签失败（原订单）";
					break;
				case 1:
				case 11:
					itemStatus = "申请改签中";
					break;
					
				case 2:// 改签审核通过 
					itemStatus = "改签审核通过";
					break;
				default:
					break;
				}
			} else {

				switch (refundStatus) {
				case 1:
				case 2:
					itemStatus = "退票中";
					break;
				case 4:
				case 5:
					itemStatus = "已退票";
					break;
				case 3:
					itemStatus = "退票失败";
					break;
				default:
					break;
				}
			}

			break;
		case 5:// 已关闭
			itemStatus = "已关闭";
			break;
		case 0: // 待付款
		case 9:
			// An unpaid order with no time left is reported as closed before the sub-order check
			// runs.
			if (orderListItem.getGorderRef().getTimeleft() <= 0) {
				itemStatus = "已关闭";
				break;
			}

			// An order with a parent id reads as a change still being paid when the amount due is
			// above 0, and as a change in progress otherwise.
			if (CommonUtil.isNotEmpty(orderListItem.getGorder().getParentGorderId())) {// 子订单
				if (orderListItem.getGorder().getGpayAmount() > 0) {
					itemStatus = "改签待付款";
				} else {
					itemStatus = "改签中";
				}
			} else {
				itemStatus = "待付款";
			}

			break;
		case 1://出票中
		case 6://出票中
			// A parent id turns issuing into "改签中" and a failed issue into "改签失败"; neither text is
			// accepted by the eligibility checks.
			if (CommonUtil.isNotEmpty(orderListItem.getGorder().getParentGorderId())) {
				itemStatus = "改签中";
			} else {
				itemStatus = "出票中";
			}
			break;
		
		case 41:
		case 4: // 出票失败
			
			if (CommonUtil.isNotEmpty(orderListItem.getGorder().getParentGorderId())) {
				itemStatus = "改签失败";
			} else {
				itemStatus = "出票失败";
			}
			break;
		default:// 其它状态
			break;
		}
		return itemStatus;
	}

	/**
	 * Both checks accept the same four status strings. Any other text, including "", makes the
	 * passenger ineligible.
	 */
	private boolean isChangeAllowed(String itemStatus) {
		return (itemStatus.equals("已出票")
				|| itemStatus.equals("改签失败（原订单）")
				|| itemStatus.equals("申请改签失败") || itemStatus.equals("退票失败"));
	}

	private boolean isRefundAllowed(String itemStatus) {
		return (itemStatus.equals("已出票")
				|| itemStatus.equals("改签失败（原订单）")
				|| itemStatus.equals("申请改签失败") || itemStatus.equals("退票失败"));
	}

	private boolean checkPassengerRules() {
		infantAloneWarning = false;
		needAdultWarning = false;

		// Unchecked passengers are counted only when they are eligible, while checked ones are
		// counted whatever their status. A type code other than "0", "1" or "2", or an origin
		// string without a type, is not counted.
		int checkedAdults = 0;
		int checkedChildren = 0;
		int checkedInfants = 0;
		int uncheckedAdults = 0;
		int uncheckedChildren = 0;
		int uncheckedInfants = 0;
		for (NTFOrderFlightListItemEx fe : flightList) {
			for (NTFOrderItemRef itemRef : fe.getOrderItemRefList()) {
				NTFOrderItem orderItem = itemRef.getOrderItem();
				String itemPassengerName = itemRef.getOrderItem()
						.getItemInnerOrigin();
				String[] strNames = null;
				if (CommonUtil.isNotEmpty(itemPassengerName)) {
					strNames = itemPassengerName.split(",");// 0－乘机人姓名1－1儿童票2，婴儿
				}

				int orderStatus = fe.getOrder().getOrderStatus();
				int refundStatus = orderItem.getRefundStatus();
				int exchangeStatus = orderItem.getExchangeStatus();
				int isItemStoreReleased = orderItem.getIsItemStoreReleased();
				String itemStatus = getItemStatus(orderStatus, refundStatus,
						exchangeStatus, isItemStoreReleased);
				boolean isOK = false;
				if (resignType == 0) {// 退票
					isOK = isRefundAllowed(itemStatus);
				} else if (resignType == 1) {// 改签
					isOK = isChangeAllowed(itemStatus);
				}

				if ((strNames != null) && (strNames.length > 1)) {
					if (!itemRef.isChecked() && isOK) {// 未选中且可操作的乘客
						if (strNames[1].equals("0")) {
							uncheckedAdults++;
						} else if (strNames[1].equals("1")) {
							uncheckedChildren++;
						} else if (strNames[1].equals("2")) {
							uncheckedInfants++;
						}
					} else if (itemRef.isChecked()) {// 已选中的乘客
						if (strNames[1].equals("0")) {
							checkedAdults++;
						} else if (strNames[1].equals("1")) {
							checkedChildren++;
						} else if (strNames[1].equals("2")) {
							checkedInfants++;
						}
					}
				}
			}
		}

		// Example: 2 checked infants and 1 checked adult set needAdultWarning. 2 remaining infants
		// and 1 remaining adult set infantAloneWarning.
		if ((checkedInfants > 0) && (checkedInfants > checkedAdults))
			needAdultWarning = true;
		if ((uncheckedInfants > 0) && (uncheckedInfants > uncheckedAdults))
			infantAloneWarning = true;

		// This is the only blocking rule here. Remaining children or infants with no remaining
		// adult show the dialog and return false, while the warning flags above are still set for
		// the caller.
		if ((uncheckedAdults == 0)
				&& (uncheckedChildren + uncheckedInfants > 0)) {

			// 剩余乘客中没有成人，只有儿童/婴儿
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage("当前订单剩余乘客中儿童/婴儿不能单独出行，请保证有成人陪同。");
			alertDialogBuilder.setPositiveButton("我知道了",
					new ReturnResignDialogIgnoreListener(this));

			// 显示提示窗口
			if (!isFinishing()) {
				alertDialogBuilder.show();
			}
			return false;
		}

		return true;
	}

	private void checkAdultChecked() {
		needAdultCompanion = true;
		for (NTFOrderFlightListItemEx fe : flightList) {
			for (NTFOrderItemRef itemRef : fe.getOrderItemRefList()) {
				String itemPassengerName = itemRef.getOrderItem()
						.getItemInnerOrigin();
				String[] strNames = null;
				if (CommonUtil.isNotEmpty(itemPassengerName)) {
					strNames = itemPassengerName.split(",");// 0－乘机人姓名1－1儿童票2，婴儿
				}

				if ((strNames != null) && (strNames.length > 1)) {
					// Any checked passenger whose type field contains "0" clears the flag. The
					// break ends only the inner loop, but the flag stays false after that.
					if (itemRef.isChecked() && strNames[1].contains("0")) {
						needAdultCompanion = false;
						break;
					}
				}
			}
		}
	}

	private int countCheckedItems() {
		int checkedCount = 0;
		for (NTFOrderFlightListItemEx fe : flightList) {
			for (NTFOrderItemRef itemRef : fe.getOrderItemRefList()) {
				if (itemRef.isChecked()) {
					checkedCount++;
				}
			}
		}

		return checkedCount;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Toggles the rule text between two ellipsized lines and full length, and swaps the arrow
		// drawable to match.
		if (v == text_showalltuipiao_prompt) {
			if (!descCollapsed) {

				descCollapsed = true;
				text_tuipiao_desc.setLines(2);
				text_tuipiao_desc.setEllipsize(TextUtils.TruncateAt.END);
				if (CommonUtil.isNotEmpty(flightList.get(0).getOrderFlightInfo()
						.getDescription())) {
					text_tuipiao_desc.setText(flightList.get(0)
							.getOrderFlightInfo().getDescription());
				} else {
					text_tuipiao_desc
							.setText("说明：退改签规则以航空公司最新规定为准，详情可咨询客服电话：待确定。");
				}

				Drawable drawable = getResources().getDrawable(
						R.drawable.text_arrow_down);

				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());

				text_showalltuipiao_prompt.setCompoundDrawables(null, null,
						drawable, null);
			} else {

				descCollapsed = false;
				// Expanding removes the ellipsis and the single-line limit, then sets the same
				// text again.
				text_tuipiao_desc.setEllipsize(null);
				text_tuipiao_desc.setSingleLine(false);
				text_tuipiao_desc.setText(text_tuipiao_desc.getText()
						.toString());

				Drawable drawable = getResources().getDrawable(
						R.drawable.text_arrow_up);

				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());

				text_showalltuipiao_prompt.setCompoundDrawables(null, null,
						drawable, null);
			}
		} else if (v == text_reason) {

			// The picker lists reasonOptions, but opens only once the fetched reasons are
			// non-empty.
			if (returnReasons != null && !returnReasons.isEmpty()) {
				String strTitle = resignType == 0 ? "选择退票原因" : "选择改签原因";
				new AlertDialog.Builder(this).setTitle(strTitle)
						.setItems(reasonOptions, new ReasonSelectListener(this))
						.show();

			} else {

				showToast("获取退改签原因失败");

			}

		} else if (v == edittext_reason_detail) {
		} else if (v == btn_apply) {
			// 检查乘客选项
			int checkedCount = countCheckedItems();
			if (checkedCount <= 0) {
				showToast("请至少选择一位乘客进行 退票/改签");
				return;
			}

			// 检查退票原因选项
			if (resignType == 0 && reasonCheckBoxes.size() > 0) {
				boolean noReasonsSelected = true;
				int count = reasonCheckBoxes.size();
				for (int i = 0; i < reasonCheckBoxes.size(); i++) {
					if (reasonCheckBoxes.get(i).isChecked()) {
						noReasonsSelected = false;
						break;
					}
					count--;
				}

				if (noReasonsSelected && count == 0) {
					showToast("请选择退票原因");
					return;
				}
			}

			// A user who is not logged in is sent to the login page first; onActivityResult then
			// continues with proceedWithReturn.
			if (!AppContext.getInstance()
					.isLoggedIn()) {

				Intent loginIntent = new Intent(this,
						NTESLoginActivity.class);
				startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
			} else {
				proceedWithReturn();
			}

		} else if (v == layout_reason) {
			// Opens the explanation page; the pagetype extra chooses which content it shows.
			Intent toTicketExplainPage = new Intent(
					AirTicketReturnResignActivity.this,
					TicketExplainActivtiy.class);
			toTicketExplainPage.putExtra("pagetype",
					"flight_return_apply_reason_prompt");
			startActivity(toTicketExplainPage);
		}
	}

	private String getCheckedNames() {
		StringBuilder sb = new StringBuilder();
		for (NTFOrderFlightListItemEx fe : flightList) {
			for (NTFOrderItemRef itemRef : fe.getOrderItemRefList()) {
				NTFOrderItem orderItem = itemRef.getOrderItem();
				String itemPassengerName = orderItem.getItemInnerOrigin();
				String[] strNames = null;
				if (CommonUtil.isNotEmpty(itemPassengerName)) {
					strNames = itemPassengerName.split(",");// 0－乘机人姓名1－1儿童票2，婴儿
				}

				if (strNames != null && strNames.length > 0
						&& itemRef.isChecked()) {
					// Every checked name is followed by "、", so for names A and B the builder
					// holds "A、B、".
					sb.append(strNames[0] + "、");
				}
			}
		}

		// The trailing "、" is removed, giving "A、B"; with nothing checked the result stays empty.
		if (sb.length() > 0)
			sb.deleteCharAt(sb.lastIndexOf("、"));

		return sb.toString();
	}

	private void proceedWithReturn() {
		// The refund path is blocked by the companion rule and by too many remaining infants. The
		// number of checked infants compared with checked adults is not tested on this path.
		if (resignType == 0) {

			boolean rulesPass = checkPassengerRules();
			if (!rulesPass) {
				return;
			}

			if (infantAloneWarning) {
				showAlert("温馨提示", "一位成人只允许带一位婴儿，请保证当前订单中剩余的成人数量不少于婴儿数量。",
						false);
				return;
			}

			// The dialog is built on activityContext, the same activity stored in onCreate. The
			// confirm and cancel actions are left to the listener objects.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					activityContext);
			alertDialogBuilder.setMessage("确认为" + getCheckedNames()
					+ "退票吗？确认后座位将被取消，无法重新使用。");
			alertDialogBuilder.setNegativeButton("取消",
					new ReturnCancelListener(this));
			alertDialogBuilder.setPositiveButton("确认",
					new ReturnConfirmListener(this));

			// 显示提示窗口
			if (!isFinishing()) {
				alertDialogBuilder.show();
			}

		} else {
			boolean rulesPass = checkPassengerRules();
			if (!rulesPass) {
				return;
			}

			// For a change, the checks run in this order: too many checked infants, then too many
			// remaining infants, then at least one checked adult. Only when all pass does date
			// selection open.
			if (needAdultWarning) {
				showAlert("温馨提示", "一位成人只允许带一位婴儿，请保证改签的成人数量不少于婴儿数量。", false);
			} else if (infantAloneWarning) {
				showAlert("温馨提示", "一位成人只允许带一位婴儿，请保证当前订单中剩余的成人数量不少于婴儿数量。",
						false);
			} else {
				checkAdultChecked();

				if (needAdultCompanion) {
					showAlert("温馨提示", "您仅对儿童票进行改签，请至少选择一名成人与该儿童同时改签。",
							false);
				} else {
					openDateSelect();
				}
			}
		}
	}

	private void openDateSelect() {
		// getDepartTime is passed to the Date(long) constructor, which reads it as milliseconds
		// since the epoch.
		Date flightDate = new Date(flightList.get(0).getOrderFlightInfo()
				.getDepartTime());
		Intent intent = new Intent(AirTicketReturnResignActivity.this,
				AirDateActivity.class);
		intent.putExtra("resignTicketDate", flightDate);
		// The whole order is passed on with the flag, so the date page receives the same order
		// this activity loaded.
		intent.putExtra("airorderEntry", orderListItem);
		intent.putExtra("selectresignair", true);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful login started by this activity is handled; every other result is
		// ignored.
		if (requestCode == this.REQUEST_CODE_LOGIN
				&& resultCode == RESULT_OK) {

			// A switched account goes to handleAccountChanged; an unchanged one, or a result with
			// no extras, continues the pending refund or change.
			if (CommonUtil.isNotEmpty(data.getExtras())) {
				boolean extra = data.getExtras().getBoolean("hasChangedAccount",
						false);
				if (extra) {
					handleAccountChanged(2);
				} else {
					proceedWithReturn();
				}
			} else {
				proceedWithReturn();
			}

		}
	};
}
