/*
 * Runnable that makes the view it was built with clickable again when run; it does nothing else.
 */
package com.netease.railwayticket.fragment;

import android.view.View;

class IndexClickResetTask implements Runnable {
	
	final TabIndexFragment indexFragment;
	final View view;

	 IndexClickResetTask(TabIndexFragment aIndexFragment,final View aView )  {
		indexFragment = aIndexFragment;	
		view = aView;	
		
	 }
	
    @Override
    public void run() {
        view.setClickable(true);
    }
}
