/*
 * Shows one kind of air-ticket order list, upcoming orders when orderType is 0 and history
 * otherwise, in a pull-to-refresh ListView with a loading footer and a built-in empty view.
 * Loading starts in loadOrders: for upcoming orders it first issues a NetworkTimeRequest, and for
 * history it calls queryOrders directly. Results come back through callback objects that are
 * handed this fragment. The upcomingLoading and historyLoading flags are the shared guard that
 * stops pull-to-refresh, scroll paging and onResume from starting overlapping requests.
 * refreshViews pushes the loaded list to the adapter and decides whether the footer stays, and a
 * long press on a deletable order leads to a delete confirmation.
 */
package com.netease.airticket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.ListViewUtil;
import com.common.util.CommonUtil;
import com.netease.airticket.activity.AirOrderDetailActivity;
import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFQueryOrderParam;
import com.netease.railwayticket.R;
import com.netease.railwayticket.fragment.BaseFragment;
import com.netease.railwayticket.request.NetworkTimeRequest;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.railwayticket.view.RefreshableView;
import com.netease.railwayticket.view.RefreshableView.RefreshListener;

import java.util.ArrayList;

import unnamed.ActionListener;
import unnamed.ActivityStack;
import unnamed.OrderListAdapter;
import unnamed.UserSession;

/**
 * Acts as its own scroll, click, long-click, refresh and action listener, so every callback reads
 * and writes the same paging fields below.
 */
public class AirOrderFragment extends BaseFragment implements OnScrollListener,
		OnItemClickListener, OnItemLongClickListener, RefreshListener, ActionListener {
	RefreshableView refreshView;
	private ListView listView;
	OrderListAdapter orderAdapter;
	private LinearLayout loadingFooter;
	private TextView emptyText;
	private ImageView emptyImage;
	private Button buyButton;

	long lastRequestTime;
	// 0表示未出行，1表示历史订单
	int orderType = 0;
	/**
	 * One-based page number sent with the next upcoming query; queryOrders resets it to 1 on a
	 * refresh and loadPage can set it directly.
	 */
	int upcomingPageIndex;
	/**
	 * Rows requested per page, sent to the service as a decimal string such as "8".
	 */
	int upcomingPageSize = 8;
	/**
	 * Server-side count that hasMorePages compares against the size of upcomingOrders.
	 */
	int upcomingTotal;
	int lastUpcomingCount;
	/**
	 * Set just before a request is issued; in this class it is cleared only by onRefresh, and
	 * while either flag is set loadOrders starts nothing new.
	 */
	boolean upcomingLoading;
	int historyPageIndex;
	int historyPageSize = 8;
	int historyTotal;
	int lastHistoryCount;
	boolean historyLoading;
	/**
	 * Checked by postPendingLoad; onDestroy sets it false.
	 */
	boolean active;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that built
	 * the fragment; onDestroy drops everything it still holds.
	 */
	Handler handler = new Handler();
	ArrayList<NTFOrderListItemEx> upcomingOrders = new ArrayList<NTFOrderListItemEx>();
	ArrayList<NTFOrderListItemEx> historyOrders = new ArrayList<NTFOrderListItemEx>();
	boolean needRefresh = false;

	public AirOrderFragment() {
	}

	public AirOrderFragment(int type) {
		orderType = type;
	}

	private boolean isLoading() {
		return (upcomingLoading || historyLoading);
	}

	/**
	 * Does nothing while a request is in flight. An upcoming fragment with a positive
	 * upcomingTotal shows upcomingOrders; otherwise historyOrders is shown if historyTotal is
	 * positive, and with both totals at zero the adapter keeps its current rows.
	 */
	final void refreshViews() {
		if (!isLoading()) {
			refreshView.finishRefresh();
			if ((orderType == 0) && (upcomingTotal > 0)) {
				orderAdapter.setOrders(upcomingOrders);
				orderAdapter.notifyDataSetChanged();
			} else if (historyTotal > 0) {
				orderAdapter.setOrders(historyOrders);
				orderAdapter.notifyDataSetChanged();
			}

			// The footer is removed first and re-added only when more pages exist, so it is never
			// attached twice.
			listView.removeFooterView(loadingFooter);
			if (hasMorePages()) {
				listView.addFooterView(loadingFooter, null, false);
			}

			// 显示buyButton
			if (orderType == 0) {
				// These views live inside the list's registered empty view, so they appear only
				// while the adapter has no rows.
				emptyImage.setVisibility(View.VISIBLE);
				// 显示“去购票”
				buyButton.setVisibility(View.VISIBLE);
				emptyText.setText("您没有未出行订单哦~" + "\n" + "赶快去"
						+ "下单" + "吧~");
			} else {
				emptyImage.setVisibility(View.VISIBLE);
				emptyText.setText("您没有历史订单哦~");
			}

			ActivityStack.getInstance().refresh();
			refreshView.postInvalidate();
		}
	}

	@Override
	public View createView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		// The inflated root is itself the RefreshableView, which is why the cast on the next line
		// works.
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_order_huoche, container, false);
		refreshView = (RefreshableView) view;
		refreshView.setRefreshEnabled(true);
		if (orderType == 0) {
			refreshView.setRefreshListener(this, 13);
		} else {
			refreshView.setRefreshListener(this, 14);
		}

		loadingFooter = (LinearLayout) View.inflate(context, R.layout.loading_item, null);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemLongClickListener(this);
		// The footer is added before setAdapter, which older platform versions require, and it is
		// marked not selectable so taps on it are not delivered as item clicks.
		listView.addFooterView(loadingFooter, null, false);

		orderAdapter = new OrderListAdapter(context);
		listView.setAdapter(orderAdapter);
		createEmptyView();
		// This first load sets a loading flag at once, so the loadOrders call in onResume that
		// follows finds a load already running and only ends the refresh animation.
		loadOrders(true);

		if (orderType == 0) {
			postPendingLoad();
			ActivityStack.getInstance().setListener(this);
		}
		return view;
	}

	/**
	 * With reload false the current list and page index are kept, so a paged result can be
	 * appended; with reload true the reset happens in queryOrders.
	 */
	public void loadOrders(boolean reload) {
		if (isLoading()) {
			refreshView.finishRefresh();
		} else if (orderType == 0) {
			upcomingLoading = true;
			// For upcoming orders the flag is set here, but queryOrders is not called directly;
			// the order query depends on what TimeRequestCallback does with the reload value.
			NetworkTimeRequest timeRequest = new NetworkTimeRequest();
			timeRequest.StartRequest(new TimeRequestCallback(this, reload));
		} else {
			historyLoading = true;
			queryOrders(reload);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		active = false;
		// Removing every pending callback keeps a queued InitRunnable from running against a
		// destroyed fragment.
		handler.removeCallbacksAndMessages(null);
		orderAdapter.setDestroyed(true);
		upcomingOrders.clear();
		historyOrders.clear();
		// Detaches this fragment from ActivityStack, matching the setListener call made in
		// createView for upcoming fragments.
		ActivityStack.getInstance().setListener((ActionListener) null);
	}

	/**
	 * Queues an InitRunnable on the handler instead of running it inline, so it runs after
	 * createView has returned.
	 */
	private void postPendingLoad() {
		if (!active) {
			handler.post(new InitRunnable(this));
		}
	}

	private void createEmptyView() {
		// Builds the empty view only once; a second createView on the same ListView keeps the
		// existing one.
		if (listView.getEmptyView() == null) {
			// 生成emptyView
			LinearLayout emptyView = new LinearLayout(context);
			LayoutParams emptyParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			emptyView.setOrientation(LinearLayout.VERTICAL);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setLayoutParams(emptyParams);

			// empty的图片
			LayoutParams emptyImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			emptyImage = new ImageView(context);
			emptyImage.setLayoutParams(emptyImageParams);
			emptyImage.setScaleType(ScaleType.CENTER_INSIDE);
			emptyImage.setImageResource(R.drawable.blank);
			emptyView.addView(emptyImage);

			// 空白提示
			LayoutParams emptyTextParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			emptyTextParams.setMargins(CommonUtil.dipToPx(context, 20), 0,
					CommonUtil.dipToPx(context, 20), 0);
			emptyText = new TextView(context);
			emptyText.setLayoutParams(emptyTextParams);
			emptyText.setText("正在获取订单，请稍候...");
			emptyText.setGravity(Gravity.CENTER);
			emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			emptyText.setTextColor(getResources().getColor(R.color.text_dark_gray));
			emptyText.setPadding(0, 20, 0, 0);
			emptyView.addView(emptyText);


			// “去购票”按钮
			LayoutParams buyButtomParams = new LayoutParams(
					CommonUtil.dipToPx(context, 160),
					CommonUtil.dipToPx(context, 40));

			buyButtomParams.setMargins(0, CommonUtil.dipToPx(context, 10), 0, 0);
			buyButton = new Button(context);
			buyButton.setLayoutParams(buyButtomParams);
			buyButton.setBackgroundResource(R.drawable.selector_btn_orange);

			buyButton.setText("去购票");
			buyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			buyButton.setTextColor(getResources().getColor(R.color.white));
			// 监听
			buyButton.setOnClickListener(new BuyClickListener(this));
			emptyView.addView(buyButton);

			// The image and button start hidden while the loading message is shown; refreshViews
			// makes them visible once no request is running.
			emptyImage.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
			// The empty view is added as a sibling of the list in its parent, so the ListView can
			// swap visibility between itself and this view.
			ViewGroup parent = (ViewGroup) listView.getParent();
			parent.addView(emptyView, emptyParams);
			listView.setEmptyView(emptyView);

		}
	}

	/**
	 * 查询数据
	 *
	 * @param isRefresh
	 *            是否需要刷新数据
	 */
	final void queryOrders(final boolean isRefresh) {
		// A refresh restarts at page 1 with an empty list before the request is built, so late
		// rows from an older page can't mix into the new list.
		if (isRefresh) {
			if (orderType == 0) {
				upcomingPageIndex = 1;
				upcomingOrders.clear();
				upcomingLoading = true;
			} else {
				historyPageIndex = 1;
				historyOrders.clear();
				historyLoading = true;
			}
		}
		// For the first upcoming page the request carries the type "0", size "8" and page "1";
		// history uses "1" and its own size and index.
		NTFQueryOrderParam param = null;
		if (orderType == 0) {
			// 获取未出行的订单
			param = new NTFQueryOrderParam(UserSession.getInstance().getAccount(), UserSession
					.getInstance().getToken(), "0", upcomingPageSize + "", upcomingPageIndex
					+ "", null);
		} else {
			// 获取历史订单
			param = new NTFQueryOrderParam(UserSession.getInstance().getAccount(), UserSession
					.getInstance().getToken(), "1", historyPageSize + "", historyPageIndex + "",
					null);
		}

		// The query result is handled by QueryOrderCallback, which is given this fragment.
		NTFOrderTicketService.getInstance().queryOrder(param,
				new QueryOrderCallback(this));
	}

	@Override
	public void onRefresh(RefreshableView refreshableView) {
		// A pull while a load is running does not start a second one; it clears the current type's
		// flag and ends the animation, so the next pull can load again.
		if (!isLoading()) {
			loadOrders(true);
		} else {
			if (orderType == 0) {
				upcomingLoading = false;
			} else {
				historyLoading = false;
			}
			refreshableView.finishRefresh();
		}
	}

	/*
	 * 列表点击事件
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
	 * widget.AdapterView, android.view.View, int,long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the list's own adapter, which includes the footer when one is
		// present.
		NTFOrderListItemEx item = (NTFOrderListItemEx) listView.getAdapter()
				.getItem(position);
		Intent intent = new Intent(context, AirOrderDetailActivity.class);
		// The detail screen gets the order id and a type that is 0 for upcoming orders and 1 for
		// any other orderType.
		intent.putExtra("gorderId", item.getGorder().getId());
		if (orderType == 0) {
			intent.putExtra("type", 0);
		} else {
			intent.putExtra("type", 1);
		}
		startActivity(intent);
	}

	/*
	 * 列表长按事件
	 * 
	 * @see android.widget.AdapterView.OnItemLongClickListener#
	 * onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press during finish is ignored and returns false, so the normal click handling
		// still applies.
		if (getActivity().isFinishing()) {
			return false;
		}

		NTFOrderListItemEx item = (NTFOrderListItemEx) parent.getAdapter()
				.getItem(position);
		// The dialog title needs the first flight's cities, so orders with no flight entries get
		// no menu.
		if ((item == null) || item.getOrderFlightList() == null
				|| item.getOrderFlightList().isEmpty()) {
			return false;
		}

		String depart = ((NTFOrderFlightListItem) item.getOrderFlightList().get(0)).getOrderFlightInfo().getDepartureCity();
		String arrival = ((NTFOrderFlightListItem) item.getOrderFlightList().get(0)).getOrderFlightInfo().getArriveCity();
		// Only deletable orders show the one-item menu; returning true consumes the press even
		// when the activity is finishing and the dialog is not shown.
		if (OrderListAdapter.isDeletable(item)) {
			String[] options = {"删除该订单"};
			AlertDialog.Builder dialog = new AlertDialog.Builder(context)
					.setItems(options, new DeleteItemListener(this, item));
			dialog.setTitle(depart + " — " + arrival);
			if (!((Activity) context).isFinishing()) {
				dialog.show();
			}
			return true;
		}
		return false;
	}

	/**
	 * A second dialog: the negative button goes to CancelDeleteListener and the positive one to
	 * ConfirmDeleteListener for the given item.
	 */
	final void showDeleteConfirm(final NTFOrderListItemEx item) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage("订单删除后将无法恢复，是否删除");
		dialog.setNegativeButton("点错了", new CancelDeleteListener(this));
		dialog.setPositiveButton("删除", new ConfirmDeleteListener(this, item));
		if (!getActivity().isFinishing()) {
			dialog.show();
		}
	}

	/*
	 * 加载分页
	 */
	final void loadPage(int type, int page) {
		// A type other than 0 or 1 changes no page index, yet a load for the fragment's own
		// orderType is still attempted.
		if (type == 0) {
			upcomingPageIndex = page;
		} else if (type == 1) {
			historyPageIndex = page;
		}
		needRefresh = true;
		loadOrders(false);
	}

	/*
	 * 底部是否自动加载分页
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView
	 * , int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires many times during a fling; the loading flags in loadOrders keep this from
		// issuing more than one request at a time.
		if (ListViewUtil.isAtBottom(view)) {
			if (hasMorePages()) {
				loadOrders(false);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/*
	 * 是否有下一页
	 */
	final boolean hasMorePages() {
		// For example, 8 loaded out of 20 gives true, 20 out of 20 gives false, and an empty list
		// gives false whatever the total is.
		boolean hasMore = false;
		if (orderType == 0) {
			hasMore = (upcomingOrders.size() != 0)
					&& (upcomingOrders.size() < upcomingTotal);
		} else {
			hasMore = (historyOrders.size() != 0)
					&& (historyOrders.size() < historyTotal);
		}
		return hasMore;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, so returning from the detail screen shows fresh
		// data unless a load is still in flight.
		loadOrders(true);
	}
}
