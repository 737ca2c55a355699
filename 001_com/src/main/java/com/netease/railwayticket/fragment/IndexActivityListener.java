/*
 * Handles the home-page activity query response for TabIndexFragment. It ends the pull-to-refresh
 * state, then either shows the data and saves its JSON form through Analytics under index_page, or
 * shows the server's retdesc in a short toast.
 */
package com.netease.railwayticket.fragment;

import android.widget.Toast;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFQueryIndexActivityResponse;

import unnamed.Analytics;
import unnamed.JsonMapper;

class IndexActivityListener implements AirServiceListener {
	
	final TabIndexFragment indexFragment;

	 IndexActivityListener(TabIndexFragment aIndexFragment )  {
		indexFragment = aIndexFragment;	
	 }
	
	  
	 @Override
	public void onRequestComplete(BaseResponse baseResponse) {
		  onIndexResponse((NTFQueryIndexActivityResponse) baseResponse);
	}
	  
    public void onIndexResponse(NTFQueryIndexActivityResponse response) {
        // The refreshing flag and finishRefresh run before the success check, so a failed request
        // also ends the refresh state.
        indexFragment.refreshing = false;
        indexFragment.mRefreshableView.finishRefresh();
        if (response.isSuccess()) {
            indexFragment.showIndexData(response, false);
            String rawData = JsonMapper.getInstance().toJson(response);
            Analytics.getInstance().save("index_page", rawData);
        } else {
            Toast.makeText(indexFragment.context, response.getRetdesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
