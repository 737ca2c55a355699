/*
 * Handles the home banner request for TabIndexFragment. A successful response with at least one
 * banner shows the pager, copies the banners into the adapter, positions the pager and starts the
 * 5-second auto-scroll. A failure or an empty or null banner array shows the placeholder image and
 * hides the pager and the dot row.
 */
package com.netease.railwayticket.fragment;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.model.Banner;
import com.netease.railwayticket.request.HomeBannerRequest.HomeBannerResponse;

import java.util.ArrayList;

class IndexBannerRequestListener implements RequestListener {
	
	final TabIndexFragment indexFragment;

	 IndexBannerRequestListener(TabIndexFragment aIndexFragment )  {
		indexFragment = aIndexFragment;	
	 }
	  
    @Override
    public void onRequestComplete(BaseResponse air_response) {
    	 ArrayList<Banner> banners = null;
        if (air_response.isSuccess()) {
            HomeBannerResponse response = (HomeBannerResponse)air_response;
            if (response.getObject() != null && response.getObject().length > 0) {
                indexFragment.pager.setVisibility(View.VISIBLE);
                indexFragment.layout_dot.setVisibility(View.VISIBLE);
                // With exactly one banner, the dot indicator is hidden again right after being
                // shown.
                if (response.getObject().length <= 1) {
                    indexFragment.layout_dot.setVisibility(View.GONE);
                }
                Banner[] newBanners = response.getObject();
                banners = new ArrayList<>();
                for (Banner banner11 : newBanners) {
                    banners.add(banner11);
                }
                indexFragment.bannerAdapter.setBanners(banners);
                // Starts at size*100, the same base page IndexAutoScrollHandler returns to after
                // page 5000; with 4 banners the pager opens at page 400.
                indexFragment.pager.setCurrentItem(banners.size() * 100);
                // Clearing any pending message 1 before sending keeps only one scroll tick queued.
                indexFragment.handler.removeMessages(1);
                indexFragment.handler.sendEmptyMessageDelayed(1, 5000L);
            } else {// response returned success but banners are empty
                indexFragment.img_banner_holder.setVisibility(View.VISIBLE);
                indexFragment.pager.setVisibility(View.GONE);
                indexFragment.layout_dot.setVisibility(View.GONE);
            }
        } else { // failed to fetch from server
            indexFragment.img_banner_holder.setVisibility(View.VISIBLE);
            indexFragment.pager.setVisibility(View.GONE);
            indexFragment.layout_dot.setVisibility(View.GONE);
        }

        // banners stays null on both non-banner paths, so in those cases the pager's parent takes
        // the placeholder image's height.
        if (banners == null || banners.size() == 0) {
            View view = (View) indexFragment.pager.getParent();
            view.getLayoutParams().height = indexFragment.img_banner_holder.getLayoutParams().height;
        }
    		
    	
    }
}
