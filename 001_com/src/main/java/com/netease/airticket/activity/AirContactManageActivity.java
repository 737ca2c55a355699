/*
 * Lets the user pick flight passengers or manage the stored list. onCreate seeds selectedContacts
 * from the "selected" extra, builds the list, the letter index bar and the empty view, then
 * loadContacts queries NTFUserService and a callback fills the adapter. In pick mode taps toggle
 * rows in selectedContacts (at most 9 by tapping), and the right image button returns them as
 * "list". Long-press deletes a passenger; the add and edit screens use request codes 16 and 17 and
 * lead to a reload. Import goes through HuocheExportService: log in if needed, fetch or reuse its
 * passenger JSON, convert it and send it in one batch.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.airticket.service.NTFUserService;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.TicketExplainActivtiy;
import com.netease.railwayticket.model.PassengerEntry;
import com.netease.railwayticket.view.AlertDialog.Builder;
import com.netease.railwayticket.view.PoplistMenuDialog;
import com.netease.railwayticket.view.PoplistMenuDialog.ListMenuItem;
import com.netease.railwayticket.view.PoplistMenuDialog.PoplistMenuListener;
import com.netease.railwayticket.view.RefreshableView;
import com.netease.railwayticket.view.RefreshableView.RefreshListener;
import com.netease.railwayticket.view.StSearchBar;
import com.netease.tech.analysis.MobileAnalysis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonMapper;
import unnamed.OnContactClickListener;
import unnamed.PassengerAdapter;
import unnamed.UserSession;

public class AirContactManageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PoplistMenuListener, RefreshListener, OnContactClickListener {

	static Handler mainHandler = new Handler();
	/** 添加,导入控件 **/
	private View addView, importView;
	/** Airticket乘客列表 **/
	ListView listView;
	/** 刷新 **/
	RefreshableView refreshView;
	/** 乘客适配器 **/
	PassengerAdapter adapter;
	/** 悬浮显示字母 **/
	TextView hintPopup;
	/** 快速搜索条 **/
	StSearchBar searchBar;
	/** 搜索标签 **/
	private static final String[] SEARCH_LABELS = { "A", "B", "C", "D", "E",
			"F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T",
			"W", "X", "Y", "Z" };
	/** 联系人搜索类 **/
	ContactSearchHelper searchHelper;
	/** 空视图 **/
	private LinearLayout emptyLayout;
	/** 是否正在刷新 **/
	boolean loading = false;
	/** 已经选择的联系人 **/
	List<NTFContactRef> selectedContacts = new ArrayList<NTFContactRef>();
	/** 来源标志 **/
	private Boolean isFromImport = false;
	int pageIndex = 0;
	/** 12306导入服务 **/
	private HuocheExportService exportService;
	/** 选中乘客 **/
	NTFContactRef selectedRef = null;
	/** 是否为管理模式 **/
	private boolean isManage;
	/** 用于显示字母提示的WindowManager **/
	private WindowManager windowManager;
	/** 提示控件 **/
	View hintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_contact_manage);
		// A missing extra leaves the selection empty.
		List<NTFContact> contacts = (List<NTFContact>) getIntent()
				.getSerializableExtra("selected");
		if (contacts != null) {
			for (NTFContact contact : contacts) {
				NTFContactRef contactRef = new NTFContactRef(contact);
				this.selectedContacts.add(contactRef);
			}
		}
		isManage = getIntent().getBooleanExtra("manage", false);
		if (isManage) {
			setTitleText("机票常用乘客管理");
		} else {
			setTitleText("选择乘客");
		}
		// Only chooses which analytics event is logged for the import button.
		isFromImport = getIntent().getBooleanExtra("from", false);
		initViews();
		initEmptyView();
		loadContacts();
	}

	private void initEmptyView() {
		// Guarded so the empty view is added once; it needs listView from initViews. The image
		// goes in at index 0 and the text at index 1, the positions showLoading and
		// showEmptyMessage read.
		if (emptyLayout == null) {
			emptyLayout = new LinearLayout(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			emptyLayout.setOrientation(LinearLayout.VERTICAL);
			emptyLayout.setGravity(Gravity.CENTER);
			emptyLayout.setLayoutParams(layoutParams);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			ImageView image = new ImageView(this);
			image.setLayoutParams(lp);
			image.setScaleType(ScaleType.CENTER_INSIDE);
			image.setImageResource(R.drawable.blank);
			emptyLayout.addView(image);

			TextView text = new TextView(this);
			text.setLayoutParams(lp);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(getResources().getColor(R.color.text_dark_gray));
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			text.setPadding(0, 20, 0, 0);
			emptyLayout.addView(text);

			((ViewGroup) listView.getParent()).addView(emptyLayout,
					layoutParams);
			((ListView) listView).setEmptyView(emptyLayout);
		}
	}

	/** 显示加载项 **/
	public void showLoading() {
		emptyLayout.getChildAt(0).setVisibility(View.GONE);
		((TextView) emptyLayout.getChildAt(1)).setText("请稍候...");
	}

	/** 显示错误消息 **/
	final void showEmptyMessage(String message) {
		emptyLayout.getChildAt(0).setVisibility(View.VISIBLE);
		((TextView) emptyLayout.getChildAt(1)).setText(message);
	}

	/** 初始化各种控件 **/
	@SuppressLint("InflateParams")
	private void initViews() {
		addView = findViewById(R.id.tv_add);
		importView = findViewById(R.id.tv_import);
		hintView = findViewById(R.id.tv_hint);
		listView = (ListView) findViewById(R.id.list);
		adapter = new PassengerAdapter(this, isManage);
		adapter.setOnContactClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		searchHelper = new ContactSearchHelper(this);
		searchBar = (StSearchBar) findViewById(R.id.bt_search_bar);
		searchBar.setTouchListenr(new SearchTouchListener(this));
		searchBar.setLabels(SEARCH_LABELS);
		// Inflated without a parent because it is added to the WindowManager in onResume, not to
		// this layout.
		hintPopup = (TextView) LayoutInflater.from(this).inflate(
				R.layout.popup_char_hint, null);
		hintPopup.setVisibility(View.INVISIBLE);
		refreshView = (RefreshableView) findViewById(R.id.refresh);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshTimeVisibility(true);
		if (isManage) {
			refreshView.setRefreshListener(this, 19);
		} else {
			refreshView.setRefreshListener(this, 11);
		}
		// 8 is View.GONE and 0 is View.VISIBLE, so the confirm button appears only in pick mode
		// (setting the image shows the button, so the visibility comes after it).
		setRightButtonImage(R.drawable.btn_ok);
		setRightButtonVisibility(isManage ? 8 : 0);
		addView.setOnClickListener(this);
		importView.setOnClickListener(this);
		hintView.setOnClickListener(this);
	}

	/** 点击事件 **/
	public void onClick(View view) {
		super.onClick(view);
		// Returns the selected contacts in the order they were added, including any passed in
		// through "selected", with RESULT_OK.
		if (view == getRightImageButton()) {
			List<NTFContact> contacts = new ArrayList<NTFContact>();
			for (NTFContactRef contactRef : selectedContacts) {
				contacts.add(contactRef.getContact());
			}
			Intent intent = new Intent();
			intent.putExtra("list", (Serializable) contacts);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (view == addView) {
			startActivityForResult(new Intent(this,
					AirAddContactActivity.class), 16);
			MobileAnalysis.getInstance().addEvent(
					"TianJiaXinChengKe", "");
		} else if (view == importView) {
			exportService = BundleContextFactory.getInstance()
					.getHuocheExportService();
			// Without a login the service's login screen is opened with JumpLoginCallback;
			// otherwise the import starts at once.
			if (!exportService.isGrabLogin()) {
				exportService
						.jumpToLoginWithCallBack(new JumpLoginCallback(this));
			} else {
				importPassengers();
			}
			if (isFromImport) {
				MobileAnalysis.getInstance().addEvent(
						"DaoRuXinChengKe", "");
			} else {
				MobileAnalysis.getInstance().addEvent("12306-DaoRu",
						"");
			}
		} else if (view == hintView) {
			Intent intent = new Intent(this, TicketExplainActivtiy.class);
			intent.putExtra("pagetype", "flight_passenger_child_prompt");
			startActivity(intent);
		}
	}

	/** 从12306中导入联系人 **/
	final void importPassengers() {
		if (exportService != null) {
			// With no cached passenger string, a fetch is started with PassengerFetchCallback;
			// otherwise the cached JSON is used directly.
			if (CommonUtil.isEmpty(exportService.getPassengerString())) {
				exportService.startGetPassenger(new PassengerFetchCallback(
						this));
			} else {
				String str = exportService.getPassengerString();
				// The JSON array is read as PassengerEntry items and each is converted to
				// NTFContact, dropping conversions that return null. Example: five entries with
				// one failed conversion give a four-element list. A null parse result gives an
				// empty list, which is still sent.
				ArrayList<PassengerEntry> passengers = (ArrayList<PassengerEntry>) JsonMapper
						.getInstance().fromJson(str, ArrayList.class, PassengerEntry.class);
				List<NTFContact> passengerlist = new ArrayList<NTFContact>();
				if (passengers != null) {
					for (PassengerEntry entry : passengers) {
						NTFContact contact = NTFContactRef
								.cloneFrom12306Passenger(entry);
						if (contact != null)
							passengerlist.add(contact);
					}
				}
				String jsonString = JsonMapper.getInstance().toJson(passengerlist);
				batchAddContacts(jsonString);
			}
		}
	}

	/** 批量添加联系人 **/
	final void batchAddContacts(String contacts) {
		// The progress dialog goes up before the request, and BatchAddCallback receives the
		// outcome.
		showProgressDialog();
		NTFUserService.getInstance().batchAddContact(UserSession.getInstance().getNtsid(),
				UserSession.getInstance().getToken(), contacts, new BatchAddCallback(this));
	}

	/** 刷新回调方法 **/
	public void onRefresh(RefreshableView view) {
		loadContacts();
	}

	/** 加载联系人 **/
	final void loadContacts() {
		// While a query is in flight, only the pull-to-refresh indicator is closed and no request
		// is sent.
		if (loading) {
			refreshView.finishRefresh();
		} else {
			loading = true;
			// Both the progress dialog and the empty view's waiting text are shown, so an empty
			// list reads the waiting text behind the dialog.
			showProgressDialog();
			showLoading();
			NTFUserService.getInstance().getContacts(UserSession.getInstance().getNtsid(),
					UserSession.getInstance().getToken(),
					new ContactsQueryCallback(this));
		}
	}

	protected void onResume() {
		super.onResume();
		// Not focusable and not touchable, so the letter overlay never takes input away from the
		// list or the index bar.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Added on every resume and removed in onPause, so the two calls must stay paired; the
		// WindowManager throws if the same view is added twice without removal.
		windowManager.addView(hintPopup, lp);
	}

	public void onPause() {
		super.onPause();
		windowManager.removeView(hintPopup);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Kept for onMenuItemSelected, which receives only the menu key.
		selectedRef = (NTFContactRef) adapter.getItem(position);
		List<ListMenuItem> menulist = new ArrayList<ListMenuItem>();
		menulist.add(new ListMenuItem(0, "删除"));
		PoplistMenuDialog dialog = new PoplistMenuDialog(this, menulist);
		dialog.setListener(this);
		if (!this.isFinishing()) {
			dialog.show();
		}
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Manage mode ignores taps here; editing goes through onContactSelected from the adapter.
		if (!isManage) {
			NTFContactRef contactRef = (NTFContactRef) listView.getAdapter()
					.getItem(position);
			NTFContact contact = contactRef.getContact();
			if (!contactRef.isChecked()) {
				// The limit blocks only new selections. Example: with 9 selected, tapping an
				// unchecked row shows the toast and changes nothing, while tapping a checked row
				// still unchecks it.
				if (selectedContacts.size() >= 9) {
					showToast("最多只能选择9位乘客");
					return;
				}
				String birhday = contact.getBirthday();
				// A birthday must be present and must not contain the text "null"; otherwise the
				// row stays unchecked and a dialog holding DialogOkListener for this contact is
				// shown instead.
				if (!CommonUtil.isEmpty(birhday)
						&& !birhday.contains("null")) {
					contactRef.setChecked(true);
					selectedContacts.add(contactRef);
				} else {
					Builder builder = new Builder(this);
					builder.setMessage("该乘客缺少生日信息，可能导致购票错误，请先填写生日信息");
					builder.setPositiveButton("我知道了",
							new DialogOkListener(this, contact));
					if (!this.isFinishing()) {
						builder.show();
					}
				}
			} else {
				contactRef.setChecked(false);
				selectedContacts.remove(contactRef);
			}
			adapter.notifyDataSetChanged();
			refreshView.postInvalidate();
		}
	}

	public void onMenuItemSelected(int key, String title) {
		switch (key) {
		case 0:
			if (selectedRef != null) {
				// The server delete needs both the contact's pId and its ID number.
				NTFUserService.getInstance().deleteContact(UserSession.getInstance().getNtsid(),
						UserSession.getInstance().getToken(),
						selectedRef.getContact().getpId(),
						selectedRef.getContact().getIdNo(),
						new ContactDeleteCallback(this));
			}
			break;
		}
	}

	@Override
	public void onContactSelected(NTFContact contact) {
		Intent intent = new Intent(this, AirAddContactActivity.class);
		intent.putExtra("data", contact);
		// Edits come back under 17, which onActivityResult handles together with the add screen's
		// 16.
		startActivityForResult(intent, 17);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 18 with OK shows a notice and schedules a refresh through mainHandler 2000 ms
		// later, instead of reloading at once.
		if (18 == requestCode && resultCode == Activity.RESULT_OK) {
			showToast("稍后为您导入乘客");
			mainHandler.postDelayed(new DelayedRefreshTask(this), 2000);
		} else if ((16 == requestCode || 17 == requestCode)
				&& resultCode == Activity.RESULT_OK) {
			// An OK result from add or edit reads the saved contact from "editcontact", while
			// result code 19 reads it from "contact"; both keep it in selectedRef and reload.
			NTFContact contact = (NTFContact) data
					.getSerializableExtra("editcontact");
			selectedRef = new NTFContactRef(contact);
			loadContacts();
		} else if ((16 == requestCode || 17 == requestCode)
				&& resultCode == 19) {
			NTFContact contact = (NTFContact) data
					.getSerializableExtra("contact");
			selectedRef = new NTFContactRef(contact);
			loadContacts();
		}
	}
}
