package com.netease.airticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFQueryTicketsResponse;
import com.netease.railwayticket.context.AppContext;

import java.util.Collections;
import java.util.List;

// ================================================================
// QueryTicketsCallback - 机票查询结果监听器
//     处理机票搜索结果，包括筛选、排序和UI更新
// ================================================================
class QueryTicketsCallback implements NTBaseService.AirServiceListener {
	final AirStationResutlActivity activity;

	QueryTicketsCallback(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		// The cast assumes this listener is only registered for ticket query requests.
		handleResponse((NTFQueryTicketsResponse) response);
	}

	public void handleResponse(NTFQueryTicketsResponse response2) {
		// A retcode of -2 returns at once, leaving the loading view, refresh header and lists as
		// they were.
		if (response2.getRetcode() == -2) {
			return;
		} else {
			activity.hideLoading(); // 清除加载页面
		}
		activity.refreshView.finishRefresh();
		if (response2 != null && response2.isSuccess()) {// 调用者成功回调，则保存刷新时间
			activity.refreshView.saveRefreshTime();

			List<NTFTicket> listAirTickets = response2.getData();
			// An empty result clears the lists and returns before the lowest price label and
			// bottom bar are updated.
			if (null == listAirTickets || listAirTickets.isEmpty()) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyText.setText("没有找到符合您需要的航班\n请更改条件重新查询~");

				activity.allTickets.clear();
				activity.airlineNames.clear();
				activity.departAirports.clear();
				activity.arrivalAirports.clear();
				activity.toolbar.setFocus(activity.sortMode, activity.toolbar.getTab(activity.sortMode).isAsend());
				return;
			} else {
				// Lists are rebuilt from scratch on every response, so repeated refreshes never
				// stack duplicates.
				activity.allTickets.clear();
				activity.airlineNames.clear();
				activity.departAirports.clear();
				activity.arrivalAirports.clear();
				for (NTFTicket flight : listAirTickets) {
					// Tickets not on sale are dropped and add no airline or airport option.
					if (NTFTicketRef.isTicketSaleOpen(flight)) { // 只处理在售机票
						final NTFTicketRef ticketRef = new NTFTicketRef(flight);
						if (activity.hasFilter) { // 如果存在过滤条件，先进行过滤
							if (activity.filter.accepts(ticketRef)) { // 如果通过过滤条件
								activity.allTickets.add(ticketRef);// 符合条件的机票将被展示
								if (!activity.airlineNames.contains(flight.getAirlineName()))
									activity.airlineNames.add(flight.getAirlineName());
								// The first city seen for an airport code is kept; later tickets
								// never overwrite it.
								if (!activity.departAirports.containsKey(flight.getDepartureAirport()))
									activity.departAirports.put(flight.getDepartureAirport(), flight.getDepartureCity());
								if (!activity.arrivalAirports.containsKey(flight.getArriveAirport()))
									activity.arrivalAirports.put(flight.getArriveAirport(), flight.getArriveCity());
							}
						} else {
							activity.allTickets.add(ticketRef);
							if (!activity.airlineNames.contains(flight.getAirlineName()))
								activity.airlineNames.add(flight.getAirlineName());
							if (!activity.departAirports.containsKey(flight.getDepartureAirport()))
								activity.departAirports.put(flight.getDepartureAirport(), flight.getDepartureCity());
							if (!activity.arrivalAirports.containsKey(flight.getArriveAirport()))
								activity.arrivalAirports.put(flight.getArriveAirport(), flight.getArriveCity());
						}

					}
				}
				activity.toolbar.setFocus(activity.sortMode, activity.toolbar.getTab(activity.sortMode).isAsend());
			}

		} else {
			// On failure displayTickets is cleared too and the adapter notified, so old results
			// leave the screen.
			activity.allTickets.clear();
			activity.shownTickets.clear();
			activity.airlineNames.clear();
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.adapter.notifyDataSetChanged();

			if (null != response2 && CommonUtil.isNotEmpty(response2.getRetdesc())) {
				activity.emptyText.setText(response2.getRetdesc());
				activity.toolbar.setFocus(activity.sortMode, activity.toolbar.getTab(activity.sortMode).isAsend());
			}
		}

		activity.txtTodayPrice.setText("--");
		if (!activity.allTickets.isEmpty()) {
			// Sorting by ascending price first makes get(0) the cheapest ticket for the label
			// below; the list is re-sorted afterwards in the chosen order.
			Collections.sort(activity.allTickets, new PriceSortComparator(activity, true));

			if (null != AppContext.getInstance().getRules()) {
				// Example: display price 680 minus a preferential amount of 20 shows "¥660"; a
				// negative result is clamped and shows "¥ 0" because the width is two.
				float price = activity.allTickets.get(0).getDisplayPrice()
						- AppContext.getInstance().getRules().getInsurancePreferentialAmount();
				if (price < 0f) {
					price = 0f;
				}
				activity.txtTodayPrice.setText(String.format(AppContext.locale, "\u00A5%2.0f", price));

			}
			// 按当前排序方式排序
			switch (activity.sortMode) {
			case 0:
				Collections.sort(activity.allTickets, new DepartTimeSortComparator(activity, activity.toolbar.getTab(activity.sortMode).isAsend()));
				break;
			case 1:
				Collections.sort(activity.allTickets, new PriceSortComparator(activity, activity.toolbar.getTab(activity.sortMode).isAsend()));
				break;
			default:
				// Any index other than 0 or 1 falls back to departure time order.
				activity.sortMode = 0;
				Collections.sort(activity.allTickets, new DepartTimeSortComparator(activity, activity.toolbar.getTab(activity.sortMode).isAsend()));
				break;
			}
			if (activity.allTickets.size() == 1) { // 只有一张票时，显示该票的排序情况
				activity.allTickets.get(0).setSorttime(activity.sortMode == 0);
				activity.allTickets.get(0).setSortprice(activity.sortMode == 1);
			}
			activity.filterAvailableTickets();
			if (null != activity.filter && activity.filter.isExistTicket()) {
				activity.showTickets(activity.availableTickets);
			} else {
				activity.showTickets(activity.allTickets);
			}
		}
		activity.updateViewVisibility();

	}
}
