/*
 * Lets the user pick or manage delivery addresses. onCreate reads the "manage" extra, builds the
 * list, the empty view and the refresh control, then starts a query through NTFUserService whose
 * callback fills the adapter. In pick mode a tap checks one address and returns it at once; the
 * right text button and the back key instead return whichever address is checked, or null.
 * Long-press offers deletion of the pressed address. Adding or editing opens AirAddAddrssActivity
 * under request code 16, and an OK result reloads the list, while the loading flag keeps a second
 * query from going out during a running one.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.airticket.model.NTFContactAddress;
import com.netease.airticket.model.reference.NTFContactAddressRef;
import com.netease.airticket.service.NTFUserService;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.view.PoplistMenuDialog;
import com.netease.railwayticket.view.PoplistMenuDialog.ListMenuItem;
import com.netease.railwayticket.view.PoplistMenuDialog.PoplistMenuListener;
import com.netease.railwayticket.view.RefreshableView;
import com.netease.railwayticket.view.RefreshableView.RefreshListener;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactAddressAdapter;
import unnamed.OnAddressSelectedListener;
import unnamed.UserSession;

public class AirAddrManageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PoplistMenuListener,
		RefreshListener, OnAddressSelectedListener {
	/**
	 * Request code shared by the add and edit screens, so onActivityResult treats a result from
	 * either one the same way.
	 */
	private final int requestCode = 16;
	/**
	 * 配送地址列表
	 */
	private ListView listView;
	/**
	 * 刷新组件
	 */
	RefreshableView refreshView;
	/**
	 * 添加按钮
	 */
	View addButton;
	/**
	 * 配送地址Adapter
	 */
	ContactAddressAdapter adapter;
	/**
	 * 管理标志 true 管理状态，false可以选择
	 */
	boolean isManage;
	/**
	 * Read from the same "manage" extra as isManage; here it only chooses which analytics event
	 * name is logged.
	 */
	private boolean manageFlag;
	/**
	 * 用户地址信息
	 */
	NTFContactAddress contactAddress;
	/**
	 * 空视图
	 */
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	/**
	 *  加载地址状态
	 */
	boolean loading;
	/**
	 * 地址是否被选中
	 */
	boolean isSelected;
	/**
	 * 长按选中、待删除的地址
	 */
	private NTFContactAddressRef selectedRef = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_manage);
		// A missing extra means pick mode, so callers must pass true to get the management screen.
		isManage = getIntent().getBooleanExtra("manage", false);
		if (isManage) {
			setTitleText("管理配送地址");
		} else {
			setTitleText("选择配送地址");
		}
		manageFlag = getIntent().getBooleanExtra("manage", false);
		initViews();
		initEmptyView();
		loadAddresses();
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		refreshView = (RefreshableView) findViewById(R.id.refresh);
		refreshView.setRefreshEnabled(true);
		// The second argument differs between management and pick mode and is handed straight to
		// RefreshableView.
		if (isManage) {
			refreshView.setRefreshListener(this, 20);
		} else {
			refreshView.setRefreshListener(this, 12);
		}
		// 初始化配送地址列表视图
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// 使用适配器解析数据
		adapter = new ContactAddressAdapter(this, isManage);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		// 添加
		addButton = findViewById(R.id.ly_add);
		addButton.setOnClickListener(this);
		// The address and checked state handed in by the caller; onActivityResult overwrites both
		// after an add or edit.
		contactAddress = (NTFContactAddress) getIntent().getSerializableExtra(
				"data");
		isSelected = getIntent().getBooleanExtra("isSelected", false);
	}

	/**
	 * 初始化空视图
	 */
	private void initEmptyView() {
		// Guarded so repeated calls add the empty view to the list's parent only once. It needs
		// listView, so initViews must run before it, as onCreate does.
		if (emptyLayout == null) {
			emptyLayout = new LinearLayout(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			emptyLayout.setOrientation(LinearLayout.VERTICAL);
			emptyLayout.setGravity(Gravity.CENTER);
			emptyLayout.setLayoutParams(layoutParams);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			emptyImage = new ImageView(this);
			emptyImage.setLayoutParams(lp);
			emptyImage.setScaleType(ScaleType.CENTER_INSIDE);
			emptyImage.setImageResource(R.drawable.blank);
			// The image goes in at index 0 and the text at index 1; showLoading and
			// showEmptyMessage look the children up by these positions.
			emptyLayout.addView(emptyImage);

			emptyText = new TextView(this);
			emptyText.setLayoutParams(lp);
			emptyText.setGravity(Gravity.CENTER);
			emptyText.setTextColor(getResources().getColor(
					R.color.text_dark_gray));
			emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			emptyText.setPadding(0, 20, 0, 0);
			emptyLayout.addView(emptyText);
			((ViewGroup) listView.getParent()).addView(emptyLayout,
					layoutParams);
			((ListView) listView).setEmptyView(emptyLayout);
		}
	}
	/**
	 * 显示加载进度
	 */
	public void showLoading() {
		// Hides the image while loading; showEmptyMessage makes it visible again, so the two calls
		// switch the empty view between its waiting and message states.
		emptyLayout.getChildAt(0).setVisibility(View.GONE);
		((TextView) emptyLayout.getChildAt(1)).setText("请稍候...");
	}
	/**
	 * 显示加载错误信息
	 * 
	 * @param message
	 *            错误提示
	 */
	final void showEmptyMessage(String message) {
		emptyLayout.getChildAt(0).setVisibility(View.VISIBLE);
		((TextView) emptyLayout.getChildAt(1)).setText(message);
	}
	/**
	 * click事件处理
	 */
	public void onClick(View v) {
		// Starting the add screen with requestCode means a saved address leads to a reload through
		// onActivityResult.
		if (v == addButton) {
			startActivityForResult(new Intent(this, AirAddAddrssActivity.class),
					requestCode);
			if (manageFlag) {
				MobileAnalysis.getInstance().addEvent("TianJiaDiZhi-TianXie", "");
			} else {
				MobileAnalysis.getInstance().addEvent("TianJiaDiZhi-WoDe", "");
			}
		} else if (v == getRightTextButton()) {
			// Takes the first checked address; with no rows or none checked, null is sent, still
			// under RESULT_OK (-1).
			ArrayList<NTFContactAddressRef> refs = adapter.getItems();
			NTFContactAddress address = null;
			if (refs.size() > 0) {
				for (NTFContactAddressRef ref : refs) {
					if (ref.isCheck()) {
						address = ref.getContactAddress();
						break;
					}
				}
			}
			Intent intent = new Intent();
			intent.putExtra("data", address);
			setResult(-1, intent);
			finish();
		}
	}
	@Override
	protected void onActivityResult(int _requestCode, int resultCode, Intent data) {
		super.onActivityResult(_requestCode, resultCode, data);
		// Only an OK result from the add or edit screen reloads; returned data, when present,
		// replaces the cached address and checked flag before the query starts.
		if (_requestCode == requestCode && resultCode == -1) {
			if (data != null) {
				contactAddress = (NTFContactAddress) data
						.getSerializableExtra("data");
				isSelected = data.getBooleanExtra("isSelected", false);
			}
			loadAddresses();
		}
		// Logged after every result, whatever its request or result code.
		if (manageFlag) {
			MobileAnalysis.getInstance()
					.addEvent("BianJiDiZhi-TianXie", "");
		} else {
			MobileAnalysis.getInstance().addEvent("BianJiDiZhi-WoDe", "");
		}
	}
	/**
	 * 加载常用地址列表
	 */
	final void loadAddresses() {
		// A query is already running, so the pull-to-refresh is just closed and no second request
		// is sent.
		if (loading) {
			refreshView.finishRefresh();
		} else {
			// An empty list shows the waiting text while the request is out.
			showLoading();
			loading = true;
			String ntsid = UserSession.getInstance().getNtsid();
			String token = UserSession.getInstance().getToken();
			NTFUserService.getInstance().queryAddress(ntsid, token,
					new AddressQueryCallback(this));
		}
	}
	/**
	 * 刷新回调
	 */
	public void onRefresh(RefreshableView view) {
		loadAddresses();
	}
	/**
	 * 长按删除弹出菜单
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Remembered because the menu callback receives only the item key, not the pressed row.
		selectedRef = (NTFContactAddressRef) adapter.getItem(position);
		List<ListMenuItem> menulist = new ArrayList<ListMenuItem>();
		menulist.add(new ListMenuItem(0, "删除"));
		PoplistMenuDialog dialog = new PoplistMenuDialog(this, menulist);
		dialog.setListener(this);
		if (!this.isFinishing()) {
			dialog.show();
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
	/**
	 * 菜单选择回调事件
	 */
	public void onMenuItemSelected(int key, String title) {
		switch (key) {
		case 0:
			// Key 0 is the only menu entry; nothing is sent if no row was long-pressed first.
			if (selectedRef != null) {
				NTFUserService.getInstance().deleteAddress(
						UserSession.getInstance().getNtsid(),
						UserSession.getInstance().getToken(),
						selectedRef.getContactAddress().getId(),
						new AddressDeleteCallback(this));
			}
			break;
		}
	}
	/**
	 * Item 单击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In management mode taps do nothing here; editing goes through onAddressSelected from the
		// adapter.
		if (!isManage) {
			// Clears every other row so exactly one address ends up checked. Example: with three
			// rows and a tap on position 1, rows 0 and 2 are unchecked and row 1 is checked.
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				if (i != position) {
					NTFContactAddressRef item = (NTFContactAddressRef) listView
							.getAdapter().getItem(i);
					item.setCheck(false);
				}
			}
			NTFContactAddressRef item = (NTFContactAddressRef) listView
					.getAdapter().getItem(position);
			item.setCheck(true);
			contactAddress = item.getContactAddress();
			Intent intent = new Intent();
			// If the tapped row holds no address, the result carries no "data" extra at all,
			// unlike the back key, which puts null.
			if (contactAddress != null) {
				intent.putExtra("data", contactAddress);
			}
			setResult(-1, intent);
			finish();
			adapter.notifyDataSetChanged();
			refreshView.postInvalidate();
		}
	}
	/**
	 * 编辑地址
	 */
	@Override
	public void onAddressSelected(NTFContactAddressRef item) {
		Intent intent = new Intent(this, AirAddAddrssActivity.class);
		intent.putExtra("data", item.getContactAddress());
		// Passes the checked state along so the edit screen can report it back through the
		// "isSelected" extra.
		intent.putExtra("isSelected", item.isCheck());
		startActivityForResult(intent, requestCode);
	}
	/**
	 * 返回键时带回选中的地址
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not cancel: it finishes with RESULT_OK and the checked address, or null when
		// none is checked, so the caller always gets a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ArrayList<NTFContactAddressRef> refs = adapter.getItems();
			NTFContactAddress address = null;
			if (refs.size() > 0) {
				for (NTFContactAddressRef ref : refs) {
					if (ref.isCheck()) {
						address = ref.getContactAddress();
						break;
					}
				}
			}
			Intent intent = new Intent();
			intent.putExtra("data", address);
			setResult(-1, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
