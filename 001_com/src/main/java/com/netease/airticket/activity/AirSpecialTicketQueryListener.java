/*
 * Applies a special-ticket query result to AirSpecialTicketActivity. It ends the pull-to-refresh,
 * then replaces or appends the ticket list and updates paging and the loading footer. Last, it
 * clears isRequesting, on both success and failure.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFSpecialTicket;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFQuerySpecialTicketResponse;

import java.util.ArrayList;
import java.util.List;

class AirSpecialTicketQueryListener implements NTBaseService.AirServiceListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketQueryListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onRequestComplete(BaseResponse arg0) {
		handleQueryResponse((NTFQuerySpecialTicketResponse)arg0);
	}

	public void handleQueryResponse( NTFQuerySpecialTicketResponse response ){
		activity.refreshview.finishRefresh();
		// With needReload the old tickets are cleared even when the request fails, which leaves an
		// empty list.
		if( activity.needReload ){
			activity.listAdapter.getTickets().clear();
		}
		if( response.isSuccess() ){
			activity.pageNo = response.getData().getPageNo();
			activity.totalPages = response.getData().getTotalPages();
			// The footer is removed first and added back only while more pages remain, so it is
			// never added twice.
			activity.list.removeFooterView(activity.loadingFooter);
			//获取最后一页数据之后，去掉加载更多显示选项
			if(activity.hasMorePages()){
				activity.list.addFooterView(activity.loadingFooter, null, false);
			}
			List<NTFSpecialTicket> list = response.getData().getResult();
			if( list != null && list.size() > 0 ){
				activity.listAdapter.addTickets((ArrayList<NTFSpecialTicket>)list);
			}
			// The empty-state text is set on every successful reply, whether or not tickets
			// arrived.
			activity.showEmptyMessage("哎呀，没有符合您要求的特价哦~");
			activity.listAdapter.notifyDataSetChanged();
			activity.refreshview.postInvalidate();
		}else{
			activity.showEmptyMessage(response.getRetdesc());
			activity.listAdapter.notifyDataSetChanged();
		}
		activity.isRequesting = false;
	}
}
