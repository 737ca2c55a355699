/*
 * Hides the fragment's placeholder banner image once a banner is shown; the check skips the call
 * unless the holder is currently visible.
 */
package com.netease.railwayticket.fragment;

import android.view.View;

import unnamed.BannerClickCallback;

class IndexBannerHideCallback implements BannerClickCallback{

	final TabIndexFragment indexFragment;
	
	 IndexBannerHideCallback(TabIndexFragment aIndexFragment)  {
		indexFragment = aIndexFragment;	
	 }
	 
	@Override
	public void onBannerShown() {
		if (indexFragment.img_banner_holder.getVisibility() == View.VISIBLE)
            indexFragment.img_banner_holder.setVisibility(View.GONE);
	}
}
